/*
 * A Swing button that also acts as a Control, holding an id and a parent control, with helpers
 * that map title, icon file name, border visibility and font size onto the standard JButton
 * properties.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Resource;

import java.awt.Font;

import javax.swing.JButton;

/**
 * 按钮控件
 */
public class FButton extends JButton implements Control {
    private static final long serialVersionUID = 1L;

    private String id;

    private Control parent;

    public FButton() {
        super();
    }

    public FButton(String id, String title) {
        super(title);
        this.id = id;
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
     * 按钮上显示的标题
     */
    public void setTitle(String title) {
        setText(title);
    }

    public String getTitle() {
        return getText();
    }

    /**
     * 按图片文件名设置图标，找不到图片时去掉图标
     */
    public void setIcon(String fileName) {
        setIcon(Resource.getImage(fileName));
    }

    public void setBorderVisible(boolean visible) {
        setBorderPainted(visible);
    }

    public void setFontSize(int size) {
        Font font = getFont();
        // The cast to float picks the deriveFont overload that changes the point size; the int
        // overload would change the style instead, so size 12 would be read as a style code.
        setFont(font.deriveFont((float) size));
    }
}
