/*
 * Draws the header of the current-load table. Each header cell starts from the default renderer
 * and takes its background from the table header. It is then given the look-and-feel header cell
 * border, a fixed title colour, the table's font in bold, and centred text.
 */
package metro.monitor.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderizador de las cabecera de la tabla de carga actual.
 *
 */
public class CargaActualTableHeaderRenderer extends DefaultTableCellRenderer {

    /**
     * Constructor por defecto.
     */
    public CargaActualTableHeaderRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        Component tableCellRendererComponent = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        JTableHeader tableHeader = table.getTableHeader();
        // getTableHeader can return null when a table has no header, so the header's colours are
        // copied only when one exists.
        if (tableHeader != null) {
            setForeground(tableHeader.getForeground());
            setBackground(tableHeader.getBackground());
            setFont(tableHeader.getFont());
        }
        if (tableCellRendererComponent instanceof JLabel) {

            ((JLabel) tableCellRendererComponent).setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            ((JLabel) tableCellRendererComponent).setForeground(Constantes.ColorTituloTablaCarga);
            ((JLabel) tableCellRendererComponent).setFont(table.getFont().
                deriveFont(Font.BOLD));
            ((JLabel) tableCellRendererComponent).setHorizontalAlignment(SwingConstants.CENTER);
        }
        return tableCellRendererComponent;
    }
}
