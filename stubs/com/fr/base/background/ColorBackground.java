// Stand-in for the outside report engine's class com.fr.base.background.ColorBackground.
package com.fr.base.background;

import java.awt.Color;

public class ColorBackground extends Background {
    private Color color;

    public Color getColor() { return color; }
    public static ColorBackground getInstance(Color color) { ColorBackground b = new ColorBackground(); b.color = color; return b; }
}
