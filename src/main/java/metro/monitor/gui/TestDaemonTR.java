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
public class TestDaemonTR extends RemoteProcess {

	private final static Logger logger = Logger.getLogger(TestDaemonTR.class
			.getPackage().getName());

	// Atributos
	private boolean _estaLanzado;

	private String _pid;

	private ServidorRemoto _servidorRemoto;

	// Nombre de demonio en fichero de propiedades
	private String _servidorRemotoProperty;

	public TestDaemonTR(String host, String usuarioLocal, String usuarioRemoto,
			ServidorRemoto servidorRemoto) {
		super(host, usuarioLocal, usuarioRemoto, true);
		_servidorRemoto = servidorRemoto;
		Properties propertiesServidor = _servidorRemoto.get_propertiesServidor();
		// Keys carry the server index as a suffix, for example NOMBRE_DEMONIO2 for index 2.
		_servidorRemotoProperty = propertiesServidor.getProperty("NOMBRE_DEMONIO"
				+ _servidorRemoto.get_indiceServidor());
		String command = propertiesServidor.getProperty("BUSCAR_DEMONIO"
				+ _servidorRemoto.get_indiceServidor());
		//	Cojo el comando del fichero de configuración
		setCommand(command);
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
	 * El comando ha sido ejecutado con éxito y se ha obtenido una salida por la
	 * línea de comando del terminal desde el cual se ha ejecutado el comando.
	 */
	public boolean ejecutar() {
		return super.ejecutar();
	}

	/**
	 * Los comandos para comprobar el estado del demonio en los diferentes
	 * sistemas operativos tienen unas salidas determinadas. La idea del
	 * manager es luego abstraerse de las diferentes formas de obtener la
	 * respuesta y proporcionar simpre la misma salida. Una cadena con el
	 * PID del demonio si está en ejecución y "" si no está en ejecución.
	 */
	public void procesaSalidaComando() {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(), "procesaSalidaComando");

		String unaLinea;
		StringTokenizer commandTokenizer;
		String rutaProceso;

		String salidaComando = getSalidaComando();
		// Inicialización de modo 'Parado' -> por defecto
		_pid = "";
		// Reset on every parse so a previous run's PID never survives.
		_estaLanzado = false;

		// 'procesoMetro' contiene la parte del nombre del proceso tras haberle
		// quitado la parte correspondiente al path.
		StringTokenizer stLineas = new StringTokenizer(salidaComando, "\n");
		while (stLineas.hasMoreTokens()) {
			unaLinea = stLineas.nextToken();
			commandTokenizer = new StringTokenizer(unaLinea);
			// The first field of each line is the process path and the second is its PID. A line
			// made only of separators, such as a lone carriage return, names no process.
			if (!commandTokenizer.hasMoreTokens()) continue;
			rutaProceso = commandTokenizer.nextToken();
			String procesoMetro = rutaProceso
					.substring(rutaProceso.lastIndexOf("/") + 1);
			// If several lines match, the last PID wins.
			if (procesoMetro.equals(_servidorRemotoProperty) && commandTokenizer.hasMoreTokens()) {
				_pid = commandTokenizer.nextToken();
				_estaLanzado = true;
			}
		}
		if (logger.isLoggable(Level.FINE))
			logger.fine("TestDaemonTR.procesaSalidaComando"
					+ " - Esta Lanzado=" + _estaLanzado + ", PID=" + _pid);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "procesaSalidaComando");
	}

}
