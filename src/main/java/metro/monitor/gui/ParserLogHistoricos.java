/*
 * Reads a file of load records, one RegistroCarga per record read in sequence from a
 * RandomAccessFile, and turns them into one RegistroHistorico per load phase listed in the
 * Properties. leeFichero fills _datos. organizarDatos then checks that the records come in blocks
 * of one row per phase sharing a date and hour, and averages each phase's time across the blocks
 * into _datosFinales. Any error shows a Swing dialog and leaves one placeholder row per phase with
 * zero values instead. get_datosFinales and getTiempoMedioCargaTotal read the results, so they
 * reflect the file only after leeFichero has run.
 */
package metro.monitor.gui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ParserLogHistoricos
{
	private static final Logger logger = Logger.getLogger(ParserLogHistoricos.class.getPackage().getName());
	
    /**
     * Raw records as read from the file; organizarDatos clears it once it has grouped them, so it
     * keeps records afterwards only when no phases are configured.
     */
    private ArrayList _datos = new ArrayList();
    private ArrayList _datosFinales;
    private Properties _fasesCarga;
    private String _nombreFichero;
    
    public ArrayList get_datosFinales()
    {
        return _datosFinales;
    }
    
    /**
     * Counts raw records in _datos, not phases; after organizarDatos has run this returns 0
     * because that method clears the list.
     */
    public int getNumeroDeDatos()
    {
        return _datos.size();
    }
    
    /**
     * Adds up each phase's average time rather than averaging them, so phases averaging 12 and 30
     * give 42; placeholder rows add 0.
     */
    public int getTiempoMedioCargaTotal()
    {
        int tiempoMedioTotal = 0;
        
        for(int i = 0; i < _datosFinales.size();i++)
        {
            RegistroHistorico reg = (RegistroHistorico)_datosFinales.get(i);
            tiempoMedioTotal += reg.get_tiempoMedio().intValue();           
        }
        
        return tiempoMedioTotal;
    }
    
    
    public ParserLogHistoricos(String nombreFichero,Properties fasesCarga)
    {
        _fasesCarga = fasesCarga;
        _datosFinales = new ArrayList();
        _nombreFichero = nombreFichero;
    }
    
    public void leeFichero()
    {
        // Both lists are cleared first so that a second call replaces the previous results instead
        // of appending to them.
        _datos.clear();
        _datosFinales.clear();
        
        // El try cierra el fichero en todos los caminos.
        try (RandomAccessFile fichero=new RandomAccessFile(_nombreFichero,"r"))
        {
            long tamanyoFichero = fichero.length();
            
            // An empty file is reported, and each phase gets a placeholder row, without trying to
            // read any record.
            if(tamanyoFichero <= 0)
            {
				if (logger.isLoggable(Level.SEVERE)) {
	            	logger.severe("El fichero de log " + _nombreFichero + " existe pero tiene un tamaño nulo.");
	            }
                
                JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                                "El fichero de log historicos " + _nombreFichero + " existe pero tiene un tamaño nulo.",
                                "Error en fichero de Máquina Remota", JOptionPane.WARNING_MESSAGE);
                
                inicializaMatrizHistoricosVacios();
            }
            else
            {
            long posicionActual = fichero.getFilePointer();
            
            // The loop ends only once leeDatos has moved the file pointer up to the length, so
            // each RegistroCarga must consume its own bytes from the current position.
            while(posicionActual < tamanyoFichero)
            {
                RegistroCarga log=new RegistroCarga();
                log.leeDatos(fichero);
                _datos.add(log);
                posicionActual = fichero.getFilePointer();
            }
            
            // With no phases configured nothing is grouped, so _datosFinales stays empty.
            if(_fasesCarga.size() > 0)
                organizarDatos(_datos,_fasesCarga.size());
            }
        }
        catch(FileNotFoundException fnf)
        {
        	if (logger.isLoggable(Level.SEVERE)) {
            	logger.severe("ParserLogHistoricos: El fichero " + _nombreFichero +
            			" no existe o no esta ubicado correctamente.");
            }
        	
            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                            "El fichero " +_nombreFichero + " no existe o no esta ubicado correctamente.\n" +			"Verifique los ficheros y el servidor Samba", "Error conexión Máquina Remota", JOptionPane.ERROR_MESSAGE);
            inicializaMatrizHistoricosVacios();
        }
        catch(IOException ioe)
        {
        	if (logger.isLoggable(Level.SEVERE)) {
            	logger.severe("ParserLogHistoricos:" + ioe);
            }
        	
          	JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                            "El fichero " +_nombreFichero + " no es correcto.", "Error en fichero de Máquina Remota", JOptionPane.ERROR_MESSAGE);
          	inicializaMatrizHistoricosVacios();
        }
        catch(NumberFormatException nfe)
        {
        	// This also catches Integer.valueOf failures in organizarDatos, since that call runs
        	// inside the same try; rows already averaged are then replaced by placeholders.
        	if (logger.isLoggable(Level.SEVERE))
            { 
        		logger.severe("ParserLogHistoricos:" + nfe);
            }
        	
            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                            "El fichero " +_nombreFichero + " esta corrupto.", "Error en fichero Máquina Remota", JOptionPane.WARNING_MESSAGE);
            inicializaMatrizHistoricosVacios();
        }
        catch(StringIndexOutOfBoundsException siobE)
        {          
            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                            "ParserLogHistoricos: Fichero de historicos corrupto.", "Error de lectura de fichero", JOptionPane.ERROR_MESSAGE);
        
            inicializaMatrizHistoricosVacios();
        }
    }
    
    
    /**
     * Replaces the results, including any phases already added before an error, with one
     * placeholder per phase. Phases are looked up under the keys "1" through "n", which are
     * one-based.
     */
    protected void inicializaMatrizHistoricosVacios()
    {
        _datosFinales.clear();
        for(int i = 0; i <_fasesCarga.size(); i++)
        {
            RegistroHistorico reg = new RegistroHistorico();
            reg.set_faseCarga(_fasesCarga.getProperty(Integer.toString(i+1)));
            reg.set_estado(false);     
            reg.set_nElementos("");
            reg.set_tiempo("");
            reg.set_hora("");
            reg.set_nRegistros(Integer.valueOf(0));
            reg.set_tiempoMedio(Integer.valueOf(0));
            _datosFinales.add(reg);
        }
    }
    
    /**
     * The divisibility check and the averaging read _datos directly, while the date check walks
     * the argument; leeFichero passes _datos, so both see the same list. tamanyoBloque is the
     * phase count, so record i belongs to phase i % tamanyoBloque and to block i / tamanyoBloque.
     */
    public void organizarDatos(ArrayList datos,int tamanyoBloque)
    {
      	int i = 0;
        boolean mismaFecha = true;
        int nVeces = 0;

        // A count that is not a whole number of blocks, say 7 records for 3 phases, means a block
        // is incomplete, so no averages are computed.
        if(getNumeroDeDatos()%tamanyoBloque != 0)
        {
        	if (logger.isLoggable(Level.SEVERE)) {
        		logger.severe("El fichero de datos de carga no se ha cargado en su totalidad.");
            }
        		
            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                            "El fichero de datos de carga no se ha cargado en su totalidad.",
                            "Error en fichero Máquina Remota", JOptionPane.WARNING_MESSAGE);
       		inicializaMatrizHistoricosVacios(); 
        }
        else
        {
            // Each record is compared with the next one in its block; the last record of a block
            // (i % tamanyoBloque == tamanyoBloque - 1) has no successor there and instead counts
            // the block in nVeces. With 3 phases and 6 records, pairs 0-1, 1-2, 3-4 and 4-5 are
            // compared and nVeces ends at 2.
            for(i = 0; i < datos.size(); i++)
            {
                if(!mismaFecha)
                    break;
                else
                {
                    RegistroCarga regHora = (RegistroCarga)datos.get(i);
                    String fecha1 = regHora.get_fecha();
                    String hora1 = regHora.get_hora();
                    
                    if((i%tamanyoBloque != tamanyoBloque-1))
                    {
                        regHora = (RegistroCarga)datos.get(i+1);
                        String fecha2 = regHora.get_fecha();

                        // Only a date mismatch gets its own dialog; an hour mismatch just fails
                        // the check and falls through to the general error below.
                        if(!fecha1.equals(fecha2))
                        {
                            JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                                                                 "El bloque de datos de carga tiene diferentes fechas.\n" +
                                                                 "Los bloques de " + tamanyoBloque + " filas deben tener la misma fecha.",
                                                                 "Error en fichero Máquina Remota", JOptionPane.WARNING_MESSAGE);
                            mismaFecha = false;
                        }
                        else
                        {
                            String hora2 = regHora.get_hora();
                            if(!hora1.equals(hora2))
                            {
                                mismaFecha = false;
                            }
                        }
                    }
                    else
                        nVeces++;
                }
            }
            
            if(!mismaFecha)
            {
            	if (logger.isLoggable(Level.SEVERE)) {
            		logger.severe("Debido a errores en el fichero de carga no se pueden mostrar datos historicos.");
                }
            	
                JOptionPane.showMessageDialog(ApplicationPrincipal.GetInstance().get_PrincipalPanel().getParent(),
                                                    "Debido a errores en el fichero de carga no se pueden mostrar datos historicos.",
                                                    "Error en fichero de Historicos", JOptionPane.ERROR_MESSAGE);
                inicializaMatrizHistoricosVacios();
            }
            else
            {
                // For phase j the record of block k sits at j + tamanyoBloque * k. With 3 phases
                // and j = 1, records 1 and 4 are read, and times of 10 and 13 give 11 because the
                // integer division truncates.
                for(int j = 0; j <tamanyoBloque; j++)
                {
                    int medRegistros = 0;
                    int medTiempoMedio = 0;
                    
                    RegistroHistorico regFinal = new RegistroHistorico();
                    // Phase names come from the keys "1" to "n", one more than the zero-based j.
                    regFinal.set_faseCarga(_fasesCarga.getProperty(Integer.toString(j+1)));
                    
                    for(int k = 0; k < nVeces;k++)
                    {
                        RegistroCarga regCarga = (RegistroCarga)_datos.get(j+(tamanyoBloque*k));
                        medRegistros =  Integer.valueOf((regCarga.get_nRegistros()).trim()).intValue();
                        medTiempoMedio +=  Integer.valueOf((regCarga.get_tiempo()).trim()).intValue();
                    }
                    
                    medTiempoMedio = medTiempoMedio / nVeces;

                    
                    regFinal.set_estado(false);
                    regFinal.set_nElementos("");
                    regFinal.set_tiempo("");
                    regFinal.set_hora("");
                    regFinal.set_nRegistros(Integer.valueOf(medRegistros));
                    regFinal.set_tiempoMedio(Integer.valueOf(medTiempoMedio));

                    _datosFinales.add(regFinal);
                }
            }
        }
            // Runs after both a failed check and a successful grouping, so getNumeroDeDatos
            // reports 0 from then on.
            _datos.clear();
    }
}
