package metro.monitor.gui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Pestaña "Carga" de un servidor: una fila por fase de carga, con la carga actual junto a las
 * medias de los historicos.
 */
public class CargaPanel extends JPanel implements CargaActualListener {

    private static final Logger logger = Logger.getLogger(CargaPanel.class.getPackage().getName());

    /**
     * Titulos y clases de las columnas, en el orden de RegistroHistorico.get.
     */
    private static final Object[] NombreColumnas = {"Fase de carga", "Cargado", "Registros", "Tiempo",
        "Hora", "Registros hist\u00f3ricos", "Tiempo medio hist\u00f3rico"};
    private static final Class[] ClasesColumnas = {String.class, Boolean.class, String.class, String.class,
        String.class, Integer.class, Integer.class};

    private CargaActualTableModel _modelo;
    private JTable _tabla;

    public CargaPanel() {
        initComponents();
    }

    private void initComponents() {
        _tabla = new JTable();
        CargaActualTableCellRenderer renderer = new CargaActualTableCellRenderer();
        // The Integer columns need their own entry, because JTable would otherwise pick its Number
        // renderer before the Object one. Boolean columns are not covered, so they keep JTable's
        // default check box renderer.
        _tabla.setDefaultRenderer(Object.class, renderer);
        _tabla.setDefaultRenderer(Integer.class, renderer);
        _tabla.getTableHeader().setDefaultRenderer(new CargaActualTableHeaderRenderer());

        setLayout(new BorderLayout());
        add(new JScrollPane(_tabla), BorderLayout.CENTER);
    }

    /**
     * Las filas son la lista de historicos del servidor, que este rellena sin cambiar la
     * referencia. Al registrarse, el servidor envia un borrado y los datos actuales.
     */
    public void set_servidor(ServidorRemoto servidorRemoto) {
        // The model holds the server's list itself, so rows the server adds to it reach the table
        // without a new model.
        _modelo = new CargaActualTableModel(servidorRemoto.get_datosHistoricos(), NombreColumnas, ClasesColumnas);
        _tabla.setModel(_modelo);
        // The model must be in place before registering, because the server answers the
        // registration with a clear and the current data.
        servidorRemoto.addCargaActualListener(this);
    }

    public void notifyNewLoadTraces(final ArrayList historicosCargas, final ArrayList cargas) {
        if (logger.isLoggable(Level.FINEST))
            logger.finest("CargaPanel.notifyNewLoadTraces() - historicosCargas.size()=" + historicosCargas.size());
        // The rows are copied on the caller's thread, so the Swing thread sees them as they were
        // at notification time.
        final ArrayList registros = new ArrayList(historicosCargas);
        // invokeLater keeps the order of the calls, so a clear and the data sent after it are
        // applied in that order.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _modelo.cambioFila(registros);
            }
        });
    }

    public void notifyClearLoadTraces() {
        if (logger.isLoggable(Level.FINEST))
            logger.finest("CargaPanel.notifyClearLoadTraces()");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _modelo.reinicioTabla();
            }
        });
    }
}
