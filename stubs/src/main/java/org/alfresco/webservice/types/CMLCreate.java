/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class CMLCreate {
	private String id;
	private ParentReference parent;
	private String parent_id;
	private String associationType;
	private String childName;
	private String type;
	private NamedValue[] property;

	public CMLCreate(String id, ParentReference parent, String parent_id, String associationType, String childName, String type, NamedValue[] property) {
		this.id = id;
		this.parent = parent;
		this.parent_id = parent_id;
		this.associationType = associationType;
		this.childName = childName;
		this.type = type;
		this.property = property;
	}

	public String getId() {
		return id;
	}

	public ParentReference getParent() {
		return parent;
	}

	public String getChildName() {
		return childName;
	}

	public String getType() {
		return type;
	}

	public NamedValue[] getProperty() {
		return property;
	}
}
