/*
 * Follows a trace file written by the monitored server. It reads the bytes added since the last
 * read, parses them into Trazas and appends them to the ServidorRemoto's daemon or execution trace
 * list. activaTimer drives it: for a real server it polls every intervalo milliseconds until
 * parar(true), tracking the read offset in _position; otherwise it parses the whole file once.
 * leeTraza turns a byte buffer into traces, maps type and category codes to names from the
 * Properties, and moves _position back when the buffer ends inside a trace. reseteaMatriz rewinds
 * to the start and clears the stored traces when the file disappears, shrinks or cannot be read.
 */
package metro.monitor.gui;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ParserLogsTrazas {
    private static final Logger logger =
        Logger.getLogger(ParserLogsTrazas.class.getPackage().getName());
    private String _dirTrazas; // Directorio del fichero
    private String _nombreFichero; // Nombre del fichero de trazas

    /**
     * One lookup serves both type codes and category codes, keyed by the trimmed code as read from
     * the trace.
     */
    private Properties _ficheroTiposYCat;
    /**
     * Offset of the first byte not yet handed to the server; the next poll reads from here to the
     * end of the file.
     */
    private long _position; // Posición de lectura actual en el fichero
    /**
     * Chooses which of the server's two trace lists, daemon or execution, receives the traces and
     * is cleared on reset.
     */
    private boolean _demonio; // indica si es demonio o proceso
    private volatile boolean _parar = false; // parar a true para de leer logs
    private ServidorRemoto _servidorRemoto;

    public ParserLogsTrazas(String nombreFichero, String dirTrazas,
        Properties ficheroTiposYCat, boolean demonio,
        ServidorRemoto servidorRemoto) {
        _ficheroTiposYCat = ficheroTiposYCat;
        _nombreFichero = nombreFichero;
        _demonio = demonio;
        _position = 0;
        _dirTrazas = dirTrazas;
        _servidorRemoto = servidorRemoto;
    }

    /**
     * _parar is volatile, so the polling loop sees the stop at its next cycle.
     */
    public synchronized void parar(boolean parar) {
        this._parar = parar;
    }

    /**
     * Clears only the list this parser feeds and sets _position to 0, so the next poll re-reads
     * the file from its first byte.
     */
    public void reseteaMatriz() {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("ParserLogTrazas.reseteaMatriz()");
        }

        _position = 0;

        if (_demonio) {
            _servidorRemoto.borraTrazasDemonio();
        } else {
            try {
                // For the execution list the server's properties file is set again from its
                // current value before the traces are cleared; if that fails a dialog is shown,
                // but the traces are still cleared.
                _servidorRemoto.set_ficheroServerIni(_servidorRemoto.get_ficheroServerIni());
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(null,
                    "No se encuentra el fichero de propiedades: " +
                    _servidorRemoto.get_ficheroServerIni() +
                    "\nCompruebe que la unidad de red esta conectada correctamente y reinicia la aplicaci\u00F3n.",
                    "Configuraci\u00F3n de la aplicaci\u00F3n",
                    JOptionPane.ERROR_MESSAGE);
            }

            _servidorRemoto.borraTrazasEjecucion();
        }
    }

    /**
     * Unlike reseteaMatriz this keeps the stored traces; it only rearms the loop and rewinds the
     * offset, so a following activaTimer reads the file from the start.
     */
    public void reset() {
        this._parar = false;
        _position = 0;
    }

    /**
     * Parses as many traces as fit in the buffer. Trazas.leeDatos returns the next offset, or -1
     * at the end. A trailing trace that the server has not finished writing is left for the next
     * read: _position moves back to its start.
     */
    public ArrayList leeTraza(byte[] bufferBytes, int size) {
        int limite = 0;
        ArrayList listtraza = new ArrayList();

        while (limite < (size - 1)) {
            int inicio = Util.buscoPipeInicioLinea(bufferBytes, limite);
            // With size 250 and a pipe found at offset 200, 50 bytes remain. If that is below
            // Trazas.TamanyoRegistro the trace is incomplete, so _position drops by 50 and the
            // next poll starts at that pipe. When no pipe is found (inicio == -1) parsing goes
            // ahead.
            if (inicio != -1 && size - inicio < Trazas.TamanyoRegistro) {
                _position -= size - inicio;
                break;
            }

            Trazas traza = new Trazas();
            limite = traza.leeDatos(bufferBytes, limite);

            if (limite == -1) {
                //Se ha alcanzado el final del fichero
                break;
            }

            String tipo = traza.get_tipo();
            // A code absent from the Properties is replaced by a fixed label, so the raw code is
            // not kept on the trace.
            String nombreTipoTraza = _ficheroTiposYCat.getProperty(tipo.trim());

            if (nombreTipoTraza != null) {
                traza.set_tipo(nombreTipoTraza);
            } else {
                traza.set_tipo("Tipo desconocido");
            }

            String categoria = traza.get_categoria();
            String nombreCategoria = _ficheroTiposYCat.getProperty(categoria.trim());

            if (nombreCategoria != null) {
                traza.set_categoria(nombreCategoria);
            } else {
                traza.set_categoria("Categoria desconocida");
            }

            listtraza.add(traza);
        }

        return listtraza;
    }

    /**
     * Returns null when Util.findFile finds nothing in _dirTrazas; this method only logs it, and
     * callers decide the reaction.
     */
    public File comprobacionFicheroLogsTrazas() {
        File fichero = Util.findFile(_dirTrazas, _nombreFichero);

        if (fichero == null) {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("Fichero no encontrado: " + _dirTrazas + "/" +
                    _nombreFichero);
            }
        }

        return fichero;
    }

    /**
     * In the real-server branch this blocks the calling thread until parar(true) is seen. A
     * missing file at the start only produces the dialog, and polling still begins.
     */
    public void activaTimer(int intervalo) {
        File f = comprobacionFicheroLogsTrazas();

        if (f == null) {
            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
                                                              .get_PrincipalPanel()
                                                              .getParent(),
                "Fichero " + _nombreFichero +
                " no encontrado.\n Verifique el servidor Samba y la conexión al servidor.",
                "Error de acceso SAMBA", JOptionPane.ERROR_MESSAGE);
        }

        if (_servidorRemoto.is_real()) {
            // Each cycle looks the file up and reopens it; which action applies depends on the
            // current length compared with _position.
            while (!_parar) {
                try {
                    File fichero = comprobacionFicheroLogsTrazas();

                    if (fichero == null) {
                        reseteaMatriz();
                    } else {
                        // El try cierra el fichero también tras un error.
                        try (RandomAccessFile raf = new RandomAccessFile(fichero, "r")) {
                            long tamFic = raf.length();

                            if (tamFic < 0) {
                                reseteaMatriz();
                            } else if (tamFic < _position) {
                                reseteaMatriz();
                            } else if (_position == tamFic) {
                            } else {
                                if (_position < tamFic) {
                                    // Only the bytes after _position are read, so each poll hands
                                    // the server just the traces added since the previous one.
                                    int size = (int) (tamFic - _position);
                                    raf.seek(_position);

                                    byte[] bufferBytes = new byte[size];

                                    raf.readFully(bufferBytes);

                                    // The offset moves to the end of the chunk before parsing;
                                    // leeTraza moves it back to a partial trace at the tail.
                                    _position = raf.getFilePointer();

                                    ArrayList listatrazas = leeTraza(bufferBytes,
                                            size);

                                    if (_demonio) {
                                        _servidorRemoto.anyadeTrazasDemonio(listatrazas);
                                    } else {
                                        _servidorRemoto.anyadeTrazasEjecucion(listatrazas);
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.severe(
                            "ParserLogsTrazas.activaTimer() - Error leyendo el fichero" +
                            e);
                    }

                    reseteaMatriz();
                } catch (NumberFormatException nfE) {
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.severe(
                            "ParserLogsTrazas.activaTimer(): Error en lectura de fichero " +
                            _nombreFichero + " " + nfE);
                    }

                    JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
                                                                      .get_PrincipalPanel()
                                                                      .getParent(),
                        "Fichero de trazas corrupto.",
                        "Error de conexi\u00F3n a M\u00E1quina Remota",
                        JOptionPane.ERROR_MESSAGE);
                    // After corrupt numeric data the stored traces are cleared and the whole file
                    // is re-read on the next cycle.
                    reseteaMatriz();
                } catch (StringIndexOutOfBoundsException siobE) {
                    // Unlike the other failures this does not reset. _position was already moved
                    // to the end of the chunk, so the chunk's traces are dropped and the next
                    // cycle reads only bytes written after it.
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.severe(
                            "ParserLogsTrazas.activaTimer(): Error en lectura de fichero " +
                            _nombreFichero + " " + siobE);
                    }

                    JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
                                                                      .get_PrincipalPanel()
                                                                      .getParent(),
                        "Fichero de trazas corrupto.",
                        "Error de conexi\u00F3n a M\u00E1quina Remota",
                        JOptionPane.ERROR_MESSAGE);
                }

                // The sleep follows every cycle, including failed ones; an interrupt is ignored
                // and the loop goes on, so only parar(true) ends it.
                try {
                    Thread.sleep(intervalo);
                } catch (InterruptedException ex) {
                }
            }
        } else {
            // Without a real server the whole file is read once from offset 0, regardless of
            // _position, and handed over in one list; no polling follows.
            try {
                File fichero = comprobacionFicheroLogsTrazas();

                if (fichero == null) {
                    reseteaMatriz();
                } else {
                    // El try cierra el fichero también tras un error.
                    try (RandomAccessFile raf = new RandomAccessFile(fichero, "r")) {
                        int size = (int) raf.length();
                        byte[] bufferBytes = new byte[size];

                        raf.readFully(bufferBytes);

                        ArrayList listatrazas = leeTraza(bufferBytes, size);

                        if (_demonio) {
                            _servidorRemoto.anyadeTrazasDemonio(listatrazas);
                        } else {
                            _servidorRemoto.anyadeTrazasEjecucion(listatrazas);
                        }
                    }
                }
            } catch (IOException e) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.severe(
                        "ParserLogsTrazas.activaTimer() - Error leyendo el fichero" +
                        e);
                }

                reseteaMatriz();
            } catch (NumberFormatException nfE) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.severe(
                        "ParserLogsTrazas.activaTimer(): Error en lectura de fichero " +
                        _nombreFichero + " " + nfE);
                }

                JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
                                                                  .get_PrincipalPanel()
                                                                  .getParent(),
                    "Fichero de trazas corrupto.",
                    "Error de conexi\u00F3n a M\u00E1quina Remota",
                    JOptionPane.ERROR_MESSAGE);
            } catch (StringIndexOutOfBoundsException siobE) {
                String cad_proc_dem = "proceso servidor";

                if (_demonio) {
                    cad_proc_dem = "proceso demonio";
                }

                JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance()
                                                                  .get_PrincipalPanel()
                                                                  .getParent(),
                    "Fichero de trazas corrupto." +
                    "\nEl fichero de trazas del " + cad_proc_dem +
                    " esta corrupto.", "Error de lectura de fichero",
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
