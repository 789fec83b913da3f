package com.lanrivo.lv.libs.seguridad;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields of a module and whether a user has been granted each one. Callers share one instance
 * through getInstance.
 */
public class CampoDAO {
private static CampoDAO instance = null;
	
	private Integer result = 0;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static CampoDAO getInstance(){
		
		if(instance == null){
			instance = new CampoDAO();
		}
		
		return instance;
	}
	
	/**
	 * Obtener los campos de un modulo de un proyecto, indicando si el usuario tiene permiso sobre cada uno.
	 * @param proyecto
	 * @param modulo
	 * @param usuario
	 * @return Lista de campos del modulo; vacia si ocurre un error
	 * */
	public List<Campo> seleccionarCampo(String proyecto, String modulo, String usuario){
		List<Campo> campos = new ArrayList<Campo>();
	    Informix informix = new Informix("Seguridad","Informix/Libsflex");
	    Campo campo = null;
	    		    
	    try{
	    	StringBuilder qry = new StringBuilder();
	    	// OUTER keeps every field of the module, even with no matching user or access row.
	    	// DECODE then yields 'NO' for those fields and 'SI' for fields with a grant.
	    	qry.append(" SELECT c.cvecampo, c.desccampo, DECODE(a.cvecampo,null,'NO','SI') acceso ");
	    	qry.append(" FROM campos c, OUTER(usuarios u, accesos a) ");
	    	qry.append(" WHERE c.cveproy = ? ");
	    	qry.append(" AND c.cvemodulo = ? ");
	    	qry.append(" AND u.cveusuario = ? ");
	    	qry.append(" AND u.cveusuario = a.cveusuario ");
	    	qry.append(" AND u.cveproy = a.cveproy ");
	    	qry.append(" AND c.cvemodulo = a.cvemodulo ");
	    	qry.append(" AND c.cveproy = a.cveproy ");
	    	qry.append(" AND c.cvecampo = a.cvecampo ");
	    	// Only field-level grants count here. Module-level grants have a null cvecampo and are
	    	// read by ModuloDAO.
	    	qry.append(" AND a.cvecampo is not null ");
	    		    						
			informix.setQry(qry.toString());
			informix.setPreparaSelect();
			
			//Datos para PreparaSelect
			informix.modificarValSelect(1, proyecto);
			informix.modificarValSelect(2, modulo);
			informix.modificarValSelect(3, usuario);
			
			ResultSet rs = informix.getSelect();

			while(rs.next()){
				// A null description is read as empty; a failed read is thrown, not a partial list.
				campo = new Campo(rs.getString(1).trim());
				campo.setDescripcion(Utilerias.getValor(rs.getString(2)));
				campo.setAcceso(rs.getString(3).trim());
				campos.add(campo);
			}

			return campos;	
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			throw new DAOException(e.getMessage());
		}
		finally{
			// Runs on every path, so the connection is released even after an exception.
			informix.desconectarBD();
			informix = null;
		}
	}
		
	/**
	 * Insertar un nuevo campo para garantizar permiso a un usuario.
	 * @param campo
	 * @return Integer rows afectads con el insert
	 * */
	public Integer insertarCampo(Campo campo){
		
		return result;
	}
	
	/**
	 * Actualizar la informacion de un campo para un usuario determinado
	 * @param campo
	 * @return Integer filas afectadas con el update
	 * */
	public Integer actualizarCampo(Campo campo){
		
		return result;
	}
	
	/**
	 * Borrar informacion relativa a un campo para un ciertousuario.
	 * @param clave 
	 * @return Integer filas afectadas con el delete
	 * */
	public Integer eliminarCampo(String clave){
				
		return result;
	}
}
