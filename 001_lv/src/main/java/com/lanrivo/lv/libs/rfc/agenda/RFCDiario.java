/*
 * Builds the daily list on top of RFC6Hora, which builds RFC2Hora in turn, so run goes through ten
 * readers: three two-hour, three six-hour, then these four. Each gets the RFC2Hora window and runs
 * through Administrador.ejecutar. A refusal sets resp to "1" and the rest still run, and
 * RFCSolpedArchivo runs once at the end only if nothing was refused.
 */
package com.lanrivo.lv.libs.rfc.agenda;

import com.lanrivo.lv.libs.rfc.Administrador;
import com.lanrivo.lv.libs.rfc.RFC;
import com.lanrivo.lv.se.apps.c97sap.rfc.lectura.RFCEquipoInstalado;
import com.lanrivo.lv.se.apps.c97sap.rfc.lectura.RFCUbicacionTecnica;
import com.lanrivo.lv.se.apps.seconex.rfc.lectura.RFCSolpedArchivo;
import com.lanrivo.lv.se.apps.sigpar.rfc.lectura.RFCDespiece;
import com.lanrivo.lv.se.apps.sigpar.rfc.lectura.RFCMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Ejecuta los RFC extendidos y heredados de RFC.class<br>
 * Agrega los RFC diarios a la lista de {@link RFC6Hora}
 * */ 

public class RFCDiario {
	
	private String inicio=null;
	private String fin=null;
	public List<RFC> rfcs = new ArrayList<RFC>();
	public String[] resp = {"0",""};

	public RFCDiario() {		
		// Only the list is kept; RFC6Hora.run is never called, so its own RFCSolpedArchivo step
		// does not run here.
		RFC6Hora rfc6= new RFC6Hora();
		this.rfcs=rfc6.rfcs;
		this.inicio=RFC2Hora.inicio;
		this.fin=RFC2Hora.fin;
		this.rfcs.add(new RFCUbicacionTecnica());
		this.rfcs.add(new RFCMaterial());
		this.rfcs.add(new RFCEquipoInstalado());
		this.rfcs.add(new RFCDespiece());
	}

	public static void main(String[] args) {
		RFCDiario diario=new RFCDiario();
		diario.resp=diario.run();
		if (diario.resp[0].equals("1")) {
		System.out.println(diario.resp[1]);
		}
	}
	
	public String[] run(){
		for (RFC rfc : this.rfcs) {
			rfc.array[1]=this.inicio;
			rfc.array[2]=this.fin;
			// Also false when reading the status row throws, since ejecutar logs the SQLException
			// and returns false.
			if (!Administrador.ejecutar(rfc) ) {
				this.resp[0] = "1";
				this.resp[1] = "Proceso No Disponible : Otro proceso esta en ejecuci\ufffdn, intentelo nuevamente en unos minutos";
			}
		}
		if(this.resp[0].equals("0"))
		{
				RFCSolpedArchivo solpeda=new RFCSolpedArchivo();
				solpeda.run();
		}
		return this.resp;
	}

}
