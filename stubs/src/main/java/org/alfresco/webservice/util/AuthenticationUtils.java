/*
 * Sustituto del cliente de servicios web del repositorio Alfresco (no se sirve en ningun registro).
 * Solo tiene los miembros que llaman 002_alfresco y 003_alfrescov2.
 */
package org.alfresco.webservice.util;

import java.util.UUID;

import org.alfresco.webservice.authentication.AuthenticationFault;

/**
 * Sesion del hilo: acepta cualquier usuario y da un ticket nuevo en cada inicio.
 */
public class AuthenticationUtils {
	private static final ThreadLocal<String> ticket = new ThreadLocal<>();

	public static void startSession(String usuario, String password) throws AuthenticationFault {
		ticket.set("TICKET_" + UUID.randomUUID().toString().replace("-", ""));
	}

	public static void endSession() {
		ticket.remove();
	}

	public static String getTicket() {
		return ticket.get();
	}
}
