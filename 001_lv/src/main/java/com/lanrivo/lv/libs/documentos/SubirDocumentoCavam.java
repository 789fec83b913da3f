package com.lanrivo.lv.libs.documentos;

import com.lanrivo.lv.se.apps.cavam.OrdenTrabajoDigital;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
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

public class SubirDocumentoCavam extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
	OrdenTrabajoDigital orden = new OrdenTrabajoDigital();
	String rpe = null;
	Boolean guardado = false;
	String nomarchreal=null;//NOMBRE DEL ARCHIVO FISICO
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
		orden = new OrdenTrabajoDigital();
		rpe = null;
		nomarchreal = null;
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
				File archivo = new File( ruta_subida + "/" + nomarchreal.toUpperCase());				
				if(!dentroDeRutaSubida(archivo) || !archivo.exists()){ //VALIDAR QUE EL ARCHIVO HAYA SIDO CONSTRUIDO ANTES DE SEGUIR
				   writeFile("Error al subir archivo al servidor: "+ nomarchreal.toUpperCase());				   
				   response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);//EL CLIENTE SABE QUE NO SE GUARDO
				}else{
					//RENOMBRAR EL ARCHIVO CON EL NUMERO DE ORDEN
					File archivo2 = new File(ruta_subida+"/"+orden.getNumero().toString()+".PDF");
					if(!dentroDeRutaSubida(archivo2) || !archivo.renameTo(archivo2)){
					   writeFile("Error al renombrar el archivo");				   
					   response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);//EL CLIENTE SABE QUE NO SE GUARDO
					}else if(accion.equals("Insertar")){
						i = DocumentoDAO.getInstance().insertarDocumentoCavam(orden, rpe);	
						if(i<1){//VERIFICAR SI NO SE PUDO INSERTAR (EN EXITO i ES EL NUMERO DE OPERACIONES MARCADAS)
							writeFile("----------------------------------------------------------------------------------");					
							writeFile("Archivo no se pudo insertar en bd: "+ nomarchreal.toUpperCase());
							writeFile("Error de inserci\ufffdn #"+i.toString());
							writeFile("**** Informaci\ufffdn del Objeto ****");
							writeFile("claveProyecto:"+orden.getNumero());							
							writeFile("rpe:"+rpe);
							response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);//EL CLIENTE SABE QUE NO SE GUARDO
						}
					}else if(accion.equals("Actualizar")){
						i = DocumentoDAO.getInstance().actualizarDocumentoCavam(orden,rpe);
						if(i<1){//VERIFICAR SI NO SE PUDO actualizar (EN EXITO i ES EL NUMERO DE OPERACIONES MARCADAS)
							writeFile("----------------------------------------------------------------------------------");
							writeFile("Archivo no se pudo actualizar en bd: "+ nomarchreal.toUpperCase());
							writeFile("Error de Actualizaci\ufffdn #"+i.toString());
							writeFile("**** Informaci\ufffdn del Objeto ****");
							writeFile("claveProyecto:"+orden.getNumero());							
							writeFile("rpe:"+rpe);
							response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);//EL CLIENTE SABE QUE NO SE GUARDO
						}
					}else{
						DocumentoDAO.getInstance().eliminarArchivoServidor((orden.getNumero().toString())+".PDF", false);
					}
				}
			}
		}catch(Exception e) {
			writeFile("Error al ejecutar proceso principal, detalle:"+e.getMessage());			
			throw new ServletException("Error", e);//EL CLIENTE SABE QUE NO SE GUARDO
		}					
	}
	
	//VERIFICAR QUE EL ARCHIVO QUEDE DIRECTAMENTE DENTRO DEL DIRECTORIO DE SUBIDA
	private boolean dentroDeRutaSubida(File f) throws IOException{
		File padre = f.getCanonicalFile().getParentFile();
		return padre != null && padre.equals(new File(ruta_subida).getCanonicalFile());
	}
	
	private void actualizarParametros(FileItem item){
		String campo = item.getFieldName().trim();
		String valor = item.getString();
		try{
			if(campo.equals("accion")){
				accion = valor;						
			}else if(campo.equals("rpe")){
				rpe = valor;
			}else if(campo.equals("numeroOrden")){
				orden.setNumero(valor);
			}else if(campo.equals("nombreArchivo")){//NOMBRE FISICO DEL ARCHIVO
				nomarchreal=valor;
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
			File arch = new File(ruta_subida + "/" + nomarch);
			if(!arch.exists()){
	            arch.createNewFile();
			}
			//ESCRIBIR EN EL DISCO
			item.write(arch);	
			
		}catch(Exception e){
			writeFile("Error al construir el archivo, detalle:"+e.getMessage());
			//NO SE DEJA UN ARCHIVO VACIO QUE PASE POR EL SUBIDO
			new File(ruta_subida + "/" + new File(item.getName()).getName().toUpperCase()).delete();
		}
	}
}
