package com.lanrivo.lv.alfrescov2.negocio;

import com.lanrivo.lv.alfrescov2.GCN;

/**
 * Implementations may narrow the GCN[] return type, as EvsicomBO does with Evsicom[]. Whether no
 * results give null or an empty array depends on the implementation.
 */
public interface IAlfrescoBO {

	/**
	 * Este metodo se encarga de realizar la busqueda de archivos segun la frase
	 * 
	 * @param homedir
	 *            la ruta
	 * @param frase
	 *            la palabra clave del documento
	 * @return un arreglo de objetos de tipo GCN
	 */
	public abstract GCN[] buscarArchivo(String homedir, String frase);

	/**
	 * Este metodo se encarga de realizar la busqueda de archivos segun la ruta y
	 * el valor de la llave
	 * 
	 * @param homedir
	 *            la ruta
	 * @param valor
	 *            el valor de la llave
	 * @return un arreglo de objetos de tipo GCN
	 */
	public abstract GCN[] buscarArchivoPorLlave(String homedir, String valor);

}
