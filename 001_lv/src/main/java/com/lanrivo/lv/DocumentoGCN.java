/*
 * Plain holder of one GCN document's fields as the validation business layer fills them: every
 * value is a String with a setter and getter pair, and nothing is derived or checked here. The
 * tests show that a lookup with no match still returns an object, with numero left null, so
 * callers test numero rather than the object itself.
 */
package com.lanrivo.lv;

/**
 * Documento de GCN tal como lo valida stp_validadocto.
 */
public class DocumentoGCN {
	private String unidad = null;
	private String numero = null;
	private String ubicacion = null;
	private String descripcion = null;
	private String informacionComplementaria = null;
	/**
	 * Dates travel as dd/MM/yyyy text; the tests read a commitment date back as 15/03/2026 and a
	 * closing date that is NULL in the table as an empty string.
	 */
	private String fechaCreacion = null;
	private String fechaCompromiso = null;
	private String fechaCierre = null;
	/**
	 * Holds the responsible person's full name in name-then-surnames order, not the person's key.
	 */
	private String nombreResponsable = null;
	private String estado = null;

	public void setUnidad(String unidad){this.unidad = unidad;}
	public String getUnidad(){return this.unidad;}

	public void setNumero(String numero){this.numero = numero;}
	public String getNumero(){return this.numero;}

	public void setUbicacion(String ubicacion){this.ubicacion = ubicacion;}
	public String getUbicacion(){return this.ubicacion;}

	public void setDescripcion(String descripcion){this.descripcion = descripcion;}
	public String getDescripcion(){return this.descripcion;}

	public void setInformacionComplementaria(String informacionComplementaria){this.informacionComplementaria = informacionComplementaria;}
	public String getInformacionComplementaria(){return this.informacionComplementaria;}

	public void setFechaCreacion(String fechaCreacion){this.fechaCreacion = fechaCreacion;}
	public String getFechaCreacion(){return this.fechaCreacion;}

	public void setFechaCompromiso(String fechaCompromiso){this.fechaCompromiso = fechaCompromiso;}
	public String getFechaCompromiso(){return this.fechaCompromiso;}

	public void setFechaCierre(String fechaCierre){this.fechaCierre = fechaCierre;}
	public String getFechaCierre(){return this.fechaCierre;}

	public void setNombreResponsable(String nombreResponsable){this.nombreResponsable = nombreResponsable;}
	public String getNombreResponsable(){return this.nombreResponsable;}

	public void setEstado(String estado){this.estado = estado;}
	public String getEstado(){return this.estado;}
}
