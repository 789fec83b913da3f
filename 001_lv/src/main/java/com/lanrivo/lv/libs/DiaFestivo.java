package com.lanrivo.lv.libs;

/**
 * Dia festivo (tabla diasfest); la fecha viaja como dd/MM/yyyy.
 */
public class DiaFestivo {
	private String fecha = null;
	private String tipo = null;

	public void setFecha(String fecha){this.fecha = fecha;}
	public String getFecha(){return this.fecha;}

	public void setTipo(String tipo){this.tipo = tipo;}
	public String getTipo(){return this.tipo;}
}
