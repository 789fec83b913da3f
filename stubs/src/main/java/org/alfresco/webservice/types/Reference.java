/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class Reference {
	private Store store;
	private String uuid;
	private String path;

	public Reference() {
	}

	public Reference(Store store, String uuid, String path) {
		this.store = store;
		this.uuid = uuid;
		this.path = path;
	}

	public Store getStore() {
		return store;
	}

	public String getUuid() {
		return uuid;
	}

	public String getPath() {
		return path;
	}
}
