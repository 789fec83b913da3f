package com.lanrivo.lv.libs.seguridad;

import java.util.List;

/**
 * A node of a project's module tree. Parent and child are given by posicion, not by references
 * between modules.
 */
public class Modulo {
	
	private String clave = null;
	/**
	 * Two characters per tree level. With the list sorted by posicion, "0100" is a root, "0101"
	 * and "0102" are its children, and "0200" is the next root.
	 */
	private String posicion = null;
	private String descripcion = null;
	/**
	 * Holds "SI" or "NO". The menu builders compare its first two characters.
	 */
	private String acceso = null;
	private List<Campo> campos = null;
	
	public Modulo(){
		//Constructor vacio
	}
	
	public Modulo(String clave){
		this.setClave(clave); //clave del modulo
	}
	
	/**
	 * Clave que identifica a un modulo en particular.
	 * @param clave
	 * */
	public void setClave(String clave){this.clave = clave;}
	public String getClave(){return this.clave;}
	
	/**
	 * Posicion del modulo; cada par de caracteres indica un nivel del arbol.
	 * @param posicion
	 * */
	public void setPosicion(String posicion){this.posicion = posicion;}
	public String getPosicion(){return this.posicion;}
	
	/**
	 * Descripcion breve para identificar de que se trata un modulo.
	 * @param descripcion
	 * */
	public void setDescripcion(String descripcion){this.descripcion = descripcion;}
	public String getDescripcion(){return this.descripcion;}
	
	/**
	 * Variable que indica si se tiene permiso sobre un modulo determinado.
	 * @param acceso
	 * */
	public void setAcceso(String acceso){this.acceso = acceso;}
	public String getAcceso(){return this.acceso;}
	
	/**
	 * informacion relativa a un modulo para un usuario.
	 * @param campos
	 * */
	public void setCampos(List<Campo> campos){this.campos = campos;}
	public List<Campo> getCampos(){return this.campos;}
}
