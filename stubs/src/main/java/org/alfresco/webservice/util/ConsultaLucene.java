/*
 * Parte del sustituto del cliente de servicios web de Alfresco: evalua sobre los nodos de Almacen
 * las consultas Lucene que arma el codigo: PATH (pasos con * y con // para cualquier numero de
 * niveles: "/a/b//*" descendientes, "/a/b/*" hijos, "/a//b" b bajo a a cualquier profundidad), ID, TYPE, propiedades @prefijo\:nombre y @\{espacio\}nombre con comodines * y ?, TEXT
 * (contenido), ALL (propiedades y contenido), rangos [fecha TO TODAY], AND/OR/NOT, parentesis y los
 * modificadores + - !. Como en Lucene, si una consulta tiene clausulas requeridas, las demas son
 * opcionales.
 */
package org.alfresco.webservice.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ConsultaLucene {

	private enum Ocurre { DEBE, PUEDE, NO }

	private interface Condicion {
		boolean cumple(Almacen.Nodo nodo);
	}

	private static final class Clausula {
		Ocurre ocurre;
		final Condicion condicion;

		Clausula(Ocurre ocurre, Condicion condicion) {
			this.ocurre = ocurre;
			this.condicion = condicion;
		}
	}

	private final String texto;
	private int pos;

	private ConsultaLucene(String texto) {
		this.texto = texto;
	}

	public static List<Almacen.Nodo> ejecutar(String consulta) {
		Condicion condicion = new ConsultaLucene(consulta).booleana();
		List<Almacen.Nodo> resultado = new ArrayList<>();
		for (Almacen.Nodo nodo : Almacen.todos()) {
			if (condicion.cumple(nodo)) {
				resultado.add(nodo);
			}
		}
		return resultado;
	}

	private void espacios() {
		while (pos < texto.length() && Character.isWhitespace(texto.charAt(pos))) {
			pos++;
		}
	}

	private boolean palabra(String p) {
		espacios();
		if (texto.startsWith(p, pos) && (pos + p.length() == texto.length()
				|| Character.isWhitespace(texto.charAt(pos + p.length())) || texto.charAt(pos + p.length()) == '(')) {
			pos += p.length();
			return true;
		}
		return false;
	}

	/** Clausulas hasta el fin o el ) que cierra; reglas de conjuncion de Lucene con OR por omision. */
	private Condicion booleana() {
		List<Clausula> clausulas = new ArrayList<>();
		boolean y = false;
		while (true) {
			espacios();
			if (pos >= texto.length() || texto.charAt(pos) == ')') {
				break;
			}
			if (palabra("AND") || palabra("&&")) {
				y = true;
				continue;
			}
			if (palabra("OR") || palabra("||")) {
				continue;
			}
			Ocurre modificador = Ocurre.PUEDE;
			if (palabra("NOT")) {
				modificador = Ocurre.NO;
			} else {
				espacios();
				char c = texto.charAt(pos);
				if (c == '+' || c == '-' || c == '!') {
					modificador = c == '+' ? Ocurre.DEBE : Ocurre.NO;
					pos++;
				}
			}
			Condicion condicion = clausula();
			if (y && !clausulas.isEmpty() && clausulas.get(clausulas.size() - 1).ocurre != Ocurre.NO) {
				clausulas.get(clausulas.size() - 1).ocurre = Ocurre.DEBE;
			}
			if (y && modificador == Ocurre.PUEDE) {
				modificador = Ocurre.DEBE;
			}
			clausulas.add(new Clausula(modificador, condicion));
			y = false;
		}
		return nodo -> {
			boolean requeridas = false;
			boolean alguna = false;
			for (Clausula c : clausulas) {
				boolean cumple = c.condicion.cumple(nodo);
				if (c.ocurre == Ocurre.NO && cumple || c.ocurre == Ocurre.DEBE && !cumple) {
					return false;
				}
				requeridas |= c.ocurre == Ocurre.DEBE;
				alguna |= c.ocurre == Ocurre.PUEDE && cumple;
			}
			return requeridas || alguna;
		};
	}

	private Condicion clausula() {
		espacios();
		if (texto.charAt(pos) == '(') {
			pos++;
			Condicion interna = booleana();
			if (pos < texto.length()) {
				pos++;
			}
			return interna;
		}
		// Campo: lo que va antes del primer ':' sin escapar; sin el, es un termino del campo TEXT
		String campo = "TEXT";
		StringBuilder crudo = new StringBuilder();
		for (int i = pos; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (c == '\\' && i + 1 < texto.length()) {
				crudo.append(c).append(texto.charAt(++i));
			} else if (c == ':') {
				campo = sinEscapes(crudo.toString());
				pos = i + 1;
				break;
			} else if (Character.isWhitespace(c) || c == '(' || c == ')' || c == '"' || c == '[') {
				break;
			} else {
				crudo.append(c);
			}
		}
		espacios();
		if (pos < texto.length() && texto.charAt(pos) == '"') {
			StringBuilder frase = new StringBuilder();
			pos++;
			while (pos < texto.length() && texto.charAt(pos) != '"') {
				if (texto.charAt(pos) == '\\' && pos + 1 < texto.length()) {
					pos++;
				}
				frase.append(texto.charAt(pos++));
			}
			pos++;
			return condicion(campo, frase.toString(), true);
		}
		// Braces are read here as an inclusive range just like brackets, unlike Lucene, where {a
		// TO b} leaves out both bounds.
		if (pos < texto.length() && (texto.charAt(pos) == '[' || texto.charAt(pos) == '{')) {
			int fin = texto.indexOf(texto.charAt(pos) == '[' ? ']' : '}', pos);
			String[] limites = texto.substring(pos + 1, fin).split("\\s+TO\\s+");
			pos = fin + 1;
			return rango(campo, limites[0].trim(), limites[1].trim());
		}
		StringBuilder valor = new StringBuilder();
		while (pos < texto.length() && !Character.isWhitespace(texto.charAt(pos)) && texto.charAt(pos) != ')' && texto.charAt(pos) != '(') {
			if (texto.charAt(pos) == '\\' && pos + 1 < texto.length()) {
				pos++;
			}
			valor.append(texto.charAt(pos++));
		}
		return condicion(campo, valor.toString(), false);
	}

	private static String sinEscapes(String s) {
		return s.replaceAll("\\\\(.)", "$1");
	}

	private static Condicion condicion(String campo, String valor, boolean frase) {
		switch (campo) {
			case "PATH":
				return nodo -> ruta(Almacen.ruta(nodo), valor);
			case "ID":
				return nodo -> valor.equals("workspace://SpacesStore/" + nodo.uuid) || valor.equals(nodo.uuid);
			case "TYPE":
				return nodo -> tipo(nodo, valor);
			case "TEXT":
				return nodo -> coincide(contenido(nodo), valor, frase);
			case "ALL":
				return nodo -> coincide(contenido(nodo), valor, frase)
						|| nodo.propiedades.values().stream().anyMatch(v -> coincide(v, valor, frase));
			default:
				String propiedad = Almacen.calificado(campo.startsWith("@") ? campo.substring(1) : campo);
				return nodo -> coincide(nodo.propiedades.get(propiedad), valor, frase);
		}
	}

	/** Pasos separados por /; un paso vacio (//) es cualquier numero de niveles y * cualquier nombre. */
	private static boolean ruta(String ruta, String patron) {
		StringBuilder expresion = new StringBuilder();
		String[] pasos = patron.split("/", -1);
		for (int i = 1; i < pasos.length; i++) {
			if (pasos[i].isEmpty()) {
				expresion.append("(/[^/]+)*");
			} else {
				expresion.append("/").append(pasos[i].equals("*") ? "[^/]+" : Pattern.quote(pasos[i]));
			}
		}
		return ruta.matches(expresion.toString());
	}

	private static boolean tipo(Almacen.Nodo nodo, String tipo) {
		String local = Almacen.calificado(tipo).replaceAll("^\\{[^}]*\\}", "");
		if (local.equals("folder")) {
			return nodo.esCarpeta();
		}
		if (local.equals("content")) {
			return !nodo.esCarpeta();
		}
		return nodo.tipo.equals(Almacen.calificado(tipo)) || nodo.tipo.endsWith("}" + local);
	}

	private static String contenido(Almacen.Nodo nodo) {
		try {
			return nodo.contenido ? new String(Almacen.leer(nodo.uuid), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Sin distinguir mayusculas: el valor completo, o una de sus palabras, cumple el patron. */
	private static boolean coincide(String valor, String patron, boolean frase) {
		if (valor == null) {
			return false;
		}
		String v = valor.toLowerCase(Locale.ROOT);
		String p = patron.toLowerCase(Locale.ROOT);
		// A quoted phrase matches any substring of the lowercased value, even inside a word,
		// unlike a Lucene phrase query, which matches whole terms in order.
		if (frase) {
			return v.contains(p);
		}
		Pattern expresion = Pattern.compile(Pattern.quote(p).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
		if (expresion.matcher(v).matches()) {
			return true;
		}
		for (String parte : v.split("[^\\p{L}\\p{N}]+")) {
			if (expresion.matcher(parte).matches()) {
				return true;
			}
		}
		return false;
	}

	private static Condicion rango(String campo, String desde, String hasta) {
		String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String inferior = desde.equals("TODAY") ? hoy : desde;
		String superior = hasta.equals("TODAY") ? hoy : hasta;
		String propiedad = Almacen.calificado(sinEscapes(campo.startsWith("@") ? campo.substring(1) : campo));
		return nodo -> {
			String valor = nodo.propiedades.get(propiedad);
			if (valor == null) {
				return false;
			}
			String dia = valor.length() >= 10 ? valor.substring(0, 10) : valor;
			return dia.compareTo(inferior) >= 0 && dia.compareTo(superior) <= 0;
		};
	}
}
