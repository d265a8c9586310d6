/*
 * Draws a wireframe grid of X by Y by Z unit cells as a Java 3D LineArray, with the sizes read
 * from the string entries "X", "Y" and "Z" of a Hashtable. The constructor builds a 5 by 3 by 4
 * grid. processParams() rebuilds the geometry only when the parsed sizes differ from the cached
 * ones. setParameters() stores the table and caches its parsed sizes. Cloning makes a new instance
 * and copies the parameters onto it through duplicateNode().
 */
package de.zenveria.ctpuzzle.gui;

import de.ofh.zenveria.app.AniApplicationBase;
import de.ofh.zenveria.app.CustomObject;
import de.ofh.zenveria.app.CustomObjectEditor;

import java.util.Hashtable;

import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.NodeReferenceTable;
import javax.media.j3d.Shape3D;

public class LineArray3D extends Shape3D implements CustomObject
{
  private AniApplicationBase ivAniApplicationBase =null;
  private Hashtable ivParams =null;

  /**
   * Cached sizes, filled only by setParameters(); they stay 0 after the constructor, so the first
   * processParams() call with non-zero sizes rebuilds.
   */
  private int ivX;
  private int ivY;
  private int ivZ;

  /**
   * LineArray3D constructor.
   */
  public LineArray3D()
  {
    ivParams = new Hashtable(3);

    ivParams.put("X","5");
    ivParams.put("Y","3");
    ivParams.put("Z","4");
    rebuildLines(5,3,4);
  }

  public Node cloneNode(boolean forceDuplicate)
  {
    LineArray3D clone = new LineArray3D();

    clone.duplicateNode(this,forceDuplicate);

    return(clone);
  }

  public void duplicateNode(Node originalNode,boolean forceDuplicate)
  {
    super.duplicateNode(originalNode,forceDuplicate);

    // Hands over the original's Hashtable itself, because setParameters() stores the reference it
    // receives.
    setParameters(((LineArray3D)originalNode).getParameters());
  }

  public AniApplicationBase getAniApplicationBase()
  {
    return(ivAniApplicationBase);
  }

  public CustomObjectEditor getParameterEditor()
  {
    return(null);
  }

  public Hashtable getParameters()
  {
    return(ivParams);
  }

  public boolean getWriteAppearance()
  {
    return(true);
  }

  public void processParams(java.util.Hashtable hashtable)
                     throws IllegalArgumentException
  {
    int x = ivX;
    int y = ivY;
    int z = ivZ;

    try
    {
      // A value that fails to parse keeps its cached size, and so do the values after it, because
      // parsing stops at the first exception.
      x = Integer.parseInt((String)hashtable.get("X"));
      y = Integer.parseInt((String)hashtable.get("Y"));
      z = Integer.parseInt((String)hashtable.get("Z"));
    }
    catch (Exception e)
    {
    }

    if (x!=ivX || y!=ivY || z!=ivZ)
    {
      rebuildLines(x,y,z);
    }

    setParameters(hashtable);
  }

  private void rebuildLines(int xlen,int ylen,int zlen)
  {
    LineArray la =null;
    int linecount =0;
    int count =0;


    //
    // 1. Lines along Z (two vertices each)
    //
    linecount+=(xlen+1)*2*(ylen+1);

    //
    // 2. Lines along X
    //
    linecount+=(zlen+1)*2*(ylen+1);

    //
    // 3. Lines along Y
    //
    linecount+=(zlen+1)*2*(xlen+1);

    // Each line takes two vertices. For 5,3,4 that is 6*2*4 = 48 along Z, 5*2*4 = 40 along X and
    // 5*2*6 = 60 along Y, 148 in all, and the loops below fill exactly that many.
    la = new LineArray(linecount,LineArray.COORDINATES);

    //
    // horizontal lines
    //
    for(int y=0;y<=ylen;y++)
    {
      for(int x=0; x<=xlen;x++)
      {
        la.setCoordinate(count++, new double[] { x, y, 0 });
        la.setCoordinate(count++, new double[] { x, y, zlen });
      }
      for(int z=0;z<=zlen;z++)
      {
        la.setCoordinate(count++, new double[] { 0, y, z });
        la.setCoordinate(count++, new double[] { xlen, y, z });
      }
    }

    //
    // vertical lines
    //
    for(int z=0;z<=zlen;z++)
    {
      // Lines along Y join y=0 to y=ylen at every x,z grid point.
      for(int x=0; x<=xlen;x++)
      {
        la.setCoordinate(count++, new double[] { x, 0, z });
        la.setCoordinate(count++, new double[] { x, ylen, z });
      }
    }

    setGeometry(la);
  }

  public void setApplicationBase(AniApplicationBase aniapplicationbase)
  {
    ivAniApplicationBase =aniapplicationbase;
  }

  public void setParameters(Hashtable hashtable)
  {
    ivParams =hashtable;

    try
    {
      ivX =Integer.parseInt((String)hashtable.get("X"));
      ivY =Integer.parseInt((String)hashtable.get("Y"));
      ivZ =Integer.parseInt((String)hashtable.get("Z"));
    }
    catch (Exception e)
    {
    }
  }

  public void updateNodeReferences(NodeReferenceTable referencetable)
  {
    super.updateNodeReferences(referencetable);
  }
}
