package com.lanrivo.lv.se.apps.sigpar.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los materiales (MARA) de la ventana de fechas y los guarda en r3material.
 */
public class RFCMaterial extends RFC {

	public RFCMaterial() {
		super("RFCMaterial");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_MATERIAL_GETLIST", "MATNRLIST",
				"INSERT INTO r3material(material,matl_desc) VALUES(?,?)",
				new String[] {"MATERIAL","MATL_DESC"});
	}
}
