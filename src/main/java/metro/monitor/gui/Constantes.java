/*
 * Holds the fixed AWT colours of the monitor GUI as constants of an interface, so a class can read
 * them by name or get them unqualified by implementing it. Every field is implicitly public,
 * static and final, so each value is shared and cannot be reassigned.
 */
package metro.monitor.gui;

import java.awt.Color;

public interface Constantes
{
    	public final static Color ColorMatrizHabilitada 	= Color.white;
    	public final static Color ColorMatrizDeshabilitada = new Color(192,192,192);
    	public final static Color ColorSeleccionMatriz		= Color.cyan;
    	/**
    	 * Master tab and master text use the same RGB value (0x33,0x66,0).
    	 */
    	public final static Color ColorTabMaestro          = new Color(0x33,0x66,0);
    	public final static Color ColorTabEsclavo          = Color.red;
        public final static Color ColorTabDefecto          = Color.black;
    	public final static Color ColorTextoMaestro        = new Color(0x33,0x66,0);
    	public final static Color ColorTextoEsclavo        = Color.red;
    	public final static Color ColorTextoDefecto        = Color.black;
    	public final static Color ColorServidorConectado   = Color.black;
    	public final static Color ColorServidorDesconectado = Color.red;
    	public final static Color ColorNombreFaseCarga     = Color.blue;
    	public final static Color ColorTextoTablaCarga     = Color.black;
    	public final static Color ColorTituloTablaCarga    = Color.red;
    	public final static Color ColorFondoTexto          = Color.white;
    	/**
    	 * Empty, medium and full disk map to green, yellow and red in that order.
    	 */
    	public final static Color ColorDiscoVacio = Color.green;
    	public final static Color ColorDiscoMedio = Color.yellow;
    	public final static Color ColorDiscoLleno = Color.red;
    	/**
    	 * Refers to ColorMatrizDeshabilitada rather than copying it.
    	 */
    	public final static Color ColorFondoSituacionHistorica = ColorMatrizDeshabilitada;
}
