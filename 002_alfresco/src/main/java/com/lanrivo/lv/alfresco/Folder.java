/*
 * Models one folder in a tree: a name, the GCN documents it holds and its child Folder objects;
 * the name and both lists stay null until a constructor or setter fills them.
 */
package com.lanrivo.lv.alfresco;

import java.util.List;

public class Folder {
	private String nombre = null;
	private List<GCN> doctos = null;
	private List<Folder> hijos = null;

	public Folder(String nombre) {
		this.nombre = nombre;
	}

	public Folder() {
	}

	public List<GCN> getDoctos() {
		return doctos;
	}

	public void setDoctos(List<GCN> doctos) {
		this.doctos = doctos;
	}

	public List<Folder> getHijos() {
		return hijos;
	}

	public void setHijos(List<Folder> hijos) {
		this.hijos = hijos;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

}
