// Stand-in for the AniPlay engine (de.ofh.zenveria), which is not available:
// a text in the scene, drawn by Java 3D's Text2D.
package de.ofh.zenveria.geometry;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.vecmath.Color3f;

public class AniText2D extends Text2D
{
  public AniText2D(String aText, Color3f aColor)
  {
    super(aText, aColor, "SansSerif", 14, Font.BOLD);
    setCapability(ALLOW_GEOMETRY_WRITE);
    setCapability(ALLOW_APPEARANCE_WRITE);
  }

  /** Baut den Text neu, auch live und in neuer Länge */
  public void setString(String aText)
  {
    Text2D text = new Text2D(aText, getColor(), getFontName(), getFontSize(), getFontStyle());
    setGeometry(text.getGeometry());
    setAppearance(text.getAppearance());
  }
}
