/*
 * Reads a procedure revision through a list of SQL condition fragments, updates its number and
 * editor, then reads it back. The expectations show that the update stamps the modification date
 * with today's date in day/month/year form instead of keeping the value it was given. A condition
 * with no match is expected to give null.
 */
package com.lanrivo.lv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class RevisionProcedimientoDAOTest {

	@Before
	public void datos() {
		BaseDePruebas.ejecutar("DELETE FROM proyrevproc WHERE cveproy = 'PRU'",
				"INSERT INTO proyrevproc VALUES ('PRU','MANUAL','3',DATE('02/03/2025'),'P001')");
	}

	@Test
	public void consultaYNuevaRevision() {
		RevisionProcedimiento revision = RevisionProcedimientoDAO.getInstance()
				.seleccionarRevisionProcedimiento(new ArrayList<>(Arrays.asList("cveproy = 'PRU'", "tituloproc = 'MANUAL'")));
		assertEquals("3", revision.getNumero());
		assertEquals("02/03/2025", revision.getFechaModificacion());

		revision.setNumero("4");
		revision.setModificadoPor("P002");
		assertEquals(Integer.valueOf(1), RevisionProcedimientoDAO.getInstance().actualizarRevision(revision));
		// Only the project condition is given here, and the single fixture row still matches it.
		revision = RevisionProcedimientoDAO.getInstance().seleccionarRevisionProcedimiento(new ArrayList<>(Arrays.asList("cveproy = 'PRU'")));
		assertEquals("4", revision.getNumero());
		assertEquals("P002", revision.getModificadoPor());
		// The expected date is built with the same day/month/year formatter, so the check holds
		// only if the update and the assertion fall on the same day.
		assertEquals(com.lanrivo.lv.libs.Utilerias.cambiarFecha(new java.util.Date()), revision.getFechaModificacion());
		assertNull(RevisionProcedimientoDAO.getInstance().seleccionarRevisionProcedimiento(new ArrayList<>(Arrays.asList("cveproy = 'NADA'"))));
	}
}
