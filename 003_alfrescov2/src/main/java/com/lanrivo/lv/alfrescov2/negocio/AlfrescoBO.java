package com.lanrivo.lv.alfrescov2.negocio;

import com.lanrivo.lv.alfrescov2.Parametro;
import com.lanrivo.lv.alfrescov2.Util;
import com.lanrivo.lv.alfrescov2.dao.AlfrescoDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.ResultSet;

/**
 * Business layer over AlfrescoDAO. It builds query paths, logs every action through
 * Util.writeFile, and turns failures into empty, null or 0 results instead of exceptions.
 */
public class AlfrescoBO {

	/** ** instancia para llamar a los metodos */
	public static AlfrescoBO instance = null;

	/**
	 * Creates the instance on the first call and returns that same one on later calls.
	 */
	public static AlfrescoBO getInstance() {
		if (instance == null) {

			instance = new AlfrescoBO();
		}

		return instance;
	}

	/**
	 * Objeto de tipo AlfrescoDAO para hacer las peticiones a la base de datos
	 */
	private AlfrescoDAO alfrescoDAO = AlfrescoDAO.getInstance();

	/**
	 * Este metodo hace una busqueda normal en Alfresco, por nombre o por
	 * palabras completas.
	 * 
	 * @param homedir
	 *            ruta o directorio donde se buscara
	 * @param frase
	 *            palabra o frase a buscar
	 * @return un ResultSet con los resultados
	 */
	public ResultSet busqueda(String homedir, String frase) {
		// Words are split on single spaces, so "a  b" gives "a", "", "b". The list is copied into
		// an ArrayList because Arrays.asList alone is fixed-size. A null frase throws here.
		List<String> lista = new ArrayList<String>(Arrays.asList(frase.split(" ")));
		homedir = Util.verificaSlash(homedir);
		// replaceAll takes a regex, and every slash gets the cm: prefix, e.g. "/GCN/INTRANET"
		// becomes "/cm:GCN/cm:INTRANET". It runs after verificaSlash, so the prefix applies to the
		// slashes that call leaves.
		homedir = homedir.replaceAll("/", "/cm:");
		return alfrescoDAO.busqueda(homedir, lista);
	}

	/**
	 * Este metodo realiza una busqueda sofisticada en Alfresco, Agregando
	 * parametros para optimizar la busqueda.
	 * 
	 * @param homedir
	 *            Ruta que debe de tener la carpeta, por ejemplo:
	 *            /GCN/INTRANET/Lamina Vacia/Sistemas/Repartidor
	 * @param modelo
	 *            el nombre del archivo content_model.xml
	 * @param parametros
	 *            lista de parametros a evaluar.
	 * @return Un ResultSet con los resultados
	 */
	public ResultSet busquedaPorCampos(String homedir, String modelo, List<Parametro> parametros) {
		homedir = Util.verificaSlash(homedir);
		// Same path conversion as busqueda.
		homedir = homedir.replaceAll("/", "/cm:");
		return alfrescoDAO.busquedaLuceneEspecificaPorCampos(homedir, modelo, parametros);
	}

	/**
	 * Este metodo previo a realizar las operaciones de reemplazar archivo o
	 * subir, primero hace los calculos para las variables necesarias y las pasa
	 * como parametros
	 * 
	 * @return el Id del documento en Alfresco, o cadena vacia si fallo
	 */
	public String actualizarArchivo(String statico, String dinamico, String tipoAlfresco, String accion,
			Parametro[] listaParametros) {
		Reference rs = new Reference();
		String alfrescoID = "";
		// With no dinamico, the path is built from the current year and the "llave" parameter:
		// llave 15 gives "/A" + year + "/R15".
		if (dinamico == null || dinamico.equals("")) {
			Calendar fecha = Calendar.getInstance();
			Integer anioActual = fecha.get(Calendar.YEAR);
			String anio = new StringBuilder("A").append(anioActual.toString()).toString();
			dinamico = new StringBuilder("/").append(anio).append("/")
					.append("R").append(Util.getParamValue(listaParametros, "llave")).toString();
		}

		// accion is compared case-sensitively. Any value other than "Insertar" or "Actualizar"
		// uploads nothing, still deletes the server file and returns "".
		if (accion.equals("Insertar")) {
			try {
				Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo actualizarArchivo) - Accion: *Insertar archivo*: ")
						.append(Util.getParamValue(listaParametros, "name")).append(", llave:")
						.append(Util.getParamValue(listaParametros, "llave")).toString());
				rs = subirArchivo(statico, dinamico, tipoAlfresco, listaParametros);
				if (rs != null) {
					alfrescoID = rs.getUuid();
					Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo actualizarArchivo) - Archivo insertado!!!, Id: ")
							.append(rs.getUuid()).toString());
				} else {
					Util.writeFile("AlfrescoBO.java (Metodo actualizarArchivo) - Fallo al insertar en Alfresco");
				}
			} catch (Exception e) {
				Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo actualizarArchivo) - Error: Fallo al insertar en Alfresco: ")
						.append(e.getMessage()).toString());
			}

		} else if (accion.equals("Actualizar")) {
			try {
				Util.writeFile(new StringBuilder("AlfrescoBO.java  (Metodo actualizarArchivo) - Accion: *Actualizar archivo*: ")
						.append(Util.getParamValue(listaParametros, "name")).append(", llave:")
						.append(Util.getParamValue(listaParametros, "llave")).toString());
				// The document to replace comes from the "id" parameter, not from dinamico.
				rs = remplazarArchivo(statico, dinamico, tipoAlfresco, Util.getParamValue(listaParametros, "id"),
						listaParametros);
				if (rs != null) {
					alfrescoID = rs.getUuid();
					Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo actualizarArchivo) - Archivo actualizado!, Id: ")
							.append(rs.getUuid()).toString());
				} else {
					Util.writeFile("AlfrescoBO.java (Metodo actualizarArchivo) - Fallo al Actualizar!");
				}
			} catch (Exception e) {
				Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo actualizarArchivo) - Error: Fallo al actualizar en Alfresco: ")
						.append(e.getMessage()).toString());
			}
		}

		// Runs after either branch, whether the upload succeeded or failed. It reads the "nombre"
		// parameter, while the logs above read "name".
		try {
			Util.eliminarArchivoServidor(Util.getParamValue(listaParametros, "nombre"));
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo actualizarArchivo)- Error: No se pudo eliminar archivo del servidor: ")
					.append(Util.getParamValue(listaParametros, "nombre")).toString());
		}
		// Empty string on any failure, never null.
		return alfrescoID;
	}

	/**
	 * Este metodo elimina un documento de Alfresco de acuerdo al Id que le
	 * sea especificado.
	 * 
	 * @param alfrescoID
	 *            Id del documento en Alfresco
	 * @return 1 si se elimino, 0 en caso contrario
	 */
	public Integer eliminarDocumento(String alfrescoID) {
		// Exceptions are logged, not thrown, so callers only ever see 1 or 0.
		Integer resultado = 0;
		try {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo eliminarDocumento) - Accion: *Eliminar archivo*, Id:")
					.append(alfrescoID).toString());
			if (alfrescoDAO.eliminarDocumento(alfrescoID) > 0) {
				Util.writeFile("AlfrescoBO.java (Metodo eliminarDocumento) - Archivo eliminado correctamente!");
				resultado = 1;
			} else {
				Util.writeFile("AlfrescoBO.java (Metodo eliminarDocumento) - Archivo NO se pudo eliminar!");
			}
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo eliminarDocumento) - Exception error: ")
					.append(e.getMessage()).toString());
		}
		return resultado;
	}

	/**
	 * Este metodo hace una eliminacion usando criterios de busqueda en Alfresco
	 * 
	 * @return 1 si se eliminaron, 0 en caso contrario
	 */
	public Integer eliminarDocumento(String homedir, String model, List<Parametro> lparam) {
		// Same 1/0 contract as the single-Id version; 1 means the DAO reported at least one
		// deletion.
		Integer resultado = 0;
		try {
			Util.writeFile("AlfrescoBO.java (Metodo eliminarDocumento por parametro)");
			if (alfrescoDAO.eliminarDocumento(homedir, model, lparam) > 0) {
				Util.writeFile("AlfrescoBO.java (Metodo eliminarDocumento) - Archivos eliminados correctamente!");
				resultado = 1;
			} else {
				Util.writeFile("AlfrescoBO.java (Metodo eliminarDocumento) - error al eliminar!");
			}
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo eliminarDocumento) - Exception error: ")
					.append(e.getMessage()).toString());
		}
		return resultado;
	}

	/**
	 * Este metodo devuelve la URL del archivo a traves del servidor.
	 */
	public String mostrarArchivo(String alfrescoID) {

		// Stays null when the DAO throws.
		String resultado = null;
		try {
			resultado = alfrescoDAO.getArchivoURL(alfrescoID);
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo mostrarArchivo) - Exception error: ")
					.append(e.getMessage()).toString());
		}
		return resultado;
	}

	/**
	 * metodo privado para subir un archivo a traves de Alfresco
	 */
	private Reference subirArchivo(String statico, String dinamico, String tipoAlfresco,
			Parametro[] arrparam) {

		Reference resultado = null;
		try {
			resultado = alfrescoDAO.subir(statico, dinamico, tipoAlfresco, arrparam);
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo subirArchivo) - Exception error: ")
					.append(e.getMessage()).toString());
		}
		return resultado;
	}

	/**
	 * Metodo privado para remplazar un archivo: aparta el documento con el Id
	 * dado, sube el nuevo y, si se subio, elimina el anterior
	 */
	private Reference remplazarArchivo(String statico, String dinamico, String tipoAlfresco,
			String alfrescoID, Parametro[] arrparam) {

		// The folder takes one document per name, so the old document takes its Id as its name while
		// the new one is uploaded. It is deleted only after the upload, and takes its name back when
		// the upload fails or throws, so it stays. If it can't be renamed, nothing is uploaded.
		Reference resultado = null;
		try {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo remplazarArchivo) - Accion: eliminar archivo con ID:")
					.append(alfrescoID).toString());
			String anterior = alfrescoDAO.renombrarDocumento(alfrescoID, alfrescoID);
			if (anterior != null) {
				try {
					resultado = alfrescoDAO.subir(statico, dinamico, tipoAlfresco, arrparam);
				} finally {
					if (resultado == null) {
						alfrescoDAO.renombrarDocumento(alfrescoID, anterior);
					}
				}
				if (resultado != null && alfrescoDAO.eliminarDocumento(alfrescoID) > 0) {
					Util.writeFile("AlfrescoBO.java (Metodo remplazarArchivo) - Archivo eliminado!");
				}
			} else {
				resultado = null;
				Util.writeFile("AlfrescoBO.java (Metodo remplazarArchivo) - Archivo NO se pudo eliminar!, remplazo de archivo cancelado.");
			}
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("AlfrescoBO.java (Metodo remplazarArchivo) - Exception error: ")
					.append(e.getMessage()).toString());
		}
		return resultado;
	}
}
