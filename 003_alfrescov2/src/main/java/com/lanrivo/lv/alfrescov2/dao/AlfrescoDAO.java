package com.lanrivo.lv.alfrescov2.dao;

import com.lanrivo.lv.alfrescov2.Parametro;
import com.lanrivo.lv.alfrescov2.Util;
import com.lanrivo.lv.alfrescov2.negocio.AlfrescoBO;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import org.alfresco.webservice.authentication.AuthenticationFault;
import org.alfresco.webservice.content.Content;
import org.alfresco.webservice.content.ContentFault;
import org.alfresco.webservice.content.ContentServiceSoapBindingStub;
import org.alfresco.webservice.repository.QueryResult;
import org.alfresco.webservice.repository.RepositoryFault;
import org.alfresco.webservice.repository.RepositoryServiceSoapBindingStub;
import org.alfresco.webservice.repository.UpdateResult;
import org.alfresco.webservice.types.CML;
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
import org.alfresco.webservice.util.Utils;
import org.alfresco.webservice.util.WebServiceFactory;

public class AlfrescoDAO {
	public static AlfrescoDAO instance = null;

//*************************************************************************************************************************
	/**
	 * Patron singleton 
	 * @return instance : objeto instance de la clase AlfrescoDAO
	 */
	public static AlfrescoDAO getInstance() {
		/*Creo instance si es primera vez, caso contrario retorna el instance que ya tiene informacion*/
		if (instance == null) {
			instance = new AlfrescoDAO();
		}
		return instance;
	}
//************************************************************************************************************************* 
	protected static final Store STORE = new Store("workspace",
			"SpacesStore");
//*************************************************************************************************************************	
	/**
	 * @param usuario : String Usuario de alfresco
	 * @param password : String Password del usuario de alfresco
	 */
	private void Conexion(String usuario, String password) {
		try {
			WebServiceFactory.setEndpointAddress(Util.getAlfrescoServer());
			AuthenticationUtils.startSession(usuario, password);
		} catch (AuthenticationFault e) {
			e.printStackTrace();
		}

	}
//*************************************************************************************************************************
	/**
	 * Desconexion de alfresco
	 */
	private void Desconexion() {
		AuthenticationUtils.endSession();
	}
//*************************************************************************************************************************
	/** Metodo para buscar el contenido especifico de un archivo
	 * En el metodo se encuentra la cadena de texto que es proporcionada como parametro y la busqueda es hecha en todo el arbol de directorios
	 * por debajo del path proporcionado como parametro
	 * @param homedir : String path desde donde sera buscado el contenido que se esta buscando
	 * @param parametros : List<String> Cadena de texto con el contenido especifico del documento que se esta buscando 
	 * @return resultado : ResultSet Resultado de la consulta es retornado como un objeto de tipo ResultSet
	 */
	public ResultSet busqueda(String homedir, List<String> parametros) {
		StringBuilder parametro = new StringBuilder("(");
		ResultSet resultado = null;

		// Conexion a Alfresco
		try {
			Conexion("componente", "<ALFRESCO_PASSWORD>");
			if (homedir.matches("")) {
				// Crea query
				for (String valor : parametros) {
					String cadena = escapaLucene(valor);
					parametro.append(new StringBuilder("(TEXT:").append(cadena).append("* OR ")
											   					.append("@cm\\:name:").append(cadena).append("* OR ")
											   					.append("@cm\\:title:").append(cadena).append("* OR ")
											   					.append("@cm\\:description:").append(cadena).append(" OR ")
											   					.append("@cm\\:author:").append(cadena).append(" OR ")
											   					.append("@cm\\:content=").append(cadena).append(" OR ")
											   					.append("ALL:").append(cadena).append(") AND").toString());
				}
			} else {
				// Crea query
				for (String valor : parametros) {
					String cadena = escapaLucene(valor);
					parametro.append(new StringBuilder("(TEXT:").append(cadena).append(" OR ")
															   .append("@cm\\:name:*").append(cadena).append("* OR ")
															   .append("@cm\\:title:*").append(cadena).append("* OR ")
															   .append("@cm\\:description:*").append(cadena).append("* OR ")
															   .append("@cm\\:author:").append(cadena).append(" OR ")
															   .append("@cm\\:content=").append(cadena).append(" OR ")
															   .append("ALL:").append(cadena).append(") AND").toString());
				}
			}
			
			parametros.clear();
			parametros = null;
			
			parametro.delete(parametro.lastIndexOf("AND", parametro.length()),parametro.length());  
			parametro.append(")");

			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();

			// Este objeto del tipo Query se inicializara con valor null
			Query query = null;
			// si se busca en todas las carpetas entonces path sera empty
			if (homedir.matches("")) {
				Reference reference = new Reference(STORE, null, "/app:company_home/cm:GCN");
				Predicate predicate = new Predicate(new Reference[] { reference }, null, null);
				Node[] nodles = repositoryService.get(predicate);
				query = new Query("lucene",
								  new StringBuilder("ID:\"workspace://SpacesStore/").append(nodles[0].getReference().getUuid())
								  												    .append("\" +")
								  												    .append(parametro.toString())
								  												    .append(" +TYPE:\"content\"").toString());
			}else{
				query = new Query("lucene",
						new StringBuilder("PATH:\"/app:company_home/").append(escapaRuta(homedir))
																	 .append("//*\" AND (")
																	 .append(parametro.toString())
																	 .append(")")
																	 .append(" +TYPE:\"content\"").toString()
						);				
			}
			
			QueryResult queryResult = repositoryService.query(STORE, query,
														      false);
			ResultSet resultSet = queryResult.getResultSet();
			
			query = null;
			repositoryService = null;
			queryResult = null;

			if (resultSet.getTotalRowCount() > 0) {
				resultado = resultSet;
			}
		} catch (Exception e) {
			
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo busqueda)- Exception error: ")
							.append(e.getMessage()).toString());
			
			
		} finally {
			parametro = null;
			homedir = null;
			Desconexion();
		}

		return resultado;

	}
//************************************************************************************************************************
	/** Metodo para buscar el contenido especifico de un archivo
	 * En el metodo se encuentra la cadena de texto es especifica por cada campo de la seccion metadatos propias de cada archivo.
	 * La busqueda es hecha en todo el arbol de directorios por debajo del path proporcionado como parametro
	 * @param homedir : String ruta domde se encuentra el documento en alfresco
	 * @param modelo : String modelo del documento
	 * @param listaParametro : List<Parametro> Lista de cada uno de los campos por los cuales se va a buscar un archivo
	 * @return resultado : ResultSet Resultado de la consulta es retornado como un objeto de tipo ResultSet
	 */
	public ResultSet busquedaLuceneEspecificaPorCampos(String homedir, String modelo,
													   List<Parametro> listaParametro) {

		ResultSet resultado = null;
		//Concatenar todos los campos con que se desea buscar a alfresco
		StringBuilder parametro = new StringBuilder("(");
		for (Parametro param : listaParametro) {
				parametro.append(new StringBuilder("+@\\{").append(modelo).append("\\}").append(param.getNombre())
															 .append(":")
															 .append(escapaLucene(param.getValor()))
															 .append("* AND ").toString());
		}
		if (!listaParametro.isEmpty()) {
			parametro.delete(parametro.lastIndexOf(" AND ", parametro.length()),parametro.length());
		}
		parametro.append(")");
		
		try {
			Conexion("componente", "<ALFRESCO_PASSWORD>");
			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();
			
			Query query = null;
			query = new Query("lucene",
						      new StringBuilder("PATH:\"/app:company_home/").append(escapaRuta(homedir))
																		   .append("//*\" AND (")
																		   .append(parametro.toString())
																		   .append(")")
																		   .append(" +TYPE:\"content\"").toString()
						      );				
			
			QueryResult queryResult = repositoryService.query(STORE,
					                                          query, false);
			ResultSet resultSet = queryResult.getResultSet();
			
			query = null;
			repositoryService = null;
			queryResult = null;

			if (resultSet.getTotalRowCount() > 0) {
				resultado = resultSet;
			} 
		} catch (Exception e) {
			
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo busquedaLuceneEspecificaPorCampos)- Exception error: ")
							.append(e.getMessage()).toString());
			
			
		} finally {
			parametro = null;
			homedir = null;
			Desconexion();
		}

		return resultado;

	}
//*************************************************************************************************************************
	/** Metodo para subir documentos a Alfresco
	 * @param statico : String ruta hasta la carpeta del documento en alfresco
	 * @param dinamico : String path relativo donde sera subido el archivo 
	 * @param tipoAlfresco : String tipo del documento dentro del modelo
	 * @param arrparam : Array de Parametro
	 * @return resultado : Reference En caso de ser exitoso se devuelve una nueva Reference con el ID del documento subido, en caso contrario un valor null
	 */
	public Reference subir(String statico, String dinamico, String tipoAlfresco,Parametro[] arrparam) {

		String path = null;
		Content rs = new Content();
		Reference resultado = null;
		try {
			
			Conexion("componente", "<ALFRESCO_PASSWORD>");
			//Se obtiene el path de todos los archivos del usuario
			path = new File(Util.ruta_subida).getCanonicalPath();
			
			Util.setParamValue(arrparam,"name", new String(Util.getParamValue(arrparam,"name").getBytes("ISO-8859-1"),"UTF-8")); 
			// El archivo se lee antes de crear el nodo: sin el no se crea un documento vacio
			byte[] archivo = Util.leerArchivo(new StringBuilder(path).append("/").append(Util.getParamValue(arrparam,"name").toUpperCase()).toString());
			if (archivo == null) {
				throw new IOException("No se pudo leer el archivo " + Util.getParamValue(arrparam,"name"));
			}

			RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();
			Reference reference = new Reference(STORE, null,
					new StringBuilder("/app:company_home").append(compruebaPath(formatoStore(statico),dinamico)).toString());
			Predicate predicate = new Predicate(new Reference[] { reference },
					null, null);
			Node[] nodles = repositoryService.get(predicate);

			// Se prepara la referencia de plataforma para la carga
			Store storeRef = new Store("workspace", "SpacesStore");
			ParentReference companyHomeParent = new ParentReference(storeRef,
					nodles[0].getReference().getUuid(), null,
					Constants.ASSOC_CONTAINS, null);

			// Creacion del nombre del nuevo documento
			companyHomeParent.setChildName(new StringBuilder("cm:").append(Util.getParamValue(arrparam,"name")).toString());
			NamedValue[] contentProps = new NamedValue[arrparam.length];
			
			
			int ind = 0;
			String modelo = Util.getParamValue(arrparam,"modelo").trim();
			for (Parametro p : arrparam) {
				if (p.getNombre().equals("name")) {
					contentProps[ind] = Utils.createNamedValue(Constants.PROP_NAME, p.getValor());
				} else if(p.getNombre().equals("title")){						
					contentProps[ind] = Utils.createNamedValue(Constants.PROP_TITLE, p.getValor());
				} else if(p.getNombre().equals("description")){						
					contentProps[ind] = Utils.createNamedValue(Constants.PROP_DESCRIPTION, p.getValor());
				} else {
					contentProps[ind] = Utils.createNamedValue(new StringBuilder(modelo).append(p.getNombre()).toString(), p.getValor());
				}					
				ind++;				
			}
			
			
			CMLCreate create = new CMLCreate("1", companyHomeParent, null,
					null, null, new StringBuilder(modelo).append(tipoAlfresco).toString(), contentProps);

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

			// Obtine la referencia subida
			Reference content = result[0].getDestination();

			// Para escribir el contenido del documento en plataforma		
			ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
			ContentFormat contentFormat = new ContentFormat("text/plain","UTF-8");

			rs = contentService.write(content, Constants.PROP_CONTENT, archivo, contentFormat);
			resultado = rs.getNode();					
			
		} catch (ContentFault e) {
						
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo subir)- ContentFault Error: ")
							.append(e.getMessage()).append(e.getMessage1()).toString());
			
			resultado = null;
		} catch (RemoteException e) {
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo subir)- RemoteException Error: ")
							.append(e.getMessage()).toString());
			
			resultado = null;
		} catch (IOException e) {			
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo subir)- IOException Error: ")
							.append(e.getMessage()).toString());
			
			resultado = null;
		} finally {
			dinamico = null;
			statico= null;
			path = null;			
			Desconexion();
		}
		return resultado;
	}
//******************************************************************************************************************
	/** Metodo para eliminar un documento de alfresco
	 * @param alfrescoID : String ID de alfresco del documento que se va a eliminar
	 * @return resultado : Integer Si es exitoso se devuelve 1 caso contrario se devuelve 0
	 */
	public Integer eliminarDocumento(String alfrescoID) {

		Integer resultado = 0;
		
		try {
			Conexion("componente", "<ALFRESCO_PASSWORD>");
			Reference reference = new Reference(STORE, alfrescoID, null);
			Predicate predicate = new Predicate(new Reference[] { reference }, null, null);
			CMLDelete delete = new CMLDelete(predicate);

			CML cml = new CML();
			cml.setDelete(new CMLDelete[] { delete });

			UpdateResult[] rs = WebServiceFactory.getRepositoryService().update(cml);

			if (rs != null) {
				resultado = 1;
			}
			
			rs = null;
			cml = null;
			delete = null;
			predicate = null;
			reference = null;

		} catch (ContentFault e) {
			
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo eliminarDocumento)- ContentFault Error: ")
							.append(e.getMessage()).append(e.getMessage1()).toString());
			
			
		} catch (RemoteException e) {
			
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo eliminarDocumento)- RemoteException Error: ")
							.append(e.getMessage()).toString());
			
		} finally {			
			Desconexion();
		}
		return resultado;
	}

//******************************************************************************************************************
	/** Metodo para cambiar el nombre de un documento de alfresco
	 * @param alfrescoID : String ID de alfresco del documento
	 * @param nombre : String nombre nuevo del documento
	 * @return resultado : String nombre que tenia el documento, en caso de no poder cambiarlo un valor null
	 */
	public String renombrarDocumento(String alfrescoID, String nombre) {

		String resultado = null;
		try {
			Conexion("componente", "<ALFRESCO_PASSWORD>");
			Predicate predicate = new Predicate(new Reference[] { new Reference(STORE, alfrescoID, null) }, null, null);
			for (NamedValue propiedad : WebServiceFactory.getRepositoryService().get(predicate)[0].getProperties()) {
				if (propiedad.getName().equals(Constants.PROP_NAME)) {
					resultado = propiedad.getValue();
				}
			}
			CML cml = new CML();
			cml.setUpdate(new CMLUpdate[] { new CMLUpdate(new NamedValue[] { Utils.createNamedValue(Constants.PROP_NAME, nombre) },
					predicate, null) });
			WebServiceFactory.getRepositoryService().update(cml);
		} catch (RemoteException e) {
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo renombrarDocumento)- RemoteException Error: ")
							.append(e.getMessage()).toString());
			resultado = null;
		} finally {
			Desconexion();
		}
		return resultado;
	}

//******************************************************************************************************************
	
	/** Metodo para eliminar un documento de alfresco
	 * @param homedir : String ruta domde se encuentra el documento en alfresco
	 * @param model : String modelo del documento
	 * @param lparam : Lista de campos por los cuales se va a buscar el documento de alfresco
	 * @return resultado : Integer Si es exitoso se devuelve 1 caso contrario se devuelve 0
	 */
	public Integer eliminarDocumento(String homedir, String model,List<Parametro> lparam) {
		Integer resultado = 0;
		try {
			ResultSet rs = AlfrescoBO.getInstance().busquedaPorCampos(homedir, model, lparam);
			Conexion("componente", "<ALFRESCO_PASSWORD>");
			ResultSetRow[] rows = rs.getRows();
			CMLDelete[] deleteCMLArray = new CMLDelete[rows.length];
			for (int index = 0; index < rows.length; index++) {

				ResultSetRow rsRow = rows[index];
				deleteCMLArray[index] = new CMLDelete(new Predicate(
						new Reference[] { new Reference(STORE, 
														rsRow.getNode().getId(), null) },
								null, null));
			}
			CML cml = new CML();
			cml.setDelete(deleteCMLArray);

			UpdateResult[] urs = WebServiceFactory.getRepositoryService().update(cml);

			if (urs != null) {
				resultado = 1;
			}

		} catch (ContentFault e) {
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo eliminarDocumento)- ContentFault Error: ")
							.append(e.getMessage()).append(e.getMessage1()).toString());
			
		} catch (RemoteException e) {
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo eliminarDocumento)- RemoteException Error: ")
							.append(e.getMessage()).toString());
			
		} finally {
			Desconexion();
		}
		return resultado;
	}

//*************************************************************************************************************************
	/** Metodo para obtener el URL de un documento de alfresco
	 * @param alfrescoID : String ID del documento de alfresco
	 * @return resultado : String URL del documento de alfresco
	 */
	public String getArchivoURL(String alfrescoID) {

		// La sesion se deja abierta porque el ticket forma parte del URL devuelto
		Conexion("componente", "<ALFRESCO_PASSWORD>");

		Content[] read = null;

		try {

			ContentServiceSoapBindingStub contentService = WebServiceFactory.getContentService();
			read = contentService
					.read(new Predicate(new Reference[] { new Reference(STORE,
							alfrescoID, null) }, STORE, null),
							Constants.PROP_CONTENT);
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo getArchivoURL)- Exception Error: ")
							.append(e.getMessage()).toString());
			// Sin contenido leido no hay URL
			return null;
		}
		
		String url = read[0].getUrl();
		url += "?ticket=" + AuthenticationUtils.getTicket();
		read = null;
		return url;
	}

//*************************************************************************************************************************
	/** Metodo para cambiar un path de / a /cm:
	 * @param path : String Path con el formato (Path/Path/Folder_Name)
	 * @return resultado : String Path con el formato (/cm:Path/cm:Path/cm:Folder_Name)
	 */
	private String formatoStore(String path){
		String result = null;	
		result = path.replace("/", "/cm:");
		path = null;		
		return result;
	}
//*************************************************************************************************************************
	/** Metodo para escapar los caracteres especiales de Lucene en un termino de busqueda
	 * @param valor : String termino de busqueda
	 * @return resultado : String termino con los caracteres especiales escapados
	 */
	private String escapaLucene(String valor) {
		if (valor == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : valor.toCharArray()) {
			if ("\\+-!():^[]\"{}~*?|&/".indexOf(c) != -1) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
//*************************************************************************************************************************
	/** Metodo para escapar un path que se coloca entre comillas en una consulta Lucene
	 * @param ruta : String path
	 * @return resultado : String path con comillas y diagonales invertidas escapadas
	 */
	private String escapaRuta(String ruta) {
		if (ruta == null) {
			return null;
		}
		return ruta.replace("\\", "\\\\").replace("\"", "\\\"");
	}
//*************************************************************************************************************************	
	/** Metodo para checar si un path existe, si no existe lo crea
	 * @param statico : String path estatico
	 * @param dinamico : String path relativo al del sistema
	 * @return resultado : String path destino
	 */
	private String compruebaPath(String statico , String dinamico) {

		String[] folders = dinamico.split("/");

		try {

			for (String path : folders) {
				if (!path.trim().matches("")) {
					creaPath(statico, path.trim());
					statico = new StringBuilder(statico).append("/cm:").append(path.trim()).toString();
				}
			}

		} catch (Exception e) {
			// Ante un error se devuelve el path construido hasta ese punto
		}
		finally{			
			dinamico = null;
			folders = null;
		}

		return statico;
	}
//********************************************************************************************************************************************
	/** Metodo para crear un path en alfresco
	 * @param statico : String Path con el formato (/cm:Path/cm:Path/cm:Folder_Name)
	 * @param dinamico : String Nombre de la carpeta a crear
	 */
	private void creaPath(String statico, String dinamico) {
		Reference space = null;
		RepositoryServiceSoapBindingStub repositoryService = WebServiceFactory.getRepositoryService();

		try {
			space = new Reference(STORE, null, new StringBuilder("/app:company_home").append(statico).append("/cm:").append(dinamico).toString());
			Predicate predicate = new Predicate(new Reference[] { space },STORE, null);
			Node[] nodeArray = repositoryService.get(predicate);
			space = nodeArray[0].getReference();

		} 
		catch (Exception e) {
			// La carpeta no existe, se crea
			try {

				ParentReference companyHome = new ParentReference(STORE, null, new StringBuilder("/app:company_home").append(statico).toString(),
						Constants.ASSOC_CONTAINS, null);
				companyHome.setChildName(Constants.createQNameString("http://www.alfresco.org/model/content/1.0", dinamico));
				NamedValue[] properties = new NamedValue[] { Utils.createNamedValue(Constants.PROP_NAME, dinamico) };
				CMLCreate create = new CMLCreate("1", companyHome, null, Constants.ASSOC_CONTAINS, null, Constants.TYPE_FOLDER, properties);
				CML cml = new CML();
				cml.setCreate(new CMLCreate[] { create });
				repositoryService.update(cml);
			} catch (RepositoryFault e1) {				
				Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo creaPath)- RepositoryFault Error: ")
								.append(e1.getMessage()).toString());
			} catch (RemoteException e2) {				
				Util.writeFile(new StringBuilder("AlfrescoDAO.java (Metodo creaPath)- RemoteException Error: ")
								.append(e2.getMessage()).toString());
			}
		}
	}

}
