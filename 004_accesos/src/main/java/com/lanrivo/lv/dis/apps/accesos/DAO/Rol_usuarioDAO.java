/*
 * Reads, adds and removes user role assignments in rol_usuario for a project. Reads open their own
 * Informix connection, close it in finally and turn failures into DAOException; insertarRolUsuario
 * may instead join a caller's connection with autocommit off, and both writes return -1 on failure
 * rather than throwing. Key arguments are trimmed and upper-cased, and literal doubles single
 * quotes before they are placed in query text.
 */
package com.lanrivo.lv.dis.apps.accesos.DAO;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.dis.apps.accesos.Rol_usuario;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Rol_usuarioDAO {
    private static Rol_usuarioDAO instance = null;

    public static Rol_usuarioDAO getInstance() {
        if (instance == null) {
            instance = new Rol_usuarioDAO();
        }
        return instance;
    }

    private static String literal(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Returns the assignment for one user, project and role, with password included, or null when
     * none matches. Should several rows match, each replaces the last, so the final row in
     * cveareagpo, cveusuario order wins. A null argument fails inside the try and becomes a
     * DAOException.
     */
    public Rol_usuario seleccionarRolUsuario(String cveproy, String cveusuario, String cverol) {
        Rol_usuario rol = null;
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            StringBuilder qry = new StringBuilder();
            qry.append("SELECT cveusuario, cveproy, cveareagpo, cverol, nip, password, cvepermiso, suplente FROM rol_usuario " + "WHERE cveusuario = '" + literal(cveusuario.trim().toUpperCase()) + "' and " + "cveproy='" + literal(cveproy.trim().toUpperCase()) + "' AND " + "cverol = '" + literal(cverol.trim().toUpperCase()) + "' " + "ORDER BY cveareagpo, cveusuario ASC");
            informix.setQry(qry.toString());
            informix.setPreparaSelect();
            ResultSet rs = informix.getSelect();
            while (rs.next()) {
                rol = new Rol_usuario();
                rol.setCve_usuario(rs.getString(1));
                rol.setCve_proy(rs.getString(2));
                rol.setCve_areagpo(rs.getString(3));
                rol.setCve_rol(rs.getString(4));
                rol.setNip(rs.getString(5));
                rol.setPassword(rs.getString(6));
                rol.setPermisos(rs.getString(7));
                rol.setNipSuplente(rs.getString(8));
            }
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return rol;
    }

    /**
     * Returns every role the user holds in the project, or an empty array. The password column is
     * not selected, so getPassword is null on each result; column indexes here differ from
     * seleccionarRolUsuario from position 6 on.
     */
    public Rol_usuario[] seleccionarRolUsuarioPorProyecto(String usuario, String cveproy) {
        List<Rol_usuario> rolArrayList = new ArrayList<Rol_usuario>();
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            StringBuilder qry = new StringBuilder();
            qry.append("SELECT cveusuario, cveproy, cveareagpo, cverol, nip, cvepermiso, suplente FROM rol_usuario " + "WHERE cveusuario='" + literal(usuario.trim().toUpperCase()) + "' and " + "cveproy='" + literal(cveproy.trim().toUpperCase()) + "' " + "ORDER BY cveareagpo, cveusuario ASC");
            informix.setQry(qry.toString());
            informix.setPreparaSelect();
            ResultSet rs = informix.getSelect();
            while (rs.next()) {
                Rol_usuario rol = new Rol_usuario();
                rol.setCve_usuario(rs.getString(1));
                rol.setCve_proy(rs.getString(2));
                rol.setCve_areagpo(rs.getString(3));
                rol.setCve_rol(rs.getString(4));
                rol.setNip(rs.getString(5));
                rol.setPermisos(rs.getString(6));
                rol.setNipSuplente(rs.getString(7));
                rolArrayList.add(rol);
            }
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return rolArrayList.toArray(new Rol_usuario[rolArrayList.size()]);
    }

    /**
     * Lists all assignments of the project together with the role description and the person's
     * full name. Inner joins drop any assignment whose role is missing from roles for that project
     * or whose nip has no pers1 row.
     */
    public Rol_usuario[] seleccionarTodosRolUsuario(String cveproy) {
        List<Rol_usuario> rolArrayList = new ArrayList<Rol_usuario>();
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            StringBuilder qry = new StringBuilder();
            // nombre, appat and apmat are concatenated with a space between each into one column,
            // read back as index 10.
            qry.append("SELECT ru.cveusuario, ru.cveproy, ru.cveareagpo, ru.cverol, ru.nip, ru.cvepermiso, ru.suplente, r.descrol, ru.password, p.nombre || \" \" || p.appat || \" \" || p.apmat nombre FROM rol_usuario ru, roles r, pers1 p WHERE ru.cverol = r.cverol AND ru.cveproy = r.cveproy AND ru.nip = p.nip AND ru.cveproy='" + literal(cveproy.trim().toUpperCase()) + "' " + "ORDER BY ru.cveareagpo, ru.cveusuario ASC");
            informix.setQry(qry.toString());
            informix.setPreparaSelect();
            ResultSet rs = informix.getSelect();
            while (rs.next()) {
                Rol_usuario rol = new Rol_usuario();
                rol.setCve_usuario(rs.getString(1));
                rol.setCve_proy(rs.getString(2));
                rol.setCve_areagpo(rs.getString(3));
                rol.setCve_rol(rs.getString(4));
                rol.setNip(rs.getString(5));
                rol.setPermisos(rs.getString(6));
                rol.setNipSuplente(rs.getString(7));
                rol.setDescrol(rs.getString(8));
                rol.setPassword(rs.getString(9));
                rol.setNombreCompleto(rs.getString(10));
                // Access rows are not loaded here; accesos is left null for the caller to fill.
                rol.setAccesos(null);
                rolArrayList.add(rol);
            }
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return rolArrayList.toArray(new Rol_usuario[rolArrayList.size()]);
    }

    /**
     * Adds one assignment and returns getInsert's value, or -1 on any exception. cvepermiso is
     * always written as 0 and suplente is not set; connection handling matches
     * AccesosRolDAO.insertarAccesoRol.
     */
    public Integer insertarRolUsuario(Informix informix, Rol_usuario rol_usuario) {
        Integer resultado = 0;
        Boolean transaccion = true;
        if (informix == null) {
            informix = new Informix("libsflex", "Informix/Libsflex");
            transaccion = false;
        }
        try {
            StringBuilder qry = new StringBuilder();
            qry.append("INSERT INTO rol_usuario(cveusuario, cveproy, cveareagpo, cverol, nip, password, cvepermiso) values (?,?,?,?,?,?,0)");
            informix.setQrypreparaUpdate(qry.toString());
            if (transaccion) {
                informix.setAutoCommit(false);
            }
            informix.modificarValor(1, rol_usuario.getCve_usuario());
            informix.modificarValor(2, rol_usuario.getCve_proy());
            informix.modificarValor(3, rol_usuario.getCve_areagpo());
            informix.modificarValor(4, rol_usuario.getCve_rol());
            informix.modificarValor(5, rol_usuario.getNip());
            // A blank or all-space password is stored as one space, e.g. '   ' becomes ' '; any
            // other value is stored untrimmed. A null password throws here and the method returns
            // -1.
            String password = (rol_usuario.getPassword().trim().isEmpty()) ? " " : rol_usuario.getPassword();
            informix.modificarValor(6, password);
            resultado = informix.getInsert();
        } catch (Exception e) {
            resultado = -1;
        } finally {
            if (!transaccion) {
                informix.desconectarBD();
                informix = null;
            }
        }
        return resultado;
    }

    /**
     * Deletes one assignment by project, user and role, always on a connection of its own that is
     * closed in finally. Keys are trimmed and upper-cased; a null key, like any failure, yields
     * -1, and otherwise the result is getUpdate's value.
     */
    public int eliminarRolUsuario(String cveproy, String cveusuario, String cverol) {
        Integer result = -1;
        Informix informix = new Informix("libsflex", "Informix/Libsflex");
        try {
            informix.setQrypreparaUpdate("DELETE rol_usuario WHERE cveproy = ? AND cveusuario = ? AND cverol = ?");
            informix.modificarValor(1, cveproy.trim().toUpperCase());
            informix.modificarValor(2, cveusuario.trim().toUpperCase());
            informix.modificarValor(3, cverol.trim().toUpperCase());
            result = informix.getUpdate();
        } catch (Exception e) {
            result = -1;
        } finally {
            informix.desconectarBD();
            informix = null;
        }
        return result;
    }
}
