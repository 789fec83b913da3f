/*
 * Holds one user role assignment from rol_usuario and, through Roles, a role description. The
 * inherited cverol and cveproy fields are separate from cve_rol and cve_proy here; Rol_usuarioDAO
 * fills cve_rol, cve_proy and descrol, so getCverol and getCveproy stay null on its results.
 */
package com.lanrivo.lv.dis.apps.accesos;

public class Rol_usuario extends Roles {
    private String cve_usuario;
    private String cve_proy;
    private String cve_areagpo;
    private String cve_rol;
    private String nip;
    private String nombreCompleto;
    private String password;
    /**
     * Mapped from the cvepermiso column; insertarRolUsuario always writes 0 there.
     */
    private String permisos;
    /**
     * Mapped from the suplente column, which inserts leave unset.
     */
    private String nipSuplente;
    /**
     * Access rows for this assignment; Rol_usuarioDAO never fills it, and
     * seleccionarTodosRolUsuario sets it to null explicitly.
     */
    private AccesosRol[] accesos;

    public String getCve_usuario() {
        return cve_usuario;
    }

    public void setCve_usuario(String cve_usuario) {
        this.cve_usuario = cve_usuario;
    }

    public String getCve_proy() {
        return cve_proy;
    }

    public void setCve_proy(String cve_proy) {
        this.cve_proy = cve_proy;
    }

    public String getCve_areagpo() {
        return cve_areagpo;
    }

    public void setCve_areagpo(String cve_areagpo) {
        this.cve_areagpo = cve_areagpo;
    }

    public String getCve_rol() {
        return cve_rol;
    }

    public void setCve_rol(String cve_rol) {
        this.cve_rol = cve_rol;
    }

    public String getNip() {
        return nip;
    }

    public void setNip(String nip) {
        this.nip = nip;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPermisos() {
        return permisos;
    }

    public void setPermisos(String permisos) {
        this.permisos = permisos;
    }

    public String getNipSuplente() {
        return nipSuplente;
    }

    public void setNipSuplente(String nipSuplente) {
        this.nipSuplente = nipSuplente;
    }

    public AccesosRol[] getAccesos() {
        return accesos;
    }

    public void setAccesos(AccesosRol[] accesos) {
        this.accesos = accesos;
    }
}
