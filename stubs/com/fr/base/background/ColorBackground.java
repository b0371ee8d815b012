// Stand-in for the outside report engine's class com.fr.base.background.ColorBackground.
package com.fr.base.background;

import java.awt.Color;

public class ColorBackground extends Background {
    public Color getColor() { return null; }
    public static ColorBackground getInstance(Color a0) { return null; }
}
