/*
 * Business layer for user-role assignments, with every lookup going to Rol_usuarioDAO. The
 * per-project lookup enriches each returned Rol_usuario in place: first with its accesses from
 * AccesosRolBO, then with the role description from RolesBO. The all-users lookup returns rows
 * without that enrichment. Saving replaces an assignment with the same project, user and role by
 * deleting it before inserting.
 */
package com.lanrivo.lv.dis.apps.accesos.negocio;

import com.lanrivo.lv.dis.apps.accesos.AccesosRol;
import com.lanrivo.lv.dis.apps.accesos.DAO.Rol_usuarioDAO;
import com.lanrivo.lv.dis.apps.accesos.Rol_usuario;
import com.lanrivo.lv.dis.apps.accesos.Roles;

public class Rol_usuarioBO {
	private static Rol_usuarioBO instance = null;

	public static Rol_usuarioBO getInstance () {
		if (instance == null)
			instance = new Rol_usuarioBO ();

		return instance;
	}

	public Rol_usuario seleccionarRolUsuario (String cveproy, String cveusuario, String cverol) {
		return Rol_usuarioDAO.getInstance().seleccionarRolUsuario(cveproy, cveusuario, cverol);
	}
	

	/**
	 * Se obtiene todos los roles que tiene un usuario, se obtiene los accesos del rol 
	 * y a este objeto se le ponen los atributos descrol y accesos
	 */
	public Rol_usuario[] seleccionarRolUsuarioPorProyecto (String usuario, String cveproy) {
		Rol_usuario[] rolesDelUsuario;
		rolesDelUsuario=Rol_usuarioDAO.getInstance().seleccionarRolUsuarioPorProyecto(usuario, cveproy);
		// Both helpers edit the same array in place and return it, so a null or empty DAO result
		// flows through unchanged.
		rolesDelUsuario=ponerAccesos(rolesDelUsuario);
		rolesDelUsuario=ponerDatosDelRol(rolesDelUsuario);
		return rolesDelUsuario;
	}
	
	public Rol_usuario[] seleccionarTodosRolUsuario (String cveproy) {
		Rol_usuario[] rolesDelUsuario;
		rolesDelUsuario=Rol_usuarioDAO.getInstance().seleccionarTodosRolUsuario(cveproy);
		
		return rolesDelUsuario;
	}
	
	/**
	 * Makes one AccesosRolBO lookup per role, so n roles cost n extra lookups. Each Rol_usuario
	 * receives the array returned for its own cve_proy and cve_rol.
	 */
	private Rol_usuario[] ponerAccesos(Rol_usuario[] rolesDelUsuario) {
		if (rolesDelUsuario != null && rolesDelUsuario.length>0) {
			for (int i=0; i<rolesDelUsuario.length; i++) {
				AccesosRol [] accesos=AccesosRolBO.getInstance().seleccionarPorProyectoRol
						(rolesDelUsuario[i].getCve_proy(), rolesDelUsuario[i].getCve_rol());
				rolesDelUsuario[i].setAccesos(accesos);
			}
		}
		return rolesDelUsuario;
	}
	private Rol_usuario[] ponerDatosDelRol(Rol_usuario[] rolesDelUsuario) {
		if (rolesDelUsuario != null && rolesDelUsuario.length>0) {
			for (int i=0; i<rolesDelUsuario.length; i++) {
				// Looks up by cve_rol alone, without the project, and RolesDAO uppercases that
				// key; only the description is copied onto the row.
				Roles rol=RolesBO.getInstance().seleccionarRol(rolesDelUsuario[i].getCve_rol());
				rolesDelUsuario[i].setDescrol(rol.getDescrol());
			}
		}
		return rolesDelUsuario;
	}

	public Integer guardarRolUsuario (Rol_usuario rol_usuario) {
		Rol_usuarioDAO rol_usuarioDAO = Rol_usuarioDAO.getInstance();
		int resultado=1;
		Rol_usuario rol_usuarioAnterior = 
				rol_usuarioDAO.seleccionarRolUsuario(rol_usuario.getCve_proy(),
				                                     rol_usuario.getCve_usuario(),
				                                     rol_usuario.getCve_rol());
		// * si existen se eliminan
		if (rol_usuarioAnterior != null) {
			// The delete runs only after the select found a row; resultado comes solely from the
			// insert that follows.
			rol_usuarioDAO.eliminarRolUsuario(rol_usuario.getCve_proy(), 
					rol_usuario.getCve_usuario(), rol_usuario.getCve_rol());
		}
		// Se hace el insert
		resultado = rol_usuarioDAO.insertarRolUsuario(null, rol_usuario);

		return resultado;
	}
	
	
	public int eliminarRolUsuario(String cveproy, String cveusuario, String cverol) {
		return Rol_usuarioDAO.getInstance().eliminarRolUsuario(cveproy, cveusuario, cverol);
	}
}
