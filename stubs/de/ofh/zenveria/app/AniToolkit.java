// Stand-in for the AniPlay engine (de.ofh.zenveria), which is not available:
// only the members that c't-Puzzle calls.
package de.ofh.zenveria.app;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class AniToolkit
{
  /** Setzt ein Fenster in die Mitte des Bildschirms */
  public static void centerWindow(Window aWindow)
  {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    aWindow.setLocation(Math.max((screen.width - aWindow.getWidth()) / 2, 0),
                        Math.max((screen.height - aWindow.getHeight()) / 2, 0));
  }
}
