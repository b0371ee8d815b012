// Stand-in for the outside report engine's class com.fr.dialog.core.ColorSelectionPane.
package com.fr.dialog.core;

import java.awt.Color;
import javax.swing.JPanel;

public class ColorSelectionPane extends JPanel {
    private Color color;

    public ColorSelectionPane() {}
    public ColorSelectionPane(int a0) {}
    public ColorSelectionPane(int a0, int a1, int a2) {}
    public Color getColor() { return color; }
    public void setColor(Color v) { color = v; }
}
