/*
 * Presses the server panel's command buttons on the Swing thread against the test machine and
 * reads back the text each command adds to the output area. Setup kills stub processes, binds
 * server 1 to the panel, activates it and clears the area. The main test launches TCPD and the
 * daemon and finds the server PID. It stops the server and waits until the daemon starts one with
 * a new PID, then stops the daemon and waits until no server PID is reported.
 */
package metro.monitor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Los botones de comandos remotos del panel de un servidor, contra la maquina de pruebas.
 */
public class ServidorPanelTest {

	private ServidorPanel _panel;

	@Before
	public void preparaPanel() throws Exception {
		Datos.paraProcesos();
		ApplicationPrincipal aplicacion = Datos.aplicacion(Datos.ini());
		_panel = aplicacion.get_PrincipalPanel().getAdministracionPanel1().get_servidorPanel1();
		_panel.set_servidor(new ServidorRemoto(aplicacion.get_ficheroIni(), 1, false));
		_panel.activarServidor(1);
		pulsa("_borrarTextArea");
	}

	@After
	public void paraProcesos() throws Exception {
		Datos.paraProcesos();
	}

	/**
	 * Pulsa el boton y devuelve lo que el comando escribe en el area de salida. Un comando remoto
	 * corre fuera del hilo de Swing: mientras dura, el hilo de Swing muestra el boton deshabilitado.
	 */
	private String pulsa(String boton) throws Exception {
		final JButton jButton = (JButton) Datos.campo(_panel, boton);
		// The length before the click marks where this command's output starts.
		final int inicio = _panel.get_comandoTextArea().getText().length();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				jButton.doClick();
			}
		});
		Datos.esperaSwing();
		if (!"_borrarTextArea".equals(boton)) {
			boolean deshabilitado = false;
			// Waits up to 400 × 10 ms = 4 s until the button has been seen disabled and then
			// enabled again, which marks the end of the command. The clear button runs no remote
			// command, so it is skipped.
			for (int i = 0; i < 400 && !(deshabilitado && jButton.isEnabled()); i++) {
				deshabilitado |= !jButton.isEnabled();
				Thread.sleep(10);
				Datos.esperaSwing();
			}
			assertTrue(deshabilitado && jButton.isEnabled());
		}
		String texto = _panel.get_comandoTextArea().getText();
		// Math.min covers an area that became shorter than before the click, such as after a
		// clear.
		return texto.substring(Math.min(inicio, texto.length()));
	}

	private String pidServidor() throws Exception {
		String salida = pulsa("_comprobarServidorButton");
		// Extracts the digits after "con PID: "; for example, "... con PID: 4321" gives "4321",
		// and output without that text gives "".
		return salida.contains("con PID: ") ? salida.replaceAll("(?s).*con PID: ([0-9]+).*", "$1") : "";
	}

	@Test
	public void lanzaReiniciaYParaElServidor() throws Exception {
		assertTrue(pulsa("_lanzarTcpdButton").contains("TCPD lanzado correctamente"));
		assertTrue(pulsa("_lanzarDemonioButton").contains("El demonio lanzará automáticamente el servidor TR"));
		assertTrue(pulsa("_comprobarDemonioButton").contains("demoniotr1 está arrancado, con PID: "));
		String pid = pidServidor();
		assertTrue(pid.matches("[0-9]+"));

		assertTrue(pulsa("_pararServidorButton").contains("Se ha parado el proceso con PID = " + pid));
		String nuevoPid = "";
		// The daemon restarts the stopped server, so the loop polls until a PID appears that
		// differs from the old one.
		for (int i = 0; i < 20 && ("".equals(nuevoPid) || pid.equals(nuevoPid)); i++) {
			Thread.sleep(250);
			nuevoPid = pidServidor();
		}
		assertTrue(nuevoPid.matches("[0-9]+") && !pid.equals(nuevoPid));

		assertTrue(pulsa("_pararDemonioButton").contains("Se ha parado el proceso con PID = "));
		// With the daemon stopped, no server should come back, so the loop waits until no PID is
		// reported.
		for (int i = 0; i < 20 && !"".equals(nuevoPid); i++) {
			Thread.sleep(250);
			nuevoPid = pidServidor();
		}
		assertEquals("", nuevoPid);

		pulsa("_borrarTextArea");
		assertEquals("", _panel.get_comandoTextArea().getText());
	}
}
