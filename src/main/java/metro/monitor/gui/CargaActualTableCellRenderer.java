/*
 * Formats the cells of the current-load table. Each cell is first rendered by the default
 * renderer, then aligned, coloured and given a font by column, and for four columns its text is
 * rewritten. Column positions are fixed model indices converted to view indices on every call, so
 * the rules follow a column the user drags elsewhere. The two time columns go through
 * formateaTiempo, the record count through formateaElementos and the hour through
 * Util.formateaHora.
 */
package metro.monitor.gui;

import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderizador de las celdas de la tabla de carga actual.
 *
 */
public class CargaActualTableCellRenderer extends DefaultTableCellRenderer
    implements Constantes {

    /**
     * Model column indices: the table model must place the phase at 0, the record count at 2, the
     * current time at 3, the hour at 4 and the historical time at 6.
     */
    private int indiceColumnaTiempoHistorico = 6;
    private int indiceColumnaTiempoActual = 3;
    private int indiceColumnaRegistrosActual = 2;
    private int indiceColumnaFase = 0;
    private int indiceColumnaHora = 4;

    public CargaActualTableCellRenderer() {
    }

    /**
     * Metodo que realiza las modificaciones pertiente a la tabla
     * Da la alineacion, el color y la fuente, y formatea los tiempos,
     * las horas y el numero de registros.
     *
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        // The default renderer hands back one label that is reconfigured for every cell, with the
        // value's text already set; the steps below edit that text.
        Component tableCellRendererComponent =
                super.getTableCellRendererComponent(table, value, isSelected,
                                                    hasFocus, row, column);
        if (tableCellRendererComponent instanceof JLabel) {
            // Alineado de columnas:
            if (column ==
                table.convertColumnIndexToView(indiceColumnaFase)) {
                ((JLabel)tableCellRendererComponent).setHorizontalAlignment(SwingConstants.LEFT);
            } else {
                ((JLabel)tableCellRendererComponent).setHorizontalAlignment(SwingConstants.CENTER);
            }

            // Both branches set the foreground and the font, because the shared label would
            // otherwise keep the bold font or phase colour of the cell painted before it.
            if (column == table.convertColumnIndexToView(indiceColumnaFase)) {
                ((JLabel)tableCellRendererComponent).setForeground(ColorNombreFaseCarga);
                ((JLabel)tableCellRendererComponent).setFont(table.getFont().
                        deriveFont(Font.BOLD));
            } else {
                ((JLabel)tableCellRendererComponent).setForeground(ColorTextoTablaCarga);
                ((JLabel)tableCellRendererComponent).setFont(table.getFont());
            }

            // At most one branch applies to a given column, and each works on the string form of
            // the value set by the default renderer.
            if (column ==
                table.convertColumnIndexToView(indiceColumnaTiempoHistorico)) {
                // pintar el valor convertido
                String texto = ((JLabel)tableCellRendererComponent).getText();
                ( (JLabel)tableCellRendererComponent).setText(formateaTiempo(
                        texto));
            } else if (column ==
                       table.convertColumnIndexToView(indiceColumnaTiempoActual)) {
                // pintar el valor convertido
                String texto = ((JLabel)tableCellRendererComponent).getText();
                ( (JLabel)tableCellRendererComponent).setText(formateaTiempo(
                        texto));
            } else if (column ==
                       table.convertColumnIndexToView(indiceColumnaHora)) {
                // pintar el valor convertido
                String texto = ((JLabel)tableCellRendererComponent).getText();
                ( (JLabel)tableCellRendererComponent).setText(Util.
                        formateaHora(
                        texto));
            } else if (column ==
                       table.convertColumnIndexToView(
                                       indiceColumnaRegistrosActual)) {
                // pintar el valor convertido
                String texto = ((JLabel)tableCellRendererComponent).getText();
                ( (JLabel)tableCellRendererComponent).setText(formateaElementos(
                        texto));
            }
        }
        return tableCellRendererComponent;
    }

    /**
     * Formatea el numero de elementos recividos.
     *
     * @param texto
     * @return
     */
    public String formateaElementos(final String texto) {

        try {
            // Parsing and printing back drops surrounding spaces and leading zeros, so " 0042 "
            // becomes "42"; empty text, non-numeric text or a value beyond the int range gives an
            // empty cell.
            final int numero = Integer.valueOf(texto.trim()).intValue();
            return Integer.toString(numero);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Formatea un tiempo en milisegundos como minutos, segundos y milisegundos.
     *
     * @param texto
     * @return
     */
    public String formateaTiempo(final String texto) {

        double segundos = 0.0;
        int milisegundos;
        int minutos;

        final DecimalFormat formateadorDosDigitos = new DecimalFormat("00");
        final NumberFormat formateadorMilisegundos = NumberFormat.getIntegerInstance();
        // Pads the milliseconds to three digits, so 7 ms prints as "007"; the value is always
        // below 1000, so no grouping separator appears.
        formateadorMilisegundos.setMinimumIntegerDigits(3);

        try {
            int totalMilisegundos = Integer.valueOf(texto.trim()).
                                    intValue();

            // Worked example: "65432" gives 65.432 seconds, 1 whole minute, 5.432 remaining
            // seconds and 432 milliseconds, printed as "01' 05'' 432ms".
            segundos = totalMilisegundos / 1000.0;

            // Minutes are not capped at 59 or split into hours, so 3600000 ms prints as "60' 00''
            // 000ms".
            minutos = (int) (segundos / 60);

            segundos = segundos % 60;
            milisegundos = totalMilisegundos % 1000;

            // Math.floor drops the fraction of a second that is already shown as milliseconds, and
            // the "00" pattern pads minutes and seconds to two digits.
            return formateadorDosDigitos.format(minutos) + "' " +
                    formateadorDosDigitos.format(Math.floor(segundos)) + "'' " +
                    formateadorMilisegundos.format(milisegundos) + "ms";
        } catch (NumberFormatException e) {
            // An empty or non-numeric value gives an empty string instead of an error in the cell.
            return "";
        } catch (IllegalArgumentException e1) {
            return "";
        }
    }
}
