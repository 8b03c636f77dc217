/*
 * Shows one remote server's monitoring data in a Swing panel: disk use, server state, role, and
 * the date, start, end and duration of its last load. The panel also offers buttons that test,
 * launch or stop the daemon, the server process and TCPD on the remote host, and appends each
 * command's output to a text area. set_servidor must be called first: it links the panel to a
 * ServidorRemoto and registers it for that object's notify* callbacks. Those callbacks push their
 * Swing changes through SwingUtilities.invokeLater. Each button handler runs on a new thread,
 * greys out the command buttons first and re-enables them when it ends.
 */
package metro.monitor.gui;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Implements both listener interfaces so that a ServidorRemoto can push state, role, disk, network
 * and load-trace changes into it; implementing Constantes lets the colour constants be used
 * without qualification.
 */
public class ServidorPanel extends javax.swing.JPanel implements ServidorRemotoListener, CargaActualListener,Constantes{

	/**
	 * The logger is named after the package rather than the class, so one level setting controls
	 * this panel and every other class that uses the same package logger.
	 */
	private static final Logger logger = Logger.getLogger(ServidorPanel.class.getPackage().getName());
	
	/**
	 * Stays null until set_servidor runs; the button handlers and most notify methods dereference
	 * it with no check, so the panel must be bound before it is shown to the user or registered
	 * anywhere.
	 */
	private ServidorRemoto _servidor = null;
	
	/**
	 * Shows the current role's text in bold, coloured by notifyRolUpdate according to the role.
	 */
	private JLabel _ROLLabel;
    private JButton _borrarTextArea;
    /**
     * Receives the output of every remote command; the handlers only append to it, and just the
     * trash button empties it.
     */
    private JTextArea _comandoTextArea;
	private JLabel _comandoTextAreaLabel;
    private JButton _comprobarDemonioButton;
	private JButton _comprobarServidorButton;
	private JButton _comprobarTCPDButton;
    private JTextField _estadoTextfield;
    private JLabel _etiquetaEstado;
    private JLabel _etiquetaRol;
    private JLabel _fechaDeCargaLabel;
    private JTextField _fechaDeCargaTextField;
    private JLabel _horaFinLabel;
    private JTextField _horaFinTextfield;
    private JLabel _horaInicioLabel;
    private JTextField _horaInicioTextfield;
    /**
     * A borderless, unfocusable button used only to display the role icon; no action listener is
     * attached to it.
     */
    private JButton _iconButton;
    private JButton _lanzarDemonioButton;
    private JButton _lanzarTcpdButton;
    private JLabel _ocupacionDiscoLabel;
    private JProgressBar _ocupacionDiscoProgressBar;
    /**
     * The four invisible panels sit in row 10 of the grid, and their wide horizontal insets give
     * each of the four columns a minimum width.
     */
    private JPanel _panelInvisible2;
    private JPanel _panelInvisible3;
    private JPanel _panelInvisible4;
    private JPanel _panelInvisible;
    private JButton _pararDemonioButton;
    private JButton _pararServidorButton;
    private JButton _pararTcpdButton;
    private JScrollPane _scrollTextArea;
    private JSeparator _separator;
    private JSeparator _separatorComando;
    private JLabel _tiempoCargaLabel;
    private JTextField _tiempoCargaTextfield;
    /**
     * Shows the date and hour of the last role change, or stays empty when notifyRolUpdate gets an
     * empty date.
     */
    private JLabel _fechaCambioLabel;

    /**
    * Creates new form ServidorPanel
    */
    public ServidorPanel() {
    	// Must come first, since every component field is null until initComponents creates it.
    	initComponents();
    	// Every read-only field gets the same background; the first call reaches ColorFondoTexto
    	// through the inherited Constantes interface, and the others name it explicitly.
    	_estadoTextfield.setBackground(ColorFondoTexto);
    	_fechaDeCargaTextField.setBackground(Constantes.ColorFondoTexto);
    	_horaFinTextfield.setBackground(Constantes.ColorFondoTexto);
    	_horaInicioTextfield.setBackground(Constantes.ColorFondoTexto);
    	_tiempoCargaTextfield.setBackground(Constantes.ColorFondoTexto);
    	// Replaces the look-and-feel's delegate for the disk bar with MyProgressBarUI once the bar
    	// exists.
    	_ocupacionDiscoProgressBar.setUI(new MyProgressBarUI());
    }
    
    /** 
     * Obtener la referencia al textfield de estado del servidor
     */
    public JTextField get_estadoTextfield() {
		// Used by notifyServerStateUpdate to write the state text, and open to callers that need
		// the field itself.
		return _estadoTextfield;
	}

	/**
	 * Conocer el servidor remoto asociado al panel.
	 */
    public ServidorRemoto get_servidor() {
        return _servidor;
    }
    
    /**
	 * Conocer el area de texto donde escribe la salida del comando.
	 */
    public JTextArea get_comandoTextArea() {
        return _comandoTextArea;
    }
    
    /**
	 * Asociar al panel un servidor remoto.
	 */
    public void set_servidor(ServidorRemoto servidorRemoto) {
        // The border is cast to TitledBorder, which works because initComponents installs one;
        // replacing the panel border with another type would make this cast throw.
        this._servidor = servidorRemoto;
        TitledBorder border = (javax.swing.border.TitledBorder)this.getBorder();
        // The panel title becomes the host name, so each server panel is told apart by its host.
        border.setTitle(this._servidor.get_host());
        // Registers the panel for both kinds of callback; nothing here removes it from a server
        // bound earlier, so binding twice leaves the first server still holding this panel.
        this._servidor.addListener(this);
        this._servidor.addCargaActualListener(this);
    }
    
    /**
     * Called from notifyNewLoadTraces on the event thread with the first load record's hour; the
     * formatting is left to Util.formateaHora.
     */
    public void cambiaHoraInicio(String horaInicio) {
    	String fechaFormateada = Util.formateaHora(horaInicio);
    	_horaInicioTextfield.setText(fechaFormateada);
    }
    
    /**
     * Uses the two-argument overload of Util.formateaHora, unlike cambiaHoraInicio, for the last
     * load record's hour.
     */
    public void cambiaHoraFin(String horaFin) {
    	String horaFinFormateada = Util.formateaHora(horaFin, 0);
    	_horaFinTextfield.setText(horaFinFormateada);
    }
    
    /**
     * Reads the server's total time of the last load and shows it as HH:mm:ss in
     * _tiempoCargaTextfield; only notifyNewLoadTraces calls it, once the load is complete.
     */
    public void cambiaTiempoDeCarga() {
    	
    	// The int is used as a count of milliseconds; HH counts hours within a day, so a duration
    	// of 24 hours or more shows only the remainder, e.g. 90,000,000 ms (25 h) shows 01:00:00.
    	int tiempoTotal =  _servidor.get_tiempoTotalUltimaCarga();
    	Calendar tiempo = Calendar.getInstance();
    	tiempo.set(0,0,0,0,0,0);
    	// The duration is taken as an instant after the epoch and formatted in GMT, so the
    	// HH:mm:ss shown is the duration itself, whatever the default time zone. For example,
    	// 15000 ms shows 00:00:15.
    	tiempo.setTimeInMillis(tiempoTotal);
    	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
    	formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    	
    	_tiempoCargaTextfield.setText(formatter.format(tiempo.getTime()));
    }
    
    /**
     * Writes the load date, formatted by Util.formateaFecha, into the read-only date field.
     */
    public void cambiaFechaCarga(String fecha) {
    	
    	_fechaDeCargaTextField.setText(Util.formateaFecha(fecha));
    }
	
	/**
	 * Runs a button's remote command on a thread of its own, so that the event thread applies
	 * deshabilitaBotones and the wait cursor while the command runs.
	 */
	private ActionListener enHiloAparte(final ActionListener accion) {
		// A fresh thread is started on every click, and the original event is handed to the
		// wrapped listener unchanged.
		return new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				// The wrapped handler appends to _comandoTextArea directly from this worker
				// thread, while enabling and disabling the buttons goes through invokeLater.
				new Thread(new Runnable() {
					public void run() {
						accion.actionPerformed(evt);
					}
				}).start();
			}
		};
	}
	
	/**
	 * Deshabilita algunos botones
	 */
	public void deshabilitaBotones() {
		
		// Queues the change and returns at once, so worker threads can call it; the buttons are
		// greyed out only once the event thread runs the runnable.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				// The wait cursor covers the whole panel while a remote command runs;
				// habilitaBotones puts the default cursor back.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// All eight command buttons are disabled; the trash button is left alone, so the
				// output can still be cleared during a command.
				_comprobarDemonioButton.setEnabled(false);
				_comprobarServidorButton.setEnabled(false);
				_comprobarTCPDButton.setEnabled(false);
				_lanzarDemonioButton.setEnabled(false);
				_lanzarTcpdButton.setEnabled(false);
				_pararDemonioButton.setEnabled(false);
				_pararServidorButton.setEnabled(false);
				_pararTcpdButton.setEnabled(false);
				
			}
		});
	}
	
	/**
	 * Habilita los botones
	 */
	public void habilitaBotones() {
		
		// Also queued with invokeLater; since the event queue runs runnables in order, a disable
		// posted earlier by the same handler always takes effect before this enable.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				setCursor(Cursor.getDefaultCursor());
				_comprobarDemonioButton.setEnabled(true);
				_comprobarServidorButton.setEnabled(true);
				_comprobarTCPDButton.setEnabled(true);
				_lanzarDemonioButton.setEnabled(true);
				_lanzarTcpdButton.setEnabled(true);
				_pararDemonioButton.setEnabled(true);
				_pararServidorButton.setEnabled(true);
				_pararTcpdButton.setEnabled(true);
			}
		});
	}	
	
	/**
	 * Para desactivarlo
	 * @param indiceServidor
	 */
	public void desactivarServidor(final int indiceServidor) {
	
		// Called when the network link drops: it greys out every command button and data field,
		// empties the data fields and sets the disk bar to 0, all on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_comprobarDemonioButton.setEnabled(false);
				_comprobarServidorButton.setEnabled(false);
				_comprobarTCPDButton.setEnabled(false);
				_lanzarDemonioButton.setEnabled(false);
				_lanzarTcpdButton.setEnabled(false);
				_pararDemonioButton.setEnabled(false);
				_pararServidorButton.setEnabled(false);
				_pararTcpdButton.setEnabled(false);
				
				_fechaDeCargaTextField.setText("");
				_fechaDeCargaTextField.setEnabled(false);
				_ocupacionDiscoProgressBar.setValue(0);
				_ocupacionDiscoProgressBar.setEnabled(false);
				// The command output is disabled but keeps its text, so earlier results stay
				// readable.
				_comandoTextArea.setEnabled(false);
				_horaInicioTextfield.setText("");
				_horaInicioTextfield.setEnabled(false);
				_horaFinTextfield.setText("");
				_horaFinTextfield.setEnabled(false);
				_tiempoCargaTextfield.setText("");
				_tiempoCargaTextfield.setEnabled(false);
				_estadoTextfield.setText("");
				_estadoTextfield.setEnabled(false);
				// Unlike deshabilitaBotones, the trash button is disabled too; the role label,
				// role icon and change date are not touched.
				_borrarTextArea.setEnabled(false);
				
				// Without a bound server the summary label on the principal panel is left
				// unchanged; otherwise is_real chooses "Desconectado" over "OFF-LINE" for the
				// server at indiceServidor.
				if (_servidor != null)
				{
					if (_servidor.is_real())
						ApplicationPrincipal.GetInstance().get_PrincipalPanel().set_etiquetaServidor(indiceServidor, "Desconectado", false);
					else
						ApplicationPrincipal.GetInstance().get_PrincipalPanel().set_etiquetaServidor(indiceServidor, "OFF-LINE", false);
				}
			}
		});		
	}
	
	/**
	 * Para activarlo
	 * @param indiceServidor
	 */
	public void activarServidor(final int indiceServidor) {
		
		// Reverses desactivarServidor by enabling the same buttons and fields, but restores no
		// text: the emptied fields stay blank until the next notifications fill them.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_comprobarDemonioButton.setEnabled(true);
				_comprobarServidorButton.setEnabled(true);
				_comprobarTCPDButton.setEnabled(true);
				_lanzarDemonioButton.setEnabled(true);
				_lanzarTcpdButton.setEnabled(true);
				_pararDemonioButton.setEnabled(true);
				_pararServidorButton.setEnabled(true);
				
				_fechaDeCargaTextField.setEnabled(true);
				_ocupacionDiscoProgressBar.setEnabled(true);				
				_comandoTextArea.setEnabled(true);			
				_horaInicioTextfield.setEnabled(true);
				_horaFinTextfield.setEnabled(true);
				_tiempoCargaTextfield.setEnabled(true);
				_estadoTextfield.setEnabled(true);
				_borrarTextArea.setEnabled(true);
				_pararTcpdButton.setEnabled(true);
				
				// Marks the server at indiceServidor as connected on the principal panel; this
				// path does not read _servidor, so it needs no null check.
				ApplicationPrincipal.GetInstance().get_PrincipalPanel().set_etiquetaServidor(indiceServidor,"Conectado", true);
			}
		});		
	}


    /**
     * Builds every component and places it in a four-column GridBagLayout. Row 0 holds the role
     * icon; row 1 disk use and role; row 2 state and the role-change date; rows 4 and 5 the load
     * date, duration, start and end; rows 7 to 9 the daemon, TCPD and server buttons in columns 1
     * to 3; row 10 the spacer panels; row 11 the output caption and trash button; row 12 the
     * output area. Rows 3 and 6 hold separators.
     */
    private void initComponents() {

        _lanzarDemonioButton = new JButton();
        _fechaDeCargaTextField = new JTextField();
        _separator = new JSeparator();
        _ocupacionDiscoProgressBar = new JProgressBar();
        _scrollTextArea = new JScrollPane();
        _comandoTextArea = new JTextArea();
        _horaInicioLabel = new JLabel();
        _pararServidorButton = new JButton();
        _comprobarServidorButton = new JButton();
        _pararTcpdButton = new JButton();
        _horaFinLabel = new JLabel();
        _horaFinTextfield = new JTextField();
        _comprobarTCPDButton = new JButton();
        _tiempoCargaTextfield = new JTextField();
        _estadoTextfield = new JTextField();
        _lanzarTcpdButton = new JButton();
        _comprobarDemonioButton = new JButton();
        _etiquetaEstado = new JLabel();
        _fechaDeCargaLabel = new JLabel();
        _ROLLabel = new JLabel();
        _tiempoCargaLabel = new JLabel();
        _iconButton = new JButton();
        _ocupacionDiscoLabel = new JLabel();
        _horaInicioTextfield = new JTextField();
        _pararDemonioButton = new JButton();
        _borrarTextArea = new JButton();
        _comandoTextAreaLabel = new JLabel();
        _separatorComando = new JSeparator();
        _etiquetaRol = new JLabel();
        _panelInvisible = new JPanel();
        _panelInvisible2 = new JPanel();
        _panelInvisible3 = new JPanel();
        _panelInvisible4 = new JPanel();
        _fechaCambioLabel = new JLabel();

        this.setLayout(new java.awt.GridBagLayout());

        // set_servidor relies on this border being a TitledBorder; its placeholder title is
        // replaced by the host name.
        this.setBorder(new TitledBorder("Servidor"));
        _lanzarDemonioButton.setFont(new java.awt.Font("Arial", 0, 10));
        _lanzarDemonioButton.setText("Lanzar Demonio");
        _lanzarDemonioButton.setToolTipText("Lanza el demonio de ejecución del servidor TR");
        _lanzarDemonioButton.setIconTextGap(0);
        _lanzarDemonioButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _lanzarDemonioButton.setMinimumSize(new java.awt.Dimension(150, 25));
        // Presses that come within 10 ms of the previous press do not fire an action, which
        // filters accidental double clicks on remote commands.
        _lanzarDemonioButton.setMultiClickThreshhold(10);
        // Every command button is wrapped by enHiloAparte, so its handler, including any SSH-like
        // wait inside ejecutar, runs off the event thread.
        _lanzarDemonioButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _lanzarDemonioButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        // Most cells fill their space and share spare width equally through weightx 0.5, so the
        // four columns grow evenly.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(4, 5, 4, 5);
        this.add(_lanzarDemonioButton, gridBagConstraints);
        _fechaDeCargaTextField.setEditable(false);
        _fechaDeCargaTextField.setHorizontalAlignment(SwingConstants.CENTER);
        _fechaDeCargaTextField.setFocusable(false);
        _fechaDeCargaTextField.setMaximumSize(new java.awt.Dimension(150, 21));
        _fechaDeCargaTextField.setMinimumSize(new java.awt.Dimension(80, 21));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        // The 40-pixel right inset keeps the value fields in column 1 and column 3 clear of the
        // labels to their right.
        gridBagConstraints1.insets = new Insets(3, 2, 3, 40);
        this.add(_fechaDeCargaTextField, gridBagConstraints1);
        _separator.setMinimumSize(new java.awt.Dimension(0, 2));
        _separator.setOpaque(true);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        // Spans all four columns; weightx 2.0 matches the combined weight of a full row of 0.5
        // cells.
        gridBagConstraints2.gridwidth = 4;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 2.0;
        gridBagConstraints2.insets = new Insets(2, 0, 2, 0);
        this.add(_separator, gridBagConstraints2);
        _ocupacionDiscoProgressBar.setForeground(new java.awt.Color(0, 0, 0));
        _ocupacionDiscoProgressBar.setFocusable(false);
        _ocupacionDiscoProgressBar.setMaximumSize(new java.awt.Dimension(32767, 18));
        _ocupacionDiscoProgressBar.setMinimumSize(new java.awt.Dimension(10, 18));
        // Painting the string shows the percentage set by notifyDiskOccupation inside the bar.
        _ocupacionDiscoProgressBar.setStringPainted(true);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 0.5;
        gridBagConstraints3.insets = new Insets(2, 0, 2, 0);
        this.add(_ocupacionDiscoProgressBar, gridBagConstraints3);
        // The 300 by 300 minimum size keeps the output readable when the window is small.
        _scrollTextArea.setMinimumSize(new java.awt.Dimension(300, 300));
        _scrollTextArea.setPreferredSize(new java.awt.Dimension(300, 300));
        // The output area is read-only and unfocusable, so users can only read what the handlers
        // append.
        _comandoTextArea.setEditable(false);
        _comandoTextArea.setFont(new java.awt.Font("Arial", 0, 12));
        _comandoTextArea.setFocusable(false);
        _comandoTextArea.setMinimumSize(new java.awt.Dimension(0, 100));
        _scrollTextArea.setViewportView(_comandoTextArea);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 12;
        gridBagConstraints4.gridwidth = 4;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 2.0;
        // This is the only cell with a vertical weight, so all spare height goes to the output
        // area.
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new Insets(10, 10, 10, 10);
        this.add(_scrollTextArea, gridBagConstraints4);
        _horaInicioLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        _horaInicioLabel.setText("Hora Inicio Carga");
        _horaInicioLabel.setFocusable(false);
        _horaInicioLabel.setIconTextGap(0);
        _horaInicioLabel.setRequestFocusEnabled(false);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.anchor = GridBagConstraints.EAST;
        gridBagConstraints5.weightx = 0.5;
        gridBagConstraints5.insets = new Insets(3, 15, 3, 2);
        this.add(_horaInicioLabel, gridBagConstraints5);
        _pararServidorButton.setFont(new java.awt.Font("Arial", 0, 10));
        // The button captioned as a restart is wired to _pararServidorButtonActionPerformed, which
        // stops the server process by PID.
        _pararServidorButton.setText("Reiniciar Servidor");
        _pararServidorButton.setToolTipText("Detiene el proceso Servidor TR en la máquina remota. Será relanzado automaticamente por el demonio.");
        _pararServidorButton.setIconTextGap(0);
        _pararServidorButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _pararServidorButton.setMinimumSize(new java.awt.Dimension(150, 25));
        _pararServidorButton.setMultiClickThreshhold(10);
        _pararServidorButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _pararServidorButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 9;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.weightx = 0.5;
        gridBagConstraints6.insets = new Insets(4, 2, 4, 2);
        this.add(_pararServidorButton, gridBagConstraints6);
        _comprobarServidorButton.setFont(new java.awt.Font("Arial", 0, 10));
        _comprobarServidorButton.setText("Test Servidor");
        _comprobarServidorButton.setToolTipText("Comprobar estado del proceso proceso Servidor");
        _comprobarServidorButton.setIconTextGap(0);
        _comprobarServidorButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _comprobarServidorButton.setMinimumSize(new java.awt.Dimension(150, 25));
        _comprobarServidorButton.setMultiClickThreshhold(10);
        _comprobarServidorButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _comprobarServidorButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 3;
        gridBagConstraints7.gridy = 9;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 0.5;
        gridBagConstraints7.insets = new Insets(4, 5, 4, 5);
        this.add(_comprobarServidorButton, gridBagConstraints7);
        _pararTcpdButton.setFont(new java.awt.Font("Arial", 0, 10));
        _pararTcpdButton.setText("Parar tcpd");
        _pararTcpdButton.setToolTipText("Detiene el proceso TCPD en la máquina remota si el demonio no esta lanzado.");
        _pararTcpdButton.setIconTextGap(0);
        _pararTcpdButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _pararTcpdButton.setMinimumSize(new java.awt.Dimension(150, 25));
        _pararTcpdButton.setMultiClickThreshhold(10);
        _pararTcpdButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _pararTcpdButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 8;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 0.5;
        gridBagConstraints8.insets = new Insets(4, 2, 4, 2);
        this.add(_pararTcpdButton, gridBagConstraints8);
        _horaFinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        _horaFinLabel.setText("Hora Fin Carga");
        _horaFinLabel.setFocusable(false);
        _horaFinLabel.setIconTextGap(0);
        _horaFinLabel.setRequestFocusEnabled(false);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 5;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        gridBagConstraints9.anchor = GridBagConstraints.EAST;
        gridBagConstraints9.weightx = 0.5;
        gridBagConstraints9.insets = new Insets(3, 15, 3, 2);
        this.add(_horaFinLabel, gridBagConstraints9);
        _horaFinTextfield.setEditable(false);
        _horaFinTextfield.setHorizontalAlignment(SwingConstants.CENTER);
        // Unlike the other load fields, the end hour starts with a zero time until
        // notifyNewLoadTraces or notifyClearLoadTraces overwrites it.
        _horaFinTextfield.setText("00:00:00");
        _horaFinTextfield.setFocusable(false);
        _horaFinTextfield.setMaximumSize(new java.awt.Dimension(150, 21));
        _horaFinTextfield.setMinimumSize(new java.awt.Dimension(80, 21));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 3;
        gridBagConstraints10.gridy = 5;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.weightx = 0.5;
        gridBagConstraints10.insets = new Insets(3, 2, 3, 40);
        this.add(_horaFinTextfield, gridBagConstraints10);
        _comprobarTCPDButton.setFont(new java.awt.Font("Arial", 0, 10));
        _comprobarTCPDButton.setText("Test TCPD");
        _comprobarTCPDButton.setToolTipText("Comprobar estado del proceso proceso TCPD");
        _comprobarTCPDButton.setIconTextGap(0);
        _comprobarTCPDButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _comprobarTCPDButton.setMinimumSize(new java.awt.Dimension(150, 25));
        _comprobarTCPDButton.setMultiClickThreshhold(10);
        _comprobarTCPDButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _comprobarTCPDButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 3;
        gridBagConstraints11.gridy = 8;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.weightx = 0.5;
        gridBagConstraints11.insets = new Insets(4, 5, 4, 5);
        this.add(_comprobarTCPDButton, gridBagConstraints11);
        _tiempoCargaTextfield.setEditable(false);
        _tiempoCargaTextfield.setHorizontalAlignment(SwingConstants.CENTER);
        _tiempoCargaTextfield.setFocusable(false);
        _tiempoCargaTextfield.setMaximumSize(new java.awt.Dimension(150, 21));
        _tiempoCargaTextfield.setMinimumSize(new java.awt.Dimension(80, 21));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 5;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.weightx = 0.5;
        gridBagConstraints12.insets = new Insets(3, 2, 3, 40);
        this.add(_tiempoCargaTextfield, gridBagConstraints12);
        _estadoTextfield.setEditable(false);
        _estadoTextfield.setFocusable(false);
        _estadoTextfield.setMaximumSize(new java.awt.Dimension(150, 21));
        _estadoTextfield.setMinimumSize(new java.awt.Dimension(150, 21));
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 0.5;
        gridBagConstraints13.insets = new Insets(2, 0, 2, 0);
        this.add(_estadoTextfield, gridBagConstraints13);
        _lanzarTcpdButton.setFont(new java.awt.Font("Arial", 0, 10));
        _lanzarTcpdButton.setText("Lanzar tcpd");
        _lanzarTcpdButton.setToolTipText("Lanza el proceso TCPD en la máquina remota.");
        _lanzarTcpdButton.setIconTextGap(0);
        _lanzarTcpdButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _lanzarTcpdButton.setMinimumSize(new java.awt.Dimension(150, 25));
        _lanzarTcpdButton.setMultiClickThreshhold(10);
        _lanzarTcpdButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _lanzarTcpdButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 8;
        gridBagConstraints14.fill = GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 0.5;
        gridBagConstraints14.insets = new Insets(4, 5, 4, 5);
        this.add(_lanzarTcpdButton, gridBagConstraints14);
        _comprobarDemonioButton.setFont(new java.awt.Font("Arial", 0, 10));
        _comprobarDemonioButton.setText("Test Demonio");
        _comprobarDemonioButton.setToolTipText("Comprobar estado del proceso proceso demonio");
        _comprobarDemonioButton.setIconTextGap(0);
        _comprobarDemonioButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _comprobarDemonioButton.setMinimumSize(new java.awt.Dimension(150, 25));
        _comprobarDemonioButton.setMultiClickThreshhold(10);
        _comprobarDemonioButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _comprobarDemonioButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 3;
        gridBagConstraints15.gridy = 7;
        gridBagConstraints15.fill = GridBagConstraints.BOTH;
        gridBagConstraints15.weightx = 0.5;
        gridBagConstraints15.insets = new Insets(4, 5, 4, 5);
        this.add(_comprobarDemonioButton, gridBagConstraints15);
        _etiquetaEstado.setHorizontalAlignment(SwingConstants.RIGHT);
        _etiquetaEstado.setText("ESTADO:");
        _etiquetaEstado.setFocusable(false);
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 2;
        gridBagConstraints16.fill = GridBagConstraints.BOTH;
        gridBagConstraints16.weightx = 0.5;
        gridBagConstraints16.insets = new Insets(2, 10, 2, 2);
        this.add(_etiquetaEstado, gridBagConstraints16);
        _fechaDeCargaLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        _fechaDeCargaLabel.setText("Fecha de Carga");
        _fechaDeCargaLabel.setFocusable(false);
        _fechaDeCargaLabel.setIconTextGap(0);
        _fechaDeCargaLabel.setRequestFocusEnabled(false);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 4;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.anchor = GridBagConstraints.EAST;
        gridBagConstraints17.weightx = 0.5;
        gridBagConstraints17.insets = new Insets(3, 15, 3, 2);
        this.add(_fechaDeCargaLabel, gridBagConstraints17);
        _ROLLabel.setFont(new java.awt.Font("Arial", 1, 12));
        _ROLLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _ROLLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 3;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.fill = GridBagConstraints.BOTH;
        gridBagConstraints18.weightx = 0.5;
        gridBagConstraints18.insets = new Insets(2, 2, 2, 20);
        this.add(_ROLLabel, gridBagConstraints18);
        _tiempoCargaLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        _tiempoCargaLabel.setText("Tiempo de Carga");
        _tiempoCargaLabel.setFocusable(false);
        _tiempoCargaLabel.setIconTextGap(0);
        _tiempoCargaLabel.setRequestFocusEnabled(false);
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 5;
        gridBagConstraints19.fill = GridBagConstraints.BOTH;
        gridBagConstraints19.anchor = GridBagConstraints.EAST;
        gridBagConstraints19.weightx = 0.5;
        gridBagConstraints19.insets = new Insets(3, 15, 3, 2);
        this.add(_tiempoCargaLabel, gridBagConstraints19);
        // The startup icon must be on the classpath: unlike notifyRolUpdate, no null check is made
        // before the ImageIcon is built.
        _iconButton.setIcon(new ImageIcon(getClass().getResource("/icons/INDEFINIDO.png"))); // NOI18N
        _iconButton.setBorderPainted(false);
        _iconButton.setContentAreaFilled(false);
        _iconButton.setFocusPainted(false);
        _iconButton.setFocusable(false);
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 2;
        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.gridwidth = 2;
        gridBagConstraints20.fill = GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 1.0;
        this.add(_iconButton, gridBagConstraints20);
        _ocupacionDiscoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _ocupacionDiscoLabel.setText("Ocupación del disco");
        _ocupacionDiscoLabel.setFocusable(false);
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 0.5;
        gridBagConstraints21.insets = new Insets(2, 3, 2, 2);
        this.add(_ocupacionDiscoLabel, gridBagConstraints21);
        _horaInicioTextfield.setEditable(false);
        _horaInicioTextfield.setHorizontalAlignment(SwingConstants.CENTER);
        _horaInicioTextfield.setFocusable(false);
        _horaInicioTextfield.setMaximumSize(new java.awt.Dimension(150, 21));
        _horaInicioTextfield.setMinimumSize(new java.awt.Dimension(80, 21));
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 3;
        gridBagConstraints22.gridy = 4;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.anchor = GridBagConstraints.WEST;
        gridBagConstraints22.weightx = 0.5;
        gridBagConstraints22.insets = new Insets(3, 2, 3, 40);
        this.add(_horaInicioTextfield, gridBagConstraints22);
        _pararDemonioButton.setFont(new java.awt.Font("Arial", 0, 10));
        _pararDemonioButton.setText("Parar Demonio");
        _pararDemonioButton.setToolTipText("Para el demonio de ejecución del servidor TR y como consecuencia el servidor TR asociado");
        _pararDemonioButton.setIconTextGap(0);
        _pararDemonioButton.setMaximumSize(new java.awt.Dimension(150, 25));
        _pararDemonioButton.setMinimumSize(new java.awt.Dimension(150, 25));
        _pararDemonioButton.setMultiClickThreshhold(10);
        _pararDemonioButton.addActionListener(enHiloAparte(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _pararDemonioButtonActionPerformed(evt);
            }
        }));

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 2;
        gridBagConstraints23.gridy = 7;
        gridBagConstraints23.fill = GridBagConstraints.BOTH;
        gridBagConstraints23.weightx = 0.5;
        gridBagConstraints23.insets = new Insets(4, 2, 4, 2);
        this.add(_pararDemonioButton, gridBagConstraints23);
        _borrarTextArea.setIcon(new ImageIcon(getClass().getResource("/icons/trash.PNG"))); // NOI18N
        _borrarTextArea.setToolTipText("Borra el contenido del area de comando");
        _borrarTextArea.setMaximumSize(new java.awt.Dimension(20, 20));
        _borrarTextArea.setMinimumSize(new java.awt.Dimension(20, 20));
        _borrarTextArea.setPreferredSize(new java.awt.Dimension(20, 20));
        // The trash action only clears local text, so it runs on the event thread without the
        // enHiloAparte wrapper.
        _borrarTextArea.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _borrarTextAreaActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 3;
        gridBagConstraints24.gridy = 11;
        // Vertical fill with an east anchor keeps the 20-pixel button at the right edge of its
        // cell instead of stretching it.
        gridBagConstraints24.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints24.anchor = GridBagConstraints.EAST;
        gridBagConstraints24.weightx = 0.5;
        gridBagConstraints24.insets = new Insets(0, 0, 0, 10);
        this.add(_borrarTextArea, gridBagConstraints24);
        _comandoTextAreaLabel.setFont(new java.awt.Font("Arial", 2, 12));
        _comandoTextAreaLabel.setText("Salida de Ejecución Comando Remoto");
        _comandoTextAreaLabel.setFocusable(false);
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 11;
        gridBagConstraints25.gridwidth = 2;
        gridBagConstraints25.fill = GridBagConstraints.BOTH;
        gridBagConstraints25.weightx = 0.5;
        gridBagConstraints25.insets = new Insets(2, 10, 2, 0);
        this.add(_comandoTextAreaLabel, gridBagConstraints25);
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 6;
        gridBagConstraints26.gridwidth = 4;
        gridBagConstraints26.fill = GridBagConstraints.BOTH;
        gridBagConstraints26.weightx = 2.0;
        gridBagConstraints26.insets = new Insets(2, 0, 2, 0);
        this.add(_separatorComando, gridBagConstraints26);
        _etiquetaRol.setHorizontalAlignment(SwingConstants.RIGHT);
        _etiquetaRol.setText("ROL:");
        _etiquetaRol.setFocusable(false);
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 2;
        gridBagConstraints27.gridy = 1;
        gridBagConstraints27.fill = GridBagConstraints.BOTH;
        gridBagConstraints27.insets = new Insets(2, 20, 2, 10);
        gridBagConstraints27.weightx = 0.5;
        this.add(_etiquetaRol, gridBagConstraints27);
        // The spacer panels in row 10 are empty; the horizontal insets of 50 to 75 pixels give
        // them their width.
        _panelInvisible.setLayout(new java.awt.GridBagLayout());
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridy = 10;
        gridBagConstraints28.fill = GridBagConstraints.BOTH;
        gridBagConstraints28.weightx = 0.5;
        gridBagConstraints28.insets = new Insets(0, 50, 0, 50);
        this.add(_panelInvisible, gridBagConstraints28);
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 2;
        gridBagConstraints29.gridy = 10;
        gridBagConstraints29.fill = GridBagConstraints.BOTH;
        gridBagConstraints29.weightx = 0.5;
        gridBagConstraints29.insets = new Insets(0, 75, 0, 75);
        this.add(_panelInvisible2, gridBagConstraints29);
        _panelInvisible3.setLayout(new java.awt.GridBagLayout());
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 3;
        gridBagConstraints30.gridy = 10;
        gridBagConstraints30.fill = GridBagConstraints.BOTH;
        gridBagConstraints30.weightx = 0.5;
        gridBagConstraints30.insets = new Insets(0, 50, 0, 50);
        this.add(_panelInvisible3, gridBagConstraints30);
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 10;
        gridBagConstraints31.fill = GridBagConstraints.BOTH;
        gridBagConstraints31.weightx = 0.5;
        gridBagConstraints31.insets = new Insets(0, 65, 0, 65);
        this.add(_panelInvisible4, gridBagConstraints31);
        // Starts empty; notifyRolUpdate writes the date and hour of the role change here.
        _fechaCambioLabel.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
        _fechaCambioLabel.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 2;
        gridBagConstraints32.gridy = 2;
        gridBagConstraints32.gridwidth = 2;
        gridBagConstraints32.fill = GridBagConstraints.BOTH;
        gridBagConstraints32.weightx = 1.0;
        gridBagConstraints32.insets = new Insets(0, 0, 2, 0);
        this.add(_fechaCambioLabel, gridBagConstraints32);

    }

    private void _borrarTextAreaActionPerformed(ActionEvent evt)
    {
    	// Empties the whole output area; it is the only place that removes text from it.
    	get_comandoTextArea().setText("");
    }

    /**
     * El usuario ha solicitado hacer un test del demonio de este servidor TR
     * Informará ...
     *  - Si el test del comando ha funcionado
     *  - Si el proceso está arrancado o no.
     *  - El PID del proceso
     */
    private void _comprobarDemonioButtonActionPerformed(ActionEvent evt)
    {
    	// The message is built and logged only when FINEST is enabled, as in every handler.
    	if (logger.isLoggable(Level.FINEST)) logger.finest("Comprobando demonio...");
    	
    	// Button handlers run on a thread of their own (enHiloAparte), so the remote test below
    	// does not hold up the event thread.
    	deshabilitaBotones();
    	
    	// Each remote command object gets the host, the local user, the remote user and the server
    	// itself; ejecutar returns whether the remote command ran, and estaLanzado and getPid are
    	// read only after that.
    	TestDaemonTR testDaemonTR = new TestDaemonTR(_servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
		// When the command fails, no title is printed here, unlike the TCPD test, which always
		// prints its title first.
		if (!testDaemonTR.ejecutar())
		{
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + testDaemonTR);

			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");	
		}
		else
		{		
			String mensajeTitulo = "Comprobamos el estado de: " + testDaemonTR.getServidorRemotoProperty() +" ...\n";
			get_comandoTextArea().append(mensajeTitulo);
			
			if (testDaemonTR.estaLanzado())
			{
				String pid = testDaemonTR.getPid();
				String mensaje = "El proceso: "+testDaemonTR.getServidorRemotoProperty()+" está arrancado, con PID: "+pid+"\n";
				get_comandoTextArea().append(mensaje);
			}
			else
			{
				String mensaje = "El proceso: "+testDaemonTR.getServidorRemotoProperty()+" NO está arrancado"+"\n";
				get_comandoTextArea().append(mensaje);
			}
		}
		// The separator and the re-enabling happen on every path, so the buttons come back
		// whatever the test found.
		get_comandoTextArea().append("------------------------------\n");
    	habilitaBotones();
    }

    /**
     * El usuario ha solicitado hacer un test del servidor TR
     * Informará ...
     *   - Si el test del comando ha funcionado
     *   - Si el servidor está arrancado o no.
     *   - El PID del proceso
     */
    private void _comprobarServidorButtonActionPerformed(ActionEvent evt)
    {
    	if (logger.isLoggable(Level.FINEST)) logger.finest("Comprobando servidor...");
    	// Disables the buttons before the remote call, like every command handler.
    	deshabilitaBotones();
    	

    	TestServidorTR testServidorTR = new TestServidorTR(_servidor.get_host(),_servidor.get_usuarioLocal(),_servidor.get_usuarioRemoto(),_servidor);
		// Both branches print the same title before the result, so the output always names the
		// registered server.
		if (!testServidorTR.ejecutar())
		{
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + testServidorTR);
			String mensajeTitulo = "Comprobamos el estado del Servidor TR registrado con el nombre:" + testServidorTR.getServidorRemotoProperty() +" ...\n";
			get_comandoTextArea().append(mensajeTitulo);
			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
		}
		else
		{
			String mensajeTitulo = "Comprobamos el estado del Servidor TR registrado con el nombre:" + testServidorTR.getServidorRemotoProperty() +" ...\n";
			get_comandoTextArea().append(mensajeTitulo);
			
			if (testServidorTR.estaLanzado())
			{
				String pid = testServidorTR.getPid();
				String mensaje = "El proceso: "+testServidorTR.getServidorRemotoProperty()+" está arrancado, con PID: "+pid+"\n";
				get_comandoTextArea().append(mensaje);
			}
			else
			{
				String mensaje = "El proceso: "+testServidorTR.getServidorRemotoProperty()+" NO está arrancado."+"\n";
				get_comandoTextArea().append(mensaje);
			}
		}
		get_comandoTextArea().append("------------------------------\n");
    	habilitaBotones();
    }
    
    /**
     * El usuario ha solicitado hacer un test del TCPD
     * Informará de si se ha podido ejecutar correctamente la orden o no
     * Informará de si el proceso está arrancado o no.
     * Informará del PID si el proceso está arrancado
     */
    private void _comprobarTCPDButtonActionPerformed(ActionEvent evt)
    {
    	if (logger.isLoggable(Level.FINEST)) logger.finest("Comprobando TCPD...");
    	deshabilitaBotones();
    	
    	TestTCPD testTCPD = new TestTCPD(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
    	// The result is kept so that the title can be printed before the outcome is known.
    	boolean exito = testTCPD.ejecutar();
		String mensajeTitulo = "Comprobamos el estado de: " + testTCPD.getServidorRemotoProperty() +" ...\n";
		get_comandoTextArea().append(mensajeTitulo);
    	if (!exito)
    	{
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + testTCPD);
			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
    	}
    	else
    	{
			if (testTCPD.estaLanzado())
			{
				String pid = testTCPD.getPid();
				String mensaje = "El proceso: "+testTCPD.getServidorRemotoProperty()+" está arrancado, con PID: "+pid+"\n";
				get_comandoTextArea().append(mensaje);
			}
			else
			{
				String mensaje = "El proceso: "+testTCPD.getServidorRemotoProperty()+" NO está arrancado."+"\n";
				get_comandoTextArea().append(mensaje);
			}
    	}
		get_comandoTextArea().append("------------------------------\n");
    	habilitaBotones();
    }
    
    /**
     * El usuario ha solicitado parar el proceso TCPD de la máquina
     * Mostrará un mensaje de advertencia de la consecuencia que puede tener ...
     * Y si el usurio acepta el mensaje, parará el proceso de forma remota.
     * 
     * Si el proceso TCPD está lanzado, se hará previamente un test de los procesos relacionados
     *  - Parar el tcpd simpre que el Demonio TR y el servidor TR de la misma máquina no estén lanzados. 
     */
    private void _pararTcpdButtonActionPerformed(ActionEvent evt)
    {
    	if (logger.isLoggable(Level.FINEST)) logger.finest("Parando TCPD...");
    	String message1 = "El proceso TCPD esta asociado a la máquina.\n";
    	message1 += "Si para el TCPD y existe algún servidor ejecuntándose en la máquina, dejará de funcionar con normalidad.\n ";
    	message1 += "¿Desea parar el TCPD?";
    	
        
        Object[] options = { "Si, quiero parar el TCPD" , "Cancelar" };
        // Runs on the worker thread from enHiloAparte and blocks it until the user answers; the
        // default button is Cancelar, at index 1.
        int res = JOptionPane.showOptionDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel (), message1,"Comando Parar TCPD",
        	JOptionPane.YES_NO_CANCEL_OPTION,
        		JOptionPane.QUESTION_MESSAGE,
        			null, options, options[1]);
     
        // Only the first option, at index 0, goes on; Cancelar (1) and closing the dialog
        // (CLOSED_OPTION, -1) both take the cancel branch.
        if(res == 0) 
        {
        	// The buttons are disabled only after confirmation, so they stay enabled while the
        	// dialog is open.
        	deshabilitaBotones();
        	
        	// 1º Testeamois el TCPD, el servidor TR y el demonio TR
        	TestTCPD testTCPD = new TestTCPD(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
        	// TCPD is tested first to obtain its PID; if it is not running, the daemon and server
        	// are never tested.
        	boolean exito = testTCPD.ejecutar();
        	
    		get_comandoTextArea().append("Parando el proceso TCPD ... \n");

        	if (!exito)
        	{
    			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + testTCPD);
    			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.\n");
        	}
        	else
        	{
        		// estaLanzado() == NO
    			if (!testTCPD.estaLanzado())
    			{
    				get_comandoTextArea().append("NO se ha parado el proceso porque no estaba lanzado \n");
    			}
    			else
    			{
    				// The daemon and server tests both run before either result is checked, so the
    				// second runs even when the first fails.
    				TestDaemonTR testDaemonTR = new TestDaemonTR(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),this._servidor);
    				boolean exito1 = testDaemonTR.ejecutar();
    				
    				TestServidorTR testServidorTR = new TestServidorTR(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(), this._servidor);
    				boolean exito2 = testServidorTR.ejecutar();
    				
    				// The stop goes ahead only if both tests ran and both processes are down; for
    				// example, a running daemon with a stopped server still blocks it.
    				if ( exito1 && exito2)
    				{
    					if (testDaemonTR.estaLanzado() || testServidorTR.estaLanzado() )
    					{
    						// Hay un proceso relacionado con el TCPD lanzado y no procedemos con la acción de Stop del TCPD
    						get_comandoTextArea().append("NO se ha parado el proceso porque hay un demonio TR o un servidor TR lanzados\n");
    						get_comandoTextArea().append("Detenga primero dichos procesos que lo usan y \na continuación podrá detener el proceso TCPD\n");
    					}
    					else
    					{
    						// Podemos matar el proceso porque no hay ni demonio ni servidor TR lanzados
    						StopRemoteProcess stopRemoteProcess = new StopRemoteProcess(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
    						// The PID comes from the TCPD test made at the start of this handler,
    						// so the process stopped is the one found running then.
    						boolean exitoso = stopRemoteProcess.ejecutar(testTCPD.getPid());
    						
    						if (!exitoso)
    						{
    							if (logger.isLoggable(Level.SEVERE)) logger.severe("Error matando el proceso TCPD");
    							String mensajePid = "   PID del proceso = " + testTCPD.getPid() +"\n";
    							get_comandoTextArea().append(mensajePid);
    							get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.\n");
    						}
    						else
    						{
    							String mensajePid = "Se ha parado el proceso  con PID = " + testTCPD.getPid() +"\n";
    							get_comandoTextArea().append(mensajePid);
    						}
    					}
    				}
    				else
    				{
    					// test de los otros dos procesos falla no procedemos con la acción de Stop del TCPD
    					if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto, testDaemonTr=" + testDaemonTR + ", testServidorTr=" + testServidorTR);
    					get_comandoTextArea().append("Ha habido algún error al ejecutar el comando remoto. Inténtelo de nuevo.\n");
    				}    				
    			}
        	}
     
        	// Separator and re-enabling are inside the confirmed branch, the only branch that
        	// disabled the buttons.
        	get_comandoTextArea().append("------------------------------\n");
        	habilitaBotones();
        }
        else
        {
        	// Cancel never disabled anything, so it only writes the notice and the separator.
        	get_comandoTextArea().append("Comando 'Parar TCPD' CANCELADO.\n");
        	get_comandoTextArea().append("------------------------------\n");
        } 	
    }

    /**
     * El usuario quiere Lanzar el TCPD en el host del servidor
     *  - Si el proceso ya está lanzado avisa de esta situación.
     *  - Si se ejecutá sin problemas el comando lo indica
     */
	private void _lanzarTcpdButtonActionPerformed(ActionEvent evt)
	{
    	if (logger.isLoggable(Level.FINEST)) logger.finest("Lanzando TCPD...");
    	deshabilitaBotones();
		
		// lanzo el TCPD si está está parado.
		TestTCPD testTCPD = new TestTCPD(_servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
		// Testing first means a second TCPD is never launched when one is already running.
		if (!testTCPD.ejecutar())
		{
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + testTCPD);
			
			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.\n");
		}
		else
		{
			if (testTCPD.estaLanzado())
			{
				get_comandoTextArea().append("Lanzando TCPD ...\nYa hay un proceso TCPD ejecutándose en la maquina. \nNo se puede duplicar, no hacemos nada.\n");
			}
			else
			{
				get_comandoTextArea().append("Lanzando TCPD ...\n");
				
				// Lanzamos el comando de lanzamiento del TCPD
				LaunchTCPD launchTCPD = new LaunchTCPD(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
				// LaunchTCPD runs only after the test showed TCPD down; its result alone decides
				// between the error and success messages.
				if (!launchTCPD.ejecutar())
				{
					if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + launchTCPD);
					get_comandoTextArea().append("Ha habido algún problema al lanzar el proceso. Inténtelo de nuevo.\n");
				}
				else
				{
		    		get_comandoTextArea().append("TCPD lanzado correctamente\n");
				}
			}
		}
		get_comandoTextArea().append("------------------------------\n");
    	habilitaBotones();
	}
	
    /**
     * El usuario ha solicitado parar el proceso Servidor TR de la máquina
     */
	private void _pararServidorButtonActionPerformed(ActionEvent evt)
	{
    	if (logger.isLoggable(Level.FINEST)) logger.finest("Reinicio servidor...");
    	
    	deshabilitaBotones();
    	

    	// The test supplies both whether the server runs and the PID that StopRemoteProcess needs.
    	TestServidorTR testServidorTR = new TestServidorTR(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
		boolean exito = testServidorTR.ejecutar();
		
		// The title is printed before the test result is checked, so it appears on every path.
		String mensajeTitulo = "Parando el proceso Servidor de TR registrado con nombre: " + testServidorTR.getServidorRemotoProperty() +"\n";
		get_comandoTextArea().append(mensajeTitulo);

		if (!exito)
		{
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + testServidorTR);
			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
		}
		else
		{
			if (!testServidorTR.estaLanzado())
			{
				get_comandoTextArea().append("NO se ha parado el proceso porque no estaba lanzado \n");
			}
			else
			{
				// Matamos el servidor TR
				StopRemoteProcess stopRemoteProcess = new StopRemoteProcess(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
				// The process is stopped by the PID read in the test just above.
				boolean exitoso = stopRemoteProcess.ejecutar(testServidorTR.getPid());
				
				if (!exitoso)
				{
					if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + stopRemoteProcess);
					get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
				}
				else
				{
					String mensajePid = "Se ha parado el proceso con PID = " + testServidorTR.getPid() +"\n";
					get_comandoTextArea().append(mensajePid);
					
					// Logged at FINE around the state and role reset that follows a successful
					// stop.
					if (logger.isLoggable(Level.FINE)) logger.fine("**************** Desde ServidorPanel._pararServidorButtonActionPerformed - " + "Por reiniciar servidor ... llamamos:");
					// tras matar el proceso, dejamos el estado del servidor a Parado
					this._servidor.setEstadoServidor("Parado",true);
					
					// y al ROL le ponemos .... INDEFINIDO
					_servidor.setRol("INDEFINIDO","","");
					
					
					if (logger.isLoggable(Level.FINE)) logger.fine("**************** Desde ServidorPanel._pararServidorButtonActionPerformed - " + "FIN");
				}
			}
		}
     
    	get_comandoTextArea().append("------------------------------\n");
    	habilitaBotones();	    	 	
	}

    /**
     * El usuario ha solicitado parar el demonio del servidor
     */
	 private void _pararDemonioButtonActionPerformed (ActionEvent evt)
     {
     	if (logger.isLoggable(Level.FINEST)) logger.finest("Parando demonio...");

     	deshabilitaBotones();
     	

         // Same pattern as the server stop: test for the PID, then stop only a process that is
         // running.
         TestDaemonTR testDaemonTR = new TestDaemonTR(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
 		boolean exito = testDaemonTR.ejecutar();
 		
		get_comandoTextArea().append("Parando el proceso Demonio Vigilante de TR ...\n");
		if (!exito)
 		{
 			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + testDaemonTR);
 			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
 		}
 		else
 		{
 			if (!testDaemonTR.estaLanzado())
 			{
 				get_comandoTextArea().append("NO se ha parado el proceso porque no estaba lanzado \n");
 			}
 			else
 			{
 				// Matamos el demonio
 				StopRemoteProcess stopRemoteProcess = new StopRemoteProcess(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
 				// The daemon is stopped by the PID reported by its test; no state or role is reset
 				// afterwards, unlike the server stop.
 				boolean exitoso = stopRemoteProcess.ejecutar(testDaemonTR.getPid());
 				
 				if (!exitoso)
 				{
 					if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + stopRemoteProcess);
 					get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
 				}
 				else
 				{
 					String mensajePid = "Se ha parado el proceso con PID = " + testDaemonTR.getPid() +"\n";
 					get_comandoTextArea().append(mensajePid);
 				}
 			}
 		}
     
		get_comandoTextArea().append("------------------------------\n");
		habilitaBotones();
     }

    /**
     * El usuario ha solicitado lanzar el demonio del servidor
     * Previamente mirará si está arrancado el TCPD porque sin él no puede arrancar el demonio.
     * Comprobará si el demonio está arrancado.
     * Si está arrancado ...
     *    - informa de la situación y no hace nada, para evitar duplicados de demonios.
     * En otro caso ...
     *   - Lanzará la orden de lanzamiento del daemon y sacará un mensaje de que está haciéndolo.
     */
	private void _lanzarDemonioButtonActionPerformed(ActionEvent evt)
	{
		if (logger.isLoggable(Level.FINEST)) logger.finest("Lanzando demonio...");
		
		deshabilitaBotones();
		
		// Hay que hacer un test del TCPD, que debe estar lanzado.
		TestTCPD testTCPD = new TestTCPD(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
		// TCPD and the daemon are both tested before either result is used, so one failed test
		// blocks the launch.
		boolean exitoTcpd = testTCPD.ejecutar();
		
		// Y para lanzar el demonio hay que hacer un test del demonio y lanzarlo si está parado.
		TestDaemonTR testDaemonTr = new TestDaemonTR(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
		boolean exitoDaemon = testDaemonTr.ejecutar();
		 			
		if (!exitoTcpd || !exitoDaemon)
		{
			if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto, testTcpd=" + testTCPD + ", testDaemonTR=" +testDaemonTr);
			get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
		}
		else
		{
			// The checks run in order: a missing TCPD is reported first, even if a daemon is also
			// running, and the launch happens only when TCPD is up and the daemon is down.
			if (!testTCPD.estaLanzado())
			{
				get_comandoTextArea().append("No se encuentra el proceso TCPD ejecutándose en la máquina remota.\n");
				get_comandoTextArea().append("Es necesario para poder lanzar el Demonio TR. No hacemos nada.\n");
			}
			else if (testDaemonTr.estaLanzado())
			{
				get_comandoTextArea().append("Ya hay un Demonio Vigilante del Servidor TR ejecutándose en la maquina.\n");
				get_comandoTextArea().append("No se puede duplicar, no hacemos nada\n");
			}
			else
			{
				// Lanzamos el comando de lanzamiento del Daemon
				get_comandoTextArea().append("Lanzando el Demonio Vigilante del Servidor TR ...\n");
				LaunchDaemonTR launch = new LaunchDaemonTR(this._servidor.get_host(),this._servidor.get_usuarioLocal(),this._servidor.get_usuarioRemoto(),_servidor);
				boolean exito = launch.ejecutar();
				if (!exito)
				{
					if (logger.isLoggable(Level.SEVERE)) logger.severe("Error ejecutando el comando remoto = " + launch);
					get_comandoTextArea().append("Ha habido algún problema al ejecutar el comando remoto. Inténtelo de nuevo.");
				}
				else
				{
					// Success only means the launch command ran; the message says the daemon will
					// start the server, which this handler does not check.
					get_comandoTextArea().append("El demonio lanzará automáticamente el servidor TR\n");
				}
			}
		}
		get_comandoTextArea().append("------------------------------\n");
		habilitaBotones();
	}
	
	/**
	 * Actualiza en el panel el icono, el texto y la fecha de cambio del rol del servidor
	 */
	public void notifyRolUpdate(final String fNewRol, final String fnewFecha, final String fnewHora)
	{
		// The log line dereferences get_servidor(), so a role update before set_servidor would
		// fail here.
		if (logger.isLoggable(Level.FINE)) logger.fine("ServidorPanel::notifyRolUpdate - " + fNewRol + " ... actualizamos el rol gráfico del servidor: " + this.get_servidor().get_indiceServidor());
		
		SwingUtilities.invokeLater(new Runnable() 
		{ 
			public void run() 
			{
				// The icon path is built from the upper-cased role, e.g. "maestro" loads
				// /icons/MAESTRO.png.
				java.net.URL imgURL = getClass().getResource("/icons/"+fNewRol.toUpperCase()+".png");
				// When no icon exists for the role, the error is logged and the previous icon
				// stays.
				if (imgURL == null) {
					if (logger.isLoggable(Level.SEVERE)) logger.severe("Icon not found! URL:/icons/"+fNewRol.toUpperCase()+".png");
				}
				else
				{
					_iconButton.setIcon(new javax.swing.ImageIcon(imgURL));
				}
				// The label shows the role exactly as received, and the principal panel gets it
				// for this server's index.
				_ROLLabel.setText(fNewRol);
				ApplicationPrincipal.GetInstance().get_PrincipalPanel().setRol(fNewRol, _servidor.get_indiceServidor());
				
				// The colour is chosen ignoring case; any role other than MAESTRO or ESCLAVO gets
				// the default colour, INDEFINIDO included.
				if (fNewRol.equalsIgnoreCase("MAESTRO"))
				{
		    		_ROLLabel.setForeground(Constantes.ColorTextoMaestro);
				}
				else if (fNewRol.equalsIgnoreCase("ESCLAVO"))
				{
		    		_ROLLabel.setForeground(Constantes.ColorTextoEsclavo);
				}
				else
				{
					_ROLLabel.setForeground(Constantes.ColorTextoDefecto);
				}
				
				// An empty date clears the label, e.g. after setRol("INDEFINIDO","",""); otherwise
				// it shows the formatted date, a dash, then the formatted hour.
				if ( !"".equals(fnewFecha) )
				{
					_fechaCambioLabel.setText(Util.formateaFecha(fnewFecha) + " - " + Util.formateaHora(fnewHora));
				}
				else
				{
					_fechaCambioLabel.setText("");
				}

				if (logger.isLoggable(Level.FINE)) logger.fine("ServidorPanel::notifyRolUpdate - " + fNewRol + " EJECUTADO");
			}
		});		
	}
	
	/**
	 * The new state text is written to _estadoTextfield on the event thread, whatever thread sends
	 * the notification.
	 */
	public void notifyServerStateUpdate(final String fNewServerState)
	{
		if (logger.isLoggable(Level.FINE)) logger.fine("ServidorPanel::notifyServerStateUpdate - newServerState=" + fNewServerState);
		SwingUtilities.invokeLater(new Runnable() 
		{ 
			public void run() 
			{ 
				get_estadoTextfield().setText(fNewServerState);
			}
		});		
	}
	
	public void notifyDaemonStateUpdate(String fNewDaemonState)
	{
		// El panel no muestra el estado del demonio
	}
	
	/**
	 * Sets the bar to the percentage and colours it by threshold: below 30 ColorDiscoVacio, 30 to
	 * 59 ColorDiscoMedio, 60 to 100 ColorDiscoLleno. For example, 45 gives the middle colour and
	 * 60 the full one; a value above 100 keeps the previous colour.
	 */
	public void notifyDiskOccupation(final int fPorcentajeOcupacion)
	{
		// Also reads _servidor for the log message, so the panel must be bound.
		if (logger.isLoggable(Level.FINE)) logger.fine("ServidorPanel::notifyDiskOccupation - " + fPorcentajeOcupacion + " ... actualizamos ocupacion Disco: " + this.get_servidor().get_indiceServidor());		
		SwingUtilities.invokeLater(new Runnable() 
		{ 
			public void run() 
			{
				_ocupacionDiscoProgressBar.setValue(fPorcentajeOcupacion);
				if (fPorcentajeOcupacion < 30)
				{
		    		_ocupacionDiscoProgressBar.setForeground(Constantes.ColorDiscoVacio);
				}
				else if (fPorcentajeOcupacion >= 30 && fPorcentajeOcupacion < 60)
				{
		    		_ocupacionDiscoProgressBar.setForeground(Constantes.ColorDiscoMedio);
				}
				else if (fPorcentajeOcupacion >= 60 && fPorcentajeOcupacion <= 100)
				{
		    		_ocupacionDiscoProgressBar.setForeground(Constantes.ColorDiscoLleno);
				}
			}
		}); 	
	}

	public void notifyNetworkState(boolean newLinkState)
	{
		if (logger.isLoggable(Level.FINE)) logger.fine("ServidorPanel.notifyNetworkState - connected=" + newLinkState);		
		// Host and index are read on the calling thread and captured as finals for the runnables.
		final String hostName = _servidor.get_host();
		final int indice_servidor = _servidor.get_indiceServidor();

		// On recovery the dialog is shown directly on the calling thread and blocks it, so
		// activarServidor runs only after the user dismisses the message.
		if (newLinkState) 
		{
			// recuperacion del fallo de la RED
			JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
					"Se ha recuperado la conexión con la máquina remota: " + hostName + ". Habilitamos la monitorización.",
					"Recuperacion de RED",
					JOptionPane.INFORMATION_MESSAGE);
			
			activarServidor(indice_servidor);
		}
		else
		{
			// fallo de la RED
			SwingUtilities.invokeLater(new Runnable() 
			{ 
				public void run() 
				{
					JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
							"Se ha perdido la conexión con la máquina remota: " + hostName + ". Deshabilitamos la monitorización , hasta que se restablezca la situación.",
							"Fallo de RED",
							JOptionPane.ERROR_MESSAGE);
				}
			});

			desactivarServidor(indice_servidor);
		}
	}
	
	/**
	 * Empties the load date, start, end and duration and the role-change date; the role text,
	 * icon, state and disk bar are kept.
	 */
	public void notifyClearLoadTraces()
	{
		if (logger.isLoggable(Level.FINEST)) logger.finest("ServidorPanel.notifyClearLoadTraces()");
		SwingUtilities.invokeLater(new Runnable() 
		{ 
			public void run() 
			{
				_fechaDeCargaTextField.setText("");
				_horaInicioTextfield.setText("");
				_horaFinTextfield.setText("");
				_tiempoCargaTextfield.setText("");
				_fechaCambioLabel.setText("");
			}
		});		
	}
	
	/**
	 * The first element of loadTraces gives the load's start hour and date; when it holds as many
	 * records as the server's historical data, the load is complete, and the last element gives
	 * the end hour. Elements are cast to RegistroCarga, so any other type fails at the cast.
	 */
	public  void notifyNewLoadTraces(final ArrayList loadTraces, final ArrayList increment)
	{
		if (logger.isLoggable(Level.FINEST)) logger.finest("ServidorPanel.notifyNewLoadTraces()" + 
				" - loadTraces.size()=" + (loadTraces != null ? loadTraces.size() : 0) + 
				", increment.size()=" + (increment != null ? increment.size() : 0));

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (loadTraces.size() > 0)
				{
					RegistroCarga registroCarga = (RegistroCarga) loadTraces.get(0);
					String horaInicio = registroCarga.get_hora();
					String fecha = registroCarga.get_fecha();
					
					cambiaHoraInicio(horaInicio);
					cambiaFechaCarga(fecha);
					
					
					// The size is compared when the runnable runs on the event thread, not when
					// the notification arrives; e.g. 5 traces against 5 historical records set the
					// end and the duration, while 3 against 5 set only the start.
					if (loadTraces.size() == _servidor.get_datosHistoricos().size()) {
						// Se tienen todos los registros de la carga: hora fin y tiempo total

						registroCarga = (RegistroCarga) loadTraces.get(loadTraces.size()-1);
						String horaFin = registroCarga.get_hora();
						cambiaHoraFin(horaFin);
						
						// The duration comes from the server's own total time for the last load,
						// not from the start and end hours shown.
						cambiaTiempoDeCarga();
					}
				}
			}
		});
	}

}
