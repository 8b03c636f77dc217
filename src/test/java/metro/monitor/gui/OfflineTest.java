/*
 * Writes a saved-run directory containing historicos, a four-phase current load, one run trace,
 * one daemon trace and a server ini. It then calls updateDatos for server 1 of an application
 * created without live monitoring and checks every tab fed from that directory. Expected values:
 * the last phase is loaded, trace category "11" shows as CARGA, there is one daemon row, the ini
 * line appears, the label reads OFF-LINE, and the load time is 00:00:08.
 */
package metro.monitor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Analisis de ejecuciones anteriores: un directorio con logs guardados y el ini del servidor,
 * elegido para el servidor 1, llena sus pestañas.
 */
public class OfflineTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void cargaUnDirectorioGuardado() throws Exception {
		File dir = carpeta.getRoot();
		StringBuffer historicos = new StringBuffer();
		StringBuffer carga = new StringBuffer();
		for (int fase = 1; fase <= 4; fase++) {
			historicos.append(Datos.carga("20261201", "063000", fase, 100, 1000));
			// All four phases take 2000 ms each, so the load time adds up to 8000 ms, shown as
			// 00:00:08.
			carga.append(Datos.carga("20261211", "070000", fase, 100, 2000));
		}
		Datos.escribe(new File(dir, "historicos.log"), historicos.toString(), false);
		Datos.escribe(new File(dir, "cargaactual.log"), carga.toString(), false);
		Datos.escribe(new File(dir, "trazas.log"), Datos.traza("03", "11", "Carga terminada"), false);
		Datos.escribe(new File(dir, "demonio.log"), Datos.traza("03", "13", "Servidor arrancado"), false);
		// rellenaServidorArea shows this property as "PUERTO = 5000".
		Datos.escribe(new File(dir, "servidor.ini"), "PUERTO=5000\n", false);
		ApplicationPrincipal aplicacion = Datos.aplicacion(Datos.ini());
		// With false, as in the startup test, the server labels read OFF-LINE.
		aplicacion.creaServidorRemotos(false);

		aplicacion.get_servidorRemoto1().updateDatos(dir.getAbsolutePath());
		// updateDatos queues its updates, so the assertions wait for the Swing queue first.
		Datos.esperaSwing();

		PrincipalPanel panel = aplicacion.get_PrincipalPanel();
		JTable carga1 = (JTable) Datos.campo(panel.getCargaPanel1(), "_tabla");
		assertEquals(Boolean.TRUE, carga1.getModel().getValueAt(3, 1));
		EjecucionPanel ejecucion1 = panel.getEjecucionPanel1();
		assertEquals("CARGA", ((TrazasTableModel) Datos.campo(ejecucion1, "_modeloTrazas")).getValueAt(0, 3));
		assertEquals(1, ((TrazasTableModel) Datos.campo(ejecucion1, "_modeloTrazasDemonio")).getRowCount());
		assertTrue(((JTextArea) Datos.campo(ejecucion1, "_servidorArea")).getText().contains("PUERTO = 5000"));
		assertEquals("OFF-LINE", ((JLabel) Datos.campo(panel, "_etiquetaServidor1")).getText());
		assertEquals("00:00:08", ((javax.swing.JTextField) Datos.campo(
				panel.getAdministracionPanel1().get_servidorPanel1(), "_tiempoCargaTextfield")).getText());
	}
}
