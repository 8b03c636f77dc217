package metro.monitor.gui;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Application entry point and singleton holding the configuration, the main frame and up to two
 * remote servers.
 */
public class ApplicationPrincipal {
    
    private final static Logger logger = Logger.getLogger(ApplicationPrincipal.class.getPackage().getName());

    private final static String FicheroLog = "monitor.log";
    
    private final static String FicheroConfiguracion = "monitor.ini";

    /**
     * Fichero con la descripción de los tipos y categorias.
     */
    private final static String FicheroPropiedadesTipos = "/data/tiposycategorias.dat";

    /**
     * Descripcion de las distintas fases de la carga.
     */
    private final static String FicheroPropiedadesFases = "/data/fasescarga.dat";
    
    /**
     * Valor _instance estatico que sera usado por el metodo GetInstance()
     * para asegurarse de que la clase ApplicationPrincipal es un singleton.
     */
    private static ApplicationPrincipal _instance = null;

    private PrincipalFrame _principalFrame;

    private int _tiempoRefresco;

    private ServidorRemoto _servidorRemoto1;
    
    private ServidorRemoto _servidorRemoto2;

    /**
     * Hashtable con los tipos y sus categorias.
     */
    private Properties _tiposYCategorias;

    /**
     * Hashtable con las descripcion de las distintas fases.
     */
    private Properties _fasesCarga;

    /**
     * Fichero INI con configuracion general de la aplicacion.
     */
    private Properties _ficheroIni;

    public int get_tiempoRefresco() {
        return _tiempoRefresco;
    }

    public Properties get_ficheroIni() {
        return _ficheroIni;
    }

    public Properties get_fasesCarga() {
        return _fasesCarga;
    }

    public Properties get_tiposYCategorias() {
        return _tiposYCategorias;
    }

    /**
     * Getter for property _servidorRemoto1.
     *
     * @return Value of property _servidorRemoto1.
     */
    public ServidorRemoto get_servidorRemoto1() {
        return _servidorRemoto1;
    }

    /**
     * Getter for property _servidorRemoto2.
     *
     * @return Value of property _servidorRemoto2.
     */
    public ServidorRemoto get_servidorRemoto2() {
        return _servidorRemoto2;
    }

    /**
     * Getter for property _PrincipalPanel.
     *
     * @return Value of property _PrincipalPanel.
     */
    public PrincipalPanel get_PrincipalPanel() {
        return _principalFrame.get_PrincipalPanel1();
    }

    /**
     * Setter for property _PrincipalFrame.
     *
     * @param principalFrame New value of property _PrincipalFrame.
     */
    public void set_PrincipalFrame(PrincipalFrame principalFrame) {
        _principalFrame = principalFrame;
    }    

    /**
     * Building the GUI in the constructor means the frame exists before setFicheroINI, so error
     * dialogs can use get_PrincipalPanel as their parent.
     */
    private ApplicationPrincipal() {
        creaGUI();
    }
    
    /**
     * Lazy creation without synchronization, so the first call must come from a single thread;
     * main makes it before any other thread is started.
     */
    public static ApplicationPrincipal GetInstance() {
        if (_instance == null) {
            _instance = new ApplicationPrincipal();
        }
        return _instance;
    }

    /**
     * Crea el servidor remoto indicado y lo asocia a sus paneles. Solo si el
     * servidor es real se carga su fichero de propiedades y se lanzan sus threads.
     *
     * @param servidorNumero
     * @param cargaPanel
     * @param ejecucionPanel
     * @param servidorPanel
     * @param modoEjecucion
     * @return
     */
    public ServidorRemoto creaServidorRemoto(int servidorNumero,
                                             CargaPanel cargaPanel,
                                             EjecucionPanel ejecucionPanel,
                                             ServidorPanel servidorPanel,
                                             boolean modoEjecucion) {
        // The panels are bound to the server before its threads start, so the first data they push
        // already has a target; the execution panel is bound last, after the threads are running.
        ServidorRemoto servidorRemoto =
                new ServidorRemoto(_ficheroIni, servidorNumero, modoEjecucion);
        servidorPanel.set_servidor(servidorRemoto);
        cargaPanel.set_servidor(servidorRemoto);
        if (servidorRemoto.is_real()) {

            // The key is numbered per server, e.g. server 2 reads SERVER_INI2 from monitor.ini.
            String propsFilePath =
                    _ficheroIni.getProperty("SERVER_INI" + servidorNumero);

            // If the server properties file is missing the error is only shown and the threads are
            // still launched.
            try {
                servidorRemoto.set_ficheroServerIni(propsFilePath);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null,
                                              "No se encuentra el fichero de propiedades: " +
                                              propsFilePath +
                                              "\nCompruebe que la unidad de red esta conectada correctamente y reinicia la aplicaci\u00f3n.",
                                              "Configuraci\u00f3n de la aplicaci\u00f3n",
                                              JOptionPane.ERROR_MESSAGE);
            }
            
            servidorRemoto.lanzaThreadCargaYEjecucion();
            servidorRemoto.lanzaThreadPing();
        }

        ejecucionPanel.set_servidor(servidorRemoto);
        return servidorRemoto;
    }

    public void creaServidorRemotos(boolean modoEjecucion) {
        // Obtencion de los objetos contenedores:
        //  1) del panel de administracion
        //  2) y del panel JTabbedPane que contiene todos los paneles salvo el 1ro
        PrincipalPanel principalPanel = get_PrincipalPanel();
        
        // Se activa el item de menu "Visualización OFF-LINE" solo si es una ejecucion precargada (modoEjecucion false):
        principalPanel.get_servidor1OpenOfflineButton().setVisible(!modoEjecucion);
        principalPanel.get_servidor2OpenOfflineButton().setVisible(!modoEjecucion);
        
        AdministracionPanel administracionPanel = principalPanel.getAdministracionPanel1();
        JTabbedPane jTabbedPane = principalPanel.getJTabbedPane1();
        final String cargaPrefijoEtiqueta = "Carga ";
        final String ejecucionPrefijoEtiqueta = "Ejecuci\u00f3n ";
        
        // Configuracion del Servidor 1:
        final int numeroServidor1 = 1;
        // HOST1 must be present in monitor.ini: a missing key gives null and length() throws; an
        // empty value leaves the server disabled.
        String host1Str = _ficheroIni.getProperty("HOST" + numeroServidor1);
        if (host1Str.length() > 0) {
            _servidorRemoto1 = creaServidorRemoto(numeroServidor1,
                                                  principalPanel.getCargaPanel1(),
                                                  principalPanel.getEjecucionPanel1(),
                                                  administracionPanel.get_servidorPanel1(),
                                                  modoEjecucion);
            if (modoEjecucion) {
                administracionPanel.get_servidorPanel1().activarServidor(numeroServidor1);
            }
            else {
                administracionPanel.get_servidorPanel1().desactivarServidor(numeroServidor1);
            }
            
            // Asignación de etiquetas a las pestañas de carga y ejecucion:            
            jTabbedPane.setTitleAt(1, cargaPrefijoEtiqueta.concat(_servidorRemoto1.get_host()));
            jTabbedPane.setTitleAt(3, ejecucionPrefijoEtiqueta.concat(_servidorRemoto1.get_host()));
        }
        else {
            // With no host, _servidorRemoto1 stays null, so callers of get_servidorRemoto1 must
            // handle null.
            administracionPanel.get_servidorPanel1().desactivarServidor(numeroServidor1);
            // Se desactiva la opcion del menu de visualizacion OFF-LINE pues no hay servidor.
            principalPanel.get_servidor1OpenOfflineButton().setEnabled(false);
        }
        
        // Configuracion del Servidor 2:
        final int numeroServidor2 = 2;
        // Same rules as for HOST1: the key must exist, and an empty value disables server 2 and
        // leaves _servidorRemoto2 null.
        String host2Str = _ficheroIni.getProperty("HOST" + numeroServidor2);
        if (host2Str.length() > 0) {
            // Se activa el item de menu "Visualización OFF-LINE" solo si es una ejecucion precargada (modoEjecucion false):
            principalPanel.get_servidor2OpenOfflineButton().setVisible(!modoEjecucion);
            
            _servidorRemoto2 = creaServidorRemoto(numeroServidor2,
                                                  principalPanel.getCargaPanel2(),
                                                  principalPanel.getEjecucionPanel2(),
                                                  administracionPanel.get_servidorPanel2(),
                                                  modoEjecucion);
            if (modoEjecucion) {
                administracionPanel.get_servidorPanel2().activarServidor(numeroServidor2);
            }
            else {
                administracionPanel.get_servidorPanel2().desactivarServidor(numeroServidor2);
            }
            jTabbedPane.setTitleAt(2, cargaPrefijoEtiqueta.concat(_servidorRemoto2.get_host()));
            jTabbedPane.setTitleAt(4, ejecucionPrefijoEtiqueta.concat(_servidorRemoto2.get_host()));                        
        }
        else {
            administracionPanel.get_servidorPanel2().desactivarServidor(numeroServidor2);
            // Se desactiva la opcion del menu de visualizacion OFF-LINE pues no hay servidor.
            principalPanel.get_servidor2OpenOfflineButton().setEnabled(false);
        }
    }
    
    public void creaGUI() {
        // Creation of GUI objects:
        set_PrincipalFrame(new PrincipalFrame());
    }

    public void showGUI() {
        // Shows the main window on the event dispatch thread:
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The frame is shown on the event dispatch thread, after the servers and tab
                // titles have been set up.
                _principalFrame.show();
            }
        });
    }

    /**
     * Metodo que lee el propertie de la ruta indicada y devuelve el propertie.
     *
     * @param fichero
     * @return
     */
    public Properties leeFicheroPropiedades(String fichero) {

        Properties props = new Properties();
        // El try cierra el recurso tras leerlo, tambien si la lectura falla.
        try (InputStream inputStreamData =
                    getClass().getResourceAsStream(fichero)) {
            if (inputStreamData == null) {
                JOptionPane.showMessageDialog(get_PrincipalPanel().getParent(),
                                              "No se encuentra el fichero de propiedades: " +
                                              fichero +
                                              "\nCompruebe que la unidad de red esta conectada correctamente y reinicie la aplicaci\u00f3n.",
                                              "Configuraci\u00f3n de la aplicaci\u00f3n",
                                              JOptionPane.ERROR_MESSAGE);
                // Exit status 0 is used even though this is an error path, unlike the -1 used in
                // setFicheroINI.
                System.exit(0);
            }
            props.load(inputStreamData);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            System.exit(0);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            System.exit(0);
        }

        return props;
    }
    
    /**
     * Método que lee el fichero de propiedades de los tipos y categorias y
     * lee su descripción.
     *
     *
     * @param ficheroIni
     */
    void setFicheroINI(Properties ficheroIni) {
        
        _ficheroIni = ficheroIni;

        _tiposYCategorias =
                leeFicheroPropiedades(FicheroPropiedadesTipos);
        _fasesCarga = leeFicheroPropiedades(FicheroPropiedadesFases);

        if (_tiposYCategorias.size() == 0) {
             if (logger.isLoggable(Level.SEVERE)) {
                logger.severe("ApplicationPrincipal.setFicheroINI() - _tiposYCategorias.size()==0");
            }
            JOptionPane.showMessageDialog(null,
                                          "El fichero de configuraci\u00f3n con la descripci\u00f3n de las tipos y categor\u00edas no se ha cargado en memoria correctamente.\nCompruebe su formato y vuelva a lanzar la aplicaci\u00f3n para una correcta visualizaci\u00f3n de datos.",
                                          "Error de configuraci\u00f3n de la aplicaci\u00f3n",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
        if (_fasesCarga.size() == 0) {
             if (logger.isLoggable(Level.SEVERE)) {
                    logger.severe("ApplicationPrincipal.setFicheroINI() - _fasesCargar.size()==0");
            }
    
            JOptionPane.showMessageDialog(null,
                                          "El fichero de configuraci\u00f3n con la descripci\u00f3n de las fases no se ha cargado en memoria correctamente.\nCompruebe su formato y vuelva a lanzar la aplicaci\u00f3n para una correcta visualizaci\u00f3n de datos.",
                                          "Error de configuraci\u00f3n de la aplicaci\u00f3n",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }  
       
        // TIEMPO_REFRESCO is required and must be an integer; a missing key or non-numeric value
        // throws and aborts startup.
        _tiempoRefresco = Integer.valueOf(_ficheroIni.getProperty("TIEMPO_REFRESCO").trim());
    }

    /*
     * Entry Point
     */    

    public static void main(String[] args) {      
        // El lenguaje de apariencia es el mismo que el del sistema.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // The instance is created before the configuration is read, so the frame exists for the
        // error dialog below.
        ApplicationPrincipal applicationPrincipal = ApplicationPrincipal.GetInstance();

        Properties ficheroIni = null;
        // Cargamos el fichero de configuracion (el try lo cierra, tambien si la carga falla):
        try (FileInputStream propsFile = new FileInputStream(FicheroConfiguracion)) {
            Properties props = new Properties();
            props.load(propsFile);
            applicationPrincipal.setFicheroINI(props);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            System.err.println(
                    "No se encuentra el fichero de inicializaci\u00f3n: " +
                    FicheroConfiguracion);
            JOptionPane.showMessageDialog(applicationPrincipal.get_PrincipalPanel(),
                                          "No se encuentra el fichero de propiedades: " +
                                          FicheroConfiguracion +
                                          "\nCompruebe que el fichero existe y reinicie la aplicaci\u00f3n.",
                                          "Configuraci\u00f3n de la aplicaci\u00f3n",
                                          JOptionPane.ERROR_MESSAGE);
            // Exits here, so the code below can rely on get_ficheroIni being non-null.
            System.exit(-1);
        }
        
        // Esatblecer el nivel de los logs:
        try {
            FileHandler fileHandler = new FileHandler(FicheroLog);
            fileHandler.setFormatter(new SimpleFormatter());
            // log the messages
            logger.addHandler(fileHandler);
            String logLevelStr = applicationPrincipal.get_ficheroIni().getProperty("LOGLEVEL");
            // With no LOGLEVEL key, setLevel(null) makes the logger inherit its parent's level; an
            // invalid name throws IllegalArgumentException, which is not caught.
            Level logLevel = logLevelStr == null ? null : Level.parse(logLevelStr);
            System.out.println("logLevel="+logLevelStr+", -> "+logLevel);
            logger.setLevel(logLevel);
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        }
        
        
        if (logger.isLoggable(Level.FINE))
            logger.fine("classpath=" + System.getProperty("java.class.path", "."));

        // Mensaje de ofrecimiento de monitorizacion, la estandar o ver alguna antigua (trazada en el xml):
        Object[] opciones = {"Aceptar", "Cancelar"};

        final String itMessageTitle = "Inicialización de la Monitorización";
        final String itMessageBody = "La aplicación monitorizará por defecto la ejecución actual de los servidores " +
                                     "configurados en su fichero monitor.ini. \n" +
                                     "Si desea analizar ejecuciones anteriores (ficheros de trazas guardados) " +
                                     "pulse Cancelar.";

        int queryMonitoring = JOptionPane.showOptionDialog(
            null,
            itMessageBody,
            itMessageTitle,
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            opciones,
            opciones[0]);
        
        // Aceptar monitors live execution; Cancelar enables offline analysis of saved traces.
        // Closing the dialog, which returns CLOSED_OPTION, falls back to live monitoring.
        if (queryMonitoring == JOptionPane.YES_OPTION)
            applicationPrincipal.creaServidorRemotos(true);           // Monitorizacion de la ejecucion actual (boton Aceptar):
        else if (queryMonitoring == JOptionPane.NO_OPTION)
            applicationPrincipal.creaServidorRemotos(false);          // Analisis de ejecuciones anteriores (boton Cancelar):
        else
            applicationPrincipal.creaServidorRemotos(true);           // Opcion por defecto por si el usuario cierra la ventana por la X sin pulsar ningun boton:
        
        // GUI shot:
        applicationPrincipal.showGUI();
    }
    
}
