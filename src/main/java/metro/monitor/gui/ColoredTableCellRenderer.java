/*
 * Colours every cell of the error and trace tables according to the value in its row's type
 * column. The configuration Properties map that type to a colour name, and a fixed name table maps
 * the name to a Color. The first two displayed columns are centred and the rest left-aligned. The
 * text of the date and hour columns is rewritten through Util.
 */
package metro.monitor.gui;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderizador de las celdas de las tablas de Errores y Trazas
 * cambiando el color asociado al tipo segun el fichero de configuracion.
 *
 */
public class ColoredTableCellRenderer extends DefaultTableCellRenderer {
    
    private static final Logger logger = Logger.getLogger(ColoredTableCellRenderer.class.getPackage().getName());
    /**
     * Model column holding the type string that is read for every cell of a row.
     */
    private static final int IndiceColumnaTipo = 2;
    /**
     * The two arrays are paired by position, so "red" maps to Color.red; the names are lowercase
     * and lookups are case-sensitive, so a configured "Red" falls back to black.
     */
    private static String[] _colorNames = {"red", "orange", "yellow", "green", "blue", "cyan", "magenta", "pink", "white", "black"};
    private static Color[] _colors = {Color.red, Color.orange, Color.yellow, Color.green, Color.blue, Color.cyan,
                                        Color.magenta, Color.pink, Color.white, Color.black};

    private Properties _monitorIni;
    private HashMap _colorsMap = new HashMap();
    private int indiceColumnaFecha = 0;
    private int indiceColumnaHora = 1;
    
    
    /**
     * Renderer con configuracion de colores recogida del Properties.
     */
    public ColoredTableCellRenderer(Properties monitorIniProperties) {
        this._monitorIni = monitorIniProperties;
        // Fills the name map from the paired arrays, which relies on both arrays having the same
        // length.
        for (int i = 0; i < _colorNames.length; i++) {
            _colorsMap.put(_colorNames[i], _colors[i]);        
        }        
    }
    
    /**
     * Resolves the colour with two lookups: the type is a key in the Properties, and its value is
     * a colour name. With "ERROR=red", the type ERROR gives red; with "ERROR=purple" or no ERROR
     * entry at all, the colour stays black.
     */
    private Color convertString2Color(String tipo) {
        Color newColor = Color.black;
        String color = _monitorIni.getProperty(tipo);
        if (color != null) {
            Object newColorObj = _colorsMap.get(color);
            if (newColorObj != null)
                newColor = (Color) newColorObj;
            else
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine("El color definido en el fichero de configuración no existe.");
                    logger.fine("Modifique el fichero de configuración. El color se tomará en cuenta cuando vuelva a lanzar la aplicación");                
                }
        }
        else
        {
            // This is logged each time an affected cell is rendered, not once per type, and only
            // when FINE is enabled.
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("El tipo " + tipo + " no tiene un color asociado en el fichero de configuracion.");
                logger.fine("Modifique el fichero de configuración. El color se tomará en cuenta cuando vuelva a lanzar la aplicación");                
            }
        }
        return newColor;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        Component tableCellRendererComponent =
                super.getTableCellRendererComponent(table,
                                                    value,
                                                    isSelected,
                                                    hasFocus,
                                                    row,
                                                    column);
        // The type is read with the row index as given, and the colour it yields applies to every
        // column of that row; the value must be a String, or the cast fails.
        tableCellRendererComponent.setForeground(
                convertString2Color( (String) table.getModel().
                               getValueAt(row, IndiceColumnaTipo)));

        // Alignment uses the displayed column position: positions 0 and 1 are centred, and
        // position 2 and every later one are left-aligned.
        if (column < IndiceColumnaTipo) {
            // Alineado en el centro:
            ((JLabel) tableCellRendererComponent).setHorizontalAlignment(SwingConstants.
                    CENTER);
        } else {
            // Alineado a la izquierda:
            ((JLabel) tableCellRendererComponent).setHorizontalAlignment(SwingConstants.
                    LEFT);
        }

        if (column == table.convertColumnIndexToView(indiceColumnaFecha)) {
            // pintar el valor convertido
            String texto = ((JLabel) tableCellRendererComponent).getText();
            ((JLabel) tableCellRendererComponent).setText(Util.
                    formateaFecha(texto));
        } 
        else if (column == table.convertColumnIndexToView(indiceColumnaHora)) {
            // pintar el valor convertido
            String texto = ((JLabel) tableCellRendererComponent).getText();
            ((JLabel) tableCellRendererComponent).setText(Util.
                    formateaHora(texto));
        }

        return tableCellRendererComponent;
    }

}
