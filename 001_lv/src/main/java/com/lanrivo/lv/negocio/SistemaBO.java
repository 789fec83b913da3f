/*
 * Implements ISistema on top of the shared SistemaDAO. It builds SQL conditions from the unit and
 * flags, and turns the DAO results into arrays or formatted text. Every unit placed in a condition
 * string first goes through numero. The period methods share one calculation:
 * seleccionarPeriodoFecha loads the system's frequency and steps through period boundaries until
 * today falls inside a period or its grace days. The two string methods then format that result.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.Sistema;
import com.lanrivo.lv.SistemaDAO;
import com.lanrivo.lv.libs.informix.Informix;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SistemaBO implements ISistema {

	private SistemaDAO sistemaDAO = SistemaDAO.getInstance();
	private static SistemaBO instance = null;

	public static SistemaBO getInstance() {
		if(instance==null)
			instance = new SistemaBO();
		return instance;
	}

	@Override
	public List<Sistema> seleccionarSistemaArea(String unidad, String usuarios){
		List<String> where = new ArrayList<>();

		//Excluye los sistemas que no necesitan monitoreo ni evaluación
		where.add("unsist =" + numero(unidad) + " and (reqmon = 'S' or reqeval = 'S') and (titular is not null or suplente is not null) " +  
				"and (titular  in ("+usuarios+") or suplente in ("+usuarios+"))");
		return this.sistemaDAO.seleccionarSistema(where);
	}

	
	@Deprecated
	@Override
	public Integer actualizarSistema(Sistema sistema) {
		return this.sistemaDAO.actualizarSistema(sistema);
	}
	
	@Override
	public Integer actualizarSistema(String unidad, String sistema, String descripcion, 
			String relacionado, String oficial, String nivelRiesgo, 
			String monitoreo, String evaluacion, String activo) {
		// Wraps the separate fields in a Sistema and calls the same DAO update as the deprecated
		// overload.
		Sistema sist = new Sistema();
		sist.setUnidad(unidad);
		sist.setClave(sistema);
		sist.setDescripcion(descripcion);
		sist.setRelacionadoSeguridad(relacionado);
		sist.setOficial(oficial);
		sist.setNivelRiesgo(nivelRiesgo);
		sist.setRequiereMonitoreo(monitoreo);
		sist.setRequiereEvaluacion(evaluacion);
		sist.setActivo(activo);
		
		Integer resultado = this.sistemaDAO.actualizarSistema(sist);
		sist = null;
		return resultado;
	}

	@Deprecated
	@Override
	public Sistema seleccionarSistema(String unidad, String sistema) {
		return this.sistemaDAO.seleccionarSistema(unidad, sistema);
	}
	
	@Override
	public Sistema seleccionarSistema(Informix q1, String unidad, String sistema){
		return this.sistemaDAO.seleccionarSistema(q1, unidad, sistema);
	}

	@Override
	public List<Sistema> seleccionarSistemaTodos(String unidad) {
		return this.sistemaDAO.seleccionarSistema(unidad);
	}

	@Override
	public String[][] seleccionarSistemasPorUnidad(String unidad) {
		// Gives one row per system, with the key in column 0 and the description in column 1. An
		// empty list gives an array with zero rows.
		List<Sistema> lista = this.sistemaDAO.seleccionarSistema(unidad);
		Sistema[] sist = lista.toArray(new Sistema[lista.size()]);
		Integer filas = sist.length;
		String[][] sistemas = new String[filas][2];

		Integer fila = 0;
		for(Sistema s : sist){
			sistemas[fila][0] = s.getClave();
			sistemas[fila][1] = s.getDescripcion();
			fila++;
		}

		lista.clear();
		lista=null;

		sist = null;

		return sistemas;
	}

	@Override
	public List<Sistema> seleccionarSistemaRequiereEvaluacion(String unidad) {
		List<String> where = new ArrayList<>();
		where.add("unsist = "+numero(unidad)+" AND reqeval='S'");

		return this.sistemaDAO.seleccionarSistema(where);
	}

	@Override
	public List<Sistema> seleccionarSistemaRequiereMonitoreo(String unidad) {
		List<String> where = new ArrayList<>();
		where.add("unsist = "+numero(unidad)+" AND reqmon='S'");

		return this.sistemaDAO.seleccionarSistema(where);
	}

	@Override
	public String seleccionarPeriodo(String unidad, String sistema) {
		Date[] fechas = seleccionarPeriodoFecha(unidad, sistema);

		if(fechas!=null){
			// Produces PERIODO DEL dd-MM-yy AL dd-MM-yy, or null when the system has no frequency.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy");
			return "PERIODO DEL " +formatter.format(fechas[0])+" AL " + formatter.format(fechas[1]);
		}

		return null;

	}


	@Override
	public String seleccionarPeriodoMes(String unidad, String sistema) {
		Date[] fechas = seleccionarPeriodoFecha(unidad, sistema);

		if(fechas!=null){
			// The start and end month-year are joined, so a period from month 01 to month 03 gives
			// 01yy03yy.
			SimpleDateFormat formatter = new SimpleDateFormat("MMyy");
			return formatter.format(fechas[0])+formatter.format(fechas[1]);
		}

		return null;
	}

	@Override
	public Date[] seleccionarPeriodoFecha(String unidad, String cvesist) {

		Date[] resultado = new Date[2];

		// The system must exist, because its frequency is read without a null check.
		Informix q1 = new Informix("Evsicom", "Informix/Indesis");
		Sistema sistema = this.sistemaDAO.seleccionarSistema(q1, unidad, cvesist);

		if(sistema.getFrecuencia()!=null){

			Calendar fechaActual = Calendar.getInstance();
			Calendar fechaInicio = Calendar.getInstance();
			Calendar fechaFin = Calendar.getInstance();
			Calendar fechaLimite = Calendar.getInstance();

			int mesInicio = sistema.getFrecuencia().getMesInicio()-1;//-1, ya q los meses del set van de 0 - 11
			int frecuenciaMeses = sistema.getFrecuencia().getFrecuenciaMeses(); //Cada cuantos meses entregan?
			int limiteEvaluacion = sistema.getFrecuencia().getDiaLimiteEvaluacion(); //Que dia del mes?

			boolean encontrado = false;

			// Starts on day 1 of the configured month of the current year, keeping the current
			// time of day.
			fechaInicio.set(fechaInicio.get(Calendar.YEAR), mesInicio, 1);
			// Calling getTime makes the calendar recompute its fields after set.
			fechaInicio.getTime();

			while(!encontrado){

				fechaFin.setTime(fechaInicio.getTime());
				// The end is the last day of the month frecuenciaMeses-1 after the start, so a
				// three-month period that starts in month 1 ends on the last day of month 3.
				fechaFin.add(Calendar.MONTH, (frecuenciaMeses-1));
				fechaFin.set(fechaFin.get(Calendar.YEAR), fechaFin.get(Calendar.MONTH), fechaFin.getActualMaximum(Calendar.DAY_OF_MONTH));

				fechaLimite.setTime(fechaFin.getTime());
				fechaLimite.add(Calendar.DATE, limiteEvaluacion);

				// During the first limiteEvaluacion days of a period's start month, the previous
				// period's window is still open, so the search steps back one period.
				if((fechaActual.getTime().getMonth()==fechaInicio.getTime().getMonth()) 
						&& (fechaActual.getTime().getYear()==fechaInicio.getTime().getYear())
						&& (fechaActual.getTime().getDate()<=limiteEvaluacion)){
					fechaInicio.add(Calendar.MONTH, -frecuenciaMeses);
				}else if(fechaActual.after(fechaInicio) && (fechaActual.before(fechaLimite)||fechaActual.equals(fechaLimite))){

					// Example with start month 1, three months and 10 days, on day 5 of month 5.
					// The first pass covers months 1-3 with a limit of day 10 of month 4, and it
					// fails. The forward step gives months 4-6, and this branch returns them.
					encontrado = true;
					resultado[0] = fechaInicio.getTime();
					resultado[1] = fechaFin.getTime();

				}else if(fechaActual.getTime().getMonth()<mesInicio){
					fechaInicio.add(Calendar.MONTH, -frecuenciaMeses);
				}else{
					fechaInicio.add(Calendar.MONTH, frecuenciaMeses);
				}
			}
			return resultado;
		}
		return null;
	}
	
	@Override
	public String[] seleccionarCategoria(String unidad) {
		Informix q1 = new Informix("Evsicom", "Informix/Indesis");
		// Passes sistema, categoria and a condition on the numeric unit that leaves out null
		// categories.
		return q1.setSeleccionarDistinct(q1, "sistema", "categoria", "unsist="+numero(unidad)+" AND categoria IS NOT NULL");
		
	}

	// La unidad es numérica en la consulta
	private static String numero(String valor){
		// Trims and parses as a long, so " 012 " becomes 12. A non-numeric or null value throws.
		return String.valueOf(Long.parseLong(valor.trim()));
	}
}
