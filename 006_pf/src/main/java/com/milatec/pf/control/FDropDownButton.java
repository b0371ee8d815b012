/*
 * A Control panel that pairs a main button in the centre with a small arrow button at the east
 * edge; clicking the arrow shows a popup menu holding the items given to setSubItems. Title, icon
 * and action listeners go to the main button only.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * 下拉按钮：左边是主按钮，右边的箭头按钮弹出下级菜单项
 */
public class FDropDownButton extends JPanel implements Control {
    private static final long serialVersionUID = 1L;

    private String id;

    private Control parent;

    private JButton mainButton;

    /**
     * The narrow margin set in the constructor keeps this button only about as wide as its arrow.
     */
    private JButton arrowButton = new JButton("▼");

    private JPopupMenu popup = new JPopupMenu();

    public FDropDownButton() {
        this(new JButton());
    }

    /**
     * @param mainButton 主按钮
     */
    public FDropDownButton(JButton mainButton) {
        super(new BorderLayout());
        this.mainButton = mainButton;
        arrowButton.setMargin(new Insets(0, 1, 0, 1));
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The popup opens at the left edge just below the whole panel, since y is the
                // panel's own height, e.g. a 24-pixel-tall panel shows it at (0, 24).
                popup.show(FDropDownButton.this, 0, getHeight());
            }
        });
        add(mainButton, BorderLayout.CENTER);
        add(arrowButton, BorderLayout.EAST);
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

    public void setTitle(String title) {
        mainButton.setText(title);
    }

    public void setIcon(String fileName) {
        mainButton.setIcon(Resource.getImage(fileName));
    }

    public void addActionListener(ActionListener listener) {
        mainButton.addActionListener(listener);
    }

    /**
     * 下级菜单项
     */
    public void setSubItems(JMenuItem[] items) {
        popup.removeAll();
        // A null array just leaves the popup empty, which then disables the arrow.
        for (int i = 0; items != null && i < items.length; i++)
            popup.add(items[i]);
        arrowButton.setEnabled(popup.getComponentCount() > 0);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainButton.setEnabled(enabled);
        // The arrow needs both the enabled flag and at least one item, matching the rule in
        // setSubItems.
        arrowButton.setEnabled(enabled && popup.getComponentCount() > 0);
    }
}
