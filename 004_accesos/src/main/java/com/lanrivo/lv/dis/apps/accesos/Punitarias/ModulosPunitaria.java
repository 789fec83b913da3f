/*
 * Calls both ModulosBO lookups, by project and by role within a project, and asserts only that an
 * array comes back.
 */
package com.lanrivo.lv.dis.apps.accesos.Punitarias;

import com.lanrivo.lv.dis.apps.accesos.Modulos;
import com.lanrivo.lv.dis.apps.accesos.negocio.ModulosBO;

import org.junit.Test;

public class ModulosPunitaria {

	public void seleccionarModulosPorProyecto () {
		String cveproy = "CONTAR";
		Modulos [] modulos = ModulosBO.getInstance().seleccionarModulosPorProyecto(cveproy);

		assert modulos != null;
	}	
	
	@Test
	public void seleccionarModulosPorRol () {
		String cveproy = "SEICLV";
		String cverol = "TEMLI";
		
		// Role comes first, then project, in the order seleccionarModulosPorRol takes them.
		Modulos [] modulos = ModulosBO.getInstance().seleccionarModulosPorRol (cverol, cveproy);
		assert modulos != null;
	}	
	
}
