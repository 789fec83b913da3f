/*
 * Stores, replaces, deletes and fetches document files kept in an Informix database, moving each
 * file's bytes between the database and two working folders on the server. Generic documents go
 * through stored procedures whose argument list grows with the number of key fields, one to five,
 * or one to four for the Alfresco variants. Work-order PDFs go through plain SQL on r3ordendig and
 * r3ordenop instead. Uploads are read from ruta_subida by name, while fetches write the bytes into
 * ruta_descarga and return an HTTP URL for that copy. Each method builds its own Informix object
 * and disconnects it in its finally block, so no connection is shared between calls.
 */
package com.lanrivo.lv.libs.documentos;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.EmpleadoDAO;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;
import com.lanrivo.lv.se.apps.cavam.OrdenTrabajoDigital;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Obtained through getInstance. Each method works on its own local Informix object and result
 * variables, so the only state shared between calls is the set of fixed folder paths.
 */
public class DocumentoDAO {
	
	 
	private static DocumentoDAO instance = null;
	private ResultSet rs = null;	
	private Integer resFunc = 0;
	/**
	 * Base folder for temporary document files and for escribe.log; ruta_descarga and ruta_subida
	 * are its des and sub subfolders, fixed when the instance is built.
	 */
	static String path = "/datos/opt/jboss-eap-5.1/jboss-as/server/jbosspr/deploy/weborb.war/apps/doctostmp";
	String ruta_descarga = path + "/des";
	String ruta_subida = path + "/sub";
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static DocumentoDAO getInstance(){		
		if (instance == null){
			instance = new DocumentoDAO();
		}
		
		return instance;		
	}
	//Metodo para leer el contenido completo de un archivo en un arreglo de bytes
    public byte[] leerArchivo (String ruta) {
        byte arreglo[] = null;
        File archivo = new File(ruta);
        try (FileInputStream filestream = new FileInputStream(archivo)) {
            arreglo = new byte[(int) archivo.length()];
            filestream.read(arreglo);
        } catch (FileNotFoundException e) {
            System.out.println("Archivo no encontrado: " + e);
            throw new DAOException(e);
        } catch (IOException ioe) {
            System.out.println("Error de lectura: " + ioe);
            throw new DAOException(ioe);
        }
        return arreglo;
    }

	
	/**
	 * Resolves both paths to canonical form, so segments such as .. are removed, then requires the
	 * file to lie strictly below base. For base /x/sub, the name ../des/a resolves to /x/des/a and
	 * is rejected. Base itself is also rejected, because a separator must follow the root. Any
	 * IOException during resolution counts as outside.
	 */
	private static boolean estaDentro(String base, File archivo) {
		try {
			String raiz = new File(base).getCanonicalPath();
			return archivo.getCanonicalPath().startsWith(raiz + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns null when the name resolves outside ruta_subida. A name that stays inside the folder
	 * but does not exist still reaches leerArchivo and fails there with DAOException.
	 */
	private byte[] leerArchivoSubido(String nombre) {
		File archivo = new File(ruta_subida + "/" + nombre);
		if (!estaDentro(ruta_subida, archivo)) {
			return null;
		}
		return leerArchivo(ruta_subida + "/" + nombre);
	}

	/**
	 * Appends one line to escribe.log in path, prefixed with the current time as day/month/year
	 * and unpadded hour:minute:second. Write errors are printed and swallowed, so logging never
	 * interrupts the caller.
	 */
	public static void writeFile(String linea){
		PrintWriter pw = null;
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy H:m:s");
		try{
			pw = new PrintWriter(new FileWriter(new File(path + "/escribe.log"),true));
			pw.println(formatter.format(new Date()) + " :" + linea);
			pw.close();
		} catch (IOException e) {
			System.out.println("Path: " + path + " Error:" + e.getMessage());
		}
	}
	
	/**
	 * Uses the download folder when descargas is true and the upload folder otherwise. The named
	 * file is deleted only if it exists and resolves inside that folder; otherwise the method
	 * returns false. Unboxing a null descargas throws, and like any other exception this ends up
	 * wrapped in DAOException.
	 */
	public boolean eliminarArchivoServidor(String nomdoc, Boolean descargas) {
		boolean resul = false;
		String ruta = null;
		try{
			
			if(descargas){
				ruta = ruta_descarga;
			} else {
				ruta = ruta_subida;
			}
			File file = new File(ruta + "/" + nomdoc);
			if(file.exists() && estaDentro(ruta, file)) {
				resul = file.delete();
			}
		}catch(Exception eio){
			throw new DAOException(eio);
		}
		return resul;
	}
	
	/**
	 * Registers a new document through stpdocins and returns the first column of the procedure's
	 * first row. The file contents are read from the upload folder under the upper-cased file
	 * name.
	 */
	public Integer insertarDocumento(Documento docto){
		Informix q1 = new Informix("Documentos","Informix/Doctos");
		Integer resFunc = 0;
		try{
			// The procedure takes seven fixed arguments plus one per key field, so the key count
			// selects the placeholder list, and the keys fill positions 8 onward. With two keys,
			// for example, nine placeholders are prepared and the keys go to positions 8 and 9.
			switch(docto.getCamposLlave().size()){
			case 1:
		    	q1.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(8, docto.getCamposLlave().get(0));
		    	break;
			case 2:
		    	q1.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(8, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(1));
				break;
			case 3:
		    	q1.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(8, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(10, docto.getCamposLlave().get(2));
				break;
			case 4:
		    	q1.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(8, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(10, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(11, docto.getCamposLlave().get(3));
				break;
			case 5:
		    	q1.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(8, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(10, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(11, docto.getCamposLlave().get(3));
		    	q1.modificarValStore(12, docto.getCamposLlave().get(4));
				break;
			}
	    	// Positions 1 to 7 carry the fixed arguments. Position 6 receives the file bytes, or
	    	// null when the upper-cased name resolves outside the upload folder.
	    	q1.modificarValStore(1, docto.getClaveProyecto());
	    	q1.modificarValStore(2, docto.getInstancia());
	    	q1.modificarValStore(3, docto.getTabla());
	    	q1.modificarValStore(4, docto.getNombreArchivo());
	    	q1.modificarValStore(5, docto.getTipoDocumento());
	    	q1.modificarValStoreByte(6, leerArchivoSubido(docto.getNombreArchivo().toUpperCase()));
	    	q1.modificarValStore(7, docto.getCreador().getRpe());
	    	
	    	// Only the first row is read, and rs.next() is not checked, so an empty result makes
	    	// getInt throw SQLException, which is reported as DAOException.
	    	ResultSet rs = q1.getStore();
			rs.next();
			resFunc = rs.getInt(1);
			rs.close();
			rs = null; 
			
		}catch (SQLException e) {
			throw new DAOException(e);	
		} finally {
			// The upload is deleted even when the procedure failed, so the file has to be uploaded
			// again before any retry.
			eliminarArchivoServidor(docto.getNombreArchivo().toUpperCase(), false);
			docto = null;
			q1.desconectarBD();
			q1 = null;
		}
		
		return resFunc;
	}
	
	/**
	 * Stores the PDF for one work order and stamps r3ordenop with the user and the time, both in
	 * one transaction. The bytes come from the file named after the order number with .PDF in the
	 * upload folder, and that file is not deleted afterwards. When the insert adds one row, the
	 * method returns the update count of the second statement. Otherwise it returns the insert's
	 * own count. On SQLException it rolls back and returns -1.
	 */
	public Integer insertarDocumentoCavam(OrdenTrabajoDigital orden,String rpe){
		Informix q = new Informix("Documentos");
		Integer resFunc = 0;
		try{
		    q.setQrypreparaUpdate("INSERT INTO r3ordendig VALUES(?,?,current)");
			q.modificarValor(1, orden.getNumero());
			// A missing PDF throws DAOException here, before auto-commit is turned off, so no
			// transaction has been started.
			q.modificarValorByte(2, leerArchivo(ruta_subida + "/" + orden.getNumero().toString()+ ".PDF"));
			// Auto-commit is switched off before the insert runs, so the insert and the follow-up
			// update commit or roll back together.
			q.setAutoCommit(false);
			resFunc = q.getInsert();
			// Only a single inserted row leads to the r3ordenop update; any other count rolls
			// back. Auto-commit is restored on each branch before the connection is released.
			if(resFunc.equals(1)){
			    q.setQrypreparaUpdate("UPDATE r3ordenop SET fechapdf = current , rpepdf = ? WHERE numorden = ?");
				q.modificarValor(1, rpe);
				q.modificarValor(2, orden.getNumero());				
				resFunc =  q.getUpdate();
				q.setCommit();
				q.setAutoCommit(true);
			}else{
				q.setRollback();
				q.setAutoCommit(true);
			}
		}catch (SQLException e){
				q.setRollback();
				q.setAutoCommit(true);
				resFunc = -1;		
		}finally{
			orden = null;
			q.desconectarBD();
			q = null;
		}
		
		return resFunc;
	}
	
	/**
	 * Replaces the stored file of an existing document through stpdocupd, recording the modifying
	 * user, and returns the first column of the first row. Six fixed arguments come first, and the
	 * key fields fill positions 7 onward, so three keys give nine placeholders. As with insertion,
	 * the upper-cased upload is read for position 5 and then deleted in finally, whatever the
	 * outcome.
	 */
	public Integer actualizarDocumento(Documento docto){
		Informix q1 = new Informix("Documentos","Informix/Doctos");
		Integer resFunc = 0;
		try{
			
			switch(docto.getCamposLlave().size()){
			case 1:
		    	q1.setPreparaStore("stpdocupd", "?,?,?,?,?,?,?");
		    	q1.modificarValStore(7, docto.getCamposLlave().get(0));
		    	break;
			case 2:
		    	q1.setPreparaStore("stpdocupd", "?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(7, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(1));
				break;
			case 3:
		    	q1.setPreparaStore("stpdocupd", "?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(7, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(2));
				break;
			case 4:
		    	q1.setPreparaStore("stpdocupd", "?,?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(7, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(10, docto.getCamposLlave().get(3));
				break;
			case 5:
		    	q1.setPreparaStore("stpdocupd", "?,?,?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(7, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(10, docto.getCamposLlave().get(3));
		    	q1.modificarValStore(11, docto.getCamposLlave().get(4));
				break;
			}
			
	    	q1.modificarValStore(1, docto.getClaveProyecto());
	    	q1.modificarValStore(2, docto.getInstancia());
	    	q1.modificarValStore(3, docto.getTabla());
	    	q1.modificarValStore(4, docto.getNombreArchivo());
	    	q1.modificarValStoreByte(5, leerArchivoSubido(docto.getNombreArchivo().toUpperCase()));
	    	q1.modificarValStore(6, docto.getModifico().getRpe());

	    	ResultSet rs = q1.getStore();
			rs.next();
			resFunc = rs.getInt(1);
			rs.close();
			rs = null; 
			
		}catch (SQLException e){
			throw new DAOException(e);	
		} finally {
			eliminarArchivoServidor(docto.getNombreArchivo().toUpperCase(), false);
			docto = null;
			q1.desconectarBD();
			q1 = null;
		}
		
		return resFunc;
	}
	
	/**
	 * Runs the same transaction as insertarDocumentoCavam, but overwrites the PDF and time of the
	 * existing r3ordendig row. When no row matches, the update count is 0, the transaction rolls
	 * back and the method returns 0.
	 */
	public Integer actualizarDocumentoCavam(OrdenTrabajoDigital orden,String rpe){
		Informix q = new Informix("Documentos");
		Integer resFunc = 0;
		try{			
			q.setQrypreparaUpdate("UPDATE r3ordendig SET docto= ?, fecha = CURRENT where numorden = ?");			
			q.modificarValorByte(1,leerArchivo(ruta_subida + "/" + orden.getNumero().toString()+ ".PDF"));
			q.modificarValor(2, orden.getNumero());	
			q.setAutoCommit(false);
			resFunc = q.getUpdate();
			if(resFunc.equals(1)){
			    q.setQrypreparaUpdate("UPDATE r3ordenop SET fechapdf = current , rpepdf = ? WHERE numorden = ?");
				q.modificarValor(1, rpe);
				q.modificarValor(2, orden.getNumero());				
				resFunc =  q.getUpdate();
				q.setCommit();
				q.setAutoCommit(true);
			}else{
				q.setRollback();
				q.setAutoCommit(true);
			}			
		}catch (SQLException e){
				q.setRollback();
				q.setAutoCommit(true);
				resFunc = -1;			
		}finally{
			orden = null;
			q.desconectarBD();
			q = null;
		}
		
		return resFunc;
	}
	
	/**
	 * Deletes a document record through stpdocdel, with four fixed arguments and the key fields
	 * from position 5, and returns the first column of the first row. No file on disk is touched.
	 */
	public Integer eliminarDocumento(Documento docto){
		Informix q1 = new Informix("Documentos","Informix/Doctos");
		Integer resFunc = 0;
		try{
			
			switch(docto.getCamposLlave().size()){
			case 1:
		    	q1.setPreparaStore("stpdocdel", "?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	break;
			case 2:
		    	q1.setPreparaStore("stpdocdel", "?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
				break;
			case 3:
		    	q1.setPreparaStore("stpdocdel", "?,?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(2));
				break;
			case 4:
		    	q1.setPreparaStore("stpdocdel", "?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(3));
				break;
			case 5:
		    	q1.setPreparaStore("stpdocdel", "?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(3));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(4));
				break;
			}
			
	    	q1.modificarValStore(1, docto.getClaveProyecto());
	    	q1.modificarValStore(2, docto.getInstancia());
	    	q1.modificarValStore(3, docto.getTabla());
	    	q1.modificarValStore(4, docto.getNombreArchivo());
	    	
	    	ResultSet rs = q1.getStore();
			rs.next();
			resFunc = rs.getInt(1);
			rs.close();
			rs = null; 
			
		}catch (SQLException e) {
			throw new DAOException(e);	
		} finally {
			docto = null;
			q1.desconectarBD();
			q1 = null;
		}
		
		return resFunc;
	}
	
	/**
	 * Deletes the work-order PDF row and returns the number of rows removed, which is 0 when the
	 * order has no PDF.
	 */
	public Integer eliminarDocumentoCavam(String orden){
		Informix q = new Informix("Documentos");
		Integer resFunc = 0;
		try{			
		    q.setQrypreparaUpdate("DELETE FROM r3ordendig WHERE numorden = ?");			
			q.modificarValor(1, orden);
		
			resFunc = q.getUpdate();

		}catch (SQLException e){
			throw new DAOException(e);	
		} finally {
			q.desconectarBD();
			q = null;
		}
		
		return resFunc;
	}

	/**
	 * Fetches a document through stpdocget, writes its bytes into the download folder and returns
	 * it with a URL to that copy. When several rows come back, each one is written to disk, but
	 * only the last is returned. With no rows, the result is null.
	 */
	public Documento consultarDocumento(Documento docto){
		Documento documento = null;
		String URL = null;
		String llave = null;
		Informix q1 = new Informix("Documentos", "Informix/Doctos");
		try {
			// Besides binding the keys from position 5, each case builds llave, the joined key
			// used in the download file name. Only the first two keys are trimmed, so the keys "
			// A1 ", "B2 " and "C3 " give "A1B2C3 ".
			switch(docto.getCamposLlave().size()){
			case 1:
		    	q1.setPreparaStore("stpdocget", "?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	llave = docto.getCamposLlave().get(0).trim();
		    	break;
			case 2:
		    	q1.setPreparaStore("stpdocget", "?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
		    	llave = docto.getCamposLlave().get(0).trim() + docto.getCamposLlave().get(1).trim();
				break;
			case 3:
		    	q1.setPreparaStore("stpdocget", "?,?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(2));
		    	llave = docto.getCamposLlave().get(0).trim() + docto.getCamposLlave().get(1).trim() + 
		    			docto.getCamposLlave().get(2);
				break;
			case 4:
		    	q1.setPreparaStore("stpdocget", "?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(3));
		    	llave = docto.getCamposLlave().get(0).trim() + docto.getCamposLlave().get(1).trim() + 
		    			docto.getCamposLlave().get(2) + docto.getCamposLlave().get(3);
				break;
			case 5:
		    	q1.setPreparaStore("stpdocget", "?,?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(5, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(3));
		    	q1.modificarValStore(9, docto.getCamposLlave().get(4));
		    	llave = docto.getCamposLlave().get(0).trim() + docto.getCamposLlave().get(1).trim() + 
		    			docto.getCamposLlave().get(2) + docto.getCamposLlave().get(3) + docto.getCamposLlave().get(4);
				break;
			}
	    	
	    	q1.modificarValStore(1, docto.getClaveProyecto());
	    	q1.modificarValStore(2, docto.getInstancia());
	    	q1.modificarValStore(3, docto.getTabla());
	    	q1.modificarValStore(4, docto.getNombreArchivo());
	    	
	    	ResultSet rs = q1.getStore();
			while (rs.next()){
				documento = new Documento();
				documento.setNombreArchivo(rs.getString(1));
				documento.setExtencion(rs.getString(2).trim());
				documento.setTipoDocumento(rs.getString(3));
				documento.setClaveProyecto(rs.getString(4));
				// Creator and modifier are looked up as full employee records from the ids in
				// columns 5 and 6, which costs one EmpleadoDAO query each per row.
				documento.setCreador(EmpleadoDAO.getInstance().seleccionarEmpleado(Utilerias.getValor(rs.getString(5))));
				documento.setModifico(EmpleadoDAO.getInstance().seleccionarEmpleado(Utilerias.getValor(rs.getString(6))));
				documento.setFechaCreacion(rs.getString(7));
				documento.setFechaModifico(rs.getString(8));			
				// Instance, table and key list are copied from the request rather than read from
				// the row.
				documento.setInstancia(docto.getInstancia());
				documento.setTabla(docto.getTabla());
				documento.setCamposLlave(docto.getCamposLlave());
				
				// The download name is the project key, then llave, then the file name, with
				// spaces turned into underscores and slashes removed. For example, project "P1",
				// llave "A1B2" and file "mi doc.pdf" give "P1A1B2mi_doc.pdf".
				String nomdoc = documento.getClaveProyecto().trim() + llave + documento.getNombreArchivo().trim();
				nomdoc = nomdoc.replace(" ", "_");
				nomdoc = nomdoc.replace("\ufffd", "A");
				nomdoc = nomdoc.replace("\ufffd", "E");
				nomdoc = nomdoc.replace("\ufffd", "I");
				nomdoc = nomdoc.replace("\ufffd", "O");
				nomdoc = nomdoc.replace("\ufffd", "U");
				nomdoc = nomdoc.replace("/", "");
				// The URL points at port 9090 of this host, with a path ending in the same
				// doctostmp/des segments as ruta_descarga, so it names the file written just
				// below.
				URL = "http://" + Utilerias.getHostName() + ":9090/weborb/apps/doctostmp/des/" + nomdoc;
				 
				// A failed write is only logged to escribe.log, and the document is still returned
				// with its URL.
				try {
					File file = new File(ruta_descarga + "/" + nomdoc);
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(rs.getBytes(9));
					fos.close();
				}catch(Exception fe){
					writeFile("Error al escribir archivo en servidor: " + fe.getMessage());
				}
			}
			rs.close();
			rs = null;
			
		}catch(SQLException e){
			throw new DAOException(e);	
		} finally {
			// The URL is attached only when a row was found, and it holds the name built for the
			// last row.
			if(documento != null) {
				documento.setURL(URL);
			}
			q1.desconectarBD();
			q1 = null;
		}
		
		return documento;
	}
	
	/**
	 * Fetches a work-order PDF by order number from r3ordendig and writes it to the download
	 * folder. Returns an order carrying that file's URL and date, or null when no row matches.
	 * Write failures are logged and do not stop the return.
	 */
	public OrdenTrabajoDigital consultarDocumentoCavam(String numOrden){
		OrdenTrabajoDigital orden = null;
		Informix q = new Informix("Documentos");
		String URL = null;
		try{	
			q.setQry("SELECT numorden,docto,fecha FROM r3ordendig WHERE numorden = ?");
	    	q.setPreparaSelect();
	    	q.modificarValSelect(1, numOrden);
	    	
	    	ResultSet rs = q.getSelect();
			while (rs.next()){
				orden = new OrdenTrabajoDigital();
				orden.setNumero(Utilerias.getValor(rs.getString(1)));
				orden.setFechaArchivo(Utilerias.cambiarFecha(rs.getString(3)));
				 
				// The file name depends only on the order number, so repeated fetches of the same
				// order overwrite the same download file.
				String nomdoc = orden.getNumero() + ".PDF";
				URL = "http://" + Utilerias.getHostName() + ":9090/weborb/apps/doctostmp/des/" + nomdoc;

				try {
					File file = new File(ruta_descarga + "/" + nomdoc);
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(rs.getBytes(2));
					fos.close();
				} catch (Exception fe) {
					writeFile("Error al escribir archivo CAVAM en servidor: " + fe.getMessage());
				}
			}
			rs.close();
			rs = null;	
		}catch (SQLException e) {
			throw new DAOException(e);	
		} finally {
			if (orden != null) {
				orden.setURL(URL);
			}
			q.desconectarBD();
			q = null;
		}
		
		return orden;
	}
	
	/**
	 * Collects column 2, trimmed, from every row that stpdocgetall returns for the project,
	 * instance, table and keys. Three fixed arguments come first and the keys start at position 4.
	 * Returns an empty list when nothing matches.
	 */
	public List<String> listarDocumentos(Documento docto){
		List<String> lista = new ArrayList<String>();
		Informix q1 = new Informix("Documentos", "Informix/Doctos");
		try {
			switch(docto.getCamposLlave().size()){
			case 1:
		    	q1.setPreparaStore("stpdocgetall", "?,?,?,?");
		    	q1.modificarValStore(4, docto.getCamposLlave().get(0));
		    	break;
			case 2:
		    	q1.setPreparaStore("stpdocgetall", "?,?,?,?,?");
		    	q1.modificarValStore(4, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(5, docto.getCamposLlave().get(1));
				break;
			case 3:
		    	q1.setPreparaStore("stpdocgetall", "?,?,?,?,?,?");
		    	q1.modificarValStore(4, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(5, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(2));
				break;
			case 4:
		    	q1.setPreparaStore("stpdocgetall", "?,?,?,?,?,?,?");
		    	q1.modificarValStore(4, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(5, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(3));
				break;
			case 5:
		    	q1.setPreparaStore("stpdocgetall", "?,?,?,?,?,?,?,?");
		    	q1.modificarValStore(4, docto.getCamposLlave().get(0));
		    	q1.modificarValStore(5, docto.getCamposLlave().get(1));
		    	q1.modificarValStore(6, docto.getCamposLlave().get(2));
		    	q1.modificarValStore(7, docto.getCamposLlave().get(3));
		    	q1.modificarValStore(8, docto.getCamposLlave().get(4));
				break;
			}
			
	    	q1.modificarValStore(1, docto.getClaveProyecto());
	    	q1.modificarValStore(2, docto.getInstancia());
	    	q1.modificarValStore(3, docto.getTabla());
	    	
	    	ResultSet rs = q1.getStore();
			while (rs.next()){
				lista.add(rs.getString(2).trim());
			}
			rs.close();
			rs = null;
			
		}catch (SQLException e){
			throw new DAOException(e);	
		} finally {
			docto = null;
			q1.desconectarBD();
			q1 = null;
		}
		
		return lista;
	}
	
	/**
	 * Registers a document through stpdocins like insertarDocumento, but without file contents:
	 * position 6 gets an empty string, and no upload is read or deleted. Only one to four keys are
	 * handled. Returns the second column of the first row, whereas insertarDocumento reads the
	 * first.
	 */
	public Integer insertarDocumentoAlfresco(Documento docto) throws SQLException {
		Informix q = new Informix("Documentos", "Informix/Doctos");
		ResultSet rs1 = null;
		Integer res = 0;
		try {
			switch (docto.getCamposLlave().size()) {
			case 1:
				q.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?");
				q.modificarValStore(8, docto.getCamposLlave().get(0));
				break;
			case 2:
				q.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?,?");
				q.modificarValStore(8, docto.getCamposLlave().get(0));
				q.modificarValStore(9, docto.getCamposLlave().get(1));
				break;
			case 3:
				q.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?,?,?");
				q.modificarValStore(8, docto.getCamposLlave().get(0));
				q.modificarValStore(9, docto.getCamposLlave().get(1));
				q.modificarValStore(10, docto.getCamposLlave().get(2));
				break;
			case 4:
				q.setPreparaStore("stpdocins", "?,?,?,?,?,?,?,?,?,?,?");
				q.modificarValStore(8, docto.getCamposLlave().get(0));
				q.modificarValStore(9, docto.getCamposLlave().get(1));
				q.modificarValStore(10, docto.getCamposLlave().get(2));
				q.modificarValStore(11, docto.getCamposLlave().get(3));
				break;
			}

			q.modificarValStore(1, docto.getClaveProyecto());
			q.modificarValStore(2, docto.getInstancia());
			q.modificarValStore(3, docto.getTabla());
			q.modificarValStore(4, docto.getNombreArchivo());
			q.modificarValStore(5, docto.getTipoDocumento());
			q.modificarValStore(6, "");
			q.modificarValStore(7, docto.getCreador().getRpe());

			rs1 = q.getStore();
			rs1.next();
			res = rs1.getInt(2);
		} catch (SQLException e) {
			throw new DAOException(e);
		} finally {			
			// The result set is closed in finally, which is why the method declares SQLException.
			if (rs1 != null) rs1.close();
			rs1 = null;
			docto = null;
			q.desconectarBD();
			q = null;
			
		}

		return res;
	}
	
	/**
	 * Writes the Alfresco id, path, title, description and modifying user to the doc row whose
	 * consdoc matches, and sets fecmodif to the current date. Returns the affected row count from
	 * getInsert, which is 0 when no row matches, or -1 on SQLException.
	 */
	public Integer actualizarDatosAlfresco(Documento docto) throws SQLException {
		Informix q = new Informix("Documentos", "Informix/Doctos");
		Integer result = 0;
		try {
			StringBuilder qry = new StringBuilder();
			qry.append("UPDATE doc SET alfrescoid = ?, alfrescopath = ?, titulo = ?, descripcion = ?, rpemodif = ?, fecmodif = TODAY ");
			qry.append("WHERE consdoc = ?");
			
			q.setQrypreparaUpdate(qry.toString());
			q.modificarValor(1, docto.getAlfrescoID());
			q.modificarValor(2, docto.getAlfrescoPath());
			q.modificarValor(3, docto.getTitulo());
			q.modificarValor(4, docto.getDescripcion());
			q.modificarValor(5, docto.getModifico().getRpe());
			q.modificarValor(6, docto.getConsecutivo());
			
			result = q.getInsert();
		} catch (SQLException e) {
			result = -1;
		} finally {
			q.desconectarBD();
			q = null;
		}

		return result;
	}
	
	/**
	 * Works in two steps. First, stpdocgetall yields the consdoc values; then a select on doc
	 * reads the Alfresco fields for those ids. Handles one to four keys.
	 */
	public Documento[] listarDocumentosAlfresco(Documento docto) throws SQLException {
		List<String> lista = new ArrayList<String>();
		Documento[] resultado = null;
		List<Documento> doctos = new ArrayList<Documento>();
		Informix q = new Informix("Documentos", "Informix/Doctos");
		ResultSet rs1 = null;
		StringBuffer condicion = new StringBuffer("");
		try {
			switch (docto.getCamposLlave().size()) {
			case 1:
				q.setPreparaStore("stpdocgetall", "?,?,?,?");
				q.modificarValStore(4, docto.getCamposLlave().get(0));
				break;
			case 2:
				q.setPreparaStore("stpdocgetall", "?,?,?,?,?");
				q.modificarValStore(4, docto.getCamposLlave().get(0));
				q.modificarValStore(5, docto.getCamposLlave().get(1));
				break;
			case 3:
				q.setPreparaStore("stpdocgetall", "?,?,?,?,?,?");
				q.modificarValStore(4, docto.getCamposLlave().get(0));
				q.modificarValStore(5, docto.getCamposLlave().get(1));
				q.modificarValStore(6, docto.getCamposLlave().get(2));
				break;
			case 4:
				q.setPreparaStore("stpdocgetall", "?,?,?,?,?,?,?");
				q.modificarValStore(4, docto.getCamposLlave().get(0));
				q.modificarValStore(5, docto.getCamposLlave().get(1));
				q.modificarValStore(6, docto.getCamposLlave().get(2));
				q.modificarValStore(7, docto.getCamposLlave().get(3));
				break;
			}

			q.modificarValStore(1, docto.getClaveProyecto());
			q.modificarValStore(2, docto.getInstancia());
			q.modificarValStore(3, docto.getTabla());

			rs1 = q.getStore();
			// Each id is appended in quotes and followed by a comma. With ids 10 and 11, the text
			// becomes "consdoc IN ('10','11',", and the block below removes the last comma and
			// closes the parenthesis.
			condicion.append("consdoc IN (");
			while (rs1.next()) {
				lista.add(rs1.getString(1).trim());
				condicion.append(new StringBuilder("'").append(rs1.getString(1).trim()).append("',").toString());
			}
			// With no ids, no comma was appended, so lastIndexOf returns -1, the second query is
			// skipped and resultado stays null.
			if (condicion.lastIndexOf(",") > 0) {
				condicion.delete(condicion.lastIndexOf(",", condicion.length()), condicion.length());
				condicion.append(")");
				StringBuilder qry = new StringBuilder();
				qry.append("SELECT consdoc, nomarch, cveproy, alfrescoid, alfrescopath, titulo, descripcion ");
				qry.append(new StringBuilder("FROM doc WHERE ").append(condicion).toString());
				
				// The same Informix object is reused for the plain select after the
				// stored-procedure call, and rs1 is replaced by the select's result.
				q.setQry(qry.toString());
				q.setPreparaSelect();
				rs1 = q.getSelect();
				while(rs1.next()) {
					Documento documento = new Documento();
					documento.setConsecutivo(Utilerias.getValor(rs1.getString(1)));
					documento.setNombreArchivo(Utilerias.getValor(rs1.getString(2)));
					documento.setClaveProyecto(Utilerias.getValor(rs1.getString(3)));
					documento.setAlfrescoID(Utilerias.getValor(rs1.getString(4)));
					documento.setAlfrescoPath(Utilerias.getValor(rs1.getString(5)));
					documento.setTitulo(Utilerias.getValor(rs1.getString(6)));
					documento.setDescripcion(Utilerias.getValor(rs1.getString(7)));
					
					doctos.add(documento);
					documento = null;
				}
				// resultado stays null when no ids were found or when a database error occurs. Callers
				// get null instead of an empty array.
				resultado = doctos.toArray(new Documento[doctos.size()]);
			}
		} catch (SQLException e) {
			// The finally block still closes the result set and disconnects before this return
			// takes effect.
			return resultado;
		} finally {
			docto = null;
			if (rs1 != null) rs1.close();
			rs1 = null;
			doctos = null;
			q.desconectarBD();
			q = null;
		}

		return resultado;
	}
}
