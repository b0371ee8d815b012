/*
 * Four view window placement types, DOCKED, SLIDING, FLOATING and FLOATING_FREE with codes 0 to 3,
 * held as singleton constants. valueOf parses an exact upper-case name to its constant or null,
 * toString gives the name back, and equals compares the int codes.
 */
package com.milatec.pf.reportcy.common.gui.docking;

/**
 * This class determines a typesafe enum for ViewWindowType
 *
 */
public class ViewWindowType {

  private final int type;

  private ViewWindowType(int t) {
    this.type = t;
  }
  public int getType() {
    return type;
  }

  /**
   * A null argument throws NullPointerException since s.equals is called directly, and "docked"
   * returns null because matching is case-sensitive.
   */
  static public ViewWindowType valueOf(String s) {
    if (s.equals("DOCKED")) {
      return DOCKED;
    } else if (s.equals("SLIDING")) {
      return SLIDING;
    } else if (s.equals("FLOATING")) {
      return FLOATING;
    } else if (s.equals("FLOATING_FREE")) {
      return FLOATING_FREE;
    } else {
      return null;
    }
  }

  final public static ViewWindowType DOCKED = new ViewWindowType(0);
  final public static ViewWindowType SLIDING = new ViewWindowType(1);
  final public static ViewWindowType FLOATING = new ViewWindowType(2);
  final public static ViewWindowType FLOATING_FREE = new ViewWindowType(3);
  public boolean equals(Object otherObject) {
    // a quick test to see if the objects are identical
    if (this == otherObject) return true;

    if (otherObject == null) return false;
    if (getClass() != otherObject.getClass()) return false;
    ViewWindowType other = (ViewWindowType)otherObject;
    return type == other.getType();
  }

  public String toString() {
    if (getType() == DOCKED.getType()) {
      return "DOCKED";
    } else if (getType() == SLIDING.getType()) {
      return "SLIDING";
    } else if (getType() == FLOATING.getType()) {
      return "FLOATING";
    } else {
      // Only code 3 gets here, because the private constructor limits instances to the four
      // constants.
      return "FLOATING_FREE";
    }
  }

}
