package com.lanrivo.lv.libs.seguridad;

/**
 * Campo de un modulo y si el usuario tiene permiso sobre el ("SI" o "NO").
 */
public class Campo {
	private String clave = null;
	private String descripcion = null;
	private String acceso = null;

	public Campo(){}

	public Campo(String clave){
		this.setClave(clave);
	}

	public void setClave(String clave){this.clave = clave;}
	public String getClave(){return this.clave;}

	public void setDescripcion(String descripcion){this.descripcion = descripcion;}
	public String getDescripcion(){return this.descripcion;}

	public void setAcceso(String acceso){this.acceso = acceso;}
	public String getAcceso(){return this.acceso;}
}
