package com.milatec.pf.reportcy.common.gui.docking;

/**
 * This class determines a typesafe enum for corner
 *
 */
public class Corner {

  private final int corner;

  private Corner(int p) {
    this.corner = p;
  }
  public int getCorner() {
    return corner;
  }
  /**
   * Codes run from 0 to 3. The private constructor makes these four the only instances.
   */
  final public static Corner NORD_WEST = new Corner(0);
  final public static Corner SOUTH_WEST = new Corner(1);
  final public static Corner NORD_EAST = new Corner(2);
  final public static Corner SOUTH_EAST = new Corner(3);

  /**
   * Equal only for the same class and the same code.
   */
  public boolean equals(Object otherObject) {
    // a quick test to see if the objects are identical
    if (this == otherObject) return true;

    if (otherObject == null) return false;
    if (getClass() != otherObject.getClass()) return false;
    Corner other = (Corner)otherObject;
    return corner == other.getCorner();
  }

}
