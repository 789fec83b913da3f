/*
 * Runs the user, module-access and field-access DAOs against a test database reseeded before each
 * test. The seed holds project PRU, three modules, two fields of module ALT, and two users tied to
 * personnel rows loaded first. The tests cover creating, reading, changing and deleting a user;
 * granting, repeating, cloning and removing accesses; and loading a project with the menu built
 * from its modules.
 */
package com.lanrivo.lv.libs.seguridad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrivo.lv.BaseDePruebas;
import com.lanrivo.lv.Empleado;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SeguridadTest {

	@Before
	public void datos() {
		// Personnel rows are loaded first because the users' employee keys are expected to resolve
		// to names when a user is read.
		BaseDePruebas.cargarPersonal();
		BaseDePruebas.ejecutar("DELETE FROM proy WHERE cveproy = 'PRU'",
				"DELETE FROM modulos WHERE cveproy = 'PRU'",
				"DELETE FROM campos WHERE cveproy = 'PRU'",
				"DELETE FROM usuarios WHERE cveproy = 'PRU'",
				"DELETE FROM accesos WHERE cveproy = 'PRU'",
				"INSERT INTO proy VALUES ('PRU','PRUEBAS')",
				"INSERT INTO modulos(cveproy,cvemodulo,posmodulo,descmodulo) VALUES ('PRU','INI','0100','Inicio')",
				"INSERT INTO modulos(cveproy,cvemodulo,posmodulo,descmodulo) VALUES ('PRU','ALT','0101','Altas')",
				"INSERT INTO modulos(cveproy,cvemodulo,posmodulo,descmodulo) VALUES ('PRU','REP','0200','Reportes')",
				"INSERT INTO campos VALUES ('PRU','ALT','RFC','R.F.C.')",
				"INSERT INTO campos VALUES ('PRU','ALT','CURP','C.U.R.P.')",
				"INSERT INTO usuarios VALUES ('JPEREZ','PRU','secreto','NO','P001')",
				"INSERT INTO usuarios VALUES ('AGARCIA','PRU','otra',NULL,'P002')");
	}

	/**
	 * Searches the list linearly and returns the access flag of the module with that key, or null
	 * if the key is absent.
	 */
	private static String acceso(List<Modulo> modulos, String clave) {
		for (Modulo modulo : modulos) {
			if (modulo.getClave().equals(clave)) {
				return modulo.getAcceso();
			}
		}
		return null;
	}

	@Test
	public void altaConsultaCambioYBajaDeUsuario() {
		Usuario usuario = new Usuario("MLOPEZ");
		usuario.setPassword("clave");
		usuario.setPwdgen("GEN1");
		usuario.setProyecto(new Proyecto("PRU"));
		usuario.setEmpleado(new Empleado("P002"));
		// A count of 1 means one row was inserted. The read is expected to join the employee's
		// name and the project description.
		assertEquals(Integer.valueOf(1), UsuarioDAO.getInstance().insertarUsuario(usuario));
		Usuario leido = UsuarioDAO.getInstance().seleccionarUsuario("MLOPEZ", "PRU");
		assertEquals("GEN1", leido.getPwdgen());
		assertEquals("ANA", leido.getEmpleado().getNombre());
		assertEquals("PRUEBAS", leido.getProyecto().getDescripcion());
		// This seeded user has a NULL pwdgen, yet the read returns "NO", so a NULL pwdgen is
		// expected to be reported as "NO".
		assertEquals("NO", UsuarioDAO.getInstance().seleccionarUsuario("AGARCIA", "PRU").getPwdgen());

		usuario.setPassword("nueva");
		assertEquals(Integer.valueOf(1), UsuarioDAO.getInstance().actualizarUsuario(usuario));
		assertEquals("nueva", UsuarioDAO.getInstance().seleccionarUsuario("MLOPEZ", "PRU").getPassword());
		// Each list entry is raw SQL condition text. The three users are the two seeded ones plus
		// the new one.
		List<Usuario> lista = UsuarioDAO.getInstance().seleccionarUsuario(new ArrayList<>(Arrays.asList("cveproy = 'PRU'")));
		assertEquals(3, lista.size());
		// Sin condiciones, todos los usuarios
		assertEquals(BaseDePruebas.valor("SELECT count(*) FROM usuarios"),
				String.valueOf(UsuarioDAO.getInstance().seleccionarUsuario(new ArrayList<String>()).size()));

		// The grant is added just before the delete so the test can check that eliminarUsuario
		// also removes the user's accesses.
		ModuloDAO.getInstance().insertarAcceso("PRU", "MLOPEZ", "INI", null);
		assertEquals(Integer.valueOf(1), UsuarioDAO.getInstance().eliminarUsuario("MLOPEZ", "PRU"));
		assertNull(UsuarioDAO.getInstance().seleccionarUsuario("MLOPEZ", "PRU"));
		assertEquals("0", BaseDePruebas.valor("SELECT count(*) FROM accesos WHERE cveusuario = 'MLOPEZ'"));
	}

	@Test
	public void otorgarRetirarYClonarAccesos() {
		ModuloDAO dao = ModuloDAO.getInstance();
		assertEquals(Integer.valueOf(1), dao.insertarAcceso("PRU", "JPEREZ", "INI", null));
		// Repeating a module grant adds no row, but a field grant on ALT adds its own row. That
		// gives three rows: INI, ALT, and ALT with RFC.
		dao.insertarAcceso("PRU", "JPEREZ", "INI", null);
		dao.insertarAcceso("PRU", "JPEREZ", "ALT", null);
		dao.insertarAcceso("PRU", "JPEREZ", "ALT", "RFC");
		assertEquals("3", BaseDePruebas.valor("SELECT count(*) FROM accesos WHERE cveusuario = 'JPEREZ'"));

		// All three modules of the project come back, each marked SI or NO for this user.
		List<Modulo> modulos = dao.seleccionarModulo("PRU", "JPEREZ");
		assertEquals(3, modulos.size());
		assertEquals("SI", acceso(modulos, "INI"));
		assertEquals("SI", acceso(modulos, "ALT"));
		assertEquals("NO", acceso(modulos, "REP"));
		List<Campo> campos = CampoDAO.getInstance().seleccionarCampo("PRU", "ALT", "JPEREZ");
		assertEquals(2, campos.size());
		for (Campo campo : campos) {
			assertEquals(campo.getClave().equals("RFC") ? "SI" : "NO", campo.getAcceso());
		}

		// The clone copies all three access rows to the other user.
		assertEquals(Integer.valueOf(3), dao.clonarAcceso("PRU", "JPEREZ", "AGARCIA"));
		assertEquals("SI", acceso(dao.seleccionarModulo("PRU", "AGARCIA"), "ALT"));

		// Removing ALT with a null field deletes only the module row, so the RFC field row
		// survives, as the last assertion checks.
		assertEquals(Integer.valueOf(1), dao.eliminarAcceso("PRU", "JPEREZ", "ALT", null));
		// Un acceso que ya tiene no se inserta: 0, no el resultado de la llamada anterior
		assertEquals(Integer.valueOf(0), dao.insertarAcceso("PRU", "JPEREZ", "INI", null));
		assertEquals("NO", acceso(dao.seleccionarModulo("PRU", "JPEREZ"), "ALT"));
		assertEquals("1", BaseDePruebas.valor("SELECT count(*) FROM accesos WHERE cveusuario = 'JPEREZ' AND cvecampo = 'RFC'"));
	}

	@Test
	public void proyectoConSuMenu() {
		// Only INI and REP are granted, so ALT, the child of INI, is left out and the menu has two
		// flat items.
		ModuloDAO.getInstance().insertarAcceso("PRU", "JPEREZ", "INI", null);
		ModuloDAO.getInstance().insertarAcceso("PRU", "JPEREZ", "REP", null);
		Proyecto proyecto = ProyectoDAO.getInstance().seleccionarProyecto("PRU", "JPEREZ");
		assertEquals("PRUEBAS", proyecto.getDescripcion());
		assertEquals("<><menuitem label=\"Inicio\" data=\"INI\"></menuitem>"
				+ "<menuitem label=\"Reportes\" data=\"REP\"></menuitem></>",
				ProyectoDAO.getInstance().obtenerMenu(proyecto.getModulos(), "JPEREZ"));
		// An unknown project gives null rather than an empty project.
		assertNull(ProyectoDAO.getInstance().seleccionarProyecto("NOEXISTE", "JPEREZ"));
	}
}
