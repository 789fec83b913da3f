package com.lanrivo.lv.alfrescov2.negocio;

import com.lanrivo.lv.alfrescov2.GCN;
import com.lanrivo.lv.alfrescov2.Parametro;
import com.lanrivo.lv.alfrescov2.Util;

import java.util.ArrayList;
import java.util.List;

import org.alfresco.webservice.types.ResultSet;
import org.alfresco.webservice.types.ResultSetRow;

public class GCNBO implements IAlfrescoBO {

	private static GCNBO instance = null;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static GCNBO getINstance() {
		if (instance == null) {
			instance = new GCNBO();
		}
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanrivo.lv.alfrescov2.negocio.IAlfrescoBO#buscarArchivo(java.lang
	 * .String, java.lang.String)
	 */
	@Override
	public GCN[] buscarArchivo(String homedir, String frase) {

		// Returns null when the search throws or returns no ResultSet, but an empty array when it
		// returns no rows.
		GCN objGCN = null;
		GCN[] resultado = null;
		List<GCN> listaObjGCN = null;
		try {

			ResultSet rs = AlfrescoBO.getInstance().busqueda(homedir, frase);
			if (rs != null) {
				listaObjGCN = new ArrayList<GCN>();
				for (ResultSetRow row : rs.getRows()) {
					objGCN = new GCN(row);
					listaObjGCN.add(objGCN);
					objGCN = null;
				}
				rs = null;
				resultado = listaObjGCN.toArray(new GCN[listaObjGCN.size()]);

			}
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("GCNBO.java (Metodo buscarArchivo) - Exception error: ").append(e.getMessage())
					.toString());
		}
		return resultado;
	}

	/**
	 * Este metodo se encarga de realizar la busqueda de archivos segun la ruta y
	 * la llave, con consecutivo "0".
	 * 
	 * @param homedir
	 *            la ruta
	 * @param valor
	 *            el valor de la llave
	 * @return un arreglo de objetos de tipo GCN
	 */
	@Override
	public GCN[] buscarArchivoPorLlave(String homedir, String valor) {
		// The consecutivo is fixed to "0" here.
		return buscarArchivoPorLlave(homedir, valor, "0");
	}

	/**
	 * Este metodo se encarga de realizar la busqueda de archivos segun la ruta,
	 * la llave y el consecutivo.
	 * 
	 * @param homedir
	 *            la ruta
	 * @param llave
	 *            el valor de la llave
	 * @param consec
	 *            el consecutivo de la llave
	 * @return un arreglo de objetos de tipo GCN, o null si no hay resultados
	 */
	public GCN[] buscarArchivoPorLlave(String homedir, String llave, String consec) {

		// Matches on both "llave" and "llaveConsec".
		ResultSet rs = null;
		List<GCN> listaObjGCN = new ArrayList<GCN>();
		List<Parametro> lparam = new ArrayList<Parametro>();
		Parametro param1 = null;
		Parametro param2 = null;
		GCN objGCN = null;

		try {
			param1 = new Parametro();
			param1.setNombre("llave");
			param1.setValor(llave);
			lparam.add(param1);

			param2 = new Parametro();
			param2.setNombre("llaveConsec");
			param2.setValor(consec);
			lparam.add(param2);

			rs = AlfrescoBO.getInstance().busquedaPorCampos(homedir, "com.lanrivo.lv.model", lparam);
			if (rs != null) {
				for (ResultSetRow row : rs.getRows()) {
					objGCN = new GCN(row);
					listaObjGCN.add(objGCN);
					objGCN = null;
				}
				rs = null;
			}
		} catch (Exception e) {
			Util.writeFile(new StringBuilder("GCNBO.java (Metodo buscarArchivoPorLLavez) - Exception error: ")
					.append(e.getMessage()).toString());
		} finally {
			rs = null;
			param1 = null;
			param2 = null;
			lparam = null;
		}

		// Returns null, not an empty array, both when nothing matches and on error, since errors
		// are only logged.
		if (listaObjGCN.size() > 0) {
			return listaObjGCN.toArray(new GCN[listaObjGCN.size()]);
		}
		return null;
	}

	/**
	 * Deletes every document under homedir whose llave and llaveConsec match. Returns 1 if the DAO
	 * reported any deletion, otherwise 0, including on error.
	 */
	public Integer eliminarArchivosEspacioPorLlave(String homedir, String llave, String consec) {

		List<Parametro> lparam = new ArrayList<Parametro>();
		Parametro param1 = null;
		Parametro param2 = null;
		Integer resultado = 0;

		try {
			param1 = new Parametro();
			param1.setNombre("llave");
			param1.setValor(llave);
			lparam.add(param1);

			param2 = new Parametro();
			param2.setNombre("llaveConsec");
			param2.setValor(consec);
			lparam.add(param2);

			resultado = AlfrescoBO.getInstance().eliminarDocumento(homedir, "com.lanrivo.lv.model", lparam);

		} catch (Exception e) {
			Util.writeFile(new StringBuilder("GCNBO.java (Metodo buscarArchivoPorLLavez) - Exception error: ")
					.append(e.getMessage()).toString());
		} finally {

			param1 = null;
			param2 = null;
			lparam = null;
		}
		return resultado;
	}

	/**
	 * Running this deletes the matching documents from the repository: llave "12345", consecutivo
	 * "1", under the given path.
	 */
	public static void main(String[] args) {
		GCN[] gcn = null;
		Integer r = -1;

		r = GCNBO.getINstance().eliminarArchivosEspacioPorLlave("/GCN/INTRANET/EVSICOM/SISTEMAS/ACTIVIDADES",
				"12345", "1");

	}
}
