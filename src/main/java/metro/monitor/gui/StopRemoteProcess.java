package metro.monitor.gui;

/**
 * Esta clase ejecuta la rutina que para un proceso remoto mediante un kill
 * de su PID.
 * 
 */
public class StopRemoteProcess extends RemoteProcess {

	// Referencia al servidor remoto asociado
	private ServidorRemoto _servidorRemoto;

	public StopRemoteProcess(String host, String usuarioLocal,
			String usuarioRemoto, ServidorRemoto servidorRemoto) {
		super(host, usuarioLocal, usuarioRemoto, true);
		_servidorRemoto = servidorRemoto;
		_command = "kill ";
	}

	/**
	 * Appends to the command rather than replacing it, so a second call on the same instance
	 * builds "kill pid1pid2". Use one instance per kill.
	 */
	public boolean ejecutar(String pid) {
		_command += pid;
		return super.ejecutar();
	}

}
