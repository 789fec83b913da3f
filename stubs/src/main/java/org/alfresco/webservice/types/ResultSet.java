/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class ResultSet {
	private ResultSetRow[] rows;
	private long totalRowCount;

	public ResultSet(ResultSetRow[] rows, long totalRowCount) {
		this.rows = rows;
		this.totalRowCount = totalRowCount;
	}

	public ResultSetRow[] getRows() {
		return rows;
	}

	public long getTotalRowCount() {
		return totalRowCount;
	}
}
