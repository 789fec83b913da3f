/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.authoring;

import org.alfresco.webservice.types.Reference;

public class CheckoutResult {
	private Reference[] originals;
	private Reference[] workingCopies;

	public CheckoutResult(Reference[] originals, Reference[] workingCopies) {
		this.originals = originals;
		this.workingCopies = workingCopies;
	}

	public Reference[] getWorkingCopies() {
		return workingCopies;
	}
}
