/*
 * Sustituto del cliente SAP JCo (no se sirve en ningun registro): la plantilla de una funcion
 * remota. Ver JCO.
 */
package com.sap.mw.jco;

public interface IFunctionTemplate {

	String getName();
}
