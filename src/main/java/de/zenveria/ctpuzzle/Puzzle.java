/*
 * Solves a packing puzzle by exhaustive backtracking: twelve parts must fill a 5×3×4 box whose 60
 * cells are bits of one long, with cell (x,y,z) at bit x + z*5 + y*20. The constructor builds the
 * parts and a fixed cell visiting order. solve() then resets state, optionally starts a thread
 * that prints progress at least every ten seconds, and recurses over that order, trying at each
 * still-empty cell only the part placements listed for that depth. Each full board stores one
 * transform per part and may be marked as the master solution, and saveResult writes the stored
 * rotations to a file afterwards.
 */
package de.zenveria.ctpuzzle;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3f;

public class Puzzle implements Runnable {

	private Thread ivPaintThread = null;
	private boolean ivStopped = false;
	private long ivCombCount = 0L;
	private long ivStartTime = 0L;
	private Part[] ivParts = null;
	/**
	 * Occupancy bitmask of the box; a set bit means a placed part covers that cell.
	 */
	private long ivField = 0L;
	/**
	 * Part index per cell of the last complete board, or -1 for an empty cell; it is used only for
	 * console output.
	 */
	private int[][][] ivPrintField = null;

	/**
	 * Static, so every Puzzle constructed overwrites the same order; entry k is the bit of the
	 * cell handled at search depth k.
	 */
	public static int[] ivSearchOrder = null;
	/**
	 * Mask with the lowest MAX_FIELDS bits set; the board is full when ivField equals it.
	 */
	private long ivSolvedField = 0L;
	/**
	 * Holds 409963 solutions, each a row of per-part transforms; solutions beyond that are counted
	 * but not stored.
	 */
	private Transform3D[][] ivSolutions = null;
	private int ivSolvCount = 0;
	/**
	 * Index of the solution whose parts 0, 11 and 4 sit exactly on the three master masks;
	 * printField shows 0 as none.
	 */
	private int ivMasterSolv = 0;
	private long ivCMasterPos = 0L;
	private long ivTMasterPos = 0L;
	private long ivAMasterPos = 0L;
	private boolean ivIsSilent = false;
	private boolean ivModal = true;
	private DecimalFormat ivFieldFormat = null;
	private DecimalFormat ivCombFormat = null;

	public static final int X = 5;
	public static final int Y = 3;
	public static final int Z = 4;
	public static final int NUM_PARTS = 12;
	public static final int MAX_FIELDS = X * Y * Z;

	// ==================================================================
	public Puzzle() {
		this(false, true);
	}

	// ==================================================================
	public Puzzle(boolean iaIsSilent, boolean iaModal) {
		ivIsSilent = iaIsSilent;
		ivModal = iaModal;

		ivParts = new Part[NUM_PARTS];
		ivField = 0L;
		ivPrintField = new int[X][Y][Z];
		ivSolutions = new Transform3D[409963][ivParts.length];
		ivSearchOrder = new int[MAX_FIELDS + 1];
		ivSolvedField = 0L;

		// Sets bits 0 to 59, giving 0x0FFFFFFFFFFFFFFF.
		for (int i = 0; i < MAX_FIELDS; i++) {
			ivSolvedField |= (1L << i);
		}

		ivFieldFormat = new DecimalFormat();
		ivFieldFormat.setMinimumIntegerDigits(2);
		ivFieldFormat.setMinimumFractionDigits(0);

		ivCombFormat = new DecimalFormat();
		ivCombFormat.setGroupingUsed(true);
		ivCombFormat.setMinimumFractionDigits(0);

		// Runs last because it fills ivSearchOrder and ivParts, which must already be allocated
		// above.
		initParts();
	}

	// ==================================================================
	public long getComboCount() {
		return ivCombCount;
	}

	// ==================================================================
	public int getMasterSolution() {
		return ivMasterSolv;
	}

	// ==================================================================
	public Part[] getParts() {
		return ivParts;
	}

	// ==================================================================
	public Transform3D[] getSolution(int iaNumber) {
		// Valid indexes run from 0 to ivSolvCount-1; any other index yields null.
		if (iaNumber >= ivSolvCount || iaNumber < 0) {
			return null;
		}
		return ivSolutions[iaNumber];
	}

	// ==================================================================
	public int getSolutionsCount() {
		return ivSolvCount;
	}

	// ==================================================================
	public long getTime() {
		return System.currentTimeMillis() - ivStartTime;
	}

	// ==================================================================
	public String getTimeString() {
		final long time = getTime();
		// The elapsed milliseconds are split into hours, minutes and seconds, e.g. 3723000 ms
		// gives 1, 2 and 3, printed as 01:02:03.
		final int sec = (int)time / 1000 % 60;
		final int min = (int)time / (60 * 1000) % 60;
		final int hr = (int)time / (60 * 60 * 1000);
		return ivFieldFormat.format(hr) + ":"
				+ ivFieldFormat.format(min) + ":"
				+ ivFieldFormat.format(sec);
	}

	// ==================================================================
	private void initParts() {
		int lvIndex = 0;
		// The order walks x from 0 to 4, within each x the z layers from 3 down to 0, with y
		// changing fastest; the first three entries are 15, 35 and 55 (x=0, z=3, y=0..2).
		for (int x = 0; x < X; x++) {
			for (int z = Z; --z >= 0;) {
				for (int y = 0; y < Y; y++) {
					ivSearchOrder[lvIndex++] = x + z * X + y * X * Z;
				}
			}
		}

		//    C
		//   CCC
		//  CCCC
		// CCTTT
		// AAATT
		//  AAAA
		//   AA
		ivParts[0] = new Part(new int[] {1,2,21,41,42});
		ivParts[1] = new Part(new int[] {1,2,22,42,43});
		ivParts[2] = new Part(new int[] {16,17,12,7,2});
		ivParts[3] = new Part(new int[] {16,11,6,7,1});
		ivParts[4] = new Part(new int[] {1,6,21,26,7});
		//     S
		//   5555
		//  6SSS7
		// 66SSS77
		// AA8DDD
		//  AAA8T
		//   AA8T
		//    8T
		ivParts[5] = new Part(new int[] {1,2,3,7,12});
		ivParts[6] = new Part(new int[] {2,6,7,11,12},true);
		ivParts[7] = new Part(new int[] {11,12,7,8,3});
		ivParts[8] = new Part(new int[] {21,26,27,7});
		ivParts[9] = new Part(new int[] {2,7,8,12,11});
		ivParts[10] = new Part(new int[] {2,6,7,8,12});
		ivParts[11] = new Part(new int[] {16,17,11,6,7,1});

		final long lvPattern = 1L;
		// Master masks use the same bit layout as ivField, e.g. bit 55 is x=0, z=3, y=2.
		ivCMasterPos = lvPattern << 55 | lvPattern << 56 | lvPattern << 50
				| lvPattern << 45 | lvPattern << 46;

		ivTMasterPos = lvPattern << 58 | lvPattern << 59 | lvPattern << 53
				| lvPattern << 48 | lvPattern << 43 | lvPattern << 49;

		ivAMasterPos = lvPattern << 42 | lvPattern << 47 | lvPattern << 22
				| lvPattern << 27 | lvPattern << 28;
	}

	// ==================================================================
	public void printField() {
		// Prints the y layers from top to bottom, each as Z rows indented by Z-z spaces, showing
		// the part number counted from 1 or xx for an empty cell, followed by counters and rates.
		for (int y = Y; --y >= 0;) {
			for (int z = 0; z < Z; z++) {
				for (int i = 0; i < Z - z; i++) {
					System.out.print(" ");
				}
				for (int x = 0; x < X; x++) {
					if (ivPrintField[x][y][z] == -1) {
						System.out.print("xx ");
					} else {
						final String field = ivFieldFormat.format(ivPrintField[x][y][z] + 1);
						System.out.print(field + " ");
					}
				}
				System.out.println(" ");
			}
			System.out.println(" ");
		}
		final String solvStr = ivMasterSolv <= 0 ? "-" : "" + ivMasterSolv;
		System.out.println("Combos   : " + ivCombFormat.format(ivCombCount));
		System.out.println("Solutions: " + ivSolvCount + " (" + solvStr + ")");
		System.out.println("Time     : " + getTimeString());
		System.out.println("Solv/sec : " + (ivSolvCount / (getTime() / 1000)));
		System.out.println("Comb/sec : " + ivCombFormat.format(ivCombCount / (getTime() / 1000)));
		System.out.println("---");
	}

	// ==================================================================
	public void reset() {
		// Clears search state and counters; stored solution transforms stay in place and are
		// overwritten by the next run.
		ivField = 0L;
		for (int i = 0; i < ivParts.length; i++) {
			ivParts[i].setIsUsed(false);
		}
		for (int i = 0; i < ivPrintField.length; i++) {
			for (int j = 0; j < ivPrintField[i].length; j++) {
				for (int k = 0; k < ivPrintField[i][j].length; k++) {
					ivPrintField[i][j][k] = -1;
				}
			}
		}
		ivSolvCount = 0;
		ivMasterSolv = 0;
		ivCombCount = 0L;
	}

	// ==================================================================
	public void run() {
		// The painter wakes at the latest every 10 s and prints the board; it ends only after
		// solve() sets ivStopped, so it can print once more after the search finishes.
		while (!ivStopped) {
			synchronized (ivPaintThread) {
				try {
					// wait needs the monitor of ivPaintThread, hence the synchronized block.
					ivPaintThread.wait(10000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				printField();
			}
		}
	}

	// ==================================================================
	public void saveResult() {
		try {
			Matrix3f lvRotation = new Matrix3f();
			// Writes big-endian floats: for each stored solution and each part, the nine rotation
			// entries of its transform in row order, 432 bytes per solution; translations are not
			// written.
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File("ctpuzzle.dat"))));
			for (int i = 0; i < ivSolvCount; i++) {
				for (int j = 0; j < ivSolutions[0].length; j++) {
					ivSolutions[i][j].get(lvRotation);
					out.writeFloat(lvRotation.m00);
					out.writeFloat(lvRotation.m01);
					out.writeFloat(lvRotation.m02);
					out.writeFloat(lvRotation.m10);
					out.writeFloat(lvRotation.m11);
					out.writeFloat(lvRotation.m12);
					out.writeFloat(lvRotation.m20);
					out.writeFloat(lvRotation.m21);
					out.writeFloat(lvRotation.m22);
				}
			}
			out.flush();
			out.close();
		} catch (Exception iaEx) {
			iaEx.printStackTrace();
		}
	}

	// ==================================================================
	public void solve() {
		// Resetting first keeps counts and part flags from an earlier run out of this one.
		reset();
		ivStartTime = System.currentTimeMillis();

		if (!ivIsSilent) {
			ivStopped = false;
			ivPaintThread = new Thread(this, "PuzzlePainter");
			// The painter gets the caller's priority, so a priority set by PuzzleMain applies to
			// both threads.
			ivPaintThread.setPriority(Thread.currentThread().getPriority());
			ivPaintThread.start();
		}

		solve(0);
		// Lets the painter loop end after its current wait.
		ivStopped = true;

		System.out.println("SOLUTIONS TOTAL: " + ivSolvCount);
	}

	// ==================================================================
	//    C      S
	//   CCC    5555
	//  CCCC   6SSS7
	// CCTTT  66SSS77
	// AAATT  AA8DDD
	//  AAAA   AAA8T
	//   AA     AA8T
	//
	private void solve(int iaDepth) {
		// Full board: record one transform per part, fill the print field, test for the master
		// layout, then count the solution.
		if (ivField == ivSolvedField) {
			for (int i = 0; i < ivParts.length; i++) {
				if (ivSolvCount < ivSolutions.length) {
					ivSolutions[ivSolvCount][i] = ivParts[i].ivUnit.transform;
				}
				if (!ivIsSilent) {
					for (int j = 0; j < ivParts[i].ivUnit.geometry.length; j++) {
						ivPrintField[ivParts[i].ivUnit.geometry[j].x][ivParts[i].ivUnit.geometry[j].y][ivParts[i].ivUnit.geometry[j].z] = i;
					}
				}
			}
			// ivSolvCount is not yet incremented here, so ivMasterSolv receives this solution's
			// zero-based index.
			if (ivParts[0].ivUnit.fields == ivCMasterPos
					&& ivParts[ivParts.length - 1].ivUnit.fields == ivTMasterPos
					&& ivParts[4].ivUnit.fields == ivAMasterPos) {
				ivMasterSolv = ivSolvCount;
			}
			ivSolvCount++;
			return;
		} else if ((ivField & (1L << ivSearchOrder[iaDepth])) != 0L) {
			solve(iaDepth + 1);
			return;
		}

		for (int i = 0; i < ivParts.length; i++) {
			Part part = ivParts[i];
			if (part.ivIsUsed == true) {
				continue;
			}
			// Only placements precomputed for this depth are tried; the lookup goes by depth, not
			// by cell.
			Projections.Unit[] lvUnits = part.ivProjections.ivMovedProjections[iaDepth];
			for (int j = 0; j < lvUnits.length; j++) {
				Projections.Unit lvProj = lvUnits[j];
				// Skip placements that overlap covered cells.
				if ((ivField & lvProj.fields) != 0L) {
					continue;
				}
				ivField |= lvProj.fields;
				part.ivIsUsed = true;
				part.ivUnit = lvProj;
				ivCombCount++;
				solve(iaDepth + 1);
				// XOR removes exactly this placement's bits because the overlap test proved they
				// were clear before; ivUnit stays set until the next placement overwrites it.
				ivField ^= lvProj.fields;
				part.ivIsUsed = false;
			}
		}
	}
}
