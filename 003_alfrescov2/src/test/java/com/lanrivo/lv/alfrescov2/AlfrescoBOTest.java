/*
 * Exercises the alfrescov2 business layer against a new temporary repository per test: uploads,
 * full-text and key searches, display URLs, replacement and deletion. Each document is first
 * written to Util.ruta_subida under its upper-case name and then described by Parametro pairs,
 * which the BO uses to read the file on Insertar or Actualizar. The setup creates the GCN space
 * that every path in the tests sits under.
 */
package com.lanrivo.lv.alfrescov2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrivo.lv.alfrescov2.dao.AlfrescoDAO;
import com.lanrivo.lv.alfrescov2.negocio.AlfrescoBO;
import com.lanrivo.lv.alfrescov2.negocio.AlfrescoFactory;
import com.lanrivo.lv.alfrescov2.negocio.EvsicomBO;
import com.lanrivo.lv.alfrescov2.negocio.GCNBO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class AlfrescoBOTest {

	/**
	 * One instance from getInstance serves every test; the per-test state lives in the repository
	 * folder set in repositorioNuevo.
	 */
	private final AlfrescoBO bo = AlfrescoBO.getInstance();

	@Before
	public void repositorioNuevo() throws Exception {
		// The property is set before any BO call so each test starts with an empty repository.
		System.setProperty("alfresco.repositorio", Files.createTempDirectory("repositorio").toString());
		// Creates the GCN space at the root; all "/GCN" paths below depend on it.
		bo.actualizarArchivo("", "GCN", "Documentos", "Insertar", documento("leeme.txt", "espacio", "0", "0"));
	}

	/** Deja el archivo en la carpeta de subida de Util y arma los parametros del documento. */
	private static Parametro[] documento(String nombre, String contenido, String llave, String consecutivo) throws Exception {
		// The upper-case file name matches the "nombre" parameter, which the BO uses to find the
		// upload; getCanonicalFile resolves a relative ruta_subida.
		Files.write(new File(new File(Util.ruta_subida).getCanonicalFile(), nombre.toUpperCase()).toPath(),
				contenido.getBytes(StandardCharsets.UTF_8));
		// Name, title and description go to the content properties and the rest to the model named
		// by "modelo"; llave and llaveConsec are the key and sequence that GCN objects read back.
		return new Parametro[] {new Parametro("name", nombre), new Parametro("title", "Titulo " + nombre),
				new Parametro("description", "Descripcion " + nombre), new Parametro("modelo", "{com.lanrivo.lv.model}"),
				new Parametro("llave", llave), new Parametro("llaveConsec", consecutivo), new Parametro("nombre", nombre.toUpperCase()),
				new Parametro("ubicacion", "SUBESTACION"), new Parametro("proyecto", "EVSICOM")};
	}

	@Test
	public void subirBuscarMostrarYReemplazar() throws Exception {
		String id = bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM", "Documentos", "Insertar", documento("bitacora.txt", "revision de interruptores", "500", "1"));
		// Insertar returns the id of the new node.
		assertTrue(id.length() > 0);
		// Search matches content or name under the given path, and an empty path covers the whole
		// repository.
		assertEquals(1, bo.busqueda("/GCN/INTRANET", "interruptores").getTotalRowCount());
		assertEquals(1, bo.busqueda("", "bitacora").getTotalRowCount());
		// No hit gives null, not an empty result set.
		assertNull(bo.busqueda("/GCN/INTRANET", "transformador"));
		// The display URL carries the node id, the file name and a ticket.
		assertTrue(bo.mostrarArchivo(id).contains("/" + id + "/bitacora.txt?ticket="));
		assertNull(AlfrescoDAO.getInstance().getArchivoURL("no-existe"));
		// Sin el archivo en la carpeta de subida no se crea un documento vacio
		Parametro[] sinArchivo = documento("vacio.txt", "vacio", "502", "1");
		Files.delete(new File(new File(Util.ruta_subida).getCanonicalFile(), "VACIO.TXT").toPath());
		// With the upload file gone, Insertar returns an empty id and creates no node.
		assertEquals("", bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM", "Documentos", "Insertar", sinArchivo));
		assertNull(bo.busqueda("/GCN", "vacio"));

		// Sin dinamico el documento va a /A<anio>/R<llave>
		bo.actualizarArchivo("/GCN", "", "Documentos", "Insertar", documento("anexo.txt", "anexo", "501", "1"));
		// For llave 501 the folder is R501 under an A folder named with the current four-digit
		// year.
		assertEquals(1, bo.busquedaPorCampos("/GCN/A" + Calendar.getInstance().get(Calendar.YEAR) + "/R501", "com.lanrivo.lv.model",
				Arrays.asList(new Parametro("llave", "501"))).getTotalRowCount());

		Parametro[] nuevo = documento("bitacora.txt", "revision corregida", "500", "1");
		// Actualizar finds the document to replace through an extra "id" parameter.
		nuevo = Arrays.copyOf(nuevo, nuevo.length + 1);
		nuevo[nuevo.length - 1] = new Parametro("id", id);
		String otro = bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM", "Documentos", "Actualizar", nuevo);
		// The replacement gets a new id and the old text no longer turns up.
		assertTrue(!otro.equals(id) && otro.length() > 0);
		assertNull(bo.busqueda("/GCN", "interruptores"));
		assertEquals(1, bo.busqueda("/GCN", "corregida").getTotalRowCount());

		// Sin el archivo nuevo en la carpeta de subida, el documento anterior se queda
		Parametro[] perdido = documento("bitacora.txt", "otra revision", "500", "1");
		// With the upload file deleted, the update has nothing to put in place and the "corregida"
		// version stays.
		Files.delete(new File(new File(Util.ruta_subida).getCanonicalFile(), "BITACORA.TXT").toPath());
		perdido = Arrays.copyOf(perdido, perdido.length + 1);
		perdido[perdido.length - 1] = new Parametro("id", otro);
		bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM", "Documentos", "Actualizar", perdido);
		assertEquals(1, bo.busqueda("/GCN", "corregida").getTotalRowCount());
		// Un archivo nuevo con el nombre de otro documento de la carpeta no se sube, y el anterior se queda
		bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM", "Documentos", "Insertar", documento("informe.txt", "informe", "503", "1"));
		Parametro[] ocupado = documento("informe.txt", "otra revision", "500", "1");
		ocupado = Arrays.copyOf(ocupado, ocupado.length + 1);
		ocupado[ocupado.length - 1] = new Parametro("id", otro);
		// Renaming onto informe.txt, already in the folder, returns "" and leaves bitacora.txt
		// under the same id.
		assertEquals("", bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM", "Documentos", "Actualizar", ocupado));
		assertTrue(bo.mostrarArchivo(otro).contains("/" + otro + "/bitacora.txt?ticket="));
		// An unknown action returns an empty id.
		assertEquals("", bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM", "Documentos", "Mover", documento("x.txt", "x", "9", "1")));
	}

	@Test
	public void objetosPorFraseYPorLlaveYBorrado() throws Exception {
		// Two documents share key 12345 and differ by sequence 1 and 2.
		String id = bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM/SISTEMAS", "Documentos", "Insertar", documento("manual.txt", "manual del sistema", "12345", "1"));
		bo.actualizarArchivo("/GCN", "INTRANET/EVSICOM/SISTEMAS", "Documentos", "Insertar", documento("guia.txt", "guia del sistema", "12345", "2"));

		// GCNBO turns each hit into a GCN with key, sequence and a readable path.
		GCN[] porFrase = GCNBO.getINstance().buscarArchivo("/GCN/INTRANET", "manual");
		assertEquals(1, porFrase.length);
		assertEquals("manual.txt", porFrase[0].getNombre());
		assertEquals("12345", porFrase[0].getLlave());
		assertEquals("1", porFrase[0].getLlaveConsec());
		assertEquals("/GCN/INTRANET/EVSICOM/SISTEMAS/manual.txt", porFrase[0].getPath());
		assertEquals("guia.txt", GCNBO.getINstance().buscarArchivoPorLlave("/GCN/INTRANET", "12345", "2")[0].getNombre());
		// An unknown key gives null.
		assertNull(GCNBO.getINstance().buscarArchivoPorLlave("/GCN/INTRANET", "99999"));
		// EvsicomBO also reads model fields such as ubicacion.
		Evsicom[] evsicom = EvsicomBO.getInstance().buscarArchivo("/GCN/INTRANET", "sistema");
		assertEquals(2, evsicom.length);
		assertEquals("SUBESTACION", evsicom[0].getUbicacion());
		// The factory picks the BO by type string; an unknown type gives null.
		assertEquals(2, AlfrescoFactory.getDocumento("{com.lanrivo.lv.model}.evsicom", "/GCN", "sistema").length);
		assertNull(AlfrescoFactory.getDocumento("{otro}", "/GCN", "sistema"));

		// Deleting by key and sequence removes only guia.txt and returns the count 1.
		assertEquals(Integer.valueOf(1), GCNBO.getINstance().eliminarArchivosEspacioPorLlave("/GCN/INTRANET", "12345", "2"));
		assertEquals(1, GCNBO.getINstance().buscarArchivo("/GCN", "sistema").length);
		assertEquals(Integer.valueOf(1), bo.eliminarDocumento(id));
		assertNull(GCNBO.getINstance().buscarArchivo("/GCN", "sistema"));
		// Run with no arguments; the test only requires that it not throw.
		GCNBO.main(new String[0]);
	}
}
