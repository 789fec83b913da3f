/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class Store {
	private String scheme;
	private String address;

	public Store(String scheme, String address) {
		this.scheme = scheme;
		this.address = address;
	}
}
