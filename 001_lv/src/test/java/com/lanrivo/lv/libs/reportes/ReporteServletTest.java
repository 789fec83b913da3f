/*
 * Runs ReporteServlet and a small helper servlet in an embedded test server whose root is a
 * temporary folder. A test report is compiled under apps/reportes/PRU/MOD before the server
 * starts. The tests request the report through query parameters and read the PDF text by inflating
 * its compressed streams. They also check the error text for missing or out-of-folder reports, and
 * check that paths noted in a session's ReporteListener are deleted when that session ends, while
 * another session's files stay.
 */
package com.lanrivo.lv.libs.reportes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrivo.lv.ServidorDePruebas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.Inflater;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReporteServletTest {

	/**
	 * base is the temporary root that the server and the temporary-file test share.
	 */
	private static File base;
	private static ReporteListener listener = new ReporteListener();
	private static ServidorDePruebas servidor;

	@BeforeClass
	public static void iniciar() throws Exception {
		base = Files.createTempDirectory("weborb").toFile();
		File modulo = new File(base, "apps/reportes/PRU/MOD");
		modulo.mkdirs();
		// El compilador JDT de JasperReports 4 no lee las clases de Java 17; se compila con javac
		System.setProperty("jasper.reports.compiler.class", "net.sf.jasperreports.engine.design.JRJdk13Compiler");
		System.setProperty("jasper.reports.compile.temp", base.getPath());
		JasperCompileManager.compileReportToFile(new File(ReporteServletTest.class.getResource("/reportes/prueba.jrxml").toURI()).getPath(),
				new File(modulo, "prueba.jasper").getPath());
		servidor = new ServidorDePruebas(base, listener, ReporteServlet.class, "/servlet-reportes", Anotar.class, "/anotar");
	}

	@AfterClass
	public static void detener() throws Exception {
		servidor.close();
	}

	/** Texto de los flujos comprimidos del PDF. */
	private static String texto(byte[] pdf) throws Exception {
		String crudo = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder texto = new StringBuilder(crudo);
		int i = 0;
		while ((i = crudo.indexOf("stream", i)) >= 0) {
			// With i below 3 the offset is negative, and startsWith then returns false, so an
			// early match still counts as a stream start.
			if (crudo.startsWith("endstream", i - 3)) {
				i += 6;
				continue;
			}
			int inicio = crudo.indexOf('\n', i) + 1;
			int fin = crudo.indexOf("endstream", inicio);
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, inicio, fin - inicio);
			ByteArrayOutputStream salida = new ByteArrayOutputStream();
			byte[] bloque = new byte[4096];
			// The loop also stops when the inflater needs more input, so a stream that ends before
			// the deflate data is complete cannot loop forever.
			while (!inflater.finished() && !inflater.needsInput()) {
				salida.write(bloque, 0, inflater.inflate(bloque));
			}
			texto.append(salida.toString("ISO-8859-1"));
			// Nine is the length of "endstream", so the scan resumes just past the stream it
			// handled.
			i = fin + 9;
		}
		return texto.toString();
	}

	@Test
	public void reportePdfConLosParametrosDeLaPeticion() throws Exception {
		// generarPDF=true is the flag that produces the PDF. titulo reaches the report as its
		// title text.
		HttpResponse<byte[]> respuesta = servidor.get("/servlet-reportes?proyecto=PRU&modulo=MOD&archivo=prueba.jasper&generarPDF=true&titulo=Avance");
		assertEquals("application/pdf", respuesta.headers().firstValue("Content-Type").get());
		String pdf = texto(respuesta.body());
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.contains("Titulo: Avance"));
		// The image and subreport base URLs are expected to be built from the server URL plus the
		// project and module folders.
		assertTrue(pdf.contains("Imagenes: " + servidor.url("/apps/reportes/img/")));
		assertTrue(pdf.contains("Subreportes: " + servidor.url("/apps/reportes/PRU/MOD")));
		// La peticion siguiente, sin la bandera, no genera el PDF
		assertEquals(0, servidor.get("/servlet-reportes?proyecto=PRU&modulo=MOD&archivo=prueba.jasper&titulo=Otro").body().length);
	}

	@Test
	public void reporteInexistenteOFueraDeLaCarpeta() throws Exception {
		String faltante = new String(servidor.get("/servlet-reportes?proyecto=PRU&modulo=MOD&archivo=nada.jasper&generarPDF=true").body());
		assertTrue(faltante.startsWith("java.io.FileNotFoundException"));
		// A value of ".." for proyecto and modulo would climb out of the reports folder. The
		// servlet is expected to refuse with its own not-found message.
		String fuera = new String(servidor.get("/servlet-reportes?proyecto=..&modulo=..&archivo=x.jasper&generarPDF=true").body());
		assertTrue(fuera.startsWith("java.io.FileNotFoundException: Reporte no encontrado"));
	}

	/** Lo que hace una pantalla que deja un archivo temporal: lo anota en la lista de su sesion. */
	public static class Anotar extends HttpServlet {
		/**
		 * Takes the ReporteListener stored in the session under "Cerrar" and adds the ruta
		 * parameter to it. It writes no response body.
		 */
		@Override
		protected void doGet(HttpServletRequest peticion, HttpServletResponse respuesta) {
			((ReporteListener) peticion.getSession().getAttribute("Cerrar")).addArchivo(peticion.getParameter("ruta"));
		}
	}

	@Test
	public void archivosTemporalesSeBorranAlTerminarSuSesion() throws Exception {
		File temporal = new File(base, "temporal.pdf");
		File ajeno = new File(base, "ajeno.pdf");
		Files.write(temporal.toPath(), new byte[] {1});
		Files.write(ajeno.toPath(), new byte[] {1});
		// This request goes through the server's own client and creates its session. The separate
		// client below has its own CookieManager, so it gets a different session.
		servidor.get("/anotar?ruta=" + temporal.getPath());
		HttpClient otro = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		otro.send(HttpRequest.newBuilder(URI.create(servidor.url("/anotar?ruta=" + ajeno.getPath()))).build(), HttpResponse.BodyHandlers.discarding());
		// The test expects this to end only the session of the server's own client.
		servidor.terminarSesion();
		assertFalse(temporal.exists());
		// El archivo de la otra sesion, que sigue activa, se queda
		assertTrue(ajeno.exists());
	}
}
