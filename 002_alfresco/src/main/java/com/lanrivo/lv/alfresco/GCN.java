/*
 * Carries the metadata of one document node for the upload servlets. It adds project, user, unit,
 * area, esc and key text fields, each null until set, to the name, id, title and description it
 * inherits from Nodo.
 */
package com.lanrivo.lv.alfresco;

public class GCN extends Nodo {
	private String proyecto = null;
	private String usuario = null;
	private String unidad = null;
	private String area = null;
	private String esc = null;
	private String llave = null;

	/**
	 * Sets the model namespace, the clv prefix and the Documentos type on every new instance, so
	 * callers set only per-document values.
	 */
	public GCN() {
		super();
		super.setModelo("{com.lanrivo.lv.model}");
		super.setPrefijo("clv");
		super.setTipo("Documentos");
	}

	public String getProyecto() {
		return proyecto;
	}

	public void setProyecto(String proyecto) {
		this.proyecto = proyecto;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getUnidad() {
		return unidad;
	}

	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getEsc() {
		return esc;
	}

	public void setEsc(String esc) {
		this.esc = esc;
	}

	public String getLlave() {
		return llave;
	}

	public void setLlave(String llave) {
		this.llave = llave;
	}

}
