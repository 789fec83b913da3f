package com.lanrivo.lv.libs.rfc;

import com.lanrivo.lv.libs.bd.InfoServsXml;
import com.lanrivo.lv.libs.informix.Informix;
import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

/**
 * Base for one remote function call. A subclass's run connects with conectarR3, picks the function
 * with setFuncion, sets parameters, executes, reads tables or exports, then disconnects.
 */
public abstract class RFC {

	private JCO.Client connection;
	private JCO.Repository repository;
	private JCO.Function function;
	private IFunctionTemplate tfunction;
	/**
	 * Log fields passed to grabarBitacora. Indexes 0 and 3 are fixed by the constructors. Indexes
	 * 1 and 2 hold the date window that the agenda classes write before each run.
	 */
	public String[] array = new String[4];
	/**
	 * Defaults to 0, so a subclass that never calls setTipo shares the LECTURA status row in
	 * Administrador.
	 */
	private Integer tipo=0;
	public int ca,ci;
	private int estado;
	public Integer[] registros ={0,0};
	public String[] respuestaEjecucion = {"0",""};
	
	/**
	 *  Constructor por defecto
	 */
	public RFC() {
		// Leaves q0 null unless it is assigned, so the overloads that take miFuncion and log need
		// another constructor.
		super();
		array[0] = "LECTURA";
		array[3] = "F2946";
	}
	
	/**
	 *  Constructor que abre la conexion Informix para la funcion indicada
	 * 
	 * @param miFuncion nombre de la funcion
	 */
	public RFC(String miFuncion){
		array[0] = "LECTURA";
		array[3] = "F2946";
		q0=new Informix(miFuncion);
	}
	
	/**
	 * Constructor que abre la conexion Informix para la funcion y cuenta indicadas
	 * 
	 * @param miFuncion nombre de la funcion
	 * @param cuenta cuenta para la conexion
	 */
	public RFC(String miFuncion,String cuenta){
		array[0] = "LECTURA";
		array[3] = "F2946";
		q0=new Informix(miFuncion,cuenta);
	}
	
	/**
	 * Metodo que se extiende en las clases y es llamado en el metodo ejecutar de la clase Administrador
	 * {@link Administrador#ejecutar(RFC)}
	 */
	abstract protected void run();
	
	/**
	 * Instancia el objeto connection a partir de la información regresada por InfoServsXml
	 * @throws JCO.Exception
	 */
	public void conectarR3() throws JCO.Exception {
		InfoServsXml xml=new InfoServsXml();
		xml.servR3();
		connection =JCO.createClient(xml.getMandante(),xml.getUsR3(),xml.getPassR3(),xml.getIdioma(),xml.getHost(),xml.getSystem());
		connection.connect();
		// setFuncion needs this repository, so conectarR3 must come first.
		repository=new JCO.Repository("MyRepository",connection);
	}
	
	/**
	 * Instancia el objeto connection a partir de la información regresada por InfoServsXml
	 * y lo registra en la bitacora
	 * @param miFuncion nombre de la funcion
	 * @throws JCO.Exception
	 */
	public void conectarR3(String miFuncion) throws JCO.Exception {
		InfoServsXml xml=new InfoServsXml();
		xml.servR3();
		connection =JCO.createClient(xml.getMandante(),xml.getUsR3(),xml.getPassR3(),xml.getIdioma(),xml.getHost(),xml.getSystem());
		connection.connect();
		repository=new JCO.Repository("MyRepository",connection);
		q0.grabarBitacora(miFuncion, "Conexi\ufffdn establecida.", "OK", "Status", array);
	}
	
	public void desconectarR3() {
		connection.disconnect();
	}
	
	/**
	 * Desconecta el objeto connection
	 * 
	 * @param miFuncion nombre de la funcion
	 */
	public void desconectarR3(String miFuncion) {
		connection.disconnect();
		q0.grabarBitacora(miFuncion, "Desconexi\ufffdn de MySAP, continua proceso de guardado en BDG.", "OK", "Status", array);
	}
	
	public void ejecutarFuncion() throws JCO.Exception {
		connection.execute(function);
	}
	
	/**
	 * Ejecuta el Remote Function del objeto connection
	 * 
	 * @param miFuncion nombre de la funcion
	 * @throws JCO.Exception
	 */
	
	public void ejecutarFuncion(String miFuncion) throws JCO.Exception {
		connection.execute(function);
		q0.grabarBitacora(miFuncion, "RFC ejecutado.", "OK", "Status", array);
	}
	
	/**
	 * Replaces the current function, so parameters set earlier are lost.
	 */
	public void setFuncion(String miFuncion) throws JCO.Exception {
		this.tfunction = repository.getFunctionTemplate(miFuncion);
		this.function = new JCO.Function(tfunction);
	}
	
	public void setParametro(String value, String parametro) throws JCO.Exception {
		this.function.getImportParameterList().setValue(value, parametro);
	}
	
	public JCO.Table getTabla(String tabla) throws JCO.Exception {
		return this.function.getTableParameterList().getTable(tabla);
	}
	
	public int getInt(String dato) throws JCO.Exception {
		return this.function.getExportParameterList().getInt(dato);
	}

	/**
	 * Pasos de una RFC de lectura: conecta, ejecuta la funcion con la ventana de fechas de array[1]
	 * y array[2] (y los pares nombre, valor de parametros), desconecta y guarda cada renglon de la
	 * tabla con el insert, un ? por campo; cuenta los renglones guardados en registros[0]. Una
	 * falla queda en la bitacora de errores.
	 */
	protected void leerTabla(String funcion, String tabla, String insert, String[] campos, String... parametros) {
		try {
			conectarR3(funcion);
			setFuncion(funcion);
			setParametro(array[1], "FECHA_INI");
			setParametro(array[2], "FECHA_FIN");
			for (int i = 0; i + 1 < parametros.length; i += 2) {
				setParametro(parametros[i + 1], parametros[i]);
			}
			ejecutarFuncion(funcion);
			JCO.Table datos = getTabla(tabla);
			desconectarR3(funcion);
			q0.setQrypreparaUpdate(insert);
			for (int renglon = 0; renglon < datos.getNumRows(); renglon++) {
				datos.setRow(renglon);
				for (int c = 0; c < campos.length; c++) {
					q0.modificarValor(c + 1, datos.getString(campos[c]));
				}
				registros[0] += q0.getInsert();
			}
			q0.grabarBitacora(funcion, registros[0] + " registros guardados.", "OK", "Status", array);
		} catch (Exception e) {
			q0.grabarBitacora(funcion, String.valueOf(e.getMessage()), "Error", "Error", array);
		} finally {
			q0.desconectarBD();
		}
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}
	
	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * True only for 'T', 'U', 'V' and 'W'.
	 */
	public boolean isCatalogo(char clave){
		switch (clave){
			case 'T':
				return true;
			case 'U':
				return true;
			case 'V':
				return true;
			case 'W':
				return true;
		}
		return false;
	}
	
	public Informix q0;
	
}
