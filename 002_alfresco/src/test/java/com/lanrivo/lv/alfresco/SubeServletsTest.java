/*
 * Exercises the SubeDocumento and SubeReporte servlets end to end through a test server rooted at
 * the deployed application folder, and checks both the rows written to doc and the nodes left in
 * the repository. The class setup compiles a test report into the folder the report servlet reads
 * and starts the server once. Before each test, a fresh temporary repository holding a GCN space,
 * the personnel data and a clean set of ALF rows isolates the tests from one another. The class
 * teardown closes the server and removes the compiled report.
 */
package com.lanrivo.lv.alfresco;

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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Los servlets corren sobre la carpeta desplegada de la aplicacion, donde tambien leen sus archivos
 * las rutas relativas de Alfresco (../server/jbosspr/deploy/weborb.war/apps/doctostmp/alfre).
 */
public class SubeServletsTest {

	/**
	 * Absolute folder: the server and REPORTE both hang off it, so the machine running the tests
	 * needs it writable.
	 */
	private static final File WAR = new File("/datos/opt/jboss-eap-5.1/jboss-as/server/jbosspr/deploy/weborb.war");
	/**
	 * Its path matches cveproy=ALF, modulo=MOD and archivo=proevi.jasper in the report test's
	 * request.
	 */
	private static final File REPORTE = new File(WAR, "apps/reportes/ALF/MOD/proevi.jasper");
	private static ServidorDePruebas servidor;

	@BeforeClass
	public static void iniciar() throws Exception {
		// Gives the compiled report a folder to land in on a machine where the WAR tree is not yet
		// there.
		REPORTE.getParentFile().mkdirs();
		// Both properties are set before compileReportToFile runs, since the compile reads them to
		// pick the compiler and its scratch folder.
		System.setProperty("jasper.reports.compiler.class", "net.sf.jasperreports.engine.design.JRJdk13Compiler");
		System.setProperty("jasper.reports.compile.temp", System.getProperty("java.io.tmpdir"));
		JasperCompileManager.compileReportToFile(new File(SubeServletsTest.class.getResource("/reportes/prueba.jrxml").toURI()).getPath(),
				REPORTE.getPath());
		// Maps each servlet class to its path; servidor.subir and servidor.get below reach the
		// servlets through these two mappings.
		servidor = new ServidorDePruebas(WAR, null, SubeDocumento.class, "/SubeDocumento", SubeReporte.class, "/SubeReporte");
	}

	@AfterClass
	public static void detener() throws Exception {
		// The server closes first, and the report it may still read is deleted only afterwards.
		servidor.close();
		REPORTE.delete();
	}

	@Before
	public void datos() throws Exception {
		// Each test gets its own empty repository folder, so nodes from one test never appear in
		// another's searches.
		System.setProperty("alfresco.repositorio", Files.createTempDirectory("repositorio").toString());
		// Creates the GCN space at the root, so the "/GCN" statico and cm:GCN paths used below
		// resolve.
		new Alfresco().subir("", "GCN", AlfrescoTest.documento("leeme.txt", "espacio GCN", "0"));
		// Clears ALF rows left by earlier tests and registers one key field for ALF, so the counts
		// below see only what the current test writes.
		BaseDePruebas.cargarPersonal();
		BaseDePruebas.ejecutar("DELETE FROM doc WHERE cveproy = 'ALF'",
				"DELETE FROM campollave WHERE cveproy = 'ALF'",
				"INSERT INTO campollave VALUES ('ALF','PROEVI',1,'numero')");
	}

	@Test
	public void documentoSubidoQuedaEnLaBaseYEnElRepositorio() throws Exception {
		// Multipart upload of the file plus name/value form fields; statico and dinamico place the
		// node under /GCN/INTRANET/OBRAS, where the test looks for it next.
		servidor.subir("/SubeDocumento", "Informe Final.txt", "informe de la obra".getBytes(StandardCharsets.UTF_8),
				"accion", "Insertar", "nombre", "Informe Final.txt", "titulo", "Informe", "descripcion", "Informe final de obra",
				"proyecto", "ALF", "usuario", "JPEREZ", "unidad", "12", "area", "MANT", "esc", "E1",
				"statico", "/GCN", "dinamico", "INTRANET/OBRAS", "claveProyecto", "ALF", "instancia", "I1", "tabla", "OBRAS",
				"nombreArchivo", "Informe Final.txt", "tipoDocumento", "TXT", "rpe", "P001", "camposLlave", "OB-7");
		// After the cleanup in datos only one ALF row can exist, so valor returns that row's
		// consdoc.
		String consdoc = BaseDePruebas.valor("SELECT consdoc FROM doc WHERE cveproy = 'ALF'");
		GCN[] nodos = new Alfresco().seleccionarHijos("cm:GCN/cm:INTRANET/cm:OBRAS");
		assertEquals(1, nodos.length);
		// Database and repository point at each other: the node's key is the row's consdoc and the
		// row stores the node id.
		assertEquals(consdoc, nodos[0].getLlave());
		assertEquals(nodos[0].getId(), BaseDePruebas.valor("SELECT alfrescoid FROM doc WHERE consdoc = " + consdoc));
		assertArrayEquals("informe de la obra".getBytes(StandardCharsets.UTF_8), new Alfresco().getArchivo(nodos[0]));
	}

	@Test
	public void subidaSinAccionNoTomaLaDeLaAnteriorYAvisaElError() throws Exception {
		// Same fields as a valid upload but without accion; conAccion appends it as the last
		// name/value pair.
		String[] campos = {"nombre", "Informe.txt", "titulo", "Informe", "descripcion", "Informe", "proyecto", "ALF",
				"statico", "/GCN", "dinamico", "/INTRANET/OBRAS", "claveProyecto", "ALF", "instancia", "I1", "tabla", "OBRAS",
				"nombreArchivo", "Informe.txt", "tipoDocumento", "TXT", "rpe", "P001", "camposLlave", "OB-8"};
		String[] conAccion = Arrays.copyOf(campos, campos.length + 2);
		conAccion[campos.length] = "accion";
		conAccion[campos.length + 1] = "Insertar";
		// The first upload carries the action and succeeds.
		assertEquals(200, servidor.subir("/SubeDocumento", "Informe.txt", "uno".getBytes(StandardCharsets.UTF_8), conAccion).statusCode());
		// Without accion the servlet must answer 500 rather than reuse the previous request's
		// action, and the row count stays at 1.
		assertEquals(500, servidor.subir("/SubeDocumento", "Informe.txt", "dos".getBytes(StandardCharsets.UTF_8), campos).statusCode());
		assertEquals("1", BaseDePruebas.valor("SELECT count(*) FROM doc WHERE cveproy = 'ALF'"));
	}

	@Test
	public void actualizarSinRenglonAvisaElError() throws Exception {
		// Llave 0 matches no doc row after the cleanup, so the update has nothing to act on and
		// must fail with 500.
		assertEquals(500, servidor.subir("/SubeDocumento", "Informe.txt", "dos".getBytes(StandardCharsets.UTF_8),
				"accion", "Actualizar", "llave", "0", "alfrescoID", "x", "nombreNuevo", "Informe.txt", "statico", "/GCN",
				"dinamico", "OBRAS", "nombreArchivo", "Informe.txt", "rpe", "P001", "camposLlave", "OB-1").statusCode());
	}

	@Test
	public void accionDesconocidaBorraLaSubida() throws Exception {
		// Borrar is not one of the handled actions; the uploaded file must still be removed from
		// the upload folder, where it is stored under its upper-case name.
		servidor.subir("/SubeDocumento", "borrador.txt", "borrador".getBytes(StandardCharsets.UTF_8),
				"accion", "Borrar", "nombreArchivo", "borrador.txt");
		assertFalse(new File(AlfrescoTest.SUBIDA, "BORRADOR.TXT").exists());
	}

	@Test
	public void reporteGeneradoSeArchivaYSeVersiona() throws Exception {
		// Asks SubeReporte to fill proevi.jasper, return it as a PDF, store it as proevi15.pdf
		// under /GCN/INTRANET/PROEVI and register it in doc.
		String peticion = "/SubeReporte?accion=InsertarPDF&estatico=/GCN&dinamico=INTRANET/PROEVI&cveproy=ALF&modulo=MOD"
				+ "&archivo=proevi.jasper&nombrepdf=proevi15.pdf&noProevi=15&unidad=12&anio=2026&rpe=P001&nip=N001"
				+ "&extension=PDF&instancia=I1&proyecto=ALF&tabla=PROEVI&tipoDoc=PDF&titulo=Proevi&descripcion=Evidencia&esc=E1";
		HttpResponse<byte[]> respuesta = servidor.get(peticion);
		// The response body is the generated PDF itself.
		assertEquals("application/pdf", respuesta.headers().firstValue("Content-Type").get());
		String consdoc = BaseDePruebas.valor("SELECT consdoc FROM doc WHERE cveproy = 'ALF'");
		GCN[] nodos = new Alfresco().busqueda("cm:GCN/cm:INTRANET/cm:PROEVI", new ArrayList<>(Arrays.asList("PROEVI15")));
		assertEquals(1, nodos.length);
		assertEquals(nodos[0].getId(), BaseDePruebas.valor("SELECT alfrescoid FROM doc WHERE consdoc = " + consdoc));
		// ISO-8859-1 maps each byte to one char, so the %PDF signature check works on binary
		// content.
		assertTrue(new String(new Alfresco().getArchivo(nodos[0]), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

		// El mismo reporte otra vez: el documento ya registrado se actualiza en su lugar
		servidor.get(peticion);
		// A repeated request updates the existing row and node: still one row and one child under
		// PROEVI.
		assertEquals("1", BaseDePruebas.valor("SELECT count(*) FROM doc WHERE cveproy = 'ALF'"));
		assertEquals(1, new Alfresco().seleccionarHijos("cm:GCN/cm:INTRANET/cm:PROEVI").length);
	}

	@Test
	public void reporteQueNoSeLlenaNoDejaAbiertaLaPlantilla() throws Exception {
		// A file with a report name but text content, so filling it fails.
		File roto = new File(REPORTE.getParentFile(), "roto.jasper");
		Files.write(roto.toPath(), "no es un reporte".getBytes(StandardCharsets.UTF_8));
		assertEquals(500, servidor.get("/SubeReporte?accion=InsertarPDF&estatico=/GCN&dinamico=X&cveproy=ALF&modulo=MOD"
				+ "&archivo=roto.jasper&nombrepdf=roto.pdf&proyecto=ALF").statusCode());
		// On Linux /proc/self/fd lists this JVM's open descriptors as symbolic links; none may
		// still point at roto.jasper after the 500.
		try (Stream<Path> abiertos = Files.list(Paths.get("/proc/self/fd"))) {
			assertFalse(abiertos.map(SubeServletsTest::destino).anyMatch(roto.getPath()::equals));
		}
		roto.delete();
	}

	/** El archivo al que apunta un descriptor abierto de esta JVM. */
	private static String destino(Path fd) {
		// A descriptor can close between the listing and the read.
		try {
			return Files.readSymbolicLink(fd).toString();
		} catch (Exception e) {
			// An unreadable descriptor yields a value that never equals the report path, so it
			// cannot cause a false match.
			return "";
		}
	}
}
