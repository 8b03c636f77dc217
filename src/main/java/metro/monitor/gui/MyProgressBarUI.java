/*
 * Swing progress bar UI that draws the progress text black over both the filled and empty parts.
 */
package metro.monitor.gui;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

public class MyProgressBarUI extends BasicProgressBarUI
{

    protected Color getSelectionBackground()
    { return Color.black; }

    protected Color getSelectionForeground()
    { return Color.black; }

}
