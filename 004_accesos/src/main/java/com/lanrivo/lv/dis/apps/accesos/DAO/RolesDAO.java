/*
 * Maps rows of the roles table, with columns cverol, descrol and cveproy, to Roles objects through
 * the Informix helper. Both reads open their own connection, always close it in finally and
 * rethrow any failure as DAOException. insertarRol can instead join a caller's connection. Given
 * one, it turns off autocommit and leaves commit and disconnect to the caller. Given null, it
 * opens and closes its own connection.
 */
package com.lanrivo.lv.dis.apps.accesos.DAO;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.dis.apps.accesos.Roles;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

//SINGLETON
public class RolesDAO { 
	private static RolesDAO instance = null;
	/**
	 * Creates the instance on the first call; the class holds no other state to share.
	 */
	public static RolesDAO getInstance() {
		if (instance == null)
			instance = new RolesDAO ();
	
		return instance;
	}
	
	
	/**
	 * Trims and uppercases the key before matching, so " ab " finds AB. If several rows match, the
	 * last one read is kept, and no match returns null.
	 */
	public Roles seleccionarRol (String cverol) {
		Roles proy = null;
		Informix q1 = new Informix("libsflex", "Informix/Libsflex");
		try {
			StringBuilder qry = new StringBuilder ();
			qry.append ("SELECT cverol, descrol, cveproy FROM roles ");
			// Se escapan las comillas simples para no romper la consulta
			qry.append ("WHERE cverol='" + cverol.trim ().toUpperCase ().replace ("'", "''") + "'");		
			q1.setQry (qry.toString ());				
			q1.setPreparaSelect ();
			ResultSet rs = q1.getSelect ();
			while (rs.next ()) {	
				proy = new Roles ();
				proy.setCverol (rs.getString (1));
				proy.setDescrol (rs.getString (2));
				proy.setCveproy (rs.getString (3));
			}
		} catch (Exception e) {
			throw new DAOException (e.getMessage ());
		} finally {
			q1.desconectarBD ();
			q1 = null;
		}
		return proy;		
	}
	
	/**
	 * Applies the same normalisation to cveproy. The array holds one Roles per matching row and is
	 * empty, not null, when none match.
	 */
	public Roles[] seleccionarRolesPorProyecto (String cveproy) {
		List <Roles> rolArrayList = new ArrayList<Roles>(); 
		Informix q1 = new Informix("libsflex", "Informix/Libsflex");
		try {
			StringBuilder qry = new StringBuilder ();
			qry.append ("SELECT cverol, descrol, cveproy FROM roles ");
			// Se escapan las comillas simples para no romper la consulta
			qry.append ("WHERE cveproy='" + cveproy.trim ().toUpperCase ().replace ("'", "''") + "'");		
			q1.setQry (qry.toString ());				
			q1.setPreparaSelect ();
			ResultSet rs = q1.getSelect ();
			while (rs.next ()) {	
				Roles rol = new Roles ();
				rol.setCverol (rs.getString (1));
				rol.setDescrol (rs.getString (2));
				rol.setCveproy (rs.getString (3));
				rolArrayList.add (rol);
			}
		} catch (Exception e) {
			throw new DAOException (e.getMessage ());
		} finally {
			q1.desconectarBD ();
			q1 = null;
		}
		return rolArrayList.toArray (new Roles [rolArrayList.size ()]);		
	}
	
	
	/**
	 * Returns what getInsert gives, or -1 when any step throws; the exception is not rethrown.
	 */
	public Integer insertarRol (Informix informix, Roles rol){
		Integer resultado = 0;
		Boolean transaccion = true;
		if (informix == null){
			informix = new Informix("libsflex", "Informix/Libsflex");
			transaccion = false;
		}
		try {
			
			StringBuilder qry = new StringBuilder ();			
			qry.append ("INSERT INTO roles" +
					"(cverol, descrol, cveproy)" +
					" values (?,?,?)");
			informix.setQrypreparaUpdate (qry.toString ());
			//Se validar para desactivar autocommit en transaccion
			if (transaccion) informix.setAutoCommit(false);
			
			
			informix.modificarValor(1, rol.getCverol());
			informix.modificarValor(2, rol.getDescrol());
			informix.modificarValor(3, rol.getCveproy());
			resultado = informix.getInsert();
		} catch (Exception e) {
			resultado = -1;
		} finally {
			// Only a connection made here is closed, since a caller's connection must stay open
			// for its commit or rollback.
			if (!transaccion){
				informix.desconectarBD();
				informix = null;
			}
		}
		return resultado;
	}
	
	
}
