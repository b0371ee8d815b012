/*
 * Edits a tree node as a check box showing the node's id, name and selection flag, then writes the
 * box's state back into that node's SelectOptionClass when editing ends.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.SelectOptionClass;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;

class myCellEditor extends DefaultCellEditor {

    protected SelectOptionClass selectClass;

    public myCellEditor() {
        super(new JCheckBox());
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
                                                boolean expanded, boolean leaf, int row) {
        JCheckBox editor = null;
        ThisTreeNode myNode = (ThisTreeNode) value;
        this.selectClass = myNode.getIsSelect();
        editor = (JCheckBox) super.getComponent();
        editor.setText(myNode.getDataID() + " " + myNode.getDataName());
        editor.setSelected(this.selectClass.getIsSelect());
        editor.setFont(new Font("DialogInput", Font.PLAIN, 12));
        editor.setBackground(new Color(255, 255, 255));
        return editor;
    }

    /**
     * Relies on selectClass from the preceding getTreeCellEditorComponent call, so the state goes
     * to the node last opened for editing, and that same object is returned.
     */
    public Object getCellEditorValue() {
        JCheckBox editor = (JCheckBox) super.getComponent();
        this.selectClass.setIsSelect(editor.isSelected());
        return this.selectClass;
    }

}
