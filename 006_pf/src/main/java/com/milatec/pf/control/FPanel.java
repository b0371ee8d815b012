package com.milatec.pf.control;

import com.milatec.pf.control.util.SubControlFinder;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 面板控件：可容纳子控件，并可按ID查找其下的子控件
 */
public class FPanel extends JPanel implements Control, Compound {
    private static final long serialVersionUID = 1L;

    private String id;

    private Control parent;

    private String title;

    private List subControls = new ArrayList();

    private Insets myInsets = null;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 有标题时加上带标题的边框
     */
    public void setTitledBorder() {
        if (title != null && title.trim().length() > 0)
            setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * 加入一个子控件
     */
    public void addControl(Control control) {
        add((Component) control);
        control.setParentControl(this);
    }

    /**
     * 按布局约束加入一个子控件
     */
    public void addControl(Control control, Object constraint) {
        add((Component) control, constraint);
        control.setParentControl(this);
    }

    /**
     * A control added with add() (a screen adding its layout panel) is a subcontrol as well, so
     * lookups by id or type reach it
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        if (comp instanceof Control && !subControls.contains(comp))
            subControls.add(comp);
    }

    /**
     * 按ID（或以点分隔的ID路径）查找其下的控件，找不到时返回null
     */
    public Control getSubControl(String id) {
        return SubControlFinder.getSubControlBySerialId(this, id);
    }

    public List getSubControls() {
        return subControls;
    }

    public void removeAllSubControls() {
        for (int i = 0; i < subControls.size(); i++)
            remove((Component) subControls.get(i));
        subControls.clear();
    }

    /**
     * 面板关闭时调用，子类在此释放资源
     */
    public void close() {
    }

    public Insets getInsets() {
        if (myInsets != null)
            return myInsets;
        return super.getInsets();
    }

    public void setInsets(Insets insets) {
        this.myInsets = insets;
    }

    private Insets ownInsets() {
        if (myInsets == null)
            myInsets = new Insets(0, 0, 0, 0);
        return myInsets;
    }

    public void setTopInset(int topInset) {
        ownInsets().top = topInset;
    }

    public int getTopInset() {
        return getInsets().top;
    }

    public void setLeftInset(int leftInset) {
        ownInsets().left = leftInset;
    }

    public int getLeftInset() {
        return getInsets().left;
    }

    public void setBottomInset(int bottomInset) {
        ownInsets().bottom = bottomInset;
    }

    public int getBottomInset() {
        return getInsets().bottom;
    }

    public void setRightInset(int rightInset) {
        ownInsets().right = rightInset;
    }

    public int getRightInset() {
        return getInsets().right;
    }
}
