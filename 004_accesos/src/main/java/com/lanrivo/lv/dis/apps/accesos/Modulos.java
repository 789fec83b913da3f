/*
 * Holds one row of the modulos table as read by ModulosDAO: the module's key, position,
 * description and project, plus the rutaapps, nameapp and paramapp columns. Every value is a
 * String copied column by column.
 */
package com.lanrivo.lv.dis.apps.accesos;

public class Modulos {
    String cvemodulo;
    /**
     * Kept as a String, so sorting these beans in Java would compare text, e.g. '10' before '9';
     * the DAO's lists come already ordered by the database.
     */
    String posmodulo;
    String descmodulo;
    String cveproy;
    String rutaapps;
    String nameapp;
    String paramapp;

    public String getCvemodulo() {
        return cvemodulo;
    }

    public void setCvemodulo(String cvemodulo) {
        this.cvemodulo = cvemodulo;
    }

    public String getPosmodulo() {
        return posmodulo;
    }

    public void setPosmodulo(String posmodulo) {
        this.posmodulo = posmodulo;
    }

    public String getDescmodulo() {
        return descmodulo;
    }

    public void setDescmodulo(String descmodulo) {
        this.descmodulo = descmodulo;
    }

    public String getCveproy() {
        return cveproy;
    }

    public void setCveproy(String cveproy) {
        this.cveproy = cveproy;
    }

    public String getRutaapps() {
        return rutaapps;
    }

    public void setRutaapps(String rutaapps) {
        this.rutaapps = rutaapps;
    }

    public String getNameapp() {
        return nameapp;
    }

    public void setNameapp(String nameapp) {
        this.nameapp = nameapp;
    }

    public String getParamapp() {
        return paramapp;
    }

    public void setParamapp(String paramapp) {
        this.paramapp = paramapp;
    }
}
