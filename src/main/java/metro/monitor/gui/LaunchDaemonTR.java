/*
 * Builds a remote process whose command comes from the server's properties and runs it through the
 * inherited ejecutar.
 */
package metro.monitor.gui;

public class LaunchDaemonTR extends RemoteProcess {

	private ServidorRemoto _servidorRemoto;
	private String _servidorRemotoProperty;
	
	public LaunchDaemonTR(String host, String usuarioLocal, String 
			usuarioRemoto, ServidorRemoto servidorRemoto) {
		super(host, usuarioLocal, usuarioRemoto, false);
		_servidorRemoto = servidorRemoto;
		// The key is LANZAR_DEMONIO followed by the server index, so index 1 reads
		// LANZAR_DEMONIO1.
		_servidorRemotoProperty = servidorRemoto.get_propertiesServidor().getProperty(
			"LANZAR_DEMONIO" + servidorRemoto.get_indiceServidor());
		setCommand(_servidorRemotoProperty);
	}
	
	public String getServidorRemotoProperty() {
		return _servidorRemotoProperty;
	}
	
	/**
	 * Returns whatever the parent's run reports.
	 */
	public boolean ejecutar() {
		return super.ejecutar();
	}
} // END class LaunchDaemonTR
