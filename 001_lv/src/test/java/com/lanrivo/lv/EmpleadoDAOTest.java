/*
 * Exercises the employee and person DAOs against the personnel fixture. It covers lookup by RPE
 * with joined person, area, company, contract and photo data, and the same lookup when those
 * extras are missing. It also covers lookups by condition lists and a password update that changes
 * both the row and the passed object.
 */
package com.lanrivo.lv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EmpleadoDAOTest {

	@BeforeClass
	public static void datos() {
		BaseDePruebas.cargarPersonal();
	}

	/**
	 * Gives the DAOs a modifiable ArrayList rather than the fixed-size view that Arrays.asList
	 * returns.
	 */
	private static List<String> condicion(String... condiciones) {
		return new ArrayList<>(Arrays.asList(condiciones));
	}

	@Test
	public void empleadoPorRpeConPersonaAreaYDatosExternos() {
		Empleado empleado = EmpleadoDAO.getInstance().seleccionarEmpleado("P001");
		assertEquals("N001", empleado.getNip());
		assertEquals("JUAN", empleado.getNombre());
		assertEquals("PEREZ", empleado.getApellidopaterno());
		assertEquals("15/03/1980", empleado.getFechaNacimiento());
		assertEquals("CENTRO", empleado.getColonia());
		assertEquals("MANT", empleado.getAreaTrabajo().getClave());
		assertEquals("LANRIVO", empleado.getCompania());
		assertEquals("PLANTA", empleado.getContrato());
		assertEquals("CASADO", empleado.getEstadoCivil());
		assertEquals("1234", empleado.getExtension());
		assertArrayEquals("FOTO".getBytes(), empleado.getFoto());
		assertEquals("JUAN PEREZ LOPEZ", EmpleadoDAO.getInstance().obtenerNombreEmpleado("P001"));
		// Initials take the first letter of the name, then the paternal surname, then the maternal
		// surname.
		assertEquals("JPL", EmpleadoDAO.getInstance().obtenerInicialesEmpleado("P001"));
	}

	@Test
	public void empleadoSinDatosExternosSigueApareciendo() {
		Empleado empleado = EmpleadoDAO.getInstance().seleccionarEmpleado("P002");
		assertEquals("ANA", empleado.getNombre());
		// A missing company comes back as an empty string while a missing photo stays null; an
		// unknown RPE gives null for both the employee and the initials.
		assertEquals("", empleado.getCompania());
		assertNull(empleado.getFoto());
		assertNull(EmpleadoDAO.getInstance().seleccionarEmpleado("NOEXISTE"));
		assertNull(EmpleadoDAO.getInstance().obtenerInicialesEmpleado("NOEXISTE"));
	}

	@Test
	public void listasDeEmpleadosYBusquedaDePersonal() {
		List<Empleado> lista = EmpleadoDAO.getInstance().seleccionarEmpleado(condicion("rpe IN ('P001','P002')"));
		assertEquals(2, lista.size());
		for (Empleado e : lista) {
			assertEquals(e.getRpe().equals("P001") ? "MANT" : "MANTE", e.getAreaTrabajo().getClave());
			assertEquals(e.getRpe().equals("P001") ? "JUAN" : "ANA", e.getNombre());
		}
		List<Empleado> componente = EmpleadoDAO.getInstance().seleccionarEmpleadoComponente(condicion("rpe = 'P002'"));
		assertEquals("GARCIA", componente.get(0).getApellidopaterno());
		// Unlike the list methods, seleccionarPersonal returns an array, and its conditions use
		// the table alias p.
		Empleado[] personal = EmpleadoDAO.getInstance().seleccionarPersonal(condicion("p.nip = 'N001'"));
		assertEquals(1, personal.length);
		assertEquals("P001", personal[0].getRpe());
		assertEquals("15/03/1980", personal[0].getFechaNacimiento());
		// Of N001 and N002 only N002 is female in the fixture, so the count is one.
		assertEquals(1, PersonaDAO.getInstance().seleccionarPersona(condicion("nip IN ('N001','N002')", "sexo = 'F'")).size());
	}

	@Test
	public void cambioDeContrasenaCodificada() {
		Empleado empleado = new Empleado("P002");
		empleado.setPassword("clave1");
		// The update returns the affected row count and rewrites the password on the passed
		// object, so the stored column is compared with the object's value after the call.
		assertEquals(Integer.valueOf(1), EmpleadoDAO.getInstance().actualizarEmpleado(empleado));
		assertEquals(empleado.getPassword(), BaseDePruebas.valor("SELECT password FROM empl WHERE rpe = 'P002'"));
		assertEquals(";=29(1", empleado.getPassword());
	}
}
