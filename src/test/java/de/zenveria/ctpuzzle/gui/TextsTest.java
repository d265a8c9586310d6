/*
 * Starts the control panel and the info dialog, each through its own main, waits for both to show,
 * and checks their captions against the language bundle.
 */
package de.zenveria.ctpuzzle.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

public class TextsTest
{
  /** Das Bedienfeld und der Info-Dialog, je mit eigenem main, zeigen die Texte des Bundles */
  @Test
  public void controlsAndInfoDialogShowTheBundleTexts() throws Exception
  {
    Controls.main(new String[0]);
    new Thread(() -> HelpDialog.main(new String[0])).start();   // modal: blockiert
    // findShowing searches every showing window, so the panel and dialog are found without
    // references to them.
    Gui.waitFor("control panel", 10, () -> Gui.findShowing(Controls.class, null) != null);
    Gui.waitFor("info dialog", 10, () -> Gui.findShowing(HelpDialog.class, null) != null);

    assertAllTexted(Gui.findShowing(Controls.class, null));
    assertEquals(Gui.LANGUAGE.getString("Button_View"), Gui.findShowing(JButton.class, "BView").getText());

    HelpDialog info = Gui.findShowing(HelpDialog.class, null);
    assertEquals(Gui.LANGUAGE.getString("WindowTitle_Info"), info.getTitle());
    assertEquals(Gui.LANGUAGE.getString("Text_Info"), Gui.find(info, JTextArea.class, "InfoTextArea").getText());
    assertEquals(Gui.LANGUAGE.getString("Button_Close"), Gui.find(info, JButton.class, "CloseButton").getText());
  }

  /** Ein fehlender Schlüssel ließe eine Beschriftung leer */
  private static void assertAllTexted(Container aPanel)
  {
    // Recurses into every nested container; buttons are also containers, so they get both the text
    // check and the recursion. A null text throws NullPointerException instead of failing with the
    // component name.
    for (Component child : aPanel.getComponents())
    {
      if (child instanceof JLabel)
        assertFalse(child.getName(), ((JLabel) child).getText().isEmpty());
      if (child instanceof AbstractButton)
        assertFalse(child.getName(), ((AbstractButton) child).getText().isEmpty());
      if (child instanceof Container)
        assertAllTexted((Container) child);
    }
  }
}
