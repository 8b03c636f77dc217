package metro.monitor.gui;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Esta clase ejecuta periódicamente la rutina que actualiza el estado del
 * servidor. Primero ejecuta el test al demonio (TestDaemonTR) y, si el demonio
 * está lanzado, comprueba si el proceso servidor está en ejecución
 * (TestServidorTR).
 * 
 */
public class RutinaTestEstado implements Runnable {

	private final static Logger logger = Logger.getLogger(RutinaTestEstado.class
			.getPackage().getName());

	protected ServidorRemoto _servidorRemoto;

	public RutinaTestEstado(ServidorRemoto servidorRemoto) {
		_servidorRemoto = servidorRemoto;
	}

	/**
	 * Runs forever, with no stop flag, sleeping the refresh time read once at start-up.
	 */
	public void run() {
		int indiceServidor = 0;
		int tiempoRefresco = ApplicationPrincipal.GetInstance().get_tiempoRefresco();
		String host = _servidorRemoto.get_host();
		String usuarioRemoto = _servidorRemoto.get_usuarioRemoto();
		String usuarioLocal = _servidorRemoto.get_usuarioLocal();
		indiceServidor = _servidorRemoto.get_indiceServidor();
		TestDaemonTR testDaemon = new TestDaemonTR(host, usuarioLocal,
				usuarioRemoto, _servidorRemoto);

		TestServidorTR testServidor = new TestServidorTR(host, usuarioLocal,
				usuarioRemoto, _servidorRemoto);

		boolean exito;
		int cargaActual, cargaHistorica;
		// Realizar el test para averiguar si el servidor está o no en ejecución.
		while (true) {

			// Ejecutar el comando para detectar si el demonio de metro está lanzado.
			exito = testDaemon.ejecutar();
			// Both the call's own result and the parsed state must be true; either failing marks
			// daemon and server as stopped.
			if (testDaemon.estaLanzado() && exito) {

				// El demonio de metro se ejecuta en esta máquina.
				_servidorRemoto.setEstadoDemonio("Arrancado");
				// Deseamos tener el panel de detalle en estado "Ignorar" hasta que se
				// pinche en "Cargar último fichero de datos recibidos"?
				if (!_servidorRemoto.ignorarEstadoHastaNuevaCarga()) {

					// Ejecutar el comando que averigua si el servidor está o no
					// en ejecución.
					exito = testServidor.ejecutar();

					if (exito && testServidor.estaLanzado()) {
						cargaActual = _servidorRemoto.get_datosCargaActual().size();
						cargaHistorica = _servidorRemoto.get_datosHistoricos().size();

						// DAR LA INFORMACIÓN DE ARRANCADO O EN CARGA
						if (cargaActual < cargaHistorica) {
							// La carga actual aún no está completa.
							if (logger.isLoggable(Level.FINE))
								logger.fine("RutinaTestEstado.run - 2, servidor="
										+ indiceServidor);
							_servidorRemoto
									.setEstadoServidor("Cargando");
						} else {
							// La carga anterior y la actual son iguales.
							// Con lo cual se da el estado de arrancado.
							if (cargaActual == cargaHistorica) {
								if (logger.isLoggable(Level.FINE))
									logger.fine("RutinaTestEstado.run - 3, servidor="
											+ indiceServidor);
								_servidorRemoto
										.setEstadoServidor("Arrancado");
							}
						}
					} else {
						if (logger.isLoggable(Level.FINE))
							logger.fine("RutinaTestEstado.run - 4, servidor="
									+ indiceServidor);
						_servidorRemoto
								.setEstadoServidor("Parado");
					}

				} else {
					if (logger.isLoggable(Level.FINE))
						logger.fine("RutinaTestEstado.run - 5, servidor="
								+ indiceServidor);
				}
			} else {
				if (logger.isLoggable(Level.FINE))
					logger.fine("RutinaTestEstado.run - 6, servidor="
							+ indiceServidor);
				_servidorRemoto.setEstadoDemonio("Parado");
				_servidorRemoto
						.setEstadoServidor("Parado");
			}

			try {
				Thread.sleep(tiempoRefresco);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}
}
