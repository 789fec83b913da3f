/*
 * Exercises the Informix database helper against a shared test database that the @Before method
 * reseeds before each test. The tests cover prepared and plain queries on one connection, an
 * insert undone by rollback, the distinct-value lookup, and the writes to the status and error
 * logs. The Oracle helper then counts the same seeded rows through its own connection, so both
 * helpers are expected to see the same table.
 */
package com.lanrivo.lv.libs.informix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrivo.lv.BaseDePruebas;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.oracle.Oracle;

import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class InformixTest {

	@Before
	public void datos() {
		// Rows are deleted by their BD and PRUEBA prefixes before inserting, so a rerun does not
		// hit duplicate keys. The BD1 and BD3 descriptions differ only by surrounding spaces,
		// which the distinct-value test relies on.
		BaseDePruebas.ejecutar("DELETE FROM proy WHERE cveproy LIKE 'BD%'",
				"DELETE FROM r3bitstat WHERE nomfunc LIKE 'PRUEBA%'",
				"DELETE FROM r3biterror WHERE nomfunc LIKE 'PRUEBA%'",
				"INSERT INTO proy VALUES ('BD1',' UNO ')",
				"INSERT INTO proy VALUES ('BD2','DOS')",
				"INSERT INTO proy VALUES ('BD3','UNO')");
	}

	@Test
	public void consultasPorCuentaJndiYPorServidorXml() throws Exception {
		Informix informix = new Informix("Prueba", "Informix/Libsflex");
		informix.setQry("SELECT descproy FROM proy WHERE cveproy = ?");
		// The call order is setQry, then setPreparaSelect, then modificarValSelect, then
		// getSelect. The placeholder is bound only after the statement is prepared, using the
		// first-position index as in JDBC.
		informix.setPreparaSelect();
		informix.modificarValSelect(1, "BD2");
		ResultSet rs = informix.getSelect();
		assertTrue(rs.next());
		assertEquals("DOS", rs.getString(1));
		// Con sus sentencias cerradas, la misma conexion vuelve a consultar
		informix.cerrarStatements();
		informix.setQry("SELECT count(*) FROM proy WHERE cveproy LIKE 'BD%'");
		rs = informix.getRegisters();
		assertTrue(rs.next());
		// Three is the number of BD rows the @Before method inserted.
		assertEquals(3, rs.getInt(1));
		informix.desconectarBD();

		Oracle oracle = new Oracle("oracle/lv");
		oracle.setQry("SELECT count(*) FROM proy WHERE cveproy LIKE 'BD%'");
		rs = oracle.getRegisters();
		assertTrue(rs.next());
		assertEquals(3, rs.getInt(1));
		oracle.desconectarBD();

		// An unknown JNDI name is expected to make getRegisters return null rather than throw.
		assertNull(new Informix("Prueba", "Informix/NoExiste").getRegisters());
	}

	@Test
	public void transaccionRevertidaYValoresDistintos() throws Exception {
		Informix informix = new Informix("Prueba", "Informix/Libsflex");
		informix.setQrypreparaUpdate("INSERT INTO proy VALUES (?,?)");
		// Autocommit is turned off before the insert so that setRollback can undo it.
		// BaseDePruebas reads through its own connection, and the test expects it to find no BD4
		// row.
		informix.setAutoCommit(false);
		informix.modificarValor(1, "BD4");
		informix.modificarValor(2, "CUATRO");
		assertEquals(1, informix.getInsert());
		informix.setRollback();
		informix.setAutoCommit(true);
		informix.desconectarBD();
		assertNull(BaseDePruebas.valor("SELECT descproy FROM proy WHERE cveproy = 'BD4'"));

		// The helper receives the instance itself as its target, and it is called after
		// desconectarBD. The rows ' UNO ' and 'UNO' are expected to come back as one value. The
		// result is sorted because its order is not fixed.
		String[] distintos = informix.setSeleccionarDistinct(informix, "proy", "descproy", "cveproy LIKE 'BD%'");
		Arrays.sort(distintos);
		assertArrayEquals(new String[] {"DOS", "UNO"}, distintos);
		informix.desconectarBD();
	}

	@Test
	public void bitacorasDeEstadoYErrorYUltimaActualizacion() {
		Informix informix = new Informix("PRUEBA");
		// The status row is looked up later by the first element of this array, which the log
		// stores in numorden.
		informix.grabarBitacora("PRUEBA1", "RFC ejecutado.", "OK", "Status", new String[] {"LECTURA", "20260101", "20260102", "F2946"});
		assertEquals("RFC ejecutado.", BaseDePruebas.valor("SELECT descstat FROM r3bitstat WHERE nomfunc = 'PRUEBA1' AND numorden = 'LECTURA'"));
		assertTrue(Utilerias.getUltimaAct("PRUEBA1").matches("\\d\\d/\\d\\d/\\d{4} .*"));
		// A function with no log rows gives an empty string, not null.
		assertEquals("", Utilerias.getUltimaAct("PRUEBA9"));

		informix.grabarBitacora("PRUEBA1", "fallo", "Error", "Error", new String[] {"LECTURA", "20260101", "20260102", "F2946"});
		// The two error writes differ only in the third array element, yet one row remains,
		// holding the later value with estado 'N'. The second write therefore updates the open
		// error row instead of adding another.
		informix.grabarBitacora("PRUEBA1", "fallo", "Error", "Error", new String[] {"LECTURA", "20260101", "20260105", "F2946"});
		assertEquals("1", BaseDePruebas.valor("SELECT count(*) FROM r3biterror WHERE nomfunc = 'PRUEBA1'"));
		assertEquals("20260105", BaseDePruebas.valor("SELECT fecfin FROM r3biterror WHERE nomfunc = 'PRUEBA1' AND estado = 'N'"));
	}
}
