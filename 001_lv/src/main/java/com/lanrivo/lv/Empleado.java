/*
 * Holds one employee's data on top of Persona as plain fields with getters and setters that
 * neither check nor copy their input. The password is the one exception: setPassword passes the
 * value through getEncriptado, so once set, the field and getPassword hold the encoded form rather
 * than the text given.
 */
package com.lanrivo.lv;

public class Empleado extends Persona{
	private String rpe = null;
	private String rpeanterior = null;
	private String vigente = null;
	private String perfil = null;
	private String emailinterno = null;
	private String emailintra = null;
	private String emailLotus = null;
	private String celular = null;
	private String extension = null;
	private String password = null;
	private Area areaTrabajo = null;
	private String categoria = null;
	private String compania = null;
	private String contrato = null;
	private String estadoCivil = null;
	private String lugarNacimiento = null;
	private byte[] foto = null;
	
	public Empleado(){}
	
	public Empleado(String rpe){
		setRpe(rpe);
	}
	
	public void setRpe(String rpe) {
		this.rpe = rpe;
	}

	public String getRpe() {
		return rpe;
	}
	
	public void setRpeanterior(String rpeanterior) {
		this.rpeanterior = rpeanterior;
	}

	public String getRpeanterior() {
		return rpeanterior;
	}
	
	public void setVigente(String vigente) {
		this.vigente = vigente;
	}
	
	public String getVigente() {
		return vigente;
	}
	
	public void setPerfil(String perfil) {
		this.perfil = perfil;
	}

	public String getPerfil() {
		return perfil;
	}
	
	public void setEmailinterno(String emailinterno) {
		this.emailinterno = emailinterno;
	}

	public String getEmailinterno() {
		return emailinterno;
	}
	
	public void setEmailintra(String emailintra) {
		this.emailintra = emailintra;
	}

	public String getEmailintra() {
		return emailintra;
	}

	public String getEmailLotus() {
		return emailLotus;
	}

	public void setEmailLotus(String emailLotus) {
		this.emailLotus = emailLotus;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getCelular() {
		return celular;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	public String getExtension() {
		return extension;
	}
	
	/**
	 * Encodes on every call, so passing back a value read from getPassword encodes it a second
	 * time. A null argument throws NullPointerException at length().
	 */
	public void setPassword(String password) {
		this.password = getEncriptado(password);
	}

	public String getPassword() {
		return password;
	}
	
	public void setAreaTrabajo(Area area) {
		this.areaTrabajo = area;
	}

	public Area getAreaTrabajo() {
		return areaTrabajo;
	}
	
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getCategoria() {
		return categoria;
	}
	
	public void setCompania(String compania) {
		this.compania = compania;
	}

	public String getCompania() {
		return compania;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estado) {
		this.estadoCivil = estado;
	}

	public String getLugarNacimiento() {
		return lugarNacimiento;
	}

	public void setLugarNacimiento(String lugar) {
		this.lugarNacimiento = lugar;
	}

	/**
	 * Keeps the caller's array itself, so later changes to that array show through getFoto.
	 */
	public void setFoto(byte[] foto) {
		this.foto = foto;
	}

	public byte[] getFoto() {
		return foto;
	}

	// Mirrors each char within the printable ASCII range (158 - c) and swaps the pairs
	// after the first char; a trailing unpaired char is kept unchanged.
	private String getEncriptado(String password) {
		// For "abcd", 'a' (97) gives 126-65 = 61, which is '='. The loop at i=1 writes 'c' as ';'
		// and then 'b' as '<'. i reaches 3, the last index, so 'd' is appended as is and the
		// result is "=;<d". For "abc" the loop leaves i at 3, past the last index 2, so nothing
		// more is added and the result is "=;<".
		int i = 0;
		String Cadena = "";
		// An empty password comes back unchanged, which also keeps charAt(0) below from failing.
		if (password.length() == 0) return password;
	
		Cadena = Cadena + (char)(126 - (password.charAt(0) - 32));
		for(i=1;i<password.length()-1;i+=2){
			Cadena = Cadena + (char)(126 - (password.charAt(i+1) - 32));
			Cadena = Cadena + (char)(126 - (password.charAt(i) - 32));
		}
		if(i==password.length()-1){
			Cadena = Cadena + password.charAt(i);
		}
		return Cadena;
	}
	
}
