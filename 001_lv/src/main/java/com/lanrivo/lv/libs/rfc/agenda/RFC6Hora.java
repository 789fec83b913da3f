/*
 * Runs the two-hour readers and then three more, all through Administrador.ejecutar with the
 * window from RFC2Hora. The constructor appends to the very list that RFC2Hora built, so the
 * two-hour readers run first and these three follow. RFCSolpedArchivo runs last, and only when no
 * reader was refused.
 */
package com.lanrivo.lv.libs.rfc.agenda;

import com.lanrivo.lv.libs.rfc.Administrador;
import com.lanrivo.lv.libs.rfc.RFC;
import com.lanrivo.lv.se.apps.c97sap.rfc.lectura.RFCEquipo;
import com.lanrivo.lv.se.apps.seconex.rfc.lectura.RFCPedido;
import com.lanrivo.lv.se.apps.seconex.rfc.lectura.RFCSolped;
import com.lanrivo.lv.se.apps.seconex.rfc.lectura.RFCSolpedArchivo;

import java.util.ArrayList;
import java.util.List;

/**
 * Agrega RFCs adicionales a la lista de {@link RFC2Hora}
 */

public class RFC6Hora {

	private String inicio = null;
	private String fin = null;
	public List<RFC> rfcs = new ArrayList<RFC>();

	public String[] resp = { "0", "" };

	public RFC6Hora() {
		RFC2Hora rfc2 = new RFC2Hora();
		// The list object itself is shared, so the adds below grow the same list that rfc2 holds.
		this.rfcs = rfc2.rfcs;
		inicio = RFC2Hora.inicio;
		fin = RFC2Hora.fin;
		this.rfcs.add(new RFCEquipo());
		this.rfcs.add(new RFCSolped());
		this.rfcs.add(new RFCPedido());
	}

	public static void main(String[] args) {
		RFC6Hora rfc6 = new RFC6Hora();
		rfc6.resp = rfc6.run();
		if (rfc6.resp[0].equals("1")) {
			System.out.println(rfc6.resp[1]);
		}

	}

	/**
	 * Ejecuta los rfcs que estan en la lista
	 * rfcs. Si todos se pudieron ejecutar,
	 * ejecuta RFCSolpedArchivo
	 * 
	 * @return El String[] regresado como <code>resp</code>
	 */
	public String[] run() {
		for (RFC rfc : this.rfcs) {
			rfc.array[1] = this.inicio;
			rfc.array[2] = this.fin;
			if (!Administrador.ejecutar(rfc)) {
				this.resp[0] = "1";
				this.resp[1] = "Proceso No Disponible : Otro proceso esta en ejecuci\ufffdn, intentelo nuevamente en unos minutos";
			}
		}
        // resp[0] is still "0" only when every ejecutar call returned true; RFCSolpedArchivo.run
        // is called directly, so no rfcstatus lock is taken for it.
        if(this.resp[0].equals("0"))
        {
                 RFCSolpedArchivo solpeda=new RFCSolpedArchivo();
                solpeda.run();
        }
		return this.resp;
	}

}
