package com.lanrivo.lv.se.apps.sigpar.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los equipos de MIE (EQUI) de la ventana de fechas y los guarda en r3equipomie.
 */
public class RFCEquipoMIE extends RFC {

	public RFCEquipoMIE() {
		super("RFCEquipoMIE");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_EQUI_GETLIST", "EQUIPMENT_LIST",
				"INSERT INTO r3equipomie(equnr,eqktx,matnr) VALUES(?,?,?)",
				new String[] {"EQUNR","EQKTX","MATNR"});
	}
}
