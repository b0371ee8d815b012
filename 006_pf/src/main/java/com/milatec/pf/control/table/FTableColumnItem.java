package com.milatec.pf.control.table;

import java.io.Serializable;

/**
 * A column of FTableModel: the id is the field each row is read and written by, and also the
 * column name.
 */
public class FTableColumnItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = null;
    private String title = null;
    private boolean editable = false;

    public FTableColumnItem() {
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

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
