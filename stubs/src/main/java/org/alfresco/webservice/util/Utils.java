/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.util;

import org.alfresco.webservice.types.NamedValue;

public class Utils {

	public static NamedValue createNamedValue(String name, String value) {
		return new NamedValue(name, value);
	}
}
