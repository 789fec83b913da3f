/*
 * Carries one system of a unit: its flags and levels as raw strings, the reporting frequency as a
 * FrecuenciaReporte object and its acronyms as a list of strings. Nothing is validated or derived.
 * Setters store references as given, so a list passed in is shared with the caller.
 */
package com.lanrivo.lv;

import java.util.List;

/**
 * Sistema de una unidad (tablas sistema y sist_acron).
 */
public class Sistema {
	private String unidad = null;
	private String clave = null;
	private String descripcion = null;
	/**
	 * This flag, like oficial, both requiere fields and activo, is kept as raw text, and its coded
	 * values are not checked here.
	 */
	private String relacionadoSeguridad = null;
	private String nivelRiesgo = null;
	private String oficial = null;
	private String requiereMonitoreo = null;
	private String requiereEvaluacion = null;
	private String activo = null;
	private String fechaActualizacion = null;
	/**
	 * The only non-String field apart from the acronym list; it stays null until a caller sets it.
	 */
	private FrecuenciaReporte frecuencia = null;
	private String categoria = null;
	private String criticidad = null;
	/**
	 * A list because one system can have several acronyms; it is null, not empty, when never set,
	 * so callers must guard against null.
	 */
	private List<String> acronismo = null;

	public void setUnidad(String unidad){this.unidad = unidad;}
	public String getUnidad(){return this.unidad;}

	public void setClave(String clave){this.clave = clave;}
	public String getClave(){return this.clave;}

	public void setDescripcion(String descripcion){this.descripcion = descripcion;}
	public String getDescripcion(){return this.descripcion;}

	public void setRelacionadoSeguridad(String relacionadoSeguridad){this.relacionadoSeguridad = relacionadoSeguridad;}
	public String getRelacionadoSeguridad(){return this.relacionadoSeguridad;}

	public void setNivelRiesgo(String nivelRiesgo){this.nivelRiesgo = nivelRiesgo;}
	public String getNivelRiesgo(){return this.nivelRiesgo;}

	public void setOficial(String oficial){this.oficial = oficial;}
	public String getOficial(){return this.oficial;}

	public void setRequiereMonitoreo(String requiereMonitoreo){this.requiereMonitoreo = requiereMonitoreo;}
	public String getRequiereMonitoreo(){return this.requiereMonitoreo;}

	public void setRequiereEvaluacion(String requiereEvaluacion){this.requiereEvaluacion = requiereEvaluacion;}
	public String getRequiereEvaluacion(){return this.requiereEvaluacion;}

	public void setActivo(String activo){this.activo = activo;}
	public String getActivo(){return this.activo;}

	public void setFechaActualizacion(String fechaActualizacion){this.fechaActualizacion = fechaActualizacion;}
	public String getFechaActualizacion(){return this.fechaActualizacion;}

	public void setFrecuencia(FrecuenciaReporte frecuencia){this.frecuencia = frecuencia;}
	public FrecuenciaReporte getFrecuencia(){return this.frecuencia;}

	public void setCategoria(String categoria){this.categoria = categoria;}
	public String getCategoria(){return this.categoria;}

	public void setCriticidad(String criticidad){this.criticidad = criticidad;}
	public String getCriticidad(){return this.criticidad;}

	/**
	 * Keeps the caller's list reference; later changes to that list show through getAcronismo.
	 */
	public void setAcronismo(List<String> acronismo){this.acronismo = acronismo;}
	public List<String> getAcronismo(){return this.acronismo;}
}
