package de.zenveria.ctpuzzle.gui;

import de.zenveria.ctpuzzle.Part;
import de.zenveria.ctpuzzle.Puzzle;
import de.ofh.zenveria.app.AniApplicationBase;

import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.WakeupOnElapsedTime;
import javax.vecmath.Point3d;

/**
 * This class provides a {@link javax.media.j3d.Behavior} to automatically
 * update the view of the {@link CtPuzzle}s puzzle data in the 3D universe.
 */
public class PuzzleUpdater extends Behavior {
	/** The update frequency. */
	private float ivRefreshRate = 12.0f;

	/** Our {@link Puzzle}. */
	private Puzzle ivPuzzle = null;

	/** Our parent {@link CtPuzzle}. */
	private CtPuzzle ivParent = null;

	/** Our {@link AniApplicationBase}. */
	private AniApplicationBase ivAABase = null;

	/** The {@link PartPickBehavior}. */
	private PartPickBehavior ivPartPickBehavior = null;

	/** The {@link DisplayUpdater}. */
	private DisplayUpdater ivDisplayUpdater = null;

	/** The {@link BranchGroup}s of every puzzle piece. */
	private BranchGroup[] ivPartBranch = null;

	/** The {@link TransformGroup}s of every puzzle piece. */
	private TransformGroup[] ivPartHolder = null;

	/** The opaque {@link Appearance}s of every puzzle piece. */
	private Appearance[] ivPartOpaque = null;

	/** The transparent {@link Appearance}s of every puzzle piece. */
	private Appearance[] ivPartTransparent = null;

	/** The Shape3Ds of the puzzle parts. */
	private Shape3D[] ivParts = null;

	/** The Shape3Ds being moved around in the scene graph. */
	private Shape3D[] ivDuplicates = null;

	/** The captions of puzzle parts. */
	private Shape3D[] ivCaptions = null;

	/** The moving captions of puzzle parts. */
	private Shape3D[] ivCaptionDups = null;

	/** The opaque {@link Appearance} used for the captions. */
	private Appearance ivCaptionOpaque = null;

	/** The transparent {@link Appearance} for the captions. */
	private Appearance ivCaptionTransparent = null;

	/** The {@link TransparencyAttributes} of the transparent parts. */
	private TransparencyAttributes ivTransparency = null;

	/**
	 * The constructor.
	 * @param aAABase = our {@link AniApplicationBase}
	 * @param aParent = our {@link CtPuzzle}
	 */
	public PuzzleUpdater(AniApplicationBase aAABase, CtPuzzle aParent) {
		ivAABase = aAABase;
		ivParent = aParent;
		ivPuzzle = ivParent.getPuzzle();

		// collect the visual resources
		Group partHolder = ivAABase.getGroup("PuzzleMain");
		ivTransparency = ivAABase.getTransparencyAttributes("PartTransparent");
		// Shared by every transparent part and caption Appearance, so one setTransparency call
		// changes them all. The capability lets the value be written at runtime.
		ivTransparency.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
		ivPartHolder = new TransformGroup[Puzzle.NUM_PARTS];
		ivPartBranch = new BranchGroup[Puzzle.NUM_PARTS];
		ivPartOpaque = new Appearance[Puzzle.NUM_PARTS];
		ivPartTransparent = new Appearance[Puzzle.NUM_PARTS];
		ivParts = new Shape3D[Puzzle.NUM_PARTS];
		ivDuplicates = new Shape3D[Puzzle.NUM_PARTS];
		ivCaptions = new Shape3D[Puzzle.NUM_PARTS];
		ivCaptionDups = new Shape3D[Puzzle.NUM_PARTS];
		ivCaptionOpaque = ivAABase.getAppearance("Caption");
		// The transparent caption Appearance is a forced copy. Attaching the transparency to it
		// does not change the opaque one.
		ivCaptionTransparent =
			(Appearance) (ivCaptionOpaque.cloneNodeComponent(true));
		ivCaptionTransparent.setTransparencyAttributes(ivTransparency);
		for (int i = 0; i < Puzzle.NUM_PARTS; i++) {
			// find the resource Shape3D
			ivParts[i] = ivAABase.getShape3D("Part" + (i + 1));
			ivPartOpaque[i] = ivParts[i].getAppearance();
			ivParts[i].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

			// find the captions
			ivCaptions[i] = ivAABase.getShape3D("Caption" + (i + 1));

			if (ivCaptions[i] != null) {
				ivCaptions[i].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			}

			// create one TransformGroup per puzzle part
			ivPartHolder[i] = new TransformGroup();

			// collect the part to the created TransformGroup
			ivPartBranch[i] =
				(BranchGroup)
					(ivAABase.getBranchGroup("Part" + (i + 1)).cloneTree(true));
			// Needed for detach while live, both here and in PartPickBehavior.
			ivPartBranch[i].setCapability(BranchGroup.ALLOW_DETACH);
			// Transform write is used for positioning here and by setSolution. Children extend and
			// write allow the branch to be added and detached at runtime.
			ivPartHolder[i].setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ivPartHolder[i].setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			ivPartHolder[i].setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			partHolder.addChild(ivPartHolder[i]);

			// for every puzzle part, there should be one disconnected moving puzzle part
			ivDuplicates[i] =
				(Shape3D)(((Group) (ivPartBranch[i].getChild(0))).getChild(0));

			// the Appearance of the cloned part becomes the transparent one
			ivPartTransparent[i] = ivDuplicates[i].getAppearance();
			ivPartTransparent[i].setTransparencyAttributes(ivTransparency);

			// move the opaque appearance to the ivDuplicates
			ivDuplicates[i].setAppearance(ivPartOpaque[i]);
			ivDuplicates[i].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

			// the same story now with the caption billboards
			if (ivCaptions[i] != null) {
				ivCaptionDups[i] =
					(Shape3D)
						(((Group) (ivPartBranch[i].getChild(0)))
							.getChild(
							1));
				ivCaptionDups[i].setAppearance(ivCaptionOpaque);
				ivCaptionDups[i].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			}

			// and now for the CAPABILITIES needed for picking
			ivParts[i].setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			ivParts[i].getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
			ivParts[i].getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
			ivParts[i].getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);

			if (ivCaptions[i] != null) {
				ivCaptions[i].setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				ivCaptions[i].getGeometry().setCapability(GeometryArray.ALLOW_COUNT_READ);
				ivCaptions[i].getGeometry().setCapability(GeometryArray.ALLOW_FORMAT_READ);
				ivCaptions[i].getGeometry().setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			}
		}

		// The same arrays are passed, not copies. Both behaviors set appearances on the same
		// Shape3Ds and add or detach the same branches.
		ivPartPickBehavior = new PartPickBehavior(
			ivAABase,
			ivParts,
			ivDuplicates,
			ivPartHolder,
			ivPartBranch,
			ivPartOpaque,
			ivPartTransparent,
			ivCaptions,
			ivCaptionDups,
			ivCaptionOpaque,
			ivCaptionTransparent);

		ivDisplayUpdater = new DisplayUpdater(ivAABase, ivParent);
		// Starts disabled; the caller enables it through getDisplayUpdater.
		ivDisplayUpdater.setEnable(false);
		// Scheduling bounds are in the local coordinates of ViewTransformGroup, so they move with
		// the view.
		ivDisplayUpdater.setSchedulingBounds(
			new BoundingSphere(new Point3d(0.0f, 0.0f, 0.0f), 100));
		aAABase.
			getTransformGroup("ViewTransformGroup").
			addChild(ivDisplayUpdater);

		ivPartPickBehavior.setSchedulingBounds(
			new BoundingSphere(new Point3d(0.0f, 0.0f, 0.0f), 100));
		// Starts disabled; the caller enables it through getPartPickBehavior.
		ivPartPickBehavior.setEnable(false);
		aAABase.
			getTransformGroup("ViewTransformGroup").
			addChild(ivPartPickBehavior);

		setSchedulingBounds(
			new BoundingSphere(new Point3d(0.0f, 0.0f, 0.0f), 100));
		aAABase.
			getTransformGroup("ViewTransformGroup").
			addChild(this);
	}

	/**
	 * Returns the {@link DisplayUpdater}.
	 * @return the {@link DisplayUpdater}
	 */
	public DisplayUpdater getDisplayUpdater() {
		return ivDisplayUpdater;
	}

	/**
	 * Returns the {@link PartPickBehavior} to enable or disable it.
	 * @return the {@link PartPickBehavior}
	 */
	public PartPickBehavior getPartPickBehavior() {
		return ivPartPickBehavior;
	}

	/**
	 * Returns the set refresh rate when updating the view.
	 * @return the refresh rate
	 */
	public float getRefreshRate() {
		return ivRefreshRate;
	}

	/**
	 * Initializes the wake up criterion.
	 */
	public void initialize() {
		setWakeupCriterion();
	}

	/**
	 * Updates the 3D view of the puzzle.
	 */
	public void processStimulus(Enumeration criteria) {
		// While the canvas is not showing, nothing is updated, but the wakeup is still renewed
		// below.
		if(ivAABase.getCanvas().isShowing()) {
			Part[] parts = ivPuzzle.getParts();

			// Part i is assumed to match resource "Part(i+1)". More than NUM_PARTS parts would
			// overrun the arrays.
			for (int i = 0; i < parts.length; i++) {

				// update whether the parts are visible or not
				if (parts[i].getIsUsed()) {
					ivParts[i].setAppearance(ivPartOpaque[i]);
					if (ivCaptions[i] != null) {
						ivCaptions[i].setAppearance(ivCaptionOpaque);
					}
					ivPartHolder[i].setTransform(parts[i].getUnit().transform);
					if (!ivPartBranch[i].isLive()) {
						ivPartHolder[i].addChild(ivPartBranch[i]);
					}
				} else {
					ivParts[i].setAppearance(ivPartTransparent[i]);
					if (ivCaptions[i] != null) {
						ivCaptions[i].setAppearance(ivCaptionTransparent);
					}
					ivPartBranch[i].detach();
				}
			}
		}
		setWakeupCriterion();
	}

	/**
	 * Sets the refresh rate of the update behavior.
	 * @param aRefreshRate = the refresh rate
	 */
	public void setRefreshRate(float aRefreshRate) {
		// The new rate takes effect only at the next re-arm. A pending wakeup keeps the old
		// period.
		ivRefreshRate = aRefreshRate;
	}

	/**
	 * Sets the transparency value for the visible puzzle parts.
	 * @param aTransparency - the transparency value between 0.0f and 1.0f
	 * {@link TransparencyAttributes#setTransparency(float)}
	 */
	public void setTransparency(float aTransparency) {
		if (ivTransparency != null) {
			// The value is shared by all transparent parts and captions.
			ivTransparency.setTransparency(aTransparency);
		}
	}

	/**
	 * Sets our WakeupCriterions. Currently a WakeupOnElapsedTime based
	 * on the given refresh rate.
	 */
	public void setWakeupCriterion() {
		// The period is in milliseconds. At the default of 12 it is round(83.33) = 83 ms. A rate
		// of 0 gives Long.MAX_VALUE, so the behavior effectively never wakes again.
		wakeupOn(
			new WakeupOnElapsedTime(
				Math.round(1000.0 / ivRefreshRate)));
	}
}// PuzzleUpdater
