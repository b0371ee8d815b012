// Stand-in for the outside report engine's class com.fr.cell.core.DoubleDimension2D.
package com.fr.cell.core;

import java.awt.geom.Dimension2D;

/** A width and height in double precision. */
public class DoubleDimension2D extends Dimension2D {
    private double width;
    private double height;

    public DoubleDimension2D() {
    }

    public DoubleDimension2D(double width, double height) {
        setSize(width, height);
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
