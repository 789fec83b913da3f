/*
 * Manages the holiday table diasfest on the SECONEX connection and uses it to compute working
 * dates. obtenerFechaHabil moves a calendar forward day by day and asks esInhabil about each day;
 * esInhabil treats weekends and any date listed by seleccionarDiasFestivos as non-working.
 * Inserting or deleting a holiday runs in one transaction with ContratacionDAO's rescheduling of
 * open follow-ups, so both changes are committed together or rolled back together. Updating
 * changes only the type, and each public method opens and closes its own connection.
 */
package com.lanrivo.lv.libs;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.libs.informix.Informix;
import com.lanrivo.lv.se.apps.seconex.ContratacionDAO;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaFestivoDAO {

    private static DiaFestivoDAO instance = null;

    public static DiaFestivoDAO getInstance() {
        if (instance == null) {
            instance = new DiaFestivoDAO();
        }
        return instance;
    }

    /**
     * Advances fecha by the given number of working days, changing and returning the same Calendar
     * object. Each step moves forward one day and then skips any weekend or holiday. For example,
     * from a Friday with dias = 1, Saturday and Sunday are skipped and the following Monday is
     * returned if it is not a holiday. With dias = 0 the date is returned unchanged, even when it
     * falls on a non-working day.
     */
    public Calendar obtenerFechaHabil(Calendar fecha, Integer dias) {
        Integer i = 0;
        for (i = 0; i < dias; i++) {
            fecha.add(Calendar.DAY_OF_MONTH, 1);
            while (esInhabil(fecha)) {
                fecha.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return fecha;
    }

    /**
     * Every call reloads all holidays from the database and parses each stored day/month/year
     * string. Because the parsed dates carry no time of day, a holiday matches only when fecha is
     * at midnight in the default time zone.
     */
    private Boolean esInhabil(Calendar fecha) {
        Boolean inhabil = false;
        try {
            Integer quedia = 0;
            for (DiaFestivo dia : seleccionarDiasFestivos()) {
                SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                Date fechaEvento = formato.parse(dia.getFecha());
                Calendar fechae = Calendar.getInstance();
                fechae.setTime(fechaEvento);
                if (fechae.compareTo(fecha) == 0) {
                    inhabil = true;
                }
            }
            // Weekends are checked after the holiday loop, so a Saturday or Sunday is non-working
            // whether or not it is listed.
            quedia = fecha.get(Calendar.DAY_OF_WEEK);
            if (quedia == Calendar.SUNDAY || quedia == Calendar.SATURDAY) {
                inhabil = true;
            }
        } catch (Exception e) {
            throw new DAOException(e);
        }
        return inhabil;
    }

    public List<DiaFestivo> seleccionarDiasFestivos() {
        Informix bd = new Informix("SECONEX", "Informix/Seconex");
        List<DiaFestivo> dias = new ArrayList<>();
        try {
            // Dates come back as day/month/year text, the same pattern that esInhabil parses.
            bd.setQry("SELECT to_char(fecha,'%d/%m/%Y') fecha, tipo FROM diasfest ");
            ResultSet rs = bd.getRegisters();
            while (rs.next()) {
                DiaFestivo dia = new DiaFestivo();
                dia.setFecha(rs.getString(1).trim());
                dia.setTipo(rs.getString(2).trim());
                dias.add(dia);
            }
            rs.close();
            rs = null;
        } catch (Exception e) {
            throw new DAOException(e.getMessage());
        } finally {
            bd.desconectarBD();
            bd = null;
        }

        return dias;
    }

    /**
     * Agrega un dia festivo y reprograma los seguimientos abiertos.
     *
     * @param dia dia festivo a agregar
     * @return resultado de la insercion, o -1 si hubo error
     */
    public Integer insertarDiaFestivo(DiaFestivo dia) {
        Informix bd = new Informix("SECONEX", "Informix/Seconex");
        Integer result = 0;
        try {
            bd.setQrypreparaUpdate("INSERT INTO diasfest VALUES(DATE(?),?)");
            bd.modificarValor(1, dia.getFecha());
            bd.modificarValor(2, dia.getTipo());
            // Auto-commit is turned off before the insert, so the insert and the rescheduling
            // below share one transaction on the same connection.
            bd.setAutoCommit(false);
            result = bd.getInsert();
            // Llama al proceso para mover las fechas de seguimiento pendientes a nuevas fechas
            ContratacionDAO.getInstance().reprogramarSeguimientoAbierto(bd, dia.getFecha());
            bd.setCommit();
            bd.setAutoCommit(true);
        } catch (Exception e) {
            // On any failure the insert and any rescheduling are rolled back, auto-commit is
            // restored and -1 is returned instead of an exception.
            bd.setRollback();
            bd.setAutoCommit(true);
            result = -1;
        } finally {
            bd.desconectarBD();
            bd = null;
        }
        return result;
    }

    /**
     * Changes only the type of the holiday on the given date, with no transaction and no
     * rescheduling. Returns the count from getUpdate, or -1 if anything fails.
     */
    public Integer actualizarDiaFestivo(DiaFestivo dia) {
        Informix bd = new Informix("SECONEX", "Informix/Seconex");
        Integer result = 0;
        try {

            bd.setQrypreparaUpdate("UPDATE diasfest set tipo = ? WHERE fecha = date(?)");
            bd.modificarValor(1, dia.getTipo());
            bd.modificarValor(2, dia.getFecha());
            result = bd.getUpdate();

        } catch (Exception e) {
            result = -1;
        } finally {
            bd.desconectarBD();
            bd = null;
        }
        return result;
    }

    public Integer eliminarDiaFestivo(String fecha) {
        Informix bd = new Informix("SECONEX", "Informix/Seconex");
        Integer result = 0;
        try {
            bd.setQrypreparaUpdate("DELETE FROM diasfest WHERE fecha = date(?)");
            bd.modificarValor(1, fecha);
            // The delete and the rescheduling are committed together; on any failure both are
            // rolled back and -1 is returned.
            bd.setAutoCommit(false);
            result = bd.getUpdate();
            // Llama al proceso para mover las fechas de seguimiento pendientes a nuevas fechas
            ContratacionDAO.getInstance().reprogramarSeguimientoAbierto(bd, fecha);
            bd.setCommit();
            bd.setAutoCommit(true);
        } catch (Exception e) {
            bd.setRollback();
            bd.setAutoCommit(true);
            result = -1;
        } finally {
            bd.desconectarBD();
            bd = null;
        }
        return result;
    }

}
