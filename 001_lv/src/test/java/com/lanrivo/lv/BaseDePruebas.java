/*
 * Test helper with static methods only. Each call opens its own JDBC connection to the local test
 * database, runs statements or a single-value query, and closes everything through
 * try-with-resources. SQL errors are rethrown unchecked as IllegalStateException, so tests need no
 * throws clauses.
 */
package com.lanrivo.lv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Datos de prueba en la base lv (stubs/iniciar.sh), por la misma via que usa la aplicacion.
 */
public final class BaseDePruebas {

	/**
	 * Private constructor: the class is only used through its static methods.
	 */
	private BaseDePruebas() {
	}

	public static Connection conectar() throws SQLException {
		return DriverManager.getConnection("jdbc:informix-sqli://localhost:5432/lv:informixserver=ol_lv;user=lv;password=lv");
	}

	/**
	 * Statements run in the given order on one Statement under the driver's default auto-commit,
	 * so a failure stops the remaining ones while the earlier ones stay applied.
	 */
	public static void ejecutar(String... sentencias) {
		try (Connection c = conectar(); Statement s = c.createStatement()) {
			for (String sentencia : sentencias) {
				s.executeUpdate(sentencia);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Primera columna del primer renglon, o null si no hay renglones. */
	public static String valor(String consulta) {
		try (Connection c = conectar(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(consulta)) {
			// Only the first row is read; any further rows are ignored.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Dos empleados con su persona, compania, contrato y area (P001 vigente con foto, P002 sin ellas). */
	public static void cargarPersonal() {
		// Deletes come before inserts so every test class can reload the fixture without
		// duplicate-key failures. empl rows are removed before the pers1 and area rows they point
		// at. P002 gets only the required columns, which leaves its optional data missing for the
		// tests that check that case.
		ejecutar("DELETE FROM empl WHERE rpe IN ('P001','P002')",
				"DELETE FROM pers1 WHERE nip IN ('N001','N002')",
				"DELETE FROM caractpers WHERE nip IN ('N001','N002')",
				"DELETE FROM gcn:imgpers WHERE nip IN ('N001','N002')",
				"DELETE FROM colonia WHERE cvecolonia = 'C1'",
				"DELETE FROM compania WHERE cvecompania = 'LV'",
				"DELETE FROM tipocontrato WHERE cvetipocont = 'PL'",
				"DELETE FROM area WHERE cvearea IN ('GCN','MANT','MANTE')",
				"INSERT INTO colonia VALUES ('C1','CENTRO')",
				"INSERT INTO pers1 VALUES ('N001','PEREZ','LOPEZ','JUAN',DATE('15/03/1980'),'5551234','M','HIDALGO 10','C1')",
				"INSERT INTO pers1 VALUES ('N002','GARCIA',NULL,'ANA',DATE('01/02/1990'),NULL,'F',NULL,NULL)",
				"INSERT INTO caractpers VALUES ('N001','CASADO','MORELIA')",
				"INSERT INTO gcn:imgpers VALUES ('N001','FOTO')",
				"INSERT INTO compania VALUES ('LV','LANRIVO')",
				"INSERT INTO tipocontrato VALUES ('PL','PLANTA')",
				"INSERT INTO area VALUES ('GCN','GERENCIA','S','','P001',NULL)",
				"INSERT INTO area VALUES ('MANT','MANTENIMIENTO','S','GCN','P001','MAN')",
				"INSERT INTO area VALUES ('MANTE','ELECTRICO','S','MANT','P002','MAN')",
				"INSERT INTO empl(rpe,nip,rpeant,vigente,descperfil,emailinter,emailintra,emaillotus,password,telcelempl,extensiones,cvearea,cvecompania,tipocontrato) "
						+ "VALUES ('P001','N001','X001','S','INGENIERO','jperez','jperez@lv','jperez/lv','ABC','5550001','1234','MANT','LV','PL')",
				"INSERT INTO empl(rpe,nip,vigente,cvearea) VALUES ('P002','N002','S','MANTE')");
	}
}
