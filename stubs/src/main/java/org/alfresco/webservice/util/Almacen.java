/*
 * Parte del sustituto del cliente de servicios web de Alfresco (no se sirve en ningun registro): el
 * repositorio mismo, dentro de la JVM, con sus nodos en disco en la carpeta de la propiedad
 * "alfresco.repositorio" (por omision /datos/alfresco/repositorio), de modo que lo que guarda una
 * ejecucion lo encuentra la siguiente. Carpetas y documentos bajo /app:company_home, propiedades por
 * nombre calificado, contenido con su URL, version por checkout/checkin y consultas Lucene
 * (ConsultaLucene).
 */
package org.alfresco.webservice.util;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.alfresco.webservice.repository.RepositoryFault;

public final class Almacen {

	public static final String CM = "http://www.alfresco.org/model/content/1.0";
	public static final String APP = "http://www.alfresco.org/model/application/1.0";
	private static final Map<String, String> PREFIJOS = new LinkedHashMap<>();

	static {
		PREFIJOS.put("cm", CM);
		PREFIJOS.put("app", APP);
		PREFIJOS.put("clv", "com.lanrivo.lv.model");
	}

	/** Un nodo: carpeta o documento. */
	public static final class Nodo implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String uuid;
		public String padre;
		public String nombre;
		public String tipo;
		public final Set<String> aspectos = new LinkedHashSet<>();
		public final Map<String, String> propiedades = new LinkedHashMap<>();
		public String original;
		public boolean contenido;

		Nodo(String uuid, String padre, String nombre, String tipo) {
			this.uuid = uuid;
			this.padre = padre;
			this.nombre = nombre;
			this.tipo = tipo;
		}

		public boolean esCarpeta() {
			return tipo.equals(Constants.TYPE_FOLDER);
		}
	}

	private static Map<String, Nodo> nodos = new LinkedHashMap<>();
	private static long leido = -1;
	private static File actual;
	private static String raiz;

	private Almacen() {
	}

	private static File carpeta() {
		File carpeta = new File(System.getProperty("alfresco.repositorio", "/datos/alfresco/repositorio"));
		carpeta.mkdirs();
		return carpeta;
	}

	/** Vuelve a leer el indice si otra ejecucion lo cambio; crea company_home la primera vez. */
	@SuppressWarnings("unchecked")
	public static synchronized void cargar() {
		if (!carpeta().equals(actual)) {
			actual = carpeta();
			nodos = new LinkedHashMap<>();
			leido = -1;
		}
		File indice = new File(actual, "nodos.ser");
		if (indice.exists() && indice.lastModified() != leido) {
			try (ObjectInputStream entrada = new ObjectInputStream(Files.newInputStream(indice.toPath()))) {
				nodos = (Map<String, Nodo>) entrada.readObject();
				leido = indice.lastModified();
			} catch (IOException | ClassNotFoundException e) {
				throw new IllegalStateException("Repositorio ilegible: " + indice, e);
			}
		}
		raiz = null;
		for (Nodo nodo : nodos.values()) {
			if (nodo.padre == null) {
				raiz = nodo.uuid;
			}
		}
		if (raiz == null) {
			Nodo inicio = crear(null, "app:company_home", Constants.TYPE_FOLDER);
			inicio.propiedades.put(Constants.PROP_NAME, "Company Home");
			guardar();
		}
	}

	public static synchronized void guardar() {
		File indice = new File(carpeta(), "nodos.ser");
		File temporal = new File(carpeta(), "nodos.tmp");
		try (ObjectOutputStream salida = new ObjectOutputStream(Files.newOutputStream(temporal.toPath()))) {
			salida.writeObject(nodos);
		} catch (IOException e) {
			throw new IllegalStateException("No se pudo guardar el repositorio", e);
		}
		try {
			Files.move(temporal.toPath(), indice.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException("No se pudo guardar el repositorio", e);
		}
		leido = indice.lastModified();
	}

	/** "cm:GCN" o "{ns}GCN" a la forma con prefijo. */
	public static String prefijado(String nombre) {
		if (nombre.startsWith("{")) {
			int fin = nombre.indexOf('}');
			String espacio = nombre.substring(1, fin);
			for (Map.Entry<String, String> p : PREFIJOS.entrySet()) {
				if (p.getValue().equals(espacio)) {
					return p.getKey() + ":" + nombre.substring(fin + 1);
				}
			}
		}
		return nombre;
	}

	/** "cm:name" o "{ns}name" a la forma calificada {ns}name. */
	public static String calificado(String nombre) {
		int dos = nombre.indexOf(':');
		if (!nombre.startsWith("{") && dos > 0 && PREFIJOS.containsKey(nombre.substring(0, dos))) {
			return "{" + PREFIJOS.get(nombre.substring(0, dos)) + "}" + nombre.substring(dos + 1);
		}
		return nombre;
	}

	public static synchronized Nodo crear(String padre, String nombre, String tipo) {
		Nodo nodo = new Nodo(UUID.randomUUID().toString(), padre, prefijado(nombre), calificado(tipo));
		String ahora = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
		nodo.propiedades.put(Constants.createQNameString(CM, "created"), ahora);
		nodo.propiedades.put(Constants.createQNameString(CM, "modified"), ahora);
		nodos.put(nodo.uuid, nodo);
		return nodo;
	}

	/** Nodo por uuid o por ruta; si no existe, la falla del repositorio. */
	public static synchronized Nodo buscar(String uuid, String ruta) throws RepositoryFault {
		cargar();
		if (uuid != null) {
			Nodo nodo = nodos.get(uuid.trim());
			if (nodo != null) {
				return nodo;
			}
		} else if (ruta != null) {
			for (Nodo nodo : nodos.values()) {
				if (ruta(nodo).equals(ruta)) {
					return nodo;
				}
			}
		}
		throw new RepositoryFault("Nodo no encontrado: " + (uuid != null ? uuid : ruta));
	}

	public static synchronized Nodo hijo(Nodo padre, String nombre) {
		for (Nodo nodo : nodos.values()) {
			if (padre.uuid.equals(nodo.padre) && nodo.nombre.equals(prefijado(nombre))) {
				return nodo;
			}
		}
		return null;
	}

	/** Ruta con prefijos: /app:company_home/cm:GCN/cm:doc.pdf */
	public static synchronized String ruta(Nodo nodo) {
		StringBuilder ruta = new StringBuilder();
		for (Nodo actual = nodo; actual != null; actual = actual.padre == null ? null : nodos.get(actual.padre)) {
			ruta.insert(0, "/" + actual.nombre);
		}
		return ruta.toString();
	}

	/** Ruta con nombres calificados, como la columna path de una consulta. */
	public static synchronized String rutaCalificada(Nodo nodo) {
		StringBuilder ruta = new StringBuilder();
		for (String parte : ruta(nodo).substring(1).split("/")) {
			ruta.append("/").append(calificado(parte));
		}
		return ruta.toString();
	}

	public static synchronized List<Nodo> todos() {
		cargar();
		return new ArrayList<>(nodos.values());
	}

	/** Borra el nodo con todos sus descendientes y su contenido. */
	public static synchronized void borrar(Nodo nodo) {
		for (Nodo otro : new ArrayList<>(nodos.values())) {
			if (nodo.uuid.equals(otro.padre)) {
				borrar(otro);
			}
		}
		nodos.remove(nodo.uuid);
		new File(carpeta(), nodo.uuid + ".bin").delete();
	}

	public static synchronized void escribir(Nodo nodo, byte[] datos) throws IOException {
		Files.write(new File(carpeta(), nodo.uuid + ".bin").toPath(), datos == null ? new byte[0] : datos);
		nodo.contenido = true;
	}

	public static synchronized byte[] leer(String uuid) throws IOException {
		File archivo = new File(carpeta(), uuid + ".bin");
		return archivo.exists() ? Files.readAllBytes(archivo.toPath()) : new byte[0];
	}

	/** URL de descarga del contenido, con la direccion del servidor que dio la aplicacion. */
	public static String url(Nodo nodo) {
		String servidor = WebServiceFactory.getEndpointAddress().replaceAll("/api/?$", "");
		return servidor + "/download/direct/workspace/SpacesStore/" + nodo.uuid + "/"
				+ nodo.propiedades.getOrDefault(Constants.PROP_NAME, nodo.nombre);
	}
}
