// Stand-in for the outside report engine's class com.fr.dialog.core.LineComboBox.
package com.fr.dialog.core;

import javax.swing.JComboBox;

public class LineComboBox extends JComboBox {
    private int selectedLineStyle;

    public LineComboBox() {}
    public LineComboBox(int[] a0) {}
    public int getSelectedLineStyle() { return selectedLineStyle; }
    public void setSelectedLineStyle(int v) { selectedLineStyle = v; }
}
