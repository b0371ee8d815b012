// Stand-in for the outside report engine's class com.fr.cell.core.JNumberField.
package com.fr.cell.core;

import javax.swing.JTextField;

public class JNumberField extends JTextField {
    private int value_;

    public int getValue() { return value_; }
    public int setInteger(boolean a0) { return 0; }
    public void setValue(int v) { value_ = v; }
}
