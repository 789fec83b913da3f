/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class ContentFormat {
	private String mimetype;
	private String encoding;

	public ContentFormat(String mimetype, String encoding) {
		this.mimetype = mimetype;
		this.encoding = encoding;
	}
}
