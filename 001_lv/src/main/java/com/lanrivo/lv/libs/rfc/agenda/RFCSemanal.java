package com.lanrivo.lv.libs.rfc.agenda;

import com.lanrivo.lv.libs.rfc.Administrador;
import com.lanrivo.lv.libs.rfc.RFC;
import com.lanrivo.lv.se.apps.cavam.rfc.lectura.RFCEstrategia;
import com.lanrivo.lv.se.apps.cavam.rfc.lectura.RFCPlan;
import com.lanrivo.lv.se.apps.seconex.rfc.lectura.RFCSolpedArchivo;
import com.lanrivo.lv.se.apps.sigpar.rfc.lectura.RFCEquipoMIE;

import java.util.ArrayList;
import java.util.List;

/*
 * Esta clase toma la lista de RFC de la clase RFCDiario y le agrega los RFC semanales.
 * */
public class RFCSemanal {
	private String inicio=null;
	private String fin=null;
	private List<RFC> rfcs = new ArrayList<RFC>();
	public String[] resp = {"0",""};
	
	/**
	 * Construye la lista de RFC a partir de RFCDiario y agrega los RFC semanales.
	 */	
	public RFCSemanal() {
		RFCDiario diario = new RFCDiario();
		// Builds on RFCDiario's list: 10 inherited RFCs plus 3 weekly ones, 13 in all. The
		// constructors only build lists, and nothing runs until run.
		this.rfcs=diario.rfcs;
		this.inicio=RFC2Hora.inicio;
		this.fin=RFC2Hora.fin;
		this.rfcs.add(new RFCEquipoMIE());
		this.rfcs.add(new RFCEstrategia());
		this.rfcs.add(new RFCPlan());
	}
	
	public static void main(String[] args) {
		RFCSemanal semana = new RFCSemanal();
		semana.resp=semana.run();
		if (semana.resp[0].equals("1")) {
		System.out.println(semana.resp[1]);
		}
	}
	
	public String[] run() {
		for (RFC rfc : this.rfcs) {
			rfc.array[1]=this.inicio;
			rfc.array[2]=this.fin;
			if (!Administrador.ejecutar(rfc) ) {
				this.resp[0] = "1";
				this.resp[1] = "Proceso No Disponible : Otro proceso esta en ejecuci\ufffdn, intentelo nuevamente en unos minutos";
			}
		}
		// As in the other schedules, RFCSolpedArchivo runs only if resp[0] is still "0".
		if(this.resp[0].equals("0"))
		{
				RFCSolpedArchivo solpeda=new RFCSolpedArchivo();
				solpeda.run();
		}
		return this.resp;
	}

}
