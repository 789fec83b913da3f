/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.content;

import java.rmi.RemoteException;

import org.alfresco.webservice.types.ContentFormat;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Reference;

public class ContentServiceSoapBindingStub {

	public Content write(Reference node, String property, byte[] content, ContentFormat format) throws RemoteException {
		throw new ContentFault("Repositorio no disponible");
	}

	public Content[] read(Predicate items, String property) throws RemoteException {
		throw new ContentFault("Repositorio no disponible");
	}
}
