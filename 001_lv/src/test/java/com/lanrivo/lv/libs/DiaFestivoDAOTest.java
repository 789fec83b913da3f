/*
 * Tests the holiday DAO against a fixture with a Monday holiday and two contract follow-ups on the
 * Friday before it, one open and one closed. Inserting a holiday is expected to move the open
 * follow-ups on that day to the next business day and to leave the closed ones alone. A duplicate
 * date is expected to be rejected with 0. The other tests cover update, listing, delete and the
 * business-day calculation.
 */
package com.lanrivo.lv.libs;

import static org.junit.Assert.assertEquals;

import com.lanrivo.lv.BaseDePruebas;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;

public class DiaFestivoDAOTest {

	@Before
	public void datos() {
		// Lunes 18/01/2027 festivo; seguimientos del viernes 15/01/2027, uno abierto y uno cerrado
		BaseDePruebas.ejecutar("DELETE FROM diasfest WHERE fecha BETWEEN DATE('01/01/2027') AND DATE('31/01/2027')",
				"DELETE FROM segcontrato WHERE numcontrato LIKE 'PRU%'",
				"INSERT INTO diasfest VALUES (DATE('18/01/2027'),'OFICIAL')",
				"INSERT INTO segcontrato VALUES ('PRU1',DATE('15/01/2027'),'A')",
				"INSERT INTO segcontrato VALUES ('PRU2',DATE('15/01/2027'),'C')");
	}

	/**
	 * Builds a holiday from day/month/year text and a type; other fields keep their defaults.
	 */
	private static DiaFestivo dia(String fecha, String tipo) {
		DiaFestivo dia = new DiaFestivo();
		dia.setFecha(fecha);
		dia.setTipo(tipo);
		return dia;
	}

	/**
	 * Formats the follow-up date as day/month/year so it compares directly with the strings used
	 * in the fixture.
	 */
	private static String seguimiento(String contrato) {
		return BaseDePruebas.valor("SELECT to_char(fecseg,'%d/%m/%Y') FROM segcontrato WHERE numcontrato = '" + contrato + "'");
	}

	@Test
	public void festivoNuevoReprogramaSeguimientosAbiertos() {
		assertEquals(Integer.valueOf(1), DiaFestivoDAO.getInstance().insertarDiaFestivo(dia("15/01/2027", "PUENTE")));
		// Salta sabado, domingo y el lunes festivo
		assertEquals("19/01/2027", seguimiento("PRU1"));
		assertEquals("15/01/2027", seguimiento("PRU2"));
		assertEquals("PUENTE", BaseDePruebas.valor("SELECT tipo FROM diasfest WHERE fecha = DATE('15/01/2027')"));
	}

	@Test
	public void festivoRepetidoNoSeGuarda() {
		assertEquals(Integer.valueOf(0), DiaFestivoDAO.getInstance().insertarDiaFestivo(dia("18/01/2027", "OTRO")));
		assertEquals("OFICIAL", BaseDePruebas.valor("SELECT tipo FROM diasfest WHERE fecha = DATE('18/01/2027')"));
	}

	@Test
	public void cambioConsultaYBajaDeFestivos() {
		assertEquals(Integer.valueOf(1), DiaFestivoDAO.getInstance().actualizarDiaFestivo(dia("18/01/2027", "CIVICO")));
		boolean encontrado = false;
		for (DiaFestivo festivo : DiaFestivoDAO.getInstance().seleccionarDiasFestivos()) {
			// The |= keeps the flag true once any listed holiday matches both date and type.
			encontrado |= festivo.getFecha().equals("18/01/2027") && festivo.getTipo().equals("CIVICO");
		}
		assertEquals(true, encontrado);
		// Delete takes the date text; the lookup that follows returns null because no row is left.
		assertEquals(Integer.valueOf(1), DiaFestivoDAO.getInstance().eliminarDiaFestivo("18/01/2027"));
		assertEquals(null, BaseDePruebas.valor("SELECT tipo FROM diasfest WHERE fecha = DATE('18/01/2027')"));
	}

	@Test
	public void diaHabilSaltaFinDeSemanaYFestivos() {
		Calendar viernes = new GregorianCalendar(2027, Calendar.JANUARY, 15);
		// Two business days after the Friday: Saturday, Sunday and the Monday holiday are skipped,
		// so Tuesday counts as one and Wednesday as two.
		Calendar habil = DiaFestivoDAO.getInstance().obtenerFechaHabil(viernes, 2);
		assertEquals("20/01/2027", new SimpleDateFormat("dd/MM/yyyy").format(habil.getTime()));
	}
}
