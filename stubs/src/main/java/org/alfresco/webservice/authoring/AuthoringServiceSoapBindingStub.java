/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.authoring;

import java.rmi.RemoteException;

import org.alfresco.webservice.repository.RepositoryFault;
import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.ParentReference;
import org.alfresco.webservice.types.Predicate;

public class AuthoringServiceSoapBindingStub {

	public CheckoutResult checkout(Predicate items, ParentReference destination) throws RemoteException {
		throw new RepositoryFault("Repositorio no disponible");
	}

	public void checkin(Predicate items, NamedValue[] comments, boolean keepCheckedOut) throws RemoteException {
		throw new RepositoryFault("Repositorio no disponible");
	}
}
