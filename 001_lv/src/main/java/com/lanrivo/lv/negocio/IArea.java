/*
 * Contract for area lookups: executing areas, requesting areas, the subgerente of an area, and the
 * area head by key.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.Area;

import java.util.List;

public interface IArea {
	public List<Area> seleccionarAreaEjecutora();
	public List<Area> seleccionarAreaSolicitante();
	public List<Area> seleccionarSubgerenteArea(String area);
	public Area seleccionarJefeArea(String clave);
}
