/*
 * Swing tree node that carries a data id, name, display code, level, an attached object and a
 * selection holder, alongside the usual DefaultMutableTreeNode links. The stored level is whatever
 * setDataLevel was given and is separate from the depth that getLevel works out from the tree.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

public class MyTreeNode extends DefaultMutableTreeNode implements Serializable {
    private String fId = "";

    private String fName = "";

    private String fDispCode = "";

    private int fLevel = 0;

    private Object object = null;

    /**
     * Each node gets its own SelectOptionClass; passing one instance to several nodes' setIsSelect
     * makes them share a single selection flag.
     */
    private SelectOptionClass isSelect = new SelectOptionClass();

    public MyTreeNode() {
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object id) {
        this.object = id;
    }

    public SelectOptionClass getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(SelectOptionClass id) {
        this.isSelect = id;
    }

    public String getDataID() {
        return this.fId;
    }

    public void setDataId(String id) {
        this.fId = id;
    }

    public String getDataName() {
        return this.fName;
    }

    public void setDataName(String name) {
        this.fName = name;
    }

    public String getDataDipID() {
        return this.fDispCode;
    }

    public void setDataDipID(String dipId) {
        this.fDispCode = dipId;
    }

    public int getDataLevel() {
        return this.fLevel;
    }

    public void setDataLevel(int value) {
        this.fLevel = value;
    }
}
