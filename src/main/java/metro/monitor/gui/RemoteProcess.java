package metro.monitor.gui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.bsd.RCommandClient;

/**
 * Runs one command on a remote host through an rsh client. Subclasses override
 * procesaSalidaComando to parse the output.
 */
public class RemoteProcess {
	private final static Logger logger = Logger.getLogger(RemoteProcess.class.getPackage().getName());
	
	private final static int TimeoutSocket = 3000;
		
	private RCommandClient _clientRSH;
	protected String _server; 
	protected String _localuser;
	protected String _remoteuser;
	protected String _command; 
	protected boolean _esperaSalida = true;
	private String _salidaComando = "";
	private boolean _resultado = false;
	
	public RemoteProcess(String serverName, String usuarioLocal, String usuarioRemoto, 
			boolean esperarLaSalida) {
		_clientRSH = new RCommandClient();
		_server = serverName;
		_localuser = usuarioLocal;
		_remoteuser = usuarioRemoto;
		_command = "";
		_esperaSalida = esperarLaSalida;
	}
	
    /**
    ** conectar		: se conecta al servidor indicado en el constructor
    **
    ** Se encarga de conectarse al servidor indicado en el constructor.
    ** De no poderse hacer la conexión escribe un mensaje.
    **/
   protected boolean conectar() {
	   boolean resultado = false;  
       try
       {
           // The timeout is set only after connect succeeds. A failure to set it is printed, but
           // the connection still counts as good.
           _clientRSH.connect(_server);
           try {
				_clientRSH.setSoTimeout(TimeoutSocket);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		   resultado = true;
       } 
       catch (IOException e)
       {
            if(logger.isLoggable(Level.SEVERE)) logger.severe("ProcesoRemoto.conectar - ComandoRSH: No puedo conectarme al servidor.");
       }
       return resultado;
   }

   /* 
   ** ejecutaComandoRSH()
   **
   ** Ejecuta el comando que se le ha pasado mediante el _clientRSH.
   */
   protected boolean ejecutaComandoRSH() {
	   if(logger.isLoggable(Level.FINE)) logger.fine("RemoteProcess.ejecutaComandoRSH");
	   boolean hallazgo = false;
       try 
       {
           _clientRSH.rcommand(_localuser, _remoteuser, _command);
           hallazgo = true;
       }
       catch (IOException e) 
       {
    	   try 
           {
                if(logger.isLoggable(Level.SEVERE)) logger.severe("RemoteProcess - Error "+e
                		+" ejecutando el comando: "
                		+_command);
                // On a failure the connection is closed here, so ejecutar skips desconectar on
                // this path.
                _clientRSH.disconnect();
                hallazgo = false;
           } 
           catch(IOException excepcion) 
           {
        	   hallazgo = false;
           }
           catch(NullPointerException excepcion)
           {
        	   hallazgo = false;
           }
           hallazgo = false;
       }
       
       return hallazgo;
   }
   
   /**
   ** Recupera la salida del comando 
   */
   protected String recuperaSalida() {	   
	   ByteArrayOutputStream streamSalidaComando = new ByteArrayOutputStream();
	   IOUtil ioUtil = new IOUtil(_clientRSH.getInputStream(), 
              				  _clientRSH.getOutputStream(),
              				  System.in, streamSalidaComando, _esperaSalida);

	   ioUtil.readWrite();
	   
	   // recuperaSalida can set _resultado to false. ejecutar checks _resultado again after
	   // calling it: it disconnects either way, and parses the output only on success.
	   if(ioUtil.haIdoBien()) {
		   _salidaComando = streamSalidaComando.toString();
	   } else {
		   if(logger.isLoggable(Level.FINEST)) logger.finest("RemoteProcess.recuperaSalida" + 
				   " - la ejecución del comando ha ido mal : "+_command );
		   
		   if(_esperaSalida) {
			   // si esperabamos salida y algo ha ido mal el resultado es false.
			   _resultado = false;
			   _salidaComando = "";
		   } else {
			   // si no esperabamos salida parece que todo ha ido bien.
			   _resultado = true;
			   _salidaComando = "";
		   }
	   }
	   
	   return _salidaComando;
   }
   
   protected void desconectar() {	   
       try 
       {
           _clientRSH.disconnect();
       } 
       catch (IOException e)
       {
            if(logger.isLoggable(Level.SEVERE)) logger.severe("Excepción: "+e
            		+" al desconectar el comando remoto: "
            		+_command);
       }
       catch (NullPointerException e) 
       {
           if(logger.isLoggable(Level.SEVERE)) logger.severe("Excepción: "+e
           		+" al desconectar el comando remoto: "
           		+_command);
       }
   }
	
	/**
	 * The steps run in order: connect, run the command, read the output, disconnect, then parse.
	 * The return value is also kept for haIdoBien. If reading the output fails, the client is
	 * disconnected and nothing is parsed.
	 */
	public boolean ejecutar() {
		_resultado = conectar();
		 if(_resultado) {
		    _resultado = ejecutaComandoRSH();
		    if(logger.isLoggable(Level.FINE)) logger.fine(" .............. RemoteProcess.ejecutar - ejecutando el comando: "+_command );
		    if(_resultado) {
		      recuperaSalida();
		      
			  if(_resultado) {
				desconectar();
				procesaSalidaComando();
				_resultado = true;
			  } else {
				 // no ha ido bien la conexion.
				 desconectar();
		    	 _resultado = false;
			  }
		   } else {
		      // no se ha podido ejecutar el comando
		      _resultado = false;
		   }
		 } else {
		   // no se ha podido conectar
		   _resultado = false;
		 }
		return _resultado;
	}
	
	public boolean haIdoBien() {
		return _resultado;
   }
   
	/* getSalidaComando
	* ----------------
	* Devuelve un String con la salida de la ejecución del comando
	*/
   public String getSalidaComando() {
	   return _salidaComando;
   }
   
   public String get_command() {
      return _command;
   }

   public boolean esperaSalida() {
      return _esperaSalida;
   }

   /**
    * Empty hook that subclasses fill in. It runs only after a successful run and disconnect, so
    * getSalidaComando already holds the output when it is called.
    */
   public void procesaSalidaComando() {
	   
   }

	/**
	 * setCommand
	 * ----------
	 * set method for _command attribute. 
	 * @param comando  String with the atribute.
	 */
	public void setCommand(String comando) {
		_command = comando;
	}
    
   
}
