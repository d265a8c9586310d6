// Stand-in for the AniPlay engine (de.ofh.zenveria), which is not available.
// No .af3 scene is loaded: a blank placeholder scene holds the names that
// c't-Puzzle looks up, and real Java 3D renders it.
package de.ofh.zenveria.app;

import com.sun.j3d.utils.universe.SimpleUniverse;

import de.ofh.zenveria.geometry.AniText2D;

import java.awt.Canvas;
import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class AniAppBaseImpl implements AniApplicationBase
{
  private Canvas3D ivCanvas = null;
  private SimpleUniverse ivUniverse = null;
  private BranchGroup ivScene = new BranchGroup();
  private long ivStartTime = System.currentTimeMillis();

  /** Die benannten Objekte der Szene als {Name, Objekt} */
  private List<Object[]> ivNamed = new ArrayList<Object[]>();

  /**
   * Baut die Platzhalter-Szene: die Kiste von 5x3x4 Würfeln mit ihrem Gitter,
   * darüber die 12 Teile in einer Reihe, links unten die vier Anzeigen
   */
  public AniAppBaseImpl(Color3f aColor, Color3f aBgColor)
    throws ReflectiveOperationException
  {
    ivCanvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
    ivUniverse = new SimpleUniverse(ivCanvas);
    ivUniverse.getViewingPlatform().setNominalViewingTransform();

    BoundingSphere bounds = new BoundingSphere(new Point3d(), 100);
    Background background = new Background(aBgColor);
    background.setApplicationBounds(bounds);
    AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
    ambient.setInfluencingBounds(bounds);
    DirectionalLight light = new DirectionalLight(new Color3f(1f, 1f, 1f), new Vector3f(-1f, -1f, -1f));
    light.setInfluencingBounds(bounds);
    TransformGroup view = name("ViewTransformGroup", new TransformGroup());
    ivScene.addChild(background);
    ivScene.addChild(ambient);
    ivScene.addChild(light);
    ivScene.addChild(view);

    Group box = name("PuzzleMain", new Group());
    box.setCapability(Group.ALLOW_CHILDREN_EXTEND);
    box.setCapability(Group.ALLOW_CHILDREN_WRITE);
    BranchGroup lines = name("LineArray", new BranchGroup());
    lines.setCapability(BranchGroup.ALLOW_DETACH);
    CustomObject grid = (CustomObject) Class.forName("de.zenveria.ctpuzzle.gui.LineArray3D")
      .getDeclaredConstructor().newInstance();
    grid.setApplicationBase(this);
    Hashtable<String, String> params = new Hashtable<String, String>();
    params.put("X", "5");
    params.put("Y", "3");
    params.put("Z", "4");
    grid.processParams(params);
    lines.addChild((Node) grid);
    box.addChild(lines);
    view.addChild(place(box, 0f, -0.12f, 0.17, new Vector3d(-2.5, -1.5, -2)));

    BranchGroup pick = name("PartPickBranch", new BranchGroup());
    for (int i = 1; i <= 12; i++)
    {
      Color3f color = new Color3f(new Color(Color.HSBtoRGB(i / 12f, 0.8f, 1f)));
      Appearance look = new Appearance();
      look.setMaterial(new Material(color, new Color3f(), color, new Color3f(), 1f));
      Group holder = new Group();
      holder.addChild(name("Part" + i, cube(look)));
      BranchGroup part = name("Part" + i, new BranchGroup());
      part.addChild(holder);
      pick.addChild(place(part, -0.88f + (i - 1) * 0.16f, 0.44f, 0.08, new Vector3d(-0.5, -0.5, -0.5)));
    }
    view.addChild(pick);

    String[] values = {"SolutionsValue", "CombosValue", "TimeValue", "SolvSecValue"};
    for (int i = 0; i < values.length; i++)
    {
      Transform3D t = new Transform3D();
      t.setTranslation(new Vector3f(-0.98f, -0.3f - i * 0.08f, 0f));
      TransformGroup text = new TransformGroup(t);
      text.addChild(name(values[i], new AniText2D("-", aColor)));
      view.addChild(text);
    }

    name("SolutionsInterpolatorAlpha", new Alpha(1, 1000)).setStartTime(ivStartTime);
    name("PartTransparent", new TransparencyAttributes(TransparencyAttributes.BLENDED, 0.65f));
    name("Caption", new Appearance());
  }

  /** Ein Würfel von (0,0,0) bis (1,1,1) */
  private static Shape3D cube(Appearance aAppearance)
  {
    QuadArray quads = new QuadArray(24, QuadArray.COORDINATES | QuadArray.NORMALS);
    int vertex = 0;
    for (int a = 0; a < 3; a++)
      for (int s = 0; s < 2; s++)
        for (int k = 0; k < 4; k++)
        {
          float[] point = new float[3], normal = new float[3];
          int u = (k == 1 || k == 2) ? 1 : 0, w = k / 2;
          point[a] = s;
          point[(a + 1) % 3] = (s == 1) ? u : w;   // gegen den Uhrzeigersinn von außen
          point[(a + 2) % 3] = (s == 1) ? w : u;
          normal[a] = 2 * s - 1;
          quads.setCoordinate(vertex, point);
          quads.setNormal(vertex++, normal);
        }
    return new Shape3D(quads, aAppearance);
  }

  /** Verschiebt, dreht schräg in den Blick und skaliert aNode um aCenter */
  private static TransformGroup place(Node aNode, float aX, float aY, double aScale, Vector3d aCenter)
  {
    Transform3D t = new Transform3D(), step = new Transform3D();
    t.setTranslation(new Vector3f(aX, aY, 0f));
    step.rotX(0.45);
    t.mul(step);
    step.rotY(-0.55);
    t.mul(step);
    step.set(aScale);
    t.mul(step);
    step.set(aCenter);
    t.mul(step);
    TransformGroup group = new TransformGroup(t);
    group.addChild(aNode);
    return group;
  }

  private <T> T name(String aName, T aObject)
  {
    ivNamed.add(new Object[] {aName, aObject});
    return aObject;
  }

  private <T> T find(String aName, Class<T> aType)
  {
    for (Object[] named : ivNamed)
      if (named[0].equals(aName) && aType.isInstance(named[1]))
        return aType.cast(named[1]);
    return null;
  }

  /** Macht die Szene live */
  void goLive()
  {
    ivUniverse.addBranchGraph(ivScene);
  }

  public Canvas getCanvas() {return ivCanvas;}

  public Canvas3D getCanvas3D() {return ivCanvas;}

  public Locale getLocale() {return ivUniverse.getLocale();}

  public Shape3D getShape3D(String aName) {return find(aName, Shape3D.class);}

  public BranchGroup getBranchGroup(String aName) {return find(aName, BranchGroup.class);}

  public Group getGroup(String aName) {return find(aName, Group.class);}

  public TransformGroup getTransformGroup(String aName) {return find(aName, TransformGroup.class);}

  public Appearance getAppearance(String aName) {return find(aName, Appearance.class);}

  public TransparencyAttributes getTransparencyAttributes(String aName)
  {
    return find(aName, TransparencyAttributes.class);
  }

  public Alpha getAlpha(String aName) {return find(aName, Alpha.class);}

  public long getSceneTime() {return System.currentTimeMillis() - ivStartTime;}

  public URL getResource(String aName, int aType) {return ClassLoader.getSystemResource(aName);}

  public Clip openAudioClip(URL aUrl) throws Exception
  {
    Clip clip = AudioSystem.getClip();
    clip.open(AudioSystem.getAudioInputStream(aUrl));
    return clip;
  }
}
