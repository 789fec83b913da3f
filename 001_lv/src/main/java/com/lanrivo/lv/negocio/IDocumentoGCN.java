/*
 * Contract for checking a document by its number and type.
 */
package com.lanrivo.lv.negocio;

import com.lanrivo.lv.DocumentoGCN;

public interface IDocumentoGCN {
	public DocumentoGCN validarDocumento(String numero, String tipo);
}
