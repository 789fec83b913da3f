/*
 * Exercises the Alfresco client against a repository whose storage directory is a new temporary
 * folder for each test, set through the alfresco.repositorio property. documento writes the upload
 * file into a fixed folder and builds the GCN metadata, and subir is expected to take the file
 * from there. The tests cover uploads that create their path, keyword search limited by path,
 * child listings, content and URL retrieval, and updates of content, metadata and aspect. They
 * also cover failed uploads and the removal of a node together with its doc table row.
 */
package com.lanrivo.lv.alfresco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrivo.lv.BaseDePruebas;
import com.lanrivo.lv.DAOException;
import com.lanrivo.lv.Empleado;
import com.lanrivo.lv.libs.documentos.Documento;
import com.lanrivo.lv.libs.documentos.DocumentoDAO;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.Store;
import org.alfresco.webservice.util.Constants;
import org.alfresco.webservice.util.WebServiceFactory;
import org.junit.Before;
import org.junit.Test;

public class AlfrescoTest {

	/**
	 * The fixed upload folder that documento writes into and the update test fills directly.
	 */
	static final String SUBIDA = "/datos/opt/jboss-eap-5.1/jboss-as/server/jbosspr/deploy/weborb.war/apps/doctostmp/alfre/";

	private final Alfresco alfresco = new Alfresco();

	@Before
	public void repositorioNuevo() throws Exception {
		System.setProperty("alfresco.repositorio", Files.createTempDirectory("repositorio").toString());
	}

	static GCN documento(String nombre, String contenido, String llave) throws Exception {
		// The file on disk gets the upper-case name while GCN keeps the original case, so subir is
		// expected to look the file up by the upper-case name.
		Files.write(Paths.get(SUBIDA, nombre.toUpperCase()), contenido.getBytes(StandardCharsets.UTF_8));
		GCN gcn = new GCN();
		gcn.setNombre(nombre);
		gcn.setTitulo("Titulo " + nombre);
		gcn.setDescripcion("Descripcion " + nombre);
		gcn.setProyecto("PROEVI");
		gcn.setUsuario("JPEREZ");
		gcn.setUnidad("12");
		gcn.setArea("MANT");
		gcn.setEsc("E1");
		gcn.setLlave(llave);
		return gcn;
	}

	private static List<String> palabras(String... palabras) {
		return new ArrayList<>(Arrays.asList(palabras));
	}

	@Test
	public void subirBuscarYLeerDocumentos() throws Exception {
		// The first argument is a base path joined before the second, so "" with a full path and
		// "/GCN" with the remainder both end up under GCN/INTRANET. The returned path prefixes
		// each segment with cm: below company_home.
		Reference acta = alfresco.subir("", "GCN/INTRANET/PROEVI", documento("acta de obra.txt", "acta de la obra electrica", "71"));
		alfresco.subir("/GCN", "INTRANET/CAVAM", documento("orden.txt", "orden de trabajo", "72"));
		assertEquals("/app:company_home/cm:GCN/cm:INTRANET/cm:PROEVI/cm:acta de obra.txt", acta.getPath());

		// An empty scope searches the whole repository, and only the first document contains
		// "obra". GCN's path is the readable form without prefixes, its id is the node uuid, and
		// llave is expected to come back unchanged.
		GCN[] todos = alfresco.busqueda("", palabras("obra"));
		assertEquals(1, todos.length);
		assertEquals("acta de obra.txt", todos[0].getNombre());
		assertEquals("/GCN/INTRANET/PROEVI/acta de obra.txt", todos[0].getPath());
		assertEquals("71", todos[0].getLlave());
		assertEquals(acta.getUuid(), todos[0].getId());
		// The scope uses the prefixed path form, and narrowing it to PROEVI excludes the document
		// stored under CAVAM.
		assertEquals(1, alfresco.busqueda("cm:GCN/cm:INTRANET", palabras("trabajo")).length);
		assertEquals(0, alfresco.busqueda("cm:GCN/cm:INTRANET/cm:PROEVI", palabras("trabajo")).length);

		assertEquals(2, alfresco.seleccionarHijos("cm:GCN/cm:INTRANET").length);
		// GCN's only direct child is the INTRANET space, yet two entries come back, so the recent
		// listing is expected to reach below direct children.
		assertEquals(2, alfresco.seleccionarRecientesHijos("cm:GCN").length);
		assertArrayEquals("acta de la obra electrica".getBytes(StandardCharsets.UTF_8), alfresco.getArchivo(todos[0]));
		// The URL is expected to end with the node uuid, the file name and a ticket query value.
		assertTrue(alfresco.getArchivoURL(todos[0]).matches(".*/" + acta.getUuid() + "/acta de obra.txt\\?ticket=.+"));

		// Un termino con signos de la sintaxis de busqueda se busca tal cual
		alfresco.subir("", "GCN/INTRANET/PROEVI", documento("minuta (1).txt", "minuta", "74"));
		// "(1)" contains characters that have a meaning in the search syntax, so they must be
		// escaped for the search to match only the minuta document.
		GCN[] minuta = alfresco.busqueda("cm:GCN/cm:INTRANET", palabras("(1)"));
		assertEquals(1, minuta.length);
		assertEquals("minuta (1).txt", minuta[0].getNombre());
		// main runs with no arguments and is only expected not to throw.
		Alfresco.main(new String[0]);
	}

	@Test
	public void subirSinElArchivoOFueraDelRepositorioEsUnError() throws Exception {
		alfresco.subir("", "GCN", documento("leeme.txt", "espacio GCN", "0"));
		GCN gcn = documento("perdido.txt", "perdido", "75");
		// The upload file is deleted after documento wrote it. The upload must then fail with
		// DAOException and leave no node that a search can find.
		Files.delete(Paths.get(SUBIDA, "PERDIDO.TXT"));
		try {
			alfresco.subir("", "GCN/PERDIDOS", gcn);
			fail();
		} catch (DAOException e) {
			assertEquals(0, alfresco.busqueda("", palabras("perdido")).length);
		}
		try {
			// A base path to a space that does not exist is expected to raise a RemoteException
			// whose message names that space.
			alfresco.subir("/NOHAY", "", documento("perdido.txt", "perdido", "75"));
			fail();
		} catch (java.rmi.RemoteException e) {
			assertTrue(e.getMessage().contains("NOHAY"));
		}
	}

	@Test
	public void actualizarContenidoMetadatosYAspecto() throws Exception {
		GCN gcn = documento("plano.txt", "version 1", "73");
		// The node uuid is stored as the GCN id so that later updates target this node.
		gcn.setId(alfresco.subir("", "GCN/PLANOS", gcn).getUuid());
		// La subida queda con el nombre en mayusculas, como la guardan los servlets
		Files.write(Paths.get(SUBIDA, "PLANO V2.TXT"), "version 2".getBytes(StandardCharsets.UTF_8));
		gcn.setTitulo("Plano corregido");
		// The name is given in lower case while the file on disk is upper case. The update is
		// expected to find the file that way and to delete it afterwards.
		alfresco.actualizar(gcn, "plano v2.txt");
		assertFalse(Files.exists(Paths.get(SUBIDA, "PLANO V2.TXT")));
		GCN leido = alfresco.seleccionarHijos("cm:GCN/cm:PLANOS")[0];
		assertEquals("Plano corregido", leido.getTitulo());
		assertArrayEquals("version 2".getBytes(StandardCharsets.UTF_8), alfresco.getArchivo(leido));
		// Sin el archivo nuevo, el documento se queda como estaba
		try {
			alfresco.actualizar(leido, "falta.txt");
			fail();
		} catch (DAOException e) {
			assertArrayEquals("version 2".getBytes(StandardCharsets.UTF_8), alfresco.getArchivo(leido));
		}

		// actualizarGCN writes the bytes directly. One child remains afterwards, so the content is
		// replaced rather than added as a new node.
		alfresco.actualizarGCN("version 3".getBytes(StandardCharsets.UTF_8), leido);
		assertArrayEquals("version 3".getBytes(StandardCharsets.UTF_8), alfresco.getArchivo(leido));
		assertEquals(1, alfresco.seleccionarHijos("cm:GCN/cm:PLANOS").length);

		// The second argument is null. The check then reads the node through the repository
		// service and expects the versionable aspect among its aspects.
		alfresco.agregarAspecto(leido, null);
		Store store = new Store("workspace", "SpacesStore");
		assertTrue(Arrays.asList(WebServiceFactory.getRepositoryService()
				.get(new Predicate(new Reference[] {new Reference(store, leido.getId(), null)}, store, null))[0].getAspects())
				.contains(Constants.ASPECT_VERSIONABLE));
	}

	@Test
	public void borrarQuitaElNodoYElRenglonDelDocumento() throws Exception {
		BaseDePruebas.cargarPersonal();
		BaseDePruebas.ejecutar("DELETE FROM doc WHERE cveproy = 'ALF'");
		Documento docto = new Documento();
		docto.setClaveProyecto("ALF");
		docto.setInstancia("I1");
		docto.setTabla("OBRAS");
		docto.setCamposLlave(Arrays.asList("OB-1"));
		docto.setNombreArchivo("memoria.txt");
		docto.setTipoDocumento("TXT");
		docto.setCreador(new Empleado("P001"));
		// The consecutive number from the doc row becomes the node's llave. borrar then uses that
		// number and the path set below to find both the node and the row.
		Integer consecutivo = DocumentoDAO.getInstance().insertarDocumentoAlfresco(docto);
		alfresco.subir("", "GCN/OBRAS", documento("memoria.txt", "memoria de calculo", consecutivo.toString()));
		docto.setConsecutivo(consecutivo.toString());
		docto.setAlfrescoPath("/GCN/OBRAS");

		alfresco.borrar(docto);
		assertEquals(0, alfresco.seleccionarHijos("cm:GCN/cm:OBRAS").length);
		assertEquals("0", BaseDePruebas.valor("SELECT count(*) FROM doc WHERE cveproy = 'ALF'"));
	}
}
