package metro.monitor.gui;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Tails the current-load trace file incrementally. _position marks the byte offset already parsed,
 * so each pass reads only the bytes appended since the last one.
 */
public class ParserLogCargaActual
{
    private static final Logger logger = Logger.getLogger(ParserLogCargaActual.class.getPackage().getName());
    String _estadoServidor = "Parado";
    ServidorRemoto		 _servidorRemoto;
    TestDaemonTR		 _testDaemonTR;
    TestServidorTR	      _testServidorTR;
    private long   _position;
    private String _nombreFichero;
    private String _dirTrazas;
    private volatile boolean _parar = false;       // Indica si se debe parar el timer
    /**
     * Counts consecutive remote-command failures across both tests. It is reset to 0 only when a
     * test both runs and reports its process as launched.
     */
    int numErroresRsh = 0;
    static final int MaxNumErroresRsh = 3;
    
    // CONSTRUCTOR  
    public ParserLogCargaActual(String fichero, String dirTrazas, ServidorRemoto servidorRemoto)
    {
        _position = 0;
        _nombreFichero = fichero;
        _dirTrazas = dirTrazas;
        _servidorRemoto = servidorRemoto;
        
        String host = _servidorRemoto.get_host();
        String usuarioRemoto =  _servidorRemoto.get_usuarioRemoto();
        String usuarioLocal = _servidorRemoto.get_usuarioLocal();
        _testDaemonTR  = new TestDaemonTR(host, usuarioLocal, usuarioRemoto, _servidorRemoto);
       	_testServidorTR  = new TestServidorTR(host, usuarioLocal, usuarioRemoto, _servidorRemoto);
        
    } // END constructor

    /**
     * Resetea la matriz de carga actual.
     */
    public void reseteaMatriz() {
    	_position = 0;
    	_servidorRemoto.borraTrazasCargaActual();
    }
    
    /**
     * Finding the file also ends any pending network-recovery wait and marks the server connected.
     * It returns null when the file is not found.
     */
    protected File comprobacionFicheroCargaActual() {
		File fichero = Util.findFile(_dirTrazas, _nombreFichero);
		if (fichero==null) {
		
			if (logger.isLoggable(Level.FINEST))	
			       logger.finest("Fichero no encontrado: " +  _dirTrazas + "/" + _nombreFichero);
		}
		else {
			// Si se esperaba la recuperación de la red, encontrar el fichero la da por conectada
			if (_servidorRemoto.estaEnProcesoRecuperacionRed()) {
				if (logger.isLoggable(Level.FINE))	
				        logger.fine(" :::::::::: ParserLogCargaActual ha encontrado los ficheros y estábamos esperando la recuperacion de la red --> cambiamos el estado a conectado");
				
				_servidorRemoto.estaEnProcesoRecuperacionRed(false);
        		_servidorRemoto.setNetworkState(true);	
			}
		}	
	    	
	    return fichero;
   }
    
   /**  Reactiva el timer, tras haber sido parado.*/
   public void reset()
   {   _parar=false;
      _position=0;
   }

    
    /**
     * For a real server this loops on the calling thread until parar(true), sleeping millis
     * between passes, so it must not run on the Swing event thread. Otherwise it reads once and
     * returns. A missing file only shows a dialog; polling still starts.
     */
    public void activaTimer(final int millis)
    {
	    	if (comprobacionFicheroCargaActual() == null) {
	    		JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
		    			.get_PrincipalPanel().getParent(),
		    			"Fichero " +  _nombreFichero + " no encontrado.", "Error acceso SAMBA",
		    			JOptionPane.ERROR_MESSAGE);	
	    	}
    	  	if (_servidorRemoto.is_real()) {	
    	
    	    	while (!_parar) {
			        leeTrazas();
			        compruebaEstado();
			
			         // Suspendemos la ejecución durante un tiempo
			        try {
			        	Thread.sleep(millis);
			        } catch (InterruptedException e) {
			        	e.printStackTrace();
			        }  
    	    	}
        }
        else {
        	leeTrazas();
        }
    } // END timer
    
    /**
     * Size rules: a file shorter than _position is treated as restarted, so the server is set to
     * Parado and the matrix cleared. Growth starting from offset 0 marks a new load as Cargando.
     * An unchanged size reads nothing.
     */
    public void leeTrazas()
    {
        try
        {
        	File fichero = comprobacionFicheroCargaActual();
        	
            if (fichero == null) {
            	reseteaMatriz();
            }
            else {
                // Se abre el fichero en modo de solo lectura; el try lo cierra también tras un error.
                try (RandomAccessFile raf = new RandomAccessFile(fichero, "r"))
                {
                    // Se obtiene el tamaño del fichero
                    long size = raf.length();
                    if (size < 0)
                    {
                    	if (logger.isLoggable(Level.FINEST))	
                    	         logger.finest("ParserLogCargaActual.leeTrazas - El fichero devuelve un tamaño negativo.");
			            reseteaMatriz();
                    }
                    else if (size < _position)
                    {
		                	if (logger.isLoggable(Level.FINE))	
		                	         logger.fine("ParserLogCargaActual.leeTrazas - Se ha reseteado el fichero de carga actual (size < _position)");
		                	
		    			 	if (logger.isLoggable(Level.FINE))	   
		    			 		   logger.fine("**************** Desde ParserLogCargaActual.leeTrazas - como se ha reseteado el fichero de carga actual ... llamamos:")	; 
		    			 
      	          		_servidorRemoto.setEstadoServidor("Parado", false);
      	          		_servidorRemoto.setRol("INDEFINIDO","","");
      	          		_estadoServidor = "Parado";
		    			 
		    			 	if (logger.isLoggable(Level.FINE))	
		    			 		logger.fine("**************** Desde ParserLogCargaActual.leeTrazas - FIN");
		    			 
			            reseteaMatriz();
                    }
                    else if (_position != size) {
		                	if (_position == 0) {
		                		if (logger.isLoggable(Level.FINE))	
		    			            logger.fine("**************** Desde ParserLogCargaActual.leeTrazas - position = 0 ... llamamos:");   
		            	        _servidorRemoto.setEstadoServidor("Cargando", false);
		            	        _servidorRemoto.setRol("INDEFINIDO","","");
		            	        _estadoServidor = "Cargando";
		            	  
		        				if (logger.isLoggable(Level.FINE))    
		        					logger.fine("**************** Desde ParserLogCargaActual.leeTrazas - FIN");   
		                	}
                    	//Se crea el array de registros de la matriz de carga actual.
			            ArrayList   registros = new ArrayList();
			            
			            // readFully reads everything up to the recorded size, once per pass. For
			            // example, with _position 100 and size 250, it reads 150 bytes and
			            // _position becomes 250, less an incomplete record at the end.
			            if (_position < size)
			            {
				            // Se calcula el número de bytes a leer.
				            int bytes = (int)(size - _position);
				
				            // Se posiciona el puntero al último leído.
				            raf.seek(_position);
				            
				            // Se lee el array de bytes desde el puntero.
				            byte buf[] = new byte[bytes];
				            raf.readFully(buf);
				
				            // Se actualiza el puntero a una nueva posición.
				            _position = raf.getFilePointer();
				            
				            int indice = 0;
				            // Stops one byte before the end, and also stops when leeDatos returns
				            // -1. A trailing record that the server has not finished writing is
				            // left for the next pass: _position moves back to its start.
				            while (indice < (bytes-1))
				            {
				                int inicioLinea = Util.buscoPipeInicioLinea(buf, indice);
				                if (inicioLinea != -1 && bytes - inicioLinea < RegistroCarga.TamanyoRegistro) {
				                    _position -= bytes - inicioLinea;
				                    break;
				                }
				                
				                // Se crean los datos de un registro de la matriz indicando el tipo
				                RegistroCarga registro = new RegistroCarga();
				                
				                // Se leen los datos del registro de la matriz.
				                indice = registro.leeDatos(buf, indice);
				                
				                // Se añade el registro a la lista.
				                if (indice == -1) break;
				                else      registros.add(registro);
				            }
			            
			            
			            	//Se añaden los registros al servidor remoto.
				            _servidorRemoto.anyadeTrazasCarga(registros);
			            }
                    }
                }
            }
        }
        catch (IOException ex)
        {
            if (logger.isLoggable(Level.SEVERE))	
            	logger.severe("ParserLogCargaActual.activaTimer(): " +
                    "Excepción: " + ex.toString());
            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
        			.get_PrincipalPanel().getParent(),
            "El fichero de carga actual no existe. Verifique las conexiones de red y servidores Samba.", 
            "Error conexión Máquina Remota",
        			JOptionPane.ERROR_MESSAGE);	
		    
            reseteaMatriz();
        }
        catch(NumberFormatException ex)
        {
            if (logger.isLoggable(Level.SEVERE))	
            	logger.severe("ParserLogCargaActual.activaTimer(): " +
                    "Error en lectura de fichero " + _nombreFichero + " " + ex);
            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
        			.get_PrincipalPanel().getParent(),
        			"Error en lectura de fichero de carga actual " + _nombreFichero + " " + ex, "Error conexión Máquina Remota",
        			JOptionPane.ERROR_MESSAGE);	
	            // After a parse error the matrix is cleared with the offset, so the next pass rereads
	            // the whole file into an empty matrix.
	            reseteaMatriz();
        }
        catch (StringIndexOutOfBoundsException | ArrayIndexOutOfBoundsException idx) {
		     JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
	      			.get_PrincipalPanel().getParent(),
	      			"Error en lectura de fichero de carga actual.\nEl fichero de carga esta corrupto.", "Error de lectura de fichero",
	      			JOptionPane.ERROR_MESSAGE);
      
        }
    }
   
    /**
     * Checks the daemon first and the server only when the daemon is running. After
     * MaxNumErroresRsh (3) consecutive failures, a dialog is queued on the event thread and the
     * network is marked down. Every later failure repeats this until a success resets the counter.
     */
    public void compruebaEstado(){
    	if (!_testDaemonTR.ejecutar()) {
    		if (logger.isLoggable(Level.FINE))	
		        logger.fine("Error de ejecución del comando _testDaemonTR, nº de errores previos " + numErroresRsh);
    		numErroresRsh++;
		    if (numErroresRsh >= MaxNumErroresRsh) {
		       	 if (logger.isLoggable(Level.SEVERE))	
		       		logger.severe("Nº de errores de rsh mayor que el permitido");
		  		SwingUtilities.invokeLater(new Runnable() {
							public void run() {						    	
							    	JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
							    			.get_PrincipalPanel().getParent(),
							    			"Error de ejecución del comando rsh para el demonio", "Error Máquina Remota",
							    			JOptionPane.ERROR_MESSAGE);}
							});	
		    	if (logger.isLoggable(Level.FINE))	    
		    		logger.fine("Errores en la ejecución de comandos remotos consecutivos --> Desconectamos.");   
		    	_servidorRemoto.setNetworkState(false);     	
		    }
    	}
    	else {
    		if (_testDaemonTR.estaLanzado()) {
    			numErroresRsh = 0;
    			_servidorRemoto.setEstadoDemonio("Arrancado");
	    		if (!_testServidorTR.ejecutar()) {
	    			if (logger.isLoggable(Level.FINE))	
	    			     logger.fine("Error de ejecución del comando _testServidorTR, nº de errores previos " + numErroresRsh);
	    			numErroresRsh++;
	    			if (numErroresRsh >= MaxNumErroresRsh) {
					   	 if (logger.isLoggable(Level.SEVERE))	
					   		logger.severe("Nº de errores de rsh mayor que el permitido");
					 	SwingUtilities.invokeLater(new Runnable() {
							public void run() {						    	
							    	JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
							    			.get_PrincipalPanel().getParent(),
							    			"Error de ejecución del comando rsh para el demonio", "Error Máquina Remota",
							    			JOptionPane.ERROR_MESSAGE);}
							});	
					    	if (logger.isLoggable(Level.FINE))	    
					    		logger.fine("Errores en la ejecución de comandos remotos consecutivos --> Desconectamos.");   
				    	_servidorRemoto.setNetworkState(false);     	
				    }
	    		} // Test servidor falla
	    		else {
	    			if (_testServidorTR.estaLanzado()) {
	    				numErroresRsh = 0;
	    				
	    				// A running server counts as Arrancado once processed records equal those
	    				// sent. It stays Cargando only if the trace parser last saw a load
	    				// starting.
	    				if (!_servidorRemoto.ignorarEstadoHastaNuevaCarga()) {
	    					int sizeTrabajados = _servidorRemoto.get_datosCargaActual().size();
	    					int sizeEnviados = _servidorRemoto.get_datosHistoricos().size();
	    					
	    					if (sizeTrabajados < sizeEnviados && _estadoServidor.equalsIgnoreCase("Cargando")) {
	    						_servidorRemoto.setEstadoServidor("Cargando");
	    					}
	    					else
	    						if (sizeTrabajados == sizeEnviados) {
	    							_servidorRemoto.setEstadoServidor("Arrancado");
	    						}
	    				}
	    			}
	    			else
	    				_servidorRemoto.setEstadoServidor("Parado", true);
	    		}
    		}
    		else {
    			_servidorRemoto.setEstadoDemonio("Parado");
    			_servidorRemoto.setEstadoServidor("Parado", true);
    		}
    	}    	
    }
    
    /**
     * _parar is volatile, so the polling loop sees the stop at its next pass.
     */
    public synchronized void parar(boolean parar)
    { _parar = parar; }

} //FIN DE CLASE
