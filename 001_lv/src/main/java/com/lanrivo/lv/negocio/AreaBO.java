/*
 * Area lookups that turn fixed filters, or a filter built from a caller's key, into condition
 * strings and hand them to AreaDAO. The DAO can be replaced through setArea.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.Area;
import com.lanrivo.lv.AreaDAO;

import java.util.ArrayList;
import java.util.List;

public class AreaBO implements IArea {

	public AreaDAO getArea() {
		return area;
	}

	public void setArea(AreaDAO area) {
		this.area = area;
	}

	private AreaDAO area = AreaDAO.getInstance();

	@Override
	public List<Area> seleccionarAreaEjecutora(){
		// The executing and requesting lookups use the same filter, so both return the same areas.
		List<String> where = new ArrayList<String>();
		where.add("areasubgcia in ('MAN','INGIA','PROD') and areapadre not in ('GCN') and cvearea not in('DESRA','IRXQ') and vigencia='S' and rpe is not null");
		return this.area.seleccionarArea(where);
	}

	@Override
	public List<Area> seleccionarAreaSolicitante(){
		List<String> where = new ArrayList<String>();
		where.add("areasubgcia in ('MAN','INGIA','PROD') and areapadre not in ('GCN') and cvearea not in('DESRA','IRXQ') and vigencia='S' and rpe is not null");
		return this.area.seleccionarArea(where);
	}

	@Override
	public List<Area> seleccionarSubgerenteArea(String area){
		List<String> condicion = new ArrayList<>();
		// Quotes in the key are doubled, so O'X gives cvearea='O''X' and areapadre='GCN'.
		String cadena = "cvearea='"+escapar(area)+"' and areapadre='GCN'";
		condicion.add(cadena);

		return this.area.seleccionarArea(condicion);
	}
	
	@Override
	public Area seleccionarJefeArea(String clave) {
		// Delegates to the AreaDAO overload that takes a single key.
		return this.area.seleccionarArea(clave);
	}

	// Duplica las comillas simples para que el valor no cierre el literal SQL
	private static String escapar(String valor){
		return valor == null ? null : valor.replace("'", "''");
	}
}
