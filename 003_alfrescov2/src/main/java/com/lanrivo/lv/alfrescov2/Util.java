package com.lanrivo.lv.alfrescov2;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.libs.Utilerias;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Util {

	/**
	 * The first host-name match wins in this order; any other host gets the local folder, which
	 * alone has no trailing slash.
	 */
	public static String getRutaEjecucion() {

		if (Utilerias.getHostName().toUpperCase().contains("JBOSSDS")) {
			return "../server/jbossds/deploy/weborb.war/apps/doctostmp/alfre/";
		} else if (Utilerias.getHostName().toUpperCase().contains("JBOSSCL")) {
			return "../server/jbosscl/deploy/weborb.war/apps/doctostmp/alfre/";
		} else if (Utilerias.getHostName().toUpperCase().contains("JBOSSPR")) {
			return "../server/jbosspr/deploy/weborb.war/apps/doctostmp/alfre/";
		} else {
			return "c:/temp/alfresco";
		}
	}

	public static String getAlfrescoServer() {
		return "http://" + "docserver" + ".example"
				+ ":8080" + "/alfresco/api";
	}

	/**
	 * Ruta temporal para manejar los archivos traidos de alfresco
	 **/
	public static String ruta_subida = getRutaEjecucion();

	/** Agrega una linea con fecha al archivo de log */
	public static void writeFile(String linea) {
		PrintWriter pw = null;
		String path = "";
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy H:m:s");
		try {
			path = new File(ruta_subida).getCanonicalPath();
			// Appends to the log; I/O errors are only printed, so logging never fails the caller.
			pw = new PrintWriter(new FileWriter(new File(path + "/alfresco_doctos.log"), true));
			pw.println("/n\n" + formatter.format(new Date()) + " :" + linea + " ");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	/** Verifica que la ruta tenga un "/" al inicio y no al final **/
	public static String verificaSlash(String path) {
		// Null or "" is returned unchanged; only one trailing slash is removed, so "/" becomes ""
		// and "a//" becomes "/a/".
		if (path != null && path.length() > 0) {
			if (path.charAt(0) != '/') {
				path = "/" + path;
			}
			if (path.charAt(path.length() - 1) == '/') {
				path = path.substring(0, path.length() - 1);
			}
		}
		return path;
	}

	/** Quita comas, diagonales, corchetes y espacios de los campos llave **/
	public static String validaLlaves(String camposLlave) {
		// For example, "[a, b/c]" becomes "abc".
		if (camposLlave != null && camposLlave.length() > 0) {
			camposLlave = camposLlave.replace(",", "");
			camposLlave = camposLlave.replace("/", "");
			camposLlave = camposLlave.replace("[", "");
			camposLlave = camposLlave.replace("]", "");
			camposLlave = camposLlave.replace(" ", "");
		}
		return camposLlave;
	}

	/** verifica si existe el parametro en la lista por su nombre */
	public static boolean existeParam(List<Parametro> listaParams, String nombre) {
		
		boolean resul = false;
		
		// A null list throws NullPointerException.
		for (Parametro p : listaParams) {
			
			if (p.getNombre().equals(nombre)) {
				resul = true;
				break;
			}
			
		}
		
		return resul;
	}

	/** Regresa el valor del parametro en la lista por su nombre */
	public static String getParamValue(Parametro[] lista, String name) {
		
		// Gives null when no parameter has this name; with duplicate names the first one wins.
		String resul = null;
		
		for (Parametro p : lista) {
			
			if (p.getNombre().equals(name)) {
				resul = p.getValor();
				break;
			}
			
		}
		
		return resul;
	}

	/** Cambia el valor de un parametro en la lista de parametros por su nombre */
	public static void setParamValue(Parametro[] lista, String name, String value) {
		
		for (Parametro p : lista) {
			
			// Only the first parameter with this name changes; an unknown name changes nothing.
			if (p.getNombre().equals(name)) {
				p.setValor(value);
				break;
			}
			
		}
		
	}

	/** Elimina el archivo del servidor */
	public static boolean eliminarArchivoServidor(String nomdoc) {
		
		File file = null;
		String path = null;
		boolean resul = false;
		
		try {
			path = new File(ruta_subida).getCanonicalPath();
			file = new File(path + "/" + nomdoc);
			// The separator stops a sibling folder such as "alfre2" from passing the prefix test,
			// and the canonical path rejects ".." that leaves the folder.
			String base = path.endsWith(File.separator) ? path : path + File.separator;
			if (file.getCanonicalPath().startsWith(base) && file.exists()) {
				resul = file.delete();
			}
		} catch (IOException eio) {
			throw new DAOException(eio);
		} finally {
			nomdoc = null;
			path = null;
			file = null;
		}
		
		return resul;
	}

	/** Lee el archivo con el path completo. Ejemplo local: "c:/doc.txt" */
	public static byte[] leerArchivo(String ruta) {
		
		// Gives null when the file is missing or cannot be read.
		byte arreglo[] = null;

		File archivo = new File(ruta);
		FileInputStream filestream = null;

		try {
			
			filestream = new FileInputStream(archivo);
			arreglo = new byte[(int) archivo.length()];
			filestream.read(arreglo);
			
			filestream.close();
			filestream = null;
	        archivo = null;
	        ruta = null;

		} catch (FileNotFoundException e) {
			System.out.println("Archivo no encontrado: " + e);
		} catch (IOException ioe) {
			System.out.println("Error de lectura: " + ioe);
		} finally {
			// Tambien cuando la lectura falla
			if (filestream != null) {
				try {
					filestream.close();
				} catch (IOException e) {
					System.out.println("Error al cerrar: " + e);
				}
			}
			filestream = null;
	        archivo = null;
	        ruta = null;
		}
		return arreglo;
	}
	
	/** Regresa la ruta con un formato correcto para escribirse como path*/
	public static String formatoPath(String path) {
		String resul = null;
		// A null path throws NullPointerException.
		resul = path.replace("{http://www.alfresco.org/model/content/1.0}", "");
		resul = resul.replace("{http://www.alfresco.org/model/application/1.0}", "");
		resul = resul.replace("/company_home", "");
		resul = resul.replace("x003", "");
		resul = resul.replace("_", "");
		resul = resul.replace("cm:","");
		path = null;
		return resul;
	}
}
