/*
 * Runs the remote command classes against server 1's host on the test machine and checks their
 * results against local commands (ps, df) and local sockets. Every test starts and ends with
 * Datos.paraProcesos, so leftover stub processes cannot affect the process checks. Setup loads
 * monitor.ini into the application singleton before building the ServidorRemoto, and takes the
 * host and both users from it for the command constructors.
 */
package metro.monitor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.apache.commons.net.bsd.RCommandClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Los comandos remotos contra la maquina de pruebas (stubs/setup.sh): TCPD, demonio y servidor
 * TR, disco y eco.
 */
public class HostTest {

	private Properties _ini;
	private ServidorRemoto _servidor;
	private String _host, _local, _remoto;

	@Before
	public void preparaServidor() throws Exception {
		Datos.paraProcesos();
		_ini = Datos.ini();
		// The returned application is not used; the call only loads the ini into the singleton.
		Datos.aplicacion(_ini);
		_servidor = new ServidorRemoto(_ini, 1, false);
		_host = _servidor.get_host();
		_local = _servidor.get_usuarioLocal();
		_remoto = _servidor.get_usuarioRemoto();
	}

	@After
	public void paraProcesos() throws Exception {
		Datos.paraProcesos();
	}

	@Test
	public void tcpdSeLanzaSeEncuentraYSePara() throws Exception {
		// estaLanzado and getPid are read after ejecutar, and the test calls ejecutar again
		// whenever it needs a new reading.
		assertTrue(new LaunchTCPD(_host, _local, _remoto, _servidor).ejecutar());
		TestTCPD test = new TestTCPD(_host, _local, _remoto, _servidor);
		assertTrue(test.ejecutar());
		assertTrue(test.estaLanzado());
		String pid = test.getPid();
		assertTrue(pid.matches("[0-9]+"));

		assertTrue(new StopRemoteProcess(_host, _local, _remoto, _servidor).ejecutar(pid));
		// Un proceso parado sigue en la lista hasta que el sistema lo recoge.
		boolean lanzado = true;
		// Polls up to 20 times, 250 ms apart, which gives the stopped process about 5 seconds to
		// leave the process list.
		for (int i = 0; i < 20 && lanzado; i++) {
			Thread.sleep(250);
			assertTrue(test.ejecutar());
			lanzado = test.estaLanzado();
		}
		assertFalse(lanzado);
	}

	@Test
	public void elDemonioArrancaElServidor() throws Exception {
		assertTrue(new LaunchDaemonTR(_host, _local, _remoto, _servidor).ejecutar());
		TestDaemonTR testDemonio = new TestDaemonTR(_host, _local, _remoto, _servidor);
		TestServidorTR testServidor = new TestServidorTR(_host, _local, _remoto, _servidor);
		assertTrue(testDemonio.ejecutar());
		assertTrue(testDemonio.estaLanzado());
		assertTrue(testServidor.ejecutar());
		assertTrue(testServidor.estaLanzado());
		assertTrue(testServidor.getPid().matches("[0-9]+"));
		// The server's command line, read locally with ps, must contain "-ilsn TR1 ".
		assertTrue(salida("ps", "-o", "args=", "-p", testServidor.getPid()).contains("-ilsn TR1 "));
	}

	@Test
	public void unComandoQueNoEncuentraElProceso() throws Exception {
		// For server 2 the command still runs (ejecutar is true), but no process is found:
		// estaLanzado is false and the PID is empty.
		TestDaemonTR test = new TestDaemonTR(_host, _local, _remoto, new ServidorRemoto(_ini, 2, false));

		assertTrue(test.ejecutar());
		assertFalse(test.estaLanzado());
		assertEquals("", test.getPid());
	}

	@Test
	public void ocupacionDelDiscoComoDf() throws Exception {
		TestDisk test = new TestDisk(_host, _local, _remoto, _servidor);

		assertTrue(test.ejecutar());

		String df = salida("df", "-P", _ini.getProperty("UNIDAD_TRAZAS1"));
		// The regex keeps the number before "% " in the df -P output; for example, "... 56% /tmp"
		// gives "56", which must match ocupacionDisco.
		assertEquals(df.replaceAll("(?s).* ([0-9]+)% .*", "$1").trim(), Integer.toString(test.ocupacionDisco()));
	}

	@Test
	public void unComandoQueNoTerminaATiempoFallaYDesconecta() throws Exception {
		RemoteProcess proceso = new RemoteProcess(_host, _local, _remoto, true);
		proceso.setCommand("sleep 5");

		// A command that outlasts the wait makes ejecutar return false, and the rsh client is left
		// disconnected.
		assertFalse(proceso.ejecutar());
		assertFalse(((RCommandClient) Datos.campo(proceso, "_clientRSH")).isConnected());
	}

	@Test
	public void elEcoResponde() {
		assertTrue(new RutinaPingServidor(_servidor).isAlive());
	}

	@Test
	public void unEcoQueNoRespondeCierraLaConexion() throws Exception {
		// El eco de la maquina de pruebas solo escucha en 127.0.0.1.
		ServerSocket eco = new ServerSocket(7, 1, InetAddress.getByName("127.0.0.2"));
		_ini.setProperty("HOST1", "127.0.0.2");

		assertFalse(new RutinaPingServidor(new ServidorRemoto(_ini, 1, false)).isAlive());

		// The accepted connection shows what the ping sent: one line "Hola", then end of stream,
		// so the ping closed its side.
		Socket conexion = eco.accept();
		// The one-second read timeout makes a connection left open fail the test instead of
		// hanging it.
		conexion.setSoTimeout(1000);
		BufferedReader lector = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
		assertEquals("Hola", lector.readLine());
		assertEquals(null, lector.readLine());
		conexion.close();
		eco.close();
	}

	private static String salida(String... comando) throws Exception {
		// Output is read to the end before waitFor, so a full pipe cannot block the command.
		Process proceso = new ProcessBuilder(comando).start();
		BufferedReader lector = new BufferedReader(new InputStreamReader(proceso.getInputStream()));
		StringBuffer texto = new StringBuffer();
		String linea;
		while ((linea = lector.readLine()) != null)
			texto.append(linea).append('\n');
		proceso.waitFor();
		return texto.toString();
	}
}
