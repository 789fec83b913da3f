/*
 * A thin layer over FrecuenciaReporteDAO. Each method calls the DAO directly, adding at most a
 * filter list, and the DAO can be swapped through the setter. The instance is created on the first
 * call to getInstance.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.FrecuenciaReporte;
import com.lanrivo.lv.dao.FrecuenciaReporteDAO;
import com.lanrivo.lv.libs.informix.Informix;

import java.util.ArrayList;
import java.util.List;

public class FrecuenciaReporteBO implements IFrecuenciaReporteBO {

	private FrecuenciaReporteDAO frecuenciaReporteDAO = FrecuenciaReporteDAO.getInstance();
	private static FrecuenciaReporteBO instance = null;

	public static FrecuenciaReporteBO getInstance() {
		if(instance==null)
			instance = new FrecuenciaReporteBO();
		return instance;
	}

	public FrecuenciaReporteDAO getFrecuenciaReporteDAO() {
		return frecuenciaReporteDAO;
	}

	public void setFrecuenciaReporteDAO(FrecuenciaReporteDAO frecuenciaReporteDAO) {
		this.frecuenciaReporteDAO = frecuenciaReporteDAO;
	}

	@Override
	public Integer actualizarFrecuenciaReporte(FrecuenciaReporte frecuencia) {
		return this.frecuenciaReporteDAO.actualizarFrecuenciaReporte(frecuencia);
	}

	@Override
	public FrecuenciaReporte seleccionarFrecuenciaReporte(Informix q1, Integer identificador) {
		// Hands the caller's Informix handle to the DAO without changing it.
		return this.frecuenciaReporteDAO.seleccionarFrecuenciaReporte(q1, identificador);
	}

	@Override
	public FrecuenciaReporte[] seleccionarFrecuenciasReporteTodos() {
		// Passes a null filter list here. The active variant below passes a list holding activo =
		// 'S' instead.
		return this.frecuenciaReporteDAO.seleccionarFrecuenciasPorParametros(null);
	}

	@Override
	public FrecuenciaReporte[] seleccionarFrecuenciasReporteActivas() {
		List<String> where = new ArrayList<>();
		where.add("activo = 'S'");
		return this.frecuenciaReporteDAO.seleccionarFrecuenciasPorParametros(where);
	}	

}
