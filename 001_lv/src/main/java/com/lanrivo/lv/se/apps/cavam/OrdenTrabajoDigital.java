/*
 * Plain String holder that pairs a work-order number with the date of its archived PDF and the
 * address where the file can be fetched.
 */
package com.lanrivo.lv.se.apps.cavam;

/**
 * PDF de una orden de trabajo de CAVAM (tabla r3ordendig).
 */
public class OrdenTrabajoDigital {
	private String numero = null;
	private String fechaArchivo = null;
	private String URL = null;

	public void setNumero(String numero){this.numero = numero;}
	public String getNumero(){return this.numero;}

	public void setFechaArchivo(String fechaArchivo){this.fechaArchivo = fechaArchivo;}
	public String getFechaArchivo(){return this.fechaArchivo;}

	public void setURL(String URL){this.URL = URL;}
	public String getURL(){return this.URL;}
}
