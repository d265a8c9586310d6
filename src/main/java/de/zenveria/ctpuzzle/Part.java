package de.zenveria.ctpuzzle;

/**
 * Diese Klasse repräsentiert ein Puzzle-Teil des CTPuzzle-Spiels.
 * Dabei spielt es keine Rolle, ob es sich um ein dreifarbiges oder um ein
 * zweifarbiges Teil handelt. Es werden jedoch nur Teile betrachtet, die sich
 * aus einer zusammenhängenden Anzahl von Würfeln zusammensetzen!
 */
public class Part
{
  /** Die Positionen der Würfel des Teils auf dem Spielfeld (ab 1) */
  private int[] ivFields = null ;

  /** Enthält alle möglichen Projektionen des Teils
    *(logisch + Gizmo, ohne Verschiebung) */
  public Projections ivProjections = null ;

  /** Das Unit, an dem das Teil aktuell Verwendet wird */
  public Projections.Unit ivUnit ;

  /** true, wenn das Teil auf dem Spielfeld liegt */
  public boolean ivIsUsed = false ;

  /** Standard-Konstruktor */
  public Part (int [] aFields)
  {
    // Symmetry removal is off by default, so every placement with a distinct cube pattern is kept.
    this (aFields, false) ;
  }

  /** Konstruktor */
  public Part(int[] aFields, boolean aRemoveSymmetries)
  {
    // Must be assigned before the Projections are built, because their constructor reads the cube
    // positions through getFields(). The array is stored as given, so changing it later does not
    // update the projections already computed.
    ivFields = aFields ;
    ivProjections = new Projections(this, aRemoveSymmetries) ;
  }

  /**
   * Liefert die Würfel-Positionen
   * @return die Würfel-Positionen als Array
   */
  public int[] getFields() {return ivFields ;}

  /**
   * Liefert, ob das Teil auf dem Spielfeld liegt
   * @return true, wenn das Teil auf dem Spielfeld liegt
   */
  public boolean getIsUsed() {return ivIsUsed ;}

  /**
   * Liefert die Projektionen
   * @return die Projektionen
   */
  public Projections getProjections() {return ivProjections ;}

  /**
   * Liefert die verwendete Einheit
   * @return die verwendete Einheit
   */
  public Projections.Unit getUnit() {return ivUnit ;}

  /**
   * Aktualisiert den Benutzungs-Status des Teils
   * @param aValue der Status
   */
  public void setIsUsed(boolean aValue) {ivIsUsed = aValue ;}

  /**
   * Setzt die verwendete Einheit
   * @param aUnit das Unit, an dem das Teil aktuell Verwendet wird
   */
  public void setUnit(Projections.Unit aUnit) {ivUnit = aUnit ;}

}
