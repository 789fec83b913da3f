/*
 * Sustituto del controlador JDBC delgado de Oracle (no se sirve en ningun registro): acepta
 * jdbc:oracle:thin:@//host:puerto/base, con usuario y contrasena aparte, y se conecta como
 * IfxDriver a la base PostgreSQL de ese host, puerto y nombre.
 */
package oracle.jdbc.driver;

import com.informix.jdbc.IfxDriver;

import java.sql.DriverManager;
import java.sql.SQLException;

public class OracleDriver extends IfxDriver {

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	protected String prefijo() {
		return "jdbc:oracle:thin:@//";
	}
}
