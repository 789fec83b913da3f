package com.lanrivo.lv.se.apps.c97sap.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP las ubicaciones tecnicas (IFLOT) de la ventana de fechas y los guarda en r3ubicacion.
 */
public class RFCUbicacionTecnica extends RFC {

	public RFCUbicacionTecnica() {
		super("RFCUbicacionTecnica");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_FUNCLOC_GETLIST", "FUNCLOC_LIST",
				"INSERT INTO r3ubicacion(tplnr,pltxt,fltyp) VALUES(?,?,?)",
				new String[] {"TPLNR","PLTXT","FLTYP"});
	}
}
