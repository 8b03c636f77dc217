/*
 * Shows a server's execution tab with three areas: a table of run traces, a table of daemon
 * traces, and a read-only view of the server's ini properties. set_servidor must come before any
 * notification, because it creates both table models, sets up the tables, fills the ini text and
 * only then registers the panel as the server's trace listener. Each TrazasListener method queues
 * its work on the Swing event thread with invokeLater, so in this class the models change only on
 * that thread, in the order the notifications arrived.
 */
package metro.monitor.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Pestaña "Ejecución" de un servidor: las trazas de ejecución, las trazas del demonio y el
 * fichero ini del servidor.
 */
public class EjecucionPanel extends JPanel implements TrazasListener {

	private static final Logger logger = Logger.getLogger(EjecucionPanel.class.getPackage().getName());

	/**
	 * Titulos en el orden de Trazas.get; TablaEjecucion busca las columnas por estos nombres.
	 */
	private static final Object[] Titulos = {"Fecha", "Hora", "Tipo", "Categoría", "Método", "Linea", "Mensaje"};
	/**
	 * All seven columns are declared as String, one class per title, in the same order as Titulos.
	 */
	private static final Class[] Clases = {String.class, String.class, String.class, String.class,
		String.class, String.class, String.class};

	/**
	 * Set by set_servidor and read by rellenaServidorArea, so rellenaServidorArea may only be
	 * called after a server has been set.
	 */
	private ServidorRemoto _servidor;
	private TablaEjecucion _tablaTrazas;
	private TablaEjecucion _tablaTrazasDemonio;
	/**
	 * Both models stay null until set_servidor creates them, so trace notifications are only
	 * expected after the panel has registered itself at the end of that method.
	 */
	private TrazasTableModel _modeloTrazas;
	private TrazasTableModel _modeloTrazasDemonio;
	/**
	 * Created empty here and handed to TablaEjecucion.inicializoTabla in set_servidor, together
	 * with the model of their table.
	 */
	private JScrollPane _scrollTrazas;
	private JScrollPane _scrollTrazasDemonio;
	private JTextArea _servidorArea;

	public EjecucionPanel() {
		initComponents();
	}

	private void initComponents() {
		_tablaTrazas = new TablaEjecucion();
		_tablaTrazasDemonio = new TablaEjecucion();
		_scrollTrazas = new JScrollPane();
		_scrollTrazasDemonio = new JScrollPane();
		_servidorArea = new JTextArea();
		_servidorArea.setEditable(false);

		// The grid has two rows: the run traces on top across both columns, and the daemon traces
		// and the ini text side by side below.
		setLayout(new GridBagLayout());

		_scrollTrazas.setBorder(new TitledBorder("Trazas de ejecución"));
		GridBagConstraints trazasGBC = new GridBagConstraints();
		trazasGBC.gridx = 0;
		trazasGBC.gridy = 0;
		// Spanning two columns puts the run traces above both boxes of the second row.
		trazasGBC.gridwidth = 2;
		trazasGBC.fill = GridBagConstraints.BOTH;
		trazasGBC.weightx = 1.0;
		// Extra height is split 0.6 to 0.4 between the rows; for example, 100 spare pixels give
		// the top row about 60 and the bottom row about 40.
		trazasGBC.weighty = 0.6;
		trazasGBC.insets = new Insets(5, 5, 5, 5);
		add(_scrollTrazas, trazasGBC);

		_scrollTrazasDemonio.setBorder(new TitledBorder("Trazas del demonio"));
		GridBagConstraints demonioGBC = new GridBagConstraints();
		demonioGBC.gridx = 0;
		demonioGBC.gridy = 1;
		demonioGBC.fill = GridBagConstraints.BOTH;
		// In the bottom row, extra width goes 0.6 to the daemon traces and 0.4 to the ini file.
		demonioGBC.weightx = 0.6;
		demonioGBC.weighty = 0.4;
		demonioGBC.insets = new Insets(5, 5, 5, 5);
		add(_scrollTrazasDemonio, demonioGBC);

		JScrollPane scrollServidor = new JScrollPane(_servidorArea);
		scrollServidor.setBorder(new TitledBorder("Fichero ini del servidor"));
		GridBagConstraints servidorGBC = new GridBagConstraints();
		servidorGBC.gridx = 1;
		servidorGBC.gridy = 1;
		servidorGBC.fill = GridBagConstraints.BOTH;
		servidorGBC.weightx = 0.4;
		servidorGBC.weighty = 0.4;
		servidorGBC.insets = new Insets(5, 5, 5, 5);
		add(scrollServidor, servidorGBC);
	}

	/**
	 * Las tablas se inicializan aqui y no en el constructor, porque inicializoTabla lee el
	 * fichero ini de la aplicacion, que aun no esta cargado cuando se construye el panel.
	 */
	public void set_servidor(ServidorRemoto servidorRemoto) {
		_servidor = servidorRemoto;
		_modeloTrazas = new TrazasTableModel(Titulos, Clases);
		_modeloTrazasDemonio = new TrazasTableModel(Titulos, Clases);
		// The two tables are set up the same way except for the last flag: false for run traces
		// and true for daemon traces.
		_tablaTrazas.inicializoTabla(_scrollTrazas, _modeloTrazas, false);
		_tablaTrazasDemonio.inicializoTabla(_scrollTrazasDemonio, _modeloTrazasDemonio, true);
		rellenaServidorArea();
		// Registering last means any notification finds both models created and the ini text
		// already filled.
		_servidor.addTrazasListener(this);
	}

	/**
	 * Muestra el fichero ini del servidor, una linea "clave = valor" por propiedad; vacio si no
	 * se ha cargado.
	 */
	public void rellenaServidorArea() {
		StringBuffer texto = new StringBuffer();
		// A null result leaves the text empty and clears any text shown before.
		Properties propServerIni = _servidor.get_propServerIni();
		if (propServerIni != null) {
			// A TreeSet of the property names sorts the keys, so the text has a stable
			// alphabetical order; for example, PUERTO=5000 is shown as "PUERTO = 5000".
			Iterator claves = new TreeSet(propServerIni.stringPropertyNames()).iterator();
			while (claves.hasNext()) {
				String clave = (String) claves.next();
				texto.append(clave + " = " + propServerIni.getProperty(clave) + "\n");
			}
		}
		// Unlike the trace updates, the text is set directly on the calling thread.
		_servidorArea.setText(texto.toString());
	}

	public void notifyNewRunTraces(ArrayList listaTrazas) {
		if (logger.isLoggable(Level.FINEST))
			logger.finest("EjecucionPanel.notifyNewRunTraces() - listaTrazas.size()=" + listaTrazas.size());
		// Run traces go to the top table's model and daemon traces to the bottom one; both follow
		// the same copy-and-queue path.
		anadeTrazas(_modeloTrazas, listaTrazas);
	}

	public void notifyClearRunTraces() {
		// Because the clear is queued like the adds, it runs after any adds already queued and
		// before any that come later.
		reiniciaTabla(_modeloTrazas);
	}

	public void notifyNewDaemonTraces(ArrayList listaTrazas) {
		if (logger.isLoggable(Level.FINEST))
			logger.finest("EjecucionPanel.notifyNewDaemonTraces() - listaTrazas.size()=" + listaTrazas.size());
		anadeTrazas(_modeloTrazasDemonio, listaTrazas);
	}

	public void notifyClearDaemonTraces() {
		reiniciaTabla(_modeloTrazasDemonio);
	}

	/**
	 * La lista se copia, porque el servidor entrega tambien su propia lista, que sigue creciendo.
	 */
	private void anadeTrazas(final TrazasTableModel modelo, ArrayList trazas) {
		// The copy is taken on the calling thread before queuing, so the queued task sees the list
		// as it was at notification time.
		final ArrayList copia = new ArrayList(trazas);
		// invokeLater only queues the task, so the notifying thread does not wait for the table to
		// repaint.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				modelo.anadoTraza(copia);
			}
		});
	}

	private void reiniciaTabla(final TrazasTableModel modelo) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				modelo.reinicioTabla();
			}
		});
	}
}
