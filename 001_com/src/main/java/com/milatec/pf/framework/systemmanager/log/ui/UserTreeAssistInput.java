/*
 * Provides an input field whose picker opens a tree loaded by UserTreeAssistRefModel, where only
 * leaf nodes may be chosen. getTree builds a UserTreeAssistDialog under the field's window and
 * seeds its find field with the trimmed typed text. It then loads the tree through initData,
 * clears the find field, shows the dialog and returns the dialog's return value.
 */
package com.milatec.pf.framework.systemmanager.log.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.util.Tools;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 用于实现输入条件中“用户选择”的功能
 */ 
public class UserTreeAssistInput extends FTreeAssistInput
{
    private static final long serialVersionUID = 1L;

    /**
     * 构造器
     */
    public UserTreeAssistInput()
    {
        // This ref model is the one getTree passes to each new dialog, so its query supplies the
        // data for that dialog's initData.
        super.setRefModel(new UserTreeAssistRefModel());
        // 此处要求在树结构中叶子节点才可以被选择
        super.setOnlyLeafCanBeSelected(true);
    }

    /**
     * 弹出树结构对话框，以vector的结构返回选择结果
     * @param findString 过滤的条件字符串
     * @return 对话框的返回值
     */
    public Vector getTree(String findString)
    {
        // 创建树结构对话框
        Vector select;

        Container  parent = SwingUtilities.getWindowAncestor(this);
        TreeAssistDialog selectTree = super.getSelectTree();

        // A Frame ancestor uses the Frame constructor, and any other ancestor is cast to JDialog.
        if (parent instanceof Frame)
        {
            selectTree = new UserTreeAssistDialog((Frame) SwingUtilities.getWindowAncestor(this),
                                    "内容选择", (TreeAssistRefModel) super.getRefModel(), findString, super.getIsCheck(), super.isOnlyLeafCanBeSelected());
        }
        else
        {
            selectTree = new UserTreeAssistDialog((JDialog) SwingUtilities.getWindowAncestor(this),
                                    "内容选择", (TreeAssistRefModel) super.getRefModel(), findString, super.getIsCheck(), super.isOnlyLeafCanBeSelected());
        }



        // 调整界面大小
        selectTree.pack();
        // 设置搜索条件
        selectTree.setFindText(dataField.getText().trim());

        // 调整显示位置
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlg = selectTree.getSize();
        // The packed size is clamped to the screen before the position is computed; for example, a
        // 500x1200 dialog on a 1920x1080 screen is placed at (710, 0).
        if(dlg.height > screen.height)
        {
            dlg.height = screen.height;
        }
        if(dlg.width > screen.width)
        {
            dlg.width = screen.width;
        }
        selectTree.setLocation((screen.width - dlg.width) / 2,
                     (screen.height - dlg.height) / 2);

        // 设置大小
        selectTree.setSize(400, 400);

        // 设置不可变
        selectTree.setResizable(false);

        // 初始化数据
        selectTree.initData();
        // 重新设置过滤条件，因为前面设置成查询条件了
        selectTree.setFindText("");

        // 居中显示对话框
        Tools.centerWindow(selectTree);

        // 显示对话框
        selectTree.show();

        // 获得相应的返回值
        select = selectTree.getReturnValue();
        // The value is read after show returns and handed straight back to the caller.
        return select;
    }
}
