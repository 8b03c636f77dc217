/*
 * Holds one row of load history as plain mutable fields, settable one by one and readable either
 * through getters or by column index through get.
 */
package metro.monitor.gui;

/**
 * Historico de la carga
 *
 */
public class RegistroHistorico {
	 private String _faseCarga;
	 private Boolean _estado;
	 private String _nElementos;
	 private String _tiempo;
	 private String _hora;
	 private Integer _nRegistros;
	 private Integer _tiempoMedio;
 
	/**
	 * Sets nothing, so every field stays null until its setter is called.
	 */
	public RegistroHistorico() {
	}

	
	 public Boolean get_estado() {
	  return _estado;
	 }
	
	 public void set_estado(Boolean estado) {
	  _estado = estado;
	 }
	
	 public String get_faseCarga() {
	  return _faseCarga;
	 }
	
	 public void set_faseCarga(String faseCarga) {
	  _faseCarga = faseCarga;
	 }
	
	 public String get_nElementos() {
	  return _nElementos;
	 }
	
	 public void set_nElementos(String nElementos) {
	  _nElementos = nElementos;
	 }
	
	 public Integer get_nRegistros() {
	  return _nRegistros;
	 }
	
	 public void set_nRegistros(Integer nRegistros) {
	  _nRegistros = nRegistros;
	 }
	
	 public String get_tiempo() {
	  return _tiempo;
	 }
	
	 public void set_tiempo(String tiempo) {
	  _tiempo = tiempo;
	 }
	
	 public Integer get_tiempoMedio() {
	  return _tiempoMedio;
	 }
	
	 public void set_tiempoMedio(Integer tiempoMedio) {
	  _tiempoMedio = tiempoMedio;
	 }


	public String get_hora() {
		return _hora;
	}


	public void set_hora(String hora) {
		_hora = hora;
	}
	
	public Object get(int columnIndex) {
		// A fresh array is built on each call, so it always reflects the current field values.
		// Indexes 0 to 6 map in the order listed; for example, 4 returns _hora. Any other index
		// throws ArrayIndexOutOfBoundsException.
		Object aux[] = { _faseCarga, _estado, _nElementos, _tiempo, _hora, _nRegistros, _tiempoMedio};
		return aux[columnIndex];
	}
}
