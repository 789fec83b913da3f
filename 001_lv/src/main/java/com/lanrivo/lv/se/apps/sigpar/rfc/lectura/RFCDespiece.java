package com.lanrivo.lv.se.apps.sigpar.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP el despiece de las listas de materiales (STPO) de la ventana de fechas y los guarda en r3despiece.
 */
public class RFCDespiece extends RFC {

	public RFCDespiece() {
		super("RFCDespiece");
	}

	@Override
	protected void run() {
		leerTabla("CS_BOM_EXPL_MAT_V2", "STB",
				"INSERT INTO r3despiece(stlnr,idnrk,ojtxp,menge) VALUES(?,?,?,?)",
				new String[] {"STLNR","IDNRK","OJTXP","MENGE"});
	}
}
