/*
 * Parte del sustituto del controlador JDBC de Informix (ver IfxDriver): lleva a PostgreSQL las
 * formas propias de Informix que manda el codigo, sin tocar lo demas:
 * DELETE t WHERE -> DELETE FROM t WHERE; CURRENT / TODAY -> CURRENT_TIMESTAMP / CURRENT_DATE;
 * base:tabla -> base.tabla; "texto" -> 'texto'; to_char(x,'%d/%m/%Y') -> to_char(x,'DD/MM/YYYY');
 * set isolation to ... -> una sentencia que no hace nada; y en la lista FROM, OUTER t a y
 * OUTER(t a, t b) -> LEFT JOIN, con las condiciones que nombran a las tablas externas pasadas a su
 * ON. Como eso cambia el orden de los ?, la traduccion dice donde quedo cada parametro.
 */
package com.informix.jdbc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TraductorSql {

	static final class Traduccion {
		final String sql;
		/** posiciones[i]: lugar del i-esimo ? original en sql (desde 1). */
		final int[] posiciones;

		Traduccion(String sql, int[] posiciones) {
			this.sql = sql;
			this.posiciones = posiciones;
		}
	}

	private static final char LITERAL = '\uE000';
	private static final char PARAMETRO = '\uE001';
	private static final Pattern MARCA_LITERAL = Pattern.compile(LITERAL + "(\\d+)" + LITERAL);
	private static final Pattern MARCA_PARAMETRO = Pattern.compile(PARAMETRO + "(\\d+)" + PARAMETRO);
	private static final Pattern TO_CHAR = Pattern.compile("(?i)(to_char\\s*\\([^,]*,\\s*)'([^']*)'");

	private TraductorSql() {
	}

	static Traduccion traducir(String original) {
		// Formato de fecha de Informix dentro de to_char
		Matcher m = TO_CHAR.matcher(original);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + "'" + formato(m.group(2)) + "'"));
		}
		m.appendTail(sb);
		String sql = sb.toString();

		// Aparta las literales (las de comillas dobles pasan a simples) y marca cada ?
		List<String> literales = new ArrayList<>();
		StringBuilder codigo = new StringBuilder();
		int parametros = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'' || c == '"') {
				StringBuilder texto = new StringBuilder();
				int j = i + 1;
				while (j < sql.length()) {
					char d = sql.charAt(j);
					if (d == c && j + 1 < sql.length() && sql.charAt(j + 1) == c) {
						texto.append(c);
						j += 2;
					} else if (d == c) {
						break;
					} else {
						texto.append(d);
						j++;
					}
				}
				literales.add("'" + texto.toString().replace("'", "''") + "'");
				codigo.append(LITERAL).append(literales.size() - 1).append(LITERAL);
				i = j;
			} else if (c == '?') {
				codigo.append(PARAMETRO).append(++parametros).append(PARAMETRO);
			} else {
				codigo.append(c);
			}
		}

		String texto = codigo.toString();
		if (texto.matches("(?is)\\s*set\\s+isolation\\b.*")) {
			texto = "DO $$BEGIN END$$";
		}
		texto = texto.replaceFirst("(?i)^(\\s*DELETE\\s+)(?!FROM\\b)", "$1FROM ");
		texto = texto.replaceAll("(?i)\\bTODAY\\b", "CURRENT_DATE");
		texto = texto.replaceAll("(?i)\\bCURRENT\\b", "CURRENT_TIMESTAMP");
		texto = texto.replaceAll("(\\w+):(\\w+)", "$1.$2");
		if (Pattern.compile("(?i)\\bOUTER\\b").matcher(texto).find()) {
			texto = unirExternas(texto);
		}

		// Devuelve las literales y numera los ? en su nuevo orden
		int[] posiciones = new int[parametros + 1];
		Matcher p = MARCA_PARAMETRO.matcher(texto);
		sb = new StringBuffer();
		int lugar = 0;
		while (p.find()) {
			posiciones[Integer.parseInt(p.group(1))] = ++lugar;
			p.appendReplacement(sb, "?");
		}
		p.appendTail(sb);
		Matcher l = MARCA_LITERAL.matcher(sb.toString());
		StringBuffer fin = new StringBuffer();
		while (l.find()) {
			l.appendReplacement(fin, Matcher.quoteReplacement(literales.get(Integer.parseInt(l.group(1)))));
		}
		l.appendTail(fin);
		return new Traduccion(fin.toString(), posiciones);
	}

	private static String formato(String informix) {
		return informix.replace("%d", "DD").replace("%m", "MM").replace("%Y", "YYYY").replace("%y", "YY")
				.replace("%H", "HH24").replace("%M", "MI").replace("%S", "SS");
	}

	/**
	 * FROM d1, d2, OUTER t a, OUTER(t b, t c) WHERE ... pasa a
	 * FROM d1 CROSS JOIN d2 LEFT JOIN t a ON (...) LEFT JOIN (t b CROSS JOIN t c) ON (...) WHERE ...
	 * Cada condicion va al ON del ultimo grupo externo que nombra; las demas quedan en el WHERE.
	 */
	private static String unirExternas(String texto) {
		int desde = buscar(texto, "FROM", 0);
		if (desde < 0) {
			return texto;
		}
		int donde = buscar(texto, "WHERE", desde);
		int fin = texto.length();
		for (String palabra : new String[] {"ORDER", "GROUP", "HAVING", "UNION"}) {
			int i = buscar(texto, palabra, donde < 0 ? desde : donde);
			if (i >= 0 && i < fin) {
				fin = i;
			}
		}
		String lista = texto.substring(desde + 4, donde < 0 ? fin : donde);
		List<String> condiciones = donde < 0 ? new ArrayList<>() : partir(texto.substring(donde + 5, fin), "AND");

		List<String> dominantes = new ArrayList<>();
		List<List<String>> grupos = new ArrayList<>();
		for (String elemento : partir(lista, ",")) {
			if (elemento.matches("(?is)OUTER\\b.*")) {
				String grupo = elemento.substring(5).trim();
				if (grupo.startsWith("(") && grupo.endsWith(")")) {
					grupos.add(partir(grupo.substring(1, grupo.length() - 1), ","));
				} else {
					List<String> una = new ArrayList<>();
					una.add(grupo);
					grupos.add(una);
				}
			} else {
				dominantes.add(elemento);
			}
		}

		List<String> quedan = new ArrayList<>();
		List<List<String>> enlaces = new ArrayList<>();
		for (int g = 0; g < grupos.size(); g++) {
			enlaces.add(new ArrayList<>());
		}
		for (String condicion : condiciones) {
			int grupo = -1;
			for (int g = 0; g < grupos.size(); g++) {
				for (String tabla : grupos.get(g)) {
					if (Pattern.compile("(?i)(?<![\\w.])" + Pattern.quote(alias(tabla)) + "\\.").matcher(condicion).find()) {
						grupo = g;
					}
				}
			}
			(grupo < 0 ? quedan : enlaces.get(grupo)).add(condicion);
		}

		StringBuilder nuevo = new StringBuilder(texto.substring(0, desde)).append("FROM ");
		nuevo.append(String.join(" CROSS JOIN ", dominantes));
		for (int g = 0; g < grupos.size(); g++) {
			List<String> grupo = grupos.get(g);
			nuevo.append(" LEFT JOIN ").append(grupo.size() == 1 ? grupo.get(0) : "(" + String.join(" CROSS JOIN ", grupo) + ")");
			nuevo.append(" ON (").append(enlaces.get(g).isEmpty() ? "TRUE" : String.join(" AND ", enlaces.get(g))).append(")");
		}
		if (!quedan.isEmpty()) {
			nuevo.append(" WHERE ").append(String.join(" AND ", quedan));
		}
		return nuevo.append(" ").append(texto.substring(fin)).toString();
	}

	private static String alias(String tabla) {
		String[] partes = tabla.trim().split("\\s+");
		String ultimo = partes[partes.length - 1];
		return ultimo.substring(ultimo.lastIndexOf('.') + 1);
	}

	/** Primera aparicion fuera de parentesis, desde la posicion dada, de una palabra completa o un signo. */
	private static int buscar(String texto, String palabra, int desde) {
		boolean entera = Character.isLetter(palabra.charAt(0));
		int nivel = 0;
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (c == '(') {
				nivel++;
			} else if (c == ')') {
				nivel--;
			} else if (nivel == 0 && i >= desde && texto.regionMatches(true, i, palabra, 0, palabra.length())
					&& (!entera || i == 0 || !Character.isLetterOrDigit(texto.charAt(i - 1)))
					&& (!entera || i + palabra.length() == texto.length() || !Character.isLetterOrDigit(texto.charAt(i + palabra.length())))) {
				return i;
			}
		}
		return -1;
	}

	/** Parte el texto por el separador (una coma o la palabra AND) fuera de parentesis. */
	private static List<String> partir(String texto, String separador) {
		List<String> partes = new ArrayList<>();
		int inicio = 0;
		int i;
		while ((i = buscar(texto, separador, inicio)) >= 0) {
			partes.add(texto.substring(inicio, i).trim());
			inicio = i + separador.length();
		}
		partes.add(texto.substring(inicio).trim());
		partes.removeIf(String::isEmpty);
		return partes;
	}
}
