/*
 * Reads areas from the area table through the Informix helper and turns them into Area objects or
 * an XML tree. Each query method opens its own Informix connection, sets the SQL, copies each
 * ResultSet row into Area setters, and disconnects in finally. Any exception is rethrown as a
 * DAOException carrying its message. obtenerArbol loads the hierarchy in one query, then walks it
 * in memory through the recursive obtenerAreaHija, and both write into the xmlS builder held by
 * the singleton.
 */
package com.lanrivo.lv;

import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class AreaDAO {
	/**
	 * Created on the first getInstance call, after which every caller gets the same object and
	 * therefore the same xmlS.
	 */
	private static AreaDAO instance = null;
	private StringBuilder xmlS = new StringBuilder("");
	
	public static AreaDAO getInstance() {
		if (instance == null){
			instance = new AreaDAO();
		}
		return instance;
	}

	/**
	 * Binds clave as the only parameter of a prepared select. Returns null when no row matches; if
	 * several rows match, the last one read wins because each pass replaces area.
	 */
	public Area seleccionarArea(String clave){
		Area area = null;
		Informix q1 = new Informix("Area","Informix/Libsflex");
		
		try{
			StringBuilder qry = new StringBuilder();
			qry.append("SELECT cvearea,descarea,vigencia,areapadre,rpe ");
			qry.append("FROM area ");
			qry.append("WHERE cvearea = ?");
			
			q1.setQry(qry.toString());
			q1.setPreparaSelect();
			q1.modificarValSelect(1, clave);
			ResultSet rs = q1.getSelect();
			
			while(rs.next()){
				area = new Area(Utilerias.getValor(rs.getString(1)));
				area.setDescripcion(Utilerias.getValor(rs.getString(2)));
				area.setVigencia(Utilerias.getValor(rs.getString(3)));
				area.setAreapadre(Utilerias.getValor(rs.getString(4)));
				area.setRpe(Utilerias.getValor(rs.getString(5)));
			}
			
			rs.close();rs = null;
			
			return area;
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			q1.desconectarBD();q1 = null;
		}
	}

	public List<Area> seleccionarArea(List<String> where){
		Area area = null;
		List<Area> areas = new ArrayList<Area>();
		Informix q1 = new Informix("Area","Informix/Libsflex");
		StringBuffer condicion = new StringBuffer("");
		
		try{
			// Each condition is followed by " AND " and the last "AND" is then cut off, so
			// ["a=1","b=2"] becomes "a=1 AND b=2 ". An empty list leaves lastIndexOf at -1, so
			// delete throws and the caller gets a DAOException.
			for(String cadena : where){
				condicion.append(cadena + " AND ");
			}
			
			condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());	
			
			StringBuilder qry = new StringBuilder();
			qry.append("SELECT cvearea,descarea,vigencia,areapadre,rpe ");
			qry.append("FROM area ");
			qry.append("WHERE "+condicion);
			
			q1.setQry(qry.toString());
			ResultSet rs = q1.getRegisters();
			
			while(rs.next()){
				area = new Area(Utilerias.getValor(rs.getString(1)));

				area.setDescripcion(Utilerias.getValor(rs.getString(2)));
				area.setVigencia(Utilerias.getValor(rs.getString(3)));
				area.setAreapadre(Utilerias.getValor(rs.getString(4)));
				area.setRpe(Utilerias.getValor(rs.getString(5)));
				
				areas.add(area);
			}
			
			rs.close();rs = null;			
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			q1.desconectarBD();q1 = null;
		}
		return areas;
	}

	public synchronized String obtenerArbol(){
		List<Area> areas = new ArrayList<Area>();
		Area area = null;
		Informix q1 = new Informix("Area","Informix/Libsflex");
		
		try{
			// Selects the 'GCN' row plus every active area whose parent is also active, sorted by
			// parent and then by key.
			StringBuilder qry = new StringBuilder();
			qry.append("SELECT cvearea,descarea,vigencia,areapadre ");
			qry.append("FROM area ");
			qry.append("WHERE cvearea = 'GCN' ");
			qry.append("UNION ");
			qry.append("SELECT cvearea,descarea,vigencia,areapadre ");
			qry.append("FROM area ");
			qry.append("WHERE vigencia ='S' ");
			qry.append("AND areapadre in ");
			qry.append("(SELECT cvearea ");
			qry.append("FROM area ");
			qry.append("WHERE vigencia = 'S' ");
			qry.append(")");
			qry.append("ORDER BY areapadre,cvearea");

			q1.setQry(qry.toString());
			ResultSet rs = q1.getRegisters();
			
			while(rs.next()){
				// Every column is trimmed, so a null value in any of the four throws and surfaces
				// as a DAOException.
				area = new Area(rs.getString(1).trim());				
				area.setDescripcion(rs.getString(2).trim());
				area.setVigencia(rs.getString(3).trim());
				area.setAreapadre(rs.getString(4).trim());

				areas.add(area);
			}
			rs.close();rs = null;

			// The builder is shared by the singleton, so one tree is built at a time, each from scratch
			xmlS.setLength(0);
			xmlS.append("<areas>");
				// The first row of the sorted result becomes the root element, and an empty result
				// makes get(0) throw. The root tag is left open here; the </area> that
				// obtenerAreaHija appends last closes it.
				String descripcion = StringEscapeUtils.escapeXml(areas.get(0).getDescripcion());
				xmlS.append("<area label=\""+"["+areas.get(0).getClave()+"] "+descripcion+"\" "+
						"cvearea=\""+areas.get(0).getClave()+"\" descarea=\""+descripcion+"\">");
					obtenerAreaHija(areas,areas.get(0).getClave());
			xmlS.append("</areas>");
		}catch(Exception e){
			throw new DAOException(e.getMessage());
		}finally{
			q1.desconectarBD();q1 = null;
		}
		return xmlS.toString();
	}

	/**
	 * Opens a tag for each area whose parent is clavepadre and recurses into that area before
	 * moving on. It then appends one </area>, which closes the element its caller opened. Each
	 * call scans the whole list, and the parent links must not form a cycle, or the recursion
	 * never ends.
	 */
	private void obtenerAreaHija(List<Area> listado,String clavepadre){
		
		for(Area areaQry:listado){
			if(areaQry.getAreapadre().equals(clavepadre)){
				String descripcion = StringEscapeUtils.escapeXml(areaQry.getDescripcion());
				xmlS.append("<area label=\"["+areaQry.getClave()+"] "+descripcion+"\" "+
					"cvearea=\""+areaQry.getClave()+"\" descarea=\""+descripcion+"\">");
					obtenerAreaHija(listado, areaQry.getClave());
			}
		}
		xmlS.append("</area>");
	}
	
	public String insertarArea(Area area){
		return "No Implementado A\ufffdn";	
	}
	
	public String actualizarArea(Area area){
		return "No Implementado A\ufffdn";	
	}
	
	public String eliminarArea(String clave){
		return "No Implementado A\ufffdn";	
	}
	
}
