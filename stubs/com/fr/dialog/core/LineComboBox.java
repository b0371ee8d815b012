// Stand-in for the outside report engine's class com.fr.dialog.core.LineComboBox.
package com.fr.dialog.core;

import javax.swing.JComboBox;

public class LineComboBox extends JComboBox {
    public LineComboBox() {}
    public LineComboBox(int[] styles) { for (int i = 0; i < styles.length; i++) addItem(Integer.valueOf(styles[i])); }
    public int getSelectedLineStyle() { Object o = getSelectedItem(); return o instanceof Integer ? ((Integer) o).intValue() : 0; }
    public void setSelectedLineStyle(int style) { setSelectedItem(Integer.valueOf(style)); }
}
