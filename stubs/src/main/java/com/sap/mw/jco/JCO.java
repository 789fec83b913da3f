/*
 * Sustituto del cliente SAP JCo (no se sirve en ningun registro) que trabaja como un sistema SAP
 * sencillo sin servidor: el host de la conexion es una carpeta con una subcarpeta por funcion
 * remota. En ella, cada tabla de la funcion es un archivo <TABLA>.txt y los valores de exportacion
 * van en EXPORT.txt: primer renglon los nombres de los campos, luego un registro por renglon, con
 * los campos separados por '|'. Solo tiene los miembros que llama com.lanrivo.lv.libs.rfc.RFC.
 */
package com.sap.mw.jco;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class JCO {

	public static Client createClient(String mandante, String usuario, String password, String idioma,
			String host, String sistema) {
		return new Client(new File(host));
	}

	public static class Exception extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Exception(String mensaje) {
			super(mensaje);
		}
	}

	public static class Client {
		private final File carpeta;
		private boolean conectado = false;

		Client(File carpeta) {
			this.carpeta = carpeta;
		}

		public void connect() {
			if (!carpeta.isDirectory()) {
				throw new Exception("Sistema SAP no disponible: " + carpeta);
			}
			conectado = true;
		}

		public void disconnect() {
			conectado = false;
		}

		/**
		 * Llena las tablas y la exportacion de la funcion con los archivos de su carpeta; los
		 * parametros de importacion se conservan tal como se dieron, sin filtrar nada.
		 */
		public void execute(Function funcion) {
			if (!conectado) {
				throw new Exception("Cliente SAP sin conexion");
			}
			File[] archivos = new File(carpeta, funcion.getName()).listFiles((d, n) -> n.endsWith(".txt"));
			if (archivos == null) {
				throw new Exception("Funcion " + funcion.getName() + " no existe");
			}
			for (File archivo : archivos) {
				Table tabla = leer(archivo);
				String nombre = archivo.getName().substring(0, archivo.getName().length() - 4);
				if (nombre.equals("EXPORT")) {
					if (tabla.getNumRows() > 0) {
						tabla.setRow(0);
						for (String campo : tabla.campos) {
							funcion.exportacion.setValue(tabla.getString(campo), campo);
						}
					}
				} else {
					funcion.tablas.tablas.put(nombre, tabla);
				}
			}
		}

		File getCarpeta() {
			return carpeta;
		}
	}

	private static Table leer(File archivo) {
		try {
			List<String> renglones = Files.readAllLines(archivo.toPath(), StandardCharsets.UTF_8);
			Table tabla = new Table(renglones.isEmpty() ? new String[0] : separar(renglones.get(0)));
			for (String renglon : renglones.subList(Math.min(1, renglones.size()), renglones.size())) {
				if (!renglon.isEmpty()) {
					tabla.registros.add(separar(renglon));
				}
			}
			return tabla;
		} catch (IOException e) {
			throw new Exception("No se pudo leer " + archivo + ": " + e.getMessage());
		}
	}

	private static String[] separar(String renglon) {
		return renglon.split(Pattern.quote("|"), -1);
	}

	public static class Repository {
		private final Client cliente;

		public Repository(String nombre, Client cliente) {
			this.cliente = cliente;
		}

		public IFunctionTemplate getFunctionTemplate(String nombre) {
			if (!new File(cliente.getCarpeta(), nombre).isDirectory()) {
				throw new Exception("Funcion " + nombre + " no existe en el repositorio");
			}
			return () -> nombre;
		}
	}

	public static class Function {
		private final String nombre;
		private final ParameterList importacion = new ParameterList();
		private final ParameterList exportacion = new ParameterList();
		private final ParameterList tablas = new ParameterList();

		public Function(IFunctionTemplate plantilla) {
			this.nombre = plantilla.getName();
		}

		public String getName() {
			return nombre;
		}

		public ParameterList getImportParameterList() {
			return importacion;
		}

		public ParameterList getExportParameterList() {
			return exportacion;
		}

		public ParameterList getTableParameterList() {
			return tablas;
		}
	}

	public static class ParameterList {
		private final Map<String, String> valores = new HashMap<>();
		private final Map<String, Table> tablas = new HashMap<>();

		public void setValue(String valor, String nombre) {
			valores.put(nombre, valor);
		}

		public int getInt(String nombre) {
			String valor = valores.get(nombre);
			if (valor == null) {
				throw new Exception("Campo " + nombre + " no existe");
			}
			return Integer.parseInt(valor.trim());
		}

		public Table getTable(String nombre) {
			Table tabla = tablas.get(nombre);
			if (tabla == null) {
				throw new Exception("Tabla " + nombre + " no existe");
			}
			return tabla;
		}
	}

	public static class Table {
		private final String[] campos;
		private final List<String[]> registros = new ArrayList<>();
		private int renglon = 0;

		Table(String[] campos) {
			this.campos = campos;
		}

		public int getNumRows() {
			return registros.size();
		}

		public void setRow(int renglon) {
			this.renglon = renglon;
		}

		public String getString(String campo) {
			for (int i = 0; i < campos.length; i++) {
				if (campos[i].equals(campo)) {
					String[] registro = registros.get(renglon);
					return i < registro.length ? registro[i] : "";
				}
			}
			throw new Exception("Campo " + campo + " no existe");
		}
	}
}
