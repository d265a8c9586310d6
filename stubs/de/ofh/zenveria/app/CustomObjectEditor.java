// Stand-in for the AniPlay engine (de.ofh.zenveria), which is not available:
// a type only.
package de.ofh.zenveria.app;

/** Editor für die Parameter eines CustomObject */
public interface CustomObjectEditor
{
}
