/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.repository;

import org.alfresco.webservice.types.ResultSet;

public class QueryResult {
	private String querySession;
	private ResultSet resultSet;

	public QueryResult(String querySession, ResultSet resultSet) {
		this.querySession = querySession;
		this.resultSet = resultSet;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}
}
