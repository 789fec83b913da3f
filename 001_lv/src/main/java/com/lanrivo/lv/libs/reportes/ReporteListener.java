/*
 * Deletes temporary report files when an HTTP session ends. Each new session gets its own
 * ReporteListener under the "Cerrar" attribute, and callers register file paths on it with
 * addArchivo. sessionDestroyed reads that attribute back and deletes each listed path.
 */
package com.lanrivo.lv.libs.reportes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class ReporteListener implements HttpSessionListener {
  /**
   * The synchronized list lets concurrent requests of one session add paths safely. setArchivo
   * swaps it for whatever list it is given.
   */
  private List<String> archivos;

  public ReporteListener() {
    archivos = Collections.synchronizedList(new ArrayList<String>());
  }

  // Cada sesion guarda en "Cerrar" su propia lista, y al terminar borra solo sus archivos
  public void sessionCreated(HttpSessionEvent event) {
    event.getSession().setAttribute("Cerrar", new ReporteListener());
  }

  public void sessionDestroyed(HttpSessionEvent event) {
    List<String> archivos = ((ReporteListener) event.getSession().getAttribute("Cerrar")).getArchivos();
    for (int i = 0; i < archivos.size(); i++) {
      String ruta = archivos.get(i);
      System.out.println("Borrando archivo:" + ruta);
      File file = new File(ruta);
      // The boolean result of delete() is ignored, so a path that cannot be removed is skipped
      // silently.
      file.delete();
    }
  }

  public void addArchivo(String ruta) {
    archivos.add(ruta);
  }

  public void setArchivo(List<String> archivo) {
    this.archivos = archivo;
  }

  public List<String> getArchivos() {
    return archivos;
  }

}
