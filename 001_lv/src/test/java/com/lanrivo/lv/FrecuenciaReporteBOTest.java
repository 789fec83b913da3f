/*
 * Checks the report-frequency business object against fixture rows 81 and 82, where the last
 * column marks 81 active and 82 inactive. Single lookups are expected to return only active rows.
 * The list of all frequencies is expected to include inactive ones, while the list of active ones
 * leaves them out. An update is expected to write back the fields of an object read earlier.
 */
package com.lanrivo.lv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrivo.lv.libs.informix.Informix;
import com.lanrivo.lv.negocio.FrecuenciaReporteBO;

import org.junit.Before;
import org.junit.Test;

public class FrecuenciaReporteBOTest {

	/**
	 * Deletes before inserting so rows left by an earlier run do not clash with the fixed ids.
	 */
	@Before
	public void datos() {
		BaseDePruebas.ejecutar("DELETE FROM sist_catfrecrep WHERE idfrec IN (81,82)",
				"INSERT INTO sist_catfrecrep VALUES (81,'TRIMESTRAL',3,1,10,15,'S')",
				"INSERT INTO sist_catfrecrep VALUES (82,'ANUAL',12,1,20,25,'N')");
	}

	/**
	 * Linear search by consecutive id; an empty array gives false.
	 */
	private static boolean contiene(FrecuenciaReporte[] lista, int id) {
		for (FrecuenciaReporte f : lista) {
			if (f.getConsecutivo() == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void consultaYActualizacionDeFrecuencias() {
		FrecuenciaReporteBO bo = FrecuenciaReporteBO.getInstance();
		FrecuenciaReporte trimestral = bo.seleccionarFrecuenciaReporte(null, 81);
		assertEquals(Integer.valueOf(3), trimestral.getFrecuenciaMeses());
		assertEquals(Integer.valueOf(10), trimestral.getDiaLimiteEvaluacion());
		assertNull(bo.seleccionarFrecuenciaReporte(null, 82));
		// Con la conexion del que llama, esta sigue abierta para el
		Informix propia = new Informix("Evsicom", "Informix/Evsicom");
		assertEquals("TRIMESTRAL", bo.seleccionarFrecuenciaReporte(propia, 81).getDescripcion());
		assertEquals(true, propia.isConnection());
		propia.desconectarBD();
		assertEquals(true, contiene(bo.seleccionarFrecuenciasReporteTodos(), 82));
		assertEquals(false, contiene(bo.seleccionarFrecuenciasReporteActivas(), 82));

		// The object read above is reused, so the update also carries its unchanged fields;
		// switching it to inactive is why the final lookup expects null.
		trimestral.setMesInicio(2);
		trimestral.setActivo("N");
		assertEquals(Integer.valueOf(1), bo.actualizarFrecuenciaReporte(trimestral));
		assertEquals("2", BaseDePruebas.valor("SELECT mesinicio FROM sist_catfrecrep WHERE idfrec = 81"));
		assertNull(bo.seleccionarFrecuenciaReporte(null, 81));
	}
}
