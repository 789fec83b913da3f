package com.lanrivo.lv.se.apps.cavam.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP las estrategias de mantenimiento (T351) de la ventana de fechas y los guarda en r3estrategia.
 */
public class RFCEstrategia extends RFC {

	public RFCEstrategia() {
		super("RFCEstrategia");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_STRATEGY_GET_LIST", "ET_STRATEGIES",
				"INSERT INTO r3estrategia(strat,ktext,zeieh) VALUES(?,?,?)",
				new String[] {"STRAT","KTEXT","ZEIEH"});
	}
}
