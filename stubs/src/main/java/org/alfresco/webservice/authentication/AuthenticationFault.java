/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.authentication;

import java.rmi.RemoteException;

public class AuthenticationFault extends RemoteException {
	private static final long serialVersionUID = 1L;

	public AuthenticationFault(String mensaje) {
		super(mensaje);
	}
}
