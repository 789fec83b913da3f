/*
 * Holds two public string constants, read statically; instances carry no state.
 */
package com.lanrivo.lv.dis.apps.accesos.utilerias;

public class Constants{
	public static final String informixAccountLibsflex2 = "Informix/Libsflex";
	public static final String informixAccountLibsflex1 = "libsflex";

}
