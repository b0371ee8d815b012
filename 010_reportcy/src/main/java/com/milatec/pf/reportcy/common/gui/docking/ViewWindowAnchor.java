/*
 * Four screen-edge anchors (TOP 0, LEFT 1, RIGHT 2, BOTTOM 3) held as singletons, with valueOf and
 * toString converting between exact upper-case names and constants. Besides its fixed anchor code
 * each instance carries a mutable index starting at -1, which equals does not compare.
 */
package com.milatec.pf.reportcy.common.gui.docking;

/**
 * This class determines a typesafe enum for viewWindowAnchor
 *
 */
public class ViewWindowAnchor {

  /**
   * Because the constants are shared singletons, calling setIndex on LEFT changes the index every
   * holder of LEFT sees.
   */
  private int index = -1;
  private int anchor;
  private ViewWindowAnchor(int p) {
    this.anchor = p;
  }
  public int getAnchor() {
    return anchor;
  }
  final public static ViewWindowAnchor TOP = new ViewWindowAnchor(0);
  final public static ViewWindowAnchor LEFT = new ViewWindowAnchor(1);
  final public static ViewWindowAnchor RIGHT = new ViewWindowAnchor(2);
  final public static ViewWindowAnchor BOTTOM = new ViewWindowAnchor(3);

  /**
   * Unknown or differently cased names return null, and a null name throws NullPointerException.
   */
  static public ViewWindowAnchor valueOf(String s) {
    if (s.equals("LEFT")) {
      return LEFT;
    } else if (s.equals("RIGHT")) {
      return RIGHT;
    } else if (s.equals("TOP")) {
      return TOP;
    } else if (s.equals("BOTTOM")) {
      return BOTTOM;
    } else {
      return null;
    }
  }

  public boolean equals(Object otherObject) {
    // a quick test to see if the objects are identical
    if (this == otherObject) return true;

    if (otherObject == null) return false;
    if (getClass() != otherObject.getClass()) return false;
    ViewWindowAnchor other = (ViewWindowAnchor)otherObject;
    return anchor == other.getAnchor();
  }

  public int getIndex() {
    return index;
  }
  public void setIndex(int index) {
    this.index = index;
  }
  public String toString() {
    if (getAnchor() == TOP.getAnchor()) {
      return "TOP";
    } else if (getAnchor() == LEFT.getAnchor()) {
      return "LEFT";
    } else if (getAnchor() == RIGHT.getAnchor()) {
      return "RIGHT";
    } else {
      // Only code 3 reaches this branch, as no other instances can exist.
      return "BOTTOM";
    }
  }
}
