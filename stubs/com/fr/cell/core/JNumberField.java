// Stand-in for the outside report engine's class com.fr.cell.core.JNumberField.
package com.fr.cell.core;

import javax.swing.JTextField;

public class JNumberField extends JTextField {
    private boolean integer;

    public double getValue() { try { return Double.parseDouble(getText().trim()); } catch (NumberFormatException e) { return 0; } }
    public boolean isInteger() { return integer; }
    public void setInteger(boolean integer) { this.integer = integer; }
    public void setValue(double value) { setText(integer ? String.valueOf((long) value) : String.valueOf(value)); }
}
