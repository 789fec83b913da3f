/*
 * Loads Sistema records from the sistema table of an Informix database, adding their acronyms from
 * sist_acron and a report frequency looked up through FrecuenciaReporteBO, and updates the
 * editable columns of one system. The four seleccionarSistema overloads differ in how rows are
 * chosen: by unit and key, by unit and key on a caller-supplied connection, by unit alone, or by
 * free-form conditions. All four map a row the same way and translate the one-letter criticidad
 * code into a text label. Each data method calls desconectarBD on its Informix object in a finally
 * block, including an object passed in by the caller.
 */
package com.lanrivo.lv;

import static com.lanrivo.lv.libs.Utilerias.getValor;

import com.lanrivo.lv.libs.informix.Informix;
import com.lanrivo.lv.negocio.FrecuenciaReporteBO;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class SistemaDAO {

	private static SistemaDAO instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls.
	 */
	public static SistemaDAO getInstance(){
		if(instance == null){
			instance = new SistemaDAO();
		}
		return instance;
	}
	
	/**
	 * Returns the system matching the given unit and key, or null when no row matches; if several
	 * rows match, the last one read wins. Both queries bind unit and key as parameters instead of
	 * splicing them into the SQL.
	 */
	public Sistema seleccionarSistema(String unidad, String clave){
		Sistema sistema = null;
		String criticidad = "";
		Informix consulta = new Informix("Indesis", "Informix/Indesis" );
		try{
			consulta.setQry("select unsist,cvesist,descsist,relseg,nriesgo,oficial,reqmon,reqeval,activo,fecactual,idfrecrep,categoria,criticidad from sistema where unsist=? and cvesist=?");
			consulta.setPreparaSelect();
			consulta.modificarValSelect(1, unidad);
			consulta.modificarValSelect(2, clave);
			ResultSet rs = consulta.getSelect();
			
			while(rs.next()){
				sistema = new Sistema();
				sistema.setUnidad(getValor(rs.getString("unsist")));
				sistema.setClave(getValor(rs.getString("cvesist")));
				sistema.setDescripcion(getValor(rs.getString("descsist")));
				sistema.setRelacionadoSeguridad(getValor(rs.getString("relseg")));
				sistema.setNivelRiesgo(getValor(rs.getString("nriesgo")));
				sistema.setOficial(getValor(rs.getString("oficial")));
				sistema.setRequiereMonitoreo(getValor(rs.getString("reqmon")));
				sistema.setRequiereEvaluacion(getValor(rs.getString("reqeval")));
				sistema.setActivo(getValor(rs.getString("activo")));
				sistema.setFechaActualizacion(getValor(rs.getString("fecactual")));
				// The frequency is resolved by a separate call to FrecuenciaReporteBO, passing
				// null and this row's idfrecrep value.
				sistema.setFrecuencia(FrecuenciaReporteBO.getInstance().seleccionarFrecuenciaReporte(null, rs.getInt("idfrecrep")));
                sistema.setCategoria(getValor(rs.getString("categoria")));
                // Codes A, B, C and D map to the four labels; any other code, or an empty one,
                // leaves criticidad unchanged, and it starts as "".
                if (getValor(rs.getString("criticidad")).equals("A")){
				   criticidad="CRITICO"; 				
				}else if (getValor(rs.getString("criticidad")).equals("B")){
				   criticidad="NO CRITICO";				
				}else if (getValor(rs.getString("criticidad")).equals("C")){
				   criticidad="CORRE AL MANTTO";
				}else if (getValor(rs.getString("criticidad")).equals("D")){
				   criticidad="CRITICO VULNERABLE";
				}				
				sistema.setCriticidad(criticidad);

				// The acronym query reuses the same consulta only after every column of the
				// current row has been copied into sistema. Its keys come from the method
				// arguments, not from the row.
				consulta.setQry("select cveacron from sist_acron where unsist=? and cvesist=? order by cveacron");
				consulta.setPreparaSelect();
				consulta.modificarValSelect(1, unidad);
				consulta.modificarValSelect(2, clave);
				ResultSet rs1 = consulta.getSelect();
				List<String> acronismo = new ArrayList<String>();
				while(rs1.next()){
					acronismo.add(getValor(rs1.getString(1)));
				}
				sistema.setAcronismo(acronismo);
				rs1.close();
				rs1 = null;
			}
			rs.close();
			rs = null;
		}catch (Exception e) {
			throw new DAOException(e.getMessage()); 
		}
		finally{
			consulta.desconectarBD();
			consulta = null;
		}
		return sistema;
	}
	
	/**
	 * Works like the two-argument overload but runs on the Informix object the caller supplies; a
	 * null argument is replaced by a new connection named Evsicom. The finally block calls
	 * desconectarBD on whichever object was used, so a caller passing its own connection has it
	 * disconnected when this returns. Setting the parameter to null there only clears the local
	 * reference.
	 */
	public Sistema seleccionarSistema(Informix consulta,String unidad, String clave){
		Sistema sistema = null;
		String criticidad = "";
		if(consulta==null){
			consulta = new Informix("Evsicom","Informix/Indesis");
		}		
		try{
			consulta.setQry("select unsist,cvesist,descsist,relseg,nriesgo,oficial,reqmon,reqeval,activo,fecactual,idfrecrep,categoria,criticidad from sistema where unsist=? and cvesist=?");
			consulta.setPreparaSelect();
			consulta.modificarValSelect(1, unidad);
			consulta.modificarValSelect(2, clave);
			ResultSet rs = consulta.getSelect();
			
			while(rs.next()){
				sistema = new Sistema();
				sistema.setUnidad(getValor(rs.getString("unsist")));
				sistema.setClave(getValor(rs.getString("cvesist")));
				sistema.setDescripcion(getValor(rs.getString("descsist")));
				sistema.setRelacionadoSeguridad(getValor(rs.getString("relseg")));
				sistema.setNivelRiesgo(getValor(rs.getString("nriesgo")));
				sistema.setOficial(getValor(rs.getString("oficial")));
				sistema.setRequiereMonitoreo(getValor(rs.getString("reqmon")));
				sistema.setRequiereEvaluacion(getValor(rs.getString("reqeval")));
				sistema.setActivo(getValor(rs.getString("activo")));
				sistema.setFechaActualizacion(getValor(rs.getString("fecactual")));
				sistema.setFrecuencia(FrecuenciaReporteBO.getInstance().seleccionarFrecuenciaReporte(null, rs.getInt("idfrecrep")));
                sistema.setCategoria(getValor(rs.getString("categoria")));
                if (getValor(rs.getString("criticidad")).equals("A")){
				   criticidad="CRITICO"; 				
				}else if (getValor(rs.getString("criticidad")).equals("B")){
				   criticidad="NO CRITICO";				
				}else if (getValor(rs.getString("criticidad")).equals("C")){
				   criticidad="CORRE AL MANTTO";
				}else if (getValor(rs.getString("criticidad")).equals("D")){
				   criticidad="CRITICO VULNERABLE";
				}				
				sistema.setCriticidad(criticidad);

				consulta.setQry("select cveacron from sist_acron where unsist=? and cvesist=? order by cveacron");
				consulta.setPreparaSelect();
				consulta.modificarValSelect(1, unidad);
				consulta.modificarValSelect(2, clave);
				ResultSet rs1 = consulta.getSelect();
				List<String> acronismo = new ArrayList<String>();
				while(rs1.next()){
					acronismo.add(getValor(rs1.getString(1)));
				}
				sistema.setAcronismo(acronismo);
				rs1.close();
				rs1 = null;
			}
			rs.close();
			rs = null;
		}catch (Exception e) {
			throw new DAOException(e.getMessage()); 
		}
		finally{
			consulta.desconectarBD();
			consulta = null;
		}
		return sistema;
	}	
	
	/**
	 * Loads all systems of one unit in key order using two queries instead of one acronym query
	 * per system. The first query collects the systems and their keys, the second fetches the
	 * acronyms for all those keys at once, and the rows are then matched to systems in memory.
	 */
	public List<Sistema> seleccionarSistema(String unidad) {
		List<Sistema> sistemas = new ArrayList<Sistema>();
		Sistema sistema = null;
		String criticidad = "";
		Informix consulta = new Informix("Indesis", "Informix/Indesis");
		List<String[]> acronismos = new ArrayList<String[]>();
		StringBuilder condicionSistema = new StringBuilder("cvesist IN("); 
		try {
			consulta.setQry("select unsist,cvesist,descsist,relseg,nriesgo,oficial,reqmon,reqeval,activo,fecactual,idfrecrep,categoria,criticidad from sistema where unsist = ? order by unsist,cvesist");
			consulta.setPreparaSelect();
			consulta.modificarValSelect(1, unidad);
			ResultSet rs = consulta.getSelect();
			while(rs.next()){
				sistema = new Sistema();
				// Reset for each row, so a row with an unrecognised code gets "" instead of the
				// previous row's label.
				criticidad = "";
				sistema.setUnidad(getValor(rs.getString("unsist")));
				sistema.setClave(getValor(rs.getString("cvesist")));
				// Collects each key, quoted, for an IN list; for example, keys A1 and B2 build
				// cvesist IN('A1','B2', which still has a trailing comma.
				condicionSistema.append("'" + getValor(rs.getString("cvesist")) + "',");
				sistema.setDescripcion(getValor(rs.getString("descsist")));
				sistema.setRelacionadoSeguridad(getValor(rs.getString("relseg")));
				sistema.setNivelRiesgo(getValor(rs.getString("nriesgo")));
				sistema.setOficial(getValor(rs.getString("oficial")));
				sistema.setRequiereMonitoreo(getValor(rs.getString("reqmon")));
				sistema.setRequiereEvaluacion(getValor(rs.getString("reqeval")));
				sistema.setActivo(getValor(rs.getString("activo")));
				sistema.setFechaActualizacion(getValor(rs.getString("fecactual")));
				sistema.setFrecuencia(FrecuenciaReporteBO.getInstance().seleccionarFrecuenciaReporte(null, rs.getInt("idfrecrep")));
                sistema.setCategoria(getValor(rs.getString("categoria")));
                if (getValor(rs.getString("criticidad")).equals("A")){
				   criticidad="CRITICO"; 				
				}else if (getValor(rs.getString("criticidad")).equals("B")){
				   criticidad="NO CRITICO";				
				}else if (getValor(rs.getString("criticidad")).equals("C")){
				   criticidad="CORRE AL MANTTO";
				}else if (getValor(rs.getString("criticidad")).equals("D")){
				   criticidad="CRITICO VULNERABLE";
				}				
				sistema.setCriticidad(criticidad);
				sistemas.add(sistema);
				sistema = null;
			}
			// Sin sistemas en la unidad no hay acronismos que buscar
			if(sistemas.isEmpty()) return sistemas;
			// The early return above guarantees at least one key, so the trailing comma exists
			// here. Removing it and appending ")" turns IN('A1','B2', into IN('A1','B2').
			condicionSistema.delete(condicionSistema.lastIndexOf(",", condicionSistema.length()), condicionSistema.length());
			condicionSistema.append(")");
			// Rows are ordered by cvesist so that each system's acronyms come out contiguous,
			// which the matching loop below relies on.
			consulta.setQry("select cvesist,cveacron from sist_acron where unsist = ? and " + condicionSistema + " order by cvesist,cveacron");
			consulta.setPreparaSelect();
			consulta.modificarValSelect(1, unidad);
			rs = consulta.getSelect();
			condicionSistema = null;
			while(rs.next()){
				String[] acronismo = {getValor(rs.getString(1)), getValor(rs.getString(2))};
				acronismos.add(acronismo);
				acronismo = null;
			}
			rs.close();
			rs = null;
			//Agregamos los acronismos de cada sistema
			Boolean encontrado = false;
			// For each system, the scan restarts at the first acronym row and adds every row whose
			// key equals the system's key. At the first non-matching row after a match, it clears
			// the flag and breaks. Example: rows (A1,x),(A1,y),(B2,z) give system A1 the list
			// [x,y], and its scan stops at (B2,z).
			for(Sistema s:sistemas){
				List<String> acronismo = new ArrayList<String>();
				for(String[] fila:acronismos){
					if(fila[0].equals(s.getClave())){
						acronismo.add(fila[1]);
						encontrado = true;
					}
					else{
						if(encontrado){
							encontrado = false;
							break;
						}
					}
				}
				s.setAcronismo(acronismo);
			}
			acronismos.clear();
			acronismos = null;
		}catch (Exception e) {
			throw new DAOException(e.getMessage()); 
		}
		finally{
			consulta.desconectarBD();
			consulta = null;
		}
		return sistemas;
	}

	/**
	 * Builds a WHERE clause from caller-supplied SQL fragments joined with AND; an empty list
	 * produces no WHERE, so every system is selected. Example: ["unsist='X'","cvesist='Y'"]
	 * becomes WHERE unsist='X' AND cvesist='Y' once the trailing AND is cut.
	 */
	public List<Sistema> seleccionarSistema(List<String> where) {
		StringBuffer condicion = new StringBuffer("");
		List<Sistema> sistemas = new ArrayList<Sistema>();
		Informix consulta = new Informix("Indesis", "Informix/Indesis");
		Sistema sistema = null;
		String criticidad = "";
		try{
			if(!where.isEmpty()){
				condicion.append("WHERE ");
			}
			for(String cadena:where){
				condicion.append(cadena + " AND ");
			}
			// Guarded because with no conditions there is no trailing AND, and lastIndexOf would
			// return -1.
			if(!where.isEmpty()) condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());
			consulta.setQry("select unsist,cvesist,descsist,relseg,nriesgo,oficial,reqmon,reqeval,activo,fecactual,idfrecrep,categoria,criticidad from sistema " + condicion + " order by unsist,cvesist");
			ResultSet rs = consulta.getRegisters();
			while(rs.next()){
				sistema = new Sistema();
				criticidad = "";
				sistema.setUnidad(getValor(rs.getString("unsist")));
				sistema.setClave(getValor(rs.getString("cvesist")));
				sistema.setDescripcion(getValor(rs.getString("descsist")));
				sistema.setRelacionadoSeguridad(getValor(rs.getString("relseg")));
				sistema.setNivelRiesgo(getValor(rs.getString("nriesgo")));
				sistema.setOficial(getValor(rs.getString("oficial")));
				sistema.setRequiereMonitoreo(getValor(rs.getString("reqmon")));
				sistema.setRequiereEvaluacion(getValor(rs.getString("reqeval")));
				sistema.setActivo(getValor(rs.getString("activo")));
				sistema.setFechaActualizacion(getValor(rs.getString("fecactual")));
				sistema.setFrecuencia(FrecuenciaReporteBO.getInstance().seleccionarFrecuenciaReporte(null, rs.getInt("idfrecrep")));
                sistema.setCategoria(getValor(rs.getString("categoria")));
                if (getValor(rs.getString("criticidad")).equals("A")){
				   criticidad="CRITICO"; 				
				}else if (getValor(rs.getString("criticidad")).equals("B")){
				   criticidad="NO CRITICO";				
				}else if (getValor(rs.getString("criticidad")).equals("C")){
				   criticidad="CORRE AL MANTTO";
				}else if (getValor(rs.getString("criticidad")).equals("D")){
				   criticidad="CRITICO VULNERABLE";
				}				
				sistema.setCriticidad(criticidad);
				sistemas.add(sistema);
				sistema = null;
			}
			// Acronyms are fetched by one parameterised query per system, using that system's own
			// unit and key, after the main result has been fully read.
			for(Sistema sist:sistemas){
				consulta.setQry("select cveacron from sist_acron where unsist=? and cvesist=? order by cveacron");
				consulta.setPreparaSelect();
				consulta.modificarValSelect(1, sist.getUnidad());
				consulta.modificarValSelect(2, sist.getClave());
				rs = consulta.getSelect();
				List<String> acronismo = new ArrayList<String>();
				while(rs.next()){
					acronismo.add(getValor(rs.getString(1)));
				}
				sist.setAcronismo(acronismo);
			}
			rs.close();
			rs = null;
		}catch (Exception e){
			throw new DAOException(e.getMessage());
		}
		finally{
			consulta.desconectarBD();
			consulta = null;
		}
		return sistemas;
	}

	/**
	 * Updates the editable columns of the system identified by unit and key and stamps fecactual
	 * with the server's CURRENT. Parameters 1 to 11 follow the placeholders in order, with unit
	 * and key last for the WHERE clause. Unlike the select methods, this one does not rethrow: any
	 * exception makes it return -1, and otherwise it returns the value from getUpdate.
	 */
	public Integer actualizarSistema(Sistema sistema){
		Informix consulta = new Informix("Indesis", "Informix/Indesis");
		Integer resultado = 0;
		try {
			StringBuilder qry = new StringBuilder();
			qry.append("UPDATE sistema SET descsist=?,");
			qry.append("relseg=?,oficial=?,nriesgo=?,reqmon=?,reqeval=?,activo=?,fecactual=CURRENT,idfrecrep = ?,categoria=? WHERE unsist = ? and cvesist = ?");
			consulta.setQrypreparaUpdate(qry.toString());
			consulta.modificarValor(1, sistema.getDescripcion());
			consulta.modificarValor(2, sistema.getRelacionadoSeguridad());
			consulta.modificarValor(3, sistema.getOficial());
			consulta.modificarValor(4, sistema.getNivelRiesgo());
			consulta.modificarValor(5, sistema.getRequiereMonitoreo());
			consulta.modificarValor(6, sistema.getRequiereEvaluacion());
			consulta.modificarValor(7, sistema.getActivo());
			// A system without a frequency binds null to idfrecrep; otherwise its consecutivo is
			// bound as text.
			consulta.modificarValor(8, sistema.getFrecuencia() != null ? sistema.getFrecuencia().getConsecutivo().toString() : null);
			consulta.modificarValor(9, sistema.getCategoria());
			consulta.modificarValor(10, sistema.getUnidad());
			consulta.modificarValor(11, sistema.getClave());
			resultado = consulta.getUpdate();
		} catch (Exception e) {
			resultado = -1;
		}
		finally{
			consulta.desconectarBD();
			consulta = null;
		}
		return resultado;
	}
}
