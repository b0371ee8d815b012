// Stand-in for the outside report engine's class com.fr.dialog.core.ColorSelectionPane.
package com.fr.dialog.core;

import javax.swing.JPanel;

public class ColorSelectionPane extends JPanel {
    private Object color;

    public ColorSelectionPane() {}
    public ColorSelectionPane(int a0) {}
    public ColorSelectionPane(int a0, int a1, int a2) {}
    public Object getColor() { return color; }
    public void setColor(Object v) { color = v; }
}
