/*
 * Closed set of four push-away modes, each a singleton carrying an int code from 0 to 3. valueOf
 * turns an exact upper-case name into its constant and toString turns a constant back into that
 * name, so the two round-trip, while equals compares the codes rather than references.
 */
package com.milatec.pf.reportcy.common.gui.docking;

/**
 * This class determines a typesafe enum for a PushAwayMode
 *
 */
public class PushAwayMode {

  private final int pushAwayMode;

  private PushAwayMode(int m) {
    this.pushAwayMode = m;
  }
  public int getPushAwayMode() {
    return pushAwayMode;
  }

  /**
   * Matching is exact and case-sensitive, so "vertical" or any unknown name yields null, and a
   * null argument throws NullPointerException because equals is called on it.
   */
  static public PushAwayMode valueOf(String s) {
    if (s.equals("HORIZONTAL")) {
      return HORIZONTAL;
    } else if (s.equals("VERTICAL")) {
      return VERTICAL;
    } else if (s.equals("ANTICLOCKWISE")) {
      return ANTICLOCKWISE;
    } else if (s.equals("MOST_RECENT")) {
      return MOST_RECENT;
    } else {
      return null;
    }
  }

  final public static PushAwayMode HORIZONTAL = new PushAwayMode(0);
  final public static PushAwayMode VERTICAL = new PushAwayMode(1);
  final public static PushAwayMode ANTICLOCKWISE = new PushAwayMode(2);
  final public static PushAwayMode MOST_RECENT = new PushAwayMode(3);

  public boolean equals(Object otherObject) {
    // a quick test to see if the objects are identical
    if (this == otherObject) return true;

    if (otherObject == null) return false;
    if (getClass() != otherObject.getClass()) return false;
    PushAwayMode other = (PushAwayMode)otherObject;
    return pushAwayMode == other.getPushAwayMode();
  }

  public String toString() {
    if (getPushAwayMode() == HORIZONTAL.getPushAwayMode()) {
      return "HORIZONTAL";
    } else if (getPushAwayMode() == VERTICAL.getPushAwayMode()) {
      return "VERTICAL";
    } else if (getPushAwayMode() == ANTICLOCKWISE.getPushAwayMode()) {
      return "ANTICLOCKWISE";
    } else {
      // Reached only for code 3, since the private constructor allows no instances besides the
      // four constants.
      return "MOST_RECENT";
    }
  }

}
