package com.lanrivo.lv.se.apps.cavam.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los planes de mantenimiento (MPLA) de la ventana de fechas y los guarda en r3plan.
 */
public class RFCPlan extends RFC {

	public RFCPlan() {
		super("RFCPlan");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_MAINTPLAN_GET_LIST", "ET_PLANS",
				"INSERT INTO r3plan(warpl,wptxt,strat) VALUES(?,?,?)",
				new String[] {"WARPL","WPTXT","STRAT"});
	}
}
