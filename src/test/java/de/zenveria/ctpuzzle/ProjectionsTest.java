/*
 * Checks the precomputed placements of the puzzle parts. Each Part's Projections lists Units per
 * search depth, and each Unit holds its cubes and a 64-bit field mask. The tests check the bounds
 * of those Units, the bit mapping of getFields, and that removing symmetries shrinks the lists.
 */
package de.zenveria.ctpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.vecmath.Point3f;
import javax.vecmath.Point3i;

import org.junit.Test;

public class ProjectionsTest
{
  private Part[] ivParts = new Puzzle(true, false).getParts();

  @Test
  public void everyPlacementLiesInTheBoxUnderTheFirstSearchPositionItCovers()
  {
    for (Part part : ivParts)
      for (int depth = 0; depth < Puzzle.MAX_FIELDS; depth++)
        for (Projections.Unit unit : part.getProjections().getUnits(depth))
        {
          for (Point3i cube : unit.geometry)
            assertTrue(unit.toString(), cube.x >= 0 && cube.x < Puzzle.X && cube.y >= 0 && cube.y < Puzzle.Y
                       && cube.z >= 0 && cube.z < Puzzle.Z);
          // A Unit listed at depth d must cover the d-th position of Puzzle.ivSearchOrder and none
          // of the earlier ones, so d is the first search position it covers.
          assertTrue((unit.fields & 1L << Puzzle.ivSearchOrder[depth]) != 0L);
          for (int earlier = 0; earlier < depth; earlier++)
            assertEquals(0L, unit.fields & 1L << Puzzle.ivSearchOrder[earlier]);
        }
  }

  @Test
  public void getFieldsMapsACubeToItsBit()
  {
    assertEquals(1L, Projections.getFields(new Point3i[] {new Point3i(0, 0, 0)}));
    // The expected bits fit the index x + 5*z + 20*y: (4,2,3) gives 4 + 15 + 40 = 59, and the
    // Point3f case gives bits 1, 5 and 20.
    assertEquals(1L << 59, Projections.getFields(new Point3i[] {new Point3i(4, 2, 3)}));
    assertEquals(1L << 1 | 1L << 5 | 1L << 20,
                 Projections.getFields(new Point3f[] {new Point3f(1, 0, 0), new Point3f(0, 0, 1), new Point3f(0, 1, 0)}));
  }

  @Test
  public void removingTheSymmetriesLeavesOnePlacementOfEachClass()
  {
    int[] fields = ivParts[6].getFields();
    assertTrue(placements(new Part(fields, true)) < placements(new Part(fields, false)));
    // Ein Stab der Länge 5 liegt 12-mal in der Kiste, in 4 Klassen; die 4 Lagen
    // in der mittleren Schicht bildet eine Drehung um 180 Grad auf sich selbst ab
    assertEquals(12, placements(new Part(new int[] {1, 2, 3, 4, 5}, false)));
    assertEquals(4, placements(new Part(new int[] {1, 2, 3, 4, 5}, true)));
  }

  /**
   * Sums the Unit lists of all depths, which the first test ties to the first search position each
   * Unit covers.
   */
  private static int placements(Part aPart)
  {
    int count = 0;
    for (int depth = 0; depth < Puzzle.MAX_FIELDS; depth++)
      count += aPart.getProjections().getUnits(depth).length;
    return count;
  }
}
