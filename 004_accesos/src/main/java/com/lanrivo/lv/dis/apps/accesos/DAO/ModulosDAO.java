/*
 * Reads module rows from the modulos table, either every module of a project or only those linked
 * to a role through accesosrol, both sorted by posmodulo. Each query opens its own Informix
 * connection, closes it in finally, maps each row column by column into a Modulos, and wraps any
 * failure in a DAOException.
 */
package com.lanrivo.lv.dis.apps.accesos.DAO;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.dis.apps.accesos.Modulos;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ModulosDAO {
    private static ModulosDAO instance = null;

    public static ModulosDAO getInstance() {
        if (instance == null) {
            instance = new ModulosDAO();
        }
        return instance;
    }

    /**
     * Same quote doubling as the other DAOs: each ' becomes '' and null stays null.
     */
    private static String literal(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * The key is trimmed and upper-cased before use; an empty array means the project has no
     * modules.
     */
    public Modulos[] seleccionarModulosPorProyecto(String cveproy) {
        List<Modulos> rolArrayList = new ArrayList<Modulos>();
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            StringBuilder qry = new StringBuilder();
            qry.append("SELECT cvemodulo, posmodulo, descmodulo, cveproy, rutaapps, nameapp, paramapp FROM modulos WHERE cveproy='" + literal(cveproy.trim().toUpperCase()) + "' " + "ORDER BY posmodulo ASC");
            informix.setQry(qry.toString());
            informix.setPreparaSelect();
            ResultSet rs = informix.getSelect();
            while (rs.next()) {
                Modulos rol = new Modulos();
                rol.setCvemodulo(rs.getString(1));
                rol.setPosmodulo(rs.getString(2));
                rol.setDescmodulo(rs.getString(3));
                rol.setCveproy(rs.getString(4));
                rol.setRutaapps(rs.getString(5));
                rol.setNameapp(rs.getString(6));
                rol.setParamapp(rs.getString(7));
                rolArrayList.add(rol);
            }
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return rolArrayList.toArray(new Modulos[rolArrayList.size()]);
    }

    /**
     * Unlike seleccionarModulosPorProyecto, cverol and cveproy are used exactly as passed, so a
     * lower-case or padded key can find nothing. The join matches on cvemodulo only, so a module
     * appears once for each accesosrol row of the role that names it, e.g. two field rows for one
     * module yield two entries.
     */
    public Modulos[] seleccionarModulosPorRol(String cverol, String cveproy) {
        List<Modulos> rolArrayList = new ArrayList<Modulos>();
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            StringBuilder qry = new StringBuilder();
            qry.append("SELECT m.cvemodulo, m.posmodulo, m.descmodulo, m.cveproy, m.rutaapps, m.nameapp, m.paramapp FROM modulos m, accesosrol a WHERE m.cvemodulo = a.cvemodulo AND m.cveproy = '" + literal(cveproy) + "' AND a.cverol = '" + literal(cverol) + "' " + "ORDER BY m.posmodulo ASC");
            informix.setQry(qry.toString());
            informix.setPreparaSelect();
            ResultSet rs = informix.getSelect();
            while (rs.next()) {
                Modulos rol = new Modulos();
                rol.setCvemodulo(rs.getString(1));
                rol.setPosmodulo(rs.getString(2));
                rol.setDescmodulo(rs.getString(3));
                rol.setCveproy(rs.getString(4));
                rol.setRutaapps(rs.getString(5));
                rol.setNameapp(rs.getString(6));
                rol.setParamapp(rs.getString(7));
                rolArrayList.add(rol);
            }
        } catch (Exception e) {
            // Only the message of the caught exception is passed on to the DAOException.
            throw new DAOException(e.getMessage());
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return rolArrayList.toArray(new Modulos[rolArrayList.size()]);
    }
}
