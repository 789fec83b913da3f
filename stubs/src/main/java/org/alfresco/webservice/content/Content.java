/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.content;

import org.alfresco.webservice.types.ContentFormat;
import org.alfresco.webservice.types.Reference;

public class Content {
	private Reference node;
	private String property;
	private long length;
	private ContentFormat format;
	private String url;

	public Content() {
	}

	public Content(Reference node, String property, long length, ContentFormat format, String url) {
		this.node = node;
		this.property = property;
		this.length = length;
		this.format = format;
		this.url = url;
	}

	public Reference getNode() {
		return node;
	}

	public String getProperty() {
		return property;
	}

	public long getLength() {
		return length;
	}

	public String getUrl() {
		return url;
	}
}
