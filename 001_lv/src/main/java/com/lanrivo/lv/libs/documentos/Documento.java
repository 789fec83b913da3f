/*
 * Describes one stored document: where it belongs in the document base (project, instance, table
 * and key-field values), its file data, who created and last modified it and when, and where it
 * sits in the repository. Everything is plain data set and read through paired accessors. The
 * people are held as whole Empleado objects rather than keys, and lists and objects are stored by
 * reference, not copied.
 */
package com.lanrivo.lv.libs.documentos;

import com.lanrivo.lv.Empleado;

import java.util.List;

/**
 * Documento guardado en la base de documentos (tabla doc), identificado por proyecto, instancia,
 * tabla y los valores de sus campos llave; los campos alfresco* lo ligan al repositorio.
 */
public class Documento {
	/**
	 * Sequence number, kept as text like every other scalar here.
	 */
	private String consecutivo = null;
	private String claveProyecto = null;
	private String instancia = null;
	private String tabla = null;
	/**
	 * A list so the owning record's key may have any number of columns; the list is stored by
	 * reference and may be null when never set.
	 */
	private List<String> camposLlave = null;
	private String nombreArchivo = null;
	private String extencion = null;
	private String tipoDocumento = null;
	/**
	 * Creator and last modifier are full Empleado objects, so a caller that knows only an RPE has
	 * to build an Empleado, for example with new Empleado(rpe), to set them.
	 */
	private Empleado creador = null;
	private Empleado modifico = null;
	/**
	 * Both dates are plain strings; no format is enforced by this class.
	 */
	private String fechaCreacion = null;
	private String fechaModifico = null;
	/**
	 * The URL and the two alfresco fields are independent, and setting one does not fill the
	 * others.
	 */
	private String URL = null;
	private String alfrescoID = null;
	private String alfrescoPath = null;
	private String titulo = null;
	private String descripcion = null;

	public void setConsecutivo(String consecutivo){this.consecutivo = consecutivo;}
	public String getConsecutivo(){return this.consecutivo;}

	public void setClaveProyecto(String claveProyecto){this.claveProyecto = claveProyecto;}
	public String getClaveProyecto(){return this.claveProyecto;}

	public void setInstancia(String instancia){this.instancia = instancia;}
	public String getInstancia(){return this.instancia;}

	public void setTabla(String tabla){this.tabla = tabla;}
	public String getTabla(){return this.tabla;}

	public void setCamposLlave(List<String> camposLlave){this.camposLlave = camposLlave;}
	public List<String> getCamposLlave(){return this.camposLlave;}

	public void setNombreArchivo(String nombreArchivo){this.nombreArchivo = nombreArchivo;}
	public String getNombreArchivo(){return this.nombreArchivo;}

	public void setExtencion(String extencion){this.extencion = extencion;}
	public String getExtencion(){return this.extencion;}

	public void setTipoDocumento(String tipoDocumento){this.tipoDocumento = tipoDocumento;}
	public String getTipoDocumento(){return this.tipoDocumento;}

	public void setCreador(Empleado creador){this.creador = creador;}
	public Empleado getCreador(){return this.creador;}

	public void setModifico(Empleado modifico){this.modifico = modifico;}
	public Empleado getModifico(){return this.modifico;}

	public void setFechaCreacion(String fechaCreacion){this.fechaCreacion = fechaCreacion;}
	public String getFechaCreacion(){return this.fechaCreacion;}

	public void setFechaModifico(String fechaModifico){this.fechaModifico = fechaModifico;}
	public String getFechaModifico(){return this.fechaModifico;}

	public void setURL(String URL){this.URL = URL;}
	public String getURL(){return this.URL;}

	public void setAlfrescoID(String alfrescoID){this.alfrescoID = alfrescoID;}
	public String getAlfrescoID(){return this.alfrescoID;}

	public void setAlfrescoPath(String alfrescoPath){this.alfrescoPath = alfrescoPath;}
	public String getAlfrescoPath(){return this.alfrescoPath;}

	public void setTitulo(String titulo){this.titulo = titulo;}
	public String getTitulo(){return this.titulo;}

	public void setDescripcion(String descripcion){this.descripcion = descripcion;}
	public String getDescripcion(){return this.descripcion;}
}
