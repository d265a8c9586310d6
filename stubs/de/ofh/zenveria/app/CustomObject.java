// Stand-in for the AniPlay engine (de.ofh.zenveria), which is not available:
// only the members that the engine calls on a custom object of a scene.
package de.ofh.zenveria.app;

import java.util.Hashtable;

/** Ein eigenes Objekt einer Szene, per Klassenname von der Engine erzeugt */
public interface CustomObject
{
  void setApplicationBase(AniApplicationBase aAABase);

  void processParams(Hashtable aParams) throws IllegalArgumentException;
}
