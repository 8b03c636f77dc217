package metro.monitor.gui;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Esta clase tiene por objetivo ejecutar un determinado comando tarea remota
 * en el ServidorRemoto
 * 
 */
public class TestServidorTR extends RemoteProcess {

	private final static Logger logger = Logger.getLogger(TestServidorTR.class
			.getPackage().getName());

	// Atributos
	private boolean _estaLanzado;

	private String _pid;

	private ServidorRemoto _servidorRemoto;

	private String _servidorRemotoProperty;

	public TestServidorTR(String host, String usuarioLocal,
			String usuarioRemoto, ServidorRemoto servidorRemoto) {
		super(host, usuarioLocal, usuarioRemoto, true);
		_servidorRemoto = servidorRemoto;
		Properties propertiesServidor = servidorRemoto.get_propertiesServidor();
		_servidorRemotoProperty = propertiesServidor.getProperty("NOMBRE_SERVIDOR"
				+ _servidorRemoto.get_indiceServidor());
		String command = propertiesServidor.getProperty("BUSCAR_SERVIDOR"
				+ _servidorRemoto.get_indiceServidor());

		//Seteo el comando del fichero de propiedades
		this.setCommand(command);
	}

	public String getPid() {
		return _pid;
	}

	public boolean estaLanzado() {
		return _estaLanzado;
	}

	public String getServidorRemotoProperty() {
		return _servidorRemotoProperty;
	}

	/**
	 * En este caso, el comando que se ejecute, el ps, me deber
	 * devolver un String que contenga el nodo del demonio, y el proceso
	 * remoto lanzado por el metro.
	 */
	public boolean ejecutar() {
		return super.ejecutar();
	}

	/**
	 * Los comandos para comprobar el estado del servidor en los diferentes
	 * sistemas operativos tienen unas salidas determinadas. La idea del
	 * manager es luego abstraerse de las diferentes formas de obtener la
	 * respuesta y proporcionar simpre la misma salida. EN UN String de salida
	 * con el PID del servidor si está en ejecución y "" si no está en
	 * ejecución.
	 */
	public void procesaSalidaComando() {
		if (logger.isLoggable(Level.FINE))
			logger.fine("TestservidorTR.procesaSalidaComando");

		// Inicialización de modo 'Parado' -> por defecto
		_pid = "";
		// Defaults to stopped, so any output without a match reports "Parado".
		_estaLanzado = false;

		String unaLinea;

		// La información del ps que nos interesa es la que va después del
		// parametro -ilsn
		String salidaComando = getSalidaComando();
		StringTokenizer stLineas = new StringTokenizer(salidaComando, "\n");
		while (stLineas.hasMoreTokens()) {
			unaLinea = stLineas.nextToken();

			// Only the text from the last "-ilsn" onward is searched, so the name must appear
			// after that flag.
			int intIlsn = unaLinea.lastIndexOf("-ilsn");
			if (intIlsn >= 0) {
				StringTokenizer commandTokenizer = new StringTokenizer(
						unaLinea.substring(intIlsn), " ");
				while (commandTokenizer.hasMoreTokens()) {
					String token = commandTokenizer.nextToken();
					// Case-insensitive, unlike TestDaemonTR's exact match.
					if (token.equalsIgnoreCase(_servidorRemotoProperty)) {
						// El PID es el primer campo de la línea completa
						_pid = unaLinea.trim().substring(
								0,
								unaLinea.trim().indexOf(" "));
						_estaLanzado = true;
						// Stops at the first match in this line, but later lines are still scanned
						// and can overwrite the PID.
						break;
					}
				}
			}
		}
		if (logger.isLoggable(Level.FINE))
			logger.fine("TestservidorTR.procesaSalidaComando"
					+ " - _estaLanzado=" + _estaLanzado + ", PID=" + _pid);
	}

}
