/*
 * Provides Informix-specific behaviour on top of the shared Querys base: it sets the isolation
 * level, controls the statement and transaction on the inherited conn and stmt, and writes to a
 * status log table and an error log table. grabarBitacora opens a connection if none is active and
 * builds a timestamp. It then inserts into r3bitstat, or for errors calls buscarBitError to choose
 * between inserting into r3biterror, updating it, or doing nothing, and it disconnects afterwards.
 * Each SQLException is written through Utilerias.grabarArchivoError with the getNomFunc prefix
 * instead of being rethrown.
 */
package com.lanrivo.lv.libs.informix;

import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.bd.Querys;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Informix extends Querys {
  /**
   * Counts open ('N') error rows for this function and order. It returns -1 when the query fails,
   * so grabarBitacora handles a failure like an existing row and does not insert.
   */
  private int buscarBitError(String numorden, String funcion) {
    int existe = -1;
    try {
      String qry = "SELECT count(*) count FROM r3biterror" +
          " WHERE nomfunc = '" + funcion + "'" +
          "AND numorden = '" + numorden + "'" +
          "AND estado = 'N'";
      setQry(qry);
      ResultSet r = getRegisters();
      // A count(*) without GROUP BY yields exactly one row, so next() is called once without
      // checking its result.
      r.next();
      existe = r.getInt("count");
    } catch (SQLException e) {
      Utilerias.grabarArchivoError(
          getNomFunc() + " - "  +
          "BuscaBitError - " + e + ":" + e.getMessage(), true);
    }
    return existe;
  }

  /**
   * Establece el nivel de aislamiento: cursor stability o dirty read.
   * @param opcion boolean
   */
  @Override
  protected void setCursorStability(boolean opcion) {
    try {
      if (opcion) {
        stmt.executeUpdate("set isolation to cursor stability");
      }
      else {
        stmt.executeUpdate("set isolation to dirty read");
      }
    } catch (SQLException e) {
      System.out.println("Error en isolation: " + e.getMessage());
    }
  }

  /**
   * Passes the fixed account "Informix/Cavam" to Querys. The function name becomes the prefix of
   * every error message this instance logs.
   */
  public Informix(String funcion) {
    super("Informix/Cavam");
    setNomFunc(funcion);
  }

  /**
   * Same as the other constructor, but with the caller's account.
   */
  public Informix(String funcion, String cuenta) {
    super(cuenta);
    setNomFunc(funcion);
  }

  /**
   * Graba un registro en la bitácora de estado ("Status") o en la bitácora de errores.
   */
  public void grabarBitacora(String funcion, String descripcion, String tipo, String bitacora,
                             String[] valores) {
    try {
      String fecha;
      // Connects only when no connection is active. The second isConnection check skips every
      // write when conectarBD did not succeed.
      if (!isConnection()) {
        conectarBD();
      }

      if (isConnection()) {
        String[] f = Utilerias.getFecha();
        // Joins the seven parts from Utilerias.getFecha() in the layout a-b-c d:e:f.g, which is
        // the value stored in fecejec.
        fecha = f[0] + "-" + f[1] + "-" + f[2] + " " + f[3] + ":" + f[4] + ":" + f[5] + "." + f[6];

        String Insert = "";
        // For "Status", only valores[0] (the order) is used. Any other bitacora value counts as
        // the error log, which reads valores[0] through valores[3].
        if ("Status".equals(bitacora)) {
          Insert = "INSERT INTO r3bitstat(nomfunc,numorden,fecejec,tipo,descstat) " +
              "VALUES('" + funcion +"','" + valores[0] + "'," +
              "'"+ fecha +"','"+ tipo +"','"+ descripcion +"')";
          setQrypreparaUpdate(Insert);
          getUpdate();
        }
        else { // Registro de Errores
          // Inserts a new open error row only when none exists for this function and order. When
          // one or more are open, only an order equal to "LECTURA" changes anything: fecfin is set
          // from valores[2] on every open row of the function, whatever its order.
          if (buscarBitError(valores[0], funcion) == 0) {
            Insert = "INSERT INTO r3biterror(nomfunc,fecejec,numorden,fecini,fecfin,usuario,estado) " +
                "VALUES('" + funcion +"','" + fecha +"'," +
                "'"+ valores[0] +"','"+ valores[1] +"','"+ valores[2] +"','"+ valores[3] +"','"+ "N" +"')";
          }
          else {
            if (valores[0].equals("LECTURA")) {
              Insert = "UPDATE r3biterror SET fecfin = '"+ valores[2] +"'" +
                  " WHERE nomfunc = '"+ funcion +"' AND estado = 'N'";
            }
          }
          // Insert is still empty when an open error exists and the order is not "LECTURA", so
          // nothing is written.
          if (!Insert.isEmpty()) {
            setQrypreparaUpdate(Insert);
            getUpdate();
          }
        }
     }
   }
   catch (Exception e) {
     Utilerias.grabarArchivoError(
         getNomFunc() + " - "  +
         "BitacoraStat - " + e + ":" + e.getMessage(), true);
   }
   finally {
     // The connection is released also when the insert or update throws
     desconectarBD();
   }
  }

 /**
  * Replaces the inherited stmt with a new updatable statement, scroll-sensitive when tipo is true
  * and forward-only otherwise. conn must already be open.
  */
 public void setScrollCursorSensitive(boolean tipo) {
   try {
     if (tipo) {
        stmt = conn.createStatement(
             ResultSet.TYPE_SCROLL_SENSITIVE,
             ResultSet.CONCUR_UPDATABLE);
     }
     else {
       stmt = conn.createStatement(
             ResultSet.TYPE_FORWARD_ONLY,
             ResultSet.CONCUR_UPDATABLE);
     }
   }
   catch (SQLException e) {
     Utilerias.grabarArchivoError(
         getNomFunc() + " - "  +
         "setScrollCursor - " + e + ":" + e.getMessage(), true);
   }
  }

  /**
   * With false, changes stay pending on conn until setCommit or setRollback.
   */
  public void setAutoCommit(Boolean tipo) {
    try {
      conn.setAutoCommit(tipo);
    } catch (SQLException e) {
      Utilerias.grabarArchivoError(
          getNomFunc() + " - "  +
          "setAutoCommit - " + e + ":" + e.getMessage(), true);
    }
  }

  /**
   * Errors are written to the error file rather than thrown to the caller.
   */
  public void setCommit() {
    try {
      conn.commit();
    } catch (SQLException e) {
      Utilerias.grabarArchivoError(
          getNomFunc() + " - "  +
          "Commit - " + e + ":" + e.getMessage(), true);
      }
   }

  public void setRollback() {
    try {
      conn.rollback();
    } catch (SQLException e) {
      Utilerias.grabarArchivoError(
          getNomFunc() + " - "  +
          "Rollback - " + e + ":" + e.getMessage(), true);
    }
}

  /**
   * Retorna los valores distintos (sin espacios) de un campo de la tabla indicada.
   * @param q Informix
   * @param tabla String
   * @param campo String
   * @return String[]
   */
  public String[] setSeleccionarDistinct(Informix q, String tabla, String campo) {
    // Runs the query through q rather than this, so q must be connected, while errors are logged
    // under this instance's function name. It returns null on an SQLException and an empty array
    // when there are no rows.
    List<String> consulta = new ArrayList<>();
    String[] resultado = null;

    try {
      q.setQry("SELECT DISTINCT TRIM(" + campo + ") FROM " + tabla);
      ResultSet rs = q.getRegisters();
      while (rs.next()) {
        consulta.add(rs.getString(1));
      }
      resultado = consulta.toArray(new String[0]);
    }
    catch (SQLException e) {
      Utilerias.grabarArchivoError(
          getNomFunc() + " - "  +
          "SelectDistinct - " + e + ":" + e.getMessage(), true);
    }

    return resultado;
  }

  /**
   * Same as the other overload, but the where text is appended after WHERE exactly as given.
   */
  public String[] setSeleccionarDistinct(Informix q, String tabla, String campo, String where) {
    List<String> consulta = new ArrayList<>();
    String[] resultado = null;

    try {
      q.setQry("SELECT DISTINCT TRIM(" + campo + ") FROM " + tabla + " WHERE " + where);

      ResultSet rs = q.getRegisters();
      while (rs.next()) {
        consulta.add(rs.getString(1));
      }
      resultado = consulta.toArray(new String[0]);
    }
    catch (SQLException e) {
      Utilerias.grabarArchivoError(
          getNomFunc() + " - "  +
          "Rollback - " + e + ":" + e.getMessage(), true);
    }

    return resultado;
  }
}
