/*
 * Contract for system queries and updates within a unit, plus the current reporting period as
 * dates or as text. Two overloads are marked deprecated. One is the update that takes a whole
 * Sistema, next to the field-by-field version. The other is the lookup by unit and key, next to
 * the version that also takes an Informix handle.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.Sistema;
import com.lanrivo.lv.libs.informix.Informix;

import java.util.Date;
import java.util.List;

public interface ISistema {
	public List<Sistema> seleccionarSistemaArea(String unidad, String usuarios);
	@Deprecated
	public Integer actualizarSistema(Sistema sistema);
	public Integer actualizarSistema(String unidad, String sistema, String descripcion, String relacionado, String oficial,
			String nivelRiesgo, String monitoreo, String evaluacion, String activo);
	@Deprecated
	public Sistema seleccionarSistema(String unidad, String sistema);
	public Sistema seleccionarSistema(Informix q1, String unidad, String sistema);
	public List<Sistema> seleccionarSistemaTodos(String unidad);
	public String[][] seleccionarSistemasPorUnidad(String unidad);
	
	public List<Sistema> seleccionarSistemaRequiereEvaluacion(String unidad);
	public List<Sistema> seleccionarSistemaRequiereMonitoreo(String unidad);
	
	public String seleccionarPeriodo(String unidad, String sistema);
	public String seleccionarPeriodoMes(String unidad, String sistema);
	public Date[] seleccionarPeriodoFecha(String unidad, String cvesist);
	public String[] seleccionarCategoria(String unidad);
	
}
