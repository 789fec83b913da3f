/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.repository;

import org.alfresco.webservice.types.Reference;

public class UpdateResult {
	private String statement;
	private Reference source;
	private Reference destination;

	public UpdateResult(String statement, Reference source, Reference destination) {
		this.statement = statement;
		this.source = source;
		this.destination = destination;
	}

	public String getStatement() {
		return statement;
	}

	public Reference getDestination() {
		return destination;
	}
}
