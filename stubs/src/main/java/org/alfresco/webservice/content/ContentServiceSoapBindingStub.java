/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2; trabaja sobre el repositorio en
 * disco de org.alfresco.webservice.util.Almacen.
 */
package org.alfresco.webservice.content;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.alfresco.webservice.types.ContentFormat;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.Store;
import org.alfresco.webservice.util.Almacen;

public class ContentServiceSoapBindingStub {

	private static final Store STORE = new Store("workspace", "SpacesStore");

	/**
	 * property only labels the returned Content; each node here keeps one content whatever
	 * property is named.
	 */
	public Content write(Reference node, String property, byte[] content, ContentFormat format) throws RemoteException {
		synchronized (Almacen.class) {
			try {
				Almacen.Nodo nodo = Almacen.buscar(node.getUuid(), node.getPath());
				Almacen.escribir(nodo, content);
				Almacen.guardar();
				return contenido(nodo, property, format);
			} catch (IOException e) {
				throw new ContentFault("No se pudo escribir el contenido: " + e.getMessage());
			}
		}
	}

	/**
	 * Each returned Content has a null format, where Alfresco reports the stored mimetype and
	 * encoding.
	 */
	public Content[] read(Predicate items, String property) throws RemoteException {
		synchronized (Almacen.class) {
			List<Content> leidos = new ArrayList<>();
			for (Reference referencia : items.getNodes()) {
				leidos.add(contenido(Almacen.buscar(referencia.getUuid(), referencia.getPath()), property, null));
			}
			return leidos.toArray(new Content[0]);
		}
	}

	private static Content contenido(Almacen.Nodo nodo, String property, ContentFormat format) throws ContentFault {
		try {
			return new Content(new Reference(STORE, nodo.uuid, Almacen.ruta(nodo)), property,
					Almacen.leer(nodo.uuid).length, format, Almacen.url(nodo));
		} catch (IOException e) {
			throw new ContentFault("No se pudo leer el contenido: " + e.getMessage());
		}
	}
}
