/*
 * Builds the main monitoring screen: a title bar, a tab pane with one administration tab plus load
 * and execution tabs for two servers, and a bottom row with a status label and an open button for
 * each server. The constructor lays everything out once through initComponents. After that, other
 * code drives the view through setRol, which recolours a server's execution tab, and
 * set_etiquetaServidor, which shows a server's name and connection colour. Each open button asks
 * for a directory through eligeDirectorio and passes a chosen path to the matching remote server
 * held by ApplicationPrincipal. The getters expose the child panels so callers can fill them.
 */
package metro.monitor.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * The colour constants used below, such as ColorTabMaestro and ColorServidorConectado, come from
 * the Constantes interface this class implements.
 */
public class PrincipalPanel extends javax.swing.JPanel implements Constantes {
	private EjecucionPanel ejecucionPanel1;
	private EjecucionPanel ejecucionPanel2;
	private CargaPanel cargaPanel1;
	private CargaPanel cargaPanel2;
	private AdministracionPanel administracionPanel1;
	private JButton _servidor1OpenOfflineButton;
	private JButton _servidor2OpenOfflineButton;
	private JPanel _panelTitulo;
	private JLabel _etiquetaServidor2;
	private JLabel _etiquetaServidor1;
	private JButton _logoIlog;
	private JButton _logoMetro;
	private JLabel _titulo;
	private JTabbedPane jTabbedPane1;
	/**
	 * Empty labels used only as layout spacers in the last grid row; they never receive text.
	 */
	private JLabel paraEspacio1;
	private JLabel paraEspacio2;
	
	public PrincipalPanel() {
		super();
		// initComponents must run first because it creates _titulo; the white foreground set next
		// then replaces the red one that initComponents assigns.
		initComponents();	
		// ponemos el color de la etiqueta del título
		_titulo.setForeground(Color.white);
	}
	
	public AdministracionPanel getAdministracionPanel1() {
		return administracionPanel1;
	}
	
	public CargaPanel getCargaPanel1() {
		return cargaPanel1;
	}
	
	public CargaPanel getCargaPanel2() {
		return cargaPanel2;
	}
	
	public EjecucionPanel getEjecucionPanel1() {
		return ejecucionPanel1;
	}
	
	public EjecucionPanel getEjecucionPanel2() {
		return ejecucionPanel2;
	}
	
	public JTabbedPane getJTabbedPane1() {
		return jTabbedPane1;
	}
	
	/**
	 * The colour is picked by a case-insensitive match on the role name: MAESTRO, ESCLAVO, or
	 * anything else for the default colour. A null role throws NullPointerException. An indiceTab
	 * other than 1 or 2 recolours a different tab: for example 0 gives tab 2, the second load tab.
	 * Values that land outside tabs 0 to 4 make JTabbedPane throw IndexOutOfBoundsException.
	 */
	public void setRol(String rolNuevo, int indiceTab) {
		Color colorTab;
		if(rolNuevo.equalsIgnoreCase("MAESTRO"))
			colorTab = ColorTabMaestro;
		else if(rolNuevo.equalsIgnoreCase("ESCLAVO"))
			colorTab = ColorTabEsclavo;
		else colorTab = ColorTabDefecto;
		
		// Dependiendo del rol, colocamos en colorTab uno u otro valor
		// -> el indiceTab es el número del servidor (1 o 2) y su pestaña de Ejecución está
		//    2 posiciones más allá (3 o 4)
		getJTabbedPane1().setForegroundAt(indiceTab+2,colorTab);
	}
	
	/**
	 * Only 1 and 2 select a label. Any other number leaves etiquetaServidor null, and the setText
	 * call then throws NullPointerException. The name replaces the current text, and the colour
	 * depends only on the conectado flag.
	 */
	public void set_etiquetaServidor(int numServidor, String nombreServidor, boolean conectado) {
		JLabel etiquetaServidor = null;
		if(numServidor==1) {
			etiquetaServidor = _etiquetaServidor1;
		} else {
			if(numServidor==2) {
				etiquetaServidor = _etiquetaServidor2;
			}
		}
		etiquetaServidor.setText(nombreServidor);
		if(conectado) etiquetaServidor.setForeground(ColorServidorConectado);
		else etiquetaServidor.setForeground(ColorServidorDesconectado);
	}
	
	/**
	 * Creates every child component first, then adds them to a four-column GridBagLayout. The
	 * order of the addTab calls fixes tab indexes 0 to 4, which setRol depends on. Inserting or
	 * reordering tabs here changes which tab setRol recolours.
	 */
	private void initComponents() {
		jTabbedPane1 = new JTabbedPane();
		administracionPanel1 = new AdministracionPanel();
		cargaPanel1 = new CargaPanel();
		cargaPanel2 = new CargaPanel();
		ejecucionPanel1 = new EjecucionPanel();
		ejecucionPanel2 = new EjecucionPanel();
		_panelTitulo = new JPanel();
		_logoMetro = new JButton();
		_titulo = new JLabel();
		_logoIlog = new JButton();
		_etiquetaServidor1 = new JLabel();
		_etiquetaServidor2 = new JLabel();
		_servidor1OpenOfflineButton = new JButton();
		_servidor2OpenOfflineButton = new JButton();
		paraEspacio1 = new JLabel();
		paraEspacio2 = new JLabel();

		setLayout(new GridBagLayout());
		// The panel asks for at least 1024 by 768 pixels, and the tab pane for at least 800 by
		// 600.
		setMinimumSize(new java.awt.Dimension(1024, 768));
		{
			// Keeps all five tabs on a single row with scroll arrows instead of wrapping them into
			// several rows; font style 1 on the next line is Font.BOLD.
			jTabbedPane1.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			jTabbedPane1.setFont(new java.awt.Font("Arial", 1, 12));
			jTabbedPane1.setMinimumSize(new java.awt.Dimension(800, 600));
			jTabbedPane1.addTab("Administración", administracionPanel1);
			jTabbedPane1.addTab("Carga ", cargaPanel1);
			jTabbedPane1.addTab("Carga ", cargaPanel2);
			jTabbedPane1.addTab("Ejecucion", ejecucionPanel1);
			jTabbedPane1.addTab("Ejecución", ejecucionPanel2);
			GridBagConstraints jTabbedPane1GBC = new GridBagConstraints();
			jTabbedPane1GBC.gridx = 0;
			jTabbedPane1GBC.gridy = 1;
			// The tab pane fills row 1 across all four columns. It is the only component with a
			// non-zero weighty, so it takes all extra vertical space when the window grows.
			jTabbedPane1GBC.gridwidth = 4;
			jTabbedPane1GBC.fill = GridBagConstraints.BOTH;
			jTabbedPane1GBC.weightx = 1.0;
			jTabbedPane1GBC.weighty = 1.0;
			jTabbedPane1GBC.insets = new Insets(10, 10, 0, 10);
			this.add(jTabbedPane1, jTabbedPane1GBC);
		}
		{
			_panelTitulo.setLayout(new GridBagLayout());
			_panelTitulo.setBackground(new java.awt.Color(51,51,255));
			{
				_logoMetro.setBackground(new java.awt.Color(51,51,255));
				// The icon is loaded from the classpath root, so the file must be packaged there.
				// The same image is set as the disabled icon so the logo still looks normal while
				// the button is disabled below.
				_logoMetro.setIcon(new ImageIcon(getClass().
                                                 getResource("/icons/METRO_logo.gif")));
				_logoMetro.setBorder(null);
				_logoMetro.setContentAreaFilled(false);
				_logoMetro.setDefaultCapable(false);
				_logoMetro.setDisabledIcon(new ImageIcon(getClass().
						getResource("/icons/METRO_logo.gif")));
				_logoMetro.setFocusPainted(false);
				_logoMetro.setFocusable(false);
				_logoMetro.setHorizontalAlignment(SwingConstants.LEFT);
				_logoMetro.setMaximumSize(new java.awt.Dimension(150, 52));
				_logoMetro.setMinimumSize(new java.awt.Dimension(120, 52));
				_logoMetro.setRequestFocusEnabled(false);
				// While the button is disabled, user clicks produce no action events, so the
				// listener added next does not fire.
				_logoMetro.setEnabled(false);
				_logoMetro.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						_logoMetroActionPerformed(evt);
					}
				});
				GridBagConstraints _logoMetroGBC = new GridBagConstraints();
				_logoMetroGBC.gridx = 0;
				_logoMetroGBC.gridy = 0;
				_logoMetroGBC.fill = GridBagConstraints.BOTH;
				_logoMetroGBC.anchor = GridBagConstraints.WEST;
				_logoMetroGBC.insets = new Insets(10, 10, 10, 0);
				_panelTitulo.add(_logoMetro, _logoMetroGBC);

			}
			{
				_titulo.setBackground(new java.awt.Color(51,51,255));
				_titulo.setFont(new java.awt.Font("MS Sans Serif",1,24));
				_titulo.setForeground(new java.awt.Color(255,0,0));
				_titulo.setHorizontalAlignment(SwingConstants.CENTER);
				_titulo.setText("Monitorización servidor GDL-TR");
				_titulo.setOpaque(true);
				GridBagConstraints _tituloGBC = new GridBagConstraints();
				_tituloGBC.gridx = 1;
				_tituloGBC.gridy = 0;
				_tituloGBC.fill = GridBagConstraints.BOTH;
				_tituloGBC.weightx = 1.0;
				_panelTitulo.add(_titulo, _tituloGBC);
			}
			{
				_logoIlog.setBackground(new java.awt.Color(51,51,255));
				// Like the other logo, this one reuses its image as the disabled icon because the
				// button is disabled a few lines below.
				_logoIlog.setIcon(new ImageIcon(getClass().
                                                 getResource("/icons/ILOG_logo.gif")));
				_logoIlog.setBorder(null);
				_logoIlog.setDefaultCapable(false);
				_logoIlog.setDisabledIcon(new ImageIcon(getClass().getResource("/icons/ILOG_logo.gif")));
				_logoIlog.setFocusPainted(false);
				_logoIlog.setFocusable(false);
				_logoIlog.setHorizontalAlignment(SwingConstants.RIGHT);
				_logoIlog.setMaximumSize(new java.awt.Dimension(100, 90));
				_logoIlog.setMinimumSize(new java.awt.Dimension(80, 90));
				_logoIlog.setEnabled(false);
				_logoIlog.setOpaque(false);
				_logoIlog.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						_logoIlogActionPerformed(evt);
					}
				});
				GridBagConstraints _logoIlogGBC = new GridBagConstraints();
				_logoIlogGBC.gridx = 2;
				_logoIlogGBC.gridy = 0;
				_logoIlogGBC.fill = GridBagConstraints.BOTH;
				_logoIlogGBC.anchor = GridBagConstraints.EAST;
				_logoIlogGBC.insets = new Insets(10, 0, 10, 10);
				_panelTitulo.add(_logoIlog, _logoIlogGBC);
			}
			// No gridx or gridy is set, so both stay RELATIVE and GridBagLayout places the title
			// bar relative to the previously added component. It spans four columns and stretches
			// horizontally with weightx 1.0.
			GridBagConstraints _panelTituloGBC = new GridBagConstraints();
			_panelTituloGBC.gridwidth = 4;
			_panelTituloGBC.fill = GridBagConstraints.BOTH;
			_panelTituloGBC.weightx = 1.0;
			_panelTituloGBC.insets = new Insets(0, 10, 0, 10);
			this.add(_panelTitulo,_panelTituloGBC);
		}
		{
			_etiquetaServidor1.setFont(new java.awt.Font("MS Sans Serif",1,11));
			_etiquetaServidor1.setHorizontalAlignment(SwingConstants.LEFT);
			GridBagConstraints _etiquetaServidor1GBC = new GridBagConstraints();
			_etiquetaServidor1GBC.gridx = 0;
			_etiquetaServidor1GBC.gridy = 2;
			_etiquetaServidor1GBC.fill = GridBagConstraints.BOTH;
			// Row 2 holds four cells with weightx 0.25 each: label 1 in column 0, open button 1 in
			// column 1, open button 2 in column 2 and label 2 in column 3. Extra width is
			// therefore shared equally among them.
			_etiquetaServidor1GBC.weightx = 0.25;
			_etiquetaServidor1GBC.insets = new Insets(3, 10, 3, 0);
			this.add(_etiquetaServidor1,_etiquetaServidor1GBC);
		}
		{
			_etiquetaServidor2.setFont(new java.awt.Font("MS Sans Serif",1,11));
			_etiquetaServidor2.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints _etiquetaServidor2GBC = new GridBagConstraints();
			_etiquetaServidor2GBC.gridx = 3;
			_etiquetaServidor2GBC.gridy = 2;
			_etiquetaServidor2GBC.fill = GridBagConstraints.BOTH;
			_etiquetaServidor2GBC.weightx = 0.25;
			_etiquetaServidor2GBC.insets = new Insets(3, 0, 3, 10);
			this.add(_etiquetaServidor2,_etiquetaServidor2GBC);
		}
		{
			_servidor1OpenOfflineButton.setIcon(new ImageIcon(getClass().getResource("/icons/open.png")));
			_servidor1OpenOfflineButton.setToolTipText("Abrir situación historica del servidor 1");
			_servidor1OpenOfflineButton.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					_servidor1OpenOfflineButtonActionPerformed(evt);
				}
			});
			GridBagConstraints _servidor1OpenOfflineButtonGBC = new GridBagConstraints();
			_servidor1OpenOfflineButtonGBC.gridx = 1;
			_servidor1OpenOfflineButtonGBC.gridy = 2;
			_servidor1OpenOfflineButtonGBC.fill = GridBagConstraints.BOTH;
			_servidor1OpenOfflineButtonGBC.anchor = GridBagConstraints.WEST;
			_servidor1OpenOfflineButtonGBC.weightx = 0.25;
			_servidor1OpenOfflineButtonGBC.insets = new Insets(3, 5, 3, 5);
			this.add(_servidor1OpenOfflineButton,_servidor1OpenOfflineButtonGBC);
		}
		{
			_servidor2OpenOfflineButton.setIcon(new ImageIcon(getClass().getResource("/icons/open.png")));
			_servidor2OpenOfflineButton.setToolTipText("Abrir situación historica del servidor 2");
			_servidor2OpenOfflineButton.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					_servidor2OpenOfflineButtonActionPerformed(evt);
				}
			});
			GridBagConstraints _servidor2OpenOfflineButtonGBC = new GridBagConstraints();
			_servidor2OpenOfflineButtonGBC.gridx = 2;
			_servidor2OpenOfflineButtonGBC.gridy = 2;
			_servidor2OpenOfflineButtonGBC.fill = GridBagConstraints.BOTH;
			_servidor2OpenOfflineButtonGBC.anchor = GridBagConstraints.EAST;
			_servidor2OpenOfflineButtonGBC.weightx = 0.25;
			_servidor2OpenOfflineButtonGBC.insets = new Insets(3, 5, 3, 5);
			this.add(_servidor2OpenOfflineButton,_servidor2OpenOfflineButtonGBC);
			
		}
		{

			// Each spacer spans two columns with 200-pixel left and right insets, so each needs at
			// least 400 pixels. Together they make row 3, and the whole grid, ask for at least 800
			// pixels of width.
			GridBagConstraints paraEspacio1GBC = new GridBagConstraints();
			paraEspacio1GBC.gridx = 0;
			paraEspacio1GBC.gridy = 3;
			paraEspacio1GBC.gridwidth = 2;
			paraEspacio1GBC.fill = GridBagConstraints.BOTH;
			paraEspacio1GBC.insets = new Insets(0, 200, 0, 200);
			this.add(paraEspacio1, paraEspacio1GBC);			
		}
		{
			GridBagConstraints paraEspacio2GBC = new GridBagConstraints();
			paraEspacio2GBC.gridx = 2;
			paraEspacio2GBC.gridy = 3;
			paraEspacio2GBC.gridwidth = 2;
			paraEspacio2GBC.fill = GridBagConstraints.BOTH;
			paraEspacio2GBC.insets = new Insets(0, 200, 0, 200);
			this.add(paraEspacio2, paraEspacio2GBC);			
		}
	}

	/** acciones a ejecutar al pulsar en cada uno de los botones de abrir situacion */

	private void _servidor1OpenOfflineButtonActionPerformed(ActionEvent evt) {
		// eligeDirectorio returns "" on cancel.
		String nuevoDirectorio = eligeDirectorio();
		if(!"".equals(nuevoDirectorio)) {
			// A cancelled chooser yields an empty string, so server 1 keeps its current data. Only
			// a real path is passed to updateDatos on the first remote server of the
			// ApplicationPrincipal instance.
			ApplicationPrincipal.GetInstance().get_servidorRemoto1().updateDatos(nuevoDirectorio);
		}
		
	}
	
	/**
	 * Follows the same flow as the server 1 handler, but the chosen directory goes to the second
	 * remote server.
	 */
	private void _servidor2OpenOfflineButtonActionPerformed(ActionEvent evt) {
		String nuevoDirectorio = eligeDirectorio();
		if(!"".equals(nuevoDirectorio)) {
			ApplicationPrincipal.GetInstance().get_servidorRemoto2().updateDatos(nuevoDirectorio);
		}
		
	}

	private void _logoMetroActionPerformed(ActionEvent evt) {
		// logica a ejecutar al pulsar en el logo de metro			
	}
	
	private void _logoIlogActionPerformed(ActionEvent evt) {
		// logica a ejecutar al pulsar en el logo de ilog
		
	}

	
	/**
	 * get method for _servidor1OpenOfflineButton attribute. 
	 * 
	 * @return Returns the _servidor1OpenOfflineButton.
	 */
	public JButton get_servidor1OpenOfflineButton() {
		return _servidor1OpenOfflineButton;
	}

	/**
	 * get method for _servidor2OpenOfflineButton attribute. 
	 * 
	 * @return Returns the _servidor2OpenOfflineButton.
	 */
	public JButton get_servidor2OpenOfflineButton() {
		return _servidor2OpenOfflineButton;
	}
	
	/**
	 * Opens a modal chooser over this panel that accepts only directories, and blocks until the
	 * dialog closes. Approving returns the selected directory's absolute path. Cancel, closing the
	 * dialog or an error all return an empty string after a notice is printed to standard output,
	 * and the button handlers treat that empty string as no choice.
	 */
	public String eligeDirectorio() {
		final JFileChooser selecciona = new JFileChooser();
		
		selecciona.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String directorioElegido = "";
		
		if (selecciona.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File finput = selecciona.getSelectedFile();
			directorioElegido = finput.getAbsolutePath();
		} else {
			System.out.println("No se ha elegido ningun directorio.\n" +
					   "El servidor seguira en el estado actual.");
		}
		return directorioElegido;		        
	}
}
