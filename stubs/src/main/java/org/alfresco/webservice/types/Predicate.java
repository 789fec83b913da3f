/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class Predicate {
	private Reference[] nodes;
	private Store store;
	private Query query;

	public Predicate(Reference[] nodes, Store store, Query query) {
		this.nodes = nodes;
		this.store = store;
		this.query = query;
	}

	public Reference[] getNodes() {
		return nodes;
	}

	public Store getStore() {
		return store;
	}
}
