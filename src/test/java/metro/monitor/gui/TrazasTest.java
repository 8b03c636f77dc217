/*
 * Tests that trace-log text, read through ParserLogsTrazas, ends up in the execution table model,
 * in the remote server's role and trace list, and in the color of a tab. Traces are built with
 * Datos.traza from a type code, a category code and a message, and then written to a log in a
 * temporary folder. One test checks that a trace cut in half by one periodic read is completed by
 * the next. Another checks that codes missing from the types-and-categories map get fallback
 * names. The last checks that the execution table has five columns when TABLA_EJECUCION_COMPLETA
 * is false.
 */
package metro.monitor.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * El log de trazas de ejecucion hasta la tabla de la pestaña Ejecución, con los nombres de tipo
 * y categoria; el rol que llevan las trazas ROL y el color de la pestaña.
 */
public class TrazasTest {

	/**
	 * JUnit gives each test a fresh temporary directory and deletes it afterwards, so log files
	 * never carry over between tests.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void muestraLasTrazasYGuardaElRol() throws Exception {
		File dir = carpeta.getRoot();
		File trazas = new File(dir, "trazas.log");
		// The log is written fresh (append false) with two traces, and the assertions below show
		// that code "01"/"13" maps to ERROR/SISTEMA while "03"/"10" maps to category ROL with the
		// role as its message.
		Datos.escribe(trazas, Datos.traza("01", "13", "Fallo de prueba") + Datos.traza("03", "10", "MAESTRO"), false);
		Properties ini = Datos.iniEn(dir);
		ApplicationPrincipal aplicacion = Datos.aplicacion(ini);
		PrincipalPanel panel = aplicacion.get_PrincipalPanel();
		ServidorRemoto servidor = new ServidorRemoto(ini, 1, false);
		panel.getAdministracionPanel1().get_servidorPanel1().set_servidor(servidor);
		EjecucionPanel ejecucionPanel = panel.getEjecucionPanel1();
		ejecucionPanel.set_servidor(servidor);

		// A new parser is built over the same file for each read.
		new ParserLogsTrazas(trazas.getAbsolutePath(), dir.getAbsolutePath(),
				aplicacion.get_tiposYCategorias(), false, servidor).activaTimer(0);
		Datos.esperaSwing();

		TrazasTableModel modelo = (TrazasTableModel) Datos.campo(ejecucionPanel, "_modeloTrazas");
		assertEquals(2, modelo.getRowCount());
		assertEquals("ERROR", modelo.getValueAt(0, 2));
		assertEquals("SISTEMA", modelo.getValueAt(0, 3));
		assertEquals("ROL", modelo.getValueAt(1, 3));

		// El rol leido se aplica cuando el servidor pasa a Arrancado.
		assertEquals("INDEFINIDO", servidor.get_rol());
		servidor.setEstadoServidor("Arrancado");
		assertEquals("MAESTRO", servidor.get_rol());
		Datos.esperaSwing();
		// Tab index 3 takes ColorTabMaestro only after the role has become MAESTRO.
		assertEquals(Constantes.ColorTabMaestro, panel.getJTabbedPane1().getForegroundAt(3));

		// The ESCLAVO trace is appended (true), and because the server is already Arrancado, the
		// role and the tab color change with no further state change.
		Datos.escribe(trazas, Datos.traza("03", "10", "ESCLAVO"), true);
		new ParserLogsTrazas(trazas.getAbsolutePath(), dir.getAbsolutePath(),
				aplicacion.get_tiposYCategorias(), false, servidor).activaTimer(0);
		Datos.esperaSwing();
		assertEquals("ESCLAVO", servidor.get_rol());
		assertEquals(Constantes.ColorTabEsclavo, panel.getJTabbedPane1().getForegroundAt(3));
	}

	/**
	 * La lectura periodica deja una traza a medias para la lectura siguiente.
	 */
	@Test
	public void unaTrazaAMediasSeLeeEnLaLecturaSiguiente() throws Exception {
		File dir = carpeta.getRoot();
		Datos.historicos(dir);
		File trazas = new File(dir, "trazas.log");
		String segunda = Datos.traza("01", "13", "Segunda");
		// The second trace is cut after its first 100 characters, so a trace must be longer than
		// 100 characters or substring throws.
		Datos.escribe(trazas, Datos.traza("01", "13", "Primera") + segunda.substring(0, 100), false);
		Properties ini = Datos.iniEn(dir);
		ApplicationPrincipal aplicacion = Datos.aplicacion(ini);
		ServidorRemoto servidor = new ServidorRemoto(ini, 1, true);
		final ParserLogsTrazas parser = new ParserLogsTrazas(trazas.getAbsolutePath(), dir.getAbsolutePath(),
				aplicacion.get_tiposYCategorias(), false, servidor);
		// The timer is started on its own thread so the test thread can keep appending to the file
		// and polling.
		new Thread(new Runnable() {
			public void run() {
				parser.activaTimer(50);
			}
		}).start();

		// The test polls at most 50 times, 100 ms apart (about 5 s), until the first trace
		// arrives, and only then writes the rest of the cut trace.
		for (int i = 0; i < 50 && servidor.get_trazas().size() < 1; i++)
			Thread.sleep(100);
		Datos.escribe(trazas, segunda.substring(100), true);
		for (int i = 0; i < 50 && servidor.get_trazas().size() < 2; i++)
			Thread.sleep(100);
		parser.parar(true);

		assertEquals(2, servidor.get_trazas().size());
		assertEquals("Segunda", ((Trazas) servidor.get_trazas().get(1)).get_mensaje().trim());
	}

	@Test
	public void codigosQueNoEstanEnTiposYCategorias() throws Exception {
		ApplicationPrincipal aplicacion = Datos.aplicacion(Datos.ini());
		byte[] bytes = Datos.traza("99", "98", "Sin nombre").getBytes();
		// The server is null and the paths are dummies because leeTraza is called directly on a
		// byte buffer.
		ParserLogsTrazas parser = new ParserLogsTrazas("trazas.log", ".", aplicacion.get_tiposYCategorias(), false, null);

		// The second argument is the number of bytes to parse, here the whole buffer.
		ArrayList lista = parser.leeTraza(bytes, bytes.length);

		Trazas traza = (Trazas) lista.get(0);
		assertEquals("Tipo desconocido", traza.get_tipo());
		assertEquals("Categoria desconocida", traza.get_categoria());
	}

	@Test
	public void tablaDeEjecucionSinMetodoNiLinea() throws Exception {
		Properties ini = Datos.ini();
		// With this property false, the table keeps five columns and the message sits in the last
		// one, index 4.
		ini.setProperty("TABLA_EJECUCION_COMPLETA", "false");
		EjecucionPanel ejecucionPanel = Datos.aplicacion(ini).get_PrincipalPanel().getEjecucionPanel1();

		ejecucionPanel.set_servidor(new ServidorRemoto(ini, 1, false));

		TablaEjecucion tabla = (TablaEjecucion) Datos.campo(ejecucionPanel, "_tablaTrazas");
		assertEquals(5, tabla.getColumnCount());
		assertEquals("Mensaje", tabla.getColumnName(4));
	}
}
