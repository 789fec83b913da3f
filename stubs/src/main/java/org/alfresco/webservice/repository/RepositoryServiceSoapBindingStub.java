/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.repository;

import java.rmi.RemoteException;

import org.alfresco.webservice.types.CML;
import org.alfresco.webservice.types.Node;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Query;
import org.alfresco.webservice.types.Store;

public class RepositoryServiceSoapBindingStub {

	public QueryResult query(Store store, Query query, boolean includeMetaData) throws RemoteException {
		throw new RepositoryFault("Repositorio no disponible");
	}

	public Node[] get(Predicate where) throws RemoteException {
		throw new RepositoryFault("Repositorio no disponible");
	}

	public UpdateResult[] update(CML statements) throws RemoteException {
		throw new RepositoryFault("Repositorio no disponible");
	}
}
