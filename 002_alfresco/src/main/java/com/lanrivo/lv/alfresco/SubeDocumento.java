/*
 * Receives a multipart form with files and document fields, saves each file to a temporary
 * directory, and then records the document in the database and through the Alfresco helper. Form
 * fields fill a GCN node, a Documento and a few path and action strings held in instance fields.
 * doPost is synchronized and resets these fields first, so only one request at a time builds that
 * state. After all parts are read, accion picks one of three paths: insert a new row and upload
 * it, update an existing row and its node, or delete the saved file. Progress and failures are
 * appended to upload.log through writeFile.
 */
package com.lanrivo.lv.alfresco;

import com.lanrivo.lv.Empleado;
import com.lanrivo.lv.libs.documentos.Documento;
import com.lanrivo.lv.libs.documentos.DocumentoDAO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.alfresco.webservice.types.Reference;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class SubeDocumento extends HttpServlet {
	private static final long serialVersionUID = 1L;

	GCN gcn = new GCN();
	String accion = null;
	String statico = null;
	String nombreNuevo = null;
	String dinamico = null;
	Documento documento = new Documento();
	Empleado emp = new Empleado();
	/**
	 * Relative to the JVM working directory; actualizarArchivo resolves it to a canonical path and
	 * stores uploads there under upper-cased names.
	 */
	String ruta_subida = "../server/jbosspr/deploy/weborb.war/apps/doctostmp/" + "alfre/";

	/**
	 * GET requests take the same path as POST.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	// Los campos guardan los datos de una peticion: se atiende una a la vez y cada una empieza sin los de la anterior
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		gcn = new GCN();
		accion = null;
		statico = null;
		nombreNuevo = null;
		dinamico = null;
		documento = new Documento();
		emp = new Empleado();
		try {
			// A request that is not multipart skips all work and returns without writing anything
			// to the response.
			boolean esMultiPart = ServletFileUpload.isMultipartContent(request);

			if (esMultiPart) {
				Alfresco alfresco = new Alfresco();
				FileItemFactory factory = new DiskFileItemFactory();
				ServletFileUpload upload = new ServletFileUpload(factory);
				// Parts are handled in the order the client sent them; a repeated field name
				// overwrites the earlier value.
				List items = upload.parseRequest(request);
				Iterator iteractor = items.iterator();
				Integer i = 0;
				// rs starts as an empty, non-null Reference, so the null checks below react only
				// to a null returned by subir or actualizar.
				Reference rs = new Reference();
				while (iteractor.hasNext()) {
					FileItem item = (FileItem) iteractor.next();
					if (item.isFormField()) {
						actualizarParametros(item);
					} else {
						actualizarArchivo(item);
					}
				}

				// Concatenation joins the two parts as given, e.g. statico "/Proyectos/" and
				// dinamico "A1/" give "/Proyectos/A1/"; an absent part contributes the text null.
				documento.setAlfrescoPath(statico + dinamico);
				// If the form had no accion field, accion is still null here, so the call throws
				// and the catch below reports a ServletException.
				if (accion.equals("Insertar")) {
					// A result of zero or less counts as a failed insert; a positive result
					// becomes the new consecutive number and the GCN key.
					i = DocumentoDAO.getInstance().insertarDocumentoAlfresco(documento);
					if (i <= 0) {
						writeFile("----------------------------------------------------------------------------------");
						writeFile("Archivo no se pudo insertar en bd: " + documento.getNombreArchivo());
						writeFile("Error de inserci\u00f3n #" + i.toString());
						writeFile("**** Informaci\u00f3n del Objeto ****");
						writeFile("claveProyecto:" + documento.getClaveProyecto());
						writeFile("instancia:" + documento.getInstancia());
						writeFile("tabla:" + documento.getTabla());
						writeFile("nombreArchivo:" + documento.getNombreArchivo());
						writeFile("tipoDocumento:" + documento.getTipoDocumento());
						if (documento.getCreador() != null) {
							writeFile("rpe:" + documento.getCreador().getRpe());
						} else {
							writeFile("rpe:null");
						}
						writeFile("camposLlave:" + documento.getCamposLlave().size());
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // El cliente sabe que la subida no se completo
						return;
					} else {
						// gcn carries the new database number into subir as its key.
						gcn.setLlave(i.toString());
						rs = alfresco.subir(statico, dinamico, gcn);
						if (rs != null) {
							// Only when subir returns a Reference is the row written a second
							// time, with its uuid and the consecutive number.
							documento.setAlfrescoID(rs.getUuid());
							documento.setConsecutivo(i.toString());
							DocumentoDAO.getInstance().actualizarDatosAlfresco(documento);
						}
					}
					// The insert branch ends here without writing a body, so the client gets the
					// container's default success status.
					return;
				}else if (accion.equals("Actualizar")) {
					// The database row is updated first; Alfresco is contacted only when that
					// update reports a positive count.
					i = DocumentoDAO.getInstance().actualizarDatosAlfresco(documento);
					if (i <= 0) {
						writeFile(
								"----------------------------------------------------------------------------------");
						writeFile("Archivo no se pudo actualizar en bd: " + documento.getNombreArchivo());
						writeFile("Error de actualizaci\u00f3n #" + i.toString());
						writeFile("*** Informaci\u00f3n del Objeto ***");
						writeFile("claveProyecto:" + documento.getClaveProyecto());
						writeFile("instancia:" + documento.getInstancia());
						writeFile("tabla:" + documento.getTabla());
						writeFile("nombreArchivo:" + documento.getNombreArchivo());
						writeFile("tipoDocumento:" + documento.getTipoDocumento());
						if (documento.getCreador() != null) {
							writeFile("rpe:" + documento.getCreador().getRpe());
						} else {
							writeFile("rpe:null");
						}
						writeFile("camposLlave:" + documento.getCamposLlave().toString());
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // El cliente sabe que la subida no se completo
						return;
					} else {
						writeFile(" *** A actualizar! *** ");
						writeFile(" nombreArchivo: " + documento.getNombreArchivo() + "  " + gcn.getNombre() + " / " + nombreNuevo);
						writeFile(" id: " + gcn.getId() + "  " + gcn.getDescripcion() + " " + gcn.getTitulo());
						// nombreNuevo comes from the form field of the same name and is null when
						// the form omits it.
						rs = alfresco.actualizar(gcn, nombreNuevo);
						if (rs != null) {
							writeFile(rs.getUuid());
						}
					}
					// A null Reference from actualizar, after the row was already updated, is
					// logged and answered with status 500.
					if(rs==null){
						writeFile(" ---------------------------------------------------------------------------------- ");
						writeFile(" Error en Alfresco al Actualizar");
						writeFile(" nombreArchivo: " + documento.getNombreArchivo());	
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // El cliente sabe que la subida no se completo

					}
					
					return;
				}else if (accion.equals("Actualizar")) {
					alfresco.eliminarArchivoServidor(nombreNuevo);
					writeFile("Acci\u00f3n no definida (INSERTAR/ACTUALIZAR) archivo eliminado:" + documento.getNombreArchivo());
					return;
				}else{
				// Any other accion deletes the file named by the nombreArchivo field, upper-cased
				// as actualizarArchivo does when saving, e.g. reporte.pdf is looked up as
				// REPORTE.PDF.
				alfresco.eliminarArchivoServidor(documento.getNombreArchivo().toUpperCase());
				writeFile("Acci\u00f3n no definida (INSERTAR/ACTUALIZAR) archivo eliminado:" + documento.getNombreArchivo());
				return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// El cliente sabe que la subida no se completo
			throw new ServletException("Error", e);
		}
	}
	/**
	 * Copies one form field into the request state by its trimmed name; unknown names are ignored,
	 * and some values go to both gcn and documento.
	 */
	private void actualizarParametros(FileItem item) {
		String campo = item.getFieldName().trim();
		String valor = item.getString();
		try {
			if (campo.equals("accion")) {
				accion = valor;
			} else if (campo.equals("nombre")) {				
				gcn.setNombre(valor);
			} else if (campo.equals("titulo")) {
				gcn.setTitulo(valor);
				documento.setTitulo(valor);
			} else if (campo.equals("descripcion")) {
				gcn.setDescripcion(valor);
				documento.setDescripcion(valor);
			} else if (campo.equals("proyecto")) {
				gcn.setProyecto(valor);
			} else if (campo.equals("usuario")) {
				gcn.setUsuario(valor);
			} else if (campo.equals("unidad")) {
				gcn.setUnidad(valor);
			} else if (campo.equals("area")) {
				gcn.setArea(valor);
			} else if (campo.equals("esc")) {
				gcn.setEsc(valor);
			} else if (campo.equals("llave")) {
				gcn.setLlave(valor);
				// The key value also serves as the document's consecutive number.
				documento.setConsecutivo(valor);
			} else if (campo.equals("statico")) {
				statico = valor;
			} else if (campo.equals("dinamico")) {
				dinamico = valor;
			} else if (campo.equals("claveProyecto")) {

				documento.setClaveProyecto(valor);
			} else if (campo.equals("instancia")) {

				documento.setInstancia(valor);
			} else if (campo.equals("tabla")) {

				documento.setTabla(valor);
			} else if (campo.equals("nombreArchivo")) {

				documento.setNombreArchivo(valor);
			} else if (campo.equals("tipoDocumento")) {
				documento.setTipoDocumento(valor);
			} else if (campo.equals("rpe")) {

				// The same Empleado is set as creator and modifier, so both report one rpe.
				emp.setRpe(valor);
				documento.setCreador(emp);
				documento.setModifico(emp);
			} else if (campo.equals("camposLlave")) {
				// Split on commas without trimming, e.g. "12,AB,7" gives [12, AB, 7] while "12,
				// AB" keeps a leading space; Arrays.asList makes the list fixed-size.
				List<String> llaves = Arrays.asList(valor.split(","));
				documento.setCamposLlave(llaves);
			} else if (campo.equals("alfrescoID")) {
				documento.setAlfrescoID(valor);
				// The stored Alfresco id also becomes the node id that actualizar uses.
				gcn.setId(valor);
			} else if (campo.equals("alfrescoPath")) {
				documento.setAlfrescoPath(valor);
			} else if (campo.equals("nombreNuevo")) {
				nombreNuevo = valor;
			}
		} catch (Exception e) {
			// A failing field is printed and skipped, so the remaining parts are still processed.
			e.printStackTrace();

		}
	}

	/**
	 * Appends one timestamped line to upload.log, opening and closing the file on each call;
	 * hours, minutes and seconds are not zero-padded. The log directory differs from ruta_subida,
	 * and an IOException is only printed, so logging never interrupts a request.
	 */
	public static void writeFile(String linea) {
		PrintWriter pw = null;
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy H:m:s");
		try {
			String ruta_subida2 = new File("../server/all/deploy/webapps/weborb.war/apps/doctostmp/")
					.getCanonicalPath();
			pw = new PrintWriter(new FileWriter(new File(ruta_subida2 + "/upload.log"), true));
			pw.println(formatter.format(new Date()) + " :" + linea);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * Saves one uploaded part in the upload directory under its upper-cased client file name.
	 */
	private void actualizarArchivo(FileItem item) throws Exception {
		String nomarch = item.getName().toUpperCase();
		String path = new File(ruta_subida).getCanonicalPath();
		File archivo = new File(path + "/" + nomarch);
		if (!archivo.getCanonicalPath().startsWith(path + File.separator)) {
			throw new IOException("Nombre de archivo no valido: " + nomarch);
		}
		if (!archivo.exists())
			archivo.createNewFile();

		item.write(archivo);
	}

}
