/*
 * Drives the running 3D program through Swing calls, reflection on private fields, screen captures
 * and real mouse clicks. All tests share one program started in startProgram, and they run in name
 * order: each test relies on the state the previous one left, from live view to solution view,
 * picking, and back to live view. z_ comes last because it waits for the search to end.
 */
package de.zenveria.ctpuzzle.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.VirtualUniverse;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Das 3D-Programm, gestartet wie von seinem main; die Tests laufen nacheinander in einem Programm */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CtPuzzleTest
{
  /**
   * These three fields are set once by startProgram and used by every test.
   */
  private static CtPuzzle cvCtPuzzle = null;
  private static Frame cvFrame = null;
  private static Robot cvRobot = null;

  @BeforeClass
  public static void startProgram() throws Exception
  {
    CtPuzzle.main(new String[0]);
    // Keeps the last frame that contains a CtPuzzle. If no frame does, cvFrame stays null and
    // Gui.find then returns null for cvCtPuzzle too.
    for (Frame frame : Frame.getFrames())
      if (Gui.find(frame, CtPuzzle.class, null) != null)
        cvFrame = frame;
    cvCtPuzzle = Gui.find(cvFrame, CtPuzzle.class, null);
    cvRobot = new Robot();
  }

  @Test
  public void a_startShowsViewControlsAndInfoAndSearches() throws Exception
  {
    // waitFor polls every 100 ms until the time runs out, then asserts the condition.
    Gui.waitFor("frame showing", 10, cvFrame::isShowing);
    assertEquals(Gui.LANGUAGE.getString("WindowTitle"), cvFrame.getTitle());
    Controls controls = Gui.find(cvFrame, Controls.class, null);
    assertTrue(cvCtPuzzle.ivCanvas.isShowing());
    assertTrue(controls.getLocationOnScreen().y >= cvCtPuzzle.ivCanvas.getLocationOnScreen().y
               + cvCtPuzzle.ivCanvas.getHeight());
    // The info dialog must be open at start; c_ closes it first.
    assertTrue(Gui.findShowing(HelpDialog.class, null) != null);
    // A combo count above zero shows that the solver thread has started.
    Gui.waitFor("search started", 10, () -> cvCtPuzzle.getPuzzle().getComboCount() > 0);
  }

  @Test
  public void b_liveViewMovesThePartsAndCountsUp() throws Exception
  {
    // Two captures 1.5 s apart must differ in both regions while the combo count rises.
    Thread.sleep(1000);
    BufferedImage before = shot(), after;
    long combos = cvCtPuzzle.getPuzzle().getComboCount();
    Thread.sleep(1500);
    after = shot();
    int w = before.getWidth(), h = before.getHeight();
    // die Teile in der Kiste, rechts unter dem oberen Fünftel; die Anzeigen links unten
    assertFalse(Arrays.equals(pixels(before, w / 3, h / 5, w, h), pixels(after, w / 3, h / 5, w, h)));
    assertFalse(Arrays.equals(pixels(before, 0, h / 2, w / 3, h), pixels(after, 0, h / 2, w / 3, h)));
    assertTrue(cvCtPuzzle.getPuzzle().getComboCount() > combos);
  }

  @Test
  public void c_infoButtonOpensAndCloseButtonClosesTheInfo() throws Exception
  {
    HelpDialog info = Gui.findShowing(HelpDialog.class, null);
    // Closes the dialog left open from start, reopens it with BInfo, and closes it again.
    click(Gui.find(info, JButton.class, "CloseButton"));
    Gui.waitFor("info closed", 5, () -> !info.isShowing());
    click(Gui.find(cvFrame, JButton.class, "BInfo"));
    Gui.waitFor("info shown", 5, info::isShowing);
    click(Gui.find(info, JButton.class, "CloseButton"));
    Gui.waitFor("info closed", 5, () -> !info.isShowing());
  }

  @Test
  public void d_solutionViewShowsTheFirstSolutionInTheBox() throws Exception
  {
    JRadioButton solution = Gui.find(cvFrame, JRadioButton.class, "RBSolution");
    Gui.waitFor("a solution found", 30, solution::isEnabled);
    // invokeLater instead of click, because the modal message would keep invokeAndWait from
    // returning until the message closes.
    SwingUtilities.invokeLater(solution::doClick);
    Gui.waitFor("first solution message", 10, () -> Gui.findShowing(JOptionPane.class, null) != null);
    JOptionPane message = Gui.findShowing(JOptionPane.class, null);
    assertEquals(Gui.LANGUAGE.getString("Text_FirstSolution"), message.getMessage());
    click(Gui.find(message, JButton.class, null));

    // The pick behavior is enabled only in solution view. Then the number field shows 1, all part
    // copies and the grid are live, the updater stops, and Enter triggers BView.
    Gui.waitFor("solution view", 10, () -> cvCtPuzzle.ivPartPickBehavior.getEnable());
    assertEquals("1", Gui.find(cvFrame, JTextField.class, "TFSolution").getText());
    for (BranchGroup copy : copies())
      assertTrue(copy.isLive());
    assertTrue(((Node) field(cvCtPuzzle.ivPartPickBehavior, "ivLineArray")).isLive());
    assertFalse(((Behavior) field(cvCtPuzzle, "ivPuzzleUpdater")).getEnable());
    assertSame(Gui.find(cvFrame, JButton.class, "BView"), cvCtPuzzle.getRootPane().getDefaultButton());
  }

  @Test
  public void e_slidersSetRefreshRatePrioritiesAndTransparency() throws Exception
  {
    slide("RefreshRateSlider", 1);
    assertEquals(1f, ((PuzzleUpdater) field(cvCtPuzzle, "ivPuzzleUpdater")).getRefreshRate(), 0f);

    slide("TPGUISlider", 3);
    assertEquals(5, VirtualUniverse.getJ3DThreadPriority());
    // One slider value sets both the Java 3D thread priority and the solver thread priority.
    assertEquals(3, ((Thread) field(cvCtPuzzle, "ivPuzzleSolver")).getPriority());

    // in der Lösungsansicht sind die Teile oben alle transparent
    slide("TransparencySlider", 95);
    // The summed brightness of the top fifth must rise when the parts become less transparent.
    long faint = brightness(topFifth());
    slide("TransparencySlider", 15);
    assertTrue(brightness(topFifth()) > faint);
  }

  @Test
  public void f_pickingAPartShowsOnlyItsCopy() throws Exception
  {
    BufferedImage top = topFifth();
    Point brightest = new Point();
    // Scans column by column. The strict > keeps the first of equally bright pixels.
    for (int x = 0; x < top.getWidth(); x++)
      for (int y = 0; y < top.getHeight(); y++)
        if (brightness(top.getRGB(x, y)) > brightness(top.getRGB(brightest.x, brightest.y)))
          brightest.setLocation(x, y);
    // The top fifth starts at the canvas origin, so adding the canvas screen position gives the
    // screen point.
    Point canvas = cvCtPuzzle.ivCanvas.getLocationOnScreen();
    cvRobot.mouseMove(canvas.x + brightest.x, canvas.y + brightest.y);
    // A real press and release, so that the pick behavior gets an AWT mouse event on the canvas.
    cvRobot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    cvRobot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

    BranchGroup[] copies = copies();
    // Only the copy of the picked part may stay live.
    Gui.waitFor("one copy left", 10, () -> Arrays.stream(copies).filter(Node::isLive).count() == 1);
  }

  @Test
  public void g_enteredNumberIsClampedToTheFoundSolutions() throws Exception
  {
    // Text that is not a number and 0 both end up as solution 1.
    assertEquals("1", view("abc"));
    assertEquals("1", view("0"));
    int before = cvCtPuzzle.getPuzzle().getSolutionsCount();
    // The search keeps running, so the clamped value can lie anywhere between the counts read
    // before and after.
    int shown = Integer.parseInt(view("999999999"));
    assertTrue(before <= shown && shown <= cvCtPuzzle.getPuzzle().getSolutionsCount());
  }

  @Test
  public void h_liveButtonHidesTheGridAndUpdatesLiveAgain() throws Exception
  {
    // Back in live view, the grid is detached, the updater runs and picking is off.
    click(Gui.find(cvFrame, JRadioButton.class, "RBLive"));
    assertFalse(((Node) field(cvCtPuzzle.ivPartPickBehavior, "ivLineArray")).isLive());
    assertTrue(((Behavior) field(cvCtPuzzle, "ivPuzzleUpdater")).getEnable());
    assertFalse(cvCtPuzzle.ivPartPickBehavior.getEnable());
  }

  /** Wartet auf das Ende der Suche des Programms (einige Minuten) */
  @Test
  public void z_endOfSearchShowsTheMasterSolution() throws Exception
  {
    JRadioButton live = Gui.find(cvFrame, JRadioButton.class, "RBLive");
    // Waits up to an hour: RBLive gets disabled when the search ends.
    Gui.waitFor("search ended", 60 * 60, () -> !live.isEnabled());
    JTextField number = Gui.find(cvFrame, JTextField.class, "TFSolution");
    // 79534 is PuzzleTest's master solution 79533 plus one, since the field counts from 1, as d_
    // showed.
    Gui.waitFor("master solution shown", 10, () -> "79534".equals(number.getText()));
    assertEquals(409963, cvCtPuzzle.getPuzzle().getSolutionsCount());
    assertTrue(Gui.find(cvFrame, JRadioButton.class, "RBSolution").isSelected());
    assertTrue(cvCtPuzzle.ivPartPickBehavior.getEnable());
    assertNotEquals(0, Arrays.stream(copies()).filter(Node::isLive).count());
  }

  private static String view(String aNumber) throws Exception
  {
    JTextField number = Gui.find(cvFrame, JTextField.class, "TFSolution");
    SwingUtilities.invokeAndWait(() -> number.setText(aNumber));
    click(Gui.find(cvFrame, JButton.class, "BView"));
    return number.getText();
  }

  private static void click(AbstractButton aButton) throws Exception
  {
    // invokeAndWait lets the next assertion see the state after the click.
    SwingUtilities.invokeAndWait(aButton::doClick);
  }

  private static void slide(String aName, int aValue) throws Exception
  {
    JSlider slider = Gui.find(cvFrame, JSlider.class, aName);
    SwingUtilities.invokeAndWait(() -> slider.setValue(aValue));
    // The second of sleep gives the view time to redraw before a capture.
    Thread.sleep(1000);
  }

  private static BranchGroup[] copies() throws Exception
  {
    return (BranchGroup[]) field(cvCtPuzzle.ivPartPickBehavior, "ivDupBranches");
  }

  private static Object field(Object aObject, String aName) throws Exception
  {
    // getDeclaredField looks only at the object's own runtime class. A field declared in a
    // superclass throws NoSuchFieldException.
    Field field = aObject.getClass().getDeclaredField(aName);
    field.setAccessible(true);
    return field.get(aObject);
  }

  private static BufferedImage shot()
  {
    // The canvas must be showing, or getLocationOnScreen throws.
    return cvRobot.createScreenCapture(new Rectangle(cvCtPuzzle.ivCanvas.getLocationOnScreen(),
                                                     cvCtPuzzle.ivCanvas.getSize()));
  }

  private static BufferedImage topFifth()
  {
    BufferedImage shot = shot();
    // Integer division: a height of 400 gives 80 rows.
    return shot.getSubimage(0, 0, shot.getWidth(), shot.getHeight() / 5);
  }

  private static int[] pixels(BufferedImage aImage, int aX0, int aY0, int aX1, int aY1)
  {
    // With scansize equal to the width, getRGB returns a new array of width times height values,
    // row by row.
    return aImage.getRGB(aX0, aY0, aX1 - aX0, aY1 - aY0, null, 0, aX1 - aX0);
  }

  private static int brightness(int aRgb)
  {
    // Adds red, green and blue, giving 0 to 765; alpha is dropped.
    return (aRgb >> 16 & 0xff) + (aRgb >> 8 & 0xff) + (aRgb & 0xff);
  }

  private static long brightness(BufferedImage aImage)
  {
    long sum = 0;
    for (int rgb : pixels(aImage, 0, 0, aImage.getWidth(), aImage.getHeight()))
      sum += brightness(rgb);
    return sum;
  }
}
