/*
 * Reads and updates report-frequency rows in sist_catfrecrep over the Evsicom connection, mapping
 * each row to a FrecuenciaReporte. The update and the filtered list always open and close their
 * own connection. The single lookup can reuse a connection passed in by the caller. Callers get a
 * lazily created shared instance, and each method reports a failure as a DAOException carrying the
 * original message.
 */
package com.lanrivo.lv.dao;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.FrecuenciaReporte;
import com.lanrivo.lv.libs.Utilerias;
import com.lanrivo.lv.libs.informix.Informix;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FrecuenciaReporteDAO {

    private static FrecuenciaReporteDAO instance = null;

    public static FrecuenciaReporteDAO getInstance() {
        if (instance == null) {
            instance = new FrecuenciaReporteDAO();
        }
        return instance;
    }

    /**
     * Writes the start month, both limit days and the active flag to the row whose idfrec equals
     * the consecutivo. Every value is bound as text, so a null numeric field throws on toString
     * and is reported as a DAOException. The returned number is whatever getInsert reports for
     * this UPDATE.
     */
    public Integer actualizarFrecuenciaReporte(FrecuenciaReporte frecuencia) {
        Informix bd = new Informix("Evsicom", "Informix/Evsicom");
        Integer resultado = 0;
        try {
            bd.setQry("UPDATE sist_catfrecrep SET mesinicio=?,diafineval=?,diafinrev=?, activo=? WHERE idfrec = ?");
            bd.setPreparaUpdate();
            bd.modificarValor(1, frecuencia.getMesInicio().toString());
            bd.modificarValor(2, frecuencia.getDiaLimiteEvaluacion().toString());
            bd.modificarValor(3, frecuencia.getDiaLimiteRevision().toString());
            bd.modificarValor(4, frecuencia.getActivo());
            bd.modificarValor(5, frecuencia.getConsecutivo().toString());
            resultado = bd.getInsert();
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            bd.desconectarBD();
            bd = null;
        }

        return resultado;
    }

    /**
     * Returns null when the id does not exist or when its row is not active ('S'), so callers must
     * check for null before using the result.
     */
    public FrecuenciaReporte seleccionarFrecuenciaReporte(Informix bd, Integer identificador) {
        FrecuenciaReporte frecuencia = null;
        // La conexion que da el que llama sigue abierta para el; solo se cierra la propia
        boolean propia = bd == null;
        if (bd == null) {
            bd = new Informix("Evsicom", "Informix/Evsicom");
        }
        try {
            bd.setQry("SELECT idfrec,descripcion,frecmeses,mesinicio,diafineval,diafinrev,activo FROM sist_catfrecrep WHERE idfrec = ? AND activo='S'");
            bd.setPreparaSelect();
            bd.modificarValSelect(1, identificador.toString());
            ResultSet rs = bd.getSelect();
            if (rs.next()) {
                frecuencia = new FrecuenciaReporte();
                frecuencia.setConsecutivo(rs.getInt("idfrec"));
                frecuencia.setDescripcion(Utilerias.getValor(rs.getString("descripcion")));
                frecuencia.setFrecuenciaMeses(rs.getInt("frecmeses"));
                frecuencia.setMesInicio(rs.getInt("mesinicio"));
                frecuencia.setDiaLimiteEvaluacion(rs.getInt("diafineval"));
                frecuencia.setDiaLimiteRevision(rs.getInt("diafinrev"));
                frecuencia.setActivo(Utilerias.getValor(rs.getString("activo")));
            }
            rs.close();
            rs = null;
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            if (propia) {
                bd.desconectarBD();
            }
            bd = null;
        }
        return frecuencia;
    }

    /**
     * Each string in where is appended after the fixed "WHERE 1=1" with " AND ". A null or empty
     * list therefore returns every row, active or not. For example, ["activo='S'"] yields "...
     * WHERE 1=1  AND activo='S'". The strings go into the SQL text unchanged, so each must be a
     * complete condition on the table's columns.
     */
    public FrecuenciaReporte[] seleccionarFrecuenciasPorParametros(List<String> where) {
        FrecuenciaReporte frecuencia = null;
        List<FrecuenciaReporte> lista = new ArrayList<>();
        Informix bd = new Informix("Evsicom", "Informix/Evsicom");
        StringBuilder condicion = new StringBuilder("");
        try {
            if (where != null) {
                for (String cadena : where) {
                    condicion.append(new StringBuilder(" AND ").append(cadena).toString());
                }
            }
            bd.setQry(new StringBuilder("SELECT idfrec,descripcion,frecmeses,mesinicio,diafineval,diafinrev,activo FROM sist_catfrecrep WHERE 1=1 ").append(condicion).toString());
            ResultSet rs = bd.getRegisters();
            while (rs.next()) {
                frecuencia = new FrecuenciaReporte();
                frecuencia.setConsecutivo(rs.getInt("idfrec"));
                frecuencia.setDescripcion(Utilerias.getValor(rs.getString("descripcion")));
                frecuencia.setFrecuenciaMeses(rs.getInt("frecmeses"));
                frecuencia.setMesInicio(rs.getInt("mesinicio"));
                frecuencia.setDiaLimiteEvaluacion(rs.getInt("diafineval"));
                frecuencia.setDiaLimiteRevision(rs.getInt("diafinrev"));
                frecuencia.setActivo(Utilerias.getValor(rs.getString("activo")));
                lista.add(frecuencia);
                frecuencia = null;
            }
            rs.close();
            rs = null;
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            bd.desconectarBD();
            bd = null;
        }
        // Returns an empty array, never null, when no row matches.
        return lista.toArray(new FrecuenciaReporte[lista.size()]);
    }
}
