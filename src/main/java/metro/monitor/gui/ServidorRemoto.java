/*
 * Tracks the live state of one monitored remote server, chosen by an index into the application
 * properties, and spreads every change to listeners. In real mode the constructor reads the
 * historic log, builds parsers for the run-trace, daemon-trace and current-load logs plus a
 * disk-check routine, and then probes the remote daemon and server. Those parsers and routines
 * call back into the anyade*, setRol, setEstado* and setPorcentajeOcupacionDisco methods, which
 * store the data and fan it out through three listener lists. Most state and notify methods
 * synchronize on this instance. A network loss reported through setNetworkState(false) stops the
 * parsers and resets the state, and estaEnProcesoRecuperacionRed(true) runs the whole startup
 * again.
 */
package metro.monitor.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ServidorRemoto {

	private static final Logger logger = Logger.getLogger(ServidorRemoto.class.getPackage().getName());

    private String _host, _usuarioRemoto, _usuarioLocal, _ficheroServerIni;
	/**
	 * _tiempoMedioTotalCarga comes from the historic parser; _tiempoTotalUltimaCarga is the sum of
	 * the current load's times, and stays 0 until the load has as many records as the historic
	 * list.
	 */
	private int _indiceServidor, _tiempoMedioTotalCarga, _tiempoTotalUltimaCarga;
	/**
	 * _networkState starts true, so only a report of false, or a later return to true, counts as a
	 * change in setNetworkState.
	 */
	private boolean _networkState = true, _estaEnProcesoRecuperacionRed = false;
	/**
	 * Three separate audiences: server-state listeners, current-load listeners and trace
	 * listeners, each with its own notify loop.
	 */
	private ArrayList _listeners = new ArrayList(), _listenersCargaActual = new ArrayList(), _listenersTrazas = new ArrayList();
	/**
	 * _datosHistoricos is also the yardstick for a finished load: anyadeTrazasCarga compares its
	 * size with the load list.
	 */
	private ArrayList _datosCargaActual, _datosHistoricos, _trazas = new ArrayList(), _trazasDemonio = new ArrayList();
	private String _dirTrazas, _rol = "INDEFINIDO";
	/**
	 * State strings are always compared case-insensitively against "Parado", "Cargando" and
	 * "Arrancado"; the last role read from the traces is kept apart so it can be reapplied once
	 * the server becomes "Arrancado".
	 */
	private String _estadoServidor = "Parado", _estadoDemonio = "Parado", _ultimoRolLeidoDelFicheroTrazas = "INDEFINIDO";
	private String _fechaCambioRol = "", _ultimaFechaCambioRol = "", _horaCambioRol = "", _ultimaHoraCambioRol = "";
	/**
	 * Starts true and is set back to true whenever the server state changes to "Parado"; _real
	 * decides whether parsers and the disk routine exist at all.
	 */
	private boolean _ignorarEstadoHastaNuevaCarga = true, _real;
	private int _ocupacionDisco = 0;
	private String _ficheroLogHistoricos, _ficheroLogCarga, _ficheroLogTrazas, _ficheroLogDemonio;
	private Properties _fasesCarga, _ficheroTipos, _propertiesApplication, _propertiesServer;

	private ParserLogCargaActual _parserCargaActual;
	private ParserLogsTrazas _parserTrazas, _parserTrazasDemonio;
	private RutinaChequeoDisco _rutinaChequeoDisco;
	private ParserLogHistoricos _parserLogHistoricos;


	/**
	 * Every key is suffixed with the server index; for index 1 the host comes from "HOST1" and the
	 * historic log from "LOG_HISTORICOS1". When es_real is false, no parser or disk routine is
	 * created, and those fields stay null.
	 */
	public ServidorRemoto(Properties appProps, int indiceServidor, boolean es_real){
		_datosCargaActual = new ArrayList();

		_propertiesApplication = appProps;
		_indiceServidor = indiceServidor;
		_real = es_real;

		_host = _propertiesApplication.getProperty("HOST" + indiceServidor);
		_usuarioRemoto = _propertiesApplication.getProperty("USUARIO_REMOTO" + indiceServidor);
		_usuarioLocal = System.getProperty("user.name");

		_ficheroServerIni = _propertiesApplication.getProperty("SERVER_INI" + _indiceServidor);

		//obtener la url donde se encuentran los ficheros de log del servidor
		_ficheroLogHistoricos = _propertiesApplication.getProperty("LOG_HISTORICOS" + _indiceServidor);
		_ficheroLogCarga = _propertiesApplication.getProperty("LOG_CARGA_ACTUAL" + _indiceServidor);
		_ficheroLogTrazas = _propertiesApplication.getProperty("LOG_TRAZAS_ACTUAL" + _indiceServidor);
		_ficheroLogDemonio = _propertiesApplication.getProperty("LOG_DAEMON" + _indiceServidor);
		_dirTrazas = _propertiesApplication.getProperty("UNIDAD_TRAZAS" + _indiceServidor);

		// The load-phase and type tables belong to the application singleton and are shared by
		// every server instance.
		ApplicationPrincipal appPrin = ApplicationPrincipal.GetInstance();
		_fasesCarga = appPrin.get_fasesCarga();
		_ficheroTipos = appPrin.get_tiposYCategorias();
		_datosHistoricos = new ArrayList();

		if (_real){

			// Historics are read before any load parser exists, so _datosHistoricos already has
			// its size when load batches begin to arrive and are checked for completeness.
			_parserLogHistoricos = new ParserLogHistoricos(_ficheroLogHistoricos, _fasesCarga);
			lanzaLecturaHistoricos();

			Properties tiposCat = appPrin.get_tiposYCategorias();

			_parserTrazas = new ParserLogsTrazas(_ficheroLogTrazas, _dirTrazas, tiposCat, false, this);
			_parserTrazasDemonio = new ParserLogsTrazas(_ficheroLogDemonio, _dirTrazas, tiposCat, true, this);

			_parserCargaActual = new ParserLogCargaActual(_ficheroLogCarga, _dirTrazas, this);

			String sTiempo = _propertiesApplication.getProperty("TIEMPO_COMPROBACION_DISCO");
			// The disk-check period must be an integer; a missing or non-numeric value makes
			// Integer.valueOf throw NumberFormatException and ends construction.
			int iTiempo = Integer.valueOf(sTiempo).intValue();
			_rutinaChequeoDisco = new RutinaChequeoDisco(this, iTiempo);

			// The probe sets the initial daemon and server states, so listeners added later get
			// those values in their first notification.
			compruebaEstadoReal();

		}else{
			if(logger.isLoggable(Level.FINEST))
				logger.finest("Inicialización ServidorRemoto historico " + indiceServidor);
		}
	}

	/**
	 * Reads the historic file on the calling thread, then refills the existing list rather than
	 * replacing it, so references handed out by get_datosHistoricos stay current. The refill locks
	 * the list itself, not this instance.
	 */
	protected void lanzaLecturaHistoricos(){
		_parserLogHistoricos.leeFichero();

		synchronized(_datosHistoricos){
			_datosHistoricos.clear();
			_datosHistoricos.addAll(_parserLogHistoricos.get_datosFinales());
		}

		_tiempoMedioTotalCarga = _parserLogHistoricos.getTiempoMedioCargaTotal();
	}

	/*--------------------------------------------------------------------------------------*/
	// Getters
	/*--------------------------------------------------------------------------------------*/

	public String get_host(){
		return _host;
	}

	public String get_usuarioRemoto(){
		return _usuarioRemoto;
	}

	public String get_usuarioLocal(){
		return _usuarioLocal;
	}

	public String get_rol(){
		return _rol;
	}

	public int get_tiempoMedioTotalCarga() {
		return _tiempoMedioTotalCarga;
	}

	public int get_tiempoTotalUltimaCarga() {
		return _tiempoTotalUltimaCarga;
	}

	public int get_indiceServidor(){
		return _indiceServidor;
	}

	public String get_ficheroServerIni(){
		return _ficheroServerIni;
	}

	/**
	 * Returns the application-wide properties; the properties read from the server's own file come
	 * from get_propServerIni.
	 */
	public Properties get_propertiesServidor(){
		return _propertiesApplication;
	}

	public Properties get_propServerIni(){
		return _propertiesServer;
	}

	/**
	 * These four getters return the live lists, not copies; the lock covers only the return, so a
	 * caller that iterates has to allow for concurrent appends and clears.
	 */
	public synchronized ArrayList get_datosCargaActual(){
		return _datosCargaActual;
	}

	public synchronized ArrayList get_datosHistoricos(){
		return _datosHistoricos;
	}

	public synchronized ArrayList get_trazas(){
		return _trazas;
	}

	public synchronized ArrayList get_trazasDemonio(){
		return _trazasDemonio;
	}

	/*--------------------------------------------------------------------------------------*/
	// Setters
	/*--------------------------------------------------------------------------------------*/

	public void set_rol(String rol){
		// Sets the role directly, without the state rules of setRol and without telling listeners.
		_rol = rol;
	}

	public void set_tiempoTotalUltimaCarga(int tiempoTotalUltimaCarga) {
		_tiempoTotalUltimaCarga = tiempoTotalUltimaCarga;
	}

	/*--------------------------------------------------------------------------------------*/
	// Arranque
	/*--------------------------------------------------------------------------------------*/

	private String cambiaDirectorio(String rutaOriginal){
		String dirActual = _dirTrazas;
		// Keeps only the file name after the last platform separator, including that separator,
		// and prefixes it with the new trace directory. For example, "/old/a.log" with directory
		// "/t" gives "/t/a.log".
		rutaOriginal = rutaOriginal.substring(rutaOriginal.lastIndexOf(File.separator));
		String rutaNueva = dirActual + rutaOriginal;
		return rutaNueva;
	}

	/**
	 * Moves every file this server reads into a new trace directory, keeping each file name. The
	 * lists are emptied first, so listeners see a clear before any data from the new files
	 * arrives. A server file that cannot be read only shows an error dialog, and the method goes
	 * on with the old properties object in place. New parser objects replace the old ones, and
	 * each gets activaTimer(0).
	 */
	public void updateDatos(String dirTrazas){
		_dirTrazas = dirTrazas;

		borraTrazasCargaActual();
		borraTrazasDemonio();
		borraTrazasEjecucion();

		_ficheroServerIni = cambiaDirectorio(_ficheroServerIni);
		try{
			set_ficheroServerIni(_ficheroServerIni);
		}catch(IOException ioe){
			JOptionPane.showMessageDialog(null,
					"No se encuentra el fichero de propiedades: " + _ficheroServerIni + "\nCompruebe que la unidad de red esta conectada correctamente y reinicia la aplicación.",
					"Configuración de la aplicación",
					JOptionPane.ERROR_MESSAGE);
		}

        // Only indices 1 and 2 have an execution panel to refresh with the new server file; any
        // other index is just logged.
        if (_indiceServidor == 1){
            ApplicationPrincipal.GetInstance().get_PrincipalPanel().getEjecucionPanel1().rellenaServidorArea();
        }else if (_indiceServidor == 2){
            ApplicationPrincipal.GetInstance().get_PrincipalPanel().getEjecucionPanel2().rellenaServidorArea();
        }else{
			if(logger.isLoggable(Level.FINEST))
				logger.finest(" Indice Servidor no definido. ");
        }

		_ficheroLogHistoricos = cambiaDirectorio(_ficheroLogHistoricos);
		_ficheroLogCarga = cambiaDirectorio(_ficheroLogCarga);
		_ficheroLogTrazas = cambiaDirectorio(_ficheroLogTrazas);
		_ficheroLogDemonio = cambiaDirectorio(_ficheroLogDemonio);

		// The historic parser is rebuilt on the new path and read at once, so the completeness
		// check in anyadeTrazasCarga uses the new historic count.
		_parserLogHistoricos = new ParserLogHistoricos(_ficheroLogHistoricos, _fasesCarga);
		lanzaLecturaHistoricos();

		_parserTrazas = new ParserLogsTrazas(_ficheroLogTrazas, _dirTrazas, _ficheroTipos, false, this);
		_parserTrazas.activaTimer(0);
		_parserTrazasDemonio = new ParserLogsTrazas(_ficheroLogDemonio, _dirTrazas, _ficheroTipos, true, this);
		_parserTrazasDemonio.activaTimer(0);

		_parserCargaActual = new ParserLogCargaActual(_ficheroLogCarga, _dirTrazas, this);
		_parserCargaActual.activaTimer(0);
	}


	/**
	 * Starts one thread per parser, all with the application's refresh period; the load thread
	 * runs one priority step above the caller. The same parser objects are reused, so the parsers
	 * must already exist (real mode).
	 */
	public void lanzaThreadCargaYEjecucion(){
		if(logger.isLoggable(Level.FINEST))
			logger.finest("ServidorRemoto.lanzaThreadCargaYEjecucion()");
		
		int tRefresco = ApplicationPrincipal.GetInstance().get_tiempoRefresco();

		ThreadEjecucionCarga tec = new ThreadEjecucionCarga(_parserCargaActual, tRefresco);
		Thread tecAux = new Thread(tec);
		tecAux.setPriority(Thread.currentThread().getPriority() + 1);
		tecAux.start();

		ThreadEjecucionTrazas tet = new ThreadEjecucionTrazas(_parserTrazas, tRefresco);
		Thread tetAux = new Thread(tet);
		tetAux.start();

		ThreadEjecucionTrazasDemonio ted = new ThreadEjecucionTrazasDemonio(_parserTrazasDemonio, tRefresco);
		Thread tedAux = new Thread(ted);
		tedAux.start();



		// The same disk routine object is restarted, so parar(false) undoes the parar(true) that
		// detenerServidor applies before it runs on a fresh thread.
		_rutinaChequeoDisco.parar(false);
		Thread hiloDisco = new Thread(_rutinaChequeoDisco);
		hiloDisco.start();
	}


	/**
	 * Each call creates and starts a new ping routine on its own thread; nothing here keeps a
	 * reference, so two calls start two routines.
	 */
	public void lanzaThreadPing(){
		RutinaPingServidor rps = new RutinaPingServidor(this);
		Thread tRPS = new Thread(rps);
		tRPS.start();
	}

	/**
	 * Runs both remote tests one after the other on the calling thread. Results can only raise
	 * states: a running daemon becomes "Arrancado" and a running server becomes "Cargando", while
	 * a negative result leaves the current state untouched. Through setEstadoServidor, "Cargando"
	 * also resets the role to INDEFINIDO.
	 */
	public void compruebaEstadoReal(){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "compruebaEstadoReal");

		String host = get_host();
		String usuarioLocal = get_usuarioLocal();
		String usuarioRemoto = get_usuarioRemoto();

		TestDaemonTR tdtr = new TestDaemonTR(host, usuarioLocal, usuarioRemoto, this);
		TestServidorTR tstr = new TestServidorTR(host, usuarioLocal, usuarioRemoto, this);

		tdtr.ejecutar();
		tstr.ejecutar();

		boolean demonioLanzado = tdtr.estaLanzado(), servidorLanzado = tstr.estaLanzado();

		if (logger.isLoggable(Level.FINE))
			logger.fine("Desde ServidorRemoto.compruebaEstadoReal - demonioLanzado=" + demonioLanzado + " servidorLanzado=" + servidorLanzado);

		if (demonioLanzado){
			setEstadoDemonio("Arrancado");
		}
		if (servidorLanzado){
			setEstadoServidor("Cargando");
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "compruebaEstadoReal");
	}

	/*--------------------------------------------------------------------------------------*/
	// Propiedades
	/*--------------------------------------------------------------------------------------*/

	public synchronized void estaEnProcesoRecuperacionRed(boolean valor){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "estaEnProcesoRecuperacionRed", Boolean.valueOf(valor));

		_estaEnProcesoRecuperacionRed = valor;

		if (valor){
			if(logger.isLoggable(Level.FINE))
				logger.fine(" :::::::::: ServidorRemoto ha recuperado la red --> rearrancamos");

			reArrancarServidor();
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "estaEnProcesoRecuperacionRed");
	}

	public synchronized boolean estaEnProcesoRecuperacionRed(){
		return _estaEnProcesoRecuperacionRed;
	}

	/**
	 * Kept apart from the visible role so that setEstadoServidor("Arrancado") can reapply the role
	 * the traces last announced.
	 */
	public synchronized void setUltimoRolLeidoFicheroTrazas(String newRol, String fecha, String hora){
		_ultimoRolLeidoDelFicheroTrazas = newRol;
		_ultimaFechaCambioRol = fecha;
		_ultimaHoraCambioRol = hora;
	}

	public synchronized boolean ignorarEstadoHastaNuevaCarga(){
		return _ignorarEstadoHastaNuevaCarga;
	}

	public boolean is_real(){
		return _real;
	}

	/*--------------------------------------------------------------------------------------*/
	// Métodos de cambios de estado en el servidor
	/*--------------------------------------------------------------------------------------*/

	public void set_ficheroServerIni(String ficheroServerIni) throws IOException{
		_ficheroServerIni = ficheroServerIni;
		// A fresh Properties object is built each time, so keys that were removed from the file do
		// not survive a reload. A missing file throws IOException out of load. The try closes the
		// file.
		_propertiesServer = new Properties();
		try (FileInputStream fichero = new FileInputStream(_ficheroServerIni)) {
			_propertiesServer.load(fichero);
		}
	}

	/**
	 * Goes in when the role differs, or when the date or the time equals the stored one; after a
	 * reset both are "", so a call with empty date and time always goes in. A real role is
	 * accepted only while the server is "Arrancado", and INDEFINIDO only while it is not. For
	 * example, a trace role "MASTER" while "Cargando" is rejected and the role stays INDEFINIDO.
	 * Listeners are notified whenever the outer test passes, even on rejection, and then get the
	 * unchanged role.
	 */
	public synchronized void setRol(String newRol, String fecha, String hora){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setRol", newRol);
		
		if (!_rol.equalsIgnoreCase(newRol) || _fechaCambioRol.equalsIgnoreCase(fecha) || _horaCambioRol.equalsIgnoreCase(hora)){
			//compruebo que el estado del servidor sea "Arrancado" para poder actualizar el rol
			String estadoAct = _estadoServidor;
			if (estadoAct.equalsIgnoreCase("Arrancado") && !newRol.equalsIgnoreCase("INDEFINIDO")){

				_rol = newRol;
				_fechaCambioRol = fecha;
				_horaCambioRol = hora;

				if (logger.isLoggable(Level.FINE))
					logger.fine("ServidorRemoto con indice: " + _indiceServidor + " ha llamado a setRol con valor= " + newRol +
				" ====> Lo actualizamos porque está " + estadoAct);
			}else if (!estadoAct.equalsIgnoreCase("Arrancado") && newRol.equalsIgnoreCase("INDEFINIDO")){
				_rol = newRol;
				_fechaCambioRol = fecha;
				_horaCambioRol = hora;

				if (logger.isLoggable(Level.FINE))
					logger.fine("ServidorRemoto con indice: " + _indiceServidor + " ha llamado a setRol con valor= " + newRol +
				" ====> Lo actualizamos porque está" + estadoAct);
			}else{
				if (logger.isLoggable(Level.FINE))
					logger.fine("ServidorRemoto con indice: " + _indiceServidor + " ha llamado a setRol con valor= " + newRol +
							" ====> NO Lo actualizamos porque NO está ARRANCADO, será de una ejecución antigua");
			}

			notifyRol();
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setRol");
	}

	/**
	 * In non-real mode the state forced is always "Parado" and the flag is not stored. In real
	 * mode the flag is stored before delegating, and a change to "Parado" sets it back to true.
	 */
	public synchronized void setEstadoServidor(String estado, boolean ignorarHastaNuevaCarga){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setEstadoServidor", new Object[]{estado, Boolean.valueOf(ignorarHastaNuevaCarga)});

		if (is_real()){
			_ignorarEstadoHastaNuevaCarga = ignorarHastaNuevaCarga;
			if (logger.isLoggable(Level.FINE))
				logger.fine("ServidorRemoto con indice: " + _indiceServidor +
						"::setEstadoServidor - " + estado + " estado antiguo: " + _estadoServidor +
						"Lo ignoramos = " + _ignorarEstadoHastaNuevaCarga);
			setEstadoServidor(estado);
			
		}else{
			setEstadoServidor("Parado");
		}
		
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setEstadoServidor");
		
	}

	/**
	 * The field is updated before setRol runs because setRol reads _estadoServidor to decide
	 * whether to accept the role; repeating the current state does nothing and notifies no one.
	 */
	public synchronized void setEstadoServidor(String estado){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setEstadoServidor", estado);

		//solo cambio el estado si es diferente al actual
		if (!_estadoServidor.equalsIgnoreCase(estado)){

			if (logger.isLoggable(Level.FINE))
				logger.fine("ServidorRemoto con indice: " + _indiceServidor +
						"::setEstadoServidor - " + estado + " estado antiguo: " + _estadoServidor);

			_estadoServidor = estado;

			// Leaving the running state clears the role; on reaching "Arrancado" the last role
			// read from the traces is reapplied, which setRol now accepts unless it is INDEFINIDO.
			if (_estadoServidor.equalsIgnoreCase("Parado") || _estadoServidor.equalsIgnoreCase("Cargando")){
				setRol("INDEFINIDO", "", "");
			}else if(_estadoServidor.equalsIgnoreCase("Arrancado")){
				setRol(_ultimoRolLeidoDelFicheroTrazas, _ultimaFechaCambioRol, _ultimaHoraCambioRol);

			}
			if(_estadoServidor.equalsIgnoreCase("Parado"))
				_ignorarEstadoHastaNuevaCarga = true;

			// Role listeners have already been told inside setRol, so they hear the role before
			// the new server state.
			notifyServerState();
			
		}if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setEstadoServidor");
	}

	/**
	 * A repeated state, even one that differs only in letter case, is dropped without
	 * notification.
	 */
	public synchronized void setEstadoDemonio(String estado){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setEstadoDemonio", estado);
		
		//solo cambio el estado si es diferente al actual
		if (!_estadoDemonio.equalsIgnoreCase(estado)){

			if (logger.isLoggable(Level.FINE))
				logger.fine("ServidorRemoto::setEstadoDemonio - " + estado + " estado antiguo: " + _estadoDemonio);

			_estadoDemonio = estado;
			notifyDaemonState();
			
		}

		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setEstadoDemonio", estado);
	}

	/**
	 * Same change-only rule; detenerServidor uses it to reset the occupancy to 0.
	 */
	public synchronized void setPorcentajeOcupacionDisco(int porcentaje){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setPorcentajeOcupacionDisco", Integer.valueOf(porcentaje));

		//solo actualiza si el porcentaje es diferente al anterior
		if (_ocupacionDisco != porcentaje) {
			_ocupacionDisco = porcentaje;
			notifyDiskOccupation();
		}

		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setPorcentajeOcupacionDisco", Integer.valueOf(porcentaje));

	}

	/**
	 * On a return to true, all four state notifications are sent again so views refresh to the
	 * values held now. On false, the server is stopped, which also resets states and disk
	 * occupancy.
	 */
	public synchronized void setNetworkState(boolean valor){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "setNetworkState", Boolean.valueOf(valor));

		// Si hay diferencia actualizo el estado
		if (_networkState != valor){
			_networkState = valor;
			notifyNetworkState();

			if (valor){// todo ha ido bien
				//los estado del Demonio, Servidor, Rol y porcentaje
				//indicarán su estado actual
				notifyDaemonState();
				notifyServerState();
				notifyRol();
				notifyDiskOccupation();
			}else{
				detenerServidor();
			}
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "setNetworkState");
		
	}

	/*--------------------------------------------------------------------------------------*/
	// Pemite detener el servidor remoto de forma manual cuando la red esta fallando
	/*--------------------------------------------------------------------------------------*/

	public void detenerServidor(){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "detenerServidor");
		logger.severe("ServidorRemoto.detenerServidor()");

		//1- paramos el parser de carga actual
		if(logger.isLoggable(Level.FINEST))
			logger.finest(" 1.- paramos el parser de carga actual");
		_parserCargaActual.parar(true);

		//2- paramos el parser de Trazas
		if(logger.isLoggable(Level.FINEST))
			logger.finest(" 2.- paramos el parser de trazas");
		_parserTrazas.parar(true);

		//3- paramos el parser de Trazas del demonio
		if(logger.isLoggable(Level.FINEST))
			logger.finest(" 3.- paramos el parser de trazas del demonio");
		_parserTrazasDemonio.parar(true);

		//actualizamos el estado de los vistas de informe de estado
		setEstadoDemonio("Parado");
		setEstadoServidor("Parado");
		setRol("INDEFINIDO", "", "");
		setPorcentajeOcupacionDisco(0);
		// The disk routine is stopped after the occupancy is reset to 0.
		_rutinaChequeoDisco.parar(true);
		
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "detenerServidor");
	}

	/**
	 * Reuses the existing parser and disk routine objects, unlike updateDatos, which builds new
	 * parsers. Trace lists are cleared and historics reread before the probe and the thread
	 * launch, so restarted parsers fill empty lists and the load check compares against fresh
	 * historic counts. A failing server-file reload is only logged.
	 */
	public void reArrancarServidor(){
		if(logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "reArrancarServidor");
		
		borraTrazasEjecucion();
		borraTrazasDemonio();
		borraTrazasCargaActual();
		lanzaLecturaHistoricos();

		try{
			set_ficheroServerIni(get_ficheroServerIni());
		}catch(IOException ex){
			if(logger.isLoggable(Level.SEVERE))
				logger.severe("ServidorRemoto.reArrancarServidor - Excepción: " + ex);
		}

		compruebaEstadoReal();

		lanzaThreadCargaYEjecucion();
		
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "reArrancarServidor");
	}

	/*--------------------------------------------------------------------------------------*/
	// Metodos para la carga de los datos del servidor
	/*--------------------------------------------------------------------------------------*/

	public synchronized void borraTrazasCargaActual(){
		_datosCargaActual.clear();
		set_tiempoTotalUltimaCarga(0);
		notifyClearLoadTraces();
	}

	/**
	 * An empty batch returns before anything is stored or notified. When the accumulated count
	 * equals the historic count, the times are summed; for example, with 3 historic records and
	 * batches of 2 and then 1 holding "10", "20" and " 5 ", the total becomes 35. A count that
	 * jumps past the historic size never triggers the sum. Every element must be a RegistroCarga
	 * or the cast throws ClassCastException.
	 */
	public synchronized void anyadeTrazasCarga(ArrayList datos){
		if(logger.isLoggable(Level.FINE))		
			logger.fine("ServidorRemoto.anyadeTrazasCarga - Añadiendo " + datos.size() + " trazas");

		if (datos.size() == 0)
			return;

		_datosCargaActual.addAll(datos);

		//Obtener el tiempo de carga de todas las trazas
		if (_datosCargaActual.size() == _datosHistoricos.size()){
			int tCarga = 0;

			// Suma los elementos del vector datosCargaActual
			for(int i=0; i < _datosCargaActual.size(); i++){
				RegistroCarga rc = (RegistroCarga) _datosCargaActual.get(i);

				try{
					int tRegistro = Integer.valueOf(rc.get_tiempo().trim()).intValue();
					tCarga += tRegistro;
				}catch(NumberFormatException ex){
					// Un tiempo no numérico deja el total a 0
					tCarga = 0;
					break;
				}
			}

			// Actualiza el valor
			set_tiempoTotalUltimaCarga(tCarga);
		}

		// Listeners receive the full list as well as the new batch.
		notifyNewLoadTraces(datos);
	}

	public synchronized void borraTrazasEjecucion(){
		if(logger.isLoggable(Level.FINE))
			logger.fine("Desde ServidorRemoto.borraTrazasEjecucion");
		_trazas.clear();
		notifyClearRunTraces();
	}

	/**
	 * Each element must be a Trazas. The category test is case-sensitive, unlike the state
	 * comparisons. A "ROL" trace first goes through setRol against the current state, then is
	 * recorded as the last role read, so a later change to "Arrancado" reapplies it.
	 */
	public synchronized void anyadeTrazasEjecucion(ArrayList datos){
		if(logger.isLoggable(Level.FINE))
			logger.fine("ServidorRemoto.anyadeTrazasEjecucion - Añadiendo " + datos.size() + " trazas");

		if (datos.size() == 0)
			return;

		for(int i=0; i < datos.size(); i++){
			Trazas tr = (Trazas) datos.get(i);
			_trazas.add(tr);

			String categoria = tr.get_categoria();
			if (categoria.equals("ROL")){
				String newRol = tr.get_mensaje().trim();
				String fecha = tr.get_fecha().trim();
				String hora = tr.get_hora().trim();
				
				setRol(newRol, fecha, hora);
				setUltimoRolLeidoFicheroTrazas(newRol, fecha, hora);
				
				if(logger.isLoggable(Level.FINE))
						logger.fine("ServidorRemoto.anyadeTrazasEjecucion - ROL actualizado desde el fichero de trazas para el servidor nº:" +
							get_indiceServidor() + ", newRol=" + newRol + '\n');
			}
		}

		notifyNewRunTraces(datos);
	}

	public synchronized void borraTrazasDemonio(){
		if(logger.isLoggable(Level.FINE))
			logger.fine("Desde ServidorRemoto.borraTrazasDemonio");
		_trazasDemonio.clear();
		notifyClearDaemonTraces();
	}

	/**
	 * Daemon traces are only stored and forwarded; they never change the role or the states.
	 */
	public synchronized void anyadeTrazasDemonio(ArrayList datos){
		if(logger.isLoggable(Level.FINE))
			logger.fine("Desde ServidorRemoto.anyadeTrazasDemonio - Añadiendo " + datos.size() + " trazas");
		
		if (datos.size() == 0)
			return;
		
		_trazasDemonio.addAll(datos);
		notifyNewDaemonTraces(datos);
	}

	/*--------------------------------------------------------------------------------------*/
	// Métodos de notificación de los datos del servidor a los oyentes
	/*--------------------------------------------------------------------------------------*/

	public synchronized void addCargaActualListener(CargaActualListener listener){
		_listenersCargaActual.add(listener);
		listener.notifyClearLoadTraces();
		listener.notifyNewLoadTraces(_datosCargaActual, null);
	}

	public synchronized void removeCargaActualListener(CargaActualListener listener){
		_listenersCargaActual.remove(listener);
	}

	/**
	 * Every notify loop here skips null entries and runs on the caller's thread while holding this
	 * instance's lock.
	 */
	protected synchronized void notifyClearLoadTraces(){

		for(int i=0; i < _listenersCargaActual.size(); i++){
			CargaActualListener currentListener = (CargaActualListener) _listenersCargaActual.get(i);
			if (currentListener != null) currentListener.notifyClearLoadTraces();
		}
	}

	protected synchronized void notifyNewLoadTraces(ArrayList newDatos){

		for(int i=0; i < _listenersCargaActual.size(); i++){
			CargaActualListener currentListener = (CargaActualListener) _listenersCargaActual.get(i);
			if (currentListener != null) currentListener.notifyNewLoadTraces(_datosCargaActual, newDatos);
		}
	}

	/**
	 * Synchronized like the notify loops, so adding a listener cannot race with a notification
	 * that is already running.
	 */
	public synchronized void addTrazasListener(TrazasListener listener){
		_listenersTrazas.add(listener);
		// Replays both clears first, then the current run and daemon lists passed as if they were
		// new batches.
		listener.notifyClearRunTraces();
		listener.notifyClearDaemonTraces();
		listener.notifyNewRunTraces(_trazas);
		listener.notifyNewDaemonTraces(_trazasDemonio);
	}

	public synchronized void removeTrazasListener(TrazasListener listener){
		_listenersTrazas.remove(listener);
	}

	protected synchronized void notifyClearRunTraces(){

		for(int i=0; i < _listenersTrazas.size(); i++){
			TrazasListener currentListener = (TrazasListener) _listenersTrazas.get(i);
			if (currentListener != null) currentListener.notifyClearRunTraces();
		}
	}

	protected synchronized void notifyClearDaemonTraces(){

		for(int i=0; i < _listenersTrazas.size(); i++){
			TrazasListener currentListener = (TrazasListener) _listenersTrazas.get(i);
			if (currentListener != null) currentListener.notifyClearDaemonTraces();
		}
	}

	protected synchronized void notifyNewRunTraces(ArrayList newDatos){

		for(int i=0; i < _listenersTrazas.size(); i++){
			TrazasListener currentListener = (TrazasListener) _listenersTrazas.get(i);
			if (currentListener != null) currentListener.notifyNewRunTraces(newDatos);
		}
	}

	protected synchronized void notifyNewDaemonTraces(ArrayList newDatos){

		for(int i=0; i < _listenersTrazas.size(); i++){
			TrazasListener currentListener = (TrazasListener) _listenersTrazas.get(i);
			if (currentListener != null) currentListener.notifyNewDaemonTraces(newDatos);
		}
	}

	/*--------------------------------------------------------------------------------------*/
	// Métodos para la notificación a los oyentes del estado del servidor remoto
	/*--------------------------------------------------------------------------------------*/
	public synchronized void addListener(ServidorRemotoListener listener){
		_listeners.add(listener);

		//la primera notificación al añadir este listener
		listener.notifyDaemonStateUpdate(_estadoDemonio);
		listener.notifyServerStateUpdate(_estadoServidor);
		listener.notifyRolUpdate(_rol, _fechaCambioRol, _horaCambioRol);
		listener.notifyDiskOccupation(_ocupacionDisco);
	}

	public synchronized void removeListener(ServidorRemotoListener listener){
		_listeners.remove(listener);
	}

	protected synchronized void notifyNetworkState(){

		for(int i=0; i < _listeners.size(); i++){
			ServidorRemotoListener currentListener = (ServidorRemotoListener) _listeners.get(i);
			if (currentListener != null) currentListener.notifyNetworkState(_networkState);
		}
	}

	protected synchronized void notifyRol(){

		for(int i=0; i < _listeners.size(); i++){
			ServidorRemotoListener currentListener = (ServidorRemotoListener) _listeners.get(i);
			if (currentListener != null) currentListener.notifyRolUpdate(_rol, _fechaCambioRol, _horaCambioRol);
		}
	}

	protected synchronized void notifyDaemonState(){

		for(int i=0; i < _listeners.size(); i++){
			ServidorRemotoListener currentListener = (ServidorRemotoListener) _listeners.get(i);
			if (currentListener != null) currentListener.notifyDaemonStateUpdate(_estadoDemonio);
		}
	}

	protected synchronized void notifyServerState(){

		for(int i=0; i < _listeners.size(); i++){
			ServidorRemotoListener currentListener = (ServidorRemotoListener) _listeners.get(i);
			if (currentListener != null) currentListener.notifyServerStateUpdate(_estadoServidor);
		}
	}

	protected synchronized void notifyDiskOccupation(){

		for(int i=0; i < _listeners.size(); i++){
			ServidorRemotoListener currentListener = (ServidorRemotoListener) _listeners.get(i);
			if (currentListener != null) currentListener.notifyDiskOccupation(_ocupacionDisco);
		}
	}
}
