package com.lanrivo.lv;

/**
 * Area de trabajo (tabla area). El arbol de areas se forma con areapadre.
 */
public class Area {
	private String clave = null;
	private String descripcion = null;
	private String vigencia = null;
	private String areapadre = null;
	private String rpe = null;

	public Area(){}

	public Area(String clave){
		setClave(clave);
	}

	public void setClave(String clave){this.clave = clave;}
	public String getClave(){return this.clave;}

	public void setDescripcion(String descripcion){this.descripcion = descripcion;}
	public String getDescripcion(){return this.descripcion;}

	public void setVigencia(String vigencia){this.vigencia = vigencia;}
	public String getVigencia(){return this.vigencia;}

	public void setAreapadre(String areapadre){this.areapadre = areapadre;}
	public String getAreapadre(){return this.areapadre;}

	/**
	 * RPE del jefe del area.
	 */
	public void setRpe(String rpe){this.rpe = rpe;}
	public String getRpe(){return this.rpe;}
}
