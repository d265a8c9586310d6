package de.zenveria.ctpuzzle.gui;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;

import de.ofh.zenveria.app.AniApplicationBase;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;

/**
 * This class provides a {@link javax.media.j3d.Behavior} to let a user pick a
 * puzzle piece in the 3D universe. Also used to display a solution.
 */
public class PartPickBehavior extends Behavior {
	/** Our {@link AniApplicationBase}. */
	private AniApplicationBase ivAABase = null;

	/** Our wake up criterion. */
	private WakeupCriterion ivWakeup = null;

	/** Our {@link PickCanvas} to track picking of the 3D puzzle parts. */
	private PickCanvas ivPartPickCanvas = null;

	/** The resource used Shape3Ds for every puzzle piece. */
	private Shape3D[] ivParts = null;

	/** The used Shape3Ds to
	 * concurrently display every puzzle piece. */
	private Shape3D[] ivDups = null;

	/** The used BranchGroups to automagically display every
	 * puzzle piece. */
	private BranchGroup[] ivDupBranches = null;

	/** The used TransformGroups used to manipulate the position of
	 * the moving puzzle pieces shown while solving a puzzle. */
	private TransformGroup[] ivDupHolders = null;

	/** All opaque Appearances. */
	private Appearance[] ivOpaqueAppearance = null;

	/** All transparent Appearances. */
	private Appearance[] ivTranspAppearance = null;

	/** All resource Shape3Ds showing the captions. */
	private Shape3D[] ivCaptions = null;

	/** All used and moving Shape3Ds showing the captions. */
	private Shape3D[] ivCaptionDups = null;

	/** The opaque Appearance for captions. */
	private Appearance ivCaptionOpaque = null;

	/** The transparent Appearance for captions. */
	private Appearance ivCaptionTransparent = null;

	/** The lines between spheres and their offset bodies. */
	private BranchGroup ivLineArray = null;

	/** The parent for all parts and captions. */
	private Group ivLineArrayHolder = null;

	/**
	 * The constructor.
	 * @param aAABase = our {@link AniApplicationBase}
	 * @param someParts = every resource puzzle piece
	 * @param someDuplicates = every used duplicate of every resource puzzle piece
	 * @param someDupHolders = every used {@link TransformGroup} used to manipulate
	 * 	the duplicated puzzle piece
	 * @param someDupBranches = all {@link BranchGroup}s to automatically
	 * 	show every puzzle part
	 * @param someOpaqueAppearances = resource opaque Appearances
	 * @param someTranspAppearances = resource transparent Appearances
	 * @param someCaptions = all resource captions as Shape3Ds
	 * @param someCaptionDups = all used and moving captions as Shape3Ds
	 * @param aCaptionOpaque = the opaque Appearance to use for captions
	 * @param aCaptionTransparent = the transparent Appearance to use for captions
	 */
	public PartPickBehavior(
		AniApplicationBase aAABase,
		Shape3D[] someParts,
		Shape3D[] someDuplicates,
		TransformGroup[] someDupHolders,
		BranchGroup[] someDupBranches,
		Appearance[] someOpaqueAppearances,
		Appearance[] someTranspAppearances,
		Shape3D[] someCaptions,
		Shape3D[] someCaptionDups,
		Appearance aCaptionOpaque,
		Appearance aCaptionTransparent) {

		ivAABase = aAABase;
		ivParts = someParts;
		ivDups = someDuplicates;
		ivDupHolders = someDupHolders;
		ivDupBranches = someDupBranches;
		ivOpaqueAppearance = someOpaqueAppearances;
		ivTranspAppearance = someTranspAppearances;
		ivCaptions = someCaptions;
		ivCaptionDups = someCaptionDups;
		ivCaptionOpaque = aCaptionOpaque;
		ivCaptionTransparent = aCaptionTransparent;
		ivLineArray = ivAABase.getBranchGroup("LineArray");
		ivLineArrayHolder = ivAABase.getGroup("PuzzleMain");
		BranchGroup root = ivAABase.getBranchGroup("PartPickBranch");
		ivPartPickCanvas = new PickCanvas(ivAABase.getCanvas3D(), root);
		// A tolerance of 0 makes the pick shape a ray through the pointer instead of a cone.
		ivPartPickCanvas.setTolerance(0.0f);
	}

	/**
	 * This initializes our WakeupCriterion to react on a mouse button
	 * press.
	 */
	public void initialize() {
		ivWakeup = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
		wakeupOn(ivWakeup);
	}

	/**
	 * The puzzle piece which is below the mouse cursor is shown opaque
	 * together with its duplicate, all other pieces become transparent.
	 * @param aNode = the Node which is below the mouse cursor
	 */
	private void processPicking(Node aNode) {
		// All arrays are indexed in parallel by part number and must be at least as long as
		// ivParts. Caption entries may be null; they are skipped.
		for (int i = 0; i < ivParts.length; i++) {
			if (aNode.equals(ivParts[i]) ||
				((ivCaptions[i] != null) && (aNode.equals(ivCaptions[i])))) {

				// A node can have only one parent, so the branch is added only while it is not
				// already attached and live.
				if (!ivDupBranches[i].isLive()) {
					ivDupHolders[i].addChild(ivDupBranches[i]);
				}
				ivParts[i].setAppearance(ivOpaqueAppearance[i]);
				if (ivCaptions[i] != null) {
					ivCaptions[i].setAppearance(ivCaptionOpaque);
				}

			} else {
				// Detaching while live needs ALLOW_DETACH, which PuzzleUpdater sets on each branch
				// before it is handed in.
				ivDupBranches[i].detach();
				ivParts[i].setAppearance(ivTranspAppearance[i]);
				if (ivCaptions[i] != null) {
					ivCaptions[i].setAppearance(ivCaptionTransparent);
				}
			}
		}
	}

	/**
	 * Perform mouse picking on a mouse button press.
	 */
	public void processStimulus(Enumeration arg) {
		try {
			while (arg.hasMoreElements()) {
				WakeupCriterion wakeupAny = (WakeupCriterion) arg.nextElement();
				if (wakeupAny instanceof WakeupOnAWTEvent) {
					// Only the first AWT event is used. The cast holds because the criterion waits
					// for MOUSE_PRESSED only.
					ivPartPickCanvas.setShapeLocation((MouseEvent)((WakeupOnAWTEvent)wakeupAny).getAWTEvent()[0]);
					// pickAny returns any shape hit, not necessarily the nearest. Where parts
					// overlap under the cursor, which one is picked is not defined.
					PickResult pr = ivPartPickCanvas.pickAny();

					if (pr != null) {
						Node pickedNode = pr.getNode(PickResult.SHAPE3D);
						if (pickedNode != null) {
							processPicking(pickedNode);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A Behavior fires only once per wakeupOn call, so it must be re-armed after every
		// stimulus, including after a caught exception.
		wakeupOn(ivWakeup);
	}

	/**
	 * Enable ore disable this Behavior.
	 * @param aSwitch - true to enable the Behavior, false to disable it
	 */
	public void setEnable(boolean aSwitch) {
		// Both enabling and disabling reset every part to transparent and every duplicate to
		// opaque. The line array is attached only while enabled.
		super.setEnable(aSwitch);
		if (aSwitch) {
			if (!ivLineArray.isLive()) {
				ivLineArrayHolder.addChild(ivLineArray);
			}
		} else {
			ivLineArray.detach();
		}

		for (int i = 0; i < ivParts.length; i++) {
			ivParts[i].setAppearance(ivTranspAppearance[i]);
			ivDups[i].setAppearance(ivOpaqueAppearance[i]);

			if (ivCaptions[i] != null) {
				ivCaptions[i].setAppearance(ivCaptionTransparent);
			}

			if (ivCaptionDups[i] != null) {
				ivCaptionDups[i].setAppearance(ivCaptionOpaque);
			}
		}
	}


	/**
	 * This will set a given solution as Transform3D[] and show the
	 * duplicated puzzle parts at their positions.
	 * @param aSolution = the Transform3D[] holding the solution
	 */
	public void setSolution(Transform3D[] aSolution) {
		if (aSolution != null) {
			for (int i = 0; i < ivDupHolders.length; i++) {
				// aSolution needs at least as many entries as there are holders. A null solution
				// leaves positions and branches unchanged.
				ivDupHolders[i].setTransform(aSolution[i]);
				if (!ivDupBranches[i].isLive()) {
					ivDupHolders[i].addChild(ivDupBranches[i]);
				}
			}
		}
	}
}// PartPickBehavior
