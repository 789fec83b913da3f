package com.lanrivo.lv.se.apps.cavam.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los permisos de las ordenes (IHGNS) de la ventana de fechas y los guarda en r3permiso.
 */
public class RFCPermiso extends RFC {

	public RFCPermiso() {
		super("RFCPermiso");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_ALM_PERMIT_GET_LIST", "ET_PERMITS",
				"INSERT INTO r3permiso(aufnr,pmsog,gntxt,gendatum) VALUES(?,?,?,?)",
				new String[] {"AUFNR","PMSOG","GNTXT","GENDATUM"});
	}
}
