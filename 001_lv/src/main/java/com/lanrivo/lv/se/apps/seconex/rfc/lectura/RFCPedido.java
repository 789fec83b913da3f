package com.lanrivo.lv.se.apps.seconex.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los pedidos de compra (EKPO) de la ventana de fechas y los guarda en r3pedido.
 */
public class RFCPedido extends RFC {

	public RFCPedido() {
		super("RFCPedido");
	}

	@Override
	protected void run() {
		leerTabla("BAPI_PO_GETITEMS", "PO_ITEMS",
				"INSERT INTO r3pedido(po_number,po_item,short_text,quantity,preq_no) VALUES(?,?,?,?,?)",
				new String[] {"PO_NUMBER","PO_ITEM","SHORT_TEXT","QUANTITY","PREQ_NO"});
	}
}
