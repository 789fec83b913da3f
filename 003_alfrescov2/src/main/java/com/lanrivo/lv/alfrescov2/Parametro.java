package com.lanrivo.lv.alfrescov2;

/**
 * Par nombre-valor de una propiedad del documento; los nombres "name", "title" y "description"
 * van a las propiedades del contenido y los demas al modelo.
 */
public class Parametro {
	private String nombre = null;
	private String valor = null;

	public Parametro() {
	}

	public Parametro(String nombre, String valor) {
		this.nombre = nombre;
		this.valor = valor;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
