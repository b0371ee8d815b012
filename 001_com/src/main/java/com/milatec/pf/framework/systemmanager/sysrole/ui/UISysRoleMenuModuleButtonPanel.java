/*
 * A Swing panel where a user grants a role access to menus, then to modules within a menu, then to
 * buttons within a module, using four chained trees built from an XML layout. Clicking a role
 * rebuilds the menu tree for that role's system and marks its granted menus. Clicking a menu loads
 * its modules and marks the granted ones, and clicking a module does the same for buttons.
 * Checkbox clicks write each change at once through the role operation object, keyed by
 * Global.loginYear. Global.sysGrantLevel sets how deep granting goes: modules load only when it is
 * not "0", and buttons only when it is "2".
 */
package com.milatec.pf.framework.systemmanager.sysrole.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * <p>Title:UI操作界面：按角色指定相应的系统管理数据</p>
 *
 * <p>Description:操作对象：系统角色、功能、模块、按钮等</p>
 *
 */
public class UISysRoleMenuModuleButtonPanel extends JPanel {

    private static final long serialVersionUID = 10000000000L;

    /**
     * Role-side data access: it reads existing grants and performs every batch grant update in
     * this panel.
     */
    private UISysRoleOperation srop = new UISysRoleOperation();
    /**
     * Source of the full menu list, re-read each time the menu tree is rebuilt.
     */
    private UISysMenuOperation menuOp = new UISysMenuOperation();

    /**
     * Root control built from the XML layout; every tree and split pane below is looked up from it
     * by id.
     */
    private FPanel grantPanel = null;
    /**
     * Package-private so the anonymous key listeners and the load methods can reach the trees;
     * each tree feeds the selection context of the next.
     */
    FTree sysRoleTree = null;
    FTree sysMenuTree = null;
    FTree sysModuleTree = null;
    FTree sysButtonTree = null;
    private FSplitPane menuSplit = null;
    private FSplitPane moduleSplit = null;
    /**
     * Any failure is only logged, so a layout problem leaves an empty or half-built panel instead
     * of failing construction.
     */
    public UISysRoleMenuModuleButtonPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }

    }

    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        try {
            // The layout is loaded from a resource path on the classpath; the control ids used
            // below must match ids in that XML.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysrole/ui/UISysRoleMenuModuleButton.xml",
                true);
            grantPanel = (FPanel) factory.createControl();
            this.add(grantPanel);

            sysRoleTree = (FTree) grantPanel.getSubControl("tree_sysrole");
            // Roles are grouped under user systems by user_sys_id, so level 1 of the role tree
            // holds systems and level 2 holds roles.
            List sysRolesList =srop.getAllSysRoles();
            sysRoleTree.setDataBySysAppWithSysidname(Global.getAllSysUserSys(),sysRolesList,"role_code","role_name","角色","user_sys_id","user_sys_name");

            menuSplit = (FSplitPane) grantPanel.getSubControl("split_menu");
            moduleSplit =
                    (FSplitPane) grantPanel.getSubControl("split_module");

            // Grant level "0" means menus only, so the right side of split_menu is removed; "1"
            // stops at modules, so the right side of split_module is removed; any other value
            // keeps every pane.
            if (Global.sysGrantLevel.equals("0")) { //菜单管理级别

                menuSplit.setRightComponent(null);
                menuSplit.setOneTouchExpandable(false);
            } else if (Global.sysGrantLevel.equals("1")) { //功能管理级别

                moduleSplit.setRightComponent(null);
                moduleSplit.setOneTouchExpandable(false);
            }
            sysMenuTree = (FTree) grantPanel.getSubControl("tree_menu");
            List sysMenusList =menuOp.getAllSysMenus();
            // Only menus whose enabled field is "1" are shown; putting the constant first makes a
            // null enabled value count as disabled rather than throw.
            List temp_sysMenusList = new ArrayList();
            for(int i=0; i<sysMenusList.size(); i++)
            {
            	Map map = (Map) sysMenusList.get(i);
            	String enabled = (String) map.get("enabled");
            	if("1".equalsIgnoreCase(enabled))
            	{
            		temp_sysMenusList.add(map);
            	}
            }

            sysMenuTree.setDataBySysAppWithSysidname(Global.getAllSysUserSys(),temp_sysMenusList,"menu_code","menu_name","菜单","user_sys_id","user_sys_name");
            // The menu tree stays disabled until a role is clicked, because mouseClicked enables
            // it only once there is a role selection.
            sysMenuTree.setEnabled(false);

            sysModuleTree = (FTree) grantPanel.getSubControl("tree_module");
            // The module and button trees start with only a root label and get content when a menu
            // or module is picked.
            sysModuleTree.setData((List)null,"功能");
            sysButtonTree = (FTree) grantPanel.getSubControl("tree_button");
            sysButtonTree.setData((List)null,"按钮");

            // Each tree gets an adapter bound to this panel; mouseClicked then tells the trees
            // apart by the source component's id.
            sysRoleTree.addMouseListener(new RefMouseAdapter(this));
            sysMenuTree.addMouseListener(new RefMouseAdapter(this));
            sysModuleTree.addMouseListener(new RefMouseAdapter(this));
            sysButtonTree.addMouseListener(new RefMouseAdapter(this));

            // Moving through roles with the up and down keys reloads the granted menus as a click
            // would, but skips the click path's system-node and title handling.
            sysRoleTree.addKeyListener(new KeyAdapter() {
                @Override
				public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP ||
                        e.getKeyCode() == KeyEvent.VK_DOWN) {
                        setGrantedData(sysRoleTree.getSelectedData());
                    }
                }

            });

            // Arrow-key moves in the menu tree reload the module tree for the newly selected menu,
            // without the role-level check a click performs.
            sysMenuTree.addKeyListener(new KeyAdapter() {
                @Override
				public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP ||
                        e.getKeyCode() == KeyEvent.VK_DOWN) {
                        setData4ModuleTree(sysModuleTree,
                                           sysRoleTree.getSelectedData(),
                                           sysMenuTree.getSelectedData());
                    }
                }

            });

            // Arrow-key moves in the module tree reload the button tree for the newly selected
            // module; this loads data only and writes no grants.
            sysModuleTree.addKeyListener(new KeyAdapter() {
                @Override
				public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP ||
                        e.getKeyCode() == KeyEvent.VK_DOWN) {
                        setData4ButtonTree(sysButtonTree,
                                           sysRoleTree.getSelectedData(),
                                           sysMenuTree.getSelectedData(),
                                           sysModuleTree.getSelectedData());
                    }
                }

            });
            // Every layout control of type "button" gets the adapter so a click on btn_save
            // reaches mouseClicked; a null list is tolerated.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }


    /**
     * Click handler for the trees and buttons; only a left click reads the source id, so other
     * mouse buttons leave id empty and no branch below matches.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";

        if (e.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            try {
                // The id is read by reflection through a no-argument getId method; a source
                // without one logs the error and ends the handling.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        // "tree_sysrole" component mouse click event.
        if (id.equalsIgnoreCase("tree_sysrole") &&
            (sysRoleTree.getRowForLocation(e.getX(), e.getY()) != -1)) {

            // A role-tree click needs a selection; the menu tree is enabled here so menu grants
            // can be edited.
            if (sysRoleTree.getSelectionCount() > 0) {
                sysMenuTree.setEnabled(true);
                XMLData data = sysRoleTree.getSelectedData();
                String roleCode = "";
                String roleName = "";
                if(data!=null && null!=data.get("role_code"))
                	roleCode = data.get("role_code").toString();
                if(data!=null && null!=data.get("role_name"))
                	roleName = data.get("role_name").toString();
                // A real role node carries role_code, so only the menu root label is retitled,
                // e.g. code R01 and name Admin give "菜单(R01 Admin)". A system node has no
                // role_code, so the menu tree is rebuilt with all enabled menus and disabled
                // again.
                if(!roleCode.equals(""))
                {
                	String roleTitle = "菜单(" + roleCode + " " + roleName + ")";
                    DefaultMutableTreeNode rootNode = sysMenuTree.getRoot();
                    PfTreeNode node = (PfTreeNode)rootNode.getUserObject();
                    node.setShowContent(roleTitle);
                    sysMenuTree.updateUI();
                } else{

                	List sysMenusList = menuOp.getAllSysMenus();
                	List temp_sysMenusList = new ArrayList();
                	for(int i=0; i<sysMenusList.size(); i++)
                	{
                		Map map = (Map) sysMenusList.get(i);
                		String enabled = (String) map.get("enabled");
                		if("1".equalsIgnoreCase(enabled))
                		{
                			temp_sysMenusList.add(map);
                		}
                	}
                	sysMenuTree.setDataBySysAppWithSysidname(Global.getAllSysUserSys(),temp_sysMenusList,"menu_code","menu_name","菜单","user_sys_id","user_sys_name");
                	sysMenuTree.setEnabled(false);

                }
                // Level 0 is the root and level 1 a system, so only level 2 or deeper is a role
                // whose grants are loaded; clicking higher just clears the marks in the lower
                // trees.
                DefaultMutableTreeNode defaultTreeNode =
                        (DefaultMutableTreeNode) sysRoleTree.
                                getLastSelectedPathComponent();
                //是否是根节点？
                if (defaultTreeNode.getLevel() > 1) {
                    setGrantedData(sysRoleTree.getSelectedData());
                } else {
                    sysModuleTree.clearAllSelectionMark();
                    sysModuleTree.clearAllSelectionMark();
                    sysButtonTree.clearAllSelectionMark();
                }
            }
        }

        // "tree_menu" component mouse click event.
        else if (id.equalsIgnoreCase("tree_menu") &&
                 (sysMenuTree.getRowForLocation(e.getX(), e.getY()) != -1)) {

            // Menu clicks do anything only while some node in the role tree is selected.
            if (sysRoleTree.getSelectionCount() > 0) {
                DefaultMutableTreeNode defaultTreeNode =
                        (DefaultMutableTreeNode) sysRoleTree.
                                getLastSelectedPathComponent();
                //是否是根节点？
                if ((defaultTreeNode.getLevel() <= 1) ||
                    sysRoleTree.getSelectedData() == null) {
                        MessageBox mg = new MessageBox("子系统节点不能授予权限！",
                                                       3,
                                                       1);
                        mg.setVisible(true);
                    sysModuleTree.clearAllSelectionMark();
                    sysModuleTree.clearAllSelectionMark();
                    sysButtonTree.clearAllSelectionMark();

                    return;
                }

                // Loads the clicked menu's modules and marks those the role already holds, before
                // any checkbox handling changes the marks.
                setData4ModuleTree(sysModuleTree, sysRoleTree.getSelectedData(),
                                   sysMenuTree.getSelectedData());

                // Only a click on the checkbox changes grants: checking a menu marks all its
                // modules in the tree and unchecking clears them, then the menu grant with its
                // ancestors is written. The module marks themselves are not written here.
                if (this.sysMenuTree.isOnlyCheckBoxClicked(e)) {
                    PfTreeNode menuPfNode = sysMenuTree.getSelectedPfTreeNode();

                    if (menuPfNode != null && menuPfNode.getIsSelect() == true) {
                        sysModuleTree.markAll();
                    } else {
                        sysModuleTree.clearAllSelectionMark();
                    }

                    batchUpdateSysRoleMenu();
                }

                // A new menu invalidates any module choice, so the button tree is emptied.
                sysButtonTree.setData((List)null,"按钮");
                XMLData data = sysMenuTree.getSelectedData();
                String menuCode = "";
                String menuName = "";
                if(null!=data)
                {
                    if(null!=data.get("menu_code"))
                    	menuCode = data.get("menu_code").toString();
                    if(null!=data.get("menu_name"))
                    	menuName = data.get("menu_name").toString();
                }
                // Retitles the module root as "功能(code name)", replacing the title set by
                // setData4ModuleTree. When the selected node has no menu code, such as a system
                // node, the module tree is emptied.
                if(!menuCode.equals(""))
                {
                	String menuTitle = "功能(" + menuCode + " " + menuName + ")";
                    DefaultMutableTreeNode rootNode = sysModuleTree.getRoot();
                    PfTreeNode node = (PfTreeNode)rootNode.getUserObject();
                    node.setShowContent(menuTitle);
                    sysModuleTree.updateUI();
                }
                else{
                    sysModuleTree.setData((List)null,"功能");
                }
            }
        }

        //"tree_module" component mouse click event.
        else if (id.equalsIgnoreCase("tree_module") &&
                 (sysModuleTree.getRowForLocation(e.getX(), e.getY()) != -1)) {
            // Button data loads only under a role selection, and only for a concrete role below
            // the system level.
            if (sysRoleTree.getSelectionCount() > 0) {
                DefaultMutableTreeNode defaultTreeNode =
                        (DefaultMutableTreeNode) sysRoleTree.
                                getLastSelectedPathComponent();
                //是否是根节点？
                if ((defaultTreeNode.getLevel() > 1) &&
                    (sysRoleTree.getSelectedData() != null)) {
                    setData4ButtonTree(sysButtonTree,
                                       sysRoleTree.getSelectedData(),
                                       sysMenuTree.getSelectedData(),
                                       sysModuleTree.getSelectedData());

                    XMLData data = sysModuleTree.getSelectedData();
                    String moduleCode = "";
                    String moduleName = "";
                    // With module data the button root is retitled, e.g. module M10 "Query" gives
                    // "按钮(M10 Query)"; without it the button tree is emptied.
                    if(null!=data)
                    {
                        if(null!=data.get("module_code"))
                        	moduleCode = data.get("module_code").toString();
                        if(null!=data.get("module_name"))
                        	moduleName = data.get("module_name").toString();

                	    String roleTitle = "按钮(" + moduleCode + " " + moduleName + ")";
                        DefaultMutableTreeNode rootNode = sysButtonTree.getRoot();
                        PfTreeNode node = (PfTreeNode)rootNode.getUserObject();
                        node.setShowContent(roleTitle);
                        sysButtonTree.updateUI();
                    }
                    else
                    {
                        sysButtonTree.setData((List)null,"按钮");
                    }
                }
            }

            // Checkbox handling sits outside the role check above, so it runs for any checkbox
            // click on a module row.
            if (this.sysModuleTree.isOnlyCheckBoxClicked(e)) { //如果只是复选框的点击操作

            	//当前模块的全选或全不选

                PfTreeNode modulePfNode = sysModuleTree.getSelectedPfTreeNode();

                if (modulePfNode != null && modulePfNode.getIsSelect() == true) {
                    sysButtonTree.markAll();
                } else {
                    sysButtonTree.clearAllSelectionMark();
                }

                //更新系统角色功能与按钮表

                XMLData currentMenu = sysMenuTree.getSelectedData();
                // menu_id comes from the selected menu; the module id stays null when the clicked
                // module node carries no data.
                String currentMenuId = null;
                XMLData currentModule = sysModuleTree.
                                        getSelectedData();
                String currentModuleId = null;
                boolean isCurrentModuleSelected = false;
                if (currentMenu != null) {
                    currentMenuId = (String) currentMenu.get("menu_id");
                    if (currentModule != null) {
                        currentModuleId = (String) currentModule.get("module_id");

                    }
                    // The written state is the checkbox state of the clicked module node itself.
                    PfTreeNode curModPfNode = sysModuleTree.getSelectedPfTreeNode();
                    isCurrentModuleSelected = curModPfNode.getIsSelect();

                }

                //更新模块信息
                if (currentMenuId != null) {
                    batchUpdateSysRoleMenuModule(currentMenuId, currentModuleId,
                                                 isCurrentModuleSelected);
                }

            }
        }

        // 按钮权限
        else if (id.equalsIgnoreCase("tree_button") &&
                 (sysButtonTree.getRowForLocation(e.getX(), e.getY()) != -1)) {

            // Any click on a button row, not only a checkbox click, sends the whole set of
            // currently marked buttons for the module rather than just the one that changed.
            XMLData currentMenu = sysMenuTree.getSelectedData();
            String currentMenuId = null;
            XMLData currentModule = sysModuleTree.getSelectedData();
            String currentModuleId = null;
            List selectedButtons = null;

            if (currentMenu != null) {
                currentMenuId = (String) currentMenu.get("menu_id");
                selectedButtons = sysButtonTree.getAllSelectedDatas();
                if (currentModule != null) {
                    currentModuleId = (String) currentModule.get("module_id");
                }
            }

            // Both menu and module ids are needed to key the button update; otherwise the click
            // changes only the tree marks.
            if (currentMenuId != null && currentModuleId != null) {
                batchUpdateSysRoleMenuButton(currentMenuId, currentModuleId,
                                             selectedButtons);
            }

        }
        else if (id.equalsIgnoreCase("btn_save")) {
	          // Grants are already written as each checkbox changes; this branch checks that a
	          // concrete role is selected, calls saveGrantedData and reports success.
	          if (sysRoleTree.getSelectionCount() > 0 &&
	              sysRoleTree.getSelectedData() != null) {

	            saveGrantedData();

	            MessageBox.msgBox(this,"授权成功！",2);
	          } else {
	            MessageBox msg = new MessageBox("请选择授权数据！",
	                                            2,
	                                            1);msg.setVisible(true);
	          }

	        }
    }

    private void saveGrantedData() {
    }



    /**
     * Writes one menu grant for the selected role. The menu code comes from the menu's data, or
     * from the node value when the selected node has none, such as a system node. The node's
     * checkbox state and the ancestor menus are passed with it.
     */
    private void batchUpdateSysRoleMenu()
    {
        XMLData selectedRoleData = sysRoleTree.getSelectedData();
        if (selectedRoleData != null)
        {
            String roleId = (String) selectedRoleData.get("role_id");

            XMLData currentMenu = sysMenuTree.getSelectedData();
            String currentMenuCode = null;
            if(currentMenu != null)
            {
            	currentMenuCode = (String) currentMenu.get("menu_code");
            }
            else
            {
              PfTreeNode appNode = sysMenuTree.getSelectedPfTreeNode();
              if(appNode.getValue() != null &&
                 !appNode.getValue().trim().equals("")){
              currentMenuCode = appNode.getValue();

              }
            }

            PfTreeNode currentMenuPfNode = sysMenuTree.getSelectedPfTreeNode();

            //更新
            try {
                // A failed update shows a message box only; the tree marks keep the state the user
                // clicked, so screen and stored grants can differ.
                srop.batchUpdateSysRoleMenu(roleId, Global.loginYear,
                                                    currentMenuCode
                                                    , currentMenuPfNode.
                                                    getIsSelect(),
                                                    getAllParentMenusByCurrentMenuNode());
            } catch (Exception ex) {
                MessageBox msg =  new MessageBox("更新菜单授权数据失败，请检查!", 2,
                                                 1);
                                msg.setVisible(true);
            }

        }

    }

    /**
     * Walks from the selected menu node up to the root and collects menu_id and checkbox state for
     * each ancestor that has menu data with a menu_id. For menu C under B under A, the list is [B,
     * A], nearest first. The result is null instead of an empty list when no such ancestor exists.
     */
    private List getAllParentMenusByCurrentMenuNode() {
        //向上级联
        DefaultMutableTreeNode currentMenuNode =
                (DefaultMutableTreeNode) sysMenuTree.
                                  getLastSelectedPathComponent();

        List list = new ArrayList();

        DefaultMutableTreeNode parentMenuNode =
        (DefaultMutableTreeNode) currentMenuNode.getParent();

        while (parentMenuNode != null) {
            PfTreeNode pfNode = (PfTreeNode) (parentMenuNode.getUserObject());
            XMLData menuData = (XMLData) pfNode.getCustomerObject();
            if (menuData != null && menuData.get("menu_id") != null) {
                Map menu = new HashMap();
                menu.put("menu_id", menuData.get("menu_id").toString());
                menu.put("is_selected", new Boolean(pfNode.getIsSelect()));
                list.add(menu);
            }
            parentMenuNode = (DefaultMutableTreeNode) parentMenuNode.getParent();
        }


        return (list.size() > 0 ? list : null);
    }

    /**
     * Writes one module grant for the selected role under the given menu; the role id is read
     * again from the role tree, so a role with data must still be selected.
     */
    private void batchUpdateSysRoleMenuModule(String menuId, String currentModuleId,
                                              boolean isCurrentModuleSelected) {
        XMLData selectedRoleData = sysRoleTree.getSelectedData();
        String roleId = (String) selectedRoleData.get("role_id");
        //更新
        try {
            srop.batchUpdateSysRoleMenuModule(roleId, Global.loginYear,
                                                 menuId, currentModuleId,
                                                 isCurrentModuleSelected);
        } catch (Exception ex) {
                    MessageBox msg =  new MessageBox("更新功能授权数据失败，请检查!", 2,
                                     1);
                    msg.setVisible(true);
        }
    }

    /**
     * Sends the full list of marked button data for one menu and module of the selected role, so
     * the call receives the complete current set rather than a single change.
     */
    private void batchUpdateSysRoleMenuButton(String menuId, String currentModuleId,
                                              List newRoleMenuButtons) {
        XMLData selectedRoleData = sysRoleTree.getSelectedData();
        String roleId = (String) selectedRoleData.get("role_id");
        //更新
        try {

            srop.batchUpdateSysRoleMenuButton(roleId, Global.loginYear,
                                                 menuId, currentModuleId,
                                                 newRoleMenuButtons);
        } catch (Exception ex) {
                    MessageBox msg =  new MessageBox("更新按钮授权数据失败，请检查!", 2,
                                     1);
                    msg.setVisible(true);

        }
    }

    /**
     * Rebuilds the menu tree for a role: only enabled menus whose user_sys_id is the role's own or
     * "000" are kept, and the system list is filtered the same way. A role in system 010 therefore
     * sees menus of 010 and 000. Granted menus are then marked by menu_id, and both lower trees
     * are reset.
     */
    final void setGrantedData(XMLData seletedRoleData) {

        if (seletedRoleData != null) {
            String role_id = (String) seletedRoleData.get("role_id");
            String sys_id = (String) seletedRoleData.get("user_sys_id");
            // The role's granted menus are fetched before the tree is rebuilt, because the rebuild
            // discards all marks.
            List roleMenus = srop.findSysRoleMenusByRoleId(role_id);
            sysMenuTree.clearAllSelectionMark();

            List sysMenusList = menuOp.getAllSysMenus();
            List temp_sysMenusList = new ArrayList();
            for(int i=0; i<sysMenusList.size(); i++)
            {
            	Map map = (Map) sysMenusList.get(i);
            	String enabled = (String) map.get("enabled");
				String menu_sys=(String) map.get("user_sys_id");
				// A menu with no user_sys_id is dropped even when enabled, since menu_sys must be
				// non-null to match.
				if ("1".equalsIgnoreCase(enabled)
						&& menu_sys != null
						&& (menu_sys.equals(sys_id) || menu_sys
								.equals("000"))) {
            		temp_sysMenusList.add(map);
            	}
            }
            List sysList = Global.getAllSysUserSys();
            List sysTempList = new ArrayList();
            for(int i=0; i<sysList.size(); i++)
            {
				XMLData data = (XMLData)sysList.get(i);
				if (data.get("user_sys_id").equals(sys_id) || "000".equals(data.get("user_sys_id"))) {
					sysTempList.add(data);
				}

            }
            // The root title is built from role_code and role_name, so both must be present in the
            // role data.
            sysMenuTree.setDataBySysAppWithSysidname(sysTempList,temp_sysMenusList,"menu_code","menu_name","菜单("+seletedRoleData.get("role_code").toString() + " " + seletedRoleData.get("role_name").toString()+")","user_sys_id","user_sys_name");

            // Each granted menu_id is marked in turn; a role with no grants leaves the freshly
            // built tree unmarked.
            if(roleMenus != null && roleMenus.size() > 0){

                Map userRole = null;

                for (int i = 0; roleMenus != null && i < roleMenus.size();
                     i++) {
                    userRole = (Map) roleMenus.get(i);
                    sysMenuTree.markSelectionBySpecFieldValue("menu_id",
                            userRole.get("menu_id"));
                }
            }else{
                sysMenuTree.clearAllSelectionMark();
            }

            sysMenuTree.repaint();
        } else {
            sysMenuTree.clearAllSelectionMark();
        }
        // Both lower trees are emptied in every case, since any earlier menu or module choice
        // belonged to the previous role.
        sysModuleTree.setData((List)null,"功能");
        sysButtonTree.setData((List)null,"按钮");

    }


    /**
     * Loads the modules of one menu and marks the role's granted ones. It does nothing at grant
     * level "0" or without menu data. Code and name are each bracketed, so M01 and Users give the
     * root "功能(M01) (Users)".
     */
    final void setData4ModuleTree(FTree moduleTree, XMLData seletedRoleData,
                                  XMLData selecedRoleMenuData) {
        String roleId = null;
        String menuId = null;

        List menuModules = null;
        if(!Global.sysGrantLevel.equals("0") && selecedRoleMenuData != null) {
            menuId = (String) selecedRoleMenuData.get("menu_id");

            String menuCode = (String) selecedRoleMenuData.get("menu_code")==null?"":"("+
                    (String) selecedRoleMenuData.get("menu_code")
                    +")";
            String menuName = (String) selecedRoleMenuData.get("menu_name")==null?"":"("+
                              (String) selecedRoleMenuData.get("menu_name")
                              +")";
            // Modules are queried only for a non-empty menu id; otherwise a null list is set and
            // the tree shows only its root.
            if (null!=menuId && !"".equals(menuId)) {

            	menuModules = srop.findSysMenuModulesByMenuId(menuId);
            }


           moduleTree.setDataBySpecCode(menuModules,"module_code","module_name","功能"+menuCode+" "+menuName);


           // Marks are keyed by role and menu together, so a module granted under another menu
           // stays unmarked here.
           if (seletedRoleData != null) {
                 roleId = (String) seletedRoleData.get("role_id");

                 List roleMenuModules = null;
                 if (null != roleId && null != menuId) {
                     roleMenuModules =
                             srop.findSysRoleMenuModulesByRoleMenuId(roleId,
                             menuId);
                 }
                 XMLData rmm = null;

                 for (int i = 0; roleMenuModules != null && i < roleMenuModules.size();
                       i++) {
                      rmm = (XMLData) roleMenuModules.get(i);
                      moduleTree.markSelectionBySpecFieldValue("module_id",
                              rmm.get("module_id"));
                 }

           }
        }
    }


    /**
     * Loads buttons only at grant level "2" and only with module data. It builds the button
     * hierarchy, then marks the buttons the role holds for this exact role, menu and module.
     */
    final void setData4ButtonTree(FTree buttonTree, XMLData seletedRoleData,
                                  XMLData seletedMenuData,
                                  XMLData selecedModuleData) {
        String roleId = null;
        String menuId = null;
        String moduleId = null;

        if(Global.sysGrantLevel.equals("2") && selecedModuleData != null){
           moduleId = (String) selecedModuleData.get("module_id");

           List buttons = srop.findSysButtonsByModuleId(moduleId);

            setButtonTreeData(buttonTree,buttons,selecedModuleData);


            // Without both a role and a menu, the buttons are shown but none are marked.
            if (seletedRoleData != null && seletedMenuData != null) {
                roleId = (String) seletedRoleData.get("role_id");
                menuId = (String) seletedMenuData.get("menu_id");
                List roleButtons =
                        srop.findSysRoleButtonsByRoleMenuModuleId(roleId, menuId,
                        moduleId);

                XMLData rb = null;
                for (int i = 0; roleButtons != null && i < roleButtons.size();
                     i++) {
                    rb = (XMLData) roleButtons.get(i);
                    buttonTree.markSelectionBySpecFieldValue("button_id",
                            rb.get("button_id"));
                }
            }

        }


    }


    /**
     * Builds the button hierarchy in two passes: first one node per row keyed by button_id, then
     * each node attached to its parent by parent_button_id. Two passes let a child appear before
     * its parent in the list. For B1 with no parent, B2 with parent B1 and B3 with parent B9
     * absent, B1 and B3 go under the root and B2 under B1.
     */
    private void setButtonTreeData(FTree tree,List list,XMLData xml){


        tree.setData(list);
        // The root label needs module_code and module_name in the module data, e.g. "按钮(M10
        // Query)".
        tree.setRoot("按钮("+xml.get("module_code").toString()+" "+xml.get("module_name").toString()+")");

        //初始化树数据

        DefaultMutableTreeNode root = tree.getRoot();
        String buttonIdFieldName = "button_id";
        String parentButtonIdFieldName = "parent_button_id";
        String displayTitleFieldName = "display_title";


        Map map = new HashMap();

        // If button_id repeats, the map keeps only the last node built for it.
        for (int i = 0; list != null && i < list.size(); i++) {
            String strShow = (String) (((XMLData) list.get(i)).
                                       get(displayTitleFieldName));
            PfTreeNode pfNode = new PfTreeNode();
            pfNode.setShowContent(strShow);
            pfNode.setValue( (String) (((Map) list.get(i)).
                                       get(buttonIdFieldName)));
            pfNode.setCustomerObject(list.get(i));
            DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
            String currentLevelCode = (String) (((Map) list.get(i)).
                                                get(buttonIdFieldName));
            //按按钮编号保存树的节点
            map.put(currentLevelCode, thisNode);
        }
        //生成树的层级关系情况
        for (int i = 0; list != null && i < list.size(); i++) {
            String currentLevelCode = (String) (((Map) list.get(i)).
                                                get(buttonIdFieldName));
            String parentLevelCode = (String) (((Map) list.get(i)).
                                               get(parentButtonIdFieldName));
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) map.
                    get(currentLevelCode);
            DefaultMutableTreeNode parentNode = null;
            // An empty parent id or one not found among the loaded buttons puts the node directly
            // under the root, so no button is lost from the tree.
            if (parentLevelCode == null || (parentLevelCode.length() < 1)) {
                parentNode = root;
            } else {
                parentNode = (DefaultMutableTreeNode) map.
                             get(parentLevelCode);
                if (parentNode == null) {
                    parentNode = root;
                }
            }
            parentNode.add(currentNode);
        }

        //根节点刷新
        tree.setModel(new DefaultTreeModel(root));
        // The tree is given a new model on the rebuilt root so it shows the nodes added above,
        // then the root is expanded so top-level buttons are visible at once.
        tree.updateUI();
        tree.expendedNode(root);

    }

}
