/*
 * Looks up one project by key in the proy table, using its own Informix connection that is closed
 * in finally, and returns it as a Proy.
 */
package com.lanrivo.lv.dis.apps.accesos.DAO;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.dis.apps.accesos.Proy;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;

public class ProyDAO {
    private static ProyDAO instance = null;

    public static ProyDAO getInstance() {
        if (instance == null) {
            instance = new ProyDAO();
        }
        return instance;
    }

    private static String literal(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Returns null when no row matches; the key is trimmed and upper-cased first, and any failure
     * becomes a DAOException.
     */
    public Proy seleccionarProy(String cveproy) {
        Proy proy = null;
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            StringBuilder qry = new StringBuilder();
            qry.append("SELECT cveproy, descproy FROM proy WHERE cveproy='" + literal(cveproy.trim().toUpperCase()) + "'");
            informix.setQry(qry.toString());
            informix.setPreparaSelect();
            ResultSet rs = informix.getSelect();
            // Each row replaces proy, so if several rows matched, the last one read is returned.
            while (rs.next()) {
                proy = new Proy();
                proy.setCveproy(rs.getString(1));
                proy.setDescproy(rs.getString(2));
            }
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return proy;
    }
}
