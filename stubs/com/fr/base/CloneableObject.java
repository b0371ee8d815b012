// Stand-in for the outside report engine's class com.fr.base.CloneableObject.
package com.fr.base;

public interface CloneableObject extends Cloneable {
    Object clone() throws CloneNotSupportedException;
}
