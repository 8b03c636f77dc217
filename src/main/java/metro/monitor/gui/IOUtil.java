package metro.monitor.gui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only the remote input is copied, to localOutput. localInput and remoteOutput are only closed.
 */
public class IOUtil
{
  static final Logger logger = Logger.getLogger(IOUtil.class.getPackage().getName());
  InputStream remoteInput;
  OutputStream remoteOutput;
  private InputStream localInput;
  OutputStream localOutput;
  private boolean esperaSalida=true;
  /**
   * In waiting mode the copier writes this and readWrite reads it after the join, which makes the
   * copier's value visible.
   */
  boolean resultado =false;

/**
 * esperaSalida decides whether readWrite copies remote output on a thread and waits for it, or
 * only waits one second and closes the streams.
 */
public IOUtil(InputStream remoteInput, OutputStream remoteOutput, InputStream localInput, OutputStream localOutput, boolean esperaSalida)
  {
  		this.esperaSalida=esperaSalida;
  		this.remoteInput 	= remoteInput;
 		this.remoteOutput 	= remoteOutput;
 		this.localInput 	= localInput;
 		this.localOutput 	= localOutput;
 }
   
/**
 * This is false until readWrite has run. In waiting mode it is read after the join, so it reflects
 * the final outcome.
 */
public boolean haIdoBien()
{
	return resultado;
}
public void readWrite()
  {
 
    // La actividad del lado remoto se copia en un hilo aparte
    Thread thread = new Thread() {
      public void run() {
        try {

          // Copiamos el stream desde el remoto al local
          org.apache.commons.net.io.Util.copyStream(remoteInput, localOutput);
          // This is set before the closes, so a close that fails afterwards turns it back to
          // false.
          resultado=true;
        
          remoteInput.close();
     
          remoteOutput.close();

        }
         catch (IOException e) {
          if (logger.isLoggable(Level.SEVERE))
	        	    logger.severe("Excepción: " + e + " en Util.copyStream");
          resultado=false;
        } 
      }
    };
 		// One step above the caller's priority; setPriority throws IllegalArgumentException if the
 		// caller already runs at the maximum.
 		thread.setPriority(Thread.currentThread().getPriority()+1);
 	
   // El hilo solo se lanza cuando se espera la salida
   if (esperaSalida) thread.start();
   
      try {


       // The join makes sure the copier has finished with remoteInput and localOutput before the
       // streams are closed here. Streams the copier already closed are closed a second time. The
       // result is the one the copier left: false if the copy failed.
       if (esperaSalida) {
	           thread.join();
	           remoteInput.close();
	           remoteOutput.close();
	           localInput.close();
	           localOutput.close();
       }
       else
       {
           	// Without waiting, nothing is copied; the streams are just closed after a fixed
           	// one-second pause.
           	Thread.sleep(1000); 	// Espera 1(s) antes de cerrar los streams

         	remoteInput.close();
	    		
	         	remoteOutput.close();
	    		
	    	    localInput.close();
	    		
		        localOutput.close();
		    	// In this mode true only means that the pause and all four closes finished.
		    	resultado=true;
       }
     
      } catch (InterruptedException e) {
        e.printStackTrace();
         resultado=false;
    } catch (IOException e) {
    	resultado=false;
    	e.printStackTrace();
    }
  }
}
