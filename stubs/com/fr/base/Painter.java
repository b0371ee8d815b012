// Stand-in for the outside report engine's class com.fr.base.Painter.
package com.fr.base;

import java.awt.Graphics;

public interface Painter extends XMLable {
    default void paint(Graphics a0, double a1, double a2, Style a3) {}
}
