package metro.monitor.gui;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One fixed-width load record: each field is preceded by one separator byte, and a check byte
 * comes at the end.
 */
public class RegistroCarga {
	
	private static final int SizeFecha = 8;
	private static final int SizeHora = 6;
	private static final int SizeTipoParametro = 2;
	private static final int SizeRegistros = 6;
	private static final int SizeTiempo = 7;
	/**
	 * 8+6+2+6+7 = 29 data bytes plus 6 one-byte separators and the check byte gives 35.
	 */
	public static final int TamanyoRegistro = SizeFecha+SizeHora+SizeTipoParametro+SizeRegistros+SizeTiempo+6;


	private String _fecha;
	private String _hora;
	private String _tipo;
	private String _nRegistros;
	private String _tiempo;

	public RegistroCarga() {
		this._fecha = null;
		this._hora = null;
		this._tipo = null;
		this._nRegistros = null;
		this._tiempo = null;
	}

	public String get_fecha() {
		return _fecha;
	}

	public void set_fecha(String fecha) {
		_fecha = fecha;
	}

	public String get_hora() {
		return _hora;
	}

	public void set_hora(String hora) {
		_hora = hora;
	}

	public String get_nRegistros() {
		return _nRegistros;
	}

	public void set_nRegistros(String registros) {
		_nRegistros = registros;
	}

	public String get_tiempo() {
		return _tiempo;
	}

	public void set_tiempo(String tiempo) {
		_tiempo = tiempo;
	}

	public String get_tipo() {
		return _tipo;
	}

	public void set_tipo(String tipo) {
		_tipo = tipo;
	}
	
	/**
	 * Parses one record from array, starting at the line start that Util finds from offset. It
	 * returns the index after the check byte, or -1 when no line start is found.
	 */
	public int leeDatos(byte array[], int offset) {
		int contador = offset;
		// posicion en la que comienza la linea
		int inicioLinea = Util.buscoPipeInicioLinea(array, contador);
		if(inicioLinea!=-1) {
			String nuevoValor = null;
			contador = inicioLinea;

			// leo la fecha
			contador++; // avanzo al primer byte de la fecha
			nuevoValor = Util.convertFromBytesToString(array, contador, SizeFecha);
			contador += SizeFecha; // avanzo al final de la fecha
			set_fecha(nuevoValor);

			// leo la hora
			contador++;
			nuevoValor = Util.convertFromBytesToString(
					array, contador, SizeHora);
			contador += SizeHora; // avanzo al final de la hora
			set_hora(nuevoValor);

			// leo el tipo
			contador++;
			nuevoValor = Util.convertFromBytesToString(
					array, contador, SizeTipoParametro);
			contador += SizeTipoParametro; // avanzo al final del tipo
			set_tipo(nuevoValor);

			// leo el numero de registros
			contador++;
			nuevoValor = Util.convertFromBytesToString(array, contador, SizeRegistros);
			contador += SizeRegistros; // avanzo al final del numero de registros
			set_nRegistros(nuevoValor);

			// leo el tiempo total de la carga
			contador++;
			nuevoValor = Util.convertFromBytesToString(array, contador, SizeTiempo);
			contador += SizeTiempo; // avanzo al final del tiempo
			set_tiempo(nuevoValor);

			// leo el valor del check
			contador++;
		} else {
			contador = -1;
		}
		return contador;
	}
	
	/**
	 * Reads the same layout as the byte-array version, but from the file's current position. Each
	 * readByte skips a separator or the check byte, and readLine then consumes the rest of the
	 * line. End of file surfaces as an IOException.
	 */
	public void leeDatos(RandomAccessFile fichero) throws IOException {
		String nuevoValor = null;

		// leo la fecha
		fichero.readByte();
		nuevoValor =Util.readNBytes(fichero, SizeFecha);
		set_fecha(nuevoValor);

		// leo la hora
		fichero.readByte();
		nuevoValor = Util.readNBytes(fichero, SizeHora);
		set_hora(nuevoValor);

		// leo el tipo
		fichero.readByte();
		nuevoValor = Util.readNBytes(fichero, SizeTipoParametro);
		set_tipo(nuevoValor);

		// leo el numero de registros
		fichero.readByte();
		nuevoValor = Util.readNBytes(fichero, SizeRegistros);
		set_nRegistros(nuevoValor);

		// leo el tiempo total de la carga
		fichero.readByte();
		nuevoValor = Util.readNBytes(fichero, SizeTiempo);
		set_tiempo(nuevoValor);

		// leo el valor del check
		fichero.readByte();

		// leo hasta el final de linea.
		fichero.readLine();
	}
}
