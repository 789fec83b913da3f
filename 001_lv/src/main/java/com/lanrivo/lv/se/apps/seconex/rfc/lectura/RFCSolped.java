package com.lanrivo.lv.se.apps.seconex.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP las solicitudes de pedido (EBAN) de la ventana de fechas y los guarda en r3solped.
 */
public class RFCSolped extends RFC {

	public RFCSolped() {
		super("RFCSolped");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_REQUISITION_GETITEMS", "REQUISITION_ITEMS",
				"INSERT INTO r3solped(preq_no,preq_item,short_text,quantity,preq_date) VALUES(?,?,?,?,?)",
				new String[] {"PREQ_NO","PREQ_ITEM","SHORT_TEXT","QUANTITY","PREQ_DATE"});
	}
}
