/*
 * Exercises AccesosRolBO in two ways. One method reads the accesses for project SEICLV and role
 * ADMIN. The other builds two AccesosRol rows with null cvecampo and replaces the TEST role's
 * accesses with them.
 */
package com.lanrivo.lv.dis.apps.accesos.Punitarias;

import com.lanrivo.lv.dis.apps.accesos.AccesosRol;
import com.lanrivo.lv.dis.apps.accesos.negocio.AccesosRolBO;

import org.junit.Test;

public class AccesosRolPunitaria {
	
	@Test
	public void seleccionarPorProyectoRol () {
		String cveproy = "SEICLV";
		String cverol = "ADMIN";
		
		AccesosRol[] accesosRols = AccesosRolBO.getInstance().seleccionarPorProyectoRol(cveproy, cverol);
		assert accesosRols != null;
	}	
	
	public void insertarAccesosRolPorProyecto () {
		Integer resultado = 1;
		String cveproy = "SEICLV";
		String cverol = "TEST";
		
		AccesosRol []accesosRol = new AccesosRol[2];
		accesosRol[0]=new AccesosRol();
		accesosRol[0].setCveproy("SEICLV");
		accesosRol[0].setCverol("TEST");
		accesosRol[0].setCvemodulo("MnEyeo");
		accesosRol[0].setCvecampo(null);
		accesosRol[1]=new AccesosRol();
		accesosRol[1].setCveproy("SEICLV");
		accesosRol[1].setCverol("TEST");
		accesosRol[1].setCvemodulo("MnSalir");
		accesosRol[1].setCvecampo(null);
		
		
		// The BO first deletes the accesses already stored for SEICLV and TEST, then inserts these
		// two. It returns 1, the first non-positive insert result, or -1 on an exception.
		resultado = AccesosRolBO.getInstance().insertarAccesosRolPorProyecto(accesosRol, cveproy, cverol);
		assert resultado > 0;
	}
}
