/*
 * Runs the two-hour schedule RFC2Hora and checks the rows it stores, its status log entry, and the
 * LECTURA status row left at listo. Further tests check that a busy LECTURA row rejects the
 * schedule, and that a function returning no data opens an error-log row. @Before resets all
 * statuses, empties the three target tables and clears log rows from earlier runs.
 */
package com.lanrivo.lv.libs.rfc.agenda;

import static org.junit.Assert.assertEquals;

import com.lanrivo.lv.BaseDePruebas;
import com.lanrivo.lv.libs.rfc.RFC;

import org.junit.Before;
import org.junit.Test;

/**
 * Corre sobre los datos del sustituto de SAP que stubs/iniciar.sh deja en /datos/home/sap.
 */
public class AgendaTest {

	@Before
	public void datos() {
		BaseDePruebas.ejecutar("UPDATE rfcstatus SET status = 'listo'",
				"TRUNCATE r3aviso, r3ordenop, r3permiso",
				"DELETE FROM r3bitstat WHERE nomfunc LIKE 'BAPI_ALM%'",
				"DELETE FROM r3biterror WHERE nomfunc = 'Z_SIN_DATOS'");
	}

	@Test
	public void agendaDeDosHorasGuardaLosRenglonesDeSap() {
		// A first element of "0" means the schedule was accepted and ran. The rejected case below
		// returns "1".
		String[] respuesta = new RFC2Hora().run();
		assertEquals("0", respuesta[0]);
		assertEquals("3", BaseDePruebas.valor("SELECT count(*) FROM r3aviso"));
		assertEquals("FUGA DE ACEITE EN TRANSFORMADOR", BaseDePruebas.valor("SELECT qmtxt FROM r3aviso WHERE qmnum = '000010000002'"));
		assertEquals("CAMBIAR EMPAQUE", BaseDePruebas.valor("SELECT descoper FROM r3ordenop WHERE numorden = '000004000100' AND numoper = '0020'"));
		assertEquals("2", BaseDePruebas.valor("SELECT count(*) FROM r3permiso"));
		assertEquals("3 registros guardados.", BaseDePruebas.valor("SELECT descstat FROM r3bitstat WHERE nomfunc = 'BAPI_ALM_NOTIF_LIST' AND descstat LIKE '%guardados%'"));
		assertEquals("listo", BaseDePruebas.valor("SELECT status FROM rfcstatus WHERE tiporfc = 'LECTURA'"));
	}

	@Test
	public void agendaRechazadaNoLeeNada() {
		// Marking LECTURA as busy should stop the schedule before it reads anything, so r3aviso
		// stays empty.
		BaseDePruebas.ejecutar("UPDATE rfcstatus SET status = 'enproceso' WHERE tiporfc = 'LECTURA'");
		String[] respuesta = new RFC2Hora().run();
		assertEquals("1", respuesta[0]);
		assertEquals("0", BaseDePruebas.valor("SELECT count(*) FROM r3aviso"));
	}

	@Test
	public void funcionSinDatosQuedaEnLaBitacoraDeErrores() {
		RFC sinDatos = new RFC("PruebaSinDatos") {
			@Override
			protected void run() {
				leerTabla("Z_SIN_DATOS", "DATOS", "INSERT INTO r3aviso(qmnum) VALUES(?)", new String[] {"QMNUM"});
			}
		};
		// array[1] and array[2] carry the range of the run. The error-log row is expected to store
		// array[1] as fecini.
		sinDatos.array[1] = "20261201";
		sinDatos.array[2] = "20261202";
		// The run goes through Administrador so the lock is handled as in production. The function
		// returns no rows, so nothing is inserted and an open error row with estado 'N' remains.
		com.lanrivo.lv.libs.rfc.Administrador.ejecutar(sinDatos);
		assertEquals("20261201", BaseDePruebas.valor("SELECT fecini FROM r3biterror WHERE nomfunc = 'Z_SIN_DATOS' AND estado = 'N'"));
		assertEquals("0", BaseDePruebas.valor("SELECT count(*) FROM r3aviso"));
	}
}
