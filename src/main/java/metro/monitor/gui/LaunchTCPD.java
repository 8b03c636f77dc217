/*
 * Builds a remote process whose command is read from the server's properties, then runs it via the
 * parent.
 */
package metro.monitor.gui;

public class LaunchTCPD extends RemoteProcess {

	private ServidorRemoto _servidorRemoto;
	private String _servidorRemotoProperty;
	
	public LaunchTCPD(String host, String usuarioLocal, String 
			usuarioRemoto, ServidorRemoto servidorRemoto) {
		super(host, usuarioLocal, usuarioRemoto, false);
		_servidorRemoto = servidorRemoto;
		// The key joins LANZAR_TCPD and the server index: index 2 reads LANZAR_TCPD2.
		_servidorRemotoProperty = servidorRemoto.get_propertiesServidor().getProperty(
			"LANZAR_TCPD" + servidorRemoto.get_indiceServidor());
		setCommand(_servidorRemotoProperty);
	}
	
	public String getServidorRemotoProperty() {
		return _servidorRemotoProperty;
	}
	
	/**
	 * Delegates straight to the parent and returns its result.
	 */
	public boolean ejecutar() {
		return super.ejecutar();
	}
} // END class LaunchTCPD
