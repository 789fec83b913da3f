/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

/**
 * Carpeta padre (por uuid o por ruta) de un nodo que se crea, con la asociacion y el nombre del hijo.
 */
public class ParentReference extends Reference {
	private String associationType;
	private String childName;

	public ParentReference(Store store, String uuid, String path, String associationType, String childName) {
		super(store, uuid, path);
		this.associationType = associationType;
		this.childName = childName;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}
}
