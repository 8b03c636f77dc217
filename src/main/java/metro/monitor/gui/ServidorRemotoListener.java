/*
 * Callback contract for objects that follow one remote server's role, daemon and server states,
 * disk occupation and network reachability.
 */
package metro.monitor.gui;

public interface ServidorRemotoListener {
	
	public void notifyRolUpdate(String rol, String fecha, String hora);
	public void notifyServerStateUpdate(String serverState);
	public void notifyDaemonStateUpdate(String daemonState);
	public void notifyDiskOccupation(int occupation);
	// Nuevo estado para la red
	public void notifyNetworkState(boolean network);

}
