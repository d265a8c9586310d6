package de.zenveria.ctpuzzle.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;

/** Hilfen der GUI-Tests: Komponenten finden, auf einen Zustand warten */
class Gui
{
  static final ResourceBundle LANGUAGE = ResourceBundle.getBundle("de/zenveria/ctpuzzle/gui/language");

  /** Die erste Komponente dieses Typs (und Namens, falls nicht null) unter aRoot */
  static <T extends Component> T find(Component aRoot, Class<T> aType, String aName)
  {
    // Depth-first, with aRoot itself checked first; gives null when nothing matches.
    if (aType.isInstance(aRoot) && (aName == null || aName.equals(aRoot.getName())))
      return aType.cast(aRoot);
    if (aRoot instanceof Container)
      for (Component child : ((Container) aRoot).getComponents())
      {
        T found = find(child, aType, aName);
        if (found != null)
          return found;
      }
    return null;
  }

  /** Die erste sichtbare Komponente dieses Typs in einem der Fenster */
  static <T extends Component> T findShowing(Class<T> aType, String aName)
  {
    for (Window window : Window.getWindows())
    {
      // Only the window must be showing; the found component itself may be hidden.
      T found = window.isShowing() ? find(window, aType, aName) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  static void waitFor(String aWhat, int aSeconds, BooleanSupplier aCondition) throws InterruptedException
  {
    long end = System.currentTimeMillis() + aSeconds * 1000L;
    while (!aCondition.getAsBoolean() && System.currentTimeMillis() < end)
      Thread.sleep(100);
    // Checked once more after the deadline, so a condition met during the last sleep still passes.
    assertTrue(aWhat, aCondition.getAsBoolean());
  }
}
