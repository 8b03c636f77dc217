package metro.monitor.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Log table that scrolls to the last row whenever its model changes.
 */
public class TablaEjecucion extends JTable implements Constantes {

  private static final Logger logger = Logger.getLogger(TablaEjecucion.class
      .getPackage()
      .getName());

  public TablaEjecucion() {
    super();
    this.setFocusable(true);
  }

  /**
   * This fine grain notification tells listeners the exact range of cells,
   * rows, or columns that changed. Este es el método que llama cuando se
   * realiza algún cambio en el modelo.
   */
  public void tableChanged(TableModelEvent e) {
    if (logger.isLoggable(Level.FINEST))
      logger.finest("TablaEjecucion.tableChanged()");

    // Invoco al método de la clase padre
    super.tableChanged(e);

    // Invoco al scroll para que bajemos hasta la última filas añadida
    Runnable doNewsScroll = new Runnable() {
      // getRowCount() is one past the last index; getCellRect gives a rectangle below the table
      // for it, which still drives the scroll to the bottom.
      public void run() {
        int row = getRowCount();
        scrollToCell(row);
      }
    };
    // Runs after the table has processed the change, so the new rows already have their layout.
    SwingUtilities.invokeLater(doNewsScroll);

    // Esto lo hacemos por si no baja la primera vez, que lo haga la segunda o
    // la tercera.
    // Lo normal es que sea con el primer intento, pero no siempre
    SwingUtilities.invokeLater(doNewsScroll);
    // Queued three times because one pass does not always reach the bottom.
    SwingUtilities.invokeLater(doNewsScroll);
  }

  /**
   * scroll hasta alcanzar la última línea.
   */
  public void scrollToCell(int row) {
    if (logger.isLoggable(Level.FINEST))
      logger.finest("TablaEjecucion.scrollToCell() - row=" + row);

    // Comprobamos que el elemento se encuentra dentro de un JViewport
    if (!(this.getParent() instanceof JViewport)) {
      if (logger.isLoggable(Level.FINEST))
        logger.finest("TablaEjecucion.scrollToCell() - Error, no estamos en un JViewport");
      return;
    }

    // Incializo la variable viewport
    JViewport viewport = (JViewport) this.getParent();

    // Selecciono el modo del scrollPane
    viewport.setScrollMode(JViewport.BLIT_SCROLL_MODE);

    // Obtenemos los datos de la celda desde la cual queremos que sea
    // visible
    Rectangle rect = this.getCellRect(row, 0, true);

    Point pt = viewport.getViewPosition();

    // Converts the cell rectangle to viewport coordinates, then adds 40 pixels so the scroll goes
    // past the last row.
    rect.setLocation(rect.x - pt.x, rect.y - pt.y + 40);

    // Scroll el area hacia la celda especifciada
    viewport.scrollRectToVisible(rect);

  }

  /**
   * Este método lleva a cabo la inicialización de la tabla de ejecución.
   * Establecemos el tamaño de las columnas y el modelo de la tabla.
   * 
   * @param trazasTableModel
   * @param demonio Si se está usando la tabla para mostrar la salida del
   *            demonio (si 'true', tabla de historicos si 'false')
   */
  public void inicializoTabla(JScrollPane jScrollPane1,
      TrazasTableModel trazasTableModel,
      boolean demonio) {
    if (logger.isLoggable(Level.FINEST))
      logger.finest("TablaEjecucion.inicializoTabla()");

    // Asigno modelo a tabla
    this.setModel(trazasTableModel);

    // Añado la tabla al panel
    jScrollPane1.setViewportView(this);

    // Reading the flag needs the application instance and its ini file to be already loaded.
    Properties ficheroIni = ApplicationPrincipal.GetInstance().get_ficheroIni();

    // Creo el objeto render, usado para los colores
    ColoredTableCellRenderer renderer = new ColoredTableCellRenderer(ficheroIni);

    if (!demonio) {
      // Compruebo que estoy mostrando la tabla completa o solo el trozo central
      String completa = ficheroIni.getProperty("TABLA_EJECUCION_COMPLETA");
      // Only "false" or "true" are accepted. Anything else, including a missing key, shows a
      // warning and keeps all columns.
      if ("false".equals(completa)) {
        // Este bloque de código hace que no se visualicen las últimas
        // dos columnas relativas al método y línea. Solo quiero que se muestre
        // la parte central.
        this.getColumnModel().removeColumn(this.getColumn("Método"));
        this.getColumnModel().removeColumn(this.getColumn("Linea"));
      } else if (!"true".equals(completa)) {
        JOptionPane
            .showMessageDialog(
                ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                "Variable TABLA_EJECUCION_COMPLETA en fichero de configuración mal configurada.",
                "Error de configuración de aplicación", JOptionPane.WARNING_MESSAGE);
      }

      // Establezco el renderer
      this.setDefaultRenderer(String.class, renderer);

      // Establezco el tamaño de las columnas
      this.fijaAnchoColumnaTabla();
    } else { // Estamos en el caso de tratar con la tabla para la salida del
      // demonio
      // Establezco el renderer
      this.setDefaultRenderer(String.class, renderer);

      // Must run before fijaAnchoColumnaTablaDemonio, which only sizes the columns left.
      this.getColumnModel().removeColumn(this.getColumn("Categoría"));
      this.getColumnModel().removeColumn(this.getColumn("Método"));
      this.getColumnModel().removeColumn(this.getColumn("Linea"));

      // Establezco el tamaño de las columnas
      this.fijaAnchoColumnaTablaDemonio();

    }

    // Desactivamos el redimensionado automático de las columnas.
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Establecemos el color de fondo de una 'fila' seleccionada. Para ello,
    // necesito que sea
    // de un color difente
    this.setSelectionBackground(Constantes.ColorSeleccionMatriz);

  }

  /**
   * Establece el ancho de las columnas de la tabla.
   */
  public void fijaAnchoColumnaTabla() {
    // A partir de aqui introducimos el tamaño de las columnas
    TableColumn fechaColumn = this.getColumn("Fecha");
    // Max is set before preferred so the preferred width is not clamped by an older maximum.
    fechaColumn.setMaxWidth(60);
    fechaColumn.setPreferredWidth(60);

    TableColumn horaColumn = this.getColumn("Hora");
    horaColumn.setMaxWidth(50);
    horaColumn.setPreferredWidth(50);

    TableColumn tipoColumn = this.getColumn("Tipo");
    tipoColumn.setMaxWidth(50);
    tipoColumn.setPreferredWidth(50);

    TableColumn categoriaColumn = this.getColumn("Categoría");
    categoriaColumn.setMaxWidth(80);
    categoriaColumn.setPreferredWidth(80);

    TableColumn mensajeColumn = this.getColumn("Mensaje");
    mensajeColumn.setPreferredWidth(750);
    mensajeColumn.setMaxWidth(1500);
  }

  /**
   * Establece el ancho de las columnas cuando se trata de la tabla del
   * demonio.
   */
  public void fijaAnchoColumnaTablaDemonio() {
    // A partir de aqui introducimos el tamaño de las columnas
    TableColumn fechaColumn = this.getColumn("Fecha");
    fechaColumn.setMaxWidth(60);
    fechaColumn.setPreferredWidth(60);

    TableColumn horaColumn = this.getColumn("Hora");
    horaColumn.setMaxWidth(50);
    horaColumn.setPreferredWidth(50);

    TableColumn tipoColumn = this.getColumn("Tipo");
    tipoColumn.setMaxWidth(50);
    tipoColumn.setPreferredWidth(50);

    TableColumn mensajeColumn = this.getColumn("Mensaje");
    mensajeColumn.setPreferredWidth(530);
    mensajeColumn.setMaxWidth(1000);

  }
}
