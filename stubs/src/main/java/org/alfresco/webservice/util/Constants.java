/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.util;

/**
 * Nombres calificados del modelo de contenido ({espacio de nombres}nombre).
 */
public class Constants {
	public static final String NAMESPACE_CONTENT_MODEL = "http://www.alfresco.org/model/content/1.0";
	public static final String ASSOC_CONTAINS = createQNameString(NAMESPACE_CONTENT_MODEL, "contains");
	public static final String TYPE_FOLDER = createQNameString(NAMESPACE_CONTENT_MODEL, "folder");
	public static final String PROP_NAME = createQNameString(NAMESPACE_CONTENT_MODEL, "name");
	public static final String PROP_TITLE = createQNameString(NAMESPACE_CONTENT_MODEL, "title");
	public static final String PROP_DESCRIPTION = createQNameString(NAMESPACE_CONTENT_MODEL, "description");
	public static final String PROP_CONTENT = createQNameString(NAMESPACE_CONTENT_MODEL, "content");
	public static final String ASPECT_VERSIONABLE = createQNameString(NAMESPACE_CONTENT_MODEL, "versionable");

	public static String createQNameString(String namespace, String name) {
		return "{" + namespace + "}" + name;
	}
}
