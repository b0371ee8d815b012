/*
 * Pairs any value with the text a combo box shows for it. toString returns the display text, which
 * the one-argument constructor takes from the value's own toString, or an empty string for null.
 */
package com.milatec.pf.control;

public class FComboBoxItem {    
    private Object value;
    private String displayValue;
    
    public FComboBoxItem(Object value) {
    	this((value != null) ? value.toString() : "", value);
    }
    
    public FComboBoxItem(String displayValue, Object value)
    {
    	setDisplayValue(displayValue);    	    
    	setValue(value);
    }
    
    public Object getValue() {
    	return value;
    }

    public void setValue(Object value) {
    	this.value = value;
    }

    public void setDisplayValue(String displayValue) {
    	this.displayValue = displayValue;
    }
  
    public String toString() {
      return displayValue;
    }
}
