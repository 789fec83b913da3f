/*
 * Runs three RFC readers in order, each through Administrador.ejecutar, over a date window kept in
 * static fields that the longer schedules also read. A refused reader sets resp to "1" with a
 * message, and the loop still runs the rest.
 */
package com.lanrivo.lv.libs.rfc.agenda;

import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.rfc.Administrador;
import com.lanrivo.lv.libs.rfc.RFC;
import com.lanrivo.lv.se.apps.cavam.rfc.lectura.RFCAviso;
import com.lanrivo.lv.se.apps.cavam.rfc.lectura.RFCOrden;
import com.lanrivo.lv.se.apps.cavam.rfc.lectura.RFCPermiso;

import java.util.ArrayList;
import java.util.List;

public class RFC2Hora {
	
	/**
	 * Set once when the class loads, so every later run in the same JVM reuses this window.
	 */
	public static String inicio = Utilerias.crearFecha(-1);
	public static String fin = Utilerias.crearFecha();
	
	public String[] resp = {"0",""};
	public List<RFC> rfcs = new ArrayList<RFC>();
	
	public RFC2Hora(){		
		this.rfcs.add(new RFCAviso("","L_FUGAS_CLV"));
		this.rfcs.add(new RFCOrden());
		this.rfcs.add(new RFCPermiso());	
	}
	
	public static void main(String[] args) {
		RFC2Hora rfc = new RFC2Hora();
		rfc.resp=rfc.run();
		if (rfc.resp[0].equals("1")) {
		System.out.println(rfc.resp[1]);
		}
	}
	
	public String[] run() {
		for (RFC rfc : this.rfcs) {
			rfc.array[1] = inicio;
			rfc.array[2] = fin;
			if (!Administrador.ejecutar(rfc)) {
				this.resp[0] = "1";
				this.resp[1] = "Proceso No Disponible : Otro proceso esta en ejecuci\ufffdn, intentelo nuevamente en unos minutos";
			}
		}
		return resp;
	}
}
