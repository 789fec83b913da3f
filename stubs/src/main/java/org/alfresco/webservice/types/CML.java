/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.types;

public class CML {
	private CMLCreate[] create;
	private CMLUpdate[] update;
	private CMLDelete[] delete;
	private CMLAddAspect[] addAspect;

	public CML() {
	}

	public CMLCreate[] getCreate() {
		return create;
	}

	public void setCreate(CMLCreate[] create) {
		this.create = create;
	}

	public CMLUpdate[] getUpdate() {
		return update;
	}

	public void setUpdate(CMLUpdate[] update) {
		this.update = update;
	}

	public CMLDelete[] getDelete() {
		return delete;
	}

	public void setDelete(CMLDelete[] delete) {
		this.delete = delete;
	}

	public CMLAddAspect[] getAddAspect() {
		return addAspect;
	}

	public void setAddAspect(CMLAddAspect[] addAspect) {
		this.addAspect = addAspect;
	}
}
