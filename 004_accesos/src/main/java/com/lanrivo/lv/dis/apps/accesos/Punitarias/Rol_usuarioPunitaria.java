/*
 * Drives the lookups and the save of Rol_usuarioBO. It fetches a user's roles in a project
 * together with their accesses and descriptions, all user roles of a project, and one assignment
 * by project, user and role. It also replaces one assignment through a save.
 */
package com.lanrivo.lv.dis.apps.accesos.Punitarias;

import com.lanrivo.lv.dis.apps.accesos.Rol_usuario;
import com.lanrivo.lv.dis.apps.accesos.negocio.Rol_usuarioBO;

import org.junit.Test;

public class Rol_usuarioPunitaria {

	public void seleccionarRolPermisos () {
		String usuario = "U001X";
		String cveproy = "CONTAR";
		
		Rol_usuario[] rol_usuarios = 
				Rol_usuarioBO.getInstance().seleccionarRolUsuarioPorProyecto (usuario, cveproy);

		assert rol_usuarios != null;
	}
	
	@Test
	public void seleccionarTodosRolUsuario () {
		String cveproy = "CONTAR";
		
		Rol_usuario[] rol_usuarios = 
				Rol_usuarioBO.getInstance().seleccionarTodosRolUsuario (cveproy);

		assert rol_usuarios != null;
	}
	
	
	public void seleccionarRolUsuario () {
		String cveproy = "SEICLV";
		String cveusuario="U002X";
		String cverol = "GOD";
		
		Rol_usuario rol_usuario = 
				Rol_usuarioBO.getInstance().seleccionarRolUsuario(cveproy, cveusuario, cverol);

		assert rol_usuario != null;
	}
	
	public void guardarRolUsuario () {
		Rol_usuario rol_usuario = new Rol_usuario();
		rol_usuario.setCve_usuario("U003X");
		rol_usuario.setCve_proy("SEICLV");
		rol_usuario.setCve_areagpo("IS");
		rol_usuario.setCve_rol("GOD");
		rol_usuario.setNip("00000");
		rol_usuario.setPassword("");
		
		// guardarRolUsuario deletes any stored row with the same project, user and role before
		// inserting, so the same data can be saved again in place of the earlier row.
		int resultado = Rol_usuarioBO.getInstance().guardarRolUsuario(rol_usuario);		

		assert resultado > 0;
	}
}
