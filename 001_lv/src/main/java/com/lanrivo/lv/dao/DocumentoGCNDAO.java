/*
 * Looks up one document by number and type through the stored procedure stp_validadocto. It copies
 * the ten columns of the first returned row into a DocumentoGCN, passing each through
 * Utilerias.getValor. Callers get a lazily created shared instance and may pass an open connection
 * to reuse, or null to have one opened and closed here.
 */
package com.lanrivo.lv.dao;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.DocumentoGCN;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;

public class DocumentoGCNDAO {

    private static DocumentoGCNDAO instance = null;

    public static DocumentoGCNDAO getInstance() {
        if (instance == null) {
            instance = new DocumentoGCNDAO();
        }
        return instance;
    }

    public DocumentoGCN seleccionarDocumento(Informix bd, String numero, String tipo) {
        DocumentoGCN documento = null;
        // Set to false when this method opens its own connection, which must then be closed in
        // finally; a connection passed in by the caller is left open.
        Boolean conexion = true;
        ResultSet rs = null;
        if (bd == null) {
            bd = new Informix("LIBSFLEX", "Informix/Libsflex");
            conexion = false;
        }
        try {
            // Created before the query runs, so a lookup with no matching row returns an empty
            // DocumentoGCN rather than null.
            documento = new DocumentoGCN();
            bd.setPreparaStore("stp_validadocto", "?,?");
            bd.modificarValStore(1, numero);
            bd.modificarValStore(2, tipo);
            rs = bd.getStore();
            if (rs.next()) {
                documento.setUnidad(Utilerias.getValor(rs.getString(1)));
                documento.setNumero(Utilerias.getValor(rs.getString(2)));
                documento.setUbicacion(Utilerias.getValor(rs.getString(3)));
                documento.setDescripcion(Utilerias.getValor(rs.getString(4)));
                documento.setInformacionComplementaria(Utilerias.getValor(rs.getString(5)));
                documento.setFechaCreacion(Utilerias.getValor(rs.getString(6)));
                documento.setFechaCompromiso(Utilerias.getValor(rs.getString(7)));
                documento.setFechaCierre(Utilerias.getValor(rs.getString(8)));
                documento.setNombreResponsable(Utilerias.getValor(rs.getString(9)));
                documento.setEstado(Utilerias.getValor(rs.getString(10)));
            }
            rs.close();
        } catch (Exception e) {
            // Any failure, including a failure to run the procedure, reaches the caller as a
            // DAOException with only the original message.
            throw new DAOException(e.getMessage());
        } finally {
            if (!conexion) {
                bd.desconectarBD();
                bd = null;
            }
        }
        return documento;
    }
}
