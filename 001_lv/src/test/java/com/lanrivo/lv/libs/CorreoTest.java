/*
 * Sends mail through the Utilerias helpers to two GreenMail SMTP servers, one per relay, and
 * inspects what each received. The tests cover the text and HTML senders with copy and blind copy,
 * and which relay each message goes out through. They also check the return codes: 1 for sent, -1
 * for a bad address and 0 when the relay is not listening. The last test covers the server-side
 * mail script and the error log helpers. Both servers are started before each test and stopped
 * after it, so received counts start at zero.
 */
package com.lanrivo.lv.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Los relevos smtp-relevo.example (127.0.0.1) y smtp-avisos.example (127.0.0.2) apuntan a esta
 * maquina (stubs/iniciar.sh), donde escucha un GreenMail por relevo en el puerto 25.
 */
public class CorreoTest {

	private GreenMail relevo;
	private GreenMail avisos;

	@Before
	public void iniciar() {
		// Both servers listen on port 25 but on different local addresses, so mail for each relay
		// lands in its own server.
		relevo = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		relevo.start();
		avisos = new GreenMail(new ServerSetup(25, "127.0.0.2", ServerSetup.PROTOCOL_SMTP));
		avisos.start();
	}

	@After
	public void detener() {
		relevo.stop();
		avisos.stop();
	}

	/**
	 * getRecipients gives null when a header is absent, so null becomes an empty array instead of
	 * failing in the stream.
	 */
	private static String[] direcciones(Address[] lista) {
		return lista == null ? new String[0] : Arrays.stream(lista).map(Address::toString).toArray(String[]::new);
	}

	@Test
	public void correoDeTextoConCopia() throws Exception {
		int envio = new Utilerias().enviarEmail("intranet@lanrivo.example", "jperez@lanrivo.example",
				Arrays.asList("agarcia@lanrivo.example"), "Aviso de orden", "La orden 4000123 fue cerrada en el cami\u00f3n");
		assertEquals(1, envio);
		MimeMessage[] recibidos = relevo.getReceivedMessages();
		// GreenMail stores one copy per delivered recipient: one for the To address and one for
		// the copy.
		assertEquals(2, recibidos.length);
		MimeMessage mensaje = recibidos[0];
		assertEquals("intranet@lanrivo.example", mensaje.getFrom()[0].toString());
		assertArrayEquals(new String[] {"jperez@lanrivo.example"}, direcciones(mensaje.getRecipients(Message.RecipientType.TO)));
		assertArrayEquals(new String[] {"agarcia@lanrivo.example"}, direcciones(mensaje.getRecipients(Message.RecipientType.CC)));
		assertEquals("Aviso de orden", mensaje.getSubject());
		assertEquals("La orden 4000123 fue cerrada en el cami\u00f3n", mensaje.getContent());
	}

	@Test
	public void correoHtmlConCopiaOculta() throws Exception {
		int envio = new Utilerias().enviarEmailHTML("avisos@lanrivo.example", "jperez@lanrivo.example",
				Arrays.asList("agarcia@lanrivo.example"), Arrays.asList("auditoria@lanrivo.example"),
				"Aviso", "<b>Libranza</b> programada", true);
		assertEquals(1, envio);
		MimeMessage[] recibidos = avisos.getReceivedMessages();
		// Three copies for To, copy and blind copy; the blind-copy address is absent from the
		// headers, but its mailbox still holds the message.
		assertEquals(3, recibidos.length);
		MimeMessage mensaje = recibidos[0];
		assertTrue(mensaje.getContentType().startsWith("text/html"));
		assertEquals("<b>Libranza</b> programada", GreenMailUtil.getBody(mensaje));
		assertEquals(0, direcciones(mensaje.getRecipients(Message.RecipientType.BCC)).length);
		assertEquals(1, avisos.getManagers().getImapHostManager()
				.getInbox(avisos.getManagers().getUserManager().getUserByEmail("auditoria@lanrivo.example")).getMessageCount());
	}

	@Test
	public void cadaCorreoSalePorSuRelevo() throws Exception {
		Utilerias utilerias = new Utilerias();
		// The HTML message sent with true is expected at the notices relay; the plain message and
		// the HTML one sent with false are expected at the main relay.
		assertEquals(1, utilerias.enviarEmailHTML("avisos@lanrivo.example", "jperez@lanrivo.example",
				Collections.emptyList(), Collections.emptyList(), "Aviso", "Libranza", true));
		assertEquals(1, utilerias.enviarEmail("intranet@lanrivo.example", "jperez@lanrivo.example",
				Collections.emptyList(), "Relacion", "Relacion semanal"));
		assertEquals(1, utilerias.enviarEmailHTML("intranet@lanrivo.example", "jperez@lanrivo.example",
				Collections.emptyList(), Collections.emptyList(), "Modulo", "Modulo nuevo", false));
		assertEquals("Aviso", avisos.getReceivedMessages()[0].getSubject());
		assertEquals(1, avisos.getReceivedMessages().length);
		assertEquals(2, relevo.getReceivedMessages().length);
	}

	@Test
	public void correoQueNoSaleNoCuentaComoEnviado() throws Exception {
		// A malformed address, whether in To or in the copy list, gives -1 and nothing reaches
		// either server.
		assertEquals(-1, new Utilerias().enviarEmail("intranet@lanrivo.example", "jperez@@lanrivo",
				Collections.emptyList(), "Asunto", "Texto"));
		assertEquals(-1, new Utilerias().enviarEmailHTML("intranet@lanrivo.example", "jperez@lanrivo.example",
				Arrays.asList("mal correo@@"), Collections.emptyList(), "Asunto", "Texto", false));
		assertEquals(0, relevo.getReceivedMessages().length + avisos.getReceivedMessages().length);

		// Sin servidor en el relevo no se envia nada
		relevo.stop();
		// With the main relay stopped the expected result is 0, not -1, so a delivery failure
		// stays distinct from an address error.
		assertEquals(0, new Utilerias().enviarEmail("intranet@lanrivo.example", "jperez@lanrivo.example",
				Collections.emptyList(), "Asunto", "Texto"));
	}

	@Test
	public void guionDeCorreoDelServidorYBitacoraDeErrores() throws Exception {
		// The sent-marker file is removed first, so its appearance can only come from this call.
		File enviados = new File("/datos/home/apps/correo.enviados");
		enviados.delete();
		// sendCorreo writes its argument as the first line of the list file, which is expected to
		// be processed asynchronously.
		Utilerias.sendCorreo("jperez@lanrivo.example Orden 4000123 cerrada");
		assertEquals("jperez@lanrivo.example Orden 4000123 cerrada",
				Files.readAllLines(new File("/datos/home/apps/lista").toPath()).get(0));
		// Polls up to 50 times at 100 ms, about five seconds, for the marker file; the extra pause
		// afterwards gives its writer time to finish.
		for (int i = 0; i < 50 && !enviados.exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(100);
		assertTrue(new String(Files.readAllBytes(enviados.toPath()), StandardCharsets.UTF_8).contains("Orden 4000123 cerrada"));

		// nanoTime makes the marker unique, so a match cannot come from a line left by an earlier
		// run.
		String marca = "prueba de bitacora " + System.nanoTime();
		Utilerias.grabarArchivoError(marca, true);
		assertEquals("/datos/home/libs/bitacora.err", Utilerias.getUrl());
		// Each log line is expected to end with a space and the message; reading as ISO-8859-1
		// accepts any byte without failing.
		assertTrue(Files.readAllLines(new File(Utilerias.getUrl()).toPath(), StandardCharsets.ISO_8859_1).stream().anyMatch(l -> l.endsWith(" " + marca)));
	}
}
