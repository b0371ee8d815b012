/*
 * A Swing panel for maintaining system menus, laid out from an XML description and wired up in
 * jbInit, which must run first because every other method uses the controls it assigns. Menus load
 * into a tree grouped by user system, and the menu state combo can filter that tree. Selecting a
 * menu fills a detail card and a module tree of its modules; when the radio group is "1", each
 * module also gets its buttons as child nodes. Selecting a module or button fills the view table.
 * Buttons, popup items and tree clicks all pass through myAction, keyed by control id.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleModify;
import com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysOperation;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.UIConfigureEdit;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class UISysMenuMainPanel extends FPanel implements ActionListener {

    private static final long serialVersionUID = 10000000000L;
    /**
     * Source of every menu, module, button and view lookup, and of menu deletion; one instance
     * serves the panel for its whole life.
     */
    private UISysMenuOperation smop = new UISysMenuOperation();
    private FPanel sysMenuPanel = null;
    /**
     * Package-private, unlike most fields, so classes in the same package can reach the menu tree
     * and module tree.
     */
    FTree sysMenuTree = null;
    FTree moduleTree = null;
    private FTable viewTable = null;
    private FRadioGroup radioGroup = null;
    private FCard sysMenuDispCard = null;
    private FComboBox menuState = null;
    /**
     * Supplies the user systems used both to fill the user_sys_id combo and to group menu nodes in
     * setTreeData.
     */
    private UISysUserSysOperation userSysOp = new UISysUserSysOperation();
    private JPopupMenu menu = null;
    private FComboBox user_sys_id = null;
    /**
     * Passed unchanged to every edit dialog that myAction opens.
     */
    private String is_user_edit = "false";
    private FButton module_modify = null;
    private FButton view_modify = null;

    /**
     * Failures during construction are only logged, so a panel whose layout failed to build is
     * still returned.
     */
    public UISysMenuMainPanel() {
        try {

            jbInit();

        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public String getIs_user_edit() {
        return is_user_edit;
    }

    public void setIs_user_edit(String is_user_edit) {
        this.is_user_edit = is_user_edit;
    }

    /**
     * Steps run in dependency order: controls are looked up before listeners are attached, and the
     * two modify buttons must be fetched before doEvent. Any exception is printed and swallowed,
     * so every field from the failing step onward stays null.
     */
    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        FSplitPane panel_bottom;
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/framework/systemmanager/sysmenu/ui/UISysMenuMain.xml",
                    true);
            sysMenuPanel = (FPanel) factory.createControl();
            this.add(sysMenuPanel);
            panel_bottom = (FSplitPane) sysMenuPanel
                    .getSubControl("panel_bottom");
            // The divider is placed from the screen width, not the panel width; on a 1920-pixel
            // screen it lands at 480.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // left part takes a quarter of the screen width
            panel_bottom.setDividerLocation((int) (screenSize.width * .25));
            sysMenuTree = (FTree) sysMenuPanel.getSubControl("tree_sysmenu");
            // The renderer is installed after the first setTreeData (it sizes the nodes at once, and
            // only PfTreeNode nodes can be drawn by it); the first paint still uses the menu icons.
            List sysMenusList = smop.getAllSysMenus();
            // State 1 is the unfiltered case in setTreeData, so the tree starts with every menu.
            setTreeData(1, sysMenusList);
            sysMenuTree.setCellRenderer(new TreeCellRenderer(this));
            sysMenuDispCard = (FCard) sysMenuPanel
                    .getSubControl("card_displayed");

            user_sys_id = (FComboBox) sysMenuDispCard
                    .getSubControl("user_sys_id");
            // Element 0 is the value vector and element 1 the display strings; a null result
            // leaves the combo without a model.
            Object userSyslist[] = userSysOp.getAllUserSysforFComboBox();
            if (userSyslist != null) {
                user_sys_id.setRefModel((Vector) userSyslist[0], (String[]) userSyslist[1]);
            }
            viewTable = (FTable) sysMenuPanel.getSubControl("table_views");
            radioGroup = (FRadioGroup) sysMenuPanel.getSubControl("display_radio");
            // Re-running setData4DispCard for the current menu rebuilds the module tree, so
            // switching the radio adds or drops button nodes and re-reads the views.
            radioGroup.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    setData4DispCard(sysMenuTree.getSelectedData());
                }
            });
            moduleTree = (FTree) sysMenuPanel.getSubControl("tree_sysmod");
            // Fills the card and trees from whatever the menu tree starts with selected; with no
            // menu selected, null is passed and the card and module tree are cleared.
            setData4DispCard(sysMenuTree.getSelectedData());
            // mouseClicked handles clicks on this tree under its id tree_sysmenu.
            sysMenuTree.addMouseListener(new RefMouseAdapter(this));
            // keyboard navigation in the menu tree
            sysMenuTree.addKeyListener(new KeyAdapter() {
                // keyReleased fires after the arrow key has moved the selection, so
                // getSelectedData already returns the new node.
                public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP
                            || e.getKeyCode() == KeyEvent.VK_DOWN) {
                        setData4DispCard(sysMenuTree.getSelectedData());
                    }
                }
            });
            // mouseClicked handles clicks on this tree under its id tree_sysmod, refilling only
            // the view table.
            moduleTree.addMouseListener(new RefMouseAdapter(this));
            // keyboard navigation in the module tree
            moduleTree.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP
                            || e.getKeyCode() == KeyEvent.VK_DOWN) {
                        XMLData selectedData=moduleTree.getSelectedData();
                        setData4ViewTable(selectedData);
                    }
                }
            });
            UITools.mouseRightClickTree(sysMenuTree);
            menuState = (FComboBox) sysMenuPanel.getSubControl("menu_state");
            menuState.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    // The combo values must be numeric strings; 1, 2 and 3 map to the cases in
                    // setTreeData.
                    int state = Integer.parseInt((String) vce.getNewValue());
                    List sysMenusList = smop.getAllSysMenus();
                    setTreeData(state, sysMenusList);
                    // The rebuilt tree no longer matches the old selection, so the card and module
                    // tree are cleared.
                    setData4DispCard(null);
                }
            });
            // Buttons other than module_modify and view_modify are routed through mouseClicked;
            // those two get ActionListeners in doEvent. The class name must match FButton exactly,
            // so subclasses of FButton get no mouse listener.
            List list = UITools.getControlType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getClass().getName().equalsIgnoreCase(
                        "com.milatec.pf.control.FButton")
                        && !"module_modify".equals(((FButton) list.get(i)).getId())
                        && !"view_modify".equals(((FButton) list.get(i)).getId())) {
                    ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                            this));
                }
            }
            // setting popup menu
            setPopupMenu(list);
            module_modify = (FButton) sysMenuPanel
                    .getSubControl("module_modify");
            view_modify = (FButton) sysMenuPanel.getSubControl("view_modify");
            module_modify.setMnemonic('M');
            view_modify.setMnemonic('V');
            // Needs module_modify and view_modify assigned by the two lookups above.
            doEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initize() {
    }

    /**
     * Builds popup items that mirror the buttons, each item named after its button id. Four of the
     * items get new text, a mnemonic and this panel as ActionListener, so choosing one reaches
     * myAction through actionPerformed. The two modify items are hidden, and items with any other
     * name stay as created.
     */
    private void setPopupMenu(List list) {
        menu = UITools.createPopupMenuFromButton(list);
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if ("btn_new".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("\u589e\u52a0 (A)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic('A');
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_delete".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("\u5220\u9664 (R)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic('R');
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_modify".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("\u4fee\u6539 (M)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic('M');
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("btn_refresh".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setText("\u5237\u65b0 (F)");
                ((JMenuItem) menu.getComponent(i)).setMnemonic('F');
                ((JMenuItem) menu.getComponent(i)).addActionListener(this);
            } else if ("module_modify".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setVisible(false);
            } else if ("view_modify".equals(menu.getComponent(i).getName())) {
                ((JMenuItem) menu.getComponent(i)).setVisible(false);
            }
        }
    }

    /**
     * Looks up the clicked control's id by calling a no-argument getId through reflection. Any
     * other mouse button leaves the id empty, so nothing below matches. A source without getId is
     * logged and the click ignored. Button ids go straight to myAction, while the two tree ids are
     * handled here.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        // the source control's id is read only for left and right clicks
        if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if (id.equalsIgnoreCase("btn_new")) {
            myAction(id);
        } else if (id.equalsIgnoreCase("btn_delete")) {
            myAction(id);
        } else if (id.equalsIgnoreCase("btn_modify")) {
            myAction(id);
        } else if (id.equalsIgnoreCase("btn_refresh")) {
            myAction(id);
        } else if (id.equalsIgnoreCase("module_modify")) {
            myAction(id);
        } else if (id.equalsIgnoreCase("view_modify")) {
            myAction(id);
        } else if (id.equalsIgnoreCase("tree_sysmenu")) {
            // Can be null when nothing is selected; the checks below test getSelectionCount before
            // using it.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysMenuTree
                    .getLastSelectedPathComponent();
            // A single right click opens the popup at the pointer, on top of the selection
            // handling below.
            if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
                menu.show(sysMenuTree, e.getX(), e.getY());
            }
            if (e.getClickCount() == 1 && sysMenuTree.getSelectionCount() > 0) {
                // Nodes at level 0 and 1 are treated as not being menus; only deeper nodes have
                // their data shown in the card.
                if (selectedNode.getLevel() > 1) {
                    setData4DispCard(sysMenuTree.getSelectedData());
                    // Row 1 is the row just below the module tree's row 0, so the view table
                    // starts on the first row under the top of the module tree.
                    moduleTree.setSelectionRow(1);
                    setData4ViewTable(moduleTree.getSelectedData());
                } else {
                    setData4DispCard(null);
                }
            } else if (e.getClickCount() == 2
                    && sysMenuTree.getRowForLocation(e.getX(), e.getY()) != -1
                    && sysMenuTree.getSelectionCount() > 0
                    && sysMenuTree.getSelectedData() != null
                    && selectedNode.getLevel() > 1) {
                new UISysMenuModify(Global.mainFrame, this, sysMenuTree,
                        is_user_edit);
            }
        } else if (id.equalsIgnoreCase("tree_sysmod")) {
            XMLData selectedData = moduleTree.getSelectedData();
            setData4ViewTable(selectedData);
        }
    }

    /**
     * With data, loads the modules linked to its menu_id into the module tree; with null, clears
     * the card and module tree. Either way it ends by selecting row 1 of the module tree and
     * refilling the view table, so callers never refresh the table separately.
     */
    public void setData4DispCard(XMLData seletedData) {
        if (seletedData != null) {
            String menuId = "";
            menuId = (String) seletedData.get("menu_id");
            List modules = smop.findSysMenuModulesByMenuId(menuId);
            sysMenuDispCard.setData(seletedData);
            moduleTree.setDataBySpecCode(modules, "module_code",
                    "module_name", "\u529f\u80fd\u6811");
            // if are displayed the controls btn or not?
            if ("1".equals(radioGroup.getValue())) {
                addButtonNode();
            }
        } else {
            sysMenuDispCard.setData(null);
            moduleTree.setData((List) null, "\u529f\u80fd\u6811");
        }
        // If no row ends up selected, setData4ViewTable receives null and the table is given a
        // null list.
        moduleTree.setSelectionRow(1);
        setData4ViewTable(moduleTree.getSelectedData());
    }

    /**
     * Chooses the view source from the node type. When the radio is not "0" and the node has a
     * button_id, it is a button node from addButtonNode and its views are read by button;
     * otherwise they are read by module_id. With radio "1" and a button node, button views are
     * shown, while a module node has no button_id and falls back to module views. A null node sets
     * the table to a null list.
     */
    public void setData4ViewTable(XMLData selectedData) {
        List views = null;
        if (selectedData != null) {
            String moduleId = (String) selectedData.get("module_id");
            String buttonId = (String) selectedData.get("button_id");
            if (!"0".equals(radioGroup.getValue()) && buttonId != null) {
                views = smop.findSysbuttonViewByButtonId(buttonId);
            } else {
                views = smop.findSysModuleViewByModuleId(moduleId);
            }
        }
        viewTable.setData(views);
    }

    /**
     * Adds one child per button under every top-level module node, then expands that node, so
     * buttons sit at level 2 below their module. Each root child must carry XMLData with a
     * non-null module_id, and the button lookup must return a list.
     */
    private void addButtonNode() {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) moduleTree
                .getModel().getRoot();
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode
                    .getChildAt(i);
            String moduleId = ((XMLData) ((PfTreeNode) tempNode.getUserObject())
                    .getCustomerObject()).get("module_id").toString();
            List buttonList = smop.findSysButtonByModuleId(moduleId);
            for (int j = 0; j < buttonList.size(); j++) {
                PfTreeNode pfNode = new PfTreeNode();
                XMLData customerObject = (XMLData) buttonList.get(j);
                pfNode.setCustomerObject(customerObject);
                // The node shows display_title and keeps button_id as its value; the full record
                // stays as the customer object for setData4ViewTable.
                pfNode.setShowContent(((String) customerObject.get("display_title")));
                pfNode.setValue(((String) customerObject.get("button_id")));
                DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(
                        pfNode);
                tempNode.add(thisNode);
            }
            moduleTree.expendedNode(tempNode);
        }
    }

    /**
     * Filters the menus by the enabled column before building the tree. State 1 passes the list
     * itself, 2 keeps rows whose enabled is "1" and 3 keeps rows whose enabled is "0". Any other
     * state leaves the new empty list. For menus whose enabled values are 1, 0 and 1, state 2
     * keeps two and state 3 keeps one. The tree groups the remaining menus under the user systems
     * by user_sys_id.
     */
    private void setTreeData(int state, List sysMenusList) {
        List temp_sysMenusList = new ArrayList();
        switch (state) {
            case 1:
                temp_sysMenusList = sysMenusList;
                break;
            case 2:
                for (int i = 0; i < sysMenusList.size(); i++) {
                    Map map = (Map) sysMenusList.get(i);
                    String enabled = (String) map.get("enabled");
                    if ("1".equalsIgnoreCase(enabled)) {
                        temp_sysMenusList.add(map);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < sysMenusList.size(); i++) {
                    Map map = (Map) sysMenusList.get(i);
                    String enabled = (String) map.get("enabled");
                    if ("0".equalsIgnoreCase(enabled)) {
                        temp_sysMenusList.add(map);
                    }
                }
                break;
        }
        // Rebuilds the whole tree, so any expansion and selection the user had are not carried
        // over.
        sysMenuTree.setDataBySysAppWithSysidname(
                userSysOp.getAllSysUserSys(), temp_sysMenusList,
                "menu_code", "menu_name", "\u83dc\u5355", "user_sys_id",
                "user_sys_name");
    }

    /**
     * Scans the tree's data linearly with a case-sensitive match; every entry must be a HashMap
     * with a non-null menu_code.
     */
    protected boolean isMenuCodeExist(String newMenuCode) {
        for (int i = 0; i < sysMenuTree.getData().size(); i++) {
            HashMap m = (HashMap) sysMenuTree.getData().get(i);
            String menuCode = (String) m.get("menu_code");
            if (menuCode.equals(newMenuCode))
                return true;
        }
        return false;
    }

    /**
     * Returns the names of the tables holding data linked to the menu, or null if there is none.
     */
    private String getAssociatedTableNameByMenuId(String menuId) {
        // All five lookups always run, and tags are appended in fixed order. A menu linked only to
        // role menus and toolbars yields "<SYS_ROLE_MENU> \n <SYS_TOOLBAR> \n ". The trim test
        // turns a buffer with no tags into null.
        StringBuffer tableNameStrBuf = new StringBuffer();
        List associatedRoleMenuModules = smop
                .findSysRoleMenuModulesByMenuId(menuId);
        List associatedRoleMenus = smop.findSysRoleMenusByMenuId(menuId);
        List associatedMenuModules = smop.findSysMenuModulesByMenuId(menuId);
        List associatedNavis = smop.findSysNavigateByMenuId(menuId);
        List associatedToolbars = smop.findSysToolbarByMenuId(menuId);
        if (associatedRoleMenuModules != null
                && associatedRoleMenuModules.size() > 0)
            tableNameStrBuf.append("<SYS_ROLE_MENU_MODULE> \n ");
        if (associatedRoleMenus != null && associatedRoleMenus.size() > 0)
            tableNameStrBuf.append("<SYS_ROLE_MENU> \n ");
        if (associatedMenuModules != null && associatedMenuModules.size() > 0)
            tableNameStrBuf.append("<SYS_MENU_MODULE> \n ");
        if (associatedNavis != null && associatedNavis.size() > 0)
            tableNameStrBuf.append("<SYS_NAVIGATE> \n ");
        if (associatedToolbars != null && associatedToolbars.size() > 0)
            tableNameStrBuf.append("<SYS_TOOLBAR> \n ");
        if (tableNameStrBuf.toString().trim().equals(""))
            return null;
        return tableNameStrBuf.toString();
    }

    /**
     * Single dispatcher for every command id, whether it comes from a button, a popup item or
     * doEvent. Each command first checks the selection and shows a message box when it is
     * unsuitable.
     */
    public void myAction(String id) {
        if (id.equalsIgnoreCase("btn_new")) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysMenuTree
                    .getLastSelectedPathComponent();
            // Any selected node except the root is accepted as the parent for a new menu.
            if (selectedNode == null || selectedNode.isRoot()) {
                MessageBox msg = new MessageBox("\u8bf7\u9009\u62e9\u4e00\u4e2a\u5b50\u7cfb\u7edf\uff01", 2, 1);
                msg.setVisible(true);
            } else {
                new UISysMenuNew(Global.mainFrame, this, sysMenuTree,
                        is_user_edit);
            }
        } else if (id.equalsIgnoreCase("btn_delete")) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysMenuTree
                    .getLastSelectedPathComponent();
            // Only a menu node deeper than level 1 that has data can be deleted.
            if (selectedNode != null && sysMenuTree.getSelectionCount() > 0
                    && selectedNode.getLevel() > 1
                    && sysMenuTree.getSelectedData() != null) {
                try {
                    MessageBox msg = new MessageBox("\u786e\u5b9a\u5220\u9664\u6b64\u83dc\u5355\uff1f",
                            3, 3);
                    msg.setVisible(true);
                    // Only result 1 proceeds; any other answer leaves the menu untouched.
                    if (msg.result == 1) {
                        // The child check runs after the confirmation, so a menu with children is
                        // refused only once the user has confirmed.
                        if (selectedNode.getChildCount() > 0) {
                            MessageBox mg = new MessageBox(
                                    "\u5b58\u5728\u5b50\u8282\u70b9\uff0c\u8bf7\u5148\u5220\u9664\u5b50\u8282\u70b9\u518d\u5220\u9664\u7236\u8282\u70b9!",
                                    2, 1);
                            mg.setVisible(true);
                            return;
                        }
                        // row to select once the node is removed
                        int x = 0;
                        if (selectedNode.getNextSibling() != null) {
                            if (selectedNode.getNextSibling().getChildCount() > 0) {
                                x = sysMenuTree.getRowForPath(sysMenuTree
                                        .getLeadSelectionPath()) - 1;
                            } else
                                x = sysMenuTree.getRowForPath(sysMenuTree
                                        .getLeadSelectionPath());
                        } else {
                            x = sysMenuTree.getRowForPath(sysMenuTree
                                    .getLeadSelectionPath()) - 1;
                        }
                        XMLData seletedData = sysMenuTree.getSelectedData();
                        String menuId = seletedData.get("menu_id").toString();

                        // When linked data exists, a second confirmation lists the linked tables,
                        // and deletion goes through deleteSysMenuByMenuId; otherwise deleteSysMenu
                        // gets the record itself. The table list is built again for the message,
                        // so the five lookups run twice.
                        if (getAssociatedTableNameByMenuId(menuId) != null) {
                            MessageBox msg01 = new MessageBox(
                                    "\u5b58\u5728\u4e0e\u6b64\u83dc\u5355\u76f8\u5173\u8054\u7684\u6570\u636e,\u786e\u5b9a\u5220\u9664\u6b64\u83dc\u5355\uff1f",
                                    "\u5728\u8868\n "
                                            + getAssociatedTableNameByMenuId(menuId)
                                            + "\u4e2d\u5b58\u5728\u4e0e\u6b64\u83dc\u5355\u76f8\u5173\u8054\u7684\u6570\u636e.",
                                    3,
                                    3);
                            msg01.setVisible(true);
                            if (msg01.result == 1) {
                                smop.deleteSysMenuByMenuId(menuId);
                            } else {
                                return;
                            }
                        } else {
                            smop.deleteSysMenu(seletedData);
                        }
                        sysMenuTree.getData();
                        // The node is removed from the tree locally rather than by reloading every
                        // menu.
                        sysMenuTree.deleteSelectedData();
                        // Clearing the card first means that if row x holds no menu data, the card
                        // stays empty.
                        setData4DispCard(null);
                        sysMenuTree.addSelectionRow(x);
                        sysMenuTree.updateUI();
                        sysMenuTree.getData();
                        setData4DispCard(sysMenuTree.getSelectedData());
                        MessageBox.msgBox(Global.mainFrame, "\u83dc\u5355\u4fe1\u606f\u5220\u9664\u6210\u529f\uff01", 2);
                    }
                } catch (Exception ex) {
                    MessageBox msg = new MessageBox("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5!",
                            0, 1);
                    msg.setVisible(true);
                }
            } else {
                MessageBox msg = new MessageBox("\u8bf7\u9009\u62e9\u60a8\u8981\u5220\u9664\u7684\u83dc\u5355\u6570\u636e\uff01",
                        2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_modify")) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysMenuTree
                    .getLastSelectedPathComponent();
            // getSelectionCount guards the use of selectedNode, which is null when nothing is
            // selected.
            if (sysMenuTree.getSelectionCount() > 0
                    && selectedNode.getLevel() > 1
                    && sysMenuTree.getSelectedData() != null) {
                new UISysMenuModify(Global.mainFrame, this, sysMenuTree,
                        is_user_edit);
            } else {
                MessageBox msg = new MessageBox("\u8bf7\u9009\u62e9\u60a8\u8981\u4fee\u6539\u7684\u83dc\u5355\u6570\u636e\uff01",
                        2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("module_modify")) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) moduleTree
                    .getLastSelectedPathComponent();
            // Only level-1 module nodes can be edited; button nodes at level 2 and the root are
            // refused.
            if (selectedNode != null && selectedNode.getLevel() == 1) {
                new UISysModuleModify(Global.mainFrame, this,
                        moduleTree, is_user_edit);
            } else {
                MessageBox msg = new MessageBox("\u8bf7\u9009\u62e9\u8981\u4fee\u6539\u7684\u529f\u80fd\uff01",
                        2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("view_modify")) {
            // The view to edit comes from the table's current row, and the dialog opens in
            // "modify" mode.
            XMLData selectedData = viewTable.getCurrentRow();
            if (selectedData != null) {
                new UIConfigureEdit(is_user_edit, this, "modify",
                        selectedData, Global.mainFrame);
            } else {
                MessageBox msg = new MessageBox("\u8bf7\u9009\u62e9\u60a8\u8981\u4fee\u6539\u7684\u89c6\u56fe\uff01", 2,
                        1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_refresh")) {
            refreshMenu();
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Popup items carry their button id as component name, so the same ids reach myAction as
        // from mouseClicked.
        String id = ((JMenuItem) e.getSource()).getName();
        myAction(id);
    }

    /**
     * These two buttons are excluded from the mouse listeners in jbInit and act through
     * ActionListeners, so keyboard activation via their mnemonics also reaches myAction.
     */
    public void doEvent() {
        module_modify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myAction("module_modify");
            }
        });
        view_modify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myAction("view_modify");
            }
        });
    }

    /**
     * Reloads menus under the current filter state; the card and module tree are left as they are.
     */
    public void refreshMenu() {
        int state = Integer.parseInt((String) menuState.getValue());
        List sysMenusList = smop.getAllSysMenus();
        setTreeData(state, sysMenusList);
    }

    /**
     * Reloads the module tree of the selected menu and clears the view table.
     */
    public void refreshModuleTree() {
        // Needs a selected menu; selected data that is null throws on the menu_id lookup.
        XMLData selectedData = sysMenuTree.getSelectedData();
        String menuId = "";
        menuId = (String) selectedData.get("menu_id");
        List modules = smop.findSysMenuModulesByMenuId(menuId);
        moduleTree.setDataBySpecCode(modules, "module_code",
                "module_name", "\u529f\u80fd\u6811");
        // if are displayed the controls btn or not?
        if ("1".equals(radioGroup.getValue())) {
            addButtonNode();
        }
        // Unlike setData4DispCard, no module row is selected, so the table is simply emptied.
        viewTable.setData((List) null);
    }

    /**
     * One renderer instance draws every row, so the icons are set again on each call before the
     * parent builds the component.
     */
    static class TreeCellRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;
        private final UISysMenuMainPanel panel;

        public TreeCellRenderer(UISysMenuMainPanel panel) {
            this.panel = panel;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) {
            // Every node's user object must be a PfTreeNode.
            XMLData nodeData = (XMLData) ((PfTreeNode) (((DefaultMutableTreeNode) value)
                    .getUserObject())).getCustomerObject();
            // Nodes with a menu_id get an icon by their enabled value, "1" or anything else; all
            // other nodes get the parent and child icons.
            if (nodeData != null && nodeData.get("menu_id") != null) {
                if (nodeData != null
                        && "1".equals(nodeData.get("enabled").toString().toLowerCase())) {
                    super.setLeafIcon(Resource.getImage("part_check.jpg"));
                    super.setOpenIcon(Resource.getImage("part_check.jpg"));
                    super.setClosedIcon(Resource.getImage("part_check.jpg"));
                } else {
                    super.setLeafIcon(Resource.getImage("tab-close1.gif"));
                    super.setOpenIcon(Resource.getImage("tab-close1.gif"));
                    super.setClosedIcon(Resource.getImage("tab-close1.gif"));
                }
            } else {
                super.setOpenIcon(Resource.getImage("father-node.gif"));
                super.setClosedIcon(Resource.getImage("father-node.gif"));
                super.setLeafIcon(Resource.getImage("son-node.gif"));
            }
            Component component = super.getTreeCellRendererComponent(tree,
                    value, sel, expanded, leaf, row, hasFocus);
            FTree ftree = (FTree) tree;
            // Set after the parent call, which has already chosen a foreground, so leaf rows turn
            // blue only when the tree asks for it.
            if (leaf && (ftree.isLeafSetColor())) {
                component.setForeground(new Color(0, 0, 255));
            }
            return component;
        }
    }
}
