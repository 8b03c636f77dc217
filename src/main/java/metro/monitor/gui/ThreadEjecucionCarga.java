package metro.monitor.gui;

import java.util.logging.Logger;

public class ThreadEjecucionCarga implements Runnable {

	private static final Logger logger = Logger.getLogger(ThreadEjecucionCarga.class.getPackage().getName());

	// Periodo de la tarea periodica
	private int _periodo = 1000;
	
	// Objeto log de la Carga.
	private ParserLogCargaActual _logCargaActual = null;
	
  /**
   * Constructor
   */
  public ThreadEjecucionCarga(ParserLogCargaActual logCargaActual, int periodo) {
  	// Overrides the 1000 ms default; the value is passed as is to activaTimer.
  	_periodo = periodo;
    _logCargaActual = logCargaActual;
  }

  /**
   * run de la Tarea Periodica de ThreadEjecucionCarga
   */
  public void run() {
		// Reset runs before the timer starts so the timer begins from a fresh parser state.
		_logCargaActual.reset();
		_logCargaActual.activaTimer(_periodo);
  }
}
