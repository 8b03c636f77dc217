/*
 * Callbacks that deliver batches of new trace entries, or a clear signal, separately for run and
 * daemon traces.
 */
package metro.monitor.gui;

import java.util.ArrayList;

public interface TrazasListener {
	
	public void notifyNewRunTraces (ArrayList listaTrazas);
	
	public void notifyClearRunTraces ();
	
	public void notifyNewDaemonTraces (ArrayList listaTrazas);
	
	public void notifyClearDaemonTraces ();
}
