/*
 * Reads, adds and deletes accesosrol rows, each tying a project and role to a module and field.
 * The read opens its own Informix connection, closes it in finally and wraps failures in
 * DAOException; the writes return -1 instead. Writes given an Informix object turn its autocommit
 * off and leave it open, so the caller commits and disconnects; given null they open and close
 * their own.
 */
package com.lanrivo.lv.dis.apps.accesos.DAO;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.dis.apps.accesos.AccesosRol;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AccesosRolDAO {
    private static AccesosRolDAO instance = null;

    /**
     * Creates the single shared instance on first call and returns that same instance afterwards.
     */
    public static AccesosRolDAO getInstance() {
        if (instance == null) {
            instance = new AccesosRolDAO();
        }
        return instance;
    }

    /**
     * Doubles each single quote for use inside a quoted SQL literal, e.g. O'NEIL becomes O''NEIL;
     * null stays null.
     */
    private static String literal(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Returns the role's access rows for the project in consacceso order, or an empty array when
     * none match. Keys are trimmed and upper-cased, so ' ab ' matches AB; a null key fails inside
     * the try and surfaces as DAOException.
     */
    public AccesosRol[] seleccionarPorProyectoRol(String cveproy, String cverol) {
        List<AccesosRol> rolArrayList = new ArrayList<AccesosRol>();
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            StringBuilder qry = new StringBuilder();
            qry.append("SELECT consacceso, cveproy, cverol, cvemodulo, cvecampo FROM accesosrol WHERE cveproy='" + literal(cveproy.trim().toUpperCase()) + "' AND " + "cverol='" + literal(cverol.trim().toUpperCase()) + "' " + "ORDER BY consacceso ASC");
            informix.setQry(qry.toString());
            informix.setPreparaSelect();
            ResultSet rs = informix.getSelect();
            while (rs.next()) {
                AccesosRol rol = new AccesosRol();
                rol.setConsacceso(rs.getString(1));
                rol.setCveproy(rs.getString(2));
                rol.setCverol(rs.getString(3));
                rol.setCvemodulo(rs.getString(4));
                rol.setCvecampo(rs.getString(5));
                rolArrayList.add(rol);
            }
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return rolArrayList.toArray(new AccesosRol[rolArrayList.size()]);
    }

    /**
     * Adds one row and returns getInsert's value, or -1 if any step throws.
     */
    public Integer insertarAccesoRol(Informix informix, AccesosRol accesoRol) {
        Integer resultado = 0;
        Boolean transaccion = true;
        if (informix == null) {
            informix = new Informix("libsflex", "Informix/Libsflex");
            transaccion = false;
        }
        try {
            StringBuilder qry = new StringBuilder();
            // consacceso is not read from accesoRol: the subquery takes the current maximum plus
            // one, and nvl gives 1 on an empty table, e.g. maximum 7 gives 8.
            qry.append("INSERT INTO accesosrol(consacceso, cveproy, cverol, cvemodulo, cvecampo) values ((select nvl(max(consacceso)+1,1) from accesosrol),?,?,?,?)");
            informix.setQrypreparaUpdate(qry.toString());
            if (transaccion) {
                informix.setAutoCommit(false);
            }
            informix.modificarValor(1, accesoRol.getCveproy());
            informix.modificarValor(2, accesoRol.getCverol());
            informix.modificarValor(3, accesoRol.getCvemodulo());
            informix.modificarValor(4, accesoRol.getCvecampo());
            resultado = informix.getInsert();
        } catch (Exception e) {
            resultado = -1;
        } finally {
            // Only a connection opened here is closed; a caller's connection stays open for its
            // further statements.
            if (!transaccion) {
                informix.desconectarBD();
                informix = null;
            }
        }
        return resultado;
    }

    /**
     * Deletes the row with this consacceso and returns getUpdate's value, or -1 on any exception;
     * connection handling matches insertarAccesoRol.
     */
    public int eliminarAccesoRol(Informix informix, String consacceso) {
        Integer result = -1;
        Boolean transaccion = true;
        if (informix == null) {
            informix = new Informix("libsflex", "Informix/Libsflex");
            transaccion = false;
        }
        try {
            informix.setQrypreparaUpdate("DELETE accesosrol WHERE consacceso = ?");
            if (transaccion) {
                informix.setAutoCommit(false);
            }
            informix.modificarValor(1, consacceso);
            result = informix.getUpdate();
        } catch (Exception e) {
            result = -1;
        } finally {
            if (!transaccion) {
                informix.desconectarBD();
                informix = null;
            }
        }
        return result;
    }
}
