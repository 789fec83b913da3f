/*
 * Reads database and R/3 connection settings from two XML files in the execution directory and
 * keeps them in fields for the getters. servInformix parses servidor.xml, picks the informix or
 * oracle elements by the prefix of cuenta, and copies the child texts of the first element whose
 * first attribute equals cuenta. servR3 parses servR3.xml and copies the children of each servidor
 * element. Both methods catch and print every error, so a caller learns of a failure only through
 * getters that return null or earlier values.
 */
package com.lanrivo.lv.libs.bd;

import com.lanrivo.lv.libs.Utilerias;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class InfoServsXml 
{

	/**
	 * servidor through password, and ifxserver for informix accounts, are filled by servInformix;
	 * each stays null until a matching entry is read.
	 */
	private String servidor;
	private String puerto;
	private String bd;
	private String ifxserver;
	private String usuario;
	private String password;
	private String host;
	/**
	 * host through passR3 are filled only by servR3, from its own file.
	 */
	private String system;
    private String mandante;
    private String idioma;
    private String usR3;
    private String passR3;

	
	/**
	 * Método para obtener la información de los servidores de la cuenta correspondiente de informix u oracle.
	 */
	public void servInformix(String cuenta)
	{
		try 
		{
			// setFeature throws ParserConfigurationException when the parser lacks one of these
			// features; that ends in the Throwable catch, and nothing is read.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// no se resuelven entidades externas del archivo de configuración
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	
            // The file name is appended without a separator, so the prefix from getRutaEjecucion
            // must already end in one.
            Document doc = docBuilder.parse(Utilerias.getRutaEjecucion()+"servidor.xml");

            // normalize text representation
            doc.getDocumentElement().normalize();
            
            // nList stays null when cuenta starts with neither prefix; the loop's first call then
            // throws, the Throwable catch prints it, and no field changes.
            NodeList nList = null;
            
            // The prefix test ignores case but the attribute test below does not: for cuenta
            // "Informix_a" the informix elements are scanned, and only one whose first attribute
            // is exactly "Informix_a" matches.
            if(cuenta.toLowerCase().startsWith("informix"))
            	nList = doc.getElementsByTagName("informix");
            if(cuenta.toLowerCase().startsWith("oracle"))
            	nList = doc.getElementsByTagName("oracle");
            
                   
            for (int s = 0; s < nList.getLength(); s++) 
            {

                Node firstNode = nList.item(s);
                
            	if (firstNode.getNodeType() == Node.ELEMENT_NODE) 
            	{
            		Element firstElement = (Element)firstNode;
            		NamedNodeMap Nmp = firstElement.getAttributes();
            		// Only the first attribute in the map is compared, whatever its name; an
            		// element with no attributes makes item(0) null and the call throws.
            		if(Nmp.item(0).getNodeValue().equals(cuenta)){
            		
		                // getElementsByTagName searches all descendants, and item(0) takes the
		                // first in document order. A missing tag or an empty element gives null
		                // here or in the child list, and the exception stops the read with this
		                // entry's earlier fields already set.
		                NodeList servidorList = firstElement.getElementsByTagName("servidor");
		                Element servidorElement = (Element) servidorList.item(0);
		                NodeList textServList = servidorElement.getChildNodes();
		                // Because normalize merged adjacent text nodes, item(0) holds the whole
		                // text, and trim drops the whitespace around it.
		                servidor = textServList.item(0).getNodeValue().trim();
		                
		                NodeList puertoList = firstElement.getElementsByTagName("puerto");
		                Element puertoElement = (Element) puertoList.item(0);
		                NodeList textPtoList = puertoElement.getChildNodes();
		                puerto = textPtoList.item(0).getNodeValue().trim();
		                
		                NodeList bdList = firstElement.getElementsByTagName("bd");
		                Element bdElement = (Element) bdList.item(0);
		                NodeList textBdList = bdElement.getChildNodes();
		                bd = textBdList.item(0).getNodeValue().trim();
		             
		                // ifxserver is read only for informix accounts; for oracle it keeps its
		                // previous value.
		                if(cuenta.toLowerCase().startsWith("informix")){
		                	NodeList ifxSList = firstElement.getElementsByTagName("ifxserver");
			                Element ifxSElement = (Element) ifxSList.item(0);
			                NodeList textifxSList = ifxSElement.getChildNodes();
			                ifxserver = textifxSList.item(0).getNodeValue().trim();
		                }
		                
		                NodeList usList = firstElement.getElementsByTagName("usuario");
		                Element usElement = (Element) usList.item(0);
		                NodeList textUsList = usElement.getChildNodes();
		                usuario = textUsList.item(0).getNodeValue().trim();
		                
		                NodeList passList = firstElement.getElementsByTagName("password");
		                Element passElement = (Element) passList.item(0);
		                NodeList textPassList = passElement.getChildNodes();
		                password = textPassList.item(0).getNodeValue().trim();
		                // The first matching element wins; later elements with the same attribute
		                // are not read.
		                break;
            		}
            	}
            }
        } 
           catch (SAXParseException err) {
           // SAXParseException is caught before its superclass SAXException, as Java requires, and
           // reports the line and system id of the parse error.
           System.out.println ("** Parsing error" + ", line " 
                + err.getLineNumber () + ", uri " + err.getSystemId ());
           System.out.println(" " + err.getMessage ());

           }
        catch (SAXException e) {
           // getException returns the wrapped cause, if any, so the cause's trace is printed
           // instead of the wrapper's.
           Exception x = e.getException ();
           ((x == null) ? e : x).printStackTrace ();

         }
        catch (Throwable t) {
           // Any other failure, such as a missing file or a null from the lookups above, ends here
           // and is only printed.
           t.printStackTrace ();
         }
	}
	
	/**
	 * Metodo para obtener la información de los servidores r/3 
	 */
	
	public void servR3()
	{
		
		 try 
		 {
			 DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			 // no se resuelven entidades externas del archivo de configuración
			 docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			 docBuilderFactory.setExpandEntityReferences(false);
	         DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	
	         Document doc = docBuilder.parse(Utilerias.getRutaEjecucion()+"servR3.xml");
	
	         // normalize text representation
	         doc.getDocumentElement().normalize();
	         
	         // Unlike servInformix there is no filter or break: each servidor element is read in
	         // turn, so with two entries the fields end up holding the second one's values.
	         NodeList servidorList = doc.getElementsByTagName("servidor");
     
	         for (int s = 0; s < servidorList.getLength(); s++) 
	         {

	             Node firstNode = servidorList.item(s);
	             
	         	if (firstNode.getNodeType() == Node.ELEMENT_NODE) 
	         	{
	         		Element firstElement = (Element)firstNode;
	         			                
	                // Same extraction as in servInformix, taking the first descendant of each tag
	                // and its first child text, trimmed. A missing one throws and leaves the
	                // values from earlier tags or entries in place.
	                NodeList hostList = firstElement.getElementsByTagName("host");
	                Element hostElement = (Element) hostList.item(0);
	                NodeList textHostList = hostElement.getChildNodes();
	                host = textHostList.item(0).getNodeValue().trim();
	                
	                NodeList systemList = firstElement.getElementsByTagName("system");
	                Element systemElement = (Element) systemList.item(0);
	                NodeList textSystemList = systemElement.getChildNodes();
	                system = textSystemList.item(0).getNodeValue().trim();
	                
	                NodeList mndList = firstElement.getElementsByTagName("mandante");
	                Element mndElement = (Element)mndList.item(0);
	                NodeList textMndList = mndElement.getChildNodes();
	                mandante = textMndList.item(0).getNodeValue().trim();
	                
	                NodeList idSList = firstElement.getElementsByTagName("idioma");
	                Element idElement = (Element) idSList.item(0);
	                NodeList textidSList = idElement.getChildNodes();
	                idioma = textidSList.item(0).getNodeValue().trim();
	                
	                NodeList usList = firstElement.getElementsByTagName("usuario");
	                Element usElement = (Element) usList.item(0);
	                NodeList textUsList = usElement.getChildNodes();
	                usR3 = textUsList.item(0).getNodeValue().trim();
	                
	                NodeList passList = firstElement.getElementsByTagName("password");
	                Element passElement = (Element) passList.item(0);
	                NodeList textPassList = passElement.getChildNodes();
	                passR3 = textPassList.item(0).getNodeValue().trim();
	                
	         	}
	         }
		 }
		 
		 catch (SAXParseException err) {
	           System.out.println ("** Parsing error" + ", line " 
	                + err.getLineNumber () + ", uri " + err.getSystemId ());
	           System.out.println(" " + err.getMessage ());

	           }
	        catch (SAXException e) {
	           Exception x = e.getException ();
	           ((x == null) ? e : x).printStackTrace ();

	         }
	        catch (Throwable t) {
	           t.printStackTrace ();
	         }
	}
	
	/**
	 * The getters only return fields: call servInformix or servR3 first, otherwise each returns
	 * null.
	 */
	public String getServidor() {
		return servidor;
	}
	public String getPuerto() {
		return puerto;
	}
	public String getBd() {
		return bd;
	}
	public String getIfxserver() {
		return ifxserver;
	}
	public String getUsuario() {
		return usuario;
	}
	public String getPassword() {
		return password;
	}
	public String getHost() {
		return host;
	}
	public String getSystem() {
		return system;
	}
	public String getMandante() {
		return mandante;
	}

	public String getIdioma() {
		return idioma;
	}

	/**
	 * usR3 and passR3 come from the usuario and password tags of servR3.xml, separate from usuario
	 * and password of servidor.xml.
	 */
	public String getUsR3() {
		return usR3;
	}

	public String getPassR3() {
		return passR3;
	}
	
	
	
}
