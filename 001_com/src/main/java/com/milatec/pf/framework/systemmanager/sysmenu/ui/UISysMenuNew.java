/*
 * Shows a modal dialog for creating a new menu entry and, on OK, saves it and adds it to the
 * caller's menu tree. jbInit builds the controls from a UI XML layout, seeds the edit card from
 * the tree's selected node, loads that menu's modules into the module table, then doEvent wires
 * the buttons and trees. On OK, createSysMenu validates the card, derives menu_id, level_num and
 * the parent code, saves through UISysMenuOperation, then stores the module rows with their
 * display order; the listener then inserts and selects a node in the caller's tree. A third tab
 * rebuilds a module tree from the current module table, optionally with button nodes, and the
 * selected tree node drives the views table. Protected accessors let other dialogs read and
 * replace the module table rows.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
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
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 增加菜单对话框
 */


public class UISysMenuNew extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * All menu persistence and lookups go through this one instance: saving the menu and its
	 * modules, and finding modules, buttons and views.
	 */
	private UISysMenuOperation smop = new UISysMenuOperation();
    private FTree tree = null;
    private FPanel panel_sysmenuedit = null;
    private FTabbedPane tabPane_sysmenuedit = null;

    private FCard card_edit = null;

    /**
     * Null until createSysMenu saves successfully; the OK listener then reads menu_code, menu_name
     * and user_sys_id from it to build the new tree node.
     */
    private XMLData xmlData = null;

    private UISysMenuMainPanel parentPanel = null;

    private UISysUserSysOperation userSysOp = new UISysUserSysOperation();

    /**
     * 菜单功能表
     */
    private FTable sysModuleTable = null;

    private FButton btn_ok = null;

    private FButton btn_cancel = null;

    private FButton btn_up = null;

    private FButton btn_down = null;

    private FButton btn_add_module = null;

    private FButton btn_delete_module = null;

    private FButton btn_modify_module = null;

    private FButton btn_modify_views = null;

    private FComboBox user_sys_id = null;

    FTree moduleTree = null;

    private FTable viewsTable = null;

    private FRadioGroup radioGroup = null;

    /**
     * Either the selected node's data or a new XMLData holding only sys_id; it seeds the edit card
     * and decides which modules setModuleTableData loads.
     */
    XMLData copyData = null;

    /**
     * Passed unchanged to UISysModuleModify and UIConfigureEdit.
     */
    private String is_user_edit = "false";

    FTextField direct_shortcut_letter=null;
    FTextField step_shortcut=null;
    /**
     * jbInit builds and shows the modal dialog, so the constructor does not return until the
     * dialog is closed; any init exception is only logged.
     */
    public UISysMenuNew(JFrame frame, UISysMenuMainPanel parentPanel, FTree tree, String is_user_edit) {
        super(frame, "增加菜单信息", true);
        this.tree = tree;
        this.parentPanel = parentPanel;
        this.is_user_edit = is_user_edit;
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Control lookups must come before doEvent, whose listeners use the button, tree and table
     * fields set here.
     */
    public void jbInit() {
        try {
            // 初始化控件
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysmenu/ui/UISysMenuEdit.xml", true);
            panel_sysmenuedit = (FPanel) factory.createControlById("panel_sysmenuedit");
            this.getContentPane().add(panel_sysmenuedit);
            card_edit = (FCard) panel_sysmenuedit.getSubControl("card_sysmenuedit");
            // 复制一份数据，形成新的菜单信息
            copyData = tree.getSelectedData();
            if (copyData == null) {
                PfTreeNode selSysAppPfNode = tree.getSelectedPfTreeNode();
				copyData = new XMLData();
				copyData.put("sys_id", selSysAppPfNode.getValue());
			}
			user_sys_id = (FComboBox) panel_sysmenuedit.getSubControl("user_sys_id");
			Object[] userSyslist = userSysOp.getAllUserSysforFComboBox();
			if (userSyslist!=null){
			    // Per the casts, index 0 holds the option Vector and index 1 the code array; a
			    // null result leaves the combo box without options.
			    user_sys_id.setRefModel((Vector)userSyslist[0],(String[])userSyslist[1]);//设置所属系统id,编码
			}
			card_edit.setData(copyData);
			sysModuleTable = (FTable) panel_sysmenuedit.getSubControl("table_module_edit");
            setModuleTableData();
            // Preselecting the first row gives the modify and delete buttons a current row right
            // away.
            if (sysModuleTable.getData() != null && !sysModuleTable.getData().isEmpty()) {
                sysModuleTable.setRowSelectionInterval(0, 0);
            }
            List btn = UITools.getControlByType(this, "button");
            for (int i = 0; i < btn.size(); i++) {// 增加按钮的提示信息
                ((FButton)btn.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
            btn_ok = (FButton) panel_sysmenuedit.getSubControl("btn_ok");
            btn_cancel = (FButton) panel_sysmenuedit.getSubControl("btn_cancel");
            btn_up = (FButton) panel_sysmenuedit.getSubControl("btn_up");
            btn_down = (FButton) panel_sysmenuedit.getSubControl("btn_down");
            btn_add_module = (FButton) panel_sysmenuedit.getSubControl("btn_add_module");
            btn_delete_module = (FButton) panel_sysmenuedit.getSubControl("btn_delete_module");
            btn_modify_module = (FButton) panel_sysmenuedit.getSubControl("btn_modify_module");

            btn_ok.setMnemonic('O');
            btn_cancel.setMnemonic('C');
            btn_up.setMnemonic('U');
            btn_down.setMnemonic('D');
            btn_add_module.setMnemonic('A');
            btn_delete_module.setMnemonic('R');
            btn_modify_module.setMnemonic('M');
            radioGroup = (FRadioGroup) panel_sysmenuedit.getSubControl("display_radio");
            moduleTree = (FTree) panel_sysmenuedit.getSubControl("tree_sysmod");
            viewsTable = (FTable) panel_sysmenuedit.getSubControl("table_views");
            btn_modify_views = (FButton) panel_sysmenuedit.getSubControl("btn_modify_views");
            btn_modify_views.setMnemonic('M');
            tabPane_sysmenuedit = (FTabbedPane) panel_sysmenuedit.getSubControl("tabPane_sysmenuedit");
            tabPane_sysmenuedit.addChangeListener(new ChangeListener() {
                public void stateChanged(final ChangeEvent e) {
                    // Index 2 is taken as the module tree tab; it is rebuilt each time it is shown
                    // so that it reflects edits made in the module table.
                    if (tabPane_sysmenuedit.getSelectedIndex() == 2) {
                        setModuleTreeData();
                    }
                }
            });

            step_shortcut=(FTextField)panel_sysmenuedit.getSubControl("step_shortcut");
			// Keeps the field to a single uppercase letter: 'k' (107) minus 32 gives 75, 'K'; any
			// other key char empties the field.
			step_shortcut.getEditor().addKeyListener(new KeyAdapter(){
				public void keyReleased(KeyEvent e) {
					String value="";
					char key=e.getKeyChar();
					if (key>='A' && key<='Z') {
						value=String.valueOf(key);
					}
					else if(key>='a' && key<='z') {
						char newkey=(char)(key-32);
						value=String.valueOf(newkey);
					}
		            step_shortcut.setValue(value);
				}
			});
			
			// Same rule as step_shortcut: lowercase is shifted by 32 to uppercase and anything
			// else clears the field.
			direct_shortcut_letter=(FTextField)panel_sysmenuedit.getSubControl("direct_shortcut_letter");
			direct_shortcut_letter.getEditor().addKeyListener(new KeyAdapter(){
				public void keyReleased(KeyEvent e) {
					String value="";
					char key=e.getKeyChar();
					if (key>='A' && key<='Z') {
						value=String.valueOf(key);
					}
					else if(key>='a' && key<='z') {
						char newkey=(char)(key-32);
						value=String.valueOf(newkey);
					}
					direct_shortcut_letter.setValue(value);
				}
			});

            doEvent();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            e.printStackTrace();
        }
        // These run even when initialization threw, so the dialog is shown either way;
        // setVisible(true) blocks here because the dialog is modal.
        setResizable(false);
        setSize(500, 360);
        Tools.centerWindow( this);
        setVisible(true);
    }

    public void doEvent() {
        /**
         * 按下OK按钮时建立菜单信息.
         */

        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Commits any cell still being edited, so createSysMenu reads the edited value
                // from the module table.
                sysModuleTable.stopEditing();
                if (!createSysMenu()) {
                    return;
                }
                //增加节点到树
                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
                //1.构造一个节点
                String menuCode = (String) xmlData.get("menu_code");
                String menuName = (String) xmlData.get("menu_name");
                PfTreeNode pfNode = new PfTreeNode();
                pfNode.setShowContent(menuCode + " " + menuName);
                pfNode.setValue(menuCode);
                pfNode.setCustomerObject(xmlData);
                DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(pfNode);
                //2.加入到树中的某个节点下
                String sysId = (String) xmlData.get("user_sys_id");
                DefaultMutableTreeNode parentNode = null;
                //查找sysId节点
                for (int i = 0; i < rootNode.getChildCount(); i++) {
                    DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
                    PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
                    if (appNode.getValue().equalsIgnoreCase(sysId)) {
                        parentNode = tree.getParentNodeByChildCode(sysAppNode, menuCode);
                        if (parentNode == null) {
							parentNode = sysAppNode;
						}
                        break;
                    }
                }
                if (parentNode == null) {//没有对应的系统号，则执行添加到根节点
					parentNode = rootNode;
				}
                // The node is added straight to the model, so updateUI is needed to repaint the
                // tree.
                parentNode.add(newMenuNode);
                tree.updateUI();
                //选中新添加的节点
                tree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
                tree.setSelectionPath(new TreePath(newMenuNode.getPath()));
                parentPanel.setData4DispCard(xmlData);
                dispose();
            }
        });

        /**
         * 按下Cancel按钮时取消编辑.
         */

        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                dispose();
            }
        });

        /**
         * 功能上移.
         */

        btn_up.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Moving rows changes only the view order; createSysMenu turns the view position
                // into display_order when saving.
                sysModuleTable.moveUpCurrentRow();
            }
        });

        /**
         * 功能下移.
         */

        btn_down.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
				sysModuleTable.moveDownCurrentRow();
			}
        });

        /**
         * 增加一个功能.
         */

        btn_add_module.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
            	//弹出一个树来选择
            	new SysModuleTreeDialog(Global.mainFrame, UISysMenuNew.this);
            }
        });

        /**
         * 修改命令按钮.
         */

        btn_modify_module.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                XMLData curStsRow = sysModuleTable.getCurrentRow();
                if (curStsRow == null) {
                	MessageBox msg = new MessageBox("请选择要修改的功能！", 3, 1);
                    msg.setVisible(true);
                } else {
                    // The modify dialog gets the table itself, not a copy of the current row.
                    new UISysModuleModify(UISysMenuNew.this, sysModuleTable, is_user_edit);
                }
            }
        });

        /**
         * 删除命令按钮.
         */

        btn_delete_module.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                XMLData curStsRow = sysModuleTable.getCurrentRow();
                if (curStsRow == null) {
                	MessageBox msg = new MessageBox("请选择一条要删除的数据！", 3, 1);
                    msg.setVisible(true);
                } else {
                    // The model index is captured before deletion so the row now in that position
                    // can be selected: deleting index 2 of 3 rows leaves size 2, equal to the
                    // index, so row 1 is selected; deleting index 0 selects the former second row.
                    int selectIndex = sysModuleTable.getSelectedRowModelIndex();
                    sysModuleTable.deleteHighLightRows();
                    // If the table is now empty there is nothing to select.
                    if (sysModuleTable.getData()==null || sysModuleTable.getData().isEmpty()){
                        return;
                    }
					if (selectIndex == sysModuleTable.getData().size()) {// 选中的为最后一行
						sysModuleTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
					} else {
						sysModuleTable.setRowSelectionInterval(selectIndex, selectIndex);
					}
                }
            }
        });

        /**
         * radiogroup 事件改变
         */

        radioGroup.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(final ValueChangeEvent vce) {
            	// Switching the radio between module-only and module-with-buttons views rebuilds
            	// the whole tree.
            	setModuleTreeData();
            }
        });

        /**
         * tree_sysmod 鼠标事件
         */

        moduleTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                XMLData selectedData = moduleTree.getSelectedData();
                setViewsTableData(selectedData);
            }
        });

        /**
         * tree 上下箭头键事件
         */

        moduleTree.addKeyListener(new KeyAdapter() {
            public void keyReleased(final KeyEvent e) {
                // Arrow keys change the tree selection without a click, so the views table is
                // refreshed here too.
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    XMLData selectedData = moduleTree.getSelectedData();
                    setViewsTableData(selectedData);
                }
            }
        });

        btn_modify_views.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                XMLData curStsRow = viewsTable.getCurrentRow();
                if (curStsRow == null) {
                	MessageBox msg = new MessageBox("请选择要修改的视图！", 3, 1);
                    msg.setVisible(true);
                } else {
                    // Opens the view editor in "modify" mode on the selected view row.
                    new UIConfigureEdit(is_user_edit, UISysMenuNew.this, "modify", curStsRow);//修改视图
                }
            }
        });

    }

    /**
     * 增加新的菜单信息.
     */

    public boolean createSysMenu() {

        // Steps run in a fixed order: validate, derive ids, save the menu, record it, then save
        // its modules. A failure saving the modules only shows a message and still returns true,
        // because the menu record itself was saved.
        XMLData newCardData = card_edit.getData();

        //判断录入数据的合法性，进行判断的内容为:1.菜单编号非空，是数字，长度合规且不重复;2.菜单名称非空
        if (!inputValidated(newCardData)) { //录入数据有错误就进行了退出
			return false;
		}

        // Any menu_id copied from the selected menu is dropped and rebuilt from menu_code; a
        // leading '0' gets a '1' prefix, so "001002" becomes "1001002" while "101002" stays as is.
        newCardData.remove("menu_id");
        String newMenuId = (String) newCardData.get("menu_code");
        char zero = '0';
        if (newMenuId.charAt(0) == zero) {
			newMenuId = "1" + newMenuId;
		}
        newCardData.put("menu_id", newMenuId);
        
        //得到所选节点的父节点是否为根节点
        String menuCode = (String) newCardData.get("menu_code");
        int level_num = 1;

        // Codes are built from 3-digit sections and validation requires at least 6 digits, so a
        // 6-digit code is top level with level_num 1. For "001002003" the parent node found in the
        // tree has level_num 2, giving 3; if there is no parent or its level is empty, level_num
        // stays 1.
        if (menuCode.length() > 6) {//父代码长度为3时，父节点为根节点
            //判断父节点的level_num
            DefaultMutableTreeNode parentNode = tree.getParentNodeByChildCode(menuCode);
            if (parentNode != null) {
                XMLData userObject = (XMLData) ((PfTreeNode) parentNode.getUserObject()).getCustomerObject();
                if (userObject != null && userObject.get("level_num") != null && !"".equals(userObject.get("level_num"))) {
                    level_num = Integer.parseInt(userObject.get("level_num").toString()) + 1;
                }
            }
        }

        newCardData.put("level_num", new Integer(level_num));
        newCardData.remove("is_leaf");
        // A newly created menu has no children yet, so it is always stored as a leaf.
        newCardData.put("is_leaf", new Integer(1));

        String newMenuCode = (String) newCardData.get("menu_code");
        // Drops the last 3-digit section: "001002003" gives "001002", and a 6-digit "001002" gives
        // "001".
        String newParentCode = newMenuCode.substring(0, newMenuCode.length() - 3);
        newCardData.put("newParentCode", newParentCode);
        try {
            // On a save failure the method returns false, so the OK listener returns early and the
            // dialog stays open for correction.
            smop.saveorUpdateSysMenu(newCardData);
        } catch (Exception ex) {
        	MessageBox msg = new MessageBox("创建失败，请检查!", 1, 1);
            msg.setVisible(true);
            return false;
        }
        //记录当前编辑状态的数据(XMLData)
        xmlData = newCardData;
        tree.addData(newCardData);
      //添加功能模块信息
        String menuId = (String) newCardData.get("menu_id");
        List menuModules = sysModuleTable.getData();
        // display_order is the row's current view position plus 1: a model row 0 shown at view row
        // 2 is stored as 3. This keeps the order set by the up and down buttons or by sorting.
        for (int i = 0; menuModules != null && i < menuModules.size(); i++) {
            ((XMLData) menuModules.get(i)).put("display_order", Integer.valueOf(sysModuleTable.convertModelRowIndexToView(i) + 1));
        }
        
        try {
            this.smop.updateSysMenuModule(menuId, menuModules);
        } catch (Exception ex) {
        	MessageBox msg = new MessageBox("添加功能信息失败，请检查!", 1, 1);
            msg.setVisible(true);
        }
		return true;
    }

    /**
     * 判断录入数据的合法性
     */
    private boolean inputValidated(XMLData newCardData) {

        //判断录入数据的合法性，进行判断的内容为:1.菜单编号非空，是数字，长度合规且不重复;2.菜单名称非空
        String menuCode = (String) newCardData.get("menu_code");
        if (menuCode == null || menuCode.equals("")) {
        	MessageBox msg = new MessageBox("菜单编号不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysmenuedit.getSubControl("menu_code")).setFocus();
            return false;
        }
        if (!idNumber(menuCode)) {
        	MessageBox msg = new MessageBox("菜单编号必须是数字符号,请重新输入!", 0, 1);
            msg.setVisible(true);
            return false;
        }
        // Length must be at least 6 and a multiple of 3: "12345" fails here, "1234567" fails the
        // next check, and "123456789" passes both.
        if (menuCode.length() < 6) {
        	MessageBox msg = new MessageBox("菜单编号长度不能小于6位,请重新输入!", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysmenuedit.getSubControl("menu_code")).setFocus();
            return false;
        }
        if (menuCode.length() % 3 != 0) {
        	MessageBox msg = new MessageBox("菜单编号不规范,请按照三位一节输入菜单编号!", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysmenuedit.getSubControl("menu_code")).setFocus();
            return false;
        }
        // Uniqueness is checked by the parent panel against the menus it already knows.
        if (parentPanel.isMenuCodeExist(menuCode)) {
        	MessageBox msg = new MessageBox("已经存在相同的菜单编号！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysmenuedit.getSubControl("menu_code")).setFocus();
            return false;
        }
        String menuName = (String) newCardData.get("menu_name");
        if (menuName == null || menuName.equals("")) {
        	MessageBox msg = new MessageBox("菜单名称不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysmenuedit.getSubControl("menu_name")).setFocus();
            return false;
        }
        return true;
    }

    /**
     * 设置新增系统模块信息
     * @param modules List
     */
    protected void setNewViewModuleTableData(final List modules) {
        // Replaces all rows and selects the last one, where a newly appended module ends up.
        sysModuleTable.setData(modules);
        if (sysModuleTable.getData() != null && !sysModuleTable.getData().isEmpty()) {
            sysModuleTable.setRowSelectionInterval(modules.size() - 1, modules.size() - 1);
        }
    }

    /**
     * 获取新增系统模块信息
     * @return List
     */
    protected List getNewViewModuleTableData() {
        // Same list as getTableData; both return the module table's live data.
        return sysModuleTable.getData();
    }

    /**
     * 根据选中菜单设置table_module_edit的内容
     */
    private void setModuleTableData() {
        // Modules are loaded only when the seed data has a menu_id; when the dialog was opened on
        // a system node, the table keeps whatever the layout gave it.
        if (copyData != null && copyData.get("menu_id") != null) {
            List moduleList = smop.findSysMenuModulesByMenuId(copyData.get("menu_id").toString());
            sysModuleTable.setData(moduleList);
        }
    }

    /**
     * 设置sysmod的Tree节点信息
     */
    private void setModuleTreeData() {
        List moduleList = null;
        //得到要修改的模块信息
        moduleList = this.sysModuleTable.getData();
        // The tree is built from the module table's current rows, keyed by module_code and
        // labelled by module_name, under a fixed root label.
        moduleTree.setDataBySpecCode(moduleList, "module_code", "module_name", "功能树");
        // Radio value "1" adds each module's buttons as child nodes.
        if ("1".equals(radioGroup.getValue())) {//选择的是"显示功能按钮视图"
            addButtonNode();
        }
        // Row 0 is the root, so row 1 selects the first module, and the views table follows that
        // selection.
        moduleTree.setSelectionRow(1);
        setViewsTableData(moduleTree.getSelectedData());
    }

    /**
     * 添加moduletree节点上的按钮节点
     */
    private void addButtonNode() {
        // Each child of the root is a module node whose custom object holds module_id; its buttons
        // are fetched and appended as children, then the module node is expanded. Button nodes
        // carry button_id, which setViewsTableData uses to tell them apart.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) moduleTree.getModel().getRoot();
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
            String moduleId = ((XMLData) ((PfTreeNode) tempNode.getUserObject()).getCustomerObject()).get("module_id").toString();
            List buttonList = smop.findSysButtonByModuleId(moduleId);
            for (int j = 0; j < buttonList.size(); j++) {
                PfTreeNode pfNode = new PfTreeNode();
                XMLData customerObject = (XMLData) buttonList.get(j);
                pfNode.setCustomerObject(customerObject);
                pfNode.setShowContent((String) customerObject.get("display_title"));
                pfNode.setValue((String) customerObject.get("button_id"));
                DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
                tempNode.add(thisNode);
            }
            moduleTree.expendedNode(tempNode);
        }
    }

    /*
     * 设置模块视图信息
     */
    final void setViewsTableData(final XMLData selectedData) {
        // A null selection leaves views null, which clears the views table.
        List views = null;
        if (selectedData != null) {
            String moduleId = (String) selectedData.get("module_id");
            String buttonId = (String) selectedData.get("button_id");

            // Module views are shown when the radio is "0" or when the selected node is a module,
            // i.e. has no button_id; otherwise the selected button's views are shown.
            if ("0".equals(radioGroup.getValue()) || buttonId == null) {//"显示功能点视图"或选择的就是模块信息
                views = smop.findSysModuleViewByModuleId(moduleId);
            } else {
                views = smop.findSysbuttonViewByButtonId(buttonId);
            }
        }
        viewsTable.setData(views);
    }

    /**
     * 新增功能角色信息，此处不做处理
     * @param roles List
     */
    protected void setNewViewRoleTableData(final List roles) {
    }

    /**
     * 返回table_module_edit的数据
     * 
     * @return List
     */
    public List getTableData() {
        // Returns the module table's live list, the same one getNewViewModuleTableData returns.
        return sysModuleTable.getData();
    }

    /*
     * 判断字符串是否是全部由数字组成
     */
    private boolean idNumber(String menuCode) {
        // 48 to 57 are the character codes of '0' to '9'; "12a" stops at index 2 and returns
        // false. An empty string returns true, but inputValidated rejects empty codes before
        // calling this.
        boolean flag = true;
        for (int i = 0; i < menuCode.length(); i++) {
            if (menuCode.charAt(i) >= 48 && menuCode.charAt(i) <= 57) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

}
