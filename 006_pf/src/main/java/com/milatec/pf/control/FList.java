/*
 * Wraps JList so that a list can take part in the control tree. The four constructors pass
 * straight through to JList, and the class adds only an id and a parent control, each stored as
 * given with no checks.
 */
package com.milatec.pf.control;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class FList
    extends JList implements Control {

	private static final long serialVersionUID = 1967354635353999704L;

	//控件的id
    private String id;

    //控件的父亲对象
    private Control parent;

    public FList() {
        super();
    }

    public FList(ListModel dataModel) {
        super(dataModel);
    }

    public FList(Object[] listData) {
        super(listData);
    }

    public FList(Vector listData) {
        super(listData);
    }

    /**
     * 设置控件对象的ID
     *
     * @param id 控件对象的ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 取得控件对象的ID
     *
     * @return 取得控件对象的ID
     */
    public String getId() {
        return id;
    }


    /**
     * 取得控件对象的父亲控件对象
     *
     * @return 返回控件对象的父亲对象空间
     */
    public Control getParentControl() {
        return parent;
    }

    /**
     * 设置控件对象的父亲控件对象
     *
     * @param parent 控件对象的父亲控件对象
     */
    public void setParentControl(Control parent) {
        // The parent is only stored; the list does not register itself with it.
        this.parent = parent;
    }

}
