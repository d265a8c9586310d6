// Stand-in for the AniPlay engine (de.ofh.zenveria), which is not available:
// starts a player in its frame and hands it the placeholder scene.
package de.ofh.zenveria.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.vecmath.Color3f;

public class AniPlay extends JApplet
{
  /** Der Frame des Programms */
  protected JFrame ivFrame = null;

  /** Die Engine mit der geladenen Szene */
  protected AniAppBaseImpl ivAABase = null;

  /** Wird aufgerufen, bevor die Szene live wird */
  protected void initScene(AniApplicationBase aAABase)
  {
  }

  /** Zeigt statt des Startbilds die 3D-Ansicht */
  public void loadingCompleted(AniAppBaseImpl aAABase)
  {
    getContentPane().removeAll();
    getContentPane().add(aAABase.getCanvas(), BorderLayout.CENTER);
    validate();
  }

  /**
   * Startet einen Player im eigenen Frame
   * @param args Szene (hier nicht geladen), dann -size w,h (beim Laden), -image Startbild,
   *   -color r,g,b (der Anzeigen) und -bgcolor r,g,b (der 3D-Ansicht)
   */
  public static void doMain(String[] args, AniPlay aPlayer)
  {
    Hashtable<String, String> options = new Hashtable<String, String>();
    for (int i = 1; i + 1 < args.length; i += 2)
      options.put(args[i], args[i + 1]);
    String[] size = options.get("-size").split(",");

    JLabel image = new JLabel(new ImageIcon(ClassLoader.getSystemResource(options.get("-image"))));
    image.setPreferredSize(new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
    aPlayer.getContentPane().add(image, BorderLayout.CENTER);
    aPlayer.ivFrame = new JFrame();
    aPlayer.ivFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    aPlayer.ivFrame.getContentPane().add(aPlayer);
    aPlayer.ivFrame.pack();
    AniToolkit.centerWindow(aPlayer.ivFrame);
    aPlayer.ivFrame.setVisible(true);

    aPlayer.init();
    try
    {
      aPlayer.ivAABase = new AniAppBaseImpl(color(options.get("-color")), color(options.get("-bgcolor")));
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
    aPlayer.initScene(aPlayer.ivAABase);
    aPlayer.ivAABase.goLive();
    aPlayer.loadingCompleted(aPlayer.ivAABase);
  }

  private static Color3f color(String aRgb)
  {
    String[] rgb = aRgb.split(",");
    return new Color3f(new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
  }
}
