package metro.monitor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Properties;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * Arranque: la configuracion con los ficheros de datos que se distribuyen, y la ventana con los
 * titulos de los servidores; un servidor con HOSTn vacio queda desactivado.
 */
public class ArranqueTest {

	@Test
	public void leeLaConfiguracionYTitulaLasPestanas() throws Exception {
		Properties ini = Datos.ini();
		// An empty HOSTn disables that server, which is why the offline button of server 2 is
		// expected to be disabled below.
		ini.setProperty("HOST2", "");
		ApplicationPrincipal aplicacion = Datos.aplicacion(ini);

		assertEquals("ROL", aplicacion.get_tiposYCategorias().getProperty("10"));
		assertEquals(4, aplicacion.get_fasesCarga().size());
		assertEquals(2000, aplicacion.get_tiempoRefresco());

		// With false no live monitoring starts, so server 1 is shown OFF-LINE.
		aplicacion.creaServidorRemotos(false);
		Datos.esperaSwing();

		PrincipalPanel panel = aplicacion.get_PrincipalPanel();
		// Tabs 1 and 3 are the Carga and Ejecución tabs of server 1.
		assertEquals("Carga localhost", panel.getJTabbedPane1().getTitleAt(1));
		assertEquals("Ejecuci\u00f3n localhost", panel.getJTabbedPane1().getTitleAt(3));
		assertEquals("OFF-LINE", ((JLabel) Datos.campo(panel, "_etiquetaServidor1")).getText());
		assertFalse(panel.get_servidor2OpenOfflineButton().isEnabled());
	}
}
