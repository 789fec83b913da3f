/*
 * Plain String holder for a project's current procedure revision, filled and read only through
 * setter and getter pairs.
 */
package com.lanrivo.lv;

/**
 * Revision vigente del procedimiento de un proyecto (tabla proyrevproc).
 */
public class RevisionProcedimiento {
	/**
	 * Titulo del procedimiento (tituloproc).
	 */
	private String tipo = null;
	private String numero = null;
	/**
	 * Project key the revision belongs to.
	 */
	private String proyecto = null;
	private String fechaModificacion = null;
	/**
	 * Who made the last change; read together with fechaModificacion, and neither value is
	 * interpreted here.
	 */
	private String modificadoPor = null;

	public void setTipo(String tipo){this.tipo = tipo;}
	public String getTipo(){return this.tipo;}

	public void setNumero(String numero){this.numero = numero;}
	public String getNumero(){return this.numero;}

	public void setProyecto(String proyecto){this.proyecto = proyecto;}
	public String getProyecto(){return this.proyecto;}

	public void setFechaModificacion(String fechaModificacion){this.fechaModificacion = fechaModificacion;}
	public String getFechaModificacion(){return this.fechaModificacion;}

	public void setModificadoPor(String modificadoPor){this.modificadoPor = modificadoPor;}
	public String getModificadoPor(){return this.modificadoPor;}
}
