/*
 * Mutable holder of one person's record: each field is a nullable String with a plain setter and
 * getter, and the only computed value is the display name built from the three name parts.
 */
package com.lanrivo.lv;

/**
 * Datos personales (tabla pers1). Empleado la extiende y EmpleadoDAO copia en el empleado las
 * propiedades de la persona con BeanUtils.
 */
public class Persona {
	private String nip = null;
	private String nombre = null;
	private String apellidopaterno = null;
	private String apellidomaterno = null;
	/**
	 * Kept as text; the employee tests read it back as dd/MM/yyyy, for example 15/03/1980.
	 */
	private String fechaNacimiento = null;
	private String telefono = null;
	private String sexo = null;
	private String domicilio = null;
	/**
	 * For a loaded employee this holds the neighbourhood description (CENTRO in the tests), not
	 * the code stored in pers1 (C1).
	 */
	private String colonia = null;

	public Persona(){}

	public Persona(String nip){
		setNip(nip);
	}

	public void setNip(String nip){this.nip = nip;}
	public String getNip(){return this.nip;}

	public void setNombre(String nombre){this.nombre = nombre;}
	public String getNombre(){return this.nombre;}

	public void setApellidopaterno(String apellidopaterno){this.apellidopaterno = apellidopaterno;}
	public String getApellidopaterno(){return this.apellidopaterno;}

	public void setApellidomaterno(String apellidomaterno){this.apellidomaterno = apellidomaterno;}
	public String getApellidomaterno(){return this.apellidomaterno;}

	public void setFechaNacimiento(String fechaNacimiento){this.fechaNacimiento = fechaNacimiento;}
	public String getFechaNacimiento(){return this.fechaNacimiento;}

	public void setTelefono(String telefono){this.telefono = telefono;}
	public String getTelefono(){return this.telefono;}

	public void setSexo(String sexo){this.sexo = sexo;}
	public String getSexo(){return this.sexo;}

	public void setDomicilio(String domicilio){this.domicilio = domicilio;}
	public String getDomicilio(){return this.domicilio;}

	public void setColonia(String colonia){this.colonia = colonia;}
	public String getColonia(){return this.colonia;}

	/**
	 * Nombre seguido de los apellidos, separados por un espacio; las partes vacias se omiten.
	 */
	public String getNombreCompleto(){
		// Parts are taken in the fixed order nombre, apellidopaterno, apellidomaterno, and each
		// kept part is trimmed; for example ' AB ', null, 'CD' gives 'AB CD'.
		StringBuilder completo = new StringBuilder();
		for(String parte : new String[]{nombre, apellidopaterno, apellidomaterno}){
			if(parte != null && parte.trim().length() > 0){
				// The blank goes in only before the second and later kept parts, so there is no
				// leading or trailing blank, and an all-null or all-blank person gives an empty
				// string, never null.
				if(completo.length() > 0) completo.append(" ");
				completo.append(parte.trim());
			}
		}
		return completo.toString();
	}
}
