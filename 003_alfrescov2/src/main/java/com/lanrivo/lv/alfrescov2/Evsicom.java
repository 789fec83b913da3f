/*
 * Holds three string fields on top of GCN. They are filled from a search result row by matching
 * column-name suffixes, after super(row) sets the inherited fields. The no-argument constructor
 * leaves them null for the setters.
 */
package com.lanrivo.lv.alfrescov2;

import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.ResultSetRow;

public class Evsicom extends GCN {
  
	private String ubicacion = null;
	private String sistema = null;
	private String equipo = null;
	

	public Evsicom() {
		
	}
	
	/**
	 * A null row leaves all three fields null. If two columns end in the same suffix, the later
	 * one overwrites the earlier.
	 */
	public Evsicom(ResultSetRow row) {
		super(row);
		if (row != null) {
			for (NamedValue nv : row.getColumns()) {
				if (nv.getName().endsWith("ubicacion")) {
					setUbicacion(nv.getValue());
				} else if (nv.getName().endsWith("sistema")) {
					setSistema(nv.getValue());
				} else if (nv.getName().endsWith("equipo")) {
					setEquipo(nv.getValue());
				}
			}
		}	
	}

	public String getUbicacion() {
		return ubicacion;
	}

	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public String getEquipo() {
		return equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}
}
