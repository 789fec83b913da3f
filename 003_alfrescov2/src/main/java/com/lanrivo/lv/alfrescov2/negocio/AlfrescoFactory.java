/*
 * Picks a searcher by exact model string and returns its phrase search hits as nodes.
 */
package com.lanrivo.lv.alfrescov2.negocio;

import com.lanrivo.lv.alfrescov2.Node;

public class AlfrescoFactory {

	public static Node[] getDocumento(String modelo, String homedir, String frase) {
		if (modelo.equals("{com.lanrivo.lv.model}")) {
			return new GCNBO().buscarArchivo( homedir, frase );
		} else if (modelo.equals("{com.lanrivo.lv.model}.evsicom")) {
			return new EvsicomBO().buscarArchivo( homedir, frase );
		}
		// Any other model string yields null, not an empty array.
		return null;
	}
}
