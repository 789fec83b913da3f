package com.lanrivo.lv.alfrescov2;

import com.lanrivo.lv.libs.Utilerias;

import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.ResultSetRow;

/**
 * Datos comunes de un documento del repositorio, leidos de las columnas de un renglon de
 * resultado por el final de su nombre; las subclases leen sus propias columnas igual.
 */
public class Node {
	private String id = null;
	private String nombre = null;
	private String titulo = null;
	private String descripcion = null;
	private String url = null;
	private String fechaCreacion = null;
	private String ruta = null;
	private String path = null;

	public Node() {
	}

	/**
	 * Un renglon nulo deja todos los campos en null.
	 */
	public Node(ResultSetRow row) {
		if (row != null) {
			setId(row.getNode().getId());
			for (NamedValue nv : row.getColumns()) {
				if (nv.getName().endsWith("name")) {
					setNombre(nv.getValue());
				} else if (nv.getName().endsWith("title")) {
					setTitulo(nv.getValue());
				} else if (nv.getName().endsWith("description")) {
					setDescripcion(nv.getValue());
				} else if (nv.getName().endsWith("content")) {
					setUrl(nv.getValue());
				} else if (nv.getName().endsWith("created")) {
					setFechaCreacion(Utilerias.cambiarFecha(nv.getValue()));
				} else if (nv.getName().endsWith("path")) {
					setRuta(nv.getValue());
					setPath(Util.formatoPath(nv.getValue()));
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
