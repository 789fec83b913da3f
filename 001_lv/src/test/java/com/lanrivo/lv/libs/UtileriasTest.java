/*
 * Checks the static date, week, month, zero-padding and day-difference helpers of Utilerias, with
 * fixed inputs and with dates relative to today.
 */
package com.lanrivo.lv.libs;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.GregorianCalendar;

import org.junit.Test;

public class UtileriasTest {

	@Test
	public void fechasSemanasYMeses() {
		assertEquals("17/12/2026", Utilerias.cambiarFecha("2026-12-17"));
		assertEquals("", Utilerias.cambiarFecha("0000-00-00"));
		// GregorianCalendar months start at zero, so 2 means March.
		assertEquals("05/03/2026", Utilerias.cambiarFecha(new GregorianCalendar(2026, 2, 5).getTime()));
		assertEquals("JUEVES, 17 DE DICIEMBRE DE 2026", Utilerias.getFechaReporte("17/12/2026"));
		assertEquals("JUEVES, 17 DE DICIEMBRE DE 2026 08:05:09", Utilerias.getFechaReporteHora("17/12/2026 08:05:09"));
		assertEquals("202101", Utilerias.getSemana("04/01/2021"));
		assertEquals("202652", Utilerias.getSemana("21/12/2026"));
		// La semana lleva el anio al que pertenece, no el del dia
		assertEquals("202501", Utilerias.getSemana("31/12/2024"));
		// A Friday that opens a year still belongs to the last week of the previous year, which
		// here is week 53.
		assertEquals("202653", Utilerias.getSemana("01/01/2027"));
		String manana = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		// crearFecha gives yyyyMMdd shifted by the given number of days; with no argument it gives
		// today.
		assertEquals(manana, Utilerias.crearFecha(1));
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), Utilerias.crearFecha());
	}

	@Test
	public void semanaYMesFueraDeRango() {
		// Weeks up to 53 pass, while 54 and negative weeks give the error text. Neither week nor
		// month is zero-padded, so week 7 gives 20207.
		assertEquals("202051", Utilerias.getSemana("2020", "51"));
		assertEquals("202053", Utilerias.getSemana("2020", "53"));
		assertEquals("Error de Semana", Utilerias.getSemana("2020", "54"));
		assertEquals("Error de Semana", Utilerias.getSemana("2020", "-1"));
		assertEquals("20207", Utilerias.getSemana("2020", "7"));
		assertEquals("Error de Mes", Utilerias.getMes("2020", "13"));
		assertEquals("20205", Utilerias.getMes("2020", "5"));
	}

	@Test
	public void archivoQueNoSePuedeAbrirNoSeReintenta() {
		// There is no assertion: the test passes as long as the call returns without throwing for
		// a folder that does not exist.
		Utilerias.grabarArchivo("/no/existe/archivo.log", "linea", true);
	}

	@Test
	public void cerosValoresYDiferenciaDeDias() {
		assertEquals("07", Utilerias.completarCeros("7", 2));
		// A value already longer than the width is returned unchanged.
		assertEquals("123", Utilerias.completarCeros("123", 2));
		assertEquals("102", Utilerias.quitarCeros("0102"));
		assertEquals("", Utilerias.quitarCeros("000"));
		assertEquals("", Utilerias.getValor(null));
		assertEquals("a b", Utilerias.getValor(" a b "));
		// The two times are 36 hours apart; the result counts whole days toward zero with the sign
		// of first minus second, so 1 and -1.
		GregorianCalendar inicio = new GregorianCalendar(2026, 0, 1, 0, 0);
		GregorianCalendar fin = new GregorianCalendar(2026, 0, 2, 12, 0);
		assertEquals(Long.valueOf(1), Utilerias.getDiferenciaDia(fin.getTime(), inicio.getTime()));
		assertEquals(Long.valueOf(-1), Utilerias.getDiferenciaDia(inicio.getTime(), fin.getTime()));
	}
}
