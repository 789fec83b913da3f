/*
 * Holds one row of the accesosrol table, linking a project and role to a module and field;
 * AccesosRolDAO fills it from query results and reads its fields when inserting.
 */
package com.lanrivo.lv.dis.apps.accesos;

public class AccesosRol {
    /**
     * Ignored by AccesosRolDAO.insertarAccesoRol, which derives the next value in SQL instead of
     * using this one.
     */
    String consacceso;
    String cveproy;
    String cverol;
    String cvemodulo;
    String cvecampo;

    public String getConsacceso() {
        return consacceso;
    }

    public void setConsacceso(String consacceso) {
        this.consacceso = consacceso;
    }

    public String getCveproy() {
        return cveproy;
    }

    public void setCveproy(String cveproy) {
        this.cveproy = cveproy;
    }

    public String getCverol() {
        return cverol;
    }

    public void setCverol(String cverol) {
        this.cverol = cverol;
    }

    public String getCvemodulo() {
        return cvemodulo;
    }

    public void setCvemodulo(String cvemodulo) {
        this.cvemodulo = cvemodulo;
    }

    public String getCvecampo() {
        return cvecampo;
    }

    public void setCvecampo(String cvecampo) {
        this.cvecampo = cvecampo;
    }
}
