/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class CMLAddAspect {
	private String aspect;
	private NamedValue[] property;
	private Predicate where;
	private String where_id;

	public CMLAddAspect(String aspect, NamedValue[] property, Predicate where, String where_id) {
		this.aspect = aspect;
		this.property = property;
		this.where = where;
		this.where_id = where_id;
	}

	public String getAspect() {
		return aspect;
	}

	public NamedValue[] getProperty() {
		return property;
	}

	public Predicate getWhere() {
		return where;
	}
}
