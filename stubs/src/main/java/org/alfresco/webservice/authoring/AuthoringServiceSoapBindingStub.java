/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2; trabaja sobre el repositorio en
 * disco de org.alfresco.webservice.util.Almacen.
 */
package org.alfresco.webservice.authoring;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.alfresco.webservice.repository.RepositoryFault;
import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.ParentReference;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.Store;
import org.alfresco.webservice.util.Almacen;
import org.alfresco.webservice.util.Constants;

/**
 * checkout deja una copia de trabajo junto al documento; checkin pasa su contenido al documento,
 * sube la etiqueta de version y borra la copia.
 */
public class AuthoringServiceSoapBindingStub {

	private static final Store STORE = new Store("workspace", "SpacesStore");
	private static final String VERSION = Constants.createQNameString(Almacen.CM, "versionLabel");

	/**
	 * destination is ignored, so the working copy always stays beside the original, and the
	 * original is not locked; Alfresco honours destination and locks it.
	 */
	public CheckoutResult checkout(Predicate items, ParentReference destination) throws RemoteException {
		synchronized (Almacen.class) {
			List<Reference> originales = new ArrayList<>();
			List<Reference> copias = new ArrayList<>();
			try {
				for (Reference referencia : items.getNodes()) {
					Almacen.Nodo original = Almacen.buscar(referencia.getUuid(), referencia.getPath());
					Almacen.Nodo copia = Almacen.crear(original.padre, original.nombre + " (copia de trabajo)", original.tipo);
					copia.propiedades.putAll(original.propiedades);
					copia.original = original.uuid;
					Almacen.escribir(copia, Almacen.leer(original.uuid));
					originales.add(new Reference(STORE, original.uuid, Almacen.ruta(original)));
					copias.add(new Reference(STORE, copia.uuid, Almacen.ruta(copia)));
				}
			} catch (IOException e) {
				throw new RepositoryFault("No se pudo copiar el contenido: " + e.getMessage());
			}
			Almacen.guardar();
			return new CheckoutResult(originales.toArray(new Reference[0]), copias.toArray(new Reference[0]));
		}
	}

	/**
	 * comments are ignored, where Alfresco stores them with the new version, and nothing is
	 * returned instead of a CheckinResult.
	 */
	public void checkin(Predicate items, NamedValue[] comments, boolean keepCheckedOut) throws RemoteException {
		synchronized (Almacen.class) {
			try {
				for (Reference referencia : items.getNodes()) {
					Almacen.Nodo copia = Almacen.buscar(referencia.getUuid(), referencia.getPath());
					if (copia.original == null) {
						throw new RepositoryFault("No es una copia de trabajo: " + copia.uuid);
					}
					Almacen.Nodo original = Almacen.buscar(copia.original, null);
					Almacen.escribir(original, Almacen.leer(copia.uuid));
					String version = original.propiedades.get(VERSION);
					original.propiedades.put(VERSION, version == null ? "1.1" : "1." + (Integer.parseInt(version.substring(2)) + 1));
					if (!keepCheckedOut) {
						Almacen.borrar(copia);
					}
				}
			} catch (IOException e) {
				throw new RepositoryFault("No se pudo pasar el contenido: " + e.getMessage());
			}
			Almacen.guardar();
		}
	}
}
