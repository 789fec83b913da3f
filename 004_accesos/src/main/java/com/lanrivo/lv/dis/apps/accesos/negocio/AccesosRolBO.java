package com.lanrivo.lv.dis.apps.accesos.negocio;

import com.lanrivo.lv.dis.apps.accesos.AccesosRol;
import com.lanrivo.lv.dis.apps.accesos.DAO.AccesosRolDAO;
import com.lanrivo.lv.libs.informix.Informix;

public class AccesosRolBO {
	//SINGLETON
	private static AccesosRolBO instance = null;
	public static AccesosRolBO getInstance() {
		if (instance == null)
			instance = new AccesosRolBO ();
	
		return instance;
	}
	
	
	public AccesosRol[] seleccionarPorProyectoRol (String cveproy, String cverol) {
		return AccesosRolDAO.getInstance().seleccionarPorProyectoRol(cveproy, cverol);
	}
	

	
	public Integer insertarAccesosRolPorProyecto(AccesosRol [] accesosRol, 
	                                             String cveproy, String cverol) {
		int resultado=1;
		AccesosRolDAO accesosRolDAO = AccesosRolDAO.getInstance();
		// Iniciar la transaccion
		Informix informix = new Informix("libsflex","Informix/Libsflex");
		try {
			// consultamos los accesos rol existentes
			AccesosRol[] accesosRolAnteriores = 
					accesosRolDAO.seleccionarPorProyectoRol(cveproy, cverol);
			// * si existen en la base de datos se eliminan con la llave del consacceso
			if (accesosRolAnteriores != null && accesosRolAnteriores.length > 0) {
				for (int i=0; i<accesosRolAnteriores.length; i++) {
					accesosRolDAO.eliminarAccesoRol(informix, accesosRolAnteriores[i].getConsacceso());
				}
			}
			// * se hace un insert de los nuevos
			if (accesosRol != null && accesosRol.length > 0) {
				for (int i=0; i<accesosRol.length; i++) {
					// al primer error se detiene la insercion
					if (resultado>0)
						resultado = accesosRolDAO.insertarAccesoRol(informix, accesosRol[i]);
					else
						i=accesosRol.length;				
				}
			}
			// en caso de error se hace un rollback para revertir cambios hechos 
			// en la transaccion
			if (resultado<=0){
				informix.setRollback();
			}
		} catch (Exception e){
			informix.setRollback();
			resultado = -1;
		} finally {
			// Se hace commit y se restaura el autocommit
			informix.setCommit();
			informix.setAutoCommit(true);
			informix.desconectarBD();
			accesosRolDAO=null;
		}
		return resultado;
	}
	
}
