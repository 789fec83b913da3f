/*
 * Contract for report frequencies: update one, read one by identifier through a caller's Informix
 * handle, or list all of them or only the active ones as arrays.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.FrecuenciaReporte;
import com.lanrivo.lv.libs.informix.Informix;

public interface IFrecuenciaReporteBO {
	public Integer actualizarFrecuenciaReporte(FrecuenciaReporte frecuencia);
	public FrecuenciaReporte seleccionarFrecuenciaReporte(Informix q1, Integer identificador);
	public FrecuenciaReporte[] seleccionarFrecuenciasReporteTodos();
	public FrecuenciaReporte[] seleccionarFrecuenciasReporteActivas();
}
