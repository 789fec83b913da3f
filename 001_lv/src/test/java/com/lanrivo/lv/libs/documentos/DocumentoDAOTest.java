/*
 * Tests the document DAO against the upload folder layout. Files are placed in the sub folder
 * under an upper-case name, the insert and update calls store them in the database, and lookups
 * write the content to the des folder and return a URL to it. Three kinds of record are covered:
 * general documents keyed by project, instance, table and key fields; work-order PDFs tied to
 * order operation rows; and repository-linked records that carry only metadata. The fixture
 * reloads staff so employee ids resolve to names.
 */
package com.lanrivo.lv.libs.documentos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrivo.lv.BaseDePruebas;
import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.Empleado;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.se.apps.cavam.OrdenTrabajoDigital;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class DocumentoDAOTest {

	/**
	 * Root of the temporary document area; sub receives uploads and des receives files written for
	 * download.
	 */
	private static final String CARPETA = "/datos/opt/jboss-eap-5.1/jboss-as/server/jbosspr/deploy/weborb.war/apps/doctostmp";

	@Before
	public void datos() {
		BaseDePruebas.cargarPersonal();
		BaseDePruebas.ejecutar("DELETE FROM doc WHERE cveproy = 'PRU'",
				"DELETE FROM r3ordendig WHERE numorden = '4000123'",
				"DELETE FROM r3ordenop WHERE numorden = '4000123'",
				"INSERT INTO r3ordenop(numorden,numoper,tipo) VALUES ('4000123','0010','PM01')");
	}

	/**
	 * Writes the upload where the servlet would leave it; the sub folder must already exist,
	 * because Files.write does not create parent folders.
	 */
	private static void subir(String nombre, String contenido) throws Exception {
		Files.write(Paths.get(CARPETA, "sub", nombre), contenido.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds a document keyed by project PRU and keys C-1 and 2026; the creator and modifier ids
	 * exist in the loaded staff.
	 */
	private static Documento documento(String nombre) {
		Documento documento = new Documento();
		documento.setClaveProyecto("PRU");
		documento.setInstancia("INST");
		documento.setTabla("CONTRATOS");
		documento.setCamposLlave(Arrays.asList("C-1", "2026"));
		documento.setNombreArchivo(nombre);
		documento.setTipoDocumento("PDF");
		documento.setCreador(new Empleado("P001"));
		documento.setModifico(new Empleado("P002"));
		return documento;
	}

	@Test
	public void altaConsultaListaCambioYBaja() throws Exception {
		subir("CONTRATO 1.PDF", "version 1");
		// The DAO looks for the upper-case form of the given name in sub and deletes that file
		// after storing it.
		assertEquals(Integer.valueOf(1), DocumentoDAO.getInstance().insertarDocumento(documento("contrato 1.pdf")));
		assertFalse(new File(CARPETA + "/sub/CONTRATO 1.PDF").exists());

		Documento leido = DocumentoDAO.getInstance().consultarDocumento(documento("contrato 1.pdf"));
		assertEquals("PDF", leido.getExtencion());
		assertEquals("JUAN", leido.getCreador().getNombre());
		// The download name joins project, keys and file name, with spaces turned into
		// underscores: PRU, C-1, 2026 and contrato_1.pdf.
		assertEquals("http://" + Utilerias.getHostName() + ":9090/weborb/apps/doctostmp/des/PRUC-12026contrato_1.pdf", leido.getURL());
		assertArrayEquals("version 1".getBytes(), Files.readAllBytes(Paths.get(CARPETA, "des", "PRUC-12026contrato_1.pdf")));
		// A null name lists every file name stored under that project and those keys.
		assertEquals(Arrays.asList("contrato 1.pdf"), DocumentoDAO.getInstance().listarDocumentos(documento(null)));

		subir("CONTRATO 1.PDF", "version 2");
		// The update replaces the stored content with the new upload and records the modifier id.
		assertEquals(Integer.valueOf(1), DocumentoDAO.getInstance().actualizarDocumento(documento("contrato 1.pdf")));
		assertEquals("P002", BaseDePruebas.valor("SELECT rpemodif FROM doc WHERE cveproy = 'PRU'"));
		DocumentoDAO.getInstance().consultarDocumento(documento("contrato 1.pdf"));
		assertArrayEquals("version 2".getBytes(), Files.readAllBytes(Paths.get(CARPETA, "des", "PRUC-12026contrato_1.pdf")));

		assertEquals(Integer.valueOf(1), DocumentoDAO.getInstance().eliminarDocumento(documento("contrato 1.pdf")));
		assertNull(DocumentoDAO.getInstance().consultarDocumento(documento("contrato 1.pdf")));
	}

	@Test
	public void ordenDeTrabajoCavam() throws Exception {
		OrdenTrabajoDigital orden = new OrdenTrabajoDigital();
		orden.setNumero("4000123");
		subir("4000123.PDF", "orden");
		// The Cavam insert reads sub/<order>.PDF and stamps the uploader id on the order operation
		// row.
		assertEquals(Integer.valueOf(1), DocumentoDAO.getInstance().insertarDocumentoCavam(orden, "P001"));
		assertEquals("P001", BaseDePruebas.valor("SELECT rpepdf FROM r3ordenop WHERE numorden = '4000123'"));
		subir("4000123.PDF", "orden 2");
		assertEquals(Integer.valueOf(1), DocumentoDAO.getInstance().actualizarDocumentoCavam(orden, "P002"));

		OrdenTrabajoDigital leida = DocumentoDAO.getInstance().consultarDocumentoCavam("4000123");
		// The file date is expected to be today's date in the cambiarFecha format.
		assertEquals(Utilerias.cambiarFecha(new java.util.Date()), leida.getFechaArchivo());
		assertTrue(leida.getURL().endsWith("/weborb/apps/doctostmp/des/4000123.PDF"));
		assertArrayEquals("orden 2".getBytes(), Files.readAllBytes(Paths.get(CARPETA, "des", "4000123.PDF")));
		assertEquals(Integer.valueOf(1), DocumentoDAO.getInstance().eliminarDocumentoCavam("4000123"));
		assertNull(DocumentoDAO.getInstance().consultarDocumentoCavam("4000123"));

		// Sin el PDF subido no se guarda una orden vacia
		new File(CARPETA + "/sub/4000123.PDF").delete();
		try {
			DocumentoDAO.getInstance().insertarDocumentoCavam(orden, "P001");
			fail();
		} catch (DAOException e) {
			assertNull(BaseDePruebas.valor("SELECT numorden FROM r3ordendig WHERE numorden = '4000123'"));
		}
	}

	@Test
	public void ordenSinOperacionNoGuardaElPdf() throws Exception {
		OrdenTrabajoDigital orden = new OrdenTrabajoDigital();
		orden.setNumero("4000999");
		subir("4000999.PDF", "orden");
		// With no operation row for the order, the update returns 0 and stores no PDF.
		assertEquals(Integer.valueOf(0), DocumentoDAO.getInstance().actualizarDocumentoCavam(orden, "P001"));
		assertNull(BaseDePruebas.valor("SELECT numorden FROM r3ordendig WHERE numorden = '4000999'"));
	}

	@Test
	public void documentosLigadosAlRepositorio() throws Exception {
		Documento documento = documento("plano.dwg");
		// The insert returns the new consecutive id; the local object takes it so the following
		// update targets that row.
		Integer consecutivo = DocumentoDAO.getInstance().insertarDocumentoAlfresco(documento("plano.dwg"));
		assertTrue(consecutivo > 0);
		documento.setConsecutivo(consecutivo.toString());
		documento.setAlfrescoID("a1b2");
		documento.setAlfrescoPath("/GCN/PRU");
		documento.setTitulo("Plano");
		documento.setDescripcion("Plano electrico");
		assertEquals(Integer.valueOf(1), DocumentoDAO.getInstance().actualizarDatosAlfresco(documento));

		Documento[] lista = DocumentoDAO.getInstance().listarDocumentosAlfresco(documento("x"));
		assertEquals(1, lista.length);
		assertEquals("a1b2", lista[0].getAlfrescoID());
		assertEquals("Plano electrico", lista[0].getDescripcion());
		assertEquals(consecutivo.toString(), lista[0].getConsecutivo());
		// Repository-linked rows keep their content column null.
		assertNull(BaseDePruebas.valor("SELECT docto FROM doc WHERE consdoc = " + consecutivo));
	}
}
