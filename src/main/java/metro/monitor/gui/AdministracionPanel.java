/*
 * Lays out two server panels side by side, each stretching to fill its half in both directions.
 * The panels are created once by the constructor and returned directly by the getters, which
 * ApplicationPrincipal uses to activate or deactivate a server number on each one.
 */
package metro.monitor.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class AdministracionPanel extends JPanel
{

    /**
     * Getter for property _servidorPanel1.
     *
     * @return Value of property _servidorPanel1.
     */
    public ServidorPanel get_servidorPanel1()
    {
        return _servidorPanel1;
    }

    /**
     * Getter for property _servidorPanel2.
     *
     * @return Value of property _servidorPanel2.
     */
    public ServidorPanel get_servidorPanel2()
    {
        return _servidorPanel2;
    }

    private ServidorPanel _servidorPanel1;
    private ServidorPanel _servidorPanel2;

    public AdministracionPanel()
    {
        initComponents();
    }

    private void initComponents()
    {
        _servidorPanel1 = new ServidorPanel();
        _servidorPanel2 = new ServidorPanel();

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // Five pixels on the right of the first panel plus five on the left of the second leave a
        // ten-pixel gap between them and none at the outer edges.
        gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
        this.add(_servidorPanel1, gridBagConstraints1);

        // With gridx left at RELATIVE, this panel takes the next cell of the same row, and the
        // equal weights split any extra space evenly.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
        this.add(_servidorPanel2, gridBagConstraints2);
    }

}
