package metro.monitor.gui;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TestTCPD extends RemoteProcess {

	private static final Logger logger = Logger.getLogger(TestTCPD.class.getPackage().getName());

	// nombre por el que se busca el servidor remoto
	private String _servidorRemotoProperty;
	
	// Salida PID e indica si el RemoteProcess esta lanzado o no
	private String _pid;
	private boolean _estaLanzado;

	// Servidor remoto
	private ServidorRemoto _servidorRemoto = null;
	
	/**
	 * @param host
	 * @param usuarioLocal
	 * @param usuarioRemoto
	 * @param servidorRemoto
	 */
	public TestTCPD(String host, String usuarioLocal, String usuarioRemoto, ServidorRemoto servidorRemoto) {
		// Passes true to the superclass; the command is set below once the server's
		// properties are read.
		super(host, usuarioLocal, usuarioRemoto, true);
		_servidorRemoto = servidorRemoto;

		Properties properties = servidorRemoto.get_propertiesServidor();
	    
	    // Both property keys carry the server index as a suffix, so each remote server looks up
	    // its own process name and search command.
	    _servidorRemotoProperty = properties.getProperty ("NOMBRE_TCPD"
	    									+ servidorRemoto.get_indiceServidor());
	    
	    setCommand (properties.getProperty ("BUSCAR_TCPD" + servidorRemoto.get_indiceServidor()));
	}

	// gets & sets

	/**
	 * @return Devuelve _pid.
	 */
	public String getPid() {
		return _pid;
	}
	
	/**
	 * @return Devuelve _estaLanzado.
	 */
	public boolean estaLanzado() {
		return _estaLanzado;
	}

	/**
	 * @return Devuelve _servidorRemotoProperty.
	 */
	public String getServidorRemotoProperty() {
		return _servidorRemotoProperty;
	}

	/**
	 * @return boolean
	 */
	public boolean ejecutar() {
		return super.ejecutar();
	}

	/**
	 * Busca en la salida del comando el proceso del servidor remoto y obtiene su PID
	 */
	public void procesaSalidaComando() {
		if (logger.isLoggable(Level.FINE)) {
			logger.fine ("COMANDO REMOTO: TestTCPD");
			logger.fine ("EsperaSalida = " + esperaSalida() + " --> SalidaComando:" + this.getSalidaComando());
		}
		
		String stringSalidaComando = this.getSalidaComando();	
		
		StringTokenizer stLineas = new StringTokenizer (stringSalidaComando, "\n");
		
		// Reset before parsing so a run that does not find the process reports not launched with
		// an empty PID.
		_pid = "";
		_estaLanzado = false;

		String siguienteLinea;
		StringTokenizer stPalabras;
		while (stLineas.hasMoreTokens()) {
			siguienteLinea= stLineas.nextToken();
			stPalabras = new StringTokenizer (siguienteLinea);
			// A line made only of separators, such as a lone carriage return, names no process.
			if (!stPalabras.hasMoreTokens()) continue;
			String tokenComando = stPalabras.nextToken(); 
			// Keeps only the part after the last slash, so "/usr/bin/tcpd" is compared as "tcpd".
			String tokenComandoPorNombre = tokenComando.substring(tokenComando.lastIndexOf("/") + 1);
			// Si se encuentra el proceso lo dejo almacenado en el pid y esta lanzado
			if (tokenComandoPorNombre.equals(_servidorRemotoProperty) && stPalabras.hasMoreTokens()) {
				// The word after the process name is taken as the PID; if several lines match, the
				// last one wins. A line with no word after the name does not count.
				_pid = stPalabras.nextToken();
				_estaLanzado = true;
			}
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.fine ("Esta Lanzado = " + _estaLanzado + " --> PID: " + _pid);
		}
	}

}
