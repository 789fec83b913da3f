package com.lanrivo.lv.se.apps.seconex.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los textos de las solicitudes de pedido de la ventana de fechas y los guarda en r3solpedtexto.
 */
public class RFCSolpedArchivo extends RFC {

	public RFCSolpedArchivo() {
		super("RFCSolpedArchivo");
	}

	@Override
	public void run() {
		leerTabla("BAPI_REQUISITION_GETDETAIL", "REQUISITION_TEXT",
				"INSERT INTO r3solpedtexto(preq_no,preq_item,text_line) VALUES(?,?,?)",
				new String[] {"PREQ_NO","PREQ_ITEM","TEXT_LINE"});
	}
}
