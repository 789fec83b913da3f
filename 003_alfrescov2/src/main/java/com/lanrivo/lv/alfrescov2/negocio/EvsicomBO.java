package com.lanrivo.lv.alfrescov2.negocio;

import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.alfrescov2.Evsicom;
import com.lanrivo.lv.alfrescov2.Parametro;

import java.util.ArrayList;
import java.util.List;

import org.alfresco.webservice.types.ResultSet;
import org.alfresco.webservice.types.ResultSetRow;

/**
 * Overrides the GCN[] methods of IAlfrescoBO with Evsicom[], so Evsicom is a subtype of GCN.
 */
public class EvsicomBO implements IAlfrescoBO {

	private static EvsicomBO instance = null;

	public static EvsicomBO getInstance() {
		if (instance == null) {
			instance = new EvsicomBO();
		}
		return instance;
	}

	/**
	 * Realiza una busqueda de archivos por frase.
	 * 
	 * @param homedir
	 *            la ruta raiz
	 * @param frase
	 *            la palabra clave a buscar
	 * @return un arreglo de objeto de tipo Evsicom
	 */
	@Override
	public Evsicom[] buscarArchivo(String homedir, String frase) {

		// Unlike GCNBO, failures are rethrown as DAOException. A null ResultSet gives an empty
		// array, never null.
		ResultSet rs = null;
		List<Evsicom> lista = new ArrayList<Evsicom>();
		Evsicom objEvsicom = null;
		try {
			rs = AlfrescoBO.getInstance().busqueda(homedir, frase);
			if (rs != null) {
				for (ResultSetRow row : rs.getRows()) {
					objEvsicom = new Evsicom(row);
					 if (objEvsicom!=null) {
							lista.add(objEvsicom);
					 }
				}
				rs=null;
			}
		} catch (Exception ex) {
			throw new DAOException(ex.getMessage());
		}
		return lista.toArray(new Evsicom[lista.size()]);
	}

	/**
	 * Realiza una busqueda de archivo por parametros, usando un campo llave
	 * 
	 * @param homedir
	 *            la ruta raiz
	 * @param valor
	 *            el valor de la llave a buscar
	 * @return un arreglo de objeto de tipo Evsicom
	 */
	@Override
	public Evsicom[] buscarArchivoPorLlave(String homedir, String valor) {
		ResultSet rs = null;
		List<Evsicom> lista = new ArrayList<Evsicom>();
		List<Parametro> lparam = new ArrayList<Parametro>();
		Evsicom objEvsicom = null;
		try {
			Parametro param1 = new Parametro();
			param1.setNombre("llave");
			param1.setValor(valor);
			lparam.add(param1);

			// Searches only on "llave" within the evsicom model; this key is the same string
			// AlfrescoFactory maps to this class.
			rs = AlfrescoBO.getInstance().busquedaPorCampos(homedir, "{com.lanrivo.lv.model}.evsicom", lparam);
			if (rs != null) {
				for (ResultSetRow row : rs.getRows()) {
					objEvsicom = new Evsicom(row);
					 if (objEvsicom!=null) {
							lista.add(objEvsicom);
					 }
				}
				rs=null;
			}
		} catch (Exception ex) {
			throw new DAOException(ex.getMessage());
		}
		// Empty array when nothing matches.
		return lista.toArray(new Evsicom[lista.size()]);
	}
}
