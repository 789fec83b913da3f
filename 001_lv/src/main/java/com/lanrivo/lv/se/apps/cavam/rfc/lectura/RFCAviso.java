package com.lanrivo.lv.se.apps.cavam.rfc.lectura;

import com.lanrivo.lv.libs.rfc.RFC;

/**
 * Lee de SAP los avisos de mantenimiento (QMEL) de la ventana de fechas y los guarda en r3aviso.
 */
public class RFCAviso extends RFC {

	private String aviso;
	private String variante;

	/**
	 * @param aviso numero de aviso; vacio para todos
	 * @param variante variante de seleccion de SAP
	 */
	public RFCAviso(String aviso, String variante) {
		super("RFCAviso");
		this.aviso = aviso;
		this.variante = variante;
	}

	@Override
	protected void run() {
		leerTabla("BAPI_ALM_NOTIF_LIST", "NOTIFICATIONS",
				"INSERT INTO r3aviso(qmnum,qmart,qmtxt,equnr,erdat) VALUES(?,?,?,?,?)",
				new String[] {"QMNUM","QMART","QMTXT","EQUNR","ERDAT"},
				"NOTIFICATION", aviso, "VARIANT", variante);
	}
}
