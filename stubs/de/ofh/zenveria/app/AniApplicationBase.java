// Stand-in for the AniPlay engine (de.ofh.zenveria), which is not available:
// only the members that c't-Puzzle calls.
package de.ofh.zenveria.app;

import java.awt.Canvas;
import java.net.URL;

import javax.media.j3d.Alpha;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.sound.sampled.Clip;

/** Zugriff eines Players auf die Szene und die Ressourcen der Engine */
public interface AniApplicationBase
{
  Canvas getCanvas();

  Canvas3D getCanvas3D();

  /** Liefert das Objekt dieses Namens aus der Szene, oder null */
  Shape3D getShape3D(String aName);

  BranchGroup getBranchGroup(String aName);

  Group getGroup(String aName);

  TransformGroup getTransformGroup(String aName);

  Appearance getAppearance(String aName);

  TransparencyAttributes getTransparencyAttributes(String aName);

  Alpha getAlpha(String aName);

  /** Die Zeit der Szene in ms, wie sie Alpha.setTriggerTime() erwartet */
  long getSceneTime();

  URL getResource(String aName, int aType);

  Clip openAudioClip(URL aUrl) throws Exception;
}
