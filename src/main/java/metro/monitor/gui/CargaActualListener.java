package metro.monitor.gui;

import java.util.ArrayList;

/**
 * Receives load traces from a remote server; the historical and current lists are passed together
 * so a table can map each current record onto its historical row.
 */
public interface CargaActualListener
{
    /**
     * Funcion que se llama cuando tenemos nuevos registros.
     *
     * @param historicosCargas
     *            Lista de los registos historicos de carga.
     * @param cargas
     *            Lista de los registros actuales
     */
    public void notifyNewLoadTraces(final ArrayList historicosCargas,
                                    final ArrayList cargas);

    public void notifyClearLoadTraces();
}
