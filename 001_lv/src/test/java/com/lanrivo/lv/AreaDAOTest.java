/*
 * Checks area lookups, XML tree building and chief and subgerente queries against the personnel
 * fixture, which is loaded once for the whole class. In that fixture GCN is the root, MANT sits
 * under GCN and MANTE sits under MANT.
 */
package com.lanrivo.lv;

import static org.junit.Assert.assertEquals;

import com.lanrivo.lv.negocio.AreaBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class AreaDAOTest {

	@BeforeClass
	public static void datos() {
		BaseDePruebas.cargarPersonal();
	}

	@Test
	public void areaPorClaveYPorCondicion() {
		Area area = AreaDAO.getInstance().seleccionarArea("MANTE");
		assertEquals("ELECTRICO", area.getDescripcion());
		assertEquals("MANT", area.getAreapadre());
		assertEquals("P002", area.getRpe());
		// Lookup by a list of raw SQL condition strings; MANT has only one current child in the
		// fixture, so exactly MANTE comes back.
		List<Area> hijas = AreaDAO.getInstance().seleccionarArea(new ArrayList<>(Arrays.asList("areapadre = 'MANT'", "vigencia = 'S'")));
		assertEquals(1, hijas.size());
		assertEquals("MANTE", hijas.get(0).getClave());
	}

	@Test
	public void arbolDeAreasDesdeGcn() {
		// The tree starts at GCN and nests each child element inside its parent. Each element
		// carries a label built as [key] description, plus the key and the description as separate
		// attributes.
		assertEquals("<areas><area label=\"[GCN] GERENCIA\" cvearea=\"GCN\" descarea=\"GERENCIA\">"
				+ "<area label=\"[MANT] MANTENIMIENTO\" cvearea=\"MANT\" descarea=\"MANTENIMIENTO\">"
				+ "<area label=\"[MANTE] ELECTRICO\" cvearea=\"MANTE\" descarea=\"ELECTRICO\"></area>"
				+ "</area></area></areas>", AreaDAO.getInstance().obtenerArbol());
	}

	@Test
	public void arbolConDescripcionesQueLlevanSignosDeXml() throws Exception {
		// Adds an area whose description holds &, < and >; parsing the returned tree with a real
		// XML parser proves the characters are escaped, and item(3) in document order is expected
		// to be the added area.
		BaseDePruebas.ejecutar("INSERT INTO area VALUES ('MANTS','SEGURIDAD & HIGIENE <S>','S','MANT','P002','MAN')");
		try {
			String arbol = AreaDAO.getInstance().obtenerArbol();
			org.w3c.dom.Element raiz = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(arbol))).getDocumentElement();
			assertEquals("SEGURIDAD & HIGIENE <S>", ((org.w3c.dom.Element) raiz.getElementsByTagName("area").item(3)).getAttribute("descarea"));
		} finally {
			// Removing the row in finally keeps the extra area out of the other tests, which share
			// one fixture load.
			BaseDePruebas.ejecutar("DELETE FROM area WHERE cvearea = 'MANTS'");
		}
	}

	@Test
	public void jefeYSubgerenteDelArea() {
		AreaBO bo = new AreaBO();
		assertEquals("P001", bo.seleccionarJefeArea("MANT").getRpe());
		assertEquals("MANTENIMIENTO", bo.seleccionarSubgerenteArea("MANT").get(0).getDescripcion());
		assertEquals(0, bo.seleccionarSubgerenteArea("MANTE").size());
		// A key that contains quotes and an OR clause must match no area, which shows the key is
		// compared as a value.
		assertEquals(0, bo.seleccionarSubgerenteArea("X' OR '1'='1").size());
	}
}
