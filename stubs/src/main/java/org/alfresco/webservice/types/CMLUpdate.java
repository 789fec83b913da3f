/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class CMLUpdate {
	private NamedValue[] property;
	private Predicate where;
	private String where_id;

	public CMLUpdate(NamedValue[] property, Predicate where, String where_id) {
		this.property = property;
		this.where = where;
		this.where_id = where_id;
	}

	public NamedValue[] getProperty() {
		return property;
	}

	public Predicate getWhere() {
		return where;
	}
}
