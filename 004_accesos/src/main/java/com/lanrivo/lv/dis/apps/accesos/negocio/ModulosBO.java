/*
 * Exposes the module lookups of ModulosDAO through one lazily created shared instance, passing
 * arguments and results through unchanged.
 */
package com.lanrivo.lv.dis.apps.accesos.negocio;

import com.lanrivo.lv.dis.apps.accesos.DAO.ModulosDAO;
import com.lanrivo.lv.dis.apps.accesos.Modulos;

/*SINGLETON*/
public class ModulosBO {
	private static ModulosBO instance = null;
	public static ModulosBO getInstance() {
		if (instance == null)
			instance = new ModulosBO ();
	
		return instance;
	}
	
	public Modulos[] seleccionarModulosPorProyecto (String cveproy) {
		return ModulosDAO.getInstance().seleccionarModulosPorProyecto(cveproy);
	}
	
	/**
	 * Role comes before project here, in the same order ModulosDAO takes them.
	 */
	public Modulos[] seleccionarModulosPorRol (String cverol, String cveproy) {
		return ModulosDAO.getInstance().seleccionarModulosPorRol (cverol, cveproy);
	}
	
}
