/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class CMLDelete {
	private Predicate where;

	public CMLDelete(Predicate where) {
		this.where = where;
	}

	public Predicate getWhere() {
		return where;
	}
}
