/*
 * Reloads the personnel and one open SAC document before each test. It then checks that validation
 * by number and type returns the document's fields formatted, and that a wrong type gives a
 * document with no number.
 */
package com.lanrivo.lv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrivo.lv.negocio.DocumentoGCNBO;

import org.junit.Before;
import org.junit.Test;

public class DocumentoGCNBOTest {

	@Before
	public void datos() {
		BaseDePruebas.cargarPersonal();
		// The delete before the insert makes the fixture repeatable across runs and test methods.
		BaseDePruebas.ejecutar("DELETE FROM doctogcn WHERE numero = 'AC-15'",
				"INSERT INTO doctogcn VALUES ('SAC','AC-15','12','SUBESTACION','CAMBIO DE BUSES','URGENTE',"
						+ "DATE('01/02/2026'),DATE('15/03/2026'),NULL,'P001','ABIERTO')");
	}

	@Test
	public void validacionDeDocumentoPorNumeroYTipo() {
		DocumentoGCN documento = DocumentoGCNBO.getInstance().validarDocumento("AC-15", "SAC");
		assertEquals("12", documento.getUnidad());
		assertEquals("15/03/2026", documento.getFechaCompromiso());
		assertEquals("", documento.getFechaCierre());
		assertEquals("JUAN PEREZ LOPEZ", documento.getNombreResponsable());
		assertEquals("ABIERTO", documento.getEstado());
		assertNull(DocumentoGCNBO.getInstance().validarDocumento("AC-15", "ORD").getNumero());
	}
}
