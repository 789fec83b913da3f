/*
 * Reads and writes rows of the usuarios table in the Seguridad Informix source and turns them into
 * Usuario objects, with the employee and project filled in through EmpleadoDAO and ProyectoDAO.
 * Each method opens its own Informix handle and disconnects it in a finally block, so calls share
 * no connection. The lookups build SQL text by concatenation, while insert, update and delete bind
 * their values as prepared parameters. The lookups print the error message when something fails,
 * and the writes return -1.
 */
package com.lanrivo.lv.libs.seguridad;

import com.lanrivo.lv.Empleado;
import com.lanrivo.lv.EmpleadoDAO;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class UsuarioDAO {
	/**
	 * The single shared instance, created on the first call to getInstance.
	 */
	private static UsuarioDAO instance = null;

	public static UsuarioDAO getInstance() {
		if(instance==null)
			instance = new UsuarioDAO();
		return instance;
	}

	// Duplica las comillas simples para que el valor no cierre el literal SQL
	private static String escapar(String valor){
		// For example a'b becomes a''b, and null stays null.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Returns the user for one key and project, or null when no row matches or the query fails.
	 * The project is looked up separately through ProyectoDAO.
	 */
	public Usuario seleccionarUsuario(String clave, String proyecto){
		Usuario usuario = null;
		Informix q1 = new Informix("Seguridad", "Informix/Libsflex");

		try
		{
			StringBuilder qry = new StringBuilder();
			// A null catusuario is read back as 'NO' through nvl.
			qry.append(" SELECT cveusuario, cveproy, pwdusuario,nvl(catusuario,'NO'), rpe ");
			qry.append(" FROM usuarios WHERE cveusuario = '" + escapar(clave) + "'");
			qry.append(" AND cveproy = '" + escapar(proyecto) + "'");
			q1.setQry(qry.toString());

			ResultSet rs= q1.getRegisters();
			// If several rows match, the last one read is the one returned.
			while(rs.next())
			{
				// The key comes from the argument, not from column 1, so it keeps whatever spacing
				// the caller passed.
				usuario = new Usuario(clave);

				usuario.setPassword(Utilerias.getValor(rs.getString(3)));
				usuario.setPwdgen(Utilerias.getValor(rs.getString(4)));

				usuario.setEmpleado(EmpleadoDAO.getInstance().seleccionarEmpleado(Utilerias.getValor(rs.getString(5))));
				usuario.setProyecto(ProyectoDAO.getInstance().seleccionarProyecto(proyecto, clave));
			}

			return usuario;

		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			q1.desconectarBD();
			q1=null;
		}

		return usuario;
	}

	/**
	 * Returns every user that matches the raw SQL conditions in where. The employees for all of
	 * them are loaded in one second query instead of one query per user.
	 */
	public List<Usuario> seleccionarUsuario(List<String> where){

		Usuario usuario = null;
		List<Usuario> resultado = new ArrayList<Usuario>();

		Informix q1 = new Informix("Seguridad", "Informix/Libsflex");
		List<String[]> usuarioEmpleado = new ArrayList<>();

		StringBuilder condicionEmpleado = new StringBuilder("empl.rpe IN(");
		StringBuffer condicion = new StringBuffer("");

		try
		{
			// The conditions are joined with AND and the last AND is cut off, so ["a=1","b=2"]
			// gives "WHERE a=1 AND b=2 ". An empty list adds no WHERE.
			if(!where.isEmpty())
				condicion.append("WHERE ");

			for(String cadena : where) {
				condicion.append(cadena+" AND ");
			}
			if(!where.isEmpty())
				condicion.delete(condicion.lastIndexOf("AND", condicion.length()), condicion.length());

			StringBuilder qry = new StringBuilder();
			qry.append(" SELECT cveusuario, cveproy, pwdusuario, catusuario, rpe FROM usuarios " + condicion);
			q1.setQry(qry.toString());

			ResultSet rs= q1.getRegisters();

			while(rs.next())
			{
				usuario = new Usuario(rs.getString(1).trim());
				usuario.setPassword(Utilerias.getValor(rs.getString(3)));
				usuario.setPwdgen(Utilerias.getValor(rs.getString(4)));
				// Users with an empty rpe stay in the result but are left out of the employee
				// lookup.
				if(!Utilerias.getValor(rs.getString(5)).equals("")){
					String[] usuarioempl = {usuario.getClave(), Utilerias.getValor(rs.getString(5))};
					usuarioEmpleado.add(usuarioempl);
					condicionEmpleado.append("'"+Utilerias.getValor(rs.getString(5))+"',");
				}
				resultado.add(usuario);
				usuario = null;
			}
			condicion = null;
			List<String> empleados =  new ArrayList<>();

			// Swaps the trailing comma for a closing parenthesis, so empl.rpe IN('1','2', becomes
			// empl.rpe IN('1','2').
			condicionEmpleado.delete(condicionEmpleado.lastIndexOf(",", condicionEmpleado.length()), condicionEmpleado.length());
			condicionEmpleado.append(")");
			empleados.add(condicionEmpleado.toString());
			List<Empleado> empltmp = EmpleadoDAO.getInstance().seleccionarEmpleado(empleados);

			// Each user finds its trimmed key in usuarioEmpleado and then the Empleado with the
			// matching rpe. A user with no match is left without an Empleado.
			for(Usuario us : resultado){
				for(String[] ar : usuarioEmpleado){
					if(ar[0].equals(us.getClave())){
						for(Empleado empl : empltmp){
							if(ar[1].equals(empl.getRpe())){
								us.setEmpleado(empl);
								break;
							}
						}
						break;
					}
				}
			}

			usuarioEmpleado.clear();
			usuarioEmpleado = null;

			empleados.clear();
			empleados = null;

			empltmp.clear();
			empltmp = null;

			condicionEmpleado = null;

			return resultado;

		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			where.clear();
			where = null;
			// By this point the caller's where list has been emptied, so the caller can't reuse
			// it.
			q1.desconectarBD();
			q1=null;
		}

		return resultado;
	}

	/**
	 * The project and the employee must both be set, because their keys are read here. Any
	 * exception makes the result -1.
	 */
	public Integer insertarUsuario(Usuario usuario){

		Informix q1 = new Informix("Seguridad", "Informix/Libsflex");
		Integer result = 0;
		try
		{
			StringBuilder qry = new StringBuilder();
			qry.append(" INSERT INTO usuarios(cveusuario,cveproy,pwdusuario,catusuario,rpe) VALUES (?,?,?,?,?)");
			q1.setQrypreparaUpdate(qry.toString());
			q1.modificarValor(1, usuario.getClave());
			q1.modificarValor(2, usuario.getProyecto().getClave());
			q1.modificarValor(3, usuario.getPassword());
			q1.modificarValor(4, usuario.getPwdgen());
			q1.modificarValor(5, usuario.getEmpleado().getRpe());

			result = q1.getInsert();
		}
		catch(Exception e)
		{
			result = -1;
		}
		finally
		{
			q1.desconectarBD();
			q1=null;
		}
		return result;
	}

	/**
	 * Changes only pwdusuario and catusuario, finding the row by user key and project key.
	 */
	public Integer actualizarUsuario(Usuario usuario){

		Informix q1 = new Informix("Seguridad", "Informix/Libsflex");
		Integer result = 0;
		try
		{
			StringBuilder qry = new StringBuilder();
			qry.append(" UPDATE usuarios SET pwdusuario = ? , catusuario = ? WHERE cveusuario = ? AND cveproy = ?");
			q1.setQrypreparaUpdate(qry.toString());
			q1.modificarValor(1, usuario.getPassword());
			q1.modificarValor(2, usuario.getPwdgen());
			q1.modificarValor(3, usuario.getClave());
			q1.modificarValor(4, usuario.getProyecto().getClave());

			result = q1.getUpdate();
		}
		catch(Exception e)
		{
			result = -1;
		}
		finally
		{
			q1.desconectarBD();
			q1=null;
		}
		return result;
	}

	/**
	 * Deletes the user for one project and then every accesos row for that key. The second delete
	 * runs only if the first one didn't throw.
	 */
	public Integer eliminarUsuario(String clave, String proyecto){
		Informix q1 = new Informix("Seguridad", "Informix/Libsflex");
		Integer result = 0;
		try
		{
			StringBuilder qry = new StringBuilder();
			qry.append(" DELETE FROM usuarios WHERE cveusuario = ? AND cveproy = ?");

			q1.setQrypreparaUpdate(qry.toString());
			q1.modificarValor(1, clave);
			q1.modificarValor(2, proyecto);
			result = q1.getUpdate();

			// Failures in this call are only printed, so they never change the returned count.
			eliminarAccesos(clave);
		}
		catch(Exception e)
		{
			result = -1;
		}
		finally
		{
			q1.desconectarBD();
			q1=null;
		}

		return result;
	}

	/**
	 * Opens a second handle while the caller's handle is still connected, and filters by user key
	 * alone, not by project.
	 */
	private void eliminarAccesos(String clave){
		Informix q2 = new Informix("Seguridad", "Informix/Libsflex");
		try
		{
			StringBuilder qry = new StringBuilder();
			qry.append(" DELETE FROM accesos WHERE cveusuario = ? ");
			q2.setQrypreparaUpdate(qry.toString());
			q2.modificarValor(1, clave);

			q2.getUpdate();
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			q2.desconectarBD();
			q2=null;
		}
	}

}
