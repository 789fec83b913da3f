/*
 * Drives the upload and download servlets over HTTP through the test server, using the multipart
 * fields a client sends, then checks the database and the upload folders. One server runs for the
 * whole class, and before each test the project WEB rows are reset and order 4000777 gets two
 * operation rows. The cases cover insert, update and download in sequence, a request with no
 * action, an unknown action, an update of something not stored, and a work-order PDF upload.
 */
package com.lanrivo.lv.libs.documentos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrivo.lv.BaseDePruebas;
import com.lanrivo.lv.ServidorDePruebas;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentoServletsTest {

	private static final String CARPETA = "/datos/opt/jboss-eap-5.1/jboss-as/server/jbosspr/deploy/weborb.war/apps/doctostmp";
	private static ServidorDePruebas servidor;

	@BeforeClass
	public static void iniciar() throws Exception {
		// A fresh temporary folder serves as resource base and no listener is used; each servlet
		// class is followed by its mapping.
		servidor = new ServidorDePruebas(Files.createTempDirectory("weborb").toFile(), null,
				SubirDocumento.class, "/SubirDocumento", SubirDocumentoCavam.class, "/SubirDocumentoCavam",
				DesplegarArchivo.class, "/DesplegarArchivo");
	}

	@AfterClass
	public static void detener() throws Exception {
		servidor.close();
	}

	@Before
	public void datos() {
		BaseDePruebas.cargarPersonal();
		BaseDePruebas.ejecutar("DELETE FROM doc WHERE cveproy = 'WEB'",
				"DELETE FROM r3ordendig WHERE numorden = '4000777'",
				"DELETE FROM r3ordenop WHERE numorden = '4000777'",
				"INSERT INTO r3ordenop(numorden,numoper,tipo) VALUES ('4000777','0010','PM01'),('4000777','0020','PM01')");
	}

	/**
	 * The fields name the document by project, instance, table, comma-separated key list and type,
	 * plus the uploader id.
	 */
	private static HttpResponse<byte[]> subir(String accion, String contenido) throws Exception {
		return servidor.subir("/SubirDocumento", "informe.txt", contenido.getBytes(StandardCharsets.UTF_8),
				"accion", accion, "claveProyecto", "WEB", "instancia", "I1", "tabla", "T1", "nombreArchivo", "informe.txt",
				"tipoDocumento", "TXT", "rpe", "P001", "camposLlave", "K1,K2");
	}

	/**
	 * The query names the same document that subir stores, so the response body is the stored
	 * content.
	 */
	private static HttpResponse<byte[]> desplegar() throws Exception {
		return servidor.get("/DesplegarArchivo?nombre=informe.txt&instancia=I1&clave=WEB&tabla=T1&llaves=K1,K2&ext=TXT");
	}

	@Test
	public void subirActualizarYDesplegarDocumento() throws Exception {
		subir("Insertar", "contenido 1");
		// A successful insert removes the upload, which the servlet keeps under its upper-case
		// name in sub.
		assertFalse(new File(CARPETA + "/sub/INFORME.TXT").exists());
		HttpResponse<byte[]> respuesta = desplegar();
		// A TXT document is expected to be served as text/plain.
		assertEquals("text/plain", respuesta.headers().firstValue("Content-Type").get());
		assertEquals("contenido 1", new String(respuesta.body(), StandardCharsets.UTF_8));

		subir("Actualizar", "contenido 2");
		assertEquals("contenido 2", new String(desplegar().body(), StandardCharsets.UTF_8));
		// The update changes the content in place, so the row count stays 1.
		assertEquals("1", BaseDePruebas.valor("SELECT count(*) FROM doc WHERE cveproy = 'WEB'"));
	}

	@Test
	public void peticionSinAccionNoTomaLaDeLaAnteriorYAvisaElError() throws Exception {
		subir("Insertar", "contenido 1");
		HttpResponse<byte[]> respuesta = servidor.subir("/SubirDocumento", "otro.txt", "otro".getBytes(StandardCharsets.UTF_8),
				"claveProyecto", "WEB", "instancia", "I1", "tabla", "T1", "nombreArchivo", "otro.txt",
				"tipoDocumento", "TXT", "rpe", "P001", "camposLlave", "K3");
		// Without an action field the servlet answers 500 and no second row appears, so the
		// previous request's action is not reused.
		assertEquals(500, respuesta.statusCode());
		assertEquals("1", BaseDePruebas.valor("SELECT count(*) FROM doc WHERE cveproy = 'WEB'"));
	}

	@Test
	public void accionDesconocidaBorraElArchivoSubido() throws Exception {
		subir("Borrar", "contenido");
		assertFalse(new File(CARPETA + "/sub/INFORME.TXT").exists());
		assertEquals("0", BaseDePruebas.valor("SELECT count(*) FROM doc WHERE cveproy = 'WEB'"));
		// The last line of the upload log records the removed file by its original name.
		String bitacora = new String(Files.readAllBytes(Paths.get(CARPETA, "upload.log")), StandardCharsets.ISO_8859_1);
		assertTrue(bitacora.trim().endsWith("archivo eliminado:informe.txt"));
	}

	@Test
	public void actualizarLoQueNoEstaGuardadoAvisaElError() throws Exception {
		assertEquals(500, subir("Actualizar", "contenido").statusCode());
		// The order has operation rows but no stored PDF, so an update there is also expected to
		// fail with 500.
		assertEquals(500, servidor.subir("/SubirDocumentoCavam", "orden.pdf", "%PDF".getBytes(StandardCharsets.UTF_8),
				"accion", "Actualizar", "rpe", "P002", "numeroOrden", "4000777", "nombreArchivo", "orden.pdf").statusCode());
	}

	@Test
	public void subirPdfDeOrdenDeTrabajo() throws Exception {
		// A file name containing a space is accepted; the rpe value is stamped on the order's
		// operation rows.
		assertEquals(200, servidor.subir("/SubirDocumentoCavam", "Orden Escaneada.pdf", "%PDF orden".getBytes(StandardCharsets.UTF_8),
				"accion", "Insertar", "rpe", "P002", "numeroOrden", "4000777", "nombreArchivo", "Orden Escaneada.pdf").statusCode());
		assertEquals("P002", BaseDePruebas.valor("SELECT rpepdf FROM r3ordenop WHERE numorden = '4000777'"));
		// Read directly over JDBC because the content is binary while valor returns text.
		try (java.sql.Connection c = BaseDePruebas.conectar();
				java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT docto FROM r3ordendig WHERE numorden = '4000777'")) {
			assertTrue(rs.next());
			assertArrayEquals("%PDF orden".getBytes(StandardCharsets.UTF_8), rs.getBytes(1));
		}
	}
}
