/*
 * Fetches project SEICLV through ProyBO and asserts that a Proy is returned rather than null.
 */
package com.lanrivo.lv.dis.apps.accesos.Punitarias;

import com.lanrivo.lv.dis.apps.accesos.Proy;
import com.lanrivo.lv.dis.apps.accesos.negocio.ProyBO;

import org.junit.Test;

public class ProyPunitaria {
	
	@Test
	public void seleccionarProy () {
		String cveproy = "SEICLV";
		
		Proy proy = ProyBO.getInstance().seleccionarProy(cveproy);
		assert proy != null;
	}	
}
