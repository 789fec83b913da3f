/*
 * Starts an embedded Jetty server with a session-enabled /weborb context and sends requests to it
 * through one HttpClient. Its CookieManager keeps cookies between calls, so a run of get and subir
 * calls shares one servlet session. The constructor registers the servlets and starts the server,
 * and url resolves the port chosen at start. terminarSesion ends the session carried by the
 * client's cookie, and close stops the server, either from try-with-resources or from an
 * after-class hook.
 */
package com.lanrivo.lv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.EventListener;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SessionIdManager;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Jetty en un puerto libre con el contexto /weborb, para llamar los servlets como los llama el
 * contenedor.
 */
public final class ServidorDePruebas implements AutoCloseable {

	/**
	 * Port 0 lets the system pick a free port; url reads the real one from the connector once the
	 * server has started.
	 */
	private final Server servidor = new Server(0);
	private final ServletContextHandler contexto = new ServletContextHandler(ServletContextHandler.SESSIONS);
	private final CookieManager galletas = new CookieManager();
	private final HttpClient cliente = HttpClient.newBuilder().cookieHandler(galletas).build();

	/**
	 * servlets alternates a servlet Class and its path mapping, for example SubirDocumento.class
	 * then "/SubirDocumento"; an odd count ends in an index error and a wrong type in a cast
	 * error. The listener is added before start so it is in place when the context starts.
	 */
	public ServidorDePruebas(File base, EventListener listener, Object... servlets) throws Exception {
		contexto.setContextPath("/weborb");
		contexto.setResourceBase(base.getAbsolutePath());
		if (listener != null) {
			contexto.addEventListener(listener);
		}
		for (int i = 0; i < servlets.length; i += 2) {
			@SuppressWarnings("unchecked")
			Class<? extends Servlet> clase = (Class<? extends Servlet>) servlets[i];
			contexto.addServlet(clase, (String) servlets[i + 1]);
		}
		servidor.setHandler(contexto);
		servidor.start();
	}

	public String url(String ruta) {
		// Only the first connector is read, which is the one created by the port-0 constructor.
		return "http://localhost:" + ((ServerConnector) servidor.getConnectors()[0]).getLocalPort() + "/weborb" + ruta;
	}

	/** Termina la sesion que el cliente lleva en su cookie JSESSIONID. */
	public void terminarSesion() {
		for (HttpCookie galleta : galletas.getCookieStore().getCookies()) {
			if (galleta.getName().equals("JSESSIONID")) {
				// getId reduces the cookie value to the id the manager keeps, and invalidateAll
				// ends that session in every session handler of this server.
				SessionIdManager ids = contexto.getSessionHandler().getSessionIdManager();
				ids.invalidateAll(ids.getId(galleta.getValue()));
			}
		}
	}

	public HttpResponse<byte[]> get(String ruta) throws Exception {
		return cliente.send(HttpRequest.newBuilder(URI.create(url(ruta))).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** POST multipart/form-data: pares nombre, valor y al final un archivo (nombre, contenido). */
	public HttpResponse<byte[]> subir(String ruta, String nombreArchivo, byte[] contenido, String... campos) throws Exception {
		// The nanoTime suffix gives a boundary unlikely to appear inside field values or file
		// bytes.
		String frontera = "----frontera" + System.nanoTime();
		ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
		for (int i = 0; i < campos.length; i += 2) {
			// Each name/value pair of campos becomes a text part; text is encoded as ISO-8859-1,
			// so characters outside that set do not survive.
			cuerpo.write(("--" + frontera + "\r\nContent-Disposition: form-data; name=\"" + campos[i] + "\"\r\n\r\n" + campos[i + 1] + "\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
		}
		// The file part always goes last, under the part name archivo, with a generic binary
		// content type; its bytes are written unchanged.
		cuerpo.write(("--" + frontera + "\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"" + nombreArchivo
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		cuerpo.write(contenido);
		cuerpo.write(("\r\n--" + frontera + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
		HttpRequest peticion = HttpRequest.newBuilder(URI.create(url(ruta)))
				.header("Content-Type", "multipart/form-data; boundary=" + frontera)
				.POST(HttpRequest.BodyPublishers.ofByteArray(cuerpo.toByteArray())).build();
		return cliente.send(peticion, HttpResponse.BodyHandlers.ofByteArray());
	}

	@Override
	public void close() throws Exception {
		servidor.stop();
	}
}
