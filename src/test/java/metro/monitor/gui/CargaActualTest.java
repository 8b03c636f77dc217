/*
 * Feeds a temporary current-load log to ParserLogCargaActual in several passes and checks what
 * reaches the Carga tab's model and the server panel's load fields. Setup writes historicos with
 * four phases and two current-load records, wires one ServidorRemoto to both panels, parses once
 * and waits for Swing. Each test then appends to or rewrites the file, parses again and waits
 * before asserting.
 */
package metro.monitor.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * El log de carga actual leido por partes hasta las filas de la pestaña Carga y los campos de
 * carga del panel del servidor.
 */
public class CargaActualTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private File _cargaActual;
	private ServidorRemoto _servidor;
	private ServidorPanel _servidorPanel;
	private CargaActualTableModel _modelo;
	private ParserLogCargaActual _parser;

	@Before
	public void preparaServidor() throws Exception {
		File dir = carpeta.getRoot();
		Datos.historicos(dir);
		_cargaActual = new File(dir, "cargaactual.log");
		// Phase 1 at 07:00:00 with 100 records and phase 2 at 07:00:04 with 200; false overwrites
		// the file.
		Datos.escribe(_cargaActual, Datos.carga("20261212", "070000", 1, 100, 3000)
				+ Datos.carga("20261212", "070004", 2, 200, 4000), false);

		Properties ini = Datos.iniEn(dir);
		PrincipalPanel panel = Datos.aplicacion(ini).get_PrincipalPanel();
		// Index 1 makes the server use the "...1" properties that iniEn pointed at the temporary
		// folder.
		_servidor = new ServidorRemoto(ini, 1, true);
		_servidorPanel = panel.getAdministracionPanel1().get_servidorPanel1();
		// Both panels are registered before the first leeTrazas, so they receive the parsed
		// records.
		_servidorPanel.set_servidor(_servidor);
		panel.getCargaPanel1().set_servidor(_servidor);
		// The model is read from the private _tabla field by reflection.
		_modelo = (CargaActualTableModel) ((JTable) Datos.campo(panel.getCargaPanel1(), "_tabla")).getModel();
		_parser = new ParserLogCargaActual(_cargaActual.getAbsolutePath(), dir.getAbsolutePath(), _servidor);
		_parser.leeTrazas();
		// esperaSwing returns only after the tasks the panels queued with invokeLater have run.
		Datos.esperaSwing();
	}

	private String texto(String campo) throws Exception {
		return ((JTextField) Datos.campo(_servidorPanel, campo)).getText();
	}

	@Test
	public void llenaLasFilasYLosCamposDeLaCarga() throws Exception {
		assertEquals("Cargando", _servidorPanel.get_estadoTextfield().getText());
		// Row 1 is phase 2: column 1 is Cargado, column 2 the record count as written with six
		// digits, and column 4 the hour.
		assertEquals(Boolean.TRUE, _modelo.getValueAt(1, 1));
		assertEquals("000200", _modelo.getValueAt(1, 2));
		assertEquals("070004", _modelo.getValueAt(1, 4));
		assertEquals(Boolean.FALSE, _modelo.getValueAt(2, 1));
		assertEquals("12/12/2026", texto("_fechaDeCargaTextField"));
		assertEquals("07:00:00", texto("_horaInicioTextfield"));
		// With two of the four phases loaded, the load time is still empty.
		assertEquals("", texto("_tiempoCargaTextfield"));

		Datos.escribe(_cargaActual, Datos.carga("20261212", "070009", 3, 300, 5000)
				+ Datos.carga("20261212", "070012", 4, 400, 3000), true);
		_parser.leeTrazas();
		Datos.esperaSwing();

		assertEquals(Boolean.TRUE, _modelo.getValueAt(3, 1));
		assertEquals("07:00:12", texto("_horaFinTextfield"));
		// Fifteen seconds is the sum of the four phase times, 3000 + 4000 + 5000 + 3000 = 15000
		// ms, while the end hour is that of the last record.
		assertEquals("00:00:15", texto("_tiempoCargaTextfield"));
	}

	/**
	 * Sin el arreglo, la primera pasada muestra un dialogo modal que bloquea la prueba.
	 */
	@Test(timeout = 20000)
	public void unRegistroAMediasSeLeeEnLaPasadaSiguiente() throws Exception {
		String registro = Datos.carga("20261212", "070009", 3, 300, 5000);
		// The first 20 characters end right after the phase field, so the first pass sees an
		// incomplete record; the second pass appends the rest.
		Datos.escribe(_cargaActual, registro.substring(0, 20), true);
		_parser.leeTrazas();
		Datos.escribe(_cargaActual, registro.substring(20), true);
		_parser.leeTrazas();
		Datos.esperaSwing();

		// Three records means the split record was read once it was complete, and not dropped or
		// counted twice.
		assertEquals(3, _servidor.get_datosCargaActual().size());
		assertEquals("000300", _modelo.getValueAt(2, 2));
	}

	@Test
	public void unFicheroMasCortoReiniciaLaCarga() throws Exception {
		// Overwriting leaves the file shorter than what was already read.
		Datos.escribe(_cargaActual, Datos.carga("20261212", "080000", 1, 100, 3000), false);
		_parser.leeTrazas();
		Datos.esperaSwing();

		// After this pass the list is empty, so the new phase 1 record is not loaded in the same
		// pass that resets the load.
		assertEquals(0, _servidor.get_datosCargaActual().size());
		assertEquals(Boolean.FALSE, _modelo.getValueAt(0, 1));
		assertEquals("Parado", _servidorPanel.get_estadoTextfield().getText());
		assertEquals("", texto("_horaInicioTextfield"));
	}
}
