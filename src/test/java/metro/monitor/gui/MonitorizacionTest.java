/*
 * Starts TCPD and the daemon for server 1 with direct commands, then lets the application create
 * its servers in live mode. It polls until the role label reads MAESTRO and checks state, tab
 * color, the load table, both trace tables and the disk bar. Next it drives the loss and recovery
 * of the network through ServidorRemoto, closing each modal dialog with Datos.cierraDialogo and
 * checking the panel's label and button. @After stops the created servers and kills the stub
 * processes.
 */
package metro.monitor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

/**
 * Monitorizacion en vivo (Aceptar al arrancar) de la maquina de pruebas, y la perdida y
 * recuperacion de la red.
 */
public class MonitorizacionTest {

	private ServidorRemoto _servidor;

	@After
	public void paraTodo() throws Exception {
		// _servidor is still null if the test failed before creating the servers.
		if (_servidor != null)
			_servidor.detenerServidor();
		ServidorRemoto servidor2 = ApplicationPrincipal.GetInstance().get_servidorRemoto2();
		// Server 2 is stopped only when is_real reports it as real.
		if (servidor2 != null && servidor2.is_real())
			servidor2.detenerServidor();
		Datos.paraProcesos();
	}

	@Test
	public void monitorizaElServidorYLaRed() throws Exception {
		Datos.paraProcesos();
		ApplicationPrincipal aplicacion = Datos.aplicacion(Datos.ini());
		// A separate ServidorRemoto is used only to launch the remote processes before the
		// application builds its own.
		ServidorRemoto comandos = new ServidorRemoto(aplicacion.get_ficheroIni(), 1, false);
		String host = comandos.get_host(), local = comandos.get_usuarioLocal(), remoto = comandos.get_usuarioRemoto();
		assertTrue(new LaunchTCPD(host, local, remoto, comandos).ejecutar());
		assertTrue(new LaunchDaemonTR(host, local, remoto, comandos).ejecutar());

		aplicacion.creaServidorRemotos(true);
		_servidor = aplicacion.get_servidorRemoto1();
		PrincipalPanel panel = aplicacion.get_PrincipalPanel();
		ServidorPanel servidorPanel = panel.getAdministracionPanel1().get_servidorPanel1();
		JLabel rol = (JLabel) Datos.campo(servidorPanel, "_ROLLabel");
		// Waits up to 60 × 500 ms = 30 s, draining the Swing queue each round so the label
		// reflects queued updates.
		for (int i = 0; i < 60 && !"MAESTRO".equals(rol.getText()); i++) {
			Thread.sleep(500);
			Datos.esperaSwing();
		}

		assertEquals("MAESTRO", rol.getText());
		assertEquals("Arrancado", servidorPanel.get_estadoTextfield().getText());
		// Tab 3 takes the master color once the role is MAESTRO.
		assertEquals(Constantes.ColorTabMaestro, panel.getJTabbedPane1().getForegroundAt(3));
		TableModel carga = ((JTable) Datos.campo(panel.getCargaPanel1(), "_tabla")).getModel();
		// All four phase rows must be marked as loaded.
		for (int fila = 0; fila < 4; fila++)
			assertEquals(Boolean.TRUE, carga.getValueAt(fila, 1));
		TableModel trazas = (TableModel) Datos.campo(panel.getEjecucionPanel1(), "_modeloTrazas");
		assertEquals("ROL", trazas.getValueAt(trazas.getRowCount() - 1, 3));
		assertTrue(((TableModel) Datos.campo(panel.getEjecucionPanel1(), "_modeloTrazasDemonio")).getRowCount() > 0);
		assertTrue(((JProgressBar) Datos.campo(servidorPanel, "_ocupacionDiscoProgressBar")).getValue() > 0);

		// Lo que hace RutinaPingServidor cuando el eco deja de responder y cuando vuelve a hacerlo.
		_servidor.setNetworkState(false);
		// cierraDialogo finds the shown dialog among the open windows, disposes it and returns its
		// message.
		assertTrue(Datos.cierraDialogo().startsWith("Se ha perdido la conexi\u00f3n"));
		Datos.esperaSwing();
		JLabel etiqueta = (JLabel) Datos.campo(panel, "_etiquetaServidor1");
		assertEquals("Desconectado", etiqueta.getText());
		assertFalse(((JButton) Datos.campo(servidorPanel, "_lanzarDemonioButton")).isEnabled());

		// The true argument takes the recovery path, which shows its own dialog.
		_servidor.estaEnProcesoRecuperacionRed(true);
		assertTrue(Datos.cierraDialogo().startsWith("Se ha recuperado la conexi\u00f3n"));
		// El panel se activa en el hilo que mostro el dialogo, al cerrarse este.
		for (int i = 0; i < 20 && !"Conectado".equals(etiqueta.getText()); i++) {
			Thread.sleep(100);
			Datos.esperaSwing();
		}
		// Once recovered, the label reads Conectado and the launch-daemon button is enabled again.
		assertEquals("Conectado", etiqueta.getText());
		assertTrue(((JButton) Datos.campo(servidorPanel, "_lanzarDemonioButton")).isEnabled());
	}
}
