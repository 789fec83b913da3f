/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class Query {
	private String language;
	private String statement;

	public Query(String language, String statement) {
		this.language = language;
		this.statement = statement;
	}

	public String getStatement() {
		return statement;
	}
}
