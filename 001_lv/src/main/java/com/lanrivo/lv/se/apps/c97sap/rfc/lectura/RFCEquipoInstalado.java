package com.lanrivo.lv.se.apps.c97sap.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los equipos instalados en ubicaciones tecnicas (EQUZ) de la ventana de fechas y los guarda en r3equipoinst.
 */
public class RFCEquipoInstalado extends RFC {

	public RFCEquipoInstalado() {
		super("RFCEquipoInstalado");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_EQUI_INSTALLED_LIST", "INSTALLED_LIST",
				"INSERT INTO r3equipoinst(equnr,tplnr,datab) VALUES(?,?,?)",
				new String[] {"EQUNR","TPLNR","DATAB"});
	}
}
