package metro.monitor.gui;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Util {

	public static File findFile (String directorioBase, String nombreFichero) {
		File fichero = null;
		
		File dir = new File (directorioBase);
		File [] files = dir.listFiles ();
		
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File entry = files [i];
				if (!entry.isDirectory ()) {
					// Compares the full absolute path ignoring case, so nombreFichero must be an
					// absolute path, not a bare name.
					if (entry.getAbsolutePath().equalsIgnoreCase (nombreFichero)) {
						fichero = entry;
						break;
					}
				}
			}
		}
		return fichero;
	}
	
  /**
   * metodo de conversion
   */
   public static String convertFromBytesToString (byte [] bb, int inicio, int nBytes) {
  	// Decodes with the platform default charset; inicio + nBytes past the array end throws
  	// IndexOutOfBoundsException.
  	return new String (bb, inicio, nBytes);
  }

  /**
   * Lee del fichero conectado al RandomAccessFile Raf el numero de bytes, indicado por nBytes
   * Si no se lee todo lo pedido se saca un log por la consola del sistema indicando la 
   * excepcion producida
   * @param raf a leer
   * @param nBytes a leer del objeto RandomAccessFile
   * @return Devuelve un String con el numero de bytes, indicados por nBytes,  del fichero
   * conectado a raf
   */
  public static String readNBytes (RandomAccessFile raf, int nBytes) throws IOException {
  	byte[] bb = new byte[nBytes];
	  // A single read may return fewer bytes, or -1 at end of file; the rest of bb stays zero.
	  int bytesReaded = raf.read (bb);
	  if (bytesReaded != nBytes) {
	  	System.err.println ("Util.readNBytes - Error de lectura sobre " + raf + 
	  											", nBytes=" + nBytes + ", bytesReaded=" + bytesReaded);
	  }
	  // The whole buffer is converted even on a short read, so the string always has nBytes
	  // characters.
	  return new String (bb);
  }

  /**
   * Convierte una fecha yyyymmdd a dd/mm/yyyy
   */
  public static String formateaFecha(String fecha) {
  	StringBuffer fechaFormateada = new StringBuffer();
  	
  	// An empty string gives an empty result; any other string shorter than 8 characters throws
  	// StringIndexOutOfBoundsException.
  	if (!"".equals(fecha)) {
			// dd/mm/yyyy
			fechaFormateada.append(fecha.substring(6, 8));
			fechaFormateada.append("/");
			fechaFormateada.append(fecha.substring(4, 6));
			fechaFormateada.append("/");
			fechaFormateada.append(fecha.substring(0, 4));
  	}

  	return fechaFormateada.toString();
  }
  
  /**
   * Convierte una hora HHMMSS a HH:MM:SS
   */
  public static String formateaHora(String hora) {
  	StringBuffer horaFormateada = new StringBuffer();
  	
  	// An empty string gives an empty result; a non-empty string shorter than 6 characters throws.
  	if (!"".equals(hora)) {
			// HHMMSS --> HH:MM:SS
			horaFormateada.append(hora.substring(0, 2));
			horaFormateada.append(":");
			horaFormateada.append(hora.substring(2, 4));
			horaFormateada.append(":");
			horaFormateada.append(hora.substring(4, 6));
  	}

  	return horaFormateada.toString();
  }

  /**
   * Suma a una hora HHMMSS un incremento en milisegundos y la devuelve como HH:mm:ss
   */
  public static String formateaHora(String hora, int incremento) {
  	
  	Calendar c = Calendar.getInstance ();
  	String resultado = "00:00:00";
  	SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
  	  	
  	try {
  		int hh = Integer.valueOf(hora.substring(0, 2)).intValue();
  		int mm = Integer.valueOf(hora.substring(2, 4)).intValue();
  		int ss = Integer.valueOf(hora.substring(4, 6)).intValue();
  		// Only the time of day matters; the date fields are set to 0 and are not shown by the
  		// formatter.
  		c.set (0,0,0, hh, mm, ss);
  		//incremento es en milisegundos --> a segundos...
  		c.add (Calendar.SECOND, incremento / 1000);

  	} catch (NumberFormatException nFE) {
  		// Si el numero no es valido --> dejo el 00:00:00 por defecto
  		c.set (0,0,0, 0, 0, 0);
  	}

  	resultado =  formatter.format(c.getTime ());
  	
  	return resultado;
  }

	
	/**
	 * Busca el siguiente | a partir de offset
	 * @return posicion del |, o -1 si no se encuentra
	 */
	public static int buscoPipeInicioLinea (byte[] bb, int offset) {
		int n = offset;
		int tamanyo = bb.length;
		byte [] pipe = "|".getBytes ();		
		
		// bucle hasta que bb[n] no sea el |
		while (n < tamanyo && (bb [n] != pipe[0])) {
			n ++; 
		}

		// Reaching the end of the buffer means no pipe was found, which is reported as -1.
		if (n == tamanyo) {
			n = -1;
		}
		
		return n;
	}
}
