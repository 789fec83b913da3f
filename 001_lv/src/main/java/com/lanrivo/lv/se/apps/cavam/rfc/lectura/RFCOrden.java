package com.lanrivo.lv.se.apps.cavam.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP las ordenes de mantenimiento (AUFK) con sus operaciones de la ventana de fechas y los guarda en r3ordenop.
 */
public class RFCOrden extends RFC {

	public RFCOrden() {
		super("RFCOrden");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_ALM_ORDER_GET_LIST", "ET_OPERATIONS",
				"INSERT INTO r3ordenop(numorden,numoper,tipo,descoper,equipo) VALUES(?,?,?,?,?)",
				new String[] {"AUFNR","VORNR","AUART","LTXA1","EQUNR"});
	}
}
