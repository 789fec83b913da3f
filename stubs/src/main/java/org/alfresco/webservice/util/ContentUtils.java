/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.alfresco.webservice.content.Content;

public class ContentUtils {

	/**
	 * Abre el contenido por su URL, con el ticket de la sesion.
	 */
	public static InputStream getContentAsInputStream(Content content) throws IOException {
		return new URL(content.getUrl() + "?ticket=" + AuthenticationUtils.getTicket()).openStream();
	}
}
