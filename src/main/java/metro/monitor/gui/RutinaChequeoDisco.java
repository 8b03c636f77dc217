package metro.monitor.gui;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Background loop that polls the remote disk usage and pushes it to its ServidorRemoto.
 */
public class RutinaChequeoDisco implements Runnable {

	private static final Logger logger = Logger
	.getLogger(RutinaChequeoDisco.class.getPackage().getName());

	private int _tiempoRefresco;
	private TestDisk _testDisk;
	private ServidorRemoto _servidorRemoto;
	private volatile boolean _parar = false;

	public RutinaChequeoDisco(ServidorRemoto servidorRemoto,
			int tiempoRefresco) {
		_servidorRemoto = servidorRemoto;
		_tiempoRefresco = tiempoRefresco;

		String hostRemoto = servidorRemoto.get_host();
		String remoteUser = servidorRemoto.get_usuarioRemoto();
		String localuser = servidorRemoto.get_usuarioLocal();
		_testDisk = new TestDisk(hostRemoto, localuser, remoteUser, servidorRemoto);

		if(logger.isLoggable(Level.FINE)) logger.fine("RutinaChequeoDisco.RutinaChequeoDisco - " +
				"hostRemoto=" + hostRemoto + ", remoteUser=" + remoteUser +
				", localuser=" + localuser );
	}


	/**
	 * Mientras no se pida parar:
	 * Realiza cada _tiempoRefresco milisegundos una comprobación de la ocupación del disco
	 * del servidor remoto y actualiza este valor en el correspondiente servidor
	 */
	public void run() {
		int ocupacionDeDisco = 0;
		// _parar is volatile, so a stop request is seen at the next pass, after a command and a
		// sleep of up to _tiempoRefresco ms.
		while(!_parar) {
			// A failed check leaves the server's last percentage unchanged.
			if(_testDisk.ejecutar()) {
				ocupacionDeDisco = _testDisk.ocupacionDisco();
				_servidorRemoto.setPorcentajeOcupacionDisco(ocupacionDeDisco);
			}
			try {
				// An interrupt is printed and the loop carries on, so only parar(true) ends run.
				Thread.sleep(_tiempoRefresco);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public synchronized void parar(boolean parar) {
		this._parar = parar;
	}

}
