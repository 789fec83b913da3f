/*
 * Reads one procedure revision from proyrevproc and updates its revision number, modifier and
 * modification time. Each call opens a new Informix connection and disconnects it in a finally
 * block. Failures in either method are rethrown as DAOException.
 */
package com.lanrivo.lv;

import static com.lanrivo.lv.libs.Utilerias.cambiarFecha;
import static com.lanrivo.lv.libs.Utilerias.getValor;

import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.List;

public class RevisionProcedimientoDAO {

	private static RevisionProcedimientoDAO instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls.
	 */
	public static RevisionProcedimientoDAO getInstance(){
		if(instance == null){
			instance = new RevisionProcedimientoDAO();
		}
		return instance;
	}
	
	public RevisionProcedimiento seleccionarRevisionProcedimiento(List<String> where){
		RevisionProcedimiento revision = null;
		Informix consulta = new Informix("Procedimiento");
		StringBuilder condicion = new StringBuilder("");
		try{
			// Each condition gets " AND " appended, then everything from the last AND onward is
			// cut, so ["a=1","b=2"] becomes a=1 AND b=2. An empty list has no AND, so delete
			// receives -1, and the resulting exception surfaces as a DAOException.
			for(String cadena:where){
				condicion.append(cadena + " AND ");
			}
			condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());
			consulta.setQry("SELECT tituloproc,norev,cveproy,fecmodifc,rpemodif " +
								 "FROM proyrevproc " +
			 					 "WHERE " + condicion);
			ResultSet rs = consulta.getRegisters();
			// If several rows match, each one overwrites revision and the last one read wins; if
			// none match, null is returned.
			while(rs.next()){
				revision = new RevisionProcedimiento();
				revision.setTipo(getValor(rs.getString(1)));
				revision.setNumero(getValor(rs.getString(2)));
				revision.setProyecto(getValor(rs.getString(3)));
				revision.setFechaModificacion(cambiarFecha(rs.getDate(4)));
				revision.setModificadoPor(getValor(rs.getString(5)));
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
		return revision;
	}

	public Integer actualizarRevision(RevisionProcedimiento revision) {
		Integer resultado = 0;
		Informix consulta = new Informix("Procedimiento");
		try {
			StringBuilder qry = new StringBuilder();
			// The server sets fecmodifc to CURRENT, and cveproy plus tituloproc select the row to
			// update.
			qry.append("UPDATE proyrevproc SET norev=?,");
			qry.append("fecmodifc=current,rpemodif=? WHERE cveproy = ? and tituloproc = ?");
			consulta.setQrypreparaUpdate(qry.toString());
			consulta.modificarValor(1, revision.getNumero());
			consulta.modificarValor(2, revision.getModificadoPor());
			consulta.modificarValor(3, revision.getProyecto());
			consulta.modificarValor(4, revision.getTipo());
						
			resultado = consulta.getUpdate();
		} catch (Exception e) {
			resultado = -1;
			throw new DAOException(e.getMessage());
		}
		finally{
			consulta.desconectarBD();
			consulta = null;
		}
		return resultado;
	}

}
