/*
 * Sets up the puzzle GUI around a Java 3D scene, either as an applet or standalone, and runs the
 * solver on its own thread. init() creates the Puzzle and the help dialog. initScene() waits for
 * that Puzzle, then builds the PuzzleUpdater and the cursor listener. loadingCompleted() adds the
 * Controls, resizes the window and starts the solver thread, whose run() switches the
 * DisplayUpdater on around solve() and reports the end to Controls. viewLive() and viewSolution()
 * switch between live updating and the part-picking view of one found solution.
 */
package de.zenveria.ctpuzzle.gui;

import de.zenveria.ctpuzzle.Puzzle;
import de.ofh.zenveria.app.AniAppBaseImpl;
import de.ofh.zenveria.app.AniApplicationBase;
import de.ofh.zenveria.app.AniPlay;
import de.ofh.zenveria.app.AniToolkit;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;

import javax.media.j3d.VirtualUniverse;

public class CtPuzzle extends AniPlay implements Runnable
{
  private Puzzle ivPuzzle = null;
  private PuzzleUpdater ivPuzzleUpdater = null;
  PartPickBehavior ivPartPickBehavior = null;

  private Thread ivPuzzleSolver = null;
  private Controls ivControls = null;
  private HelpDialog ivInfoDialog = null;

  Cursor ivDefaultCursor = null;
  Cursor ivHandCursor = null;
  Canvas ivCanvas = null;

  /**
   * Static and shared by all instances; it supplies the window title in the constructor, init()
   * and loadingCompleted().
   */
  private static ResourceBundle ivLanguage = ResourceBundle.getBundle("de/zenveria/ctpuzzle/gui/language");


  /**
   * CtPuzzle Konstruktor für Applets
   */
  public CtPuzzle()
  {
    if (ivFrame != null)
      ivFrame.setTitle(ivLanguage.getString("WindowTitle"));
  }

  /**
   * Controls.enableViewSolution() Alias
   *
   * @param ab boolean
   */
  public void enableViewSolution(boolean ab)
  {
    // Needs ivControls, which is only created in loadingCompleted(); before that this call fails
    // on null.
    ivControls.enableViewSolution(ab);
  }

  /**
   * Liefert die aktive Puzzle-Instanz
   *
   * @return Puzzle
   */
  public Puzzle getPuzzle()
  {
    return ivPuzzle;
  }

  /**
   * Applet initialisieren
   */
  public void init()
    {
    super.init();

    if (ivFrame != null)
    {
      ivFrame.setTitle(ivLanguage.getString("WindowTitle"));
      ivInfoDialog = new HelpDialog(ivFrame);
    }
    else
    {
      // Walks up the parent chain to the first Frame to own the dialog; if the chain ends without
      // one, getParent() on null throws, and a new, unshown Frame becomes the owner.
      Frame frame = null;
      Container cont = this;
      try
      {
        while (! (cont instanceof Frame))
          cont = cont.getParent();
        frame = (Frame)cont;
      }
      catch (Exception ex)
      {
        frame = new Frame();
      }
      ivInfoDialog = new HelpDialog(frame);
    }

    // Places the dialog left of this component by its width plus 20 pixels and raises it by two
    // thirds of its height, clamped at 0; at (500,400) with a 305x352 dialog it lands at
    // (175,166).
    int helpX = Math.max(getLocationOnScreen().x - ivInfoDialog.getSize().width   - 20, 0);
    int helpY = Math.max(getLocationOnScreen().y - (ivInfoDialog.getSize().height * 2/3), 0);
    ivInfoDialog.setLocation(helpX, helpY);

    showInfo(false);

    ivPuzzle = new Puzzle(true, false);
    ivHandCursor = new Cursor(Cursor.HAND_CURSOR);
    ivDefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  }

  /**
   * @param app AniApplicationBase
   */
  protected void initScene(AniApplicationBase app)
  {
    ivCanvas = app.getCanvas();

    //
    // Warten, bis init() das Puzzle erzeugt hat
    //
    while (ivPuzzle == null)
    {
      // Polls every 250 ms until init() has assigned ivPuzzle, because PuzzleUpdater below reads
      // it; waiting on the current thread's own monitor only serves as a timed sleep.
      try
      {
        synchronized (Thread.currentThread())
        {
          Thread.currentThread().wait(250);
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }

    // Stores the pick behavior so that the cursor listener and the view methods can switch it.
    ivPuzzleUpdater = new PuzzleUpdater(app, this);
    ivPartPickBehavior = ivPuzzleUpdater.getPartPickBehavior();

    // Hand-Cursor im oberen Fünftel des Canvas, solange Teile gepickt werden können
    app.getCanvas().addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        if (ivPartPickBehavior.getEnable())
        {
          // Only the top fifth counts: on the 380 pixel canvas the hand shows for y below 76.
          if (e.getY() < ivCanvas.getHeight() / 5)
            ivCanvas.setCursor(ivHandCursor);
          else
            ivCanvas.setCursor(ivDefaultCursor);
        }
        else
          ivCanvas.setCursor(ivDefaultCursor);
      }
    });
  }

  /**
   * Startet den separaten Puzzle-Solver Thread
   *
   * @param aab AniAppBaseImpl
   */
  public void loadingCompleted(AniAppBaseImpl aab)
  {
    super.loadingCompleted(aab);

    if (ivFrame != null) ivFrame.setTitle(ivLanguage.getString("WindowTitle"));

    // Must exist before the solver thread below starts, since run() ends with
    // ivControls.puzzleSolved().
    ivControls = new Controls(this);

    getContentPane().add(ivControls, BorderLayout.SOUTH);

    ivAABase.getCanvas().setSize(420, 380);

    // A standalone window is hidden, packed to the new canvas size and centred; as an applet only
    // the layout is revalidated.
    if (ivFrame != null)
    {
      ivFrame.setVisible(false);
      ivFrame.pack();
      AniToolkit.centerWindow(ivFrame);
      ivFrame.setVisible(true);
    }
    else
      validate();

    ivPuzzleSolver = new Thread(this, "PuzzleSolver");

    // MAX_PRIORITY is 10, so Java 3D runs at 7 and the solver at 5, which keeps rendering ahead of
    // the search.
    setGUIThreadPriority(java.lang.Thread.MAX_PRIORITY - 3);
    ivPuzzleSolver.setPriority(java.lang.Thread.MAX_PRIORITY - 5);
    ivPuzzleSolver.start();
  }

  /**
   * @param args String[]
   */
  public static void main(String[] args)
  {
    // The first argument, if given, replaces the default scene file; the other options go to
    // AniPlay.doMain() as they are.
    String sceneName = "ctpuzzle.af3";
    if (args != null && args.length > 0)
    {
      sceneName = args[0];
    }
    AniPlay.doMain(new String[] { sceneName,
                   "-size", "420,330",
                   "-image", "de/zenveria/ctpuzzle/gui/start.gif",
                   "-color", "0,180,0",
                   "-bgcolor", "0,0,0" }, new CtPuzzle());
  }

  /**
   * Run-Methode des Puzzle-Solver Thread
   */
  public void run()
  {
    // Kurze Pause vor dem Start
    synchronized (ivPuzzleSolver)
    {
      try
      {
        // wait() needs the monitor held, hence the synchronized block; it returns after 500 ms
        // unless interrupted.
        ivPuzzleSolver.wait(500);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }

    ivPuzzleUpdater.getDisplayUpdater().setEnable(true);

    ivPuzzle.solve();

    // Kurze Pause, bevor das Display angehalten wird
    synchronized (ivPuzzleSolver)
    {
      try
      {
        // Gives the DisplayUpdater, which wakes about three times a second, time to show the final
        // counts before it is disabled.
        ivPuzzleSolver.wait(500);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }

    ivPuzzleUpdater.getDisplayUpdater().setEnable(false);

    ivControls.puzzleSolved();
  }

  /**
   * @param p int
   */
  public void setCoreThreadPriority(int p)
  {
    // Only takes effect while the solver runs; ivPuzzleSolver is assigned in loadingCompleted(),
    // so an earlier call fails on null.
    if (ivPuzzleSolver.isAlive())
    {
      ivPuzzleSolver.setPriority(p);
    }
  }

  /**
   * Setzt die Thread-Priorität der Java3D Engine
   *
   * @param p int
   */
  public void setGUIThreadPriority(int p)
  {
    // Sets the priority on the whole virtual universe reached through the scene's locale, so it
    // applies to the Java 3D threads rather than to this one.
    VirtualUniverse univers = ivAABase.getLocale().getVirtualUniverse();
    univers.setJ3DThreadPriority(p);
  }

  /**
   * Setzt die Refreshrate für die Animation des Puzzles
   *
   * @param rate int
   */
  public void setRefreshRate(int rate)
  {
    ivPuzzleUpdater.setRefreshRate(rate);
  }

  /**
   * Setzt die Transparenz des Puzzles
   *
   * @param t float
   */
  public void setTransparency(float t)
  {
    ivPuzzleUpdater.setTransparency(t);
  }

  /**
   * Zeigt den Info-Dialog an
   *
   * @param modal boolean
   */
  public void showInfo(boolean modal)
  {
    ivInfoDialog.setModal(modal);
    ivInfoDialog.show();
  }

  /**
   * Schaltet für die Ansicht wieder auf Live-Update System
   */
  public void viewLive()
  {
    ivPuzzleUpdater.setEnable(true);
    ivPartPickBehavior.setEnable(false);
  }

  /**
   * Zeigt Sequenz-Animation für gefundene Lösung
   *
   * @param solution int
   */
  public void viewSolution(int solution)
  {
    // 0 basiert
    if (solution > ivPuzzle.getSolutionsCount())
      solution = ivPuzzle.getSolutionsCount() - 1;

    // Live updating and picking are switched here in the opposite direction to viewLive().
    ivPuzzleUpdater.setEnable(false);

    ivPartPickBehavior.setEnable(true);
    ivPartPickBehavior.setSolution(ivPuzzle.getSolution(solution));

    // Makes the view button the default, so Enter triggers it.
    getRootPane().setDefaultButton(ivControls.getViewButton());
  }

}
