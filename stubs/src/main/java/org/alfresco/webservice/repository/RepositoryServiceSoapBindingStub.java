/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2; trabaja sobre el repositorio en
 * disco de org.alfresco.webservice.util.Almacen.
 */
package org.alfresco.webservice.repository;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.alfresco.webservice.types.CML;
import org.alfresco.webservice.types.CMLAddAspect;
import org.alfresco.webservice.types.CMLCreate;
import org.alfresco.webservice.types.CMLDelete;
import org.alfresco.webservice.types.CMLUpdate;
import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.Node;
import org.alfresco.webservice.types.ParentReference;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Query;
import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.ResultSet;
import org.alfresco.webservice.types.ResultSetRow;
import org.alfresco.webservice.types.ResultSetRowNode;
import org.alfresco.webservice.types.Store;
import org.alfresco.webservice.util.Almacen;
import org.alfresco.webservice.util.ConsultaLucene;
import org.alfresco.webservice.util.Constants;

public class RepositoryServiceSoapBindingStub {

	private static final Store STORE = new Store("workspace", "SpacesStore");

	/** Renglones con las propiedades del nodo por nombre calificado, su ruta y el URL del contenido. */
	public QueryResult query(Store store, Query query, boolean includeMetaData) throws RemoteException {
		// store and includeMetaData are ignored, and every row comes back at once with a null
		// query session, so no fetchMore paging follows as it can in Alfresco.
		synchronized (Almacen.class) {
			List<ResultSetRow> renglones = new ArrayList<>();
			for (Almacen.Nodo nodo : ConsultaLucene.ejecutar(query.getStatement())) {
				List<NamedValue> columnas = new ArrayList<>();
				for (Map.Entry<String, String> propiedad : nodo.propiedades.entrySet()) {
					columnas.add(new NamedValue(propiedad.getKey(), propiedad.getValue()));
				}
				columnas.add(new NamedValue(Constants.createQNameString(Almacen.CM, "path"), Almacen.rutaCalificada(nodo)));
				if (nodo.contenido) {
					columnas.add(new NamedValue(Constants.PROP_CONTENT, Almacen.url(nodo)));
				}
				renglones.add(new ResultSetRow(renglones.size(), columnas.toArray(new NamedValue[0]),
						new ResultSetRowNode(nodo.uuid, nodo.tipo, nodo.aspectos.toArray(new String[0]))));
			}
			return new QueryResult(null, new ResultSet(renglones.toArray(new ResultSetRow[0]), renglones.size()));
		}
	}

	public Node[] get(Predicate where) throws RemoteException {
		synchronized (Almacen.class) {
			List<Node> encontrados = new ArrayList<>();
			for (Almacen.Nodo nodo : nodos(where)) {
				List<NamedValue> propiedades = new ArrayList<>();
				nodo.propiedades.forEach((nombre, valor) -> propiedades.add(new NamedValue(nombre, valor)));
				encontrados.add(new Node(referencia(nodo), nodo.tipo, nodo.aspectos.toArray(new String[0]),
						propiedades.toArray(new NamedValue[0])));
			}
			return encontrados.toArray(new Node[0]);
		}
	}

	public UpdateResult[] update(CML statements) throws RemoteException {
		synchronized (Almacen.class) {
			List<UpdateResult> resultados = new ArrayList<>();
			for (CMLCreate crear : arreglo(statements.getCreate())) {
				ParentReference padre = crear.getParent();
				Almacen.Nodo carpeta = Almacen.buscar(padre.getUuid(), padre.getPath());
				String nombre = padre.getChildName() != null ? padre.getChildName() : crear.getChildName();
				if (Almacen.hijo(carpeta, nombre) != null) {
					throw new RepositoryFault("Ya existe " + nombre + " en " + Almacen.ruta(carpeta));
				}
				Almacen.Nodo nodo = Almacen.crear(carpeta.uuid, nombre, crear.getType());
				propiedades(nodo, crear.getProperty());
				resultados.add(new UpdateResult("create", null, referencia(nodo)));
			}
			for (CMLUpdate cambiar : arreglo(statements.getUpdate())) {
				// where_id, by which Alfresco points at a node made earlier in the same CML, is
				// ignored; only where is followed.
				for (Almacen.Nodo nodo : nodos(cambiar.getWhere())) {
					propiedades(nodo, cambiar.getProperty());
					for (NamedValue propiedad : arreglo(cambiar.getProperty())) {
						// Un cm:name nuevo renombra el nodo: es el nombre que no se repite en la carpeta
						if (propiedad != null && Almacen.calificado(propiedad.getName()).equals(Constants.PROP_NAME)) {
							nodo.nombre = "cm:" + propiedad.getValue();
						}
					}
					resultados.add(new UpdateResult("update", referencia(nodo), referencia(nodo)));
				}
			}
			for (CMLDelete borrar : arreglo(statements.getDelete())) {
				for (Almacen.Nodo nodo : nodos(borrar.getWhere())) {
					Almacen.borrar(nodo);
					resultados.add(new UpdateResult("delete", referencia(nodo), null));
				}
			}
			for (CMLAddAspect aspecto : arreglo(statements.getAddAspect())) {
				for (Almacen.Nodo nodo : nodos(aspecto.getWhere())) {
					nodo.aspectos.add(Almacen.calificado(aspecto.getAspect()));
					propiedades(nodo, aspecto.getProperty());
					resultados.add(new UpdateResult("addAspect", referencia(nodo), referencia(nodo)));
				}
			}
			Almacen.guardar();
			return resultados.toArray(new UpdateResult[0]);
		}
	}

	private static <T> List<T> arreglo(T[] arreglo) {
		return arreglo == null ? java.util.Collections.emptyList() : java.util.Arrays.asList(arreglo);
	}

	/**
	 * Only the listed nodes are read; the predicate's store and query, which Alfresco can use to
	 * select nodes, are not consulted.
	 */
	static List<Almacen.Nodo> nodos(Predicate where) throws RepositoryFault {
		List<Almacen.Nodo> nodos = new ArrayList<>();
		for (Reference referencia : where.getNodes()) {
			nodos.add(Almacen.buscar(referencia.getUuid(), referencia.getPath()));
		}
		return nodos;
	}

	private static void propiedades(Almacen.Nodo nodo, NamedValue[] propiedades) {
		if (propiedades != null) {
			for (NamedValue propiedad : propiedades) {
				if (propiedad != null) {
					nodo.propiedades.put(Almacen.calificado(propiedad.getName()), propiedad.getValue());
				}
			}
		}
	}

	static Reference referencia(Almacen.Nodo nodo) {
		return new Reference(STORE, nodo.uuid, Almacen.ruta(nodo));
	}
}
