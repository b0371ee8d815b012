/*
 * A scroll pane Control that reports the component in its viewport as its only sub control and
 * sets itself as that control's parent.
 */
package com.milatec.pf.control;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * 滚动面板控件：子控件放在视口中
 */
public class FScrollPane extends JScrollPane implements Control, Compound {
    private static final long serialVersionUID = 1L;

    private String id;

    private Control parent;

    private List subControls = new ArrayList();

    public FScrollPane() {
        super();
    }

    public FScrollPane(Component view) {
        super(view);
        // A view that is not a Control is shown but not recorded.
        if (view instanceof Control) {
            subControls.add(view);
            ((Control) view).setParentControl(this);
        }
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

    /**
     * 把控件放入视口，替换原有的控件
     */
    public void addControl(Control control) {
        setViewportView((Component) control);
        // Clearing first keeps the list at one entry, matching the single viewport.
        subControls.clear();
        subControls.add(control);
        control.setParentControl(this);
    }

    public List getSubControls() {
        return subControls;
    }
}
