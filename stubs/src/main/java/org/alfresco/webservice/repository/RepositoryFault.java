/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.repository;

import java.rmi.RemoteException;

public class RepositoryFault extends RemoteException {
	private static final long serialVersionUID = 1L;

	public RepositoryFault(String mensaje) {
		super(mensaje);
	}
}
