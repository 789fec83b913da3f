package com.lanrivo.lv.alfresco;

/**
 * Datos comunes de un nodo del repositorio. modelo es el espacio de nombres entre llaves
 * ("{com.lanrivo.lv.model}"), prefijo su prefijo corto y tipo el tipo de contenido del modelo.
 */
public class Nodo {
	private String modelo = null;
	private String prefijo = null;
	private String tipo = null;
	private String id = null;
	private String nombre = null;
	private String titulo = null;
	private String descripcion = null;
	private String url = null;
	private String fechaCreacion = null;
	private String ruta = null;
	private String path = null;

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getPrefijo() {
		return prefijo;
	}

	public void setPrefijo(String prefijo) {
		this.prefijo = prefijo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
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

	/**
	 * Ruta completa tal como la da el repositorio.
	 */
	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	/**
	 * Ruta legible, sin espacios de nombres ni prefijos.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
