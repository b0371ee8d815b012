/*
 * A DefaultCellEditor that swaps its editorComponent for each edited row among four reused field
 * controls. It then reads the edited value back from whichever control is current.
 */
package com.milatec.pf.control.test;

import com.milatec.pf.control.DataField;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class MyCellEditor extends DefaultCellEditor{
  private static final long serialVersionUID = 1L;

    FCheckBox checkBoxField = new FCheckBox();
    FIntegerField integerField = new FIntegerField();
    FComboBox comboBoxField = new FComboBox();
    FTextField textField = new FTextField();

    public MyCellEditor() {
        // DefaultCellEditor needs a component at construction. This JTextField stays as
        // editorComponent until the first call to getTableCellEditorComponent replaces it.
        super(new JTextField());
        setClickCountToStart(1);
        checkBoxField.setProportion(0.00f);
        integerField.setProportion(0.00f);
        comboBoxField.setProportion(0.00f);
        textField.setProportion(0.00f);

    }

    /**
     * Returns null while editorComponent is not a DataField, such as the plain JTextField in place
     * before any row has been edited.
     */
    public Object getCellEditorValue(){
    	if(editorComponent instanceof DataField)
    		return ((DataField)(editorComponent)).getValue();
    	else
    		return null;
    }

    public Component getTableCellEditorComponent(JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          int row,
                                                          int column){
        // Rows 0 to 3 each get a fixed control. For row 4 or higher, editorComponent keeps the
        // control used last and the new value is not passed to it. Because the same instances are
        // reused, a control keeps its last value between edits.
        if(row==0){
            editorComponent=textField;
            textField.setValue(value);
        }
        else
        if(row==1){
            editorComponent=integerField;
            integerField.setValue(value);
        }
        else
        if(row==2){
            editorComponent=comboBoxField;
            comboBoxField.setValue(value);
        }
        else
        if(row==3){
            editorComponent=checkBoxField;
            checkBoxField.setValue(value);
        }
        return editorComponent;
    }

}
