/*
 * Exercises the system business object against unit 77, whose four fixture systems differ in
 * monitoring and evaluation flags, criticality code, category, holder or substitute, and report
 * frequency. The tests cover single lookups with acronyms and frequency, per-unit lists and
 * filters, the current evaluation period derived from a frequency, and updates. Each test relies
 * on the fixture being rebuilt before it, because actualizacionDeSistema changes SIS2.
 */
package com.lanrivo.lv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanrivo.lv.negocio.SistemaBO;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SistemaBOTest {

	/**
	 * Both frequency rows use the current month as their starting month, so the expected periods
	 * are worked out relative to the day the test runs.
	 */
	@Before
	public void datos() {
		// Entrega mensual a partir del mes actual con 40 dias de evaluacion: el periodo vigente es el mes pasado;
		// la anual que empieza este mes, con 31 dias, tambien queda en los doce meses pasados
		BaseDePruebas.ejecutar("DELETE FROM sistema WHERE unsist = 77",
				"DELETE FROM sist_acron WHERE unsist = 77",
				"DELETE FROM sist_catfrecrep WHERE idfrec IN (77,78)",
				"INSERT INTO sist_catfrecrep VALUES (77,'MENSUAL',1," + LocalDate.now().getMonthValue() + ",40,45,'S')",
				"INSERT INTO sist_catfrecrep VALUES (78,'ANUAL',12," + LocalDate.now().getMonthValue() + ",31,45,'S')",
				"INSERT INTO sistema(unsist,cvesist,descsist,relseg,nriesgo,oficial,reqmon,reqeval,activo,idfrecrep,categoria,criticidad,titular) "
						+ "VALUES (77,'SIS1','NOMINA','S','ALTO','S','S','N','S',77,'ADMIN','A','P001')",
				"INSERT INTO sistema(unsist,cvesist,descsist,reqmon,reqeval,activo,categoria,criticidad,suplente) "
						+ "VALUES (77,'SIS2','ALMACEN','N','S','S','OPER','D','P002')",
				"INSERT INTO sistema(unsist,cvesist,descsist,reqmon,reqeval,criticidad) VALUES (77,'SIS3','ARCHIVO','N','N','C')",
				"INSERT INTO sistema(unsist,cvesist,descsist,reqmon,reqeval,idfrecrep) VALUES (77,'SIS4','CONTABILIDAD','S','N',78)",
				"INSERT INTO sist_acron VALUES (77,'SIS1','NOM')",
				"INSERT INTO sist_acron VALUES (77,'SIS1','RH')",
				"INSERT INTO sist_acron VALUES (77,'SIS2','ALM')");
	}

	@Test
	public void sistemaConFrecuenciaAcronimosYCriticidad() {
		// The criticality code is expected back as text: A reads CRITICO here, D reads CRITICO
		// VULNERABLE for SIS2, and C reads CORRE AL MANTTO in the list test.
		Sistema sistema = SistemaBO.getInstance().seleccionarSistema(null, "77", "SIS1");
		assertEquals("NOMINA", sistema.getDescripcion());
		assertEquals("CRITICO", sistema.getCriticidad());
		assertEquals(Arrays.asList("NOM", "RH"), sistema.getAcronismo());
		assertEquals("MENSUAL", sistema.getFrecuencia().getDescripcion());
		assertEquals("CRITICO VULNERABLE", SistemaBO.getInstance().seleccionarSistema("77", "SIS2").getCriticidad());
	}

	@Test
	public void listasPorUnidadYRequisitos() {
		// The list follows clave order SIS1 to SIS4, so index 1 is SIS2 with its single acronym
		// and index 2 is SIS3 with code C.
		List<Sistema> todos = SistemaBO.getInstance().seleccionarSistemaTodos("77");
		assertEquals(4, todos.size());
		assertEquals(Arrays.asList("ALM"), todos.get(1).getAcronismo());
		assertEquals("CORRE AL MANTTO", todos.get(2).getCriticidad());
		// Sin criticidad no toma la del sistema anterior
		assertEquals("", todos.get(3).getCriticidad());
		// Only SIS1 and SIS4 need monitoring, so index 1 of that list is SIS4, which has no
		// criticality code.
		assertEquals("", SistemaBO.getInstance().seleccionarSistemaRequiereMonitoreo("77").get(1).getCriticidad());
		// Each row of seleccionarSistemasPorUnidad is a clave and description pair.
		assertArrayEquals(new String[] {"SIS2", "ALMACEN"}, SistemaBO.getInstance().seleccionarSistemasPorUnidad("77")[1]);
		assertEquals("SIS1", SistemaBO.getInstance().seleccionarSistemaRequiereMonitoreo("77").get(0).getClave());
		// SIS2 is the only fixture system with the evaluation flag set.
		assertEquals("SIS2", SistemaBO.getInstance().seleccionarSistemaRequiereEvaluacion("77").get(0).getClave());
		// The unit is given zero-padded and the employees as a ready SQL list of quoted ids; the
		// two matches are SIS1 through its holder and SIS2 through its substitute.
		assertEquals(2, SistemaBO.getInstance().seleccionarSistemaArea("077", "'P001','P002'").size());
		// Sorted because the returned order is not checked; SIS3 and SIS4 have no category and add
		// nothing.
		String[] categorias = SistemaBO.getInstance().seleccionarCategoria("77");
		Arrays.sort(categorias);
		assertArrayEquals(new String[] {"ADMIN", "OPER"}, categorias);

		// Una unidad sin sistemas da la lista vacia, y sin condiciones salen todos los sistemas
		assertEquals(0, SistemaBO.getInstance().seleccionarSistemaTodos("78").size());
		// An empty condition list is expected to select every row of the table, compared as text
		// with a count query.
		assertEquals(BaseDePruebas.valor("SELECT count(*) FROM sistema"),
				String.valueOf(SistemaDAO.getInstance().seleccionarSistema(new java.util.ArrayList<String>()).size()));
	}

	/**
	 * The timeout fails the test if working out the periods takes more than ten seconds.
	 */
	@Test(timeout = 10000)
	public void periodoVigenteDeEvaluacion() {
		LocalDate inicio = LocalDate.now().minusMonths(1).withDayOfMonth(1);
		LocalDate fin = inicio.withDayOfMonth(inicio.lengthOfMonth());
		Date[] periodo = SistemaBO.getInstance().seleccionarPeriodoFecha("77", "SIS1");
		// Both ends are compared as local dates in the system zone, so the time part of the
		// returned Date values does not matter.
		assertEquals(inicio, periodo[0].toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		assertEquals(fin, periodo[1].toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		DateTimeFormatter corto = DateTimeFormatter.ofPattern("dd-MM-yy");
		// The text form uses two-digit day, month and year; SIS3 has no frequency and gives null.
		assertEquals("PERIODO DEL " + inicio.format(corto) + " AL " + fin.format(corto),
				SistemaBO.getInstance().seleccionarPeriodo("77", "SIS1"));
		DateTimeFormatter mes = DateTimeFormatter.ofPattern("MMyy");
		// The month form joins start and end as MMyy each, so a one-month period repeats the same
		// four digits twice.
		assertEquals(inicio.format(mes) + fin.format(mes), SistemaBO.getInstance().seleccionarPeriodoMes("77", "SIS1"));
		assertEquals(null, SistemaBO.getInstance().seleccionarPeriodo("77", "SIS3"));

		// Anual en su mes de inicio, antes del dia limite: los doce meses que acaban de terminar
		LocalDate inicioAnual = LocalDate.now().withDayOfMonth(1).minusYears(1);
		periodo = SistemaBO.getInstance().seleccionarPeriodoFecha("77", "SIS4");
		assertEquals(inicioAnual, periodo[0].toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		assertEquals(inicioAnual.plusYears(1).minusDays(1), periodo[1].toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	@Test
	public void actualizacionDeSistema() {
		// Returns the count of updated rows: 1 for SIS2, and 0 for an unknown clave below.
		assertEquals(Integer.valueOf(1), SistemaBO.getInstance().actualizarSistema("77", "SIS2", "ALMACEN GENERAL", "N", "N", "BAJO", "S", "S", "N"));
		Sistema sistema = SistemaBO.getInstance().seleccionarSistema("77", "SIS2");
		assertEquals("ALMACEN GENERAL", sistema.getDescripcion());
		assertEquals("BAJO", sistema.getNivelRiesgo());
		// SIS2 has no frequency id, so no frequency object is built for it.
		assertEquals(null, sistema.getFrecuencia());
		assertEquals(Integer.valueOf(0), SistemaBO.getInstance().actualizarSistema("77", "NOHAY", "X", "N", "N", "BAJO", "S", "S", "N"));
	}
}
