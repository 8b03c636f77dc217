package metro.monitor.gui;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class TrazasTableModel extends AbstractTableModel {

	private static final Logger logger = Logger.getLogger(TrazasTableModel.class.getPackage().getName());

	/**
	 * Holds Trazas objects; getValueAt casts each row to Trazas, so adding any other type breaks
	 * rendering.
	 */
	private ArrayList _datos = new ArrayList ();
	private Class [] _clases = null;
	private Object[] _nombreColumna = null;
	
	/**
	 * @param titulos nombre de las columnas
	 * @param clases clase de cada uno de los typos.
	 */
	public TrazasTableModel(final Object[] titulos, Class[] clases) {
		// The arrays are kept without copying; titulos and clases must have the same length, since
		// column count comes from titulos alone.
		_clases = clases;
		_nombreColumna = titulos;
	}
										
	/**
	 * jtable uses this method to determine the number of rows.
	 * @return Returns the number of rows of data
	 */
	public int getRowCount() {
		return _datos.size();
	}
											
	/**
	 * jtable uses this method to determine the number of columns.
	 * @return The number of columns in the table; defined by the number of tags.
	 */
	public int getColumnCount() {
		// Column count comes from the titles, so each column index must also be valid for _clases
		// and for Trazas.get.
		return _nombreColumna.length;
	}

	/**											
	 * jtable uses this method to determine the data value of the cell
	 * at the given row and column position.
	 * @param rowIndex is the row to retrieve data.
	 * @param columnIndex is the column to retrieve data.
	 * @return The requested cell data
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Trazas traza = (Trazas) _datos.get(rowIndex);
		// columnIndex goes straight to Trazas.get, so column order must match that method's field
		// order.
		return traza.get(columnIndex);
	}
											
	/**
	 * jtable uses this method to determine the class of the column requested.
	 * @param columnIndex is the column to determine the class of.
	 * @return The requested column's class.
	 */
	public Class getColumnClass(int columnIndex) {
		return _clases [columnIndex];
	}
										
	/**
	 * jtable uses this method to determine the header name of the column requested.
	 * @param columnIndex is the column to determine the name of.
	 * @return The requested column's name.
	 */
	public String getColumnName(int columnIndex) {
		return _nombreColumna [columnIndex].toString ();
	}
											
	/**
	 * jtable uses this method to determine what cells are editable.
	 * @param rowIndex is the row to check.
	 * @param columnIndex is the column to check.
	 * @return True if the requested cell is editable, false otherwise.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false; // false porque no se puede editar ninguna celda...
	}
										
	/**
	 * Clients of this method send an ArrayList which contains instances
	 * of objects representing the rows of this table.
	 */
	public void anadoTraza (ArrayList trazas) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.finest ("TrazasTableModel.anadoTraza() - trazas.size()=" + trazas.size());
			logger.finest ("TrazasTableModel.anadoTraza() - this=" + this + ", _datos.size()=" + _datos.size());
		}

		// Appends to the existing rows; earlier rows are kept until reinicioTabla is called.
		_datos.addAll (trazas);
		// A full data-changed event makes the table redraw every row, not only the appended ones.
		fireTableDataChanged ();
	}
	
	/**
	 * Elimina todas las filas de la tabla.
	 */
	public void reinicioTabla () {
		_datos.clear();
		// Notifies the listeners after clearing so no view keeps asking for rows that are gone.
		fireTableDataChanged ();
	}
}
