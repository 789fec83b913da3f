/*
 * Holds a project's key and description, filled from the proy table by ProyDAO.seleccionarProy; it
 * has no behaviour beyond its accessors.
 */
package com.lanrivo.lv.dis.apps.accesos;

public class Proy {
    String cveproy;
    String descproy;

    public String getCveproy() {
        return cveproy;
    }

    public void setCveproy(String cveproy) {
        this.cveproy = cveproy;
    }

    public String getDescproy() {
        return descproy;
    }

    public void setDescproy(String descproy) {
        this.descproy = descproy;
    }
}
