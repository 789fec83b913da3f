package com.lanrivo.lv.alfresco;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.documentos.Documento;
import com.lanrivo.lv.libs.documentos.DocumentoDAO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.alfresco.webservice.authentication.AuthenticationFault;
import org.alfresco.webservice.authoring.AuthoringServiceSoapBindingStub;
import org.alfresco.webservice.authoring.CheckoutResult;
import org.alfresco.webservice.content.Content;
import org.alfresco.webservice.content.ContentFault;
import org.alfresco.webservice.content.ContentServiceSoapBindingStub;
import org.alfresco.webservice.repository.QueryResult;
import org.alfresco.webservice.repository.RepositoryFault;
import org.alfresco.webservice.repository.RepositoryServiceSoapBindingStub;
import org.alfresco.webservice.repository.UpdateResult;
import org.alfresco.webservice.types.CML;
import org.alfresco.webservice.types.CMLAddAspect;
import org.alfresco.webservice.types.CMLCreate;
import org.alfresco.webservice.types.CMLDelete;
import org.alfresco.webservice.types.CMLUpdate;
import org.alfresco.webservice.types.ContentFormat;
import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.Node;
import org.alfresco.webservice.types.ParentReference;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Query;
import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.ResultSet;
import org.alfresco.webservice.types.ResultSetRow;
import org.alfresco.webservice.types.Store;
import org.alfresco.webservice.util.AuthenticationUtils;
import org.alfresco.webservice.util.Constants;
import org.alfresco.webservice.util.ContentUtils;
import org.alfresco.webservice.util.Utils;
import org.alfresco.webservice.util.WebServiceFactory;

public class Alfresco {
	
	protected static final Store STORE = new Store("workspace", "SpacesStore");
	static String ruta_subida = "../server/jbosspr/deploy/weborb.war/apps/doctostmp/alfre/";
	// Cuenta del repositorio: propiedades alfresco.usuario y alfresco.password de la maquina, con la de siempre por omision
	private static final String USUARIO = System.getProperty("alfresco.usuario", "componente");
	private static final String PASSWORD = System.getProperty("alfresco.password", "alfcomp");
	private void Conexion(String usuario, String password){
		//Realiza la conexion con Alfresco
		try {
			AuthenticationUtils.startSession(usuario, password);
		} catch (AuthenticationFault e) {
			e.printStackTrace();
		}
	}
	
	private void Desconexion(){
		//Cierra la conexion con Alfresco
		AuthenticationUtils.endSession();
	}
	
	/**
	 * Escapa los caracteres de la sintaxis de Lucene para que el termino se busque tal cual.
	 */
	private static String escapaLucene(String valor) {
		return valor.replaceAll("([\\\\+\\-!():^\\[\\]\"{}~*?|&/])", "\\\\$1");
	}

	/**
	 * @param home : La Ruta de búsqueda
	 * @param parametros : Los parametros a buscar
	 * @return		: Un dto de GCN con el metadata y información de los documentos que se encontraron en la búsqueda.
	 */
	public GCN[] busqueda(String home, List<String> parametros) {
		Conexion(USUARIO, PASSWORD);
		ResultSetRow[] rows = null;
		GCN[] nodos = null;
		StringBuilder parametro = new StringBuilder("(");
		try {
			// si home es "", es el home default
			if (home.matches("")) {
				for(String valor : parametros ){
					String cadena = escapaLucene(valor);
					parametro.append("("
							+ "TEXT:" + cadena + "* OR "
							+ "@cm\\:name:" + cadena + "* OR "
							+ "@cm\\:title:" + cadena + "* OR "
							+ "@cm\\:description:" + cadena  + " OR "
							+ "@cm\\:author:" + cadena + " OR "
							+ "@cm\\:content=" + cadena + " OR "
							+ "ALL:" + cadena + ") AND");
				}
			} else {
				for(String valor : parametros ){
					String cadena = escapaLucene(valor);
					parametro.append("(TEXT:" + cadena + " OR "
							+ "@cm\\:name:*" + cadena + "* OR "
							+ "@cm\\:title:*" + cadena + "* OR "
							+ "@cm\\:description:*" + cadena + "* OR "
							+ "@cm\\:author:" + cadena + " OR "
							+ "@cm\\:content=" + cadena + " OR "
							+ "ALL:" + cadena + ") AND");
				}
			}
			parametros.clear();
			parametros = null;
			parametro.delete(parametro.lastIndexOf("AND", parametro.length()), parametro.length());
			parametro.append(")");

		
			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();
			// Construct a query
			Query query = null;

			if (home.matches("")) {
				Reference reference = new Reference(STORE, null, "/app:company_home/cm:GCN");
				Predicate predicate = new Predicate(new Reference[] { reference }, null, null);
				Node[] nodles = repositoryService.get(predicate);
				query = new Query("lucene", "ID:\"workspace://SpacesStore/" + nodles[0].getReference().getUuid() + "\" +"
						+ parametro.toString() + " +TYPE:\"content\"");

			} else {
				query = new Query("lucene", "PATH:\"/app:company_home/" + home + "//*\" AND ("
						+ parametro.toString() + ")" + " +TYPE:\"content\"");
			}

			// Execute the query
			QueryResult queryResult = repositoryService.query(STORE, query, false);
			ResultSet resultSet = queryResult.getResultSet();
			rows = resultSet.getRows();

			if (rows != null) {
				List<GCN> lnodes = new ArrayList<GCN>();
				for (ResultSetRow row : rows) {

					GCN b = new GCN();
					for(NamedValue nv:row.getColumns()){
								
						if (nv.getName().endsWith("content")) {
							b.setUrl(nv.getValue());
						}
						if (nv.getName().endsWith("description")) {
							b.setDescripcion(nv.getValue());
						}
						if (b.getDescripcion() == null) {
							b.setDescripcion("");
						}
						if (nv.getName().endsWith("created")) {
							b.setFechaCreacion(Utilerias.cambiarFecha(nv.getValue()));
						}
						if (nv.getName().endsWith("name")) {
							b.setNombre(nv.getValue());
						}
						if (nv.getName().endsWith("title")) {
							b.setTitulo(nv.getValue());
						}
						if (nv.getName().endsWith("path")) {
							b.setRuta(nv.getValue());
							b.setPath(formatoPath(nv.getValue()));
						}
						if (nv.getName().endsWith("proyecto")) {
							b.setProyecto(nv.getValue());
						}
						if (nv.getName().endsWith("esc")) {
							if (nv.getValue() != null) {
								b.setEsc(nv.getValue());
							} else {
								b.setEsc("");
							}
						}

						if (b.getEsc() == null) {
							b.setEsc("");
						}
						if (nv.getName().endsWith("llave")) {
							b.setLlave(nv.getValue());
						}
						if (nv.getName().endsWith("usuario")) {
							b.setUsuario(nv.getValue());
						}
						if (nv.getName().endsWith("unidad")) {
							b.setUnidad(nv.getValue());
						}
					}
					b.setId(row.getNode().getId());
					lnodes.add(b);
				}
				
				query = null;
				nodos = lnodes.toArray(new GCN[lnodes.size()]);
				lnodes = null;
				
				repositoryService = null;
			}
			resultSet = null;
			queryResult = null;

		} catch (Exception serviceException) {
			throw new RuntimeException("Unable to perform search.", serviceException);
		}finally{
			parametro = null;
			rows = null;
			home = null;
			Desconexion();
			// el resultado se devuelve aunque la búsqueda falle
			return nodos;
		}
	}
	
	/**
	 * 
	 * @param statico ej. cm:GCN/cm:DESARROLLO/cm:PROYECTOS
	 * @param dinamico separados por "/", los folders hijos que se desean crear si no existen en statico.
	 * @return
	 * @throws Exception
	 */
	public Reference subir(String statico, String dinamico, GCN nodo) throws Exception {

		String path = null;
		Content rs = new Content();
		try {
			path = new File(ruta_subida).getCanonicalPath();
			Conexion(USUARIO, PASSWORD);
			nodo.setNombre(new String(nodo.getNombre().getBytes("ISO-8859-1"), "UTF-8"));
			// El archivo se lee antes de crear el nodo, para no dejar un documento vacio si falta
			byte[] archivo = leerArchivo(archivoEnRuta(path, nodo.getNombre().toUpperCase()).getPath());
			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();
			Reference reference = new Reference(STORE, null, "/app:company_home" + compruebaPath(formatoStore(statico), dinamico));
			Predicate predicate = new Predicate(new Reference[] { reference }, null, null);
			Node[] nodles = repositoryService.get(predicate);
			Reference companyHome = nodles[0].getReference();

			Store storeRef = new Store("workspace", "SpacesStore");
			ParentReference companyHomeParent = new ParentReference(storeRef, companyHome.getUuid(), null,
					Constants.ASSOC_CONTAINS, null);
			companyHomeParent.setChildName("cm:" + nodo.getNombre());
			NamedValue[] contentProps = new NamedValue[9];
			// REQUIRED
			contentProps[0] = Utils.createNamedValue(Constants.PROP_NAME, nodo.getNombre());
			contentProps[1] = Utils.createNamedValue(Constants.PROP_TITLE, nodo.getTitulo());
			contentProps[2] = Utils.createNamedValue(Constants.PROP_DESCRIPTION, nodo.getDescripcion());
			contentProps[3] = Utils.createNamedValue(nodo.getModelo() + "proyecto", nodo.getProyecto());
			contentProps[4] = Utils.createNamedValue(nodo.getModelo() + "usuario", nodo.getUsuario());
			contentProps[5] = Utils.createNamedValue(nodo.getModelo() + "unidad", nodo.getUnidad());
			contentProps[6] = Utils.createNamedValue(nodo.getModelo() + "area", nodo.getArea());
			contentProps[7] = Utils.createNamedValue(nodo.getModelo() + "esc", nodo.getEsc()); // clv
			contentProps[8] = Utils.createNamedValue(nodo.getModelo() + "llave", nodo.getLlave()); // clv

			CMLCreate create = new CMLCreate("1", companyHomeParent, null, null, null, nodo.getModelo() + nodo.getTipo(), contentProps);
			CML cml = new CML();
			cml.setCreate(new CMLCreate[] { create });

			UpdateResult[] result = WebServiceFactory.getRepositoryService().update(cml);
			
			cml = null;
			create = null;
			contentProps = null;
			companyHomeParent = null;
			storeRef = null;
			nodles = null;
			predicate = null;
			reference = null;
			repositoryService = null;

			Reference content = result[0].getDestination();


			// Write some content
			ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
			ContentFormat contentFormat = new ContentFormat("text/plain", "UTF-8");
			rs = contentService.write(content, Constants.PROP_CONTENT, archivo, contentFormat);

		} catch (ContentFault e) {
			e.printStackTrace();
			throw e;
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		} finally {
			nodo = null;
			dinamico = null;
			statico = null;
			path = null;
			Desconexion();
		}
		
		return rs.getNode();
	}
	
	public void borrar(Documento docto) throws RepositoryFault, RemoteException, Exception{
		try{
			Conexion(USUARIO, PASSWORD);
			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();			
			
			//OBTIENE EL NODO PADRE POR PATH SE SUPONE QUE LA VARIABLE DOCTO POSEE ESA INFORMACION
			Reference referencePath = new Reference(STORE, null, "/app:company_home"+ formatoStore(docto.getAlfrescoPath()));
			Predicate predicate = new Predicate(new Reference[] { referencePath }, null, null);
			Node[] nodles = repositoryService.get(predicate);
			Reference reference;
			
			Query queryP = new Query("lucene", "ID:\"workspace://SpacesStore/" + nodles[0].getReference().getUuid() + "\" + "  + "@clv\\:llave:" + docto.getConsecutivo());
			QueryResult queryResult =repositoryService.query(STORE, queryP, false);
			ResultSet resultSet = queryResult.getResultSet();
			ResultSetRow[] rows = resultSet.getRows();
			
			//BORRA EL NODO ENCONTRADO
			reference = new Reference(STORE, rows[0].getNode().getId() , null);
			Predicate predicate2 = new Predicate(new Reference[] { reference }, null, null);
			
			CMLDelete delete = new CMLDelete(predicate2);
			CML cml = new CML();
			cml.setDelete(new CMLDelete[] { delete });
			UpdateResult[] rs = WebServiceFactory.getRepositoryService().update(cml);
			
			if (rs!=null) {
				DocumentoDAO.getInstance().eliminarDocumento(docto);
				rs = null;
				cml = null;
				delete = null;
				predicate2 = null;
				reference = null;
				rows = null;
				resultSet = null;
				queryResult = null;
				queryP = null;
				nodles = null;
				predicate = null;
				referencePath = null;
				repositoryService = null;
			}
		}finally{
			Desconexion();
			 docto = null;
		}
	}

	private void actualizarMeta(String id, String titleNew, String descriptionNew) throws RepositoryFault, RemoteException {
		
		try{
			Conexion(USUARIO, PASSWORD); // Conexion con el webservice
			// Arma referencia al objeto deseado via ID
			Reference reference2 = new Reference(STORE, id, null);
			Predicate predicate2 = new Predicate(new Reference[] { reference2 }, null, null);
			// TITLE y DESCRIPTION (los metadatos )
			NamedValue[] titledProps = new NamedValue[] { Utils.createNamedValue(Constants.PROP_TITLE, titleNew),
					Utils.createNamedValue(Constants.PROP_DESCRIPTION, descriptionNew) };

			CMLUpdate update = new CMLUpdate(titledProps, predicate2, null); // cambia el título y la descripción del objeto
			CML cml = new CML();
			cml.setUpdate(new CMLUpdate[] { update });
			WebServiceFactory.getRepositoryService().update(cml);
			
			cml = null;
			update = null;
			titledProps = null;
			predicate2 = null;
			reference2 = null;
			id = null;
			titleNew = null;
			descriptionNew = null;
		}finally{
			Desconexion();
		}
	}

	
	/**
	 * Actualiza el metadata y el contenido de un documento de Alfresco.
	 * @param nodo
	 * @param nuevo
	 * @return
	 * @throws Exception
	 */
	public Reference actualizar(Nodo nodo, String nuevo) throws Exception {
		Conexion(USUARIO, PASSWORD); // Conexion
		String path = null;
		Content rs;
		try{
			//Ruta donde se encuentra el archivo subido.
			path = new File(ruta_subida).getCanonicalPath();
			// El archivo se lee antes de sacar la copia de trabajo, para no dejar el documento sacado si falta
			byte[] archivo = leerArchivo(archivoEnRuta(path, nuevo.toUpperCase()).getPath());
			ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
			AuthoringServiceSoapBindingStub authoringService = WebServiceFactory.getAuthoringService();
	
			// Arma referencia al objeto deseado via ID
			Reference contentReference = new Reference(STORE, nodo.getId().trim(), null);
			Predicate itemsToCheckOut = new Predicate(new Reference[] { contentReference }, null, null);
	
			// Check out the content node
			CheckoutResult checkOutResult = authoringService.checkout(itemsToCheckOut, null);
			Reference workingCopyReference = checkOutResult.getWorkingCopies()[0];
	
			// Write the new content to the working copy
			ContentFormat format = new ContentFormat("text/plain", "UTF-8");
	
			contentService.write(workingCopyReference, Constants.PROP_CONTENT, archivo, format);
	
			// Check-in the working copy to create a new version
			Predicate predicate = new Predicate(new Reference[] { workingCopyReference }, null, null);

			// DESCRIPTION (los metadatos )
			NamedValue[] describedProps = new NamedValue[] { Utils.createNamedValue(Constants.PROP_TITLE, nodo.getTitulo()),
					Utils.createNamedValue(Constants.PROP_DESCRIPTION, nodo.getDescripcion()) };
			authoringService.checkin(predicate, describedProps, false);
	
			// Read the content of the versioned node
			Store store = new Store("workspace", "SpacesStore");
	
			Predicate predicate2 = new Predicate(new Reference[] { contentReference }, store, null);
			Content[] readResult = contentService.read(predicate2, Constants.PROP_CONTENT);
			
			CMLUpdate update = new CMLUpdate(describedProps, itemsToCheckOut, null);
			CML cml = new CML();
			cml.setUpdate(new CMLUpdate[] { update });
	
			WebServiceFactory.getRepositoryService().update(cml);
			rs = readResult[0];
			
			cml = null;
			update = null;
			readResult = null;
			store = null;
			predicate2 = null;
			describedProps = null;
			predicate = null;
			format = null;
			workingCopyReference = null;
			checkOutResult = null;
			itemsToCheckOut = null;
			contentReference = null;
			authoringService = null;
			contentService = null;
		}finally{
			Desconexion(); // Corta conexion
			eliminarArchivoServidor(nuevo.toUpperCase());
			nodo = null;
			nuevo = null;
			path = null;
		}
		return rs.getNode();
	}
	
	/**
	 * Actualiza el contenido del documento.
	 * 
	 * @param archivo
	 *            Array de bytes del archivo a cargar.
	 * @param nodo
	 * @throws Exception
	 */
	private void actualizar2(byte[] archivo, Nodo nodo) throws Exception {

		try{
		Conexion(USUARIO, PASSWORD); // Conexion
		ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
		AuthoringServiceSoapBindingStub authoringService = WebServiceFactory.getAuthoringService();

		// Arma referencia al objeto deseado via ID
		Reference contentReference = new Reference(STORE, nodo.getId(), null);
		Predicate itemsToCheckOut = new Predicate(new Reference[] { contentReference }, null, null);

		// Check out the content node
		CheckoutResult checkOutResult = authoringService.checkout(itemsToCheckOut, null);
		Reference workingCopyReference = checkOutResult.getWorkingCopies()[0];

		// Write the new content to the working copy
		ContentFormat format = new ContentFormat("text/plain", "UTF-8");
		contentService.write(workingCopyReference, Constants.PROP_CONTENT, archivo, format);

		// Check-in the working copy to create a new version
		Predicate predicate = new Predicate(new Reference[] { workingCopyReference }, null, null);

		authoringService.checkin(predicate, null, false);

		// Read the content of the versioned node
		Store store = new Store("workspace", "SpacesStore");
		Predicate predicate2 = new Predicate(new Reference[] { contentReference }, store, null);
		contentService.read(predicate2, Constants.PROP_CONTENT);
		}finally{
			Desconexion(); // Corta conexion
		}

	}

	public void actualizarGCN(byte[] archivo, GCN nodo) throws Exception {

		try{
			Conexion(USUARIO, PASSWORD); // Conexion
			ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
			AuthoringServiceSoapBindingStub authoringService = WebServiceFactory.getAuthoringService();
	
			// Arma referencia al objeto deseado via ID
			Reference contentReference = new Reference(STORE, nodo.getId(), null); // id obtenera unicamente nodos de tipo versionable (archivos).
			Predicate itemsToCheckOut = new Predicate(new Reference[] { contentReference }, null, null);
	
			// Check out the content node
			CheckoutResult checkOutResult = authoringService.checkout(itemsToCheckOut, null);
			Reference workingCopyReference = checkOutResult.getWorkingCopies()[0];
			ContentFormat format = new ContentFormat("text/plain", "UTF-8");
			contentService.write(workingCopyReference, Constants.PROP_CONTENT, archivo, format);
			Predicate predicate = new Predicate(new Reference[] { workingCopyReference }, null, null);
			authoringService.checkin(predicate, null, false);
			Store store = new Store("workspace", "SpacesStore");
			Predicate predicate2 = new Predicate(new Reference[] { contentReference }, store, null);
			Content[] readResult2 = contentService.read(predicate2, Constants.PROP_CONTENT);
			readResult2 = null;
			store = null;
			predicate2 = null;
			predicate = null;
			format = null;
			workingCopyReference = null;
			checkOutResult = null;
			itemsToCheckOut = null;
			contentReference = null;
			authoringService = null;
			contentService = null;
		    }finally{
			Desconexion(); // Corta conexion
			archivo = null;
			nodo = null;
		    }
	}

	private static void makeVersionable(RepositoryServiceSoapBindingStub respositoryService, Reference reference) throws Exception {

		// Make the new node versionable
		Predicate predicate = new Predicate(new Reference[] { reference }, null, null);

		CMLAddAspect addAspect = new CMLAddAspect(Constants.ASPECT_VERSIONABLE, null, predicate, null);
		CML cml = new CML();
		cml.setAddAspect(new CMLAddAspect[] { addAspect });
		respositoryService.update(cml);
	}

	/**
	 * retorna un byte array con los datos de un nodo en la base de datos de Alfresco.
	 * 
	 * @param node
	 * @return
	 * @throws Exception
	 */
	public byte[] getArchivo(Nodo node) throws Exception {

		byte[] b = null;
		Conexion(USUARIO, PASSWORD); // Conexion
		Content content = null;
		try {
			ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
			Predicate predicate = new Predicate(new Reference[] { new Reference(STORE, node.getId(), null) }, STORE, null);
			Content[] read = contentService.read(predicate, Constants.PROP_CONTENT);
			content = read[0];
			read = null;
		} catch (Exception e) {
			throw e;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = ContentUtils.getContentAsInputStream(content);
		byte[] buf = new byte[2048];
		int size;

		while ((size = in.read(buf)) != -1) {
			out.write(buf, 0, size);
		}

		b = out.toByteArray();
		
		Desconexion();
		buf = null;
		in = null;
		content = null;
		node = null;
		return b;

	}
	
	/**
	 * genera y retorna la url de un nodo en la base de datos de Alfresco.
	 * 
	 * @param node
	 * @return
	 * @throws Exception
	 */
	public String getArchivoURL(Nodo node) throws Exception {

		String url = "";
		Conexion(USUARIO, PASSWORD); // Conexion
		Content[] read = null;
		try {
			ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
			Predicate predicate = new Predicate(new Reference[] { new Reference(STORE, node.getId(), null) }, STORE, null);
			read = contentService.read(predicate, Constants.PROP_CONTENT);
		} catch (Exception e) {
			throw e;
		}
		url = read[0].getUrl();
		url += "?ticket=" + AuthenticationUtils.getTicket();
		read = null;
		node = null;

		return url;

	}
	/**
	 * Funcion para leer archivos en bytes con la finalidad de cargar el archivo a alfresco.
	 * @param ruta
	 * @return byte[]
	 */
	public byte[] leerArchivo(String ruta) {
		byte[] d = null;

		File archivo = null;
		FileInputStream filestream = null;
		archivo = new File(ruta);
		int tamano = (int) archivo.length();
		try {
			filestream = new FileInputStream(archivo);
			d = new byte[tamano];
			filestream.read(d);
			filestream.close();
			filestream = null;
			archivo = null;
			ruta = null;
		} catch (FileNotFoundException e) {
			System.out.println("Archivo no encontrado: " + e);
			filestream = null;
			archivo = null;
			ruta = null;
			throw new DAOException(e);
		} catch (IOException ioe) {
			System.out.println("Error de lectura: " + ioe);
			filestream = null;
			archivo = null;
			ruta = null;
			throw new DAOException(ioe);
		}
		return d;
	}
	
	/**
    *	metodo: eliminarArchivoServidor(String nomdoc)
    * Este metodo se encarga de eliminar el archivo subido al servidor despues de haber sido almacenado en la 
    * base de datos de Alfresco
    * @ throws DAOException
    */
	public boolean eliminarArchivoServidor(String nomdoc) {
		boolean resul = false;
		String path = null;
		try {
			path = new File(ruta_subida).getCanonicalPath();
			File file = archivoEnRuta(path, nomdoc);
			if (file.exists() == true) {
				resul = file.delete();
			}
			file=null;
		} catch (IOException eio) {
			throw new DAOException(eio);
		}finally{
			nomdoc = null;
			path = null;
		}
		return resul;
	}

	/**
	 * Resuelve el archivo indicado dentro de la carpeta base y comprueba que no quede fuera de ella.
	 */
	private static File archivoEnRuta(String base, String nombre) throws IOException {
		File archivo = new File(base, nombre);
		String ruta = archivo.getCanonicalPath();
		if (!ruta.startsWith(base + File.separator)) {
			throw new IOException("Nombre de archivo no valido: " + nombre);
		}
		return archivo;
	}
	/**
     * 	Metodos:
     *  private String formatoPath()
     *  private String formatoStore()
     *  private String compruebaPath()
     *  private void creaPath()
     *  Se encargan de armar una ruta conforme a la que se encuentra en el repositorio de Alfresco
     */
	private String formatoPath(String path) {
		String result = null;
		result = path.replace("{http://www.alfresco.org/model/content/1.0}", "");
		result = result.replace("{http://www.alfresco.org/model/application/1.0}", "");
		result = result.replace("/company_home", "");
		result = result.replace("x003", "");
		result = result.replace("_", "");
		result = result.replace("cm:", "");
		path = null;
		return result;
	}

	private String formatoStore(String path) {
		String result = null;
		result = path.replace("/", "/cm:");
		path = null;
		return result;
	}

	/**
	 * Funcion que se encarga de comprobar si la ruta de carpetas existe en el repositorio de Alfresco
	 * 
	 * @param statico
	 *            Ruta base ya existente, con el prefijo /cm:
	 * @param dinamico
	 *            Carpetas separadas por "/" que se crean si no existen
	 * @return El directorio del último folder que se creó o que ya existía en la ruta especificada
	 */
	private String compruebaPath(String statico, String dinamico) {
		String[] dfolders = dinamico.split("/");
		try{
			for (String path : dfolders) {
				if (!path.trim().matches("")) {
					creaPath(statico, path.trim());
					statico = statico + "/cm:" + path.trim();
				}
			}
		} catch (Exception e) {
			// se detiene en el primer folder que falle
		}finally{
			dinamico = null;
			dfolders = null;
		}

		return statico;

	}

	/**
	 * Crea la carpeta que se especifique
	 * 
	 * @param statico
	 *            Ruta de la carpeta padre, ej. /cm:GCN
	 * @param dinamico
	 *            Nombre de la carpeta sin prefijo ej. INTRANET
	 */
	private void creaPath(String statico, String dinamico) {
		Reference space = null;
		RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();
		try {
			space = new Reference(STORE, null, "/app:company_home" + statico + "/cm:" + dinamico);

			Predicate predicate = new Predicate(new Reference[] { space }, STORE, null);
			Node[] nodesArray = repositoryService.get(predicate);
			space = nodesArray[0].getReference();

		} catch (Exception e) {

			try {

				ParentReference companyHome = new ParentReference(STORE, null, "/app:company_home" + statico, Constants.ASSOC_CONTAINS, null);
				companyHome.setChildName(Constants.createQNameString("http://www.alfresco.org/model/content/1.0", dinamico));

				NamedValue[] properties = new NamedValue[] { Utils.createNamedValue(Constants.PROP_NAME, dinamico), // nombre del folder
				};
				CMLCreate create = new CMLCreate("1", companyHome, null, Constants.ASSOC_CONTAINS, null, Constants.TYPE_FOLDER, properties);
				CML cml = new CML();
				cml.setCreate(new CMLCreate[] { create });
				repositoryService.update(cml);

			} catch (RepositoryFault e1) {
				e1.printStackTrace();
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}

		}
	}
	
	private GCN[] seleccionarHijosArbol(String home) {
		Conexion(USUARIO, PASSWORD);
		ResultSetRow[] rows = null;
		GCN[] nodos = null;
		StringBuilder nombre = new StringBuilder();
		try {
			//Run Query
			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();	
			Query query = null;
			//Definicion: PATH : path search
			query = new Query("lucene", "PATH:\"/app:company_home/" + home + "//*\"" +" !TYPE:\"folder\"");
			

			// Execute the query
			QueryResult queryResult = repositoryService.query(STORE, query, false);
			ResultSet resultSet = queryResult.getResultSet();
			rows = resultSet.getRows();

			nombre.append(home.replace("cm:", ""));
			nombre.delete(0, nombre.lastIndexOf("/", nombre.length()) + 1);
		
			
			if (rows != null) {
				List<GCN> lnodes = new ArrayList<GCN>();
				for (ResultSetRow row : rows) {

					GCN b = new GCN();

					for (NamedValue nv : row.getColumns()) {
						if (nv.getName().endsWith("content")) {
							b.setUrl(nv.getValue());
						}
						if (nv.getName().endsWith("description")) {
							b.setDescripcion(nv.getValue());
						}
						
						if (nv.getName().endsWith("created")) {
							b.setFechaCreacion(Utilerias.cambiarFecha(nv.getValue()));
						}
						
						if (nv.getName().endsWith("name")) {
							b.setNombre(nv.getValue());
						}
						if (nv.getName().endsWith("title")) {
							b.setTitulo(nv.getValue());
						}

						if (nv.getName().endsWith("path")) {
							b.setRuta(nv.getValue());
							b.setPath(formatoPath(nv.getValue()));
						}
						
						if (nv.getName().endsWith("proyecto")) {
							b.setProyecto(nv.getValue());
						}
						if (nv.getName().endsWith("esc")) {
							b.setEsc(nv.getValue());
						}
						
						if (nv.getName().endsWith("llave")) {
							b.setLlave(nv.getValue());
						}
						if (nv.getName().endsWith("usuario")) {
							b.setUsuario(nv.getValue());
						}
						if (nv.getName().endsWith("unidad")) {
							b.setUnidad(nv.getValue());
						}
					}

					b.setId(row.getNode().getId());
					lnodes.add(b);

				}
				
				query = null;
				nodos = lnodes.toArray(new GCN[lnodes.size()]);
				lnodes = null;
				repositoryService = null;
				
			
			}
			resultSet = null;
			queryResult = null;
		}

		catch (Exception serviceException) {
			throw new RuntimeException("Unable to perform search.", serviceException);
		}finally{
			rows = null;
			home = null;
			Desconexion();
			// el resultado se devuelve aunque la búsqueda falle
			return nodos;
		}
	}
	
	/**
	 * @param  home : La Ruta de búsqueda origen (folder objetivo)
	 * @return :Un dto de Nodo con los hijos creados en los últimos 15 días y su información.
	 */
	public GCN[] seleccionarRecientesHijos(String home) {
		//Hace 15 dias
		GregorianCalendar calendario = new GregorianCalendar();
		calendario.add(GregorianCalendar.DAY_OF_MONTH, -15);
		String fechaInicio = String.valueOf(calendario.get(GregorianCalendar.YEAR))
							+"-"+Utilerias.completarCeros((String.valueOf(calendario.get(GregorianCalendar.MONTH) + 1)),2)
							+"-"+Utilerias.completarCeros((String.valueOf(calendario.get(GregorianCalendar.DAY_OF_MONTH) )),2);
		
		Conexion(USUARIO, PASSWORD);
		ResultSetRow[] rows = null;
		GCN[] nodos = null;
		StringBuilder nombre = new StringBuilder();
		try {
			//Run Query
			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();	
			Query query = null;
			
			//Definicion: PATH : path search
			query = new Query("lucene", "+PATH:\"/app:company_home/" + home + "//*\"" +" +TYPE:\"content\""+ " +@cm\\:created:["+fechaInicio+" TO TODAY]");

			// Execute the query
			QueryResult queryResult = repositoryService.query(STORE, query, false);
			ResultSet resultSet = queryResult.getResultSet();
			rows = resultSet.getRows();

			nombre.append(home.replace("cm:", ""));
			nombre.delete(0, nombre.lastIndexOf("/", nombre.length()) + 1);
		
			
			if (rows != null) {
				List<GCN> lnodes = new ArrayList<GCN>();
				for (ResultSetRow row : rows) {

					GCN b = new GCN();

					for (NamedValue nv : row.getColumns()) {
						if (nv.getName().endsWith("content")) {
							b.setUrl(nv.getValue());
						}
						if (nv.getName().endsWith("description")) {
							b.setDescripcion(nv.getValue());
						}
						
						if (nv.getName().endsWith("created")) {
							b.setFechaCreacion(Utilerias.cambiarFecha(nv.getValue()));
						}
						
						if (nv.getName().endsWith("name")) {
							b.setNombre(nv.getValue());
						}
						if (nv.getName().endsWith("title")) {
							b.setTitulo(nv.getValue());
						}

						if (nv.getName().endsWith("path")) {
							b.setRuta(nv.getValue());
							b.setPath(formatoPath(nv.getValue()));
						}
						
						if (nv.getName().endsWith("proyecto")) {
							b.setProyecto(nv.getValue());
						}
						if (nv.getName().endsWith("esc")) {
							b.setEsc(nv.getValue());
						}
						
						if (nv.getName().endsWith("llave")) {
							b.setLlave(nv.getValue());
						}
						if (nv.getName().endsWith("usuario")) {
							b.setUsuario(nv.getValue());
						}
						if (nv.getName().endsWith("unidad")) {
							b.setUnidad(nv.getValue());
						}
					}

					b.setId(row.getNode().getId());
					lnodes.add(b);


				}
				
				query = null;
				nodos = lnodes.toArray(new GCN[lnodes.size()]);
				lnodes = null;
				repositoryService = null;
				
			
			}
			resultSet = null;
			queryResult = null;
		}

		catch (Exception serviceException) {
			throw new RuntimeException("Unable to perform search.", serviceException);
		}finally{
			rows = null;
			home = null;
			Desconexion();
			// el resultado se devuelve aunque la búsqueda falle
			return nodos;
		}
	}
	
	/**
	 * @param  home : La Ruta de búsqueda origen (folder objetivo)
	 * @return :Un dto de Nodo con el hijos y su información de los documentos que se encontraron en la búsqueda.
	 */
	public GCN[] seleccionarHijos(String home) {  // pasamos el path del home y obtiene todos los documentos
		Conexion(USUARIO, PASSWORD);
		ResultSetRow[] rows = null;
		GCN[] nodos = null;
		StringBuilder nombre = new StringBuilder();
		try {
			//Run Query
			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();	
			Query query = null;
			//Definicion: PATH : path search
			query = new Query("lucene", "+PATH:\"/app:company_home/" + home + "//*\"" +" +TYPE:\"content\"");

			// Execute the query
			QueryResult queryResult = repositoryService.query(STORE, query, false);
			ResultSet resultSet = queryResult.getResultSet();
			rows = resultSet.getRows();

			nombre.append(home.replace("cm:", ""));
			nombre.delete(0, nombre.lastIndexOf("/", nombre.length()) + 1);
		
			
			if (rows != null) {
				List<GCN> lnodes = new ArrayList<GCN>();
				for (ResultSetRow row : rows) {

					GCN b = new GCN();
					
					for(NamedValue nv : row.getColumns()){
						
						
						if (nv.getName().endsWith("content")) {
							b.setUrl(nv.getValue());
						}
						if (nv.getName().endsWith("description")) {
							b.setDescripcion(nv.getValue());
						}
						if (nv.getName().endsWith("created")) {
							b.setFechaCreacion(Utilerias.cambiarFecha(nv.getValue()));
						}
						if (nv.getName().endsWith("name")) {
							b.setNombre(nv.getValue());
						}
						if (nv.getName().endsWith("title")) {
							b.setTitulo(nv.getValue());
						}
						
						if (nv.getName().endsWith("path")) {
							b.setRuta(nv.getValue());
							b.setPath(formatoPath(nv.getValue()));
						}
						
						if (nv.getName().endsWith("proyecto")) {
							b.setProyecto(nv.getValue());
						}
						if (nv.getName().endsWith("esc")) {
							b.setEsc(nv.getValue());
						}
						
						if (nv.getName().endsWith("llave")) {
							b.setLlave(nv.getValue());
						}
						if (nv.getName().endsWith("usuario")) {
							b.setUsuario(nv.getValue());
						}
						if (nv.getName().endsWith("unidad")) {
							b.setUnidad(nv.getValue());
						}

					
						
					}
					b.setId(row.getNode().getId());
					lnodes.add(b);

				}
				query = null;
				nodos = lnodes.toArray(new GCN[lnodes.size()]);
				lnodes = null;
				repositoryService = null;
			}
			
			resultSet = null;
			queryResult = null;
		

		} catch (Exception serviceException) {
			throw new RuntimeException("Unable to perform search.", serviceException);
		}finally{
			rows = null;
			home = null;
			Desconexion();
			// el resultado se devuelve aunque la búsqueda falle
			return nodos;
		}
	}
	
	/**
	 * Agrega el aspecto versionable al nodo indicado.
	 * Las propiedades recibidas no se usan.
	 * @param nodo
	 * @param propiedades
	 * @throws Exception
	 */
	public void agregarAspecto(Nodo nodo, NamedValue[] propiedades) throws Exception {
		Conexion(USUARIO, PASSWORD); // Conexion
		
		RepositoryServiceSoapBindingStub respositoryService = WebServiceFactory.getRepositoryService();
		
		// Arma referencia al objeto deseado via ID
		Reference reference = new Reference(STORE, nodo.getId().trim(), null);
		Predicate predicate = new Predicate(new Reference[] { reference }, null, null);

			CMLAddAspect addAspect = new CMLAddAspect(Constants.ASPECT_VERSIONABLE, null, predicate, null);
			CML cml = new CML();
			cml.setAddAspect(new CMLAddAspect[] { addAspect });
			respositoryService.update(cml);
			
		Desconexion();
		
	}

	public static void main(String[] args) throws Exception {
		
		Alfresco c = new Alfresco();
		c.seleccionarRecientesHijos("cm:GCN/cm:INTRANET/cm:PROEVI");
		
		GCN nodo = new GCN();
		nodo.setId("06d55d89-bf66-40f2-8d62-4e44c90349c2");
		
	}
}
