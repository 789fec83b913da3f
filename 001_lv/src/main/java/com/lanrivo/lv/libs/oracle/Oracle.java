/*
 * Gives the Oracle counterpart of the Informix class over the shared Querys base.
 * setCursorStability does nothing, and the other methods manage the inherited stmt and the
 * transaction on conn, logging each SQLException through Utilerias.grabarArchivoError instead of
 * rethrowing it.
 */
package com.lanrivo.lv.libs.oracle;

import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.bd.Querys;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Oracle extends Querys{

  /**
   * Empty override: no isolation command is sent, so the connection keeps whatever isolation level
   * it already has.
   */
  @Override
  protected void setCursorStability(boolean tipo) {}

  /**
   * Replaces the inherited stmt with a new updatable statement, scroll-sensitive for true and
   * forward-only for false. conn must already be open.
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
   * With false, changes stay pending until setCommit or setRollback is called.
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
   * Actualizar los cambios a la base de datos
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

  /**
   * Restablecer todos los cambios que se ejecutaron despues del último commit.
   */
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
   * Unlike Informix, it never calls setNomFunc, so the error prefixes reflect only what Querys
   * provides.
   */
  public Oracle(String cuenta) {
    super(cuenta);
  }

}
