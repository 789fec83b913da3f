/*
 * Keeps one shared instance that forwards role reads and inserts to RolesDAO without changing
 * arguments or results.
 */
package com.lanrivo.lv.dis.apps.accesos.negocio;

import com.lanrivo.lv.dis.apps.accesos.DAO.RolesDAO;
import com.lanrivo.lv.dis.apps.accesos.Roles;

/*SINGLETON*/
public class RolesBO {

	private static RolesBO instance = null;

	public static RolesBO getInstance () {
		if (instance == null)
			instance = new RolesBO ();

		return instance;
	}

	public Roles seleccionarRol (String cverol) {
		return RolesDAO.getInstance().seleccionarRol (cverol);
	}
	

	public Roles[] seleccionarRolesPorProyecto (String cveproy) {
		return RolesDAO.getInstance().seleccionarRolesPorProyecto (cveproy);
	}


	/**
	 * Passes null as the connection, so RolesDAO opens, uses and closes its own and leaves
	 * autocommit as it is.
	 */
	public Integer insertarRol (Roles rol){
		return RolesDAO.getInstance().insertarRol (null,rol);
	}

}
