package com.lanrivo.lv.libs.seguridad;

import java.util.List;

/**
 * Proyecto con sus modulos, ordenados por posicion, y el acceso del usuario a cada uno.
 */
public class Proyecto {
	private String clave = null;
	private String descripcion = null;
	private List<Modulo> modulos = null;

	public Proyecto(){}

	public Proyecto(String clave){
		this.setClave(clave);
	}

	public void setClave(String clave){this.clave = clave;}
	public String getClave(){return this.clave;}

	public void setDescripcion(String descripcion){this.descripcion = descripcion;}
	public String getDescripcion(){return this.descripcion;}

	public void setModulos(List<Modulo> modulos){this.modulos = modulos;}
	public List<Modulo> getModulos(){return this.modulos;}
}
