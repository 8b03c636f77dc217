package metro.monitor.gui;

import java.util.logging.Logger;

public class ThreadEjecucionTrazas implements Runnable {

	private static final Logger logger = Logger.getLogger(ThreadEjecucionTrazas.class.getPackage().getName());

	// Periodo de la tarea periodica
	private int _periodo = 1000;
	
	// Objeto log de las trazas.
	private ParserLogsTrazas _logTraza = null;
	
  /**
   * Constructor
   */
  public ThreadEjecucionTrazas(ParserLogsTrazas logTrazas, int periodo) {
  	// Overrides the 1000 ms default and is passed unchanged to activaTimer.
  	_periodo = periodo;
    _logTraza = logTrazas;
  }

  /**
   * run de la Tarea Periodica de ThreadEjecucionTraza
   */
  public void run() {
  	// Reset comes first so the periodic reading starts from a fresh parser state.
  	_logTraza.reset();
		_logTraza.activaTimer(_periodo);
  }
}
