/*
 * An input control for picking roles from a tree. The constructor installs the role reference
 * model. getTree then opens a newly built RoleTreeAssistDialog owned by this control's window,
 * passing the search text and the control's check setting. It packs the dialog, centres it, shows
 * it, and returns its return value.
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

public class RoleTreeAssistInput extends FTreeAssistInput {
    private static final long serialVersionUID = 1L;

    public RoleTreeAssistInput() {
        // The model set here is what getTree casts to TreeAssistRefModel and passes to each new
        // dialog.
        super.setRefModel(new RoleTreeAssistRefModel());
    }

    /**
     * 返回用户选择的树的节点
     * 
     * @return a <code>Vector</code> 选择的节点
     */
    public Vector getTree(String sFind) {
        Container content = SwingUtilities.getWindowAncestor(this);
        TreeAssistDialog selectTree = super.getSelectTree();

        // A Frame ancestor uses the Frame constructor; any other ancestor is cast to JDialog.
        // Either way, the dialog from getSelectTree is discarded for a new one.
        if (content instanceof Frame) {
            selectTree = new RoleTreeAssistDialog((Frame) SwingUtilities.getWindowAncestor(this), "内容选择",
                    (TreeAssistRefModel) super.getRefModel(), sFind, super.getIsCheck(), false);
        } else {
            selectTree = new RoleTreeAssistDialog((JDialog) SwingUtilities.getWindowAncestor(this), "内容选择",
                    (TreeAssistRefModel) super.getRefModel(), sFind, super.getIsCheck(), false);
        }
        // Packing first makes getSize below return the real layout size.
        selectTree.pack();
        selectTree.setFindText(sFind);

        // 设置树的位置大小
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = selectTree.getSize();
        // Each dimension is capped at the screen size so the computed position stays on screen.
        // Example: a 600x400 dialog on 1280x800 lands at (340, 200).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        selectTree.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        selectTree.show();
        // The dialog's return value is read right after show returns.
        return selectTree.getReturnValue();
    }

}
