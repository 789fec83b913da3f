/*
 * Sustituto del controlador JDBC de Informix (no se sirve en ningun registro). Acepta los URL
 * jdbc:informix-sqli://host:puerto/base[:informixserver=...;user=...;password=...] y se conecta a
 * la base PostgreSQL de ese host, puerto y nombre (la que prepara stubs/iniciar.sh), traduciendo
 * en cada sentencia las formas propias de Informix que manda el codigo (TraductorSql).
 */
package com.informix.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class IfxDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new IfxDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	protected String prefijo() {
		return "jdbc:informix-sqli://";
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(prefijo());
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Properties propiedades = new Properties();
		if (info != null) {
			propiedades.putAll(info);
		}
		String resto = url.substring(prefijo().length());
		int opciones = resto.indexOf(':', Math.max(resto.indexOf('/'), 0));
		String destino = opciones < 0 ? resto : resto.substring(0, opciones);
		if (opciones >= 0) {
			for (String par : resto.substring(opciones + 1).split(";")) {
				int igual = par.indexOf('=');
				String clave = igual < 0 ? "" : par.substring(0, igual).trim();
				if (clave.equals("user") || clave.equals("password")) {
					propiedades.setProperty(clave, par.substring(igual + 1));
				}
			}
		}
		// Los valores de texto van sin tipo, para que el servidor los convierta como Informix
		propiedades.setProperty("stringtype", "unspecified");
		// Una sentencia que falla no anula la transaccion abierta, como en Informix
		propiedades.setProperty("autosave", "always");
		Connection real = DriverManager.getConnection("jdbc:postgresql://" + destino, propiedades);
		// Fechas de texto como dia, mes y anio, igual que DBDATE=dmy4 en Informix
		try (Statement sentencia = real.createStatement()) {
			sentencia.execute("SET DateStyle TO 'ISO, DMY'");
		}
		return (Connection) envolver(Connection.class, real, null);
	}

	private static Object envolver(Class<?> tipo, Object real, int[] posiciones) {
		return Proxy.newProxyInstance(IfxDriver.class.getClassLoader(), new Class<?>[] {tipo},
				new Envoltura(real, posiciones));
	}

	/**
	 * Conexion y sentencias: traduce el SQL que reciben y, en las sentencias preparadas, lleva
	 * cada indice de parametro al lugar que tomo su ? en el SQL traducido.
	 */
	private static class Envoltura implements InvocationHandler {
		private final Object real;
		private final int[] posiciones;

		Envoltura(Object real, int[] posiciones) {
			this.real = real;
			this.posiciones = posiciones;
		}

		@Override
		public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
			String nombre = metodo.getName();
			int[] nuevas = null;
			if (real instanceof Connection && (nombre.equals("prepareStatement") || nombre.equals("prepareCall"))) {
				TraductorSql.Traduccion traduccion = TraductorSql.traducir((String) args[0]);
				args[0] = traduccion.sql;
				nuevas = traduccion.posiciones;
			} else if (real instanceof Statement && args != null && args.length > 0 && args[0] instanceof String
					&& (nombre.startsWith("execute") || nombre.equals("addBatch"))) {
				args[0] = TraductorSql.traducir((String) args[0]).sql;
			} else if (posiciones != null && args != null && args.length > 0 && metodo.getParameterTypes()[0] == int.class
					&& (nombre.startsWith("set") || nombre.equals("registerOutParameter"))
					&& PreparedStatement.class.isAssignableFrom(metodo.getDeclaringClass())) {
				int indice = (Integer) args[0];
				args[0] = indice > 0 && indice < posiciones.length ? posiciones[indice] : indice;
			}
			Object resultado;
			try {
				resultado = metodo.invoke(real, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (resultado instanceof CallableStatement) {
				return envolver(CallableStatement.class, resultado, nuevas);
			}
			if (resultado instanceof PreparedStatement) {
				return envolver(PreparedStatement.class, resultado, nuevas);
			}
			if (resultado instanceof Statement && real instanceof Connection) {
				return envolver(Statement.class, resultado, null);
			}
			return resultado;
		}
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
