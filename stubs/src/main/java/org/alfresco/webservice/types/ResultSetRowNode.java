/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class ResultSetRowNode {
	private String id;
	private String type;
	private String[] aspects;

	public ResultSetRowNode(String id, String type, String[] aspects) {
		this.id = id;
		this.type = type;
		this.aspects = aspects;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String[] getAspects() {
		return aspects;
	}
}
