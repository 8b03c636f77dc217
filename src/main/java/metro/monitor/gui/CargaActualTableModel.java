/*
 * Presents a list of RegistroHistorico rows as a read-only table, with column names and classes
 * passed in as parallel arrays. cambioFila copies the counts, times and hours from a list of
 * RegistroCarga into the rows at the same positions and marks those rows active. reinicioTabla
 * blanks every row and marks it inactive. Each of them notifies listeners once, after its rows are
 * changed.
 */
package metro.monitor.gui;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class CargaActualTableModel extends AbstractTableModel {

    /**
     * The caller's list is stored as given, not copied; each element must be a RegistroHistorico,
     * or getValueAt and the update methods fail on the cast.
     */
    private ArrayList _datos;
    
    private Class[] _clases;
    
    private Object[] _nombreColumna;

    /**
     * 
     * @param datos
     * @param nombreColumna
     * @param clases
     */
    public CargaActualTableModel(final ArrayList datos,
                                 final Object[] nombreColumna,
                                 final Class[] clases) {
        _datos = datos;
        _clases = clases;
        _nombreColumna = nombreColumna;

    }

    public int getRowCount() {
        return _datos.size();
    }
    
    public int getColumnCount() {
        // The column count comes from the names array, so the classes array needs at least as many
        // entries.
        return _nombreColumna.length;
    }

    /**
     * 
     * @param filaIndex
     * @param columnaIndex
     * @return 
     */
    public Object getValueAt(int filaIndex, int columnaIndex) {
        // Each row answers for itself through its own get for the requested column.
        RegistroHistorico registro = (RegistroHistorico) _datos.get(filaIndex);
        return registro.get(columnaIndex);
    }

    /**
     * 
     * @param columnaIndex
     * @return 
     */    
    public Class getColumnClass(int columnaIndex) {
        return _clases[columnaIndex];
    }

    /**
     * 
     * @param columnaIndex
     * @return 
     */        
    public String getColumnName(int columnaIndex) {
        return _nombreColumna[columnaIndex].toString();
    }

    /**
     * 
     * @param row
     * @param column
     * @return 
     */    
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Metodo que cambia el valor de una fila.
     *
     * @param cargas
     */
    public void cambioFila(ArrayList cargas) {

        try {
            // Cada registro actual se vuelca en el historico de la misma posicion:
            for (int i = 0; i < cargas.size(); i++) {
                RegistroCarga actual = (RegistroCarga) cargas.get(i);
                
                final String numeroRegistros = actual.get_nRegistros();
                final String tiempo = actual.get_tiempo();
                final String hora = actual.get_hora();
                
                RegistroHistorico modifica =
                        (RegistroHistorico) this._datos.get(i);
                
                // Se activa el estado del registro histórico de carga:
                modifica.set_estado(true);
                
                modifica.set_nElementos(numeroRegistros);
                modifica.set_tiempo(tiempo);
                modifica.set_hora(hora);                       
            }
            // A single fireTableDataChanged after the loop repaints the table once rather than
            // once per row.
            fireTableDataChanged();
        } catch (IndexOutOfBoundsException e) {
            // With more loads than history rows, for example 6 against 5, rows 0 to 4 are already
            // updated when index 5 throws; the dialog is then shown and listeners are not
            // notified.
            JOptionPane.showMessageDialog(
                    ApplicationPrincipal.GetInstance().get_PrincipalPanel().
                    getParent(), "CargaActualTableModel: Fichero de historicos corrupto.",
                    "Error de lectura de fichero", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Metodo que reinicia los campos de la tabla.
     */
    public void reinicioTabla() {
        final int rowCount = this.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            RegistroHistorico modifica =
                    (RegistroHistorico) this._datos.get(i);
            
            modifica.set_estado(false);
            modifica.set_nElementos("");
            modifica.set_tiempo("");
            modifica.set_hora("");
        }
        fireTableDataChanged();
    }
}
