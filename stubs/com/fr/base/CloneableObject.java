// Stand-in for the outside report engine's class com.fr.base.CloneableObject.
package com.fr.base;

/** An object whose clone() is public. */
public interface CloneableObject extends Cloneable {
    Object clone();
}
