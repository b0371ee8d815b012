// Stand-in for the outside report engine's class com.fr.base.FCloneable.
package com.fr.base;

/** An object whose clone() is public. */
public interface FCloneable extends Cloneable {
    Object clone() throws CloneNotSupportedException;
}
