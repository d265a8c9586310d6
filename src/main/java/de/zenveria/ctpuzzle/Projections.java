package de.zenveria.ctpuzzle;

import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3f;
import javax.vecmath.Point3i;
import javax.vecmath.Vector3f;

/**
 * Diese Klasse berechnet alle möglichen Projektionen eines Puzzle-Teils auf das
 * Spielfeld. Die vollständige Berechnung beinhaltet alle Drehungen des Teils
 * und Verschiebungen des Teils.
 */


public class Projections
{

  /** Das Teil, von dem die Projektionen berechnet werden sollen */
  private Part ivPart = null ;

  /** Enthält ein Array von allen logischen Teilen
    * (ohne Mehrfach-Orientierungen) */
  private Unit[] ivProjections = null ;

  /** Enthält Array's von logischen Teilen, zu jeder Board-Position eins */
  public Unit[][] ivMovedProjections = null ;

  /** Standard-Konstruktor */
  public Projections (Part aPart, boolean aRemoveSymmetries)
  {
    ivPart = aPart ;
    ivProjections = new Unit[0] ;
    ivMovedProjections = new Unit[Puzzle.MAX_FIELDS][0] ;
    // Order matters: the moved placements are built from the rotated shapes, and symmetry removal
    // works on the moved placements.
    initProjections () ;
    initMovedProjections () ;

    if (aRemoveSymmetries)
      removeBodySymmetries () ;
  }

  /**
   * Fügt eine Zug-Projektion hinzu
   * @param aArrayProjections die Zug-Projektionsel
   * @param aPoolIndex der Indes der Board-Position
   * @param aProjection die Zug-Projektion
   */
  private void addProjection(Unit[][] aArrayProjections, int aPoolIndex,
                             Unit aProjection)
  {
    Unit[] tmp = new Unit[aArrayProjections[aPoolIndex].length + 1] ;
    int i ;
    for(i = 0 ; i < aArrayProjections[aPoolIndex].length ; i++)
      tmp[i] = aArrayProjections[aPoolIndex][i] ;
    tmp[i] = aProjection ;
    aArrayProjections[aPoolIndex] = tmp ;
  }

  private void addProjection(int aPosition, Unit aUnit)
  {
    // Appending at the end keeps the order of the candidate list, which is rotation first, then y,
    // z, x offset.
    Unit[] tmp = new Unit[ivMovedProjections[aPosition].length+1] ;
    for(int i = 0 ; i < ivMovedProjections[aPosition].length ; i++)
      tmp[i] = ivMovedProjections[aPosition][i] ;
    tmp[tmp.length-1] = aUnit ;
    ivMovedProjections[aPosition] = tmp ;
  }

  /**
   * Fügt eine Zug-Projektion hinzu
   * @param aUnit der Zug-Projektionsel
   */
  private void addProjection(Unit aUnit)
  {
    /*
     * Das Teil wird nur akzeptiert, wenn es nicht über den Spielfeldbereich
     * hinausgeht
     */
    if (aUnit.width > Puzzle.X || aUnit.height > Puzzle.Y || aUnit.depth > Puzzle.Z)
      return ;

    // The match is on the bitmask alone, so two rotations that cover the same cubes after being
    // shifted to the origin count as one.
    if (contains(aUnit) == false)
    {
      Unit[] tmp = new Unit[ivProjections.length + 1] ;
      for(int i = 0 ; i < ivProjections.length ; i++)
        tmp[i] = ivProjections[i] ;
      tmp[tmp.length-1] = aUnit ;
      ivProjections = tmp ;
    }
  }

  /**
   * Prüft, ob eine Zug-Projektion bereits enthalten ist
   * @param aUnit die zu prüfende Zug-Projektion
   * @return true, wenn sie bereits enthalten ist
   */
  private boolean contains(Unit aUnit)
  {
    for (int i = 0 ; i < ivProjections.length ; i++)
      if (ivProjections[i].equals(aUnit))
        return true ;

    return false ;
  }

  /**
   * Konvertiert ein Vektor-Feld von Punkten aus Floats in Integer
   * @param aFloatPoints das Vektor-Feld
   * @return das aufkonvertierte Vektor-Feld
   */
 public static Point3i [] floatToInt (Point3f[] aFloatPoints)
 {
   Point3i[] iPoints = new Point3i[aFloatPoints.length] ;
   for (int i = 0 ; i < iPoints.length ; i++)
   {
     // The cast truncates toward zero, so only integral input coordinates survive unchanged.
     iPoints[i] = new Point3i((int)aFloatPoints[i].x,
                              (int)aFloatPoints[i].y,
                              (int)aFloatPoints[i].z) ;
   }
   return iPoints ;
 }

  /**
   * Liefert einen long-Wert, der die belegten Plätze des Teils im Studio-Modus
   * bitweise darstellt (Anfang ab Position (0, 0, 0))
   * @param aGeometry die Geometrie des Teils
   * @return der long-Wert mit den belegten Plätzen des Teils
   */
  public static long getFields(Point3f[] aGeometry)
  {
    long sum = 0L ;

    int x, y, z ;
    for (int i = 0 ; i < aGeometry.length ; i++)
    {
      // The bit index is x + z*X + y*X*Z, because the +1 and -1 cancel. For example, (0,0,0) gives
      // bit 0, (1,0,0) gives bit 1 and (0,0,1) gives bit X.
      x = (int)(aGeometry[i].x + 1.0f) ; y = (int)(aGeometry[i].z * Puzzle.X) ;
      z = (int)(aGeometry[i].y * Puzzle.X * Puzzle.Z) ;
      // The index must stay below 64, because Java uses only the low six bits of a long shift
      // distance.
      sum |= 1L << (x + y + z - 1) ;
    }
    return sum ;
  }

  /**
   * Liefert einen long-Wert, der die belegten Plätze des Teils im Studio-Modus
   * bitweise darstellt (Anfang ab Position (0, 0, 0))
   * @param aGeometry die Geometrie des Teils
   * @return der long-Wert mit den belegten Plätzen des Teils
   */
  public static long getFields(Point3i[] aGeometry)
  {
    long sum = 0L ;

    int x, y, z ;
    for (int i = 0 ; i < aGeometry.length ; i++)
    {
      x = aGeometry[i].x + 1 ; y = aGeometry[i].z * Puzzle.X ;
      z = aGeometry[i].y * Puzzle.X * Puzzle.Z ;
      sum |= 1L << (x + y + z - 1) ;
    }
    return sum ;
  }

  /**
   * Liefert die Maxima und Minima in allen Richtungen
   * @param aGeometry die Geometrie des Teils
   * @return die Maxima und Minima in allen Richtungen
   */
  public static int[] getMinMax(Point3f[] aGeometry)
  {
    // Layout is [minX, maxX, minY, maxY, minZ, maxZ]. The input must hold at least one point,
    // otherwise reading index 0 throws.
    int[] minMax = new int[6] ;

    // x = 0, y = 2, z = 4
    minMax[0] = (int)aGeometry[0].x ;
    minMax[2] = (int)aGeometry[0].y ;
    minMax[4] = (int)aGeometry[0].z ;
    minMax[1] = minMax[0] ;
    minMax[3] = minMax[2] ;
    minMax[5] = minMax[4] ;
    for (int i = 1 ; i < aGeometry.length ; i++)
    {
      // The comparison is done on the float value and the stored value is truncated, so it is
      // exact only for integral coordinates.
      if (aGeometry[i].x < minMax[0]) minMax[0] = (int)aGeometry[i].x ;
      if (aGeometry[i].y < minMax[2]) minMax[2] = (int)aGeometry[i].y ;
      if (aGeometry[i].z < minMax[4]) minMax[4] = (int)aGeometry[i].z ;
      if (aGeometry[i].x > minMax[1]) minMax[1] = (int)aGeometry[i].x ;
      if (aGeometry[i].y > minMax[3]) minMax[3] = (int)aGeometry[i].y ;
      if (aGeometry[i].z > minMax[5]) minMax[5] = (int)aGeometry[i].z ;
    }
    return minMax ;
  }

  /**
   * Liefert die Maxima und Minima in allen Richtungen
   * @param aGeometry die Geometrie des Teils
   * @return die Maxima und Minima in allen Richtungen
   */
  public static int[] getMinMax(Point3i[] aGeometry)
  {
    int[] minMax = new int[6] ;

    // x = 0, y = 2, z = 4
    minMax[0] = aGeometry[0].x ;
    minMax[2] = aGeometry[0].y ;
    minMax[4] = aGeometry[0].z ;
    minMax[1] = minMax[0] ;
    minMax[3] = minMax[2] ;
    minMax[5] = minMax[4] ;
    for (int i = 1 ; i < aGeometry.length ; i++)
    {
      if (aGeometry[i].x < minMax[0]) minMax[0] = aGeometry[i].x ;
      if (aGeometry[i].y < minMax[2]) minMax[2] = aGeometry[i].y ;
      if (aGeometry[i].z < minMax[4]) minMax[4] = aGeometry[i].z ;
      if (aGeometry[i].x > minMax[1]) minMax[1] = aGeometry[i].x ;
      if (aGeometry[i].y > minMax[3]) minMax[3] = aGeometry[i].y ;
      if (aGeometry[i].z > minMax[5]) minMax[5] = aGeometry[i].z ;
    }
    return minMax ;
  }

  /**
   * Liefert alle möglichen Stellungen für einen Platz
   * @param aPosition der Platz
   * @return alle möglichen Positionen
   */
 public Unit[] getUnits(int aPosition)
 {
   return ivMovedProjections [aPosition] ;
 }

  /**
   * Initialisiert ein Feld mit informationen zu allen Lagen auf dem
   * Spielfeld durch Verschiebungen
   */
  private void initMovedProjections()
  {
    Vector units = new Vector ();

    /*
     * Im ersten Durchgang werden alle möglichen Platzierungen für das Teil
     * in units[] abgelegt
     */
    Unit unit ;
    int maxFieldsX, maxFieldsY, maxFieldsZ ;
    for(int n = 0 ; n < ivProjections.length ; n++)
    {
      // Offsets run from 0 to board size minus extent inclusive. For example, a shape as wide as
      // the board gets only the x offset 0.
      maxFieldsX = Puzzle.X - ivProjections[n].width ;
      maxFieldsY = Puzzle.Y - ivProjections[n].height ;
      maxFieldsZ = Puzzle.Z - ivProjections[n].depth ;

      for(int y = 0 ; y <= maxFieldsY ; y++)
        for(int z = 0 ; z <= maxFieldsZ ; z++)
          for(int x = 0 ; x <= maxFieldsX ; x++)
          {
            unit = new Unit(ivProjections[n], x, y, z) ;
            units.add(unit) ;
          }
    }

    /*
     * Im zweiten Durchgang werden die Felder in Suchreihenfolge durchlaufen.
     * Eine Lage aus units[] wird dem ersten Schritt der Suchreihenfolge
     * zugeordnet, dessen Feld sie belegt.
     */
    for(int boardPos = 0 ; boardPos < ivMovedProjections.length ; boardPos++)
    {
      for(Iterator it = units.iterator() ; it.hasNext() ; )
      {
        long otherBit ;
        boolean cont = false ;

        // The lists are indexed by search step, not by field number. A placement goes to the
        // earliest step in ivSearchOrder whose field it covers, so it lands in at most one list.
        long bit = 1L << Puzzle.ivSearchOrder[boardPos] ;
        unit = (Unit)it.next() ;
        if ((bit & unit.fields) != 0L)
        {
          for(int i = 0 ; i < boardPos ; i++)
          {
            otherBit = 1L << Puzzle.ivSearchOrder[i] ;
            // If an earlier step already covers this placement, it belongs to that step and is
            // skipped here.
            if ((otherBit & unit.fields) != 0L)
            {
              cont = true ;
              break ;
            }
          }

          if (!cont)
            addProjection(boardPos, unit) ;
        }
      }
    }
  }

  /**
   * Initialisiert ein Feld mit informationen zu allen Lagen auf dem
   * Spielfeld durch Drehungen
   */
  private void initProjections()
  {
    Point3f[] points = new Point3f[ivPart.getFields().length] ;
    for(int i = 0 ; i < ivPart.getFields().length ; i++)
    {
      // This is the inverse of getFields: for field f, x = (f-1)%X, z = ((f-1)%(X*Z))/X and y =
      // (f-1)/(X*Z). So field 1 becomes (0,0,0) and bit 0.
      points[i] = new Point3f(
          (ivPart.getFields()[i]-1) % Puzzle.X,
          (ivPart.getFields()[i]-1) / (Puzzle.X*Puzzle.Z),
          ((ivPart.getFields()[i]-1) % (Puzzle.X*Puzzle.Z)) / Puzzle.X
      );
    }

    initProjections(points) ;
  }

  /**
   * Initialisiert ein Feld mit informationen zu allen Lagen auf dem
   * Spielfeld durch Drehungen
   */
  private void initProjections(Point3f[] aPoints)
  {
    /*
     * Erster Schritt: Teile werden um die X- und die Y-Achse gedreht
     */
    Transform3D transXZ, transXY ;
    // 16 combinations of quarter turns about X and then Y. Any that repeat a cube pattern are
    // dropped in addProjection.
    for(int i = 0 ; i < 4 ; i++)
    {
      transXZ = new Transform3D() ;
      transXZ.rotX(-i*Math.PI/2) ;
      for(int j = 0 ; j < 4 ; j++)
      {
        transXY = new Transform3D() ;
        transXY.rotY(-j*Math.PI/2) ;

        transXY.mul(transXZ) ;   // Verschachtelte Drehung X+Y
        addProjection(new Unit(transXY, aPoints)) ;
      }
    }

    Transform3D rotYZ1 = new Transform3D(), rotYZ2 = new Transform3D() ;
    rotYZ1.rotZ(-Math.PI/2) ;
    rotYZ2.rotZ( Math.PI/2) ;

    /*
     * Zweiter Schritt: Teile werden um die Z-Achse gekippt und um die
     * Y-Achse gedreht
     */
    for(int i = 0 ; i < 4 ; i++)
    {
      transXZ = new Transform3D() ;
      transXZ.rotY(-i*Math.PI/2) ;
      transXZ.mul(rotYZ1) ;   // Verschachtelte Drehung Z+Y
      addProjection(new Unit(transXZ, aPoints)) ;

      transXZ = new Transform3D() ;
      transXZ.rotY(-i*Math.PI/2) ;
      transXZ.mul(rotYZ2) ;   // Verschachtelte Drehung Z+Y
      addProjection(new Unit(transXZ, aPoints)) ;
    }
  }

  /**
   * Konvertiert ein Vektor-Feld von Punkten aus Integer in Floats
   * @param aIntPoints das Vektor-Feld
   * @return das aufkonvertierte Vektor-Feld
   */
 public static Point3f [] intToFloat (Point3i[] aIntPoints)
 {
   Point3f[] fPoints = new Point3f[aIntPoints.length] ;
   for (int i = 0 ; i < fPoints.length ; i++)
   {
     fPoints[i] = new Point3f(aIntPoints[i].x,
                              aIntPoints[i].y,
                              aIntPoints[i].z) ;
   }
   return fPoints ;
 }

  /**
   * Entfernt alle redundanten Lage-Möglichkeiten
   */
 private void removeBodySymmetries()
 {
   Unit unit ;
   Point3f[] p2, p3, p4 ;
   long v2, v3, v4 ;
   boolean removed ;

   for (int index = 0 ; index < Puzzle.MAX_FIELDS ; index++)
   {
     Unit[] units = ivMovedProjections[Puzzle.ivSearchOrder[index]] ;
     for (int n = 0 ; n < units.length ; n++)
     {
       unit = units[n] ;
       v2 = v3 = v4 = 0L ;

        // Three separate copies are made, because each mirrored variant changes a different pair
        // of coordinates.
        p2 = intToFloat(unit.geometry) ;
        p3 = intToFloat(unit.geometry) ;
        p4 = intToFloat(unit.geometry) ;

        // Die drei um 180 Grad um eine Achse gedrehten Lagen auf dem Spielfeld
        for (int i = 0 ; i < p2.length ; i++)
        {
          p2[i].y = 2.0f - p2[i].y ;
          p2[i].z = 3.0f - p2[i].z ;

          p3[i].x = 4.0f - p3[i].x ;
          p3[i].z = 3.0f - p3[i].z ;

          p4[i].x = 4.0f - p4[i].x ;
          p4[i].y = 2.0f - p4[i].y ;

       }

        v2 = getFields(p2) ;
        v3 = getFields(p3) ;
        v4 = getFields(p4) ;

        removed = false ;

        for (int i = 0 ; i < Puzzle.MAX_FIELDS ; i++)
        {
          // Only lists whose search-order field is not above the current one are searched for
          // matches.
          if (Puzzle.ivSearchOrder[i] > Puzzle.ivSearchOrder[index])
            continue ;

          Unit[] tmpUnits = ivMovedProjections[Puzzle.ivSearchOrder[i]] ;
          for (int j = 0 ; j < tmpUnits.length ; j++)
          {
            // Eine Lage, die auf sich selbst abgebildet wird, bleibt stehen
            if (tmpUnits[j] == unit)
              continue ;
            if (tmpUnits[j].fields == v2)
            {
              removeUnit(Puzzle.ivSearchOrder[i],tmpUnits[j]) ;
              removed = true ;
            }
            else if (tmpUnits[j].fields == v3)
            {
              removeUnit(Puzzle.ivSearchOrder[i],tmpUnits[j]) ;
              removed = true ;
            }
            else if (tmpUnits[j].fields == v4)
            {
              removeUnit(Puzzle.ivSearchOrder[i],tmpUnits[j]) ;
              removed = true ;
            }
          }
        }
        if (removed)
        {
          // removeUnit replaces the array, so the local reference is refreshed and the scan starts
          // over.
          n = 0 ;
          units = ivMovedProjections[Puzzle.ivSearchOrder[index]] ;
        }
      }
    }
  }

  /**
   * Löscht ein Unit aus dem Array
   * @param aPoolIndex der Index des Board-Feldes
   * @param aUnit das Unit
   */
 private void removeUnit(int aPoolIndex, Unit aUnit)
 {
   // Every entry with an equal bitmask is dropped. If none matches, writing the last kept entry
   // overruns tmp, the exception is caught, and the list stays as it was.
   Unit[] tmp = new Unit[ivMovedProjections[aPoolIndex].length - 1] ;

   try
   {
     int k = 0 ;
     for (int i = 0 ; i < ivMovedProjections[aPoolIndex].length ; i++)
     {
       if (! ivMovedProjections [aPoolIndex][i].equals(aUnit))
       {
         tmp[k++] = ivMovedProjections[aPoolIndex][i] ;
       }
     }
     ivMovedProjections[aPoolIndex] = tmp ;
   }
   catch(ArrayIndexOutOfBoundsException e)
   {
     System.out.println("removeUnit(): Unit konnte nicht entfernt werden") ;
   }
 }

  /**
   * Konvertiert ein Vektor-Feld von Punkten, nachdem diese gedreht wurden
   * @param aPoints die Original-Punkte
   * @param aRotation die Transformations-Matrix
   * @return das neue Vektor-Feld
   */
 private Point3f [] transformFloatGeometry(Point3f[] aPoints, Transform3D aRotation)
 {
   Point3f[] tmp = new Point3f [aPoints.length] ;
   for (int i = 0 ; i < tmp.length ; i++)
   {
     tmp [i] = new Point3f (aPoints[i])  ;
     aRotation.transform (tmp [i]) ;
   }

   return tmp ;
 }



  /** Definiert eine logische Projektion eines Teils */
  public class Unit
  {
    /** Die Rotations-Komponente. */
    public Transform3D rotation = null ;

    /**
     * Die Transformations-Komponente der Projektion. Diese enthält nicht
     * die Floor-Movement-Transformationsbefehle, sondern nur die
     * logische Transformation
     */
    public Transform3D transform = null ;

    /** Der Offset zum GIZMO */
    public Vector3f offset = null ;

    /** Die Geometrie des Teils */
    public Point3i[] geometry = null ;

    /** Breite des Teils-Bounds. Achtung! wird für Studio-Bounds verwendet */
    public int width = 0 ;
    /** Höhe des Teils-Bounds. Achtung! wird für Studio-Bounds verwendet */
    public int height = 0 ;
    /** Tiefe des Teils-Bounds. Achtung! wird für Studio-Bounds verwendet */
    public int depth = 0 ;

    /** Beinhaltet die Gizmo-Bounds */
    public Point3f[] gizmo = null ;

    /**
     * Beinhaltet die Geometrie als long-Wert bitweise dargestellt. Jeder
     * Würfel repräsentiert ein bit(). Der Vorteil dieser Darstellung ist
     * ein deutlich schnellerer Abgleich
     */
    public long fields = 0L ;

    /** Standard-Konstruktor */
    public Unit(Transform3D aRotation, Point3i[] aLogicalPoints)
    {
      // The points are converted to float because rotation and bounds are computed in float.
      this(aRotation, intToFloat(aLogicalPoints)) ;
    }


    /** Konstruktor */
    public Unit(Unit aUnit, int aX, int aY, int aZ)
    {
      this(aUnit, (float)aX, (float)aY, (float)aZ) ;
    }

    /** Konstruktor */
    public Unit(Unit aUnit, float aX, float aY, float aZ)
    {
      // The rotation and gizmo objects are shared with the source unit, not duplicated.
      rotation = aUnit.rotation ;
      offset = new Vector3f (aUnit.offset.x + aX,
                            aUnit.offset.y + aY,
                            aUnit.offset.z + aZ) ;

      Transform3D transFloor = new Transform3D() ;
      transFloor.setTranslation(new Vector3f(aX, aY, aZ)) ;

      // Inside Unit this call resolves to the Unit method, which truncates the shifted coordinates
      // to whole numbers.
      geometry = floatToInt(transformFloatGeometry(intToFloat(aUnit.geometry),
                                                                 transFloor)) ;

      // setTranslation replaces only the translation part, so the rotation is kept and the offset
      // is added on top of it.
      transform = new Transform3D(rotation) ;
      transform.setTranslation (offset) ;

      // A pure shift does not change the extent, so the bounds are taken over unchanged.
      width = aUnit.width ;
      height = aUnit.height ;
      depth = aUnit.depth ;

      gizmo = aUnit.gizmo ;
      initFields() ;
    }

    /** Konstruktor */
    public Unit(Transform3D aRotation, Point3f[] aPoints) {
      Point3f[] tmpPoints = new Point3f[2] ;

      int[] minMax = Projections.getMinMax(aPoints) ;
      // The gizmo box spans from the minimum corner to the maximum plus one, so a single cube
      // yields a 1x1x1 box.
      tmpPoints[0] = new Point3f(minMax[0],   minMax[2],   minMax[4]) ;
      tmpPoints[1] = new Point3f(minMax[1]+1, minMax[3]+1, minMax[5]+1) ;

      rotation = aRotation ;
      // The gizmo has to be set before initBounds, because initBounds derives the offset from it.
      gizmo = transformFloatGeometry (tmpPoints, aRotation) ;

      tmpPoints = transformFloatGeometry (aPoints, aRotation) ;
      initBounds(tmpPoints) ;
      // Must follow initBounds, which builds the origin-shifted geometry that the bitmask is
      // computed from.
      initFields() ;
    }

    /**
     * Berechnet einen bitweise-dargestellten long-Wert mit den Würfel-
     * Positionen des Teils
     */
    private void initFields()
    {
      fields = getFields(geometry) ;
    }

    /** Initialisiert die Größe der Bounds und verschiebt die Geometrie */
    private void initBounds (Point3f[] aLogicalPoints) {
      int[] minMax = Projections.getMinMax(aLogicalPoints) ;
      // For example, cubes at x 2..4 give width 3, and a single cube gives width 1.
      width  = minMax[1] - minMax[0] + 1 ;  // +1 für Abstand, wenn 1x1
      height = minMax[3] - minMax[2] + 1 ;
      depth  = minMax[5] - minMax[4] + 1 ;

      // Shifting by the negated minimum moves the shape to the origin, which the bitmask
      // comparison relies on.
      Vector3f translation = new Vector3f(-minMax[0], -minMax[2], -minMax[4]) ;
      Transform3D transFloor = new Transform3D() ;
      transFloor.setTranslation(translation) ;

      geometry = floatToInt(transformFloatGeometry(aLogicalPoints, transFloor)) ;

      minMax = Projections.getMinMax(gizmo) ;
      offset = new Vector3f(-minMax[0], -minMax[2], -minMax[4]) ;
    }

    /**
     * Konvertiert ein Vektor-Feld von Punkten, nachdem diese gedreht wurden,
     * und schneidet die Koordinaten auf ganze Zahlen ab
     * @param aPoints die Original-Punkte
     * @param aRotation die Transformations-Matrix
     * @return das neue Vektor-Feld
     */
    private Point3f [] transformFloatGeometry(Point3f[]
                                                         aPoints, Transform3D aRotation) {
      Point3f[] tmp = new Point3f [aPoints.length] ;
      for (int i = 0 ; i < tmp.length ; i++)        {
        tmp [i] = new Point3f (aPoints[i])  ;
        aRotation.transform (tmp [i]) ;
        // Truncation keeps the geometry on whole grid coordinates after the rotation.
        tmp[i].x = (int)tmp[i].x ; tmp[i].y = (int)tmp[i].y ;
        tmp[i].z = (int)tmp[i].z ;
      }
      return tmp ;
    }

    /** Die Ausgabe des logischen Teils */
    public String toString()
    {
      String output = "(" ;
      for (int i = 0 ; i < geometry.length ; i++)
      {
        output += geometry [i].x + ", " +
                  geometry [i].y + ", " +
                  geometry [i].z + "\n " ;
      }
      return output += ")" ;
    }

    /**
     * This overloads rather than overrides Object.equals, so collections that call equals(Object)
     * do not use it. Only the bitmask is compared, so rotation and offset are ignored.
     */
    public boolean equals (Unit aUnit) {
      if (fields == aUnit.fields)
        return true ;
      else
        return false ;
    }
  }
}
