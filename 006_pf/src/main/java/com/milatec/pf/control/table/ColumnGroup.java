package com.milatec.pf.control.table;

import com.milatec.pf.control.Compound;
import com.milatec.pf.control.Control;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of table columns (FBaseTableColumn or nested ColumnGroup) added to an FTable as
 * one control. The table shows the columns of the group in the order they were added.
 */
public class ColumnGroup implements Control, Compound {
    private String id = null;
    private String title = "";
    private Control parentControl = null;
    private List subControls = new ArrayList();

    public ColumnGroup() {
    }

    public ColumnGroup(String title) {
        setTitle(title);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Control getParentControl() {
        return parentControl;
    }

    public void setParentControl(Control parent) {
        this.parentControl = parent;
    }

    public void addControl(Control control) {
        subControls.add(control);
        control.setParentControl(this);
    }

    public void addControl(Control control, Object constraint) {
        addControl(control);
    }

    public Control getSubControl(String id) {
        return FTable.findControl(subControls, id);
    }

    public List getSubControls() {
        return subControls;
    }
}
