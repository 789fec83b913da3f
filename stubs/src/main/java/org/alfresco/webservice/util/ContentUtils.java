/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2; trabaja sobre el repositorio en
 * disco de org.alfresco.webservice.util.Almacen.
 */
package org.alfresco.webservice.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.alfresco.webservice.content.Content;

public class ContentUtils {

	public static InputStream getContentAsInputStream(Content content) throws IOException {
		return new ByteArrayInputStream(Almacen.leer(content.getNode().getUuid()));
	}
}
