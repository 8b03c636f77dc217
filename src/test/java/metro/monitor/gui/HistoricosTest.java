/*
 * Writes two blocks of four phase records and checks that ParserLogHistoricos reduces them to one
 * RegistroHistorico per phase. Each phase keeps the record count of its last block and the integer
 * mean of its times, and the total is the sum of the phase means. Phase names come from the
 * application's fasesCarga list.
 */
package metro.monitor.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * El log de historicos, en bloques de un registro por fase, reducido a las medias de cada fase.
 */
public class HistoricosTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void reduceLosBloquesAMediasPorFase() throws Exception {
		ApplicationPrincipal aplicacion = Datos.aplicacion(Datos.ini());
		File fichero = carpeta.newFile("historicos.log");
		StringBuffer texto = new StringBuffer();
		for (int fase = 1; fase <= 4; fase++)
			texto.append(Datos.carga("20261201", "063000", fase, 100 * fase, 7 * fase));
		for (int fase = 1; fase <= 4; fase++)
			texto.append(Datos.carga("20261202", "064500", fase, 200 * fase, 10 * fase));
		Datos.escribe(fichero, texto.toString(), false);

		ParserLogHistoricos parser = new ParserLogHistoricos(fichero.getAbsolutePath(), aplicacion.get_fasesCarga());
		parser.leeFichero();

		ArrayList fases = parser.get_datosFinales();
		assertEquals(4, fases.size());
		RegistroHistorico primera = (RegistroHistorico) fases.get(0);
		assertEquals("Red de l\u00edneas", primera.get_faseCarga());
		// Registros del ultimo bloque; tiempo medio (7 + 10) / 2 en division entera.
		assertEquals(Integer.valueOf(200), primera.get_nRegistros());
		assertEquals(Integer.valueOf(8), primera.get_tiempoMedio());
		// Phase 4 averages (28 + 40) / 2 = 34; phase 2 gives (14 + 20) / 2 = 17 and phase 3 gives
		// 51 / 2 = 25, so the total is 84.
		assertEquals(Integer.valueOf(34), ((RegistroHistorico) fases.get(3)).get_tiempoMedio());
		assertEquals(8 + 17 + 25 + 34, parser.getTiempoMedioCargaTotal());
	}
}
