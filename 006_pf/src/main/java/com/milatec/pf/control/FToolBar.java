/*
 * A non-floating toolbar that is also a compound control. addControl puts a control onto the bar
 * as a Swing component, records it in subControls and sets this bar as its parent.
 * removeAllSubControls undoes that for exactly the recorded controls, and the nested separator
 * type lets separators take part as controls too.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/**
 * 工具条控件
 */
public class FToolBar extends JToolBar implements Control, Compound {
    private static final long serialVersionUID = 1L;

    private String id;

    private Control parent;

    /**
     * Holds the controls in the order addControl received them. Components added with plain add()
     * are not listed here.
     */
    private List subControls = new ArrayList();

    public FToolBar() {
        super();
        setFloatable(false);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Control getParentControl() {
        return parent;
    }

    public void setParentControl(Control parent) {
        this.parent = parent;
    }

    public void addControl(Control control) {
        // The cast requires every control passed in to be a Component.
        add((Component) control);
        subControls.add(control);
        control.setParentControl(this);
    }

    public List getSubControls() {
        return subControls;
    }

    /**
     * Removes only the recorded controls from the bar, then empties the list.
     */
    public void removeAllSubControls() {
        for (int i = 0; i < subControls.size(); i++)
            remove((Component) subControls.get(i));
        subControls.clear();
    }

    /**
     * 工具条上的分隔符（配置文件中的 tbseparator）
     */
    public static class FToolBarSeparator extends JToolBar.Separator implements Control {
        private static final long serialVersionUID = 1L;

        private String id;

        private Control parent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Control getParentControl() {
            return parent;
        }

        public void setParentControl(Control parent) {
            this.parent = parent;
        }
    }
}
