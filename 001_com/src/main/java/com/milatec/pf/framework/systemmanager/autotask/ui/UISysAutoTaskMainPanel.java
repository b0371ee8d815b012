/*
 * Provides the Swing screen for maintaining automatic tasks: a tree that groups tasks under
 * subsystems, with a table to its right. Both are built from an XML layout in jbInit. Clicks on
 * the tree, table and buttons are handled in mouseClicked, which finds the source's id by
 * reflection, while popup-menu items go through actionPerformed to myAction. Either path reads the
 * tree selection, calls UISysAutoTaskOperation to start, stop or delete a task, rebuilds the tree
 * with refreshTree, and then restores a selection. The handlers use the fields that jbInit fills,
 * so jbInit must complete first; the constructor calls it.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the task-management panel and as the ActionListener for its own popup-menu items. Mouse
 * handling is in the public mouseClicked, which jbInit reaches by registering
 * RefMouseAdapter(this) on the controls.
 */
public class UISysAutoTaskMainPanel extends FPanel implements ActionListener {
    private static final long serialVersionUID = 10000000000L;

    /**
     * The single service object used by every handler. It finds tasks for the whole tree or for
     * one subsystem, runs start and stop commands through excuteTask, deletes tasks, and opens
     * help.
     */
    private UISysAutoTaskOperation saop = new UISysAutoTaskOperation();

    /**
     * The root control built from the XML layout. Sub-controls are looked up in it by id.
     */
    private FPanel sysAutoTaskPanel = null;

    /**
     * The tree's selection drives both the table and every command. Level-1 nodes are subsystems,
     * and the commands refuse to act on them. Task nodes sit below them.
     */
    FTree sysAutoTaskTree = null;// 自动任务树

    /**
     * The table placed on the right of the split pane in jbInit. setTable replaces this field but
     * moves no listeners.
     */
    private FTable table_autotask = null; // 自动任务列表

    /**
     * The popup menu built from the layout's buttons. It stays null until jbInit reaches that
     * step.
     */
    private JPopupMenu menu = null;

    /**
     * Supplies the subsystem list that setDataBySysApp uses to group tasks in the tree.
     */
    UISysAppOperation appOperation = new UISysAppOperation();

    /**
     * If jbInit throws, only the message is logged, and the panel is still constructed with
     * whatever controls were built before the failure.
     */
    public UISysAutoTaskMainPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {

            LogClient.error(e.getMessage());
        }
    }

    /**
     * 加载数据与控件建立连接
     */
    public void jbInit() throws Exception
    {

        try
        {
            // The ids used below (panel_bottom, table_autotask, tree_autotask) must exist in this
            // layout. A missing id makes a cast or call fail, and control jumps to the catch at
            // the end, which only logs.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/autotask/ui/UISysAutoTaskMain.xml", true);
            sysAutoTaskPanel = (FPanel) factory.createControl();
            setLayout(new BorderLayout());
            add(sysAutoTaskPanel, BorderLayout.CENTER);
            FSplitPane panel_bottom = (FSplitPane) sysAutoTaskPanel.getSubControl("panel_bottom");
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The divider sits at one quarter of the screen width. For example, a screen 1920
            // pixels wide gives (int)(1920 * 0.25) = 480 pixels for the tree side.
            panel_bottom.setDividerLocation((int) (screenSize.width * 0.25));
            table_autotask = (FTable) sysAutoTaskPanel.getSubControl("table_autotask");
            // The same split pane is found again through UITools, and the table becomes its right
            // component next to the tree.
            FSplitPane panel_container = (FSplitPane) UITools.getFirstControlById(this, "panel_bottom");
            panel_container.setRightComponent(table_autotask);

            // 设置自动任务树
            sysAutoTaskTree = (FTree) sysAutoTaskPanel.getSubControl("tree_autotask");
            List sysAutoTaskList = saop.findAllTasks();

            List allList = this.appOperation.findAllSysApp();
            // The arguments are the subsystems, the tasks, the field used as the node code, the
            // field used as the node label, and the label text 自动任务. refreshTree repeats exactly
            // this call.
            sysAutoTaskTree.setDataBySysApp(allList, sysAutoTaskList, "autotask_code", "autotask_name", "自动任务");
            // 对树中节点添加鼠标监听器
            sysAutoTaskTree.addMouseListener(new RefMouseAdapter(this));
            table_autotask.addMouseListener(new RefMouseAdapter(this));

            refreshTree();
            // 用上下键切换树节点时刷新列表
            sysAutoTaskTree.addKeyListener(new KeyAdapter() {
                // Arrow keys change the tree selection without a click, so the table is reloaded
                // here from the new selection. Other keys leave the table alone.
                public void keyReleased(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
                        setData4DispCard(sysAutoTaskTree.getSelectedData());
                }
            });

            // 为按钮添加鼠标监听器
            List list = UITools.getControlType(sysAutoTaskPanel, "button");
            // The null check lets the loop skip silently when UITools finds no buttons.
            for (int i = 0; list != null && i < list.size(); i++)
            {
                // The exact class name is compared, so only plain FButton instances get the
                // listener, and subclasses of FButton do not.
                if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
                {
                    ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
                }
            }

            UITools.mouseRightClickTree(sysAutoTaskTree);
            UITools.MouseRightKey(table_autotask);

            // The menu is built from the same button list. The loop below matches items through
            // getName against the button ids, so each recognised item acts like the button with
            // that id.
            this.menu = UITools.createPopupMenuFromButton(list);

            // 初始化菜单
            for (int i = 0; i < this.menu.getComponentCount(); i++)
            {
                // Each recognised item gets a label with a mnemonic letter and this panel as its
                // ActionListener, which routes its selection to myAction. Unrecognised items get
                // no listener here. The help item is given a listener but is hidden.
                if ("btn_new".equals(this.menu.getComponent(i).getName()))
                {
                    ((JMenuItem) this.menu.getComponent(i)).setText("新增(A)");
                    ((JMenuItem) this.menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
                    ((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_modify".equals(this.menu.getComponent(i).getName()))
                {
                    ((JMenuItem) this.menu.getComponent(i)).setText("修改(M)");
                    ((JMenuItem) this.menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
                    ((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_delete".equals(this.menu.getComponent(i).getName()))
                {
                    ((JMenuItem) this.menu.getComponent(i)).setText("删除(D)");
                    ((JMenuItem) this.menu.getComponent(i)).setMnemonic(KeyEvent.VK_D);
                    ((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_start".equals(this.menu.getComponent(i).getName()))
                {
                    ((JMenuItem) this.menu.getComponent(i)).setText("启用(S)");
                    ((JMenuItem) this.menu.getComponent(i)).setMnemonic(KeyEvent.VK_S);
                    ((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_stop".equals(this.menu.getComponent(i).getName()))
                {
                    ((JMenuItem) this.menu.getComponent(i)).setText("停用(P)");
                    ((JMenuItem) this.menu.getComponent(i)).setMnemonic(KeyEvent.VK_P);
                    ((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_refresh".equals(this.menu.getComponent(i).getName()))
                {
                    ((JMenuItem) this.menu.getComponent(i)).setText("刷新(R)");
                    ((JMenuItem) this.menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
                    ((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_help".equals(this.menu.getComponent(i).getName()))
                {
                    ((JMenuItem) this.menu.getComponent(i)).setText("帮助(H)");
                    ((JMenuItem) this.menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
                    ((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
                    ((JMenuItem) this.menu.getComponent(i)).setVisible(false);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while building or wiring controls is only logged, which can leave later
            // controls or the menu unset.
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 对树中的叶子节点进行搜索，选中属性值与条件相同的节点
     * @param parentNode DefaultMutableTreeNode
     * @param nodeCondition XMLData
     * @param property String
     * @return boolean
     */
    private boolean changeSelectNode(DefaultMutableTreeNode parentNode, XMLData nodeCondition, String property)
    {
        // The search is depth-first from parentNode. Each leaf it visits is selected before its
        // value is read, because the value comes from getSelectedData. It returns true at the
        // first leaf whose property equals the condition, leaving that leaf selected. If nothing
        // matches, the last leaf visited stays selected. Example: sysA has leaves t1 and t2, and
        // the condition holds t2's id. t1 is selected and compared (false), then t2 is selected
        // and compared (true).
        if (!parentNode.isLeaf())
        {
            int childCount = parentNode.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                if (changeSelectNode((DefaultMutableTreeNode) parentNode.getChildAt(i), nodeCondition, property))
                    return true;
            }
        }
        else if (parentNode.isLeaf())
        {
            sysAutoTaskTree.setSelectionPath(new TreePath(parentNode.getPath()));
            // A leaf that lacks the property never matches. The values are cast to String, so both
            // sides must hold strings.
            if (null != sysAutoTaskTree.getSelectedData().get(property))
            {
                return ((String) sysAutoTaskTree.getSelectedData().get(property)).equals((String) nodeCondition.get(property));
            }
        }
        return false;
    }

    /**
     * 设置组件事件
     */
    public void mouseClicked(MouseEvent e)
    {
        // The id stays empty unless the left or right button was used, so other buttons fall
        // through every branch below.
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3)
        {
            try
            {
                // Any source with a public no-argument getId works here. If the source has no such
                // method or the call fails, the error is logged and the click is ignored.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        /* 当用户选择了自动任务新增 */
        if (id.equalsIgnoreCase("btn_new"))
        {
            // 首先查看是否选中了一个子系统，若没有则不能建立
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
            // A new task is allowed under any selected node except the root, whether the selection
            // is a subsystem or a task. With nothing selected, a prompt asks the user to choose a
            // subsystem.
            if (selectedNode != null && !selectedNode.isRoot())
            {
                new UISysAutoTaskNew(Global.mainFrame, this, sysAutoTaskTree);
            }
            else
            {
                MessageBox msg = new MessageBox("请选择一个子系统！", 3, 1);
                msg.setVisible(true);
            }
        }

        /* 当用户选择修改自动任务 */
        if (id.equalsIgnoreCase("btn_modify"))
        {
            // 首先查看是否选中了数据，若没有则不能修改
            if (sysAutoTaskTree.getSelectionCount() > 0 && sysAutoTaskTree.getSelectedData() != null)
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                // getLevel is 1 only for direct children of the root, which are the subsystem
                // nodes. Those are refused, and only deeper task nodes open the modify dialog.
                if (selectedNode.getLevel() == 1)
                {
                    MessageBox mg = new MessageBox("子系统节点不能修改！", 3, 1);
                    mg.setVisible(true);
                    return;
                }
                new UISysAutoTaskModify(Global.mainFrame, this, sysAutoTaskTree);
            }
            else
            {
                MessageBox msg = new MessageBox("请选择您要修改的数据！", 2, 1);
                msg.setVisible(true);
            }
        }

        // 当用户点击帮助主题
        if (id.equalsIgnoreCase("btn_help"))
        {
            this.saop.help("com/milatec/pf/framework/systemmanager/autotask/ui/help.htm");
        }

        // 当用户点击主界面中自动任务的列表
        if (id.equalsIgnoreCase("table_autotask"))
        {

            // A right-click on the table shows the popup menu at the pointer, in the table's own
            // coordinates.
            if (e.getButton() == MouseEvent.BUTTON3)
            {
                this.menu.show((Component) e.getSource(), e.getX(), e.getY());
            }
            if (e.getButton() == MouseEvent.BUTTON1)
            {
                // The search starts at the current tree selection. When a subsystem is selected
                // and the table lists its tasks, clicking a row moves the tree selection to the
                // task leaf whose autotask_code matches that row.
                changeSelectNode((DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent(), table_autotask.getCurrentRow(), "autotask_code");
            }
        }

        // 当用户点击了自动树
        if (id.equalsIgnoreCase("tree_autotask"))
        {
            // A single click reloads the table from the clicked selection. A right-click also
            // opens the popup menu at the pointer.
            if (e.getClickCount() == 1)
            {
                setData4DispCard(sysAutoTaskTree.getSelectedData());
                if (e.getButton() == MouseEvent.BUTTON3)
                {
                    this.menu.show(sysAutoTaskTree, e.getX(), e.getY());
                }

            }
            // 当双击树时，执行修改自动任务动作

            else if (e.getClickCount() == 2)
            {
                // getRowForLocation returns -1 when the double click is not on a row, so double
                // clicks on empty tree space do nothing. Otherwise the same checks as btn_modify
                // apply.
                if (sysAutoTaskTree.getRowForLocation(e.getX(), e.getY()) != -1)
                {
                    if (sysAutoTaskTree.getSelectionCount() > 0 && sysAutoTaskTree.getSelectedData() != null)
                    {
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                        if (selectedNode.getLevel() == 1)
                        {
                            MessageBox mg = new MessageBox("子系统节点不能修改！", 3, 1);
                            mg.setVisible(true);
                            return;
                        }
                        new UISysAutoTaskModify(Global.mainFrame, this, sysAutoTaskTree);
                    }
                }
            }
        }

        // 当用户选择删除自动任务
        if (id.equalsIgnoreCase("btn_delete"))
        {
            // 首先查看是否选中了一个数据，若没有则不能删除
            if (sysAutoTaskTree.getSelectionCount() > 0)
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                if (selectedNode.getLevel() == 1)
                {
                    MessageBox mg = new MessageBox("子系统节点不能删除！", 3, 1);
                    mg.setVisible(true);
                    return;
                }

                try
                {
                    // The dialog blocks further steps until the user answers. A result of 1
                    // continues with the delete; any other result does nothing.
                    MessageBox msg = new MessageBox("确定删除此任务吗？", 3, 3);
                    msg.setVisible(true);

                    if (msg.result == 1)
                    {
                        XMLData seletedData = null;
                        // The tree selection is used when it carries data. Otherwise the table's
                        // current row supplies the task to delete.
                        if (sysAutoTaskTree.getSelectedData() == null)
                            seletedData = table_autotask.getCurrentRow();
                        else
                            seletedData = sysAutoTaskTree.getSelectedData();

                        // x is the row to select after the delete. If the next sibling is a leaf,
                        // it moves up into the deleted row, so x keeps the current row. Otherwise
                        // x is the row above. Example: a subsystem is at row 0, t1 at row 1 and t2
                        // at row 2. Deleting t1 gives x = 1, which is now t2. Deleting t2, which
                        // has no next sibling, gives x = 1, which is t1. Unlike the delete in
                        // myAction, this path does not stop the task first.
                        int x = 0;
                        if (selectedNode.getNextSibling() != null)
                        {
                            if (selectedNode.getNextSibling().getChildCount() > 0)
                            {
                                x = sysAutoTaskTree.getRowForPath(sysAutoTaskTree.getLeadSelectionPath()) - 1;
                            }
                            else
                            {
                                x = sysAutoTaskTree.getRowForPath(sysAutoTaskTree.getLeadSelectionPath());
                            }
                        }
                        else
                        {
                            x = sysAutoTaskTree.getRowForPath(sysAutoTaskTree.getLeadSelectionPath()) - 1;
                        }
                        // The backend delete runs first. If it throws, the tree is untouched and
                        // the failure message is shown. The tree is then rebuilt from fresh data
                        // before row x is selected and the table is reloaded.
                        saop.deleteSysAutoTask(seletedData);
                        sysAutoTaskTree.deleteSelectedData();
                        refreshTree();
                        sysAutoTaskTree.addSelectionRow(x);
                        sysAutoTaskTree.updateUI();
                        setData4DispCard(sysAutoTaskTree.getSelectedData());

                    }
                }
                catch (Exception ex)
                {
                    // Any exception from the dialog, the delete or the reselection ends here with
                    // a generic failure message, and the cause is not logged.
                    MessageBox msg = new MessageBox("删除数据失败，请检查!", 1, 1);
                    msg.setVisible(true);

                }
            }
            else
            {
                MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
                msg.setVisible(true);
            }

        }

        /* 当用户选择了启动自动任务 */
        if (id.equalsIgnoreCase("btn_start"))
        {
            String msg = "";
            XMLData seletedData = null;
            if (sysAutoTaskTree.getSelectedData() == null)
            {
                msg = "请选择要启用的自动任务!";
                MessageBox msgbox = new MessageBox(msg, 2, 1);
                msgbox.setVisible(true);
            }
            else
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                if (selectedNode.getLevel() == 1)
                {
                    MessageBox msg1 = new MessageBox("子系统节点不能启动！", 2, 1);
                    msg1.setVisible(true);
                    return;
                }

                seletedData = sysAutoTaskTree.getSelectedData(); //返回选择的节点的值
                // Task fields are read as Strings. A missing or non-numeric autotask_id makes
                // Long.parseLong throw, and that is reported as a start failure.
                String taskId = (String) seletedData.get("autotask_id");
                String taskName = (String) seletedData.get("autotask_name");
                String taskStatus = (String) seletedData.get("task_status");
                try
                {
                    // Status "1" runs excuteTask(id, 1). Any other status, including null, calls
                    // excuteWasExed(id, true) and reports that the task was already started.
                    if (taskStatus != null && taskStatus.equals("1"))
                    {
                        saop.excuteTask(Long.parseLong(taskId), 1);
                        msg = "自动任务[" + taskName + "]启动成功！";
                    }
                    else
                    {
                        boolean isSuccess = true;
                        saop.excuteWasExed(Long.parseLong(taskId), isSuccess);
                        msg = "自动任务[" + taskName + "]已经启动！";
                    }
                }
                catch (Exception taskExc)
                {
                    // On failure, excuteWasExed(id, false) is attempted. The failure message is
                    // set whether or not that call also throws.
                    try
                    {
                        boolean isSuccess = false;
                        saop.excuteWasExed(Long.parseLong(taskId), isSuccess);
                    }
                    catch (Exception taskExca)
                    {
                        msg = "自动任务[" + taskName + "]启动失败！";
                    }
                    msg = "自动任务[" + taskName + "]启动失败！";

                }

                MessageBox msgbox = new MessageBox(msg, 2, 1);
                msgbox.setVisible(true);
                // refreshTree replaces the tree nodes, so the old selection is found again by its
                // display text with selectNode, and the table is then reloaded from it.
                refreshTree();

                selectNode(selectedNode);
                setData4DispCard(sysAutoTaskTree.getSelectedData());
            }
        }

        /* 当用户选择了停止自动任务 */
        if (id.equalsIgnoreCase("btn_stop"))
        {

            String msg = "";
            XMLData seletedData = null;
            if (sysAutoTaskTree.getSelectedData() == null)
            {
                msg = "请选择要停用的自动任务!";
                MessageBox msgbox = new MessageBox(msg, 2, 1);
                msgbox.setVisible(true);
            }
            else
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                if (selectedNode.getLevel() == 1)
                {
                    MessageBox msg1 = new MessageBox("子系统节点不能停用！", 2, 1);
                    msg1.setVisible(true);
                    return;
                }
                seletedData = sysAutoTaskTree.getSelectedData();
                String taskId = (String) seletedData.get("autotask_id");
                String taskName = (String) seletedData.get("autotask_name");
                String taskStatus = (String) seletedData.get("task_status");
                try
                {
                    // Status "1" and "4" only produce their messages, 尚未启动 and 正在执行. Every other
                    // status, including null, runs excuteTask(id, 4).
                    if (taskStatus != null && taskStatus.equals("1"))
                    {
                        msg = "自动任务[" + taskName + "]尚未启动！";
                    }
                    else if (taskStatus != null && taskStatus.equals("4"))
                    {
                        msg = "自动任务[" + taskName + "]正在执行！";
                    }
                    else
                    {
                        saop.excuteTask(Long.parseLong(taskId), 4);
                        msg = "自动任务[" + taskName + "]停用成功！";
                    }
                }
                catch (Exception taskExc)
                {
                    msg = "自动任务[" + taskName + "]停用失败！";
                }
                MessageBox msgbox = new MessageBox(msg, 2, 1);
                msgbox.setVisible(true);

                refreshTree();
                selectNode(selectedNode);
                setData4DispCard(sysAutoTaskTree.getSelectedData());
            }
        }

        /* 当用户选择了刷新动作 */
        if (id.equalsIgnoreCase("btn_refresh"))
        {
            // The selected data is saved before the rebuild, and the whole new tree is then
            // searched for the same autotask_id. When nothing was selected or no leaf matches, the
            // selection is cleared. That also removes the last leaf that changeSelectNode left
            // selected on a miss.
            XMLData data = sysAutoTaskTree.getSelectedData();
            this.refreshTree();
            if (data == null || !changeSelectNode(sysAutoTaskTree.getRoot(), data, "autotask_id"))
                sysAutoTaskTree.clearSelection();
        }
    }

    // 在table列表中设置数据
    public void setData4DispCard(XMLData seletedData)
    {
        // Null input empties the table.
        if (seletedData != null)
        {

            Object is_root = seletedData.get("is_root"); //获取节点的是否是根节点
            // Any non-null is_root value marks a subsystem node. That shows all of the subsystem's
            // tasks, loaded by its sys_id. A task node shows just its own data as a one-row list.
            if (is_root != null) //若节点是子系统根节点
            {
                String sys_id = (String) seletedData.get("sys_id"); //返回该子系统的ID
                List selectData_list = saop.findAllTasks(sys_id);
                table_autotask.setData(selectData_list);
            }
            else //若节点是自动任务节点则只显示该节点的数据
            {
                List selectData_list = new ArrayList();
                selectData_list.add(seletedData);

                table_autotask.setData(selectData_list);
            }
        }
        else
        {
            table_autotask.setData((List) null);
        }

    }

    // 使选中树中某一节点
    private void selectNode(DefaultMutableTreeNode treeNode)
    {
        // The node is matched by its display text, not by identity, because refreshTree has
        // replaced the node objects. The first node with equal text wins, and its index in
        // getAllNodes is used as the row for setSelectionRow. If no text matches, the selection is
        // left unchanged.
        String value = ((PfTreeNode) treeNode.getUserObject()).getShowContent();
        Vector nodes = sysAutoTaskTree.getAllNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            PfTreeNode tempNode = (PfTreeNode) ((DefaultMutableTreeNode) (nodes.get(i))).getUserObject();
            String tempValue = tempNode.getShowContent();
            if (value.equals(tempValue))
            {
                sysAutoTaskTree.setSelectionRow(i);
                sysAutoTaskTree.requestFocus(true);
                sysAutoTaskTree.scrollRowToVisible(i);
                break;
            }
        }
    }

    // 判断自动任务编码是否已存在
    protected boolean isAutoTaskCodeExist(String newAutoTaskCode)
    {
        // This is a linear, case-sensitive scan over the tree's data list. Each entry is cast to
        // HashMap, and its autotask_code is compared with equals, so an entry without a code would
        // throw.
        for (int i = 0; i < sysAutoTaskTree.getData().size(); i++)
        {
            HashMap m = (HashMap) sysAutoTaskTree.getData().get(i);
            String autoTaskCode = (String) m.get("autotask_code");
            if (autoTaskCode.equals(newAutoTaskCode)) return true;
        }
        return false;
    }

    // 刷新树中的数据
    protected void refreshTree()
    {
        // Both lists are fetched again on every call and replace the tree's data. For that reason,
        // callers restore the selection afterwards by text, by row or by data.
        List sysAutoTaskList = saop.findAllTasks();
        List allList = this.appOperation.findAllSysApp();
        sysAutoTaskTree.setDataBySysApp(allList, sysAutoTaskList, "autotask_code", "autotask_name", "自动任务");
    }

    public FTable getTable()
    {
        return table_autotask;
    }

    public void setTable(FTable table)
    {
        // Only the field changes. The table stays in the split pane and keeps the listeners added
        // in jbInit.
        this.table_autotask = table;
    }

    // 在主界面中显示自动任务Table
    protected void setMainViewModuleTableData(List modules)
    {
        // Replaces the table rows with the given list, independent of the tree selection.
        table_autotask.setData(modules);
    }

    public void initize()
    {
    }

    // 菜单事件响应
    public void actionPerformed(ActionEvent e)
    {
        // The source must be a JMenuItem. Its name is the button id that jbInit matched, so
        // myAction uses the same ids as mouseClicked.
        String id = ((JMenuItem) e.getSource()).getName();
        myAction(id);
    }

    /**
     * 菜单中的具体动作选项
     * @param id String
     */
    public void myAction(String id)
    {
        /* 当用户选择了自动任务新增 */
        if (id.equalsIgnoreCase("btn_new"))
        {
            // Unlike the button path in mouseClicked, this opens the new-task dialog without
            // checking the selection.
            new UISysAutoTaskNew(Global.mainFrame, this, sysAutoTaskTree);
        }

        /* 当用户选择修改自动任务 */
        else if (id.equalsIgnoreCase("btn_modify"))
        {
            // 首先查看是否选中了数据，若没有则不能修改
            if (sysAutoTaskTree.getSelectionCount() > 0 && sysAutoTaskTree.getSelectedData() != null)
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();

                // Subsystem nodes, at level 1, are refused. Any deeper selected node opens the
                // modify dialog.
                if (selectedNode.getLevel() != 1)
                {
                    new UISysAutoTaskModify(Global.mainFrame, this, sysAutoTaskTree);
                }
                else
                {
                    MessageBox msg = new MessageBox("子系统节点不能修改！", 2, 1);
                    msg.setVisible(true);
                }
            }
            else
            {
                MessageBox msg = new MessageBox("请选择您要修改的数据！", 2, 1);
                msg.setVisible(true);
            }
        }

        /* 当用户选择删除自动任务 */
        else if (id.equalsIgnoreCase("btn_delete"))
        {
            // 首先查看是否选中了一个记录，若没有则不能删除
            if (sysAutoTaskTree.getSelectionCount() > 0)
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                if (selectedNode.getLevel() != 1)
                {
                    try
                    {
                        MessageBox msg = new MessageBox("确定删除此任务吗？", 3, 3);
                        msg.setVisible(true);

                        if (msg.result == 1)
                        {
                            XMLData seletedData = null;

                            if (sysAutoTaskTree.getSelectedData() == null)
                                seletedData = table_autotask.getCurrentRow();
                            else
                                seletedData = sysAutoTaskTree.getSelectedData();

                            // If the tree had no data, these come from the table's current row, so
                            // the status check below uses that row's task_status.
                            String taskId = (String) seletedData.get("autotask_id");
                            String taskStatus = (String) seletedData.get("task_status");
                            // Before deleting, a task whose status is neither "1" (not started)
                            // nor "4" (executing) is stopped with excuteTask(id, 4). If stopping
                            // throws, or the status is null, the failure is reported and
                            // nothing is deleted.
                            try
                            {
                                // 删除前先停用正在运行的任务
                                if (!taskStatus.equals("1") && !taskStatus.equals("4"))
                                {
                                    saop.excuteTask(Long.parseLong(taskId), 4);
                                }
                            }
                            catch (Exception taskExc)
                            {
                                throw taskExc;
                            }

                            // The same row arithmetic as the delete in mouseClicked: stay on the
                            // row when the next sibling is a leaf, otherwise go to the row above.
                            int x = 0;
                            if (selectedNode.getNextSibling() != null)
                            {
                                if (selectedNode.getNextSibling().getChildCount() > 0)
                                {
                                    x = sysAutoTaskTree.getRowForPath(sysAutoTaskTree.getLeadSelectionPath()) - 1;
                                }
                                else
                                {
                                    x = sysAutoTaskTree.getRowForPath(sysAutoTaskTree.getLeadSelectionPath());
                                }
                            }
                            else
                            {
                                x = sysAutoTaskTree.getRowForPath(sysAutoTaskTree.getLeadSelectionPath()) - 1;
                            }

                            // The delete runs only after the stop step above has succeeded. A
                            // throw here leaves the tree as it was, and the failure message is
                            // shown.
                            saop.deleteSysAutoTask(seletedData);
                            sysAutoTaskTree.deleteSelectedData();
                            refreshTree();
                            sysAutoTaskTree.addSelectionRow(x);
                            sysAutoTaskTree.updateUI();
                            setData4DispCard(sysAutoTaskTree.getSelectedData());
                        }

                    }
                    catch (Exception ex)
                    {
                        MessageBox msg = new MessageBox("删除数据失败，请检查!", 1, 1);
                        msg.setVisible(true);

                    }
                }
                else
                {
                    MessageBox msg = new MessageBox("子系统节点不能删除！", 2, 1);
                    msg.setVisible(true);
                }
            }
            else
            {
                MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
                msg.setVisible(true);
            }

        }

        /* 当用户选择了启动自动任务 */
        else if (id.equalsIgnoreCase("btn_start"))
        {
            String msg = "";
            XMLData seletedData = null;
            // Compared with the start in mouseClicked, this path sets a message when nothing is
            // selected, shows all outcomes through the one dialog below, and makes no
            // excuteWasExed call in any case.
            if (sysAutoTaskTree.getSelectedData() == null)
            {
                msg = "请选择要启动的自动任务!";
            }
            else
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                if (selectedNode.getLevel() == 1)
                {
                    MessageBox msg1 = new MessageBox("子系统节点不能启动！", 2, 1);
                    msg1.setVisible(true);
                    return;
                }

                seletedData = sysAutoTaskTree.getSelectedData(); //返回选择的节点的值
                String taskId = (String) seletedData.get("autotask_id");
                String taskName = (String) seletedData.get("autotask_name");
                String taskStatus = (String) seletedData.get("task_status");

                try
                {
                    if (taskStatus != null && taskStatus.equals("1"))
                    {
                        saop.excuteTask(Long.parseLong(taskId), 1);
                        msg = "自动任务[" + taskName + "]启动成功！";
                    }
                    else
                    {
                        msg = "自动任务[" + taskName + "]已经启动！";
                    }
                }
                catch (Exception taskExc)
                {
                    msg = "自动任务[" + taskName + "]启动失败！";
                }
            }
            MessageBox msgbox = new MessageBox(msg, 2, 1);
            msgbox.setVisible(true);
            // Selection is saved as row numbers before the rebuild and restored by position, not
            // by node. If the rows shift, a different node may end up selected. The table is not
            // reloaded here.
            int[] rows = sysAutoTaskTree.getSelectionRows();
            refreshTree();
            sysAutoTaskTree.setSelectionRows(rows);
        }

        /* 当用户选择了停止自动任务 */
        else if (id.equalsIgnoreCase("btn_stop"))
        {
            String msg = "";
            XMLData seletedData = null;
            if (sysAutoTaskTree.getSelectedData() == null)
            {
                msg = "请选择要停用的自动任务!";
            }
            else
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysAutoTaskTree.getLastSelectedPathComponent();
                if (selectedNode.getLevel() == 1)
                {
                    MessageBox msg1 = new MessageBox("子系统节点不能停用！", 2, 1);
                    msg1.setVisible(true);
                    return;
                }
                seletedData = sysAutoTaskTree.getSelectedData();

                String taskId = (String) seletedData.get("autotask_id");
                String taskName = (String) seletedData.get("autotask_name");
                String taskStatus = (String) seletedData.get("task_status");
                try
                {
                    // Uses the same status rules as the stop in mouseClicked: "1" and "4" only
                    // produce messages, and any other status runs excuteTask(id, 4).
                    if (taskStatus != null && taskStatus.equals("1"))
                    {
                        msg = "自动任务[" + taskName + "]尚未启动！";
                    }
                    else if (taskStatus != null && taskStatus.equals("4"))
                    {
                        msg = "自动任务[" + taskName + "]正在执行！";
                    }
                    else
                    {
                        saop.excuteTask(Long.parseLong(taskId), 4);
                        msg = "自动任务[" + taskName + "]停用成功！";
                    }
                }
                catch (Exception taskExc)
                {
                    msg = "自动任务[" + taskName + "]停用失败！";
                }
            }
            MessageBox msgbox = new MessageBox(msg, 2, 1);
            msgbox.setVisible(true);
            // As with start, rows are restored by index after the rebuild, and the table keeps its
            // old contents.
            int[] rows = sysAutoTaskTree.getSelectionRows();
            refreshTree();
            sysAutoTaskTree.setSelectionRows(rows);
        }

        /* 当用户选择了刷新动作 */
        else if (id.equalsIgnoreCase("btn_refresh"))
        {
            // Unlike btn_refresh in mouseClicked, which searches again by autotask_id, this path
            // restores the selection by row index.
            int[] rows = sysAutoTaskTree.getSelectionRows();
            this.refreshTree();
            sysAutoTaskTree.setSelectionRows(rows);
        }

        // 用户点击了帮助主题
        else if (id.equalsIgnoreCase("btn_help"))
        {
            // Opens the same help resource as the button path, even though the menu item is
            // hidden.
            this.saop.help("com/milatec/pf/framework/systemmanager/autotask/ui/help.htm");
        }
    }

}
