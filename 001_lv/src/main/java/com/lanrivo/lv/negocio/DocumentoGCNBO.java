/*
 * A singleton, created on first use, that checks a document by its number and type through
 * DocumentoGCNDAO.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.DocumentoGCN;
import com.lanrivo.lv.dao.DocumentoGCNDAO;

public class DocumentoGCNBO implements IDocumentoGCN {
	
	private DocumentoGCNDAO documentoDAO = DocumentoGCNDAO.getInstance();
	private static DocumentoGCNBO instance = null;
	
	public static DocumentoGCNBO getInstance() {
		if(instance==null)
			instance = new DocumentoGCNBO();
		return instance;
	}
	
	@Override
	public DocumentoGCN validarDocumento(String numero, String tipo) {
		// Passes null as the first argument and returns whatever the DAO finds.
		return this.documentoDAO.seleccionarDocumento(null, numero, tipo);
	}

}
