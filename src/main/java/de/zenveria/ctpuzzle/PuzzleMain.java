/*
 * Command-line entry point that sets the main thread's priority, builds a Puzzle, runs the full
 * search and prints, in German, how long construction, search and both together took.
 */
package de.zenveria.ctpuzzle;

public class PuzzleMain {

	private Puzzle ivPuzzle = null;
	/**
	 * Default 7; a first argument replaces it and must lie in 1..10, or setPriority throws.
	 */
	private static int cvThreadPriority = 7;

	// ==================================================================
	public PuzzleMain() {
		Thread.currentThread().setPriority(cvThreadPriority);
		final long lvTime = System.currentTimeMillis();
		ivPuzzle = new Puzzle();
		final long lvTime2 = System.currentTimeMillis();
		System.out.println("Erstellen aller Ausrichtungen dauerte " + (lvTime2 - lvTime) + "Ms");
		ivPuzzle.solve();
		System.out.println("Suchen aller Loesungen dauerte " + (System.currentTimeMillis() - lvTime2) + "Ms");
		System.out.println("Gesamt:  " + (System.currentTimeMillis() - lvTime) + "Ms");
	}

	// ==================================================================
	public static void main(String[] args) {
		if (args!=null && args.length>0) {
			try {
				// A non-numeric argument is reported and the default priority is kept.
				cvThreadPriority = Integer.parseInt(args[0]);
				System.out.println("ThreadPriority set to " + cvThreadPriority);
			}
			catch (Exception e) {
				System.out.println("Unable to parse argument " + args[0]);
			}
		}
		new PuzzleMain();
	}
}
