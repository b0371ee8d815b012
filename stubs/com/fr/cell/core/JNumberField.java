// Stand-in for the outside report engine's class com.fr.cell.core.JNumberField.
package com.fr.cell.core;

import javax.swing.JTextField;

public class JNumberField extends JTextField {
    private double value;

    public double getValue() { return value; }
    public int setInteger(boolean a0) { return 0; }
    public void setValue(double v) { value = v; }
}
