/*
 * Abstract base that opens one JDBC connection for an account name and runs queries, updates and
 * stored-procedure calls through it. conectarBD reads the account's settings with InfoServsXml
 * and, by the name, takes a container DataSource, an Informix URL or an Oracle URL. The prepare
 * methods, getSelect and getRegisters call it when there is no connection yet. The order of use is
 * setQry, then a setPrepara method, then the modificarVal binders, then the matching execute
 * method, and finally desconectarBD. SQL failures go to Utilerias.grabarArchivoError and become 0
 * or null, except in getRegisters.
 */
package com.lanrivo.lv.libs.bd;

import com.lanrivo.lv.libs.Utilerias;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public abstract class Querys 
{
	/**
	 * cuenta picks the connection branch, the JNDI name and the XML entry; it must not be null,
	 * because conectarBD calls toLowerCase on it.
	 */
	private String cuenta;
	private String qry;
	/**
	 * nomfunc starts empty and prefixes every error log line; setNomFunc changes it.
	 */
	private String nomfunc = ""; 
	private String datExcept;
	/**
	 * Every execute and prepare method tests this flag. It becomes true only after conn and stmt
	 * both exist, and false again in desconectarBD or after a failed connect.
	 */
	private boolean isConnection = false;  
	/**
	 * select, update and cs each hold one prepared statement at a time; preparing again replaces
	 * the field.
	 */
	private PreparedStatement select;
	private PreparedStatement update;
	private CallableStatement cs; 
	protected Statement stmt = null;
	protected Connection conn = null;
	
	protected boolean conectarBD()
	{
		
		try
		{
			
			// The XML is read on every path, though the DataSource branch uses only cuenta.
			InfoServsXml info = new InfoServsXml();
			info.servInformix(cuenta);
			String url = null;
			
			// Branch order matters: a name with the informix prefix always takes the DataSource,
			// so the driver URL below is reached only by the exact name cavam.
			if(cuenta.toLowerCase().startsWith("informix"))
			{
				Context initCtx = new InitialContext();
                Context envCtx = (Context) initCtx.lookup("java:comp/env");
                // The lookup resolves java:comp/env/jdbc/<cuenta>, so the container must declare a
                // resource under that name.
                DataSource data = (DataSource) envCtx.lookup("jdbc/"+cuenta);
                conn = data.getConnection();
                // Informix connections read uncommitted data; the Oracle branch uses read
                // committed.
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				isConnection = true;	
				return true;
			}

                        
			if(cuenta.equals("cavam"))
			{
                            try 
                            {
                                    // A missing driver is only printed; getConnection then fails
                                    // with an SQLException, which the outer catch logs.
                                    Class.forName("com.informix.jdbc.IfxDriver");
                            } 
                            catch (Exception e) 
                            {
                                    System.out.println("ERROR: no se ha podido cargar el controlador JDBC de Informix.");
                                    e.printStackTrace();
                            }
                            
                            url = "jdbc:informix-sqli://" + info.getServidor() + ":" + info.getPuerto()
                                            + "/" + info.getBd() + ":informixserver=" + info.getIfxserver() + ";user="
                                            + info.getUsuario() + ";password=" + info.getPassword(); 

			
	           
	            Properties env = new Properties();
	            // DBDATE dmy4 makes the Informix driver exchange dates as day, month and
	            // four-digit year.
	            env.put("DBDATE","dmy4");
	            conn = DriverManager.getConnection(url,env);
	            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				isConnection = true;
				return true;
			}
			if(cuenta.toLowerCase().startsWith("oracle")){
				try 
				{
				    Class.forName("oracle.jdbc.driver.OracleDriver");
				} 
				catch (Exception e) 
				{
				    System.out.println("ERROR: no se ha podido cargar el controlador JDBC de Oracle.");
				    e.printStackTrace();
				}

				// With servidor h1, puerto 1521 and bd svc, the URL is
				// jdbc:oracle:thin:@//h1:1521/svc, the host:port/service form.
				url = "jdbc:oracle:thin:@//"+info.getServidor()+":"+info.getPuerto()+"/"+info.getBd(); 

				conn = DriverManager.getConnection (url, info.getUsuario(), info.getPassword());
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			    stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			    isConnection = true;
				return true;
			}
			
		
		}catch(NoClassDefFoundError e)
		{
			isConnection = false;
			Utilerias.grabarArchivoError(nomfunc + " - getConnection - " + e + ":" + e.getMessage(), true);
		}
		catch(Exception e)
		{
			isConnection = false;
			Utilerias.grabarArchivoError(nomfunc + " - getConnection - " + e + ":" + e.getMessage(), true);
		}
		// Also reached, with no log entry, when cuenta matches none of the three branches.
		return false;
	}
	
	/**
	 * Método para asignar el nombre de la función que se está consultando.
	 */
	protected void setNomFunc(String func)
	{
		nomfunc = func;
	}
	
	/**
	 * Metodo para obtener el nombre de la función que se está consulando.
	 */
	protected String getNomFunc()
	{
		return nomfunc;
	}
	
	/**
	 * Método para setear los atributos del cursor.
	 */
	protected abstract void setCursorStability(boolean estabilidad);
	/**
	 * Constructor de la clase
	 * @param cuenta String con el nombre de la cuenta de la bd a la que se va a conectar.
	 */
	public Querys(String cuenta)
	{
		// The constructor does not connect; the first prepare call, getSelect or getRegisters
		// does.
		stmt = null;
		this.cuenta = cuenta;
	}
		
	/**
	 * Metodo para obtener el objeto connection generado.
	 */
	public Connection getConnection()
	{
		return conn;	
	}
	
	
	public boolean isConnection()
	{
		return isConnection;
	}
	
	/**
	 * Metodo para cerrar la conexion con la bd.
	 */
	public void desconectarBD()
	{
		try
		{
			// Statements are closed before the connection; if a close throws, the catch leaves
			// conn set and isConnection true.
			if(conn != null){
				cerrarStatements();
				conn.close();
				conn = null;
				isConnection = false;
			}
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - cierraConn - " + e + ":" + e.getMessage(), true);	
		}
	}
	
	/**
	 * Metodo para cerrar los statements que se haya generado.
	 */
	public void cerrarStatements(){
		// The closes run in a fixed order inside one try, so an exception on one skips the rest
		// and leaves those fields set.
		try{
			if(stmt != null){
				stmt.close();
				stmt = null;
			}
			if(select != null) 
				{	select.close();
					select = null;
				}
			if(update != null) 
				{
					update.close();
					update = null;
				}
			if(cs!= null) 
			{
				cs.close();
				cs = null;
			}
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - cierraStatements - " + e + ":" + e.getMessage(), true);	
		}
	}
	
	/**
	 * Both null and empty valor bind SQL NULL as VARCHAR. Positions are 1-based as in JDBC, and
	 * setPreparaUpdate must have run, since update is used directly.
	 */
	public void modificarValor(int posicion, String valor) throws SQLException {
		if (valor != null) {
			if(valor.equals(""))
				update.setNull(posicion, Types.VARCHAR);
			else
				update.setString(posicion, valor);
		}
		else {
			update.setNull(posicion, Types.VARCHAR);
		}
	}
	
	/**
	 * A null array binds NULL typed VARCHAR; an empty array is bound as zero bytes, unlike in
	 * modificarValStoreByte.
	 */
	public void modificarValorByte(int posicion, byte[] valor) throws SQLException
	{	
		if (valor != null) {
			update.setBytes(posicion, valor);
		}else
		{
			update.setNull(posicion, Types.VARCHAR);
		}
	}
	/**
	 * Same body as modificarValorByte.
	 */
	public void modificarValorByteOracle(int posicion, byte[] valor) throws SQLException
	{	
		if (valor != null) {
			update.setBytes(posicion, valor);
		}else
		{
			update.setNull(posicion, Types.VARCHAR);
		}
	}
	
	/**
	 * Unlike in modificarValor, valor must not be null here, because equals is called on it; an
	 * empty string binds NULL.
	 */
	public void modificarValSelect(int posicion, String valor) throws SQLException
	{	
		
		if(valor.equals(""))
			select.setNull(posicion, Types.VARCHAR);
		else
			select.setString(posicion, valor);
		
	}
	
	/**
	 * Binds parameters of the call prepared by setPreparaStore, with the same null and empty rules
	 * as modificarValSelect.
	 */
	public void modificarValStore(int posicion, String valor) throws SQLException
	{
		if(valor.equals(""))
			cs.setNull(posicion, Types.VARCHAR);
		else
			cs.setString(posicion, valor); 
	}
	public void modificarValStoreByte(int posicion, byte[] valor) throws SQLException
	{
		// Here both null and an empty array bind NULL.
		if(valor == null || valor.length == 0)
			cs.setNull(posicion, Types.VARCHAR);
		else
			cs.setBytes(posicion, valor); 
	}
	
	/**
	 * This instance's value shows up in its insert, update and store error logs.
	 */
	public void setdatExcept(String value)
	{
		datExcept = value;
	}
	
	/** 
	 * Metodo para setear en la variable qry el sql preparado para el query que se quiera iniciar
	 * @param qry string con el query para obtener los datos
	 */
	public void setQry(String qry)
	{
		this.qry = qry;
	}
	
	/**
	 * Metodo para setear en la variable qry el sql y preparar el statement de actualización
	 * @param qry string con el query a preparar
	 */
	public void setQrypreparaUpdate(String qry)
	{
		// The result of setPreparaUpdate is discarded, so a failure shows only in the log and in
		// isConnection.
		this.qry = qry;
		setPreparaUpdate();
	}
	
	public int getInsert()
	{
		try
		{
			// Returns 0 for no connection, for an error and for zero rows alike. It does not
			// connect, so setPreparaUpdate must have run first.
			if(!isConnection) return 0;
				setCursorStability(true);		
				// When executeUpdate throws, control jumps to the catch, so
				// setCursorStability(false) does not run for that call.
				int Regs = update.executeUpdate();	
				setCursorStability(false);	
				return Regs;
			
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - getInsert : "+datExcept+" - " + e + ":" + e.getMessage(), true);
			return 0;
		}
	}
	
	/**
	 * Same steps as getInsert; only the log label differs.
	 */
	public int getUpdate()
	{
		try
		{
			if(!isConnection) return 0;
				
			setCursorStability(true);		
			int Regs = update.executeUpdate();	
			setCursorStability(false);	
			return Regs;
			
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - getUpdate : "+datExcept+" - " + e + ":" + e.getMessage(), true);
			return 0;
		}
	}
	
	/**
	 * Returns 1 once select is prepared from qry, or 0 when no connection could be made or
	 * preparing failed.
	 */
	public int setPreparaSelect()
	{
		try
		{
			if(!isConnection)
			{
				conectarBD();
			}
			if(!isConnection) return 0;
			select = conn.prepareStatement(qry);
			return 1;
			
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - setPrepareSelect - " + e + ":" + e.getMessage(), true);
			return 0;
		}
	}
	
	public int setPreparaStore(String strname, String params)
	{
		String store = "";
		params = "(" + params + ")";
		// For strname sp_a and params "?,?" the call text is {call sp_a(?,?)}, the JDBC escape
		// form.
		store = "{call " + strname + params + "}";
		try
		{
			if(!isConnection)
			{
				conectarBD();
			}
			if(!isConnection) return 0;
			cs = conn.prepareCall(store);
			return 1;
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - setPreparaStore - " + e + ":" + e.getMessage(), true);
			return 0;
		}
		
	}
	
	public int setPreparaUpdate()
	{
		
		try
		{
			if(!isConnection)
			{
				conectarBD();
			}
			if(!isConnection) return 0;
			// The previous update statement is closed before it is replaced.
			if(update != null) update.close();
			update = conn.prepareStatement(qry);
			return 1;
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - setPreparaUpdate - " + e + ":" + e.getMessage(), true);
			return 0;
		}
		
	}
	
	/**
	 * Unlike the other methods, an SQLException propagates to the caller, and null means no
	 * connection. Each call runs on the shared statement, so by JDBC rules it closes the ResultSet
	 * returned before; after cerrarStatements the statement is made again.
	 */
	public ResultSet getRegisters() throws SQLException
	{
		if(!isConnection){
			conectarBD();
		}
		if(isConnection && stmt == null){
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		}
		if(isConnection){
			// Runs qry as set by setQry, asking for a scroll-sensitive, updatable ResultSet, which
			// the driver may downgrade.
			return stmt.executeQuery(qry);
		}
		return null;
	}
	
	/**
	 * Connects if needed, but select is set only by setPreparaSelect, which must run first.
	 */
	public ResultSet getSelect()
	{
		try
		{
			if(!isConnection)
			{
				conectarBD();
			}
			if(!isConnection) return null;
			return select.executeQuery();
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - getSelect - " + e + ":" + e.getMessage(), true);
			return null;
		}
	}
		
	/**
	 * getStore runs cs for a ResultSet and getStoredProcedure for an update count; neither
	 * connects, so setPreparaStore must come first.
	 */
	public ResultSet getStore()
	{
		try
		{
			if(!isConnection) return null;
			return cs.executeQuery();
		}catch(SQLException e)
		{
			Utilerias.grabarArchivoError(nomfunc + " - getStore : "+datExcept+" - " + e + ":" + e.getMessage(), true);
			return null;
		}
	}
	
	public Integer getStoredProcedure()
	{
		try
		{
			if(!isConnection) return null;
			return cs.executeUpdate();
		}catch(SQLException e)
		{
			// This error is logged under the getStore label, the same one getStore uses.
			Utilerias.grabarArchivoError(nomfunc + " - getStore : "+datExcept+" - " + e + ":" + e.getMessage(), true);
			return null;
		}
	}

}
