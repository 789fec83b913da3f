package com.lanrivo.lv.se.apps.seconex;

import com.lanrivo.lv.libs.DiaFestivoDAO;
import com.lanrivo.lv.libs.informix.Informix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Seguimientos de las contrataciones de SECONEX (tabla segcontrato).
 */
public class ContratacionDAO {

	private static ContratacionDAO instance = null;

	public static ContratacionDAO getInstance() {
		if (instance == null) {
			instance = new ContratacionDAO();
		}
		return instance;
	}

	/**
	 * Mueve los seguimientos abiertos de la fecha indicada al siguiente dia habil. Trabaja sobre la
	 * conexion del llamador, dentro de su transaccion; el llamador hace commit o rollback.
	 *
	 * @param bd conexion del llamador
	 * @param fecha dia en formato dd/MM/yyyy
	 * @return seguimientos reprogramados
	 */
	public Integer reprogramarSeguimientoAbierto(Informix bd, String fecha) throws ParseException, java.sql.SQLException {
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		Calendar dia = Calendar.getInstance();
		dia.setTime(formato.parse(fecha));
		String habil = formato.format(DiaFestivoDAO.getInstance().obtenerFechaHabil(dia, 1).getTime());
		bd.setQrypreparaUpdate("UPDATE segcontrato SET fecseg = DATE(?) WHERE fecseg = DATE(?) AND estado = 'A'");
		bd.modificarValor(1, habil);
		bd.modificarValor(2, fecha);
		return bd.getUpdate();
	}
}
