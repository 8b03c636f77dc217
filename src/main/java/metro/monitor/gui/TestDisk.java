package metro.monitor.gui;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Esta clase tiene como objetivo constatar si está o no a lleno el disco.
 * 
  */
public class TestDisk extends RemoteProcess {

  private final static Logger logger = Logger.getLogger(TestDisk.class
      .getPackage()
      .getName());

  // Ocupación del disco
  private int _ocupacionDisco;

  // Atributos
  private ServidorRemoto _servidorRemoto;

  public TestDisk(String host, String usuarioLocal, String usuarioRemoto,
      ServidorRemoto servidorRemoto) {
    super(host, usuarioLocal, usuarioRemoto, true);
    _servidorRemoto = servidorRemoto;
    Properties propertiesServidor = _servidorRemoto.get_propertiesServidor();
    String command = propertiesServidor.getProperty("COMPROBAR_DISCO"
        + _servidorRemoto.get_indiceServidor());

    //	Cojo el comando del fichero de configuración
    _command = command;

  }

  public int ocupacionDisco() {
    return _ocupacionDisco;
  }

  /**
   * El comando ha sido ejecutado con éxito y se ha obtenido una salida por la
   * línea de comando del terminal desde el cual se ha ejecutado el comando.
   */
  public boolean ejecutar() {
    return super.ejecutar();
  }

  /**
   * El comando para comprobar el espacio del disco en los diferentes sistemas
   * operativos tiene unas salidas determinadas. La idea del manager es luego
   * abstraerse de las diferentes formas de obtener la respuesta y proporcionar
   * simpre la misma salida
   */
  public void procesaSalidaComando() {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("COMANDO REMOTO: " + _command);
      logger.fine("EsperaSalida = " + esperaSalida() + " --> SalidaComando:"
          + getSalidaComando());
    }

    int i;
    String unaLinea;
    String salidaComando = getSalidaComando();

    StringTokenizer stLineas = new StringTokenizer(salidaComando, "\n");
    StringTokenizer commandTokenizer;

    int count = 0;
    String porcentajeOcupacion = "";
    // Reset, so output with no matching line reports 0%.
    _ocupacionDisco = 0;
    while (stLineas.hasMoreTokens()) {
      unaLinea = stLineas.nextToken();

      // Lineas como "/dev/hda1    350514      6101    326725   2% /partition"
      commandTokenizer = new StringTokenizer(unaLinea);

      // Son 6 campos
      if (commandTokenizer.countTokens() == 6) {
        // Skips fields 1 to 4, leaving the fifth, the use percentage.
        for (i = 1; i < 5; i++)
          commandTokenizer.nextToken();

        porcentajeOcupacion = commandTokenizer.nextToken();
        // Strips from '%' on, for example "2%" gives "2". A field without '%' makes indexOf return
        // -1, and substring throws.
        String digitosOcupacion = porcentajeOcupacion.substring(0, porcentajeOcupacion
            .indexOf("%"));
        if (digitosOcupacion != null)
          try {
            // When there are several matching lines, the last parsable one wins. A non-number is
            // ignored, keeping the previous value.
            _ocupacionDisco = Integer.valueOf(digitosOcupacion).intValue();
          } catch (NumberFormatException nfe) {
          }

      }
    }

  }
}
