package metro.monitor.gui;

import java.util.logging.Logger;

public class ThreadEjecucionTrazasDemonio implements Runnable {

	private static final Logger logger = Logger.getLogger(ThreadEjecucionTrazasDemonio.class.getPackage().getName());

	// Periodo de la tarea periodica
	private int _periodo = 1000;
	
	// Objeto log de las trazas del demonio
	private ParserLogsTrazas _logTrazaDemonio = null;
	
  /**
   * Constructor
   */
  public ThreadEjecucionTrazasDemonio(ParserLogsTrazas logTrazas, int periodo) {
  	// Overrides the 1000 ms default; this runnable uses the same parser type as the run traces.
  	_periodo = periodo;
  	_logTrazaDemonio = logTrazas;
  }

  /**
   * run de la Tarea Periodica de ThreadEjecucionTrazasDemonio
   */
  public void run() {
  	// Reset is done before the timer is started, so the timer begins from a fresh parser state.
  	_logTrazaDemonio.reset();
		_logTrazaDemonio.activaTimer(_periodo);
  }
}
