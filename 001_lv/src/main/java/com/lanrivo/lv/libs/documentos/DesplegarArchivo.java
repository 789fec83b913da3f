package com.lanrivo.lv.libs.documentos;

import com.lanrivo.lv.libs.informix.Informix;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DesplegarArchivo extends HttpServlet implements Servlet{

	private Informix informix=new Informix("Documentos","Informix/Doctos");
	private ResultSet rs=null;
	String nombre=null;
	String instancia=null;
	String clave=null;
	String tabla=null;
	String llaves=null;
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		OutputStream out = null;
		try{
	        String extension = request.getParameter("ext");
	        if(extension.equals("DOC")){//MICROSOFT WORD
	        	response.setHeader("Content-disposition", "attachment; filename="+request.getParameter("nombre"));
	        	response.setContentType("application/msword");
	        }else if(extension.equals("TXT")){//TEXTO SIMPLE
	        	response.setContentType("text/plain");
	        }else if(extension.equals("PPS") || extension.equals("PPT") || extension.equals("PPSX")){//MICROSOFT POWERPOINT
	        	response.setHeader("Content-disposition", "attachment; filename="+request.getParameter("nombre"));
	        	response.setContentType("application/vnd.ms-powerpoint");
	        }else if(extension.equals("XLS") || extension.equals("XLSX")){//MICROSOFT EXCEL
	        	response.setHeader("Content-disposition", "attachment; filename="+request.getParameter("nombre"));
	        	response.setContentType("application/vnd.ms-excel");
	        }else if(extension.equals("JPEG") || extension.equals("JPG")){//IMAGEN JPG/JPEG
	        	response.setContentType("image/jpeg");
	        }else if(extension.equals("PNG")){//IMAGEN PNG
	        	response.setContentType("image/png");
	        }else if(extension.equals("GIF")){//IMAGEN GIF PUEDE SER ANIMADA
	        	response.setContentType("image/gif");
	        }else{//CUALQUIER OTRA EXTENSION SE ENVIA COMO PDF
	        	response.setContentType("application/pdf");
	        }	        
	        out  = response.getOutputStream();//INICIALIZADOR STREAM DE ARCHIVO
	        byte[] archivo=getArchivo(request);//BUSCAR ARCHIVO EN FUNCION DE LA PETICION
	        out.write(archivo, 0, archivo.length);//DESPLEGAR RESULTADO DIRECTAMENTE AL NAVEGADOR
		}catch(Exception e){
			throw new ServletException("Error",e);//SI EL ARCHIVO NO EXITE SE LANZA UNA EXCEPCION DE SERVLET
		}finally{
			if(out!=null){//SI EL STREAM SIGUE INICIALIZADO
				out.flush();//TERMINAR DE ENVIAR BINARIOS AL NAVEGADOR
				out.close();//LIBERAR STREAM
			}
		}		
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
		doGet(request,response);
	}
	
	//OBTENER ARCHIVO DE INFORMIX (UNA PETICION A LA VEZ: LA CONEXION Y LOS CAMPOS SON DE LA INSTANCIA)
	public synchronized byte[] getArchivo(HttpServletRequest request){
		byte[] archivo=null;
		try{
			//OBTENER PARAMETROS ENVIADOS EN EL HTTPREQUEST
			nombre=request.getParameter("nombre");
			instancia=request.getParameter("instancia");
			clave=request.getParameter("clave");
			tabla=request.getParameter("tabla");
			llaves=request.getParameter("llaves");
			
			//SEPARAR LLAVES EN UN ARREGLO PARA PROCESAR SU POSICION
			String[] par = llaves.split(",");
			switch(par.length){
				case 1://UN SOLO CAMPO LLAVE
					//CONSTRUIR STORE PARA JALAR EL ARCHIVO
					informix.setPreparaStore("stpdocget", "?,?,?,?,?");
					//AGREGAR LLAVES A LA BUSQUEDA DEL DOCUMENTO
					informix.modificarValStore(5,par[0]);
					break;
				case 2://DOS CAMPOS LLAVES
					informix.setPreparaStore("stpdocget", "?,?,?,?,?,?");
					informix.modificarValStore(5, par[0]);
					informix.modificarValStore(6, par[1]);
					break;
				case 3://TRES CAMPOS LLAVES
					informix.setPreparaStore("stpdocget", "?,?,?,?,?,?,?");
					informix.modificarValStore(5, par[0]);
					informix.modificarValStore(6, par[1]);
					informix.modificarValStore(7, par[2]);
					break;
				case 4://CUATRO CAMPOS LLAVES
					informix.setPreparaStore("stpdocget", "?,?,?,?,?,?,?,?");
					informix.modificarValStore(5, par[0]);
					informix.modificarValStore(6, par[1]);
					informix.modificarValStore(7, par[2]);
					informix.modificarValStore(8, par[3]);
					break;
			}
			//CARGAR INFORMACION DE LA GAVETA/SUBGAVETA AL QUE PERTENECE EL DOCUMENTO
			informix.modificarValStore(1, clave);
			informix.modificarValStore(2, instancia);
			informix.modificarValStore(3, tabla);
			informix.modificarValStore(4, nombre);
			//EJECUTAR STORE
			rs=informix.getStore();
			if(rs.next()){
				//JALAR LA INFORMACION BINARIA DE LA COLUMNA 9
				archivo=rs.getBytes(9);
			}
			rs.close();//CERRRAR CONSULTA
			rs=null;
		}catch(Exception e){
			e.printStackTrace();//IMPRIMIR PILA DE EXCEPCIONES
			throw new IllegalStateException("No se pudo leer el documento", e);//LA CAUSA LLEGA AL CLIENTE
		}finally{
			try{
				if(rs!=null) rs.close();//CERRAR CONSULTA TAMBIEN SI FALLO LA LECTURA
			}catch(Exception e){
				e.printStackTrace();
			}
			rs=null;
		}
		return archivo;//RETURN BYTE ARRAY DE DATOS DEL ARCHIVO.
	}
	
	//DESCONECTAR INFORMIX
	public void destroy(){
		try{
			informix.desconectarBD();//DESCONECTAR INFORMIX
			informix=null;//MATAR OBJETO
		}catch(Exception e){
			e.printStackTrace();//IMPRIMIR PILA DE EXCEPCIONES
		}
	}
}
