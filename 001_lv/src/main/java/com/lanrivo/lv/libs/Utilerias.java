package com.lanrivo.lv.libs;

import com.lanrivo.lv.libs.informix.Informix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Utilerias 
{	
	protected static final String urlerror;
	
	static{
		// Resolved once when the class loads, so every error-log write in this JVM goes to the
		// same file even if user.dir is changed later.
		urlerror = Utilerias.getRutaEjecucion()+"bitacora.err";
	}	
	
	/**
	 * Returns a directory prefix ending in a separator, so callers append a bare file name to it.
	 */
	public static String getRutaEjecucion()	{
		//Detecta si el programa se esta ejecutando desde c:\ o una ruta de U 
		//donde estan instaladas.
		if(System.getProperty("user.dir").contains("/datos")){
			return "/datos/home/libs/";
		}
		else{
			return "c:\\";
		}
	}
	
	public static String getArchivo(String archivo) throws IOException{
		BufferedReader linea = new BufferedReader(new InputStreamReader(new FileInputStream(archivo)));
		//Lee la primera linea del archivo
		return linea.readLine();			
	}
	
	//Funcion grabarArchivo
	public static void grabarArchivo(String archivo, String mensaje, boolean append){
		try{
			// Create file 
			File outputFile = new File(archivo);
			FileWriter out = new FileWriter(outputFile, append);
			out.write(mensaje +"\n");			    
			//Close the output stream
			out.close();
	    }
		catch (IOException io){
	    	// The file that failed cannot take its own error, so it goes to standard output.
	    	System.out.println(archivo + " grabarArchivo - "+io+":"+io.getMessage());
	    }
	}
	
	//Funcion grabarArchivo -- graba en la url pre-establecida
	public static void grabarArchivoError(String mensaje, boolean append){
		try{
			// Create file 
			File outputFile = new File(urlerror);
			FileWriter out = new FileWriter(outputFile, append);
			out.write(getToday()+" ");	        
			out.write(mensaje +"\n");			    
			//Close the output stream
			out.close();
	    }
		catch (IOException io){
	    	// The error log that failed cannot take its own error, so it goes to standard output.
	    	System.out.println(urlerror + " grabarArchivoError - "+io+":"+io.getMessage()+" - "+mensaje);
	    }
	}	
	
	public static String getUrl(){
		return urlerror;
	}	
	
	//Funcion getIpAddress
	public static String getIpAdress(){
	    // Stays empty when the local host cannot be resolved, so callers get "" rather than an
	    // exception.
	    String ip = "";
	    try {
	    	  InetAddress host = InetAddress.getLocalHost();
	    	  ip = host.getHostAddress();
	    } catch(Exception e) {
	      System.out.println(e);
	    }       
	    return ip;
	  }
	
	//Funcion getHostName
	public static String getHostName(){
	    String hostName = "";
	    try {
	    	  InetAddress host = InetAddress.getLocalHost();
	    	  hostName = host.getHostName();
	    } catch(Exception e) {
	      System.out.println(e);
	    }       
	    return hostName;
	  }	
	
	
	//Funcion Email que ejecuta los scripts para envío de Email
	public static void sendCorreo(String mensaje){
		try{
			// The list file is overwritten, not appended, so it holds only this message when the
			// command starts; exec does not wait for the process to finish.
			Utilerias.grabarArchivo("/datos/home/apps/lista", mensaje, false);
			String command = "/datos/home/apps/correo";
			Runtime r  = Runtime.getRuntime();
      		Process p = r.exec(command);
		}
		catch (Exception e){
			Utilerias.grabarArchivoError(" sendCorreo - "+e+":"+e.getMessage(), true);
		}
	}	
	
	//Obtiene la fecha de ultima actualizacion de la funcion indicada
	public static String getUltimaAct(String nomfunc){
		Informix q1 = new Informix("");
		String ultima = "";
		ResultSet rs = null;
		// Any failure, including an empty result where next() returns false, leaves the empty
		// string as the result; the connection is closed in finally either way.
		try{
			q1.setPreparaStore("stpfecactrfc","?");
			q1.modificarValStore(1,nomfunc);
			rs = q1.getStore();
			rs.next();
			ultima = rs.getString(1);
			rs.close();
		}
		catch(Exception e){
			//En caso de error se regresa la cadena vacia
		}
		finally{
			q1.desconectarBD();
			q1 = null;
			rs = null;
		}
		return ultima;
	}
	
	//Obtiene la fecha de ultima actualizacion de los avisos de orden
	public static String getUltimaActAvisoOrden(){
		Informix q1 = new Informix("");
		String ultima = "";
		ResultSet rs = null;
		try{
			q1.setPreparaStore("stpfecactrfcavisoorden","");			
			rs = q1.getStore();
			rs.next();
			ultima = rs.getString(1);
			rs.close();
		}
		catch(Exception e){
			//En caso de error se regresa la cadena vacia
		}
		finally{
			q1.desconectarBD();
			q1 = null;
			rs = null;
		}
		return ultima;
	}
	
	//Funcion para obtener la fecha de hoy YYYYMMDD
	public static String crearFecha(){
		GregorianCalendar calendario  = new GregorianCalendar();
		// Month is zero-based in Calendar, hence +1; month and day are padded to two digits, so
		// the result is always YYYYMMDD.
		return (String.valueOf(calendario.get(GregorianCalendar.YEAR))+completarCeros(String.valueOf((calendario.get(GregorianCalendar.MONTH)+1)),2)+completarCeros(String.valueOf(calendario.get(GregorianCalendar.DAY_OF_MONTH)),2));		
	}	
	
	public static String crearFecha(Integer dias){
		GregorianCalendar calendario  = new GregorianCalendar();
		// A negative count moves back; the calendar rolls across month and year ends.
		calendario.add(Calendar.DAY_OF_MONTH, dias);//Se le agrega los dias
		return (String.valueOf(calendario.get(GregorianCalendar.YEAR))+completarCeros(String.valueOf((calendario.get(GregorianCalendar.MONTH)+1)),2)+completarCeros(String.valueOf(calendario.get(GregorianCalendar.DAY_OF_MONTH)),2));		
	}		
	
	public static String getToday(){
		GregorianCalendar fecha  = new GregorianCalendar();		
		// Result is DD.MM.YYYY HH:MM:SS:mmm; milliseconds are padded only to two digits, so 7 ms
		// gives "07" and 123 ms stays "123".
		return completarCeros(String.valueOf(fecha.get(GregorianCalendar.DAY_OF_MONTH)),2)+"."+
				              completarCeros(String.valueOf(fecha.get(GregorianCalendar.MONTH)+1),2)+"."+
				              fecha.get(GregorianCalendar.YEAR)+
				              " "+
				              completarCeros(String.valueOf(fecha.get(GregorianCalendar.HOUR_OF_DAY)),2)+":"+
				              completarCeros(String.valueOf(fecha.get(GregorianCalendar.MINUTE)),2)+":"+
				              completarCeros(String.valueOf(fecha.get(GregorianCalendar.SECOND)),2)+":"+
				              completarCeros(String.valueOf(fecha.get(GregorianCalendar.MILLISECOND)),2);
	}
	
	//Obtener fecha DD/MM/YYYY como cadena "DIA, DD DE MES DE YYYY"
	public static String getFechaReporte(String fecha){
		
		if(fecha.equals("")){ return "";}
		SimpleDateFormat formateador = new SimpleDateFormat("EEEE',' dd 'de' MMMM 'de' yyyy", new Locale("es","ES"));
		// Fixed positions require DD/MM/YYYY; the month is lowered by one because Calendar months
		// start at zero.
		int dia = Integer.parseInt(fecha.substring(0,2)), mes = (Integer.parseInt(fecha.substring(3,5))-1), anio = Integer.parseInt(fecha.substring(6,10));
		return formateador.format(new GregorianCalendar(anio,mes,dia).getTime()).toUpperCase();
	}
	
	//Obtener fecha y Hora
	public static String getFechaReporteHora(String fecha){		
		if(fecha.equals("")){ return "";}
		SimpleDateFormat formateador = new SimpleDateFormat("EEEE',' dd 'de' MMMM 'de' yyyy HH:mm:ss", new Locale("es","ES"));
		// Positions 11-19 require the time as HH:MM:SS after one separator, e.g. "DD/MM/YYYY
		// HH:MM:SS".
		int dia = Integer.parseInt(fecha.substring(0,2)), mes = (Integer.parseInt(fecha.substring(3,5))-1), anio = Integer.parseInt(fecha.substring(6,10)),		
			hora = Integer.parseInt(fecha.substring(11,13)), minuto = Integer.parseInt(fecha.substring(14,16)), segundo = Integer.parseInt(fecha.substring(17,19));
		return formateador.format(new GregorianCalendar(anio,mes,dia,hora,minuto,segundo).getTime()).toUpperCase();
	}
	
	
	
	public static String[] getFecha(){
		Calendar cal = new GregorianCalendar();
		String[] array = new String[8];
		String year = String.valueOf(cal.get(Calendar.YEAR)),
			   month = completarCeros(String.valueOf((cal.get(Calendar.MONTH)+1)),2),
			   day = completarCeros(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),2),
			   hour12 = completarCeros(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)),2), //HOUR-12HRS HOUR_OF_DAY-24HRS
			   minutes = completarCeros(String.valueOf(cal.get(Calendar.MINUTE)),2),
			   seconds = completarCeros(String.valueOf(cal.get(Calendar.SECOND)),2),
			   millis = completarCeros(String.valueOf(cal.get(Calendar.MILLISECOND)),5),
			   ultimo = String.valueOf(cal.getActualMaximum(Calendar.DAY_OF_MONTH));		
		array[0] = year;		
		array[1] = month;
		array[2] = day;
		array[3] = hour12;
		array[4] = minutes;
		array[5] = seconds;
		array[6] = millis;
		array[7] = ultimo;		
	    return array;
	}
	
	//Obtener fecha DD/MM/YYYY
	public static String cambiarFecha(String fecha){
		// Input is YYYY-MM-DD; the all-zero date maps to an empty string instead of "00/00/0000".
		if (!fecha.equals("0000-00-00")) {
			return (fecha.substring(8,10)+"/"+fecha.substring(5, 7)+"/"+fecha.substring(0,4));
		}else {
			return "";
		}
	}
	
	//Obtener el DD/MM/YYYY de una fecha DATE
	public static String cambiarFecha(Date fecha){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		return dateFormat.format(fecha);
	}

	
	
	//Obtener la fecha como semana   YYYYWW
	public static String getSemana(){
		GregorianCalendar calendario = new GregorianCalendar();		
		//Cuando la semana cae en dos semanas, la semana será determinada a quedarse en la semana nueva
		calendario.setMinimalDaysInFirstWeek(4);
		//El primero dia de la semana será lunes
		calendario.setFirstDayOfWeek(Calendar.MONDAY);
		// Result is the year of the week followed by the week padded to two digits, e.g. week 5 gives YYYY05.
		return (calendario.getWeekYear() + completarCeros(String.valueOf((calendario.get(GregorianCalendar.WEEK_OF_YEAR))),2));
	}	
	
	//Obtener la fecha YYYYWW a partir de un dato introducido DD/MM/YYYY
	public static String getSemana(String fecha){
		int dia = Integer.parseInt(fecha.substring(0,2)), mes = (Integer.parseInt(fecha.substring(3,5))-1), anio = Integer.parseInt(fecha.substring(6,10));
		GregorianCalendar calendario = new GregorianCalendar(anio, mes , dia);
		//Cuando la semana cae en dos semanas, la semana será determinada a quedarse en la semana nueva
		calendario.setMinimalDaysInFirstWeek(4);
		//El primero dia de la semana será lunes
		calendario.setFirstDayOfWeek(Calendar.MONDAY);		
		return (calendario.getWeekYear() + completarCeros(String.valueOf((calendario.get(GregorianCalendar.WEEK_OF_YEAR))),2));
		
		
	}
	
	public static String getSemana(String anio, String semanaini) {
		// "default" skips parsing; any other value must be numeric and within 0-53, and it is
		// appended unpadded, so "7" yields YYYY7.
		if((!(semanaini.equals("default"))) && (Integer.parseInt(semanaini) > 53 || Integer.parseInt(semanaini) < 0)){	
			return "Error de Semana";
		}
		GregorianCalendar calendario = new GregorianCalendar();
		StringBuilder sem = new StringBuilder("");
				
		if(!anio.equals(String.valueOf(calendario.get(GregorianCalendar.YEAR)))){
			sem.append(anio);
		}
		else{
			sem.append(String.valueOf(calendario.get(GregorianCalendar.YEAR)));
		}		
					
		if(!semanaini.equals("default")){
			sem.append(semanaini);
		}else{
			// Default goes back twelve weeks from the current week: week 5 gives (anio-1) and the
			// week twelve back in that year (45 in a 52-week year), week 20 gives anio+"08".
			if(calendario.get(GregorianCalendar.WEEK_OF_YEAR) < 12){
				sem.delete(0, sem.length());				
				sem.append((Integer.parseInt(anio)-1));
				calendario.add(GregorianCalendar.WEEK_OF_YEAR, -12);
				sem.append(completarCeros(String.valueOf(calendario.get(GregorianCalendar.WEEK_OF_YEAR)),2));
			}
			else{
				sem.append(completarCeros(String.valueOf((calendario.get(GregorianCalendar.WEEK_OF_YEAR)-12)),2));
			}
		}
		return sem.toString();
	}
	
	public static List<String> obtenerRangoSemana(){
		List<String> listaFecha = new ArrayList<String>();		
		GregorianCalendar calendario = new GregorianCalendar();
		
		calendario.setMinimalDaysInFirstWeek(4);
		calendario.setFirstDayOfWeek(Calendar.MONDAY);
		// DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so a Wednesday (4) gives -2 and lands on
		// Monday, and a Sunday goes back 6; adding 6 then reaches Sunday.
		int dias = -(calendario.get(GregorianCalendar.DAY_OF_WEEK) - calendario.getFirstDayOfWeek());
		if(dias > 0) dias -= 7;
		calendario.add(Calendar.DAY_OF_MONTH, dias);
		listaFecha.add(completarCeros(String.valueOf(calendario.get(GregorianCalendar.DAY_OF_MONTH)),2)+ "/" +completarCeros(String.valueOf(calendario.get(GregorianCalendar.MONTH)+1),2)+ "/" +String.valueOf(calendario.get(GregorianCalendar.YEAR)));
		calendario.add(Calendar.DAY_OF_MONTH, 6);
		listaFecha.add(completarCeros(String.valueOf(calendario.get(GregorianCalendar.DAY_OF_MONTH)),2)+ "/" +completarCeros(String.valueOf(calendario.get(GregorianCalendar.MONTH)+1),2)+ "/" +String.valueOf(calendario.get(GregorianCalendar.YEAR)));

		return listaFecha;	
	}

	//Obtener la fecha como mes   YYYYMM
	public static String getMes(){
		GregorianCalendar calendario = new GregorianCalendar();				
		return (calendario.get(GregorianCalendar.YEAR) + completarCeros(String.valueOf((calendario.get(GregorianCalendar.MONTH)+1)), 2));
	}
	
	public static String getMes(String anio, String mesini) {
		// "default" skips parsing; any other value must be numeric and within 0-12, and it is
		// appended unpadded.
		if((!(mesini.equals("default"))) && (Integer.parseInt(mesini) > 12 || Integer.parseInt(mesini) < 0)){	
			return "Error de Mes";
		}
		GregorianCalendar calendario = new GregorianCalendar();
		StringBuilder mes = new StringBuilder("");
				
		if(!anio.equals(String.valueOf(calendario.get(GregorianCalendar.YEAR)))){
			mes.append(anio);
		}
		else{
			mes.append(String.valueOf(calendario.get(GregorianCalendar.YEAR)));
		}		
					
		if(!mesini.equals("default")){
			mes.append(mesini);
		}else{
			// Default for months 1-11 is the same month in the previous year, e.g. March gives
			// (anio-1)+"03"; December gives anio+"01".
			if((calendario.get(GregorianCalendar.MONTH)+1) < 12){
				mes.delete(0, mes.length());				
				mes.append((Integer.parseInt(anio)-1));
				mes.append(completarCeros(String.valueOf(((calendario.get(GregorianCalendar.MONTH)+1))),2));
			}
			else{
				mes.append("01");
			}
		}
		return mes.toString();
	}
	
	public static Long getDiferenciaDia(Date fecha, Date fecha2){
		Long dif = fecha.getTime() - fecha2.getTime();
		// Integer division truncates toward zero: 36 hours gives 1 and -36 hours gives -1;
		// positive when fecha is after fecha2.
		return (dif / (1000*60*60*24));//Milisegundos * Segundos * Min * Horas
	}
	
	/**
	 * Drops only leading '0' characters: "0102" gives "102", and "000" gives "".
	 */
	public static String quitarCeros(String cadena){
		String c = "";
		boolean x = false;
		for (int i =0; i < cadena.length(); i++){
			if((cadena.charAt(i) != '0') || x){
				c = c + cadena.charAt(i);
				x = true;
			}
		}
		return c;
	}
	
	//Completa el tamaño de la cadena indicando la cantidad de caracteres o numeros necesitaos
	public static String completarCeros(String cadena, int longitud){
		String x = "";
		if( cadena.length() < longitud ){
			x = cadena;
			for (int i = cadena.length(); i < longitud; i++)
				x = 0 + x;
			return x;
		}
		return cadena;
	}
	
	//Valida el tipo de valor que se mande como resultado de un query
	public static String getValor(String _v){
		// Null from a result column becomes "", and other values lose surrounding whitespace.
		if(_v!=null){
			return _v.trim();
		}
		else{
			return "";
		}
	}
	
	//Funcion para enviar EMAILS
	public int enviarEmail(String correoDe,String correoPara,List<String> correoCopia,String asunto,String contenido){
		int envio = 0;
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", "smtp-relevo.example");
		props.setProperty("mail.user", "");
		props.setProperty("mail.password", "");
		Session mailSession = Session.getInstance(props, null);
		Transport transport = null;
		try {
			transport = mailSession.getTransport();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			envio = -1;
		}
		
		
		
		MimeMessage message = new MimeMessage(mailSession);
		try{
			message.setSubject(asunto);
			message.setContent(contenido, "text/plain; charset=ISO-8859-1");
			message.setFrom(new InternetAddress(correoDe));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(correoPara));
			// Every CC address is parsed here, so one malformed entry sets the result to -1.
			if(correoCopia.size()>=1){
				for(int i=0; i < correoCopia.size(); i++){
					message.addRecipient(Message.RecipientType.CC, new InternetAddress(correoCopia.get(i)));
				}				
			}
		} catch (MessagingException e1) {
			e1.printStackTrace();
			envio = -1;
		}
		
		// Transport a través del protocolo smtp
		
		
		
		try {
			transport.connect();
			Transport.send(message, message.getAllRecipients());
			transport.close();
			// Returns 1 only after a successful send; 0 if nothing succeeded.
			envio = 1;
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		
		return envio;
	}
	
	
	/** 
	 * @param correoDe - Direccion de correo de donde se envia
	 * @param correoPara - Direccion de correo al cual se envia
	 * @param correoCopia - Direcciones de correo al cual se envia copia.
	 * @param correoBcc - Direcciones de correo al cual se envia copia pero son administrativos (los demas no sabran que lo recibieron)
	 * @param asunto - Asunto del correo
	 * @param contenido - Contenido del correo
	 * @param tipoCorreo - False es para relaciones y modulos y True es para avisos
	 * @return Envio: Bloque para saber si se envio o no el correo
	 * @throws MessagingException - Error en el metodo de envio
	 */
	public int enviarEmailHTML(String correoDe,String correoPara,List<String> correoCopia,List<String> correoBcc,String asunto,String contenido, boolean tipoCorreo) throws MessagingException{
		int envio = 0;
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		
		//servidor = -> false es cuando es un correo comun (como de relaciones) | true es cuando es un correo por avisos
		if(tipoCorreo){
			props.setProperty("mail.host", "smtp-avisos.example");
		}
		else{
			props.setProperty("mail.host", "smtp-relevo.example");
		}
		props.setProperty("mail.user", "");
		props.setProperty("mail.password", "");
		Session mailSession = Session.getInstance(props, null);
		MimeMessage message = new MimeMessage(mailSession);
		Transport transport = null;
	
		try{
			transport = mailSession.getTransport();
			message.setSubject(asunto);
			// Content is declared as ISO-8859-1, so the text should only contain characters in
			// that set.
			message.setContent(contenido, "text/html; charset=ISO-8859-1");
			message.setFrom(new InternetAddress(correoDe));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(correoPara));
			// BCC recipients are included in getAllRecipients, so they receive the message without
			// appearing in the headers.
			if(correoBcc.size()>=1){
				for(int i=0; i < correoBcc.size(); i++){
					message.addRecipient(Message.RecipientType.BCC, new InternetAddress(correoBcc.get(i)));
				}				
			}
			if(correoCopia.size()>=1){
				for(int i=0; i < correoCopia.size(); i++){
					message.addRecipient(Message.RecipientType.CC, new InternetAddress(correoCopia.get(i)));
				}				
			}
	        transport.close();
			transport.connect();
			Transport.send(message, message.getAllRecipients());
			// 1 means sent and -1 means a MessagingException was caught; an exception thrown while
			// closing in finally propagates to the caller.
			envio = 1;
		} catch (MessagingException e) {
			e.printStackTrace();
			envio = -1;
		} finally{
			transport.close();//Cierra la conexion del transport
			transport=null;
			message=null;//Destruye el objeto message
			mailSession=null;//Destruye el objeto mailSession
		}
		return envio;
	}
}
