package com.lanrivo.lv;

/**
 * Error de acceso a datos que los DAO lanzan hacia sus llamadores; no se declara en las firmas.
 */
public class DAOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DAOException(String mensaje){
		super(mensaje);
	}

	public DAOException(Throwable causa){
		super(causa);
	}
}
