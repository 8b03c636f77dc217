package metro.monitor.gui;

public class Trazas {

	private static final int SizeFecha = 8;
	private static final int SizeHora = 6;
	private static final int SizeTipo = 2;
	private static final int SizeCategoria = 2;
	private static final int SizeMetodo = 30;
	private static final int SizeLine = 4;
  /**
   * Field widths in bytes of a fixed-width trace record.
   */
  private static final int SizeMensaje = 200;
  
  // campos mas los 8 separadores |
  public static final int TamanyoRegistro = SizeFecha + SizeHora + SizeTipo + SizeCategoria + 
  SizeMetodo + SizeLine + SizeMensaje + 8;

  private String _fecha = null;
  private String _hora = null;
  private String _tipo = null;
  private String _categoria = null;
  private String _metodo = null;
  private String _linea = null;
  private String _mensaje = null;

	/**
	 * @return Devuelve _categoria.
	 */
	public String get_categoria() {
		return _categoria;
	}
	
	/**
	 * @param categoria Categoria de la traza.
	 */
	public void set_categoria(String categoria) {
		_categoria = categoria;
	}
	
	/**
	 * @return Devuelve _fecha.
	 */
	public String get_fecha() {
		return _fecha;
	}
	
	/**
	 * @param fecha Fecha de la traza.
	 */
	public void set_fecha(String fecha) {
		_fecha = fecha;
	}
	
	/**
	 * @return Devuelve _hora.
	 */
	public String get_hora() {
		return _hora;
	}
	
	/**
	 * @param hora Hora de las traza
	 */
	public void set_hora(String hora) {
		_hora = hora;
	}
	
	/**
	 * @return Devuelve _linea.
	 */
	public String get_linea() {
		return _linea;
	}
	
	/**
	 * @param linea Para la traza.
	 */
	public void set_linea(String linea) {
		_linea = linea;
	}
	
	/**
	 * @return Devuelve _mensaje.
	 */
	public String get_mensaje() {
		return _mensaje;
	}
	
	/**
	 * @param mensaje Mensaje de la traza.
	 */
	public void set_mensaje(String mensaje) {
		_mensaje = mensaje;
	}
	
	/**
	 * @return Devuelve _metodo.
	 */
	public String get_metodo() {
		return _metodo;
	}
	
	/**
	 * @param metodo Metodo.
	 */
	public void set_metodo(String metodo) {
		_metodo = metodo;
	}
	
	/**
	 * @return Devuelve _tipo.
	 */
	public String get_tipo() {
		return _tipo;
	}
	
	/**
	 * @param tipo Tipo de la traza (ERROR...)
	 */
	public void set_tipo(String tipo) {
		_tipo = tipo;
	}
	
	/**
	 * @param bb buffer de bytes leidos desde el fichero.
	 * @return posicion siguiente al registro leido, o -1 si no se encuentra el |
	 */
	public int leeDatos (byte [] bb, int offset) {
		
		// Busco el primer caracter
		int caracterInicial = Util.buscoPipeInicioLinea (bb, offset);


		// With no pipe from offset on, -1 is returned and the fields keep their previous values.
		if (caracterInicial != -1) {
			int desde  = caracterInicial;	
			// lee la fecha.
			set_fecha(Util.convertFromBytesToString (bb, desde + 1, SizeFecha));
			// After the date the position is the pipe plus 1 plus 8, the separator following the
			// date.
			desde += SizeFecha + 1;
			// Skips that separator; each later field advances by its width plus one separator.
			desde = desde + 1; // salto el |
						
			set_hora (Util.convertFromBytesToString (bb, desde, SizeHora));	
			desde += SizeHora + 1;
						
			set_tipo (Util.convertFromBytesToString (bb, desde, SizeTipo));	
			desde += SizeTipo + 1;
			
			set_categoria (Util.convertFromBytesToString (bb, desde, SizeCategoria));
			desde += SizeCategoria + 1;
			
			set_metodo (Util.convertFromBytesToString (bb, desde, SizeMetodo));
			desde += SizeMetodo + 1;
	
			set_linea (Util.convertFromBytesToString (bb, desde, SizeLine));
			desde += SizeLine + 1;
	
			set_mensaje (Util.convertFromBytesToString (bb, desde, SizeMensaje));
			desde += SizeMensaje + 1;					
			// Next search starts after the message separator: pipe position + 8 widths (252) + 8 =
			// pipe + 260.
			caracterInicial = desde;
		}
		return caracterInicial;
	}

	/** 
	 * @param column is the column to retrieve data.
	 * @return The expected data for the requested column
	 */	
	public Object get (int column) {
		// Column order is date, time, type, category, method, line, message; an index outside 0 to
		// 6 throws ArrayIndexOutOfBoundsException.
		return (new String[] {_fecha, _hora, _tipo, _categoria, _metodo, _linea, _mensaje})[column];
	}
}
