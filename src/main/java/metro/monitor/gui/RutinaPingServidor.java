package metro.monitor.gui;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Polls the remote host's echo service every TiempoEspera ms and reports to the ServidorRemoto
 * only when the connected state changes, not on every ping.
 */
public class RutinaPingServidor implements Runnable {

	private final static Logger logger = Logger.getLogger(RutinaPingServidor.class
			.getPackage().getName());

	// Tiempo de espera entre sucesivos ping, en ms
	private static final int TiempoEspera = 500;

	// Timeout de espera por respuesta del ServidorRemoto
	private static final int TimeoutSocket = 2000;

	/**
	 * Port 7 is the standard TCP echo service, so the remote host must run it or every ping counts
	 * as disconnected.
	 */
	private static final int Puerto = 7;

	private static final String Mensaje = "Hola";

	ServidorRemoto _servidorRemoto = null;

	String _hostName = null;

	boolean _parar = false;

	// Estado de la conexión
	// True => Conectado
	// False => Desconectado
	boolean _estabaConectado = true;

	public RutinaPingServidor(ServidorRemoto servidorRemoto) {
		_servidorRemoto = servidorRemoto;
		_hostName = servidorRemoto.get_host();
	}

	public void run() {
		boolean estaConectado = false;

		while (!_parar) {
			estaConectado = isAlive();

			if (logger.isLoggable(Level.FINE))
				logger.fine("RutinaPingServidor.run - estaConectado="
						+ estaConectado);

			// Si ha habido un cambio en el estado de la conexión...
			if (estaConectado != _estabaConectado) {
				if (logger.isLoggable(Level.FINE))
					logger
							.fine("RutinaPingServidor.run - Ping: Estado Anterior = "
									+ _estabaConectado
									+ " - EstadoNuevo = "
									+ estaConectado);
				// Only the recovery goes through estaEnProcesoRecuperacionRed; only the loss goes
				// through setNetworkState(false).
				if (estaConectado && !_estabaConectado) {
					_estabaConectado = estaConectado;
					// La red se ha recuperado: se avisa al 'ServidorRemoto'
					_servidorRemoto.estaEnProcesoRecuperacionRed(true);
				} else if (!estaConectado && _estabaConectado) {
					_estabaConectado = estaConectado;
					_servidorRemoto.setNetworkState(estaConectado);
				}
			}
			try {
				Thread.sleep(TiempoEspera);
			} catch (InterruptedException ie) {
				// The interrupt is swallowed, so the loop goes on until _parar is set.
				ie.printStackTrace();
			}
		}
	}

	public boolean isAlive() {
		boolean isAlive = false;
		Socket echoSocket = null;
		DataOutputStream os = null;
		BufferedReader is = null;
		try {
			// The connect itself has no timeout; TimeoutSocket only bounds the readLine below.
			echoSocket = new Socket(_hostName, Puerto);
			// Establece tiempo máximo de monitorización (si el socket es BLOCKING)
			echoSocket.setSoTimeout(TimeoutSocket);
			os = new DataOutputStream(echoSocket.getOutputStream());
			is = new BufferedReader(new InputStreamReader(echoSocket
					.getInputStream()));
		} catch (UnknownHostException e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.severe("Don't know about host:" + _hostName);
			isAlive = false;
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.severe("Couldn't get I/O for the connection to:"
						+ _hostName);
			isAlive = false;
		}

		// Any failure above leaves a stream null, so this block is skipped and the result stays
		// false.
		if (echoSocket != null && os != null && is != null) {
			try {
				// Envio mensaje a SOCKET ECHO
				os.writeBytes(Mensaje);
				// Byte 10 is a newline, which readLine needs to end the echoed line.
				os.writeByte(10);
				// Leo respuesta de SOCKET
				String responseLine = is.readLine();
				// Alive only if the exact text comes back; a reply timeout throws and counts as
				// dead.
				isAlive = Mensaje.equals(responseLine);
				os.close();
				is.close();
				echoSocket.close();
			} catch (IOException e) {
				if (logger.isLoggable(Level.SEVERE))
					logger.severe("I/O failed on the connection to: "
							+ _hostName);
				isAlive = false;
				// Un eco que no responde a tiempo también deja cerrada la conexión
				try {
					echoSocket.close();
				} catch (IOException ex) {
				}
			}

		}
		return isAlive;
	}
}
