package com.lanrivo.lv.libs.documentos;

import com.lanrivo.lv.Empleado;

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

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class SubirDocumento extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
	Documento documento = new Documento();
	Empleado emp = new Empleado();
	Boolean guardado = false;
	String accion = null;//INDICA LA ACCION A REALIZAR (INSERTAR/ACTUALIZAR)
	static String path = "/datos/opt/jboss-eap-5.1/jboss-as/server/jbosspr/deploy/weborb.war/apps/doctostmp";//ruta de respaldos log 	
	String ruta_subida = path+"/sub";//ruta para almacenar 
	
    //METODO USADO PARA ESCRIBIR BITACORA DE ERRORES EN CASO DE DATOS FALTANTES EN BD AL SUBIR ARCHIVOS
    public static void writeFile(String linea){
    	PrintWriter pw=null;
		DateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy H:m:s");
		try{
			pw = new PrintWriter (new FileWriter(new File(path+"/upload.log"),true));		
			pw.println(formatter.format (new Date ())+" :"+linea);
			pw.close();
		}catch(IOException e){
			e.printStackTrace();
		}
    }

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);	

	}

	// Los campos guardan los datos de una peticion: se atiende una a la vez y cada una empieza sin los de la anterior
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		documento = new Documento();
		emp = new Empleado();
		accion = null;
		try {
			//VERIFICAR QUE SEA BINARIOS via multipart/form-data
			boolean esMultiPart = ServletFileUpload.isMultipartContent(request);
			//SI SON BINARIOS
			if (esMultiPart) {
				FileItemFactory factory = new DiskFileItemFactory(); 		
				ServletFileUpload upload = new ServletFileUpload(factory);
				
				List items = upload.parseRequest(request);
				//CAPTURAR PARAMETROS DEL MULTIPART/FORM DATA
				Iterator iteractor = items.iterator();
				//VERIFICAR SI SON ARCHIVOS O PARAMETROS
				while (iteractor.hasNext()) {
				    FileItem item = (FileItem) iteractor.next();
				    //VERIFICAR SI SON PARAMETROS
				    if (item.isFormField()) {					    			    	
				    	//ACTUALIZAR INFORMACION DEL OBJETO
				    	actualizarParametros(item);				    					    
				    }
				    //VERIFICAR SI SON ARCHIVOS
				    else{
				    	//ACTUALIZAR ARCHIVOS EN SERVIDOR DE APLICACION
				    	actualizarArchivo(item);				    	
				    }
				}
				//CAPTURAR RESULTADO DE LA OPERACION SOBRE LA BASE DE DATOS
				Integer i = 0;
				File archivo = new File( ruta_subida + "/" + documento.getNombreArchivo().toUpperCase());
				
				if(!archivo.exists()){ //VALIDAR QUE EL ARCHIVO HAYA SIDO CONSTRUIDO ANTES DE SEGUIR
				   writeFile("Error al subir archivo al servidor: "+ documento.getNombreArchivo());				   
				   response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);//EL CLIENTE SABE QUE NO SE GUARDO
				}else if(accion.equals("Insertar")){
					i = DocumentoDAO.getInstance().insertarDocumento(documento);	
					if(i!=1){//VERIFICAR SI NO SE PUDO INSERTAR
						writeFile("----------------------------------------------------------------------------------");					
						writeFile("Archivo no se pudo insertar en bd: "+ documento.getNombreArchivo());
						writeFile("Error de inserci\ufffdn #"+i.toString());
						writeFile("**** Informaci\ufffdn del Objeto ****");
						writeFile("claveProyecto:"+documento.getClaveProyecto());
						writeFile("instancia:"+documento.getInstancia());
						writeFile("tabla:"+documento.getTabla());
						writeFile("nombreArchivo:"+documento.getNombreArchivo());
						writeFile("tipoDocumento:"+documento.getTipoDocumento());
						if(documento.getCreador()!=null)
							writeFile("rpe:"+documento.getCreador().getRpe());
						else
							writeFile("rpe:null");
						writeFile("camposLlave:"+documento.getCamposLlave().size());
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);//EL CLIENTE SABE QUE NO SE GUARDO
					}
				}else if(accion.equals("Actualizar")){
					i = DocumentoDAO.getInstance().actualizarDocumento(documento);
					if(i!=1){//VERIFICAR SI NO SE PUDO actualizar
						writeFile("----------------------------------------------------------------------------------");
						writeFile("Archivo no se pudo actualizar en bd: "+ documento.getNombreArchivo());
						writeFile("Error de actualizaci\ufffdn #"+i.toString());
						writeFile("*** Informaci\ufffdn del Objeto ***");
						writeFile("claveProyecto:"+documento.getClaveProyecto());
						writeFile("instancia:"+documento.getInstancia());
						writeFile("tabla:"+documento.getTabla());
						writeFile("nombreArchivo:"+documento.getNombreArchivo());
						writeFile("tipoDocumento:"+documento.getTipoDocumento());
						if(documento.getCreador()!=null)
							writeFile("rpe:"+documento.getCreador().getRpe());
						else
							writeFile("rpe:null");
						writeFile("camposLlave:"+documento.getCamposLlave().toString());
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);//EL CLIENTE SABE QUE NO SE GUARDO
					}
				}else{
					DocumentoDAO.getInstance().eliminarArchivoServidor(documento.getNombreArchivo().toUpperCase(), false);
					writeFile("Acci\ufffdn no definida (INSERTAR/ACTUALIZAR) archivo eliminado:"+ documento.getNombreArchivo());
				}
			}
		}catch(Exception e) {
			writeFile("Error al ejecutar proceso principal, detalle:"+e.getMessage());			
			throw new ServletException("Error", e);//EL CLIENTE SABE QUE NO SE GUARDO
		}					
	}
	
	private void actualizarParametros(FileItem item){
		String campo = item.getFieldName().trim();
		String valor = item.getString();
		try{
			if(campo.equals("accion")){
				accion = valor;						
			}else if(campo.equals("claveProyecto")){
				documento.setClaveProyecto(valor);
			}else if(campo.equals("instancia")){
				documento.setInstancia(valor);
			}else if(campo.equals("tabla")){
				documento.setTabla(valor);				
			}else if(campo.equals("nombreArchivo")){
				documento.setNombreArchivo(valor);				
			}else if(campo.equals("tipoDocumento")){
				documento.setTipoDocumento(valor);				
			}else if(campo.equals("rpe")){
				emp.setRpe(valor);
				documento.setCreador(emp);
				documento.setModifico(emp);
			}else if(campo.equals("camposLlave")){
				List<String> llaves = Arrays.asList(valor.split(",")); 				
				documento.setCamposLlave(llaves);
			}	
		}catch(Exception e){
			writeFile("Error al obtener par\ufffdmetros, detalle:"+e.getMessage());
		}
	}
	
	private void actualizarArchivo(FileItem item){
		try{
			//CAPTURAR NOMBRE DEL ARCHIVO (SIN RUTA PARA NO SALIR DEL DIRECTORIO DE SUBIDA)
			String nomarch = new File(item.getName()).getName().toUpperCase();		
			//OBTENER ARCHIVO SUBIDO
			File archivo = new File(ruta_subida + "/" + nomarch);
			if(!archivo.exists()){
	            archivo.createNewFile();
			}
			//ESCRIBIR EN EL DISCO
			item.write(archivo);	
			
		}catch(Exception e){
			writeFile("Error al construir el archivo, detalle:"+e.getMessage());
			//NO SE DEJA UN ARCHIVO A MEDIAS O ANTERIOR QUE PASE POR EL SUBIDO
			new File(ruta_subida + "/" + new File(item.getName()).getName().toUpperCase()).delete();
		}
	}
}
