/*
 * Runs the whole search and checks the solution count, the master solution and the size of
 * ctpuzzle.dat in the working directory. The finally block deletes that file even when an assert
 * fails.
 */
package de.zenveria.ctpuzzle;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class PuzzleTest
{
  /** Die volle Suche, wie PuzzleMain sie startet, und was saveResult() schreibt */
  @Test
  public void solveFindsAllSolutionsAndSavesTheirRotations()
  {
    Puzzle puzzle = new Puzzle();
    puzzle.solve();
    assertEquals(409963, puzzle.getSolutionsCount());
    assertEquals(79533, puzzle.getMasterSolution());

    File result = new File("ctpuzzle.dat");
    try
    {
      puzzle.saveResult();
      assertEquals(409963L * Puzzle.NUM_PARTS * 9 * 4, result.length());
    }
    finally
    {
      result.delete();
    }
  }
}
