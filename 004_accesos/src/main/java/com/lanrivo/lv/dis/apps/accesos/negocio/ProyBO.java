/*
 * Uses one shared instance that hands project lookups by cveproy straight to ProyDAO and returns
 * its Proy unchanged.
 */
package com.lanrivo.lv.dis.apps.accesos.negocio;

import com.lanrivo.lv.dis.apps.accesos.DAO.ProyDAO;
import com.lanrivo.lv.dis.apps.accesos.Proy;

public class ProyBO {
	//SINGLETON
	private static ProyBO instance = null;
	public static ProyBO getInstance() {
		if (instance == null)
			instance = new ProyBO ();
	
		return instance;
	}
	
	public Proy seleccionarProy (String cveproy) {
		return ProyDAO.getInstance().seleccionarProy(cveproy);
	}
}
