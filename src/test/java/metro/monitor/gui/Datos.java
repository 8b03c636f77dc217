package metro.monitor.gui;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Ayudas de las pruebas: la configuracion de la aplicacion, los registros de los logs, la espera
 * del hilo de Swing y el cierre de los dialogos.
 */
class Datos {

	static {
		// RemoteProcess cierra System.in tras cada comando; surefire recibe sus ordenes por la
		// entrada estandar original.
		System.setIn(new ByteArrayInputStream(new byte[0]));
	}

	static Properties ini() throws IOException {
		Properties ini = new Properties();
		// The path is relative, so this reads the file from the working directory.
		FileInputStream fichero = new FileInputStream("monitor.ini");
		ini.load(fichero);
		fichero.close();
		return ini;
	}

	/**
	 * monitor.ini con los ficheros del servidor 1 en el directorio indicado.
	 */
	static Properties iniEn(File dir) throws IOException {
		Properties ini = ini();
		String ruta = dir.getAbsolutePath() + File.separator;
		ini.setProperty("UNIDAD_TRAZAS1", dir.getAbsolutePath());
		ini.setProperty("SERVER_INI1", ruta + "servidor.ini");
		ini.setProperty("LOG_HISTORICOS1", ruta + "historicos.log");
		ini.setProperty("LOG_CARGA_ACTUAL1", ruta + "cargaactual.log");
		ini.setProperty("LOG_TRAZAS_ACTUAL1", ruta + "trazas.log");
		ini.setProperty("LOG_DAEMON1", ruta + "demonio.log");
		return ini;
	}

	static ApplicationPrincipal aplicacion(Properties ini) {
		// This is the same instance in every test; setFicheroINI replaces its configuration.
		ApplicationPrincipal aplicacion = ApplicationPrincipal.GetInstance();
		aplicacion.setFicheroINI(ini);
		return aplicacion;
	}

	static String carga(String fecha, String hora, int fase, int registros, int tiempo) {
		// carga("20261212", "070004", 2, 200, 4000) gives "|20261212|070004|02|000200|0004000|".
		return String.format("|%s|%s|%02d|%06d|%07d|\n", fecha, hora, fase, registros, tiempo);
	}

	/**
	 * Un historico de un bloque con las 4 fases de fasescarga.dat.
	 */
	static void historicos(File dir) throws IOException {
		StringBuffer historicos = new StringBuffer();
		for (int fase = 1; fase <= 4; fase++)
			historicos.append(carga("20261201", "063000", fase, 100, 1000));
		escribe(new File(dir, "historicos.log"), historicos.toString(), false);
	}

	static String traza(String tipo, String categoria, String mensaje) {
		// The method is padded to 30, the line is right-aligned to 4, and the message is padded to
		// 200.
		return String.format("|20261212|070000|%s|%s|%-30s|%4s|%-200s|\n", tipo, categoria, "prueba", "1", mensaje);
	}

	static void escribe(File fichero, String texto, boolean anadir) throws IOException {
		FileWriter escritor = new FileWriter(fichero, anadir);
		escritor.write(texto);
		escritor.close();
	}

	static void esperaSwing() throws Exception {
		// Returns once every event queued before it has run. This must not be called on the Swing
		// thread, where invokeAndWait throws.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static Object campo(Object objeto, String nombre) throws Exception {
		// getDeclaredField finds only fields declared by the object's own class, not inherited
		// ones.
		Field campo = objeto.getClass().getDeclaredField(nombre);
		campo.setAccessible(true);
		return campo.get(objeto);
	}

	/**
	 * Espera a que se muestre un dialogo, lo cierra y devuelve su mensaje.
	 */
	static String cierraDialogo() throws Exception {
		// Waits up to 200 × 100 ms = 20 s, then returns null.
		for (int i = 0; i < 200; i++) {
			Window[] ventanas = Window.getWindows();
			for (int j = 0; j < ventanas.length; j++) {
				if (ventanas[j] instanceof JDialog && ventanas[j].isShowing()) {
					// Assumes the dialog is a JOptionPane's; any other dialog throws
					// ClassCastException.
					JOptionPane panel = (JOptionPane) ((JDialog) ventanas[j]).getContentPane().getComponent(0);
					ventanas[j].dispose();
					return panel.getMessage().toString();
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Para los sustitutos que las pruebas lanzan en la maquina de pruebas (stubs/) y espera a que
	 * el sistema los recoja, pues hasta entonces siguen en la lista de procesos.
	 */
	static void paraProcesos() throws Exception {
		String[] nombres = {"demoniotr1", "demoniotr2", "tcpdtr", "servidortr"};
		for (int i = 0; i < nombres.length; i++) {
			new ProcessBuilder("pkill", "-x", nombres[i]).start().waitFor();
			// pgrep exits 0 while a process with the exact name exists. Waits up to 50 × 100 ms =
			// 5 s per name.
			for (int j = 0; j < 50 && new ProcessBuilder("pgrep", "-x", nombres[i]).start().waitFor() == 0; j++)
				Thread.sleep(100);
		}
	}
}
