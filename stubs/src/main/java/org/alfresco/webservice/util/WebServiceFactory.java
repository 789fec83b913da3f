/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2; los servicios trabajan sobre el
 * repositorio en disco de org.alfresco.webservice.util.Almacen.
 */
package org.alfresco.webservice.util;

import org.alfresco.webservice.authoring.AuthoringServiceSoapBindingStub;
import org.alfresco.webservice.content.ContentServiceSoapBindingStub;
import org.alfresco.webservice.repository.RepositoryServiceSoapBindingStub;

public class WebServiceFactory {
	private static String endpointAddress = "http://localhost:8080/alfresco/api";

	public static void setEndpointAddress(String address) {
		endpointAddress = address;
	}

	public static String getEndpointAddress() {
		return endpointAddress;
	}

	public static RepositoryServiceSoapBindingStub getRepositoryService() {
		return new RepositoryServiceSoapBindingStub();
	}

	public static ContentServiceSoapBindingStub getContentService() {
		return new ContentServiceSoapBindingStub();
	}

	public static AuthoringServiceSoapBindingStub getAuthoringService() {
		return new AuthoringServiceSoapBindingStub();
	}
}
