/*
 * Keeps four text shapes of the 3D scene in step with the puzzle: solution count, combination
 * count, elapsed time and solutions rate. As a Java 3D behavior it wakes about three times a
 * second. The constructor looks up the shapes, the alpha of the solutions animation and a sound
 * clip by name. When the master solution changes, the alpha is restarted and the clip is played.
 * The first solution found also enables the view-solution control of CtPuzzle.
 */
package de.zenveria.ctpuzzle.gui;

import de.zenveria.ctpuzzle.Puzzle;
import de.ofh.zenveria.app.AniApplicationBase;
import de.ofh.zenveria.geometry.AniText2D;

import java.text.DecimalFormat;
import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.sound.sampled.Clip;

/**
 * Dieser Behavior regelt das Display im CtPuzzle-Frame. Solutions, Combination
 * und Rechenzeit werden mit den aktuellen Werten des Puzzles gefüllt.
 * Die Animation des ivSolutionsDisplay wird von Hand ausgeführt, wobei der von
 * AniPlay bereitgestellte Interpolator von Hand zwischen 0 und der max. Dauer
 * springt.
 */
public class DisplayUpdater extends Behavior
{
  private AniApplicationBase ivAABase = null;
  private AniText2D ivSolutionsDisplay = null;
  private AniText2D ivCombosDisplay = null;
  private AniText2D ivTimeDisplay = null;
  private AniText2D ivSolvSecDisplay = null;

  private WakeupCriterion ivWakeup = null;
  /**
   * Wakeups per second; 1000/3 gives an elapsed-time criterion of 333 ms.
   */
  private int ivWakeupIntervall = 3; // Aktualisierungen pro Sekunde

  private CtPuzzle ivCtPuzzle = null;
  private Puzzle ivPuzzle = null;

  private Alpha ivSolvsMoveAlpha = null;
  private long ivSolvsMoveDur = 0;

  private int ivSolutionsCount = 0;
  private int ivMasterSolution = 0;

  private DecimalFormat ivCombosFormat = null;

  private Clip ivSolvClip = null;


  /**
   * Konstruktor
   *
   * @param aab AniApplicationBase
   * @param ctpuzzle CtPuzzle
   */
  public DisplayUpdater(AniApplicationBase aab, CtPuzzle ctpuzzle)
  {
    ivAABase = aab;
    ivCtPuzzle = ctpuzzle;
    ivPuzzle = ctpuzzle.getPuzzle();

    // Display-TextObjekte besorgen
    ivSolutionsDisplay = (AniText2D) ivAABase.getShape3D("SolutionsValue");
    ivCombosDisplay = (AniText2D) ivAABase.getShape3D("CombosValue");
    ivTimeDisplay = (AniText2D) ivAABase.getShape3D("TimeValue");
    ivSolvSecDisplay = (AniText2D) ivAABase.getShape3D("SolvSecValue");

    // Wakeup-Kriterium
    ivWakeup = new WakeupOnElapsedTime((int) (1000.0f / ivWakeupIntervall));

    // Veranimierung des Solution-Display
    ivSolvsMoveAlpha = ivAABase.getAlpha("SolutionsInterpolatorAlpha");
    ivSolvsMoveDur = ivSolvsMoveAlpha.getIncreasingAlphaDuration();
    // The original duration is kept in ivSolvsMoveDur and the alpha set to 0 duration, so it sits
    // at its end until setSolutionsValue() restores the duration with a new trigger time.
    ivSolvsMoveAlpha.setIncreasingAlphaDuration(0);

    // Formatierung der Ziffern
    ivCombosFormat = new DecimalFormat();
    ivCombosFormat.setGroupingUsed(true);
    ivCombosFormat.setMinimumFractionDigits(0);

    // Audio Clips laden
    try
    {
      ivSolvClip = ivAABase.openAudioClip(ivAABase.getResource("cym01.wav", 1));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }

  public void initialize()
  {
    wakeupOn(ivWakeup);
  }

  public void processStimulus(Enumeration criteria)
  {
    // Skips the updates while the canvas is off screen but still re-arms the wakeup, since a Java
    // 3D behavior must call wakeupOn() again to be woken next time.
    if (ivAABase.getCanvas().isShowing())
    {
      // Aktualisieren
      setSolutionsValue();
      setCombosValue();
      setTimeValue();
      setSolvSecValue();
    }

    wakeupOn(ivWakeup);
  }

  private void setCombosValue()
  {
    ivCombosDisplay.setString(ivCombosFormat.format(ivPuzzle.getComboCount()));
  }

  private void setSolutionsValue()
  {
    // Work only happens when the count changed since the last wakeup; a change from 0 means the
    // first solution has just appeared.
    if (ivPuzzle.getSolutionsCount() != ivSolutionsCount)
    {
      if (ivSolutionsCount == 0)
      {
        ivCtPuzzle.enableViewSolution(true);
      }

      ivSolutionsCount = ivPuzzle.getSolutionsCount();
      // The master solution is shown one-based, or as "-" when it is 0; 12 solutions with master 4
      // read "12 (5)".
      String strMaster = (ivPuzzle.getMasterSolution() == 0) ? "-" : ivCombosFormat.format(ivPuzzle.getMasterSolution() + 1);
      ivSolutionsDisplay.setString(ivCombosFormat.format(ivSolutionsCount) + " (" + strMaster + ")");

      if (ivPuzzle.getMasterSolution() != ivMasterSolution)
      {
        ivMasterSolution = ivPuzzle.getMasterSolution();
        // Restarting the alpha at the current scene time with its full duration replays the move
        // animation once.
        ivSolvsMoveAlpha.setTriggerTime(ivAABase.getSceneTime());
        ivSolvsMoveAlpha.setIncreasingAlphaDuration(ivSolvsMoveDur);

        if (ivSolvClip != null)
        {
          // Rewinds so the clip plays from its start every time.
          ivSolvClip.setMicrosecondPosition(0);
          ivSolvClip.start();
        }
      }
    }
  }

  private void setSolvSecValue()
  {
    // Skipped while the time is 0, which also avoids dividing by zero; the solution count is
    // scaled by 1000 before the integer division.
    if (ivPuzzle.getTime() > 0)
    {
      long lSolvSecs = (1000 * ivPuzzle.getSolutionsCount() / ivPuzzle.getTime());
      ivSolvSecDisplay.setString(Long.toString(lSolvSecs));
    }
  }

  private void setTimeValue()
  {
    ivTimeDisplay.setString(ivPuzzle.getTimeString());
  }
}
