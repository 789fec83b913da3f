package com.lanrivo.lv.libs.rfc;

import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Administrador {

	public Administrador() {

	}

	
	/**
	 * El metodo ejecutar invoca el metodo run de la clase RFC.
	 * El parametro que necesita es una instancia de RFC con su datatype abstracto RFC.
	 * 
	 * @param proceso 
	 * @return Regresa el estatus de la ejecucion del proceso
	 */
	public static boolean ejecutar(RFC proceso){
		// Returns true only when this call found the row "listo" and took it. A failed status read
		// also returns false, so callers report both cases as another process running.
		boolean ejecutando = false;
		try {
			// The rfcstatus row acts as a lock per type: it stays "enproceso" while run executes,
			// and other callers for that type are refused. Only the caller whose update changed the
			// row takes it, so two callers that both read "listo" do not both run.
			if (getStatus(proceso.getTipo()).equals("listo") && setStatus(proceso.getTipo(),"enproceso") == 1) {
				ejecutando=true;
				proceso.run();
			} else {
				if (proceso.getTipo().equals(2)) {
					
				}
			}
		} catch (SQLException e) {
			Utilerias.grabarArchivoError("Lectura - "+e + ":" + e.getMessage(),true);
		}finally{
			// Only the call that took the lock resets it, even if run throws an unchecked
			// exception.
			if(ejecutando)
				try {
					setStatus(proceso.getTipo(),"listo");
				} catch (SQLException e) {
					Utilerias.grabarArchivoError("Lectura - "+e + ":" + e.getMessage(),true);
				}
		}
		return ejecutando;
	}
	
	
	/**
	 * Queues the order with status "espera". SQL errors are logged, not thrown.
	 */
	protected void setQueue(String numorden, String funcion) {
		Informix bd=new Informix(funcion);
		String[] fecha = Utilerias.getFecha();
		String dfeclanzado=fecha[0] + "-" + fecha[1] + "-" + fecha[2] + " "
				+ fecha[3] + ":" + fecha[4] + ":" + fecha[5];
		
		try {
			
			bd.setQry("INSERT INTO r3queue(numorden,status,feclanzado) VALUES(?,?,?)");
			bd.setPreparaUpdate();
			bd.modificarValor(1, numorden);
			bd.modificarValor(2, "espera");
			bd.modificarValor(3, dfeclanzado);
			bd.getUpdate();
			bd.desconectarBD();
			
		} catch (SQLException e) {
			Utilerias.grabarArchivoError(String.valueOf(e),true);
		}
	}
	
	
	/**
	 * Types 0, 1 and 2 map to the LECTURA, INDIVIDUAL and ESCRITURA rows, the same mapping
	 * setStatus uses.
	 */
	private static String getStatus(Integer tipoRFC) throws SQLException{
		String status = "";
		Informix bd=new Informix("RFCLECTURA");
		try {
			bd.setQry("SELECT status from rfcstatus WHERE tiporfc = ?");
			bd.setPreparaSelect();
			switch (tipoRFC) {
			case 0:
				bd.modificarValSelect(1, "LECTURA");
				break;
			case 1:
				bd.modificarValSelect(1, "INDIVIDUAL");
				break;
			case 2:
				bd.modificarValSelect(1, "ESCRITURA");
				break;
			default:
				break;
			}
			ResultSet rs= bd.getSelect();
			rs.next();
			// Trimmed so the "listo" comparison does not depend on padding in the column.
			status=rs.getString(1).trim();
			rs.close();
			rs=null;
		} finally {
			// Also when the read fails or the row is missing.
			bd.desconectarBD();
		}
		return status;
	}
	
	/**
	 * Changes the row only when it holds another status, and returns the rows changed.
	 */
	private static int setStatus(Integer tipoRFC, String estado) throws SQLException{
		Informix bd=new Informix("RFCLECTURA");
		try {
			bd.setQrypreparaUpdate("UPDATE rfcstatus SET status = ? WHERE tiporfc = ? AND status <> ?");
			bd.modificarValor(1, estado);
			bd.modificarValor(3, estado);
			switch (tipoRFC) {
			case 0:
				bd.modificarValor(2, "LECTURA");
				break;
			case 1:
				bd.modificarValor(2, "INDIVIDUAL");
				break;
			case 2:
				bd.modificarValor(2, "ESCRITURA");
				break;
			default:
				break;
			}
			return bd.getUpdate();
		} finally {
			bd.desconectarBD();
		}
	}
	

}
