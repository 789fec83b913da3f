/*
 * Checks the accesos business objects against the test database for project ACC: projects, roles,
 * modules, role accesses and user roles. The setup reloads the personnel data and rebuilds ACC
 * with one project, role ADMINACC, modules M1 and M2, and a single access of ADMINACC to M1. Every
 * test goes through the singletons returned by getInstance.
 */
package com.lanrivo.lv.dis.apps.accesos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrivo.lv.BaseDePruebas;
import com.lanrivo.lv.dis.apps.accesos.negocio.AccesosRolBO;
import com.lanrivo.lv.dis.apps.accesos.negocio.ModulosBO;
import com.lanrivo.lv.dis.apps.accesos.negocio.ProyBO;
import com.lanrivo.lv.dis.apps.accesos.negocio.Rol_usuarioBO;
import com.lanrivo.lv.dis.apps.accesos.negocio.RolesBO;

import org.junit.Before;
import org.junit.Test;

public class AccesosTest {

	@Before
	public void datos() {
		BaseDePruebas.cargarPersonal();
		// The accesosrol key is computed as max+1 inside the INSERT; COALESCE makes it 1 when the
		// table is empty.
		BaseDePruebas.ejecutar("DELETE FROM proy WHERE cveproy = 'ACC'",
				"DELETE FROM roles WHERE cveproy = 'ACC'",
				"DELETE FROM modulos WHERE cveproy = 'ACC'",
				"DELETE FROM accesosrol WHERE cveproy = 'ACC'",
				"DELETE FROM rol_usuario WHERE cveproy = 'ACC'",
				"INSERT INTO proy VALUES ('ACC','ACCESOS')",
				"INSERT INTO roles VALUES ('ADMINACC','ADMINISTRADOR','ACC')",
				"INSERT INTO modulos(cveproy,cvemodulo,posmodulo,descmodulo) VALUES ('ACC','M1','0100','Catalogos')",
				"INSERT INTO modulos(cveproy,cvemodulo,posmodulo,descmodulo) VALUES ('ACC','M2','0200','Reportes')",
				"INSERT INTO accesosrol VALUES ((SELECT COALESCE(max(consacceso),0)+1 FROM accesosrol),'ACC','ADMINACC','M1',NULL)");
	}

	/**
	 * Builds an access of role ADMINACC in project ACC to the given module and field.
	 */
	private static AccesosRol acceso(String modulo, String campo) {
		AccesosRol acceso = new AccesosRol();
		acceso.setCveproy("ACC");
		acceso.setCverol("ADMINACC");
		acceso.setCvemodulo(modulo);
		acceso.setCvecampo(campo);
		return acceso;
	}

	@Test
	public void proyectoRolesYModulos() {
		// The project lookup must accept the key with spaces and in lower case.
		assertEquals("ACCESOS", ProyBO.getInstance().seleccionarProy(" acc ").getDescproy());
		Roles rol = new Roles();
		rol.setCverol("CONSACC");
		rol.setDescrol("CONSULTA");
		rol.setCveproy("ACC");
		assertEquals(Integer.valueOf(1), RolesBO.getInstance().insertarRol(rol));
		// ADMINACC from the setup plus the newly inserted CONSACC.
		assertEquals(2, RolesBO.getInstance().seleccionarRolesPorProyecto("acc").length);
		assertEquals("CONSULTA", RolesBO.getInstance().seleccionarRol("consacc").getDescrol());
		assertEquals(2, ModulosBO.getInstance().seleccionarModulosPorProyecto("ACC").length);
		// Only M1 is linked to ADMINACC in accesosrol, so M2 is left out.
		Modulos[] delRol = ModulosBO.getInstance().seleccionarModulosPorRol("ADMINACC", "ACC");
		assertEquals(1, delRol.length);
		assertEquals("Catalogos", delRol[0].getDescmodulo());
	}

	@Test
	public void accesosDelRolSeReemplazanEnUnaTransaccion() {
		// Inserting replaces the role's accesses: after it returns 1 only the two M2 rows remain
		// and the setup's M1 row is gone.
		assertEquals(Integer.valueOf(1), AccesosRolBO.getInstance()
				.insertarAccesosRolPorProyecto(new AccesosRol[] {acceso("M2", null), acceso("M2", "TOTAL")}, "ACC", "ADMINACC"));
		AccesosRol[] accesos = AccesosRolBO.getInstance().seleccionarPorProyectoRol("ACC", "ADMINACC");
		assertEquals(2, accesos.length);
		assertEquals("M2", accesos[0].getCvemodulo());
		assertEquals("TOTAL", accesos[1].getCvecampo());

		// Un acceso invalido revierte todo: quedan los dos anteriores
		assertEquals(Integer.valueOf(-1), AccesosRolBO.getInstance()
				.insertarAccesosRolPorProyecto(new AccesosRol[] {acceso("M1", null), null}, "ACC", "ADMINACC"));
		accesos = AccesosRolBO.getInstance().seleccionarPorProyectoRol("ACC", "ADMINACC");
		assertEquals(2, accesos.length);
		assertEquals("M2", accesos[0].getCvemodulo());

		// Un insert que la base rechaza (cveproy vacio es nulo) tambien revierte todo
		AccesosRol sinProyecto = acceso("M1", "TOTAL");
		// An empty cveproy makes the database reject the second insert; the call returns 0 and the
		// first insert is rolled back too.
		sinProyecto.setCveproy("");
		assertEquals(Integer.valueOf(0), AccesosRolBO.getInstance()
				.insertarAccesosRolPorProyecto(new AccesosRol[] {acceso("M1", null), sinProyecto}, "ACC", "ADMINACC"));
		accesos = AccesosRolBO.getInstance().seleccionarPorProyectoRol("ACC", "ADMINACC");
		assertEquals(2, accesos.length);
		assertEquals("M2", accesos[0].getCvemodulo());
	}

	@Test
	public void rolesDelUsuarioGuardadosListadosYBorrados() {
		Rol_usuario rolUsuario = new Rol_usuario();
		rolUsuario.setCve_usuario("JPEREZ");
		rolUsuario.setCve_proy("ACC");
		rolUsuario.setCve_areagpo("MANT");
		rolUsuario.setCve_rol("ADMINACC");
		rolUsuario.setNip("N001");
		rolUsuario.setPassword("");
		// Saving the same user role twice returns 1 each time and leaves one row, so saving
		// updates an existing row instead of adding another.
		assertEquals(Integer.valueOf(1), Rol_usuarioBO.getInstance().guardarRolUsuario(rolUsuario));
		assertEquals(Integer.valueOf(1), Rol_usuarioBO.getInstance().guardarRolUsuario(rolUsuario));
		assertEquals("1", BaseDePruebas.valor("SELECT count(*) FROM rol_usuario WHERE cveproy = 'ACC'"));
		// The user key matches in lower case.
		assertEquals("0", Rol_usuarioBO.getInstance().seleccionarRolUsuario("ACC", "jperez", "ADMINACC").getPermisos());

		Rol_usuario[] delUsuario = Rol_usuarioBO.getInstance().seleccionarRolUsuarioPorProyecto("JPEREZ", "ACC");
		// The result carries the role description and the role's accesses from accesosrol.
		assertEquals("ADMINISTRADOR", delUsuario[0].getDescrol());
		assertEquals("M1", delUsuario[0].getAccesos()[0].getCvemodulo());
		Rol_usuario[] todos = Rol_usuarioBO.getInstance().seleccionarTodosRolUsuario("ACC");
		// The full name comes from the personnel data loaded in datos.
		assertEquals("JUAN PEREZ LOPEZ", todos[0].getNombreCompleto());

		// Deleting returns 1 row and the lookup then gives null.
		assertEquals(1, Rol_usuarioBO.getInstance().eliminarRolUsuario("ACC", "JPEREZ", "ADMINACC"));
		assertNull(Rol_usuarioBO.getInstance().seleccionarRolUsuario("ACC", "JPEREZ", "ADMINACC"));
	}
}
