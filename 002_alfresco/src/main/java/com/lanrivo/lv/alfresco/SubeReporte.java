/*
 * Fills a JasperReports template from the request parameters, streams the PDF to the client, saves
 * a copy to disk, and records that PDF as a document in the database and through the Alfresco
 * helper. Only the InsertarPDF action does this work. validaDocumento looks for an existing row
 * with the same project, file name and key value. When it finds none, a row is inserted and the
 * file goes to Alfresco.subir; otherwise the row and its node are updated. Request data sits in
 * instance fields that the synchronized doPost resets, and writeFile appends progress and failures
 * to upload.log.
 */
package com.lanrivo.lv.alfresco;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.Empleado;
import com.lanrivo.lv.libs.documentos.Documento;
import com.lanrivo.lv.libs.documentos.DocumentoDAO;
import com.lanrivo.lv.libs.informix.Informix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.alfresco.webservice.types.Reference;

public class SubeReporte extends HttpServlet {
	/**
	 * Response stream held between filling the report and exporting it; reassigned on every
	 * InsertarPDF request.
	 */
	private OutputStream out = null;
	private static final long serialVersionUID = 1L;
	GCN gcn = new GCN();

	String accion = "";
	String statico = "";
	String nombreNuevo = null;
	String dinamico = "";
	Documento documento = new Documento();
	Empleado emp = new Empleado();
	/**
	 * Relative to the JVM working directory; used here only to place upload.log.
	 */
	static String ruta_subida = "../server/" + "jbosspr/deploy/weborb.war/apps/doctostmp/" + "alfre/";

	private HttpSession session;
	/**
	 * The no-argument JREmptyDataSource yields a single record with no fields, so the report's
	 * values come from the parameters map.
	 */
	private JREmptyDataSource base = null;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	// Los campos guardan los datos de una peticion: se atiende una a la vez y cada una empieza sin los de la anterior
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// accion, statico and dinamico are not reset here because they are read from the request
		// below.
		gcn = new GCN();
		nombreNuevo = null;
		documento = new Documento();
		emp = new Empleado();
		try {

			Integer i = 0;
			Alfresco alfresco = new Alfresco();
			Reference rs = new Reference();

			// Every request parameter becomes a report parameter with its first value;
			// SUBREPORT_DIR is then built from server name, port, proyecto and modulo under
			// /weborb/apps/reportes/.
			HashMap<String, String> parametros2 = extraerParametros(request);
			parametros2.put("SUBREPORT_DIR", "http://" + request.getServerName() + ":" + request.getServerPort()
					+ "/weborb/apps/reportes/" + request.getParameter("proyecto") + "/" + request.getParameter("modulo") + "/");
			parametros2.put("SUBREPORT_DIR3", "bla bla bla");

			// The static path part comes from the parameter named estatico.
			statico = request.getParameter("estatico");
			dinamico = request.getParameter("dinamico");
			accion = request.getParameter("accion");
			List<String> llaves = new ArrayList<String>();
			List<String> extensiones = new ArrayList<String>();
			Documento document = new Documento();

			// Only InsertarPDF does any work; other actions return an empty response, and a
			// missing accion throws inside the try and surfaces as a ServletException.
			if (accion.equals("InsertarPDF")) {

				session = request.getSession();
				base = new JREmptyDataSource();
				documento.setAlfrescoPath(statico + dinamico);

				// path2 is the temporary PDF directory and pathRead is the template under
				// apps/reportes/cveproy/modulo/archivo; both are canonical paths resolved through
				// the servlet context.
				String path2 = new File(getServletContext().getRealPath("apps/doctostmp/alfre/")).getCanonicalPath();
				String pathRead = new File(getServletContext().getRealPath(
						"apps/reportes/" + request.getParameter("cveproy") + "/" + request.getParameter("modulo") + "/"
								+ request.getParameter("archivo"))).getCanonicalPath();
				String pathReportes = new File(getServletContext().getRealPath("apps/reportes/")).getCanonicalPath();
				// The template must lie below apps/reportes and the PDF name inside path2; e.g.
				// archivo ../../../x climbs above apps/reportes and is refused before any file is
				// opened.
				if (!pathRead.startsWith(pathReportes + File.separator)) {
					throw new IOException("Ruta de reporte no valida");
				}
				if (!new File(path2 + "/" + request.getParameter("nombrepdf")).getCanonicalPath()
						.startsWith(path2 + File.separator)) {
					throw new IOException("Nombre de archivo no valido");
				}

				JasperPrint jasperPrint;
				// The template stream closes once filling is done; the content type is set and the
				// output stream taken before the export writes to it.
				try (FileInputStream reporteStream = new FileInputStream(pathRead)) {
					response.setContentType("application/pdf");
					out = response.getOutputStream();
					jasperPrint = JasperFillManager.fillReport(reporteStream, parametros2, base);
				}
				File destFile = new File(path2 + "/" + request.getParameter("nombrepdf").toUpperCase());
				String destFileName = destFile.toString();
				// The same JasperPrint goes both to the client and to a file in path2 named by the
				// upper-cased nombrepdf.
				JasperExportManager.exportReportToPdfStream(jasperPrint, out);
				JasperExportManager.exportReportToPdfFile(jasperPrint, destFileName);

				// Key values go in this fixed order: noProevi, unidad, anio.
				llaves.add(request.getParameter("noProevi"));
				llaves.add(request.getParameter("unidad"));
				llaves.add(request.getParameter("anio"));

				extensiones.add("doc");
				extensiones.add("pdf");
				extensiones.add("jpeg");

				// One Empleado built from rpe and nip serves as both creator and modifier.
				emp.setRpe(request.getParameter("rpe"));
				emp.setNip(request.getParameter("nip"));

				documento.setCreador(emp);
				documento.setCamposLlave(llaves);
				documento.setExtencion(request.getParameter("extension"));
				documento.setInstancia(request.getParameter("instancia"));
				documento.setClaveProyecto(request.getParameter("proyecto"));
				documento.setTabla(request.getParameter("tabla"));
				documento.setNombreArchivo(request.getParameter("nombrepdf"));
				documento.setTipoDocumento(request.getParameter("tipoDoc"));
				documento.setTitulo(request.getParameter("titulo"));
				documento.setDescripcion(request.getParameter("descripcion"));
				documento.setModifico(emp);
				documento.setAlfrescoPath(request.getParameter("estatico") + request.getParameter("dinamico"));

				gcn.setNombre(request.getParameter("nombrepdf"));
				gcn.setTitulo(request.getParameter("titulo"));
				gcn.setDescripcion(request.getParameter("descripcion"));
				gcn.setProyecto(request.getParameter("proyecto"));
				gcn.setEsc(request.getParameter("esc"));

				writeFile("ESC: " + request.getParameter("esc"));
				writeFile("descripcion: " + request.getParameter("titulo"));

				// Looks up an existing row by proyecto, nombrepdf and noProevi; a null consecutive
				// means no row was found.
				document = validaDocumento(request.getParameter("proyecto"), request.getParameter("nombrepdf"),
						request.getParameter("noProevi"));

				// An existing row keeps its consecutive, Alfresco id and path, and is updated
				// instead of inserted.
				if (document.getConsecutivo() == null) {
					i = DocumentoDAO.getInstance().insertarDocumentoAlfresco(documento);
				} else {
					documento.setConsecutivo(document.getConsecutivo());
					documento.setAlfrescoID(document.getAlfrescoID());
					documento.setAlfrescoPath(document.getAlfrescoPath());
					i = DocumentoDAO.getInstance().actualizarDatosAlfresco(documento);
				}

				// A count of zero or less is logged and the request ends without an error status,
				// after the PDF has already been sent to the client.
				if (i <= 0) {
					writeFile(
							"----------------------------------------------------------------------------------");
					writeFile("Archivo no se pudo insertar en bd: " + documento.getNombreArchivo());
					writeFile("Error de inserci\303\263n #" + i.toString());
					writeFile("**** Informaci\303\263n del Objeto ****");
					writeFile("claveProyecto:" + documento.getClaveProyecto());
					writeFile("instancia:" + documento.getInstancia());
					writeFile("tabla:" + documento.getTabla());
					writeFile("nombreArchivo:" + documento.getNombreArchivo());
					if (documento.getCreador() != null) {
						writeFile("rpe:" + documento.getCreador().getRpe());
					} else {
						writeFile("rpe:null");
					}
					writeFile("camposLlave:" + documento.getCamposLlave().size());
					return;
				} else {
					// A new row passes its database number to subir as the node key; on a returned
					// Reference, the uuid and consecutive are written back to the row.
					if (document.getConsecutivo() == null) {
						gcn.setLlave(i.toString());
						rs = alfresco.subir(statico, dinamico, gcn);
						if (rs != null) {
							documento.setAlfrescoID(rs.getUuid());
							documento.setConsecutivo(i.toString());
							writeFile("rs!=null  id alfresco" + rs.getUuid());
							DocumentoDAO.getInstance().actualizarDatosAlfresco(documento);
						}
					} else {
						// actualizar

						gcn.setId(document.getAlfrescoID());
						// For an existing row, the stored Alfresco id selects the node, and
						// nombrepdf is passed to actualizar.
						rs = alfresco.actualizar(gcn, request.getParameter("nombrepdf"));

					}

				}

			}

		} catch (Exception e) {
			// Any failure, including a rejected path, is printed and rethrown wrapped as a
			// ServletException.
			e.printStackTrace();
			// El cliente sabe que el reporte no se archivo
			throw new ServletException("Error", e);
		}

	}

	// Busca el documento registrado para el proyecto, nombre de archivo y valor de llave
	public Documento validaDocumento(String cveproy, String nombreArchivo, String valor) {

		// desconectarBD runs in finally, so the helper is closed on both success and failure.
		Informix q1 = new Informix("Documentos", "Informix/Doctos");
		int consdoc = 0;
		Documento doc = new Documento();
		ResultSet result = null;
		try {
			// Joins each document to its key values and keeps those whose numero key value equals
			// valor; the four placeholders take cveproy, nombreArchivo, cveproy, valor in that
			// order.
			q1.setQry(
					"select distinct d.consdoc,alfrescoid,alfrescopath  from doc d, docvalregllave dv,valregllave vr  where d.consdoc=dv.consdoc and dv.consval=vr.consval and d.cveproy=? and nomarch=?  and dv.consval=(select consval from valregllave where cveproy=? and valor=? and campo='numero')");
			q1.setPreparaSelect();

			q1.modificarValSelect(1, cveproy);
			q1.modificarValSelect(2, nombreArchivo);
			q1.modificarValSelect(3, cveproy);
			q1.modificarValSelect(4, valor);

			result = q1.getSelect();
			// With several matching rows the last one read wins; with none, doc is returned as
			// freshly constructed.
			while (result.next()) {
				doc.setConsecutivo(result.getString(1));
				doc.setAlfrescoID(result.getString(2));
				doc.setAlfrescoPath(result.getString(3));
			}
			result.close();
		} catch (Exception e) {
			// Any database error is rethrown as DAOException, which is unchecked since the method
			// declares no throws.
			throw new DAOException(e);
		} finally {
			q1.desconectarBD();
			result = null;
		}
		return doc;

	}

	/**
	 * Reads a whole file into an array sized by its length, using one read call; if the file
	 * cannot be opened it prints a message and returns null.
	 */
	public byte[] leerArchivo(String ruta) {
		byte[] arreglo = null;
		File archivo = new File(ruta);
		try {
			FileInputStream filestream = new FileInputStream(archivo);
			arreglo = new byte[(int) archivo.length()];
			filestream.read(arreglo);
			filestream.close();
			System.out.println(arreglo.length + "");
		} catch (FileNotFoundException e) {
			System.out.println("Archivo no encontrado: " + e);
		} catch (IOException ioe) {
			System.out.println("Error de lectura: " + ioe);
		}
		return arreglo;
	}

	/**
	 * Uses the same log format as SubeDocumento.writeFile, but places upload.log under
	 * ruta_subida; an IOException is printed and swallowed.
	 */
	public static void writeFile(String linea) {
		PrintWriter pw = null;
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy H:m:s");
		try {
			String path = new File(ruta_subida).getCanonicalPath();
			pw = new PrintWriter(new FileWriter(new File(path + "/upload.log"), true));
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
	 * Keeps only the first value of each parameter, e.g. a=1&a=2 yields a=1, then sets rutaImg
	 * last so it overrides any request parameter of that name.
	 */
	private HashMap<String, String> extraerParametros(HttpServletRequest request) {

		HashMap<String, String> filtro = new HashMap<String, String>();
		Map<String, String[]> parametros = request.getParameterMap();
		Set<String> llaves = parametros.keySet();
		Iterator<String> iterador = llaves.iterator();
		while (iterador.hasNext()) {
			String llave = iterador.next();
			String[] valor = parametros.get(llave);
			String val = valor[0];

			filtro.put(llave, val);
		}
		filtro.put("rutaImg", "http://" + request.getServerName() + ":" + request.getServerPort() + "/weborb/apps/reportes/img/");
		return filtro;
	}

}
