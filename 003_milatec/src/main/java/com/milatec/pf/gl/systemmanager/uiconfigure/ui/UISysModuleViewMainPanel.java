/*
 * Panel for maintaining the views attached to each system module, laid out from an XML description
 * with a module tree, a view table and a row of buttons. The tree, the table and each button get a
 * RefMouseAdapter built around this panel, and mouseClicked tells them apart by the id it reads
 * from the clicked component. Popup menus copied from the buttons go through actionPerformed to
 * menuMouseClicked instead. The tree selection is the shared state: it decides which module's
 * views setData4SysModuleViewTable loads, and add, delete and reload all read it again at the
 * moment they run.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class UISysModuleViewMainPanel extends FPanel implements ActionListener {

    private static final long serialVersionUID = 10000000000L;
    /**
     * Backend operations used here to load applications, modules and a module's views, and to
     * delete a view.
     */
    private UIConfigureOperation uicfgop = new UIConfigureOperation();
    private FPanel mainPanel = null;
    FTree sysModuleTree = null;
    private FTable sysModuleViewTable = null;

    /**
     * Rebuilt from the button list on each tree click and on each right-click in the table, so it
     * always mirrors the buttons currently in the panel.
     */
    private JPopupMenu menu = null;
    //现在工作区上的所有button
    private List list = null;
    /**
     * Shows the code and name of the module whose views are listed.
     */
    private FLabel moduleLabel = null;

    /**
     * Only used to open the help page.
     */
    private UIOperation smop = new UIOperation();

    /**
     * A failure during setup is logged only, so the panel can exist with some controls left null.
     */
    public UISysModuleViewMainPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }


    /**
     * 初始化界面
     *
     * @throws Exception
     */
    public void jbInit() throws Exception {
        setLayout(new BorderLayout());
        try {
    		// Every getSubControl id below must match a control declared in this layout resource,
    		// or the cast or the following call fails and is logged by the catch.
    		UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/uiconfigure/ui/UISysModuleViewMain.xml", true);
            mainPanel = (FPanel) factory.createControl();
            add(mainPanel);

            sysModuleTree = ((FTree) mainPanel.getSubControl("tree_sysmod"));
            // Fills the tree from all applications and all modules, labelling module nodes with
            // module_code and module_name.
            sysModuleTree.setDataBySysApp(uicfgop.findAllSysApp(),
                        uicfgop.getAllSysModules(), "module_code", "module_name", "功能管理");

            sysModuleViewTable = ((FTable) mainPanel.getSubControl("table_views"));
            moduleLabel = (FLabel) mainPanel.getSubControl("systable_label");
            moduleLabel.setForeground(Color.red);
            // The same panel is handed to the adapters on the table, the tree and each button, so
            // mouseClicked must branch on the source's id rather than on the listener.
            sysModuleViewTable.addMouseListener( // 双击视图列表，修改视图内容
                    new RefMouseAdapter(this));
            CDD_MetaData cddMd = new CDD_MetaData();
            FComboBox viewTypeCombox = (FComboBox) mainPanel.getSubControl("ui_type_com");
            // Loads the VIEW_TYPE enumeration into the combo box, and the next line gives the same
            // model to the table column's renderer so the column shows the same labels as the
            // combo.
            viewTypeCombox.setRefModel(cddMd.getFieldEnumValueString("VIEW_TYPE"));
            FBaseTableColumn viewTypeCol = (FBaseTableColumn) mainPanel.getSubControl("ui_type");
            ((FBaseTableCellRenderer) viewTypeCol.getCellRenderer()).setRefModel(viewTypeCombox.getRefModel());

            sysModuleTree.addMouseListener(new RefMouseAdapter(this));

            sysModuleTree.addKeyListener(new KeyAdapter() {
            });

            UITools.mouseRightClickTree(sysModuleTree);
            // Must run before menuMouseClickedListener and before any popup is built, since both
            // depend on this button list.
            list = UITools.getControlType(this, "button");
            menuMouseClickedListener();
            UITools.MouseRightKey(sysModuleViewTable);
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }


    /**
     * 添加监听
     */
    public void menuMouseClickedListener() {
        // Matches the exact class name FButton, so subclasses of FButton get no listener; a null
        // list simply skips the loop.
        for (int i = 0; list != null && i < list.size(); i++) {
            //如果是button
            if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        }
    }

    /**
     * 鼠标点击
     */
    public void mouseClicked(MouseEvent e) {
        //获取到点击的是哪个按钮
        String id = "";
        // Only left and right clicks read an id; other buttons leave id empty, so no branch below
        // matches and the click is ignored.
        if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
            try {
                // Passing null as the parameter types selects the no-argument getId; a source
                // without such a method throws, and the click is dropped after logging.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        // Adding a view needs a leaf node in the tree and a module_id in its data; either one
        // missing shows the same prompt.
        if (id.equalsIgnoreCase("btn_add")) {
            DefaultMutableTreeNode selectedNode = null;
            if (null != sysModuleTree.getSelectedPfTreeNode()) {
                selectedNode = (DefaultMutableTreeNode) sysModuleTree.getLastSelectedPathComponent();
            }

            if ((null == selectedNode) || (!(selectedNode.isLeaf()))) {
                MessageBox msg = new MessageBox("请选择功能！", 2, 1);
                msg.setVisible(true);
                return;
            }
            if (getCurrentModuleId() != null) {
                new ViewsChooserDialog(Global.mainFrame, this, "add");
            } else {
                MessageBox msg = new MessageBox("请选择功能！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_remove")) {
            btnDeleteAction();
        } else if (id.equalsIgnoreCase("btn_set")) {
            // Editing settings needs a current row in the view table.
            if (sysModuleViewTable.getCurrentRowIndex() > -1) {
                new UIConfigureEdit("false", this, "modify", sysModuleViewTable.getCurrentRow(), Global.mainFrame);//打开设置视图窗口
            } else {
                MessageBox msg = new MessageBox("请选择您要设置的视图！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("tree_sysmod")) {
            // The popup is rebuilt on any tree click but shown only on a single right-click, while
            // the view table is reloaded for left and right clicks alike.
            menu = UITools.createPopupMenuFromButton(list);
            setTableMenuTextandShortcut(menu);
            if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
                menu.show(sysModuleTree, e.getX(), e.getY());
            }

            // For module_code M01 and module_name Orders the label reads the prefix followed by
            // M01Orders, with no separator; a missing key contributes an empty string.
            if (null != sysModuleTree.getSelectedData()) {
                setData4SysModuleViewTable(
                        sysModuleTree.getSelectedData());

                String moduleCode = "";
                String moduleName = "";
                if (null != sysModuleTree.getSelectedData().get("module_code")) {
                    moduleCode = sysModuleTree.getSelectedData().get("module_code").toString();
                }
                if (null != sysModuleTree.getSelectedData().get("module_name")) {
                    moduleName = sysModuleTree.getSelectedData().get("module_name").toString();
                }

                moduleLabel.setTitle("当前功能：" + moduleCode + moduleName);

            }
        }
        else if (id.equalsIgnoreCase("table_views")) {
            // The popup is placed 36 pixels right and 15 pixels below the click point.
            if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
                menu = UITools.createPopupMenuFromButton(list);
                setTableMenuTextandShortcut(menu);
                if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
                    menu.show(sysModuleViewTable, e.getX() + 36, e.getY() + 15);
                }
            }
            // A double left-click opens the same settings window as btn_set, using the current
            // row.
            if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                new UIConfigureEdit("false", this, "modify", sysModuleViewTable.getCurrentRow(), Global.mainFrame);//打开设置视图窗口
            }
        } else if (id.equalsIgnoreCase("btn_modify")) {
            // Both the selected model index and its data must be present before the modify dialog
            // opens.
            if (sysModuleViewTable.getSelectedRowModelIndex() >= 0
                    && sysModuleViewTable.getSelectedData() != null) {
                new ViewModifyDialog(Global.mainFrame,
                        this, sysModuleViewTable, sysModuleTree);

            } else {
                MessageBox msg = new MessageBox("请选择要修改的视图!",
                        2, 1);
                msg.setVisible(true);
            }
            // The table is reloaded after the dialog is constructed, whether or not it opened; the
            // popup path in menuMouseClicked does not reload.
            setData4SysModuleViewTable(sysModuleTree.getSelectedData());

        } else if (id.equalsIgnoreCase("btn_help")) {
            smop.help("com/milatec/pf/gl/systemmanager/uiconfigure/ui/help.htm");
        }
    }


    /**
     * 删除选中的视图
     */
    public void btnDeleteAction() {
        // Deletion needs a selected tree node and a current table row; otherwise the user is asked
        // to choose a view.
        if (sysModuleTree.getSelectionCount() > 0 && sysModuleViewTable.getCurrentRowIndex() > -1) {
            try {
                MessageBox msg = new MessageBox("确定删除此视图？",
                        3, 3);
                msg.setVisible(true);
                // Only a result of 1 from the confirmation box goes on to delete.
                if (msg.result == 1) {
                    // Index and row count are read before the delete so a nearby row can be
                    // reselected after the reload.
                    int curRowIndex = sysModuleViewTable.getCurrentRowIndex();
                    int rowCount = sysModuleViewTable.getRowCount();

                    // Sends the removed row together with its renumbered siblings, so the backend
                    // receives the new display order in the same call.
                    uicfgop.deleteSysModuleView(sysModuleViewTable.getCurrentRow(), getBrotherDatasByViewToBeRemoved(sysModuleViewTable.getCurrentRow()));

                    setData4SysModuleViewTable(sysModuleTree.getSelectedData());
                    // With 5 rows, deleting index 2 reselects index 2, the row that moved up;
                    // deleting index 4 reselects 3; deleting the only row leaves nothing selected.
                    if (curRowIndex > -1) {
                        if (curRowIndex < (rowCount - 1)) {
                            sysModuleViewTable.setRowSelectionInterval(curRowIndex, curRowIndex);
                        } else if (curRowIndex > 0) {
                            sysModuleViewTable.setRowSelectionInterval(curRowIndex - 1, curRowIndex - 1);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure from the backend or the reload is reported as a failed delete, and
                // the table keeps whatever state it reached.
                ex.printStackTrace();
                MessageBox msg = new MessageBox("删除失败！",
                        1, 1);
                msg.setVisible(true);
            }
        } else {
            MessageBox msg = new MessageBox("请选择您要删除的视图！", 2, 1);
            msg.setVisible(true);
        }
    }


    /**
     * 修改pop的内容
     *
     * @param menu
     */
    public void setTableMenuTextandShortcut(JPopupMenu menu) {
        // Items are matched by component name, which is the button id. Each mnemonic is the
        // letter shown in its label. The help item is hidden from the popup.
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if ("btn_remove".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_add".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_modify".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_set".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("设置 (S)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_S);
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_help".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("帮助 (H)");
                ((JMenuItem) menu.getComponent(i)).setVisible(false);
                ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            }
        }
    }

    /**
     * Popup counterpart of mouseClicked, reached through actionPerformed; it covers the button ids
     * only, with the same checks and prompts as the matching mouseClicked branches.
     */
    public void menuMouseClicked(String id) {

        if (id.equalsIgnoreCase("btn_add")) {
            DefaultMutableTreeNode selectedNode = null;
            if (null != sysModuleTree.getSelectedPfTreeNode()) {
                selectedNode = (DefaultMutableTreeNode) sysModuleTree.getLastSelectedPathComponent();
            }

            if ((null == selectedNode) || (!(selectedNode.isLeaf()))) {
                MessageBox msg = new MessageBox("请选择功能！", 2, 1);
                msg.setVisible(true);
                return;
            }
            if (getCurrentModuleId() != null) {
                new ViewsChooserDialog(Global.mainFrame, this, "add");
            } else {
                MessageBox msg = new MessageBox("请选择功能！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_remove")) {
            btnDeleteAction();
        } else if (id.equalsIgnoreCase("btn_modify")) {
            if (sysModuleViewTable.getSelectedRowModelIndex() >= 0
                    && sysModuleViewTable.getSelectedData() != null) {
                new ViewModifyDialog(Global.mainFrame,
                        this, sysModuleViewTable, sysModuleTree);

            } else {
                MessageBox msg = new MessageBox("请选择要修改的视图!",
                        2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_set")) {
            if (sysModuleViewTable.getCurrentRowIndex() > -1) {
                new UIConfigureEdit("false", this, "modify", sysModuleViewTable.getCurrentRow(), Global.mainFrame);//打开设置视图窗口
            } else {
                MessageBox msg = new MessageBox("请选择您要设置的视图！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_help")) {
            smop.help("com/milatec/pf/gl/systemmanager/uiconfigure/ui/help.htm");
        }
    }

    /**
     * 重新设置views 区域列表
     *
     * @param seletedData
     */
    public void setData4SysModuleViewTable(XMLData seletedData) {
        // Clearing first means a null selection, or a selection without a usable module_id, leaves
        // the table empty.
        sysModuleViewTable.setData((List) null);
        if (seletedData != null) {
            List views = null;
            // module_id is cast to String, so this expects the selected node data to hold it as a
            // string.
            String moduleId = (String) seletedData.get("module_id");
            if (null != moduleId && !"".equalsIgnoreCase(moduleId)) {
                views = uicfgop.findSysModuleViewByModuleId(moduleId);
            }
            sysModuleViewTable.setData(views);
        }
    }

    /**
     * 获得待删除行的兄弟元素列表（排除自身）。
     *
     * @param viewToBeRemoved
     * @return
     */
    private List getBrotherDatasByViewToBeRemoved(XMLData viewToBeRemoved) {
        // Walks the table's own row objects, so the disp_order changes below are made on the rows
        // the table holds.
        List allViews = sysModuleViewTable.getData();
        List brotherViews = new ArrayList();
        int dispOrder = 0;

        for (int i = 0; allViews != null && i < allViews.size(); i++) {
            XMLData view = (XMLData) allViews.get(i);
            // Rows are compared by identity, so only the very object passed in is skipped, even if
            // another row holds equal values.
            if (view != viewToBeRemoved) {
                view.remove("disp_order");
                // Numbers the remaining rows from 1 in table order; removing B from A, B, C gives
                // A 1 and C 2.
                view.put("disp_order", new Integer(++dispOrder));
                brotherViews.add(view);
            }
        }
        // Returns null rather than an empty list when the removed row was the only one.
        return (brotherViews.isEmpty() ? null : brotherViews);
    }

    /**
     *
     * @return List
     */
    protected List getSysModuleViewTableData() {
        return sysModuleViewTable.getData();
    }

    /**
     * getSysModuleViewTableCurrentRow
     *
     * @return XMLData
     */
    protected XMLData getCurrentSysModuleViewTableRow() {
        return sysModuleViewTable.getCurrentRow();
    }

    /**
     * modifySysModuleViewTableCurrentRow
     *
     * @param data XMLData
     */
    protected void modifySysModuleViewTableCurrentRow(XMLData data) {
        // Writes the data into the row at the selected model index; with no selection that index
        // is negative.
        sysModuleViewTable.modifyRow(data, sysModuleViewTable.getSelectedRowModelIndex());
    }

    /**
     * getSysModuleViewTable
     *
     * @return FTable
     */
    protected FTable getSysModuleViewTable() {
        return sysModuleViewTable;
    }

    /**
     * getCurrentModuleId
     *
     * @return String
     */
    protected String getCurrentModuleId() {
        // Returns null when nothing is selected in the tree or when the selected data holds no
        // module_id.
        XMLData module = sysModuleTree.getSelectedData();
        if (module != null) {
            return (String) module.get("module_id");
        }
        return null;
    }

    /**
     * 初始化
     */
    public void initize() {
    }


    public void actionPerformed(ActionEvent e) {
        // Popup items carry the originating button id as their component name, so this casts the
        // source to JMenuItem and dispatches on that name.
        String id = ((JMenuItem) e.getSource()).getName();
        menuMouseClicked(id);
    }
}
