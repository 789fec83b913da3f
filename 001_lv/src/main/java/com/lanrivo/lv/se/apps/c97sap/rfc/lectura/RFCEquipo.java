package com.lanrivo.lv.se.apps.c97sap.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los equipos (EQUI) de la ventana de fechas y los guarda en r3equipo.
 */
public class RFCEquipo extends RFC {

	public RFCEquipo() {
		super("RFCEquipo");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_EQUI_GETLIST", "EQUIPMENT_LIST",
				"INSERT INTO r3equipo(equnr,eqktx,eqtyp,tplnr) VALUES(?,?,?,?)",
				new String[] {"EQUNR","EQKTX","EQTYP","TPLNR"});
	}
}
