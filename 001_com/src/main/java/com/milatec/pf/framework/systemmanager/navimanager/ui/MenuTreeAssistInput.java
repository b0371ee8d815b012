/*
 * An input control for picking menus from a tree. The constructor installs the menu reference
 * model, and each call to getTree builds a fresh MenuTreeAssistDialog owned by this control's
 * window. The dialog gets the search text, is sized and centred on the screen, and is shown.
 * getTree then returns whatever the dialog reports as its return value.
 */
package com.milatec.pf.framework.systemmanager.navimanager.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 创建一个树辅助引用控件
 */

public class MenuTreeAssistInput extends FTreeAssistInput {
    private static final long serialVersionUID = 1L;

    public MenuTreeAssistInput() {
        // getTree casts this model to TreeAssistRefModel and hands it to every dialog it creates.
        super.setRefModel(new MenuTreeAssistRefModel());
    }

    /**
     * 返回用户选择的树的节点
     * 
     * @return a <code>Vector</code> 选择的节点
     */
    public Vector getTree(String sFind) {
        Container content = SwingUtilities.getWindowAncestor(this);
        TreeAssistDialog selectTree = super.getSelectTree();
        // The value taken from getSelectTree is replaced in both branches. The owner is passed as
        // a Frame when the window ancestor is one, and is otherwise cast to JDialog. The trailing
        // false is passed as bLeaf.
        if (content instanceof Frame) {
            selectTree = new MenuTreeAssistDialog((Frame) SwingUtilities.getWindowAncestor(this), "内容选择",
                    (TreeAssistRefModel) super.getRefModel(), sFind, super.getIsCheck(), false);
        } else {
            selectTree = new MenuTreeAssistDialog((JDialog) SwingUtilities.getWindowAncestor(this), "内容选择",
                    (TreeAssistRefModel) super.getRefModel(), sFind, super.getIsCheck(), false);
        }
        // pack must come before getSize so that the size used for centring is the laid-out size.
        selectTree.pack();
        selectTree.setFindText(sFind);

        // 设置树的位置大小
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = selectTree.getSize();
        // Clamping to the screen keeps the centring offsets from going negative. Example: on a
        // 1920x1080 screen a 400x300 dialog is placed at (760, 390).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        selectTree.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        selectTree.show();
        // The return value is read as soon as show returns.
        return selectTree.getReturnValue();
    }

}
