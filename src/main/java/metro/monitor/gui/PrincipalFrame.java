/*
 * Main application window: it places a PrincipalPanel of 1024 by 700 pixels in the centre of its
 * content pane and ends the program when the user closes it.
 */
package metro.monitor.gui;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class PrincipalFrame extends JFrame {
    private static final Logger logger =
        Logger.getLogger(PrincipalFrame.class.getPackage().getName());
    private PrincipalPanel _principalPanel1;

    public PrincipalFrame() {
        this.initComponents();
    }

    private void initComponents() {
        _principalPanel1 = new PrincipalPanel();
        setTitle("Monitorizaci\u00F3n GDL-TR");
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    exitForm(evt);
                }
            });

        _principalPanel1.setMinimumSize(new Dimension(1024, 700));
        _principalPanel1.setName("");
        _principalPanel1.setPreferredSize(new Dimension(1024, 700));
        getContentPane().add(_principalPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame around the panel's preferred size.
        pack();
    }

    /**
     * System.exit stops the whole JVM, including any other threads still running.
     */
    final void exitForm(java.awt.event.WindowEvent evt) {
        System.exit(0);
    }

    public PrincipalPanel get_PrincipalPanel1() {
        return _principalPanel1;
    }
}
