package com.lanrivo.lv.libs.reportes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperRunManager;

/**
 * <p>
 * The ReporteServlet Class genera un reporte de JasperReports a partir del archivo .jasper
 * ubicado en apps/reportes/&lt;proyecto&gt;/&lt;modulo&gt; y lo envia como PDF en la respuesta.
 * Todos los parametros de la peticion se pasan al reporte como texto.
 * </p>
 *
 * <p>
 * Resumen de parametros:
 * <table border="1">
 * <tr>
 * <td>Parametro</td>
 * <td>Valor</td>
 * </tr>
 * <tr>
 * <td>proyecto</td>
 * <td>(Proyecto donde se encuentra el reporte)</td>
 * </tr>
 * <tr>
 * 	<td>modulo</td>
 * 	<td>(Modulo donde se encuentra el reporte)</td>
 * </tr>
 * <tr>
 * 	<td>archivo</td>
 * 	<td>(Nombre del archivo con extension .jasper)</td>
 * </tr>
 * <tr>
 * 	<td>generar&lt;Formato&gt;</td>
 * 	<td>(true / false)</td>
 * </tr>
 * </table>
 * </p>
 *
 * <p>
 * Ejemplo de llamado desde javascript:
 *
 * <blockquote><pre>
 * var imagen = document.createElement("IMG");
 * imgReportePrueba.appendChild(imagen);
 * imagen.setAttribute("src", "http://&lt;servidor&gt;/weborb/servlet-reportes?proyecto=ejemplo&amp;archivo=reporte.jasper&amp;modulo=MSRC&amp;generarPDF=true&amp;id_admin=3");
 * </pre></blockquote>
 * </p>
 *
 * <p>
 * Implementacion del Listener para la eliminacion de reportes temporales.
 * <br />Debe agregar el listener a su proyecto en el archivo "web.xml" dentro de la etiqueta "web-app":
 *
 * <blockquote><pre>
 * &lt;listener&gt;
 * 	&lt;listener-class&gt;com.lanrivo.lv.libs.reportes.ReporteListener&lt;/listener-class&gt;
 * &lt;/listener&gt;
 * </pre></blockquote>
 * </p>
 */
public class ReporteServlet extends HttpServlet {

  private HttpServletRequest request = null;
  private HttpServletResponse response = null;

  private HashMap<String, String> parametros = null;
  private OutputStream out = null;
  private boolean generarWord = false;
  private Boolean generarExcel = false;
  private Boolean generarPDF = false;
  private Boolean generarAlfresco = false;
  private JREmptyDataSource base = null;

  private HttpSession session;

  // Los campos guardan los datos de una peticion, asi que se atiende una a la vez
  @Override
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    this.request = request;
    this.response = response;

    handleReporteRequest();
  }

  @Override
  public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    this.request = request;
    this.response = response;

    handleReporteRequest();
  }

  public void handleReporteRequest() throws IOException {
    String nombreReporte = null;

    try {
      session = request.getSession();
      parametros = extraerParametros(request);
      parametros.put("SUBREPORT_DIR", "http://" + request.getServerName() + ":" + request.getServerPort() + "/weborb/apps/reportes/" + request.getParameter("proyecto") + "/" + request.getParameter("modulo"));

      base = new JREmptyDataSource();

      try {
        nombreReporte = request.getParameter("archivo");
        nombreReporte = nombreReporte.substring(0, nombreReporte.length() - ".jasper".length());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      if (generarPDF == true) {
        try (FileInputStream reporteStream = new FileInputStream(rutaReporte(request.getParameter("proyecto") + "/" + request.getParameter("modulo") + "/" + request.getParameter("archivo")))) {
          response.setContentType("application/pdf");
          out = response.getOutputStream();
          JasperRunManager.runReportToPdfStream(reporteStream, out, parametros, base);
        }
        out.flush();
      }

      if (generarExcel == true) {
        // Exportacion a Excel sin implementar
      }
    }
    catch (Exception e) {
      // creates the print writer and prints the stack trace
      StringWriter cadena = new StringWriter();
      PrintWriter imp = new PrintWriter(cadena);
      e.printStackTrace(imp);

      // writes the text to the report servlet's output stream
      response.setContentType("text/plain");
      response.getOutputStream().print(cadena.toString());
    }
  }

  private String rutaReporte(String relativa) throws IOException {
    File base = new File(getServletContext().getRealPath("apps/reportes")).getCanonicalFile();
    File archivo = new File(getServletContext().getRealPath("apps/reportes/" + relativa)).getCanonicalFile();
    if (!archivo.toPath().startsWith(base.toPath()) || archivo.equals(base)) {
      throw new FileNotFoundException("Reporte no encontrado: " + relativa);
    }
    return archivo.getPath();
  }

  private HashMap<String, String> extraerParametros(
      HttpServletRequest request) {
    HashMap<String, String> filtro = new HashMap<String, String>();
    // Cada peticion trae sus banderas: la que no la trae no genera ese formato
    generarPDF = false;
    generarWord = false;
    generarExcel = false;
    Map parametros = request.getParameterMap();
    Set llaves = parametros.keySet();
    Iterator iterador = llaves.iterator();

    while (iterador.hasNext()) {
      String llave = (String) iterador.next();
      String[] valor = (String[]) parametros.get(llave);
      filtro.put(llave, valor[0]);

      if (llave.equals("generarPDF")) {
        if (valor[0].equals("true")) {
          generarPDF = true;
        }
        else {
          generarPDF = false;
        }
      }
      if (llave.equals("generarWord")) {
        if (valor[0].equals("true")) {
          generarWord = true;
        }
        else {
          generarWord = false;
        }
      }
      if (llave.equals("generarExcel")) {
        if (valor[0].equals("true")) {
          generarExcel = true;
        }
        else {
          generarExcel = false;
        }
      }
    }

    filtro.put("rutaImg", "http://" + request.getServerName() + ":" + request.getServerPort() + "/weborb/apps/reportes/img/");
    return filtro;
  }
}
