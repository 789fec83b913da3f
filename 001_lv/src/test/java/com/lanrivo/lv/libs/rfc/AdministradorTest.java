/*
 * Checks that Administrador.ejecutar guards an RFC run with its rfcstatus row. The row for the
 * run's type is expected to read enproceso while run executes and listo afterwards, even when run
 * throws. A row that is already enproceso makes ejecutar return false without running. Resetting
 * every row to listo before and after each test keeps a lock held by a failed test from leaking
 * into the next.
 */
package com.lanrivo.lv.libs.rfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrivo.lv.BaseDePruebas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AdministradorTest {

	/**
	 * Holds the status seen from inside run. It stays null when run never executes.
	 */
	private String estadoDurante;

	@Before
	@After
	public void listo() {
		BaseDePruebas.ejecutar("UPDATE rfcstatus SET status = 'listo'");
	}

	private static String estado(String tipo) {
		return BaseDePruebas.valor("SELECT status FROM rfcstatus WHERE tiporfc = '" + tipo + "'");
	}

	/**
	 * Type 2 is the one these tests tie to the ESCRITURA row, since every assertion reads that
	 * row.
	 */
	private RFC proceso(Integer tipo, boolean falla) {
		RFC proceso = new RFC("PruebaAdministrador") {
			@Override
			protected void run() {
				estadoDurante = estado("ESCRITURA");
				if (falla) {
					throw new IllegalStateException("falla del proceso");
				}
			}
		};
		proceso.setTipo(tipo);
		return proceso;
	}

	@Test
	public void candadoTomadoDuranteLaEjecucionYLiberadoAlFinal() {
		assertTrue(Administrador.ejecutar(proceso(2, false)));
		assertEquals("enproceso", estadoDurante);
		assertEquals("listo", estado("ESCRITURA"));
	}

	@Test
	public void candadoOcupadoRechazaSinEjecutar() {
		BaseDePruebas.ejecutar("UPDATE rfcstatus SET status = 'enproceso' WHERE tiporfc = 'ESCRITURA'");
		assertFalse(Administrador.ejecutar(proceso(2, false)));
		assertEquals(null, estadoDurante);
		assertEquals("enproceso", estado("ESCRITURA"));
		assertEquals("listo", estado("LECTURA"));
	}

	@Test
	public void candadoLiberadoTrasUnaEjecucionFallida() {
		try {
			Administrador.ejecutar(proceso(2, true));
			fail("la falla del proceso llega al llamador");
		} catch (IllegalStateException e) {
			assertEquals("listo", estado("ESCRITURA"));
		}
	}
}
