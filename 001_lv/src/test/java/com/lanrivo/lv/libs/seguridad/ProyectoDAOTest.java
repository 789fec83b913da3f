/*
 * Checks the two text builders of ProyectoDAO on module lists built in memory, with no database.
 * Positions nest in two-digit levels, so 0100 is a root and 0101 its child. obtenerArbol emits
 * every module with its access flag and a padre marker. With a user, obtenerMenu keeps only
 * granted modules, drops a denied module with its whole branch, turns a "separator" description
 * into a separator item, and escapes &, ", < and >. With an empty user it lists every module.
 */
package com.lanrivo.lv.libs.seguridad;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProyectoDAOTest {

	/**
	 * Builds one module with a key, position, description and access flag, the four values both
	 * builders read.
	 */
	private static Modulo modulo(String clave, String posicion, String descripcion, String acceso) {
		Modulo modulo = new Modulo(clave);
		modulo.setPosicion(posicion);
		modulo.setDescripcion(descripcion);
		modulo.setAcceso(acceso);
		return modulo;
	}

	// Raiz concedida con dos hijos concedidos (uno separador) y uno negado; raiz negada con un hijo concedido, que
	// el menu oculta con ella
	private final List<Modulo> modulos = Arrays.asList(
			modulo("INI", "0100", "Inicio", "SI"),
			modulo("ALT", "0101", "Altas", "SI"),
			modulo("SEP", "0102", "separator", "SI"),
			modulo("BAJ", "0103", "Bajas", "NO"),
			modulo("REP", "0200", "Reportes", "NO"),
			modulo("CON", "0201", "Consultas", "SI"));

	@Test
	public void arbolConTodosLosModulosYSuAcceso() {
		// The expected text must match exactly, including the two spaces before padre on child
		// tags. padre='si' marks the roots, each of which has children here.
		assertEquals("<>"
				+ "<INI id=\"Inicio\" cvemodulo=\"INI\" acceso=\"SI\" padre='si'>"
				+ "<ALT id=\"Altas\" cvemodulo=\"ALT\" acceso=\"SI\"  padre='no'></ALT>"
				+ "<SEP id=\"separator\" cvemodulo=\"SEP\" acceso=\"SI\"  padre='no'></SEP>"
				+ "<BAJ id=\"Bajas\" cvemodulo=\"BAJ\" acceso=\"NO\"  padre='no'></BAJ>"
				+ "</INI>"
				+ "<REP id=\"Reportes\" cvemodulo=\"REP\" acceso=\"NO\" padre='si'>"
				+ "<CON id=\"Consultas\" cvemodulo=\"CON\" acceso=\"SI\"  padre='no'></CON>"
				+ "</REP>"
				+ "</>", ProyectoDAO.getInstance().obtenerArbol(modulos));
	}

	@Test
	public void menuDelUsuarioSoloConModulosConcedidos() {
		// BAJ is denied, so it is dropped. REP is denied, so it is dropped along with CON, even
		// though CON is granted.
		assertEquals("<>"
				+ "<menuitem label=\"Inicio\" data=\"INI\">"
				+ "<menuitem label=\"Altas\" data=\"ALT\"></menuitem>"
				+ "<menuitem type=\"separator\"></menuitem>"
				+ "</menuitem>"
				+ "</>", ProyectoDAO.getInstance().obtenerMenu(modulos, "usuario"));
	}

	@Test
	public void menuOcultaLaRamaNegadaYEscapaLasDescripciones() {
		// With six-digit positions, the denied BAJ at the second level hides its granted child
		// BJ1. FIN is a granted root with no children, so it becomes a single closed item.
		List<Modulo> rama = Arrays.asList(
				modulo("INI", "010000", "Inicio", "SI"),
				modulo("BAJ", "010100", "Bajas", "NO"),
				modulo("BJ1", "010101", "Baja definitiva", "SI"),
				modulo("ALT", "010200", "Altas & \"cambios\"", "SI"),
				modulo("REP", "020000", "Reportes", "NO"),
				modulo("CON", "020100", "Consultas", "SI"),
				modulo("FIN", "030000", "Cierre <anual>", "SI"));
		assertEquals("<>"
				+ "<menuitem label=\"Inicio\" data=\"INI\">"
				+ "<menuitem label=\"Altas &amp; &quot;cambios&quot;\" data=\"ALT\"></menuitem>"
				+ "</menuitem>"
				+ "<menuitem label=\"Cierre &lt;anual&gt;\" data=\"FIN\"></menuitem>"
				+ "</>", ProyectoDAO.getInstance().obtenerMenu(rama, "usuario"));
	}

	@Test
	public void menuSinUsuarioConTodosLosModulos() {
		// An empty user ignores acceso, so the denied BAJ and REP appear as well.
		assertEquals("<>"
				+ "<menuitem label=\"Inicio\" data=\"INI\">"
				+ "<menuitem label=\"Altas\" data=\"ALT\"></menuitem>"
				+ "<menuitem type=\"separator\"></menuitem>"
				+ "<menuitem label=\"Bajas\" data=\"BAJ\"></menuitem>"
				+ "</menuitem>"
				+ "<menuitem label=\"Reportes\" data=\"REP\">"
				+ "<menuitem label=\"Consultas\" data=\"CON\"></menuitem>"
				+ "</menuitem>"
				+ "</>", ProyectoDAO.getInstance().obtenerMenu(modulos, ""));
	}
}
