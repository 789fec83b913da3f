package com.lanrivo.lv.libs.seguridad;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a project's modules and maintains the accesos rows that grant a user a whole module or a
 * single field.
 */
public class ModuloDAO {
	
	private static ModuloDAO instance = null;
	
	private Integer result = 0;
	
	public static ModuloDAO getInstance(){
		
		if(instance == null){
			instance = new ModuloDAO();
		}
		
		return instance;
	}
	
	/**
	 * Obtener los modulos de un proyecto ordenados por posicion, indicando si el usuario
	 * tiene permiso sobre cada uno; los campos de cada modulo se obtienen con CampoDAO
	 * @param proyecto
	 * @param usuario
	 * @return Lista de modulos del proyecto
	 * */
	public List<Modulo> seleccionarModulo(String proyecto, String usuario){
		List<Modulo> modulos = new ArrayList<Modulo>();
	    Informix informix = new Informix("Seguridad","Informix/Libsflex");
	    Modulo modulo = null;
	    		    
	    try{
	    	StringBuilder qry = new StringBuilder();
	    	// OUTER keeps every module of the project. DECODE gives 'SI' only when a module-level
	    	// grant matched, and 'NO' otherwise.
	    	qry.append(" SELECT m.cvemodulo, m.posmodulo, descmodulo, m.cveproy, DECODE(a.cvemodulo,null,'NO','SI') acceso ");
	    	qry.append(" FROM modulos m, OUTER(usuarios u, accesos a) ");
	    	qry.append(" WHERE m.cveproy = ? ");
	    	qry.append(" AND u.cveusuario = ? ");
	    	qry.append(" AND u.cveusuario = a.cveusuario ");
	    	qry.append(" AND u.cveproy = a.cveproy ");
	    	qry.append(" AND m.cvemodulo = a.cvemodulo ");
	    	qry.append(" AND m.cveproy = a.cveproy ");
	    	// Field-level grants are left out here. CampoDAO reads them per field.
	    	qry.append(" AND a.cvecampo is null ");
    		// ProyectoDAO walks this list once and relies on it being sorted by posicion to nest
    		// children under their parents.
    		qry.append(" ORDER BY posmodulo ");
	    			    
			informix.setQry(qry.toString());
			informix.setPreparaSelect();
			
			//Datos para PreparaSelect
			informix.modificarValSelect(1, proyecto);
			informix.modificarValSelect(2, usuario);
			
			ResultSet rs = informix.getSelect();

			while(rs.next()){
				modulo = new Modulo(rs.getString(1).trim());
				modulo.setPosicion(rs.getString(2).trim());
				modulo.setDescripcion(rs.getString(3).trim());
				modulo.setAcceso(rs.getString(5).trim());
				// Runs one more query through a separate Informix instance for each module, while
				// this one is still open.
				modulo.setCampos(CampoDAO.getInstance().seleccionarCampo(proyecto, modulo.getClave(), usuario));
				modulos.add(modulo);
			}
			return modulos;
		}
		catch (Exception e) {
			// Unlike CampoDAO, failures reach the caller as DAOException. The finally block still
			// disconnects.
			throw new DAOException(e);
		}
		finally{
			informix.desconectarBD();
			informix = null;
		}
	}
		
	/**
	 * Insertar un nuevo modulo para garantizar permiso a un usuario.
	 * @param modulo
	 * @return Integer rows afectads con el insert
	 * */
	public Integer insertarModulo(Modulo modulo){
		
		return result;
	}
	
	/**
	 * Actualizar la informacion de un modulo para un usuario determinado
	 * @param modulo
	 * @return Integer filas afectadas con el update
	 * */
	public Integer actualizarModulo(Modulo modulo){
		
		return result;
	}
	
	/**
	 * Borrar informacion relativa a un modulo para un ciertousuario.
	 * @param clave 
	 * @return Integer filas afectadas con el delete
	 * */
	public Integer eliminarModulo(String clave){
				
		return result;
	}

	/**
	 * Otorga acceso a un usuario sobre un modulo (o un campo del modulo) si aun no lo tiene.
	 * @param proyecto
	 * @param usuario
	 * @param modulo
	 * @param campo null para dar acceso al modulo completo
	 * @return filas afectadas, -1 si ocurre un error
	 */
	public Integer insertarAcceso(String proyecto, String usuario, String modulo, String campo){
				
		Informix informix = new Informix("Seguridad", "Informix/Libsflex");
		Integer result = 0;
		
		try{
			
	    	// A null campo means a module-level grant. It needs "is null", because "= ?" with a
	    	// null value matches no row.
	    	if(campo == null) {
	    		informix.setQry("SELECT COUNT(cveusuario) FROM accesos WHERE cveusuario = ? AND cvemodulo = ? AND cvecampo is null AND cveproy = ?");
	    		informix.setPreparaSelect();
	    		informix.modificarValSelect(1, usuario);
	    		informix.modificarValSelect(2, modulo);
	    		informix.modificarValSelect(3, proyecto);	    	
	    	} else {
	    		informix.setQry("SELECT COUNT(cveusuario) FROM accesos WHERE cveusuario = ? AND cvemodulo = ? AND cvecampo = ? AND cveproy = ?");
	        	informix.setPreparaSelect();
	    		informix.modificarValSelect(1, usuario);
	    		informix.modificarValSelect(2, modulo);
	    		informix.modificarValSelect(3, campo);
	    		informix.modificarValSelect(4, proyecto);
	    	}
		
	    	ResultSet rs = informix.getSelect();
	    	// COUNT always returns exactly one row, so next() lands on it.
	    	rs.next();
	    	
	    	// Inserts only when no identical grant exists, so repeated calls do not add duplicate
	    	// rows.
	    	if(rs.getInt(1) == 0){	    	
	    		informix.setQrypreparaUpdate("INSERT INTO accesos(cveusuario,cvemodulo,cvecampo,cveproy) VALUES(?,?,?,?)");
	    		
	    		informix.modificarValor(1,usuario);
	    		informix.modificarValor(2,modulo);
	    	    // campo may be null here, which stores a module-level grant.
	    	    informix.modificarValor(3,campo);
	    	    informix.modificarValor(4,proyecto);
				
	    	    result = informix.getUpdate();
	    	}

	    	
	    }catch(Exception e){
	    	// Any failure, including a failed count, is reported as -1.
	    	result = -1;
	    }finally{
	    	informix.desconectarBD();
	    	informix = null;
	    }
	    
	    return result;
	}

	/**
	 * Retira a un usuario el acceso sobre un modulo (o un campo del modulo).
	 * @param proyecto
	 * @param usuario
	 * @param modulo
	 * @param campo null para retirar el acceso al modulo completo
	 * @return filas afectadas, -1 si ocurre un error
	 */
	public Integer eliminarAcceso(String proyecto, String usuario, String modulo, String campo){
		
		Informix informix = new Informix("Seguridad", "Informix/Libsflex");
		Integer result = 0;
		
		try{
	    	// Removing a module-level grant leaves that module's field-level grants untouched.
	    	if(campo == null) {
	    		informix.setQrypreparaUpdate("DELETE accesos WHERE cveusuario = ? AND cvemodulo = ? AND cvecampo is null AND cveproy = ?");
	    	
	    		informix.modificarValor(1,usuario);
				informix.modificarValor(2,modulo);
				informix.modificarValor(3,proyecto);
	    	} else {
	    		informix.setQrypreparaUpdate("DELETE accesos WHERE cveusuario = ? AND cvemodulo = ? AND cvecampo = ? AND cveproy = ?");

	    		informix.modificarValor(1,usuario);
				informix.modificarValor(2,modulo);
				informix.modificarValor(3,campo);
				informix.modificarValor(4,proyecto);
	    	}
			result = informix.getUpdate();
	    	
	    }catch(Exception e){
	    	result = -1;
	    }finally{
	    	informix.desconectarBD();
	    	informix = null;
	    }
	    
		return result;
	}
	
	/**
	 * Replaces every grant the destination user has in the project with a copy of the source
	 * user's grants. Returns the number of rows copied, or -1 after a rollback.
	 */
	public Integer clonarAcceso(String proyecto, String cveFuente, String cveDestino){

		Informix informix = new Informix("Seguridad", "Informix/Libsflex");
		Integer result = 0;
    	try{
			informix.setQrypreparaUpdate("DELETE FROM accesos WHERE cveusuario = ? AND cveproy = ?");
			
			informix.modificarValor(1, cveDestino);
			informix.modificarValor(2, proyecto);

			// Autocommit is turned off before the DELETE runs, so the DELETE and the INSERT are
			// committed together by setCommit.
			informix.setAutoCommit(false);

			result = informix.getUpdate();
				
			// la clave destino va como literal en el SELECT; se escapan las comillas simples
			informix.setQrypreparaUpdate(new StringBuilder("INSERT INTO accesos(cveusuario,cvemodulo,cvecampo,cveproy) ").append(
					                                       "SELECT '").append(cveDestino == null ? null : cveDestino.replace("'", "''")).append("',").append(
					                                       "cvemodulo,cvecampo,cveproy FROM accesos WHERE cveusuario = ? AND cveproy =?").toString());
						
			informix.modificarValor(1, cveFuente);
			informix.modificarValor(2, proyecto);
			
			// Overwrites the DELETE count. The result is 0 when the source has no grants, which
			// leaves the destination with none.
			result = informix.getInsert();
			
			informix.setCommit();
			informix.setAutoCommit(true);
    	} catch(Exception e){    		
    		// Undoes the DELETE as well, then restores autocommit before disconnecting.
    		informix.setRollback();
    		informix.setAutoCommit(true);    		
    		result = -1;
    	} finally{
    		informix.desconectarBD();
    		informix = null;
    	}
		return result;
	}

}
