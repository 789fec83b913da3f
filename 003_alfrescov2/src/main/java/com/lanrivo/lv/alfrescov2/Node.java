package com.lanrivo.lv.alfrescov2;

import com.lanrivo.lv.alfresco.Nodo;
import com.lanrivo.lv.libs.Utilerias;

import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.ResultSetRow;

/**
 * Datos comunes de un documento del repositorio (los de Nodo), leidos de las columnas de un
 * renglon de resultado por el final de su nombre; las subclases leen sus propias columnas igual.
 */
public class Node extends Nodo {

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
}
