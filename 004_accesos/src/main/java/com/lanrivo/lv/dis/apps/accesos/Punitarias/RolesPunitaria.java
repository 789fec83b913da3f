/*
 * Reads the roles of one project and inserts one role through RolesBO.
 */
package com.lanrivo.lv.dis.apps.accesos.Punitarias;

import com.lanrivo.lv.dis.apps.accesos.Roles;
import com.lanrivo.lv.dis.apps.accesos.negocio.RolesBO;

import org.junit.Test;

public class RolesPunitaria {
	
	@Test
	public void seleccionarRoles () {
		// Mixed case works here because RolesDAO trims and uppercases cveproy before matching.
		String cveproy = "SEIclv";
		Roles[] roles = RolesBO.getInstance ().seleccionarRolesPorProyecto (cveproy);

		assert roles != null;
	}
	
	public void insertarRol (){
		Roles rol = new Roles ();
		rol.setCverol("Hola");
		rol.setDescrol("Probando");
		rol.setCveproy("SEICLV");
		// A positive result is expected; -1 means the insert threw.
		Integer resultado = RolesBO.getInstance ().insertarRol (rol);
		
		assert resultado > 0;
	}

}
