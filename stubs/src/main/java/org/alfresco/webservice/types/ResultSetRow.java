/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class ResultSetRow {
	private long rowIndex;
	private NamedValue[] columns;
	private ResultSetRowNode node;

	public ResultSetRow(long rowIndex, NamedValue[] columns, ResultSetRowNode node) {
		this.rowIndex = rowIndex;
		this.columns = columns;
		this.node = node;
	}

	public NamedValue[] getColumns() {
		return columns;
	}

	public ResultSetRowNode getNode() {
		return node;
	}
}
