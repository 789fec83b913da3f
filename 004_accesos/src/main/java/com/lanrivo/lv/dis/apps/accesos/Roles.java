/*
 * Holds a role's key, description and project; Rol_usuario extends it, and Rol_usuarioDAO sets
 * only descrol on it.
 */
package com.lanrivo.lv.dis.apps.accesos;

public class Roles {
    String cverol;
    String descrol;
    String cveproy;

    public String getCverol() {
        return cverol;
    }

    public void setCverol(String cverol) {
        this.cverol = cverol;
    }

    public String getDescrol() {
        return descrol;
    }

    public void setDescrol(String descrol) {
        this.descrol = descrol;
    }

    public String getCveproy() {
        return cveproy;
    }

    public void setCveproy(String cveproy) {
        this.cveproy = cveproy;
    }
}
