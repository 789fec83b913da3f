package com.lanrivo.lv;

/**
 * Clase que representa la información de una Frecuencia de Reporte.
 * 
 */
public class FrecuenciaReporte {
	
	/**
	 * Consecutivo de la F.Repote.
	 * 
	 */
	private Integer consecutivo = null;
	
	/**
	 * Descripcion de la F.Repote.
	 * 
	 */
	private String descripcion = null;
	
	/**
	 * Frecuencia en Meses de la F.Repote.
	 * 
	 */
	private Integer frecuenciaMeses = null;
	
	/**
	 * Mes de inicio de la F.Repote.
	 * 
	 */
	private Integer mesInicio = null;
	
	/**
	 * Nombre del mes de inicio de la F.Repote.
	 * 
	 */
	private String mesInicioNombre = null;
	
	/**
	 * Dia limite para evaluar de la F.Repote.
	 * 
	 */
	private Integer diaLimiteEvaluacion = null;
	
	/**
	 * Dia limite para revisar de la F.Repote.
	 * 
	 */
	private Integer diaLimiteRevision = null;
	
	/**
	 * Indica si la F.Repote esta activa.
	 * 
	 */
	private String activo = null;
	
	/**
	 * Metodo que regresa el Consecutivo de la F.Repote
	 * 
	 * @return Integer Consecutivo de la F.Repote
	 */
	public Integer getConsecutivo(){
		return consecutivo;
	}
	
	/**
	 * Metodo para establecer el consecutivo de la F.Repote
	 * 
	 * @param consecutivo Consecutivo
	 */
	public void setConsecutivo(Integer consecutivo){
		this.consecutivo = consecutivo;
	}
	
	/**
	 * Metodo que regresa la Descripcion de la F.Repote
	 * 
	 * @return String Descripcion de la F.Repote
	 */
	public String getDescripcion(){
		return descripcion;
	}
	
	/**
	 * Metodo para establecer la Descripcion de la F.Repote
	 * 
	 * @param descripcion Descripcion de la F.Repote
	 */
	public void setDescripcion(String descripcion){
		this.descripcion = descripcion;
	}
	
	/**
	 * Metodo que regresa la Frecuencia en Meses de la F.Repote
	 * 
	 * @return Integer Frecuencia de la F.Repote
	 */
	public Integer getFrecuenciaMeses(){
		return frecuenciaMeses;
	}
	
	/**
	 * Metodo para establecer la Frecuencia en Meses de la F.Repote
	 * 
	 * @param frecuenciaMeses Frecuencia de la F.Repote
	 */
	public void setFrecuenciaMeses(Integer frecuenciaMeses){
		this.frecuenciaMeses = frecuenciaMeses;
	}
	
	/**
	 * Metodo que regresa el Mes de Inicio de la F.Repote
	 * 
	 * @return Integer Mes de Inicio de la F.Repote
	 */
	public Integer getMesInicio(){
		return mesInicio;
	}

	/**
	 * Metodo que regresa el Mes de Inicio en Nombre de la F.Repote
	 * 
	 * @return String Mes de Inicio de la F.Repote
	 */
	public String getMesInicioNombre(){
		return mesInicioNombre;
	}

	/**
	 * Metodo para establecer el Mes de Inicio de la F.Repote
	 * 
	 * @param mesInicio Mes de Inicio de la F.Repote
	 */
	public void setMesInicio(Integer mesInicio){
		this.mesInicio = mesInicio;
		setMesInicioNombre(mesInicio);
	}
	
	
	/**
	 * Metodo para establecer el Mes de Inicio de la F.Repote
	 * en texto.
	 * 
	 * @param mesInicio Mes de Inicio de la F.Repote
	 */
	public void setMesInicioNombre(Integer mesInicio){
		// Sin mes, o fuera de 1-12, no hay nombre
		mesInicioNombre = null;
		if (mesInicio == null) return;
		switch (mesInicio) {
		case 1:
			mesInicioNombre = "Enero";
			break;
		case 2:
			mesInicioNombre = "Febrero";
			break;
		case 3:
			mesInicioNombre = "Marzo";
			break;
		case 4:
			mesInicioNombre = "Abril";
			break;
		case 5:
			mesInicioNombre = "Mayo";
			break;
		case 6:
			mesInicioNombre = "Junio";
			break;
		case 7:
			mesInicioNombre = "Julio";
			break;
		case 8:
			mesInicioNombre = "Agosto";
			break;
		case 9:
			mesInicioNombre = "Septiembre";
			break;
		case 10:
			mesInicioNombre = "Octubre";
			break;
		case 11:
			mesInicioNombre = "Noviembre";
			break;
		case 12:
			mesInicioNombre = "Diciembre";
			break;
		}
	}
	
	/**
	 * Metodo que regresa el Dia Limite de Evaluacion de la F.Repote
	 * 
	 * @return Integer Dia Limite de Evaluacion de la F.Repote
	 */
	public Integer getDiaLimiteEvaluacion(){
		return diaLimiteEvaluacion;
	}
	
	/**
	 * Metodo para establecer el Dia Limite de Evaluacion de la F.Repote
	 * 
	 * @param diaLimiteEvaluacion Dia Limite de Evaluacion de la F.Repote
	 */
	public void setDiaLimiteEvaluacion(Integer diaLimiteEvaluacion){
		this.diaLimiteEvaluacion = diaLimiteEvaluacion;
	}
	
	/**
	 * Metodo que regresa el Dia Limite de Revision de la F.Repote
	 * 
	 * @return Integer Dia Limite de Revision de la F.Repote
	 */
	public Integer getDiaLimiteRevision(){
		return diaLimiteRevision;
	}
	
	/**
	 * Metodo para establecer el Dia Limite de Revision de la F.Repote
	 * 
	 * @param diaLimiteRevision Dia Limite de Revision de la F.Repote
	 */
	public void setDiaLimiteRevision(Integer diaLimiteRevision){
		this.diaLimiteRevision = diaLimiteRevision;
	}
	
	/**
	 * Metodo que regresa el valor de Activo de la F.Repote
	 * 
	 * @return String Activo de la F.Repote
	 */
	public String getActivo(){
		return activo;
	}
	
	/**
	 * Metodo para establecer el valor de Activo de la F.Repote
	 * 
	 * @param activo Activo de la F.Repote
	 */
	public void setActivo(String activo){
		this.activo = activo;
	}

}
