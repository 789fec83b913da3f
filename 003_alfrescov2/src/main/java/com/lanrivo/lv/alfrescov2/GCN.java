/*
 * Carries eight string fields on top of Node and builds them from a search result row in one
 * constructor call. Evsicom reuses this through super(row) and then reads its own columns from the
 * same row. Each field stays null unless a matching column or its setter fills it.
 */
package com.lanrivo.lv.alfrescov2;

import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.ResultSetRow;

public class GCN extends Node {

	private String proyecto = null;
	private String usuario = null;
	private String unidad = null;
	private String llave = null;
	private String esc = null;
	private String esc2 = null;
	private String llaveConsec = null;
	private String urlProy = null;
	
	public GCN() {
		
	}
	
	/**
	 * Each column sets at most one field: the first suffix that matches, tested case-sensitively.
	 * 'esc2' and 'llaveConsec' do not end in 'esc' or 'llave', so they still reach their own later
	 * branches.
	 */
	public GCN(ResultSetRow row) {
		super(row);
		if (row != null) {
			// Columns that match none of the suffixes are skipped, and a later column with the
			// same suffix overwrites the earlier value.
			for (NamedValue nv : row.getColumns()) {
				if (nv.getName().endsWith("proyecto")) {
					setProyecto(nv.getValue());
				} else if (nv.getName().endsWith("usuario")) {
					setUsuario(nv.getValue());
				} else if (nv.getName().endsWith("unidad")) {
					setUnidad(nv.getValue());
				} else if (nv.getName().endsWith("llave")) {
					setLlave(nv.getValue());
				} else if (nv.getName().endsWith("esc")) {
					setEsc(nv.getValue());
				} else if (nv.getName().endsWith("esc2")) {
					setEsc2(nv.getValue());
				} else if (nv.getName().endsWith("llaveConsec")) {
					setLlaveConsec(nv.getValue());
				} else if (nv.getName().endsWith("urlProy")) {
					setUrlProy(nv.getValue());
				}
			}
		}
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

	public String getLlave() {
		return llave;
	}

	public void setLlave(String llave) {
		this.llave = llave;
	}

	public String getEsc() {
		return esc;
	}

	public void setEsc(String esc) {
		this.esc = esc;
	}

	public String getEsc2() {
		return esc2;
	}

	public void setEsc2(String esc2) {
		this.esc2 = esc2;
	}

	public String getLlaveConsec() {
		return llaveConsec;
	}

	public void setLlaveConsec(String llaveConsec) {
		this.llaveConsec = llaveConsec;
	}

	public String getUrlProy() {
		return urlProy;
	}

	public void setUrlProy(String urlProy) {
		this.urlProy = urlProy;
	}
}
