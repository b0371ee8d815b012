/*
 * Builds the application-system management panel from an XML layout, fills a tree with application
 * rows and shows the selected row in a display card. Tree clicks, toolbar buttons and popup menu
 * items all end in buttonAction, which dispatches on the control's id. New and modify dialogs
 * receive this panel and the shared tree, and call back into setData4DispCard and
 * isActionCodeExist. initize must run before any event arrives, and setIsEdit must be called
 * before initize for the read-only toolbar to take effect.
 */
package com.milatec.pf.framework.systemmanager.sysapp.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class UISysAppMainPanel
        extends FPanel
        implements ActionListener {
	private static final long serialVersionUID = 10000000000L;
	/**
	 * Backend operations used for loading, deleting, menu lookup and help.
	 */
	private UISysAppOperation saop = new UISysAppOperation();
    private UISysUserOperation suerop = new UISysUserOperation();
    private FToolBar toolBar = null;
    private FButton modifyBtn=null;
    private FPanel sysAppPanel = null;
    /**
     * Left package-visible and also handed to the new and modify dialogs, which read and change
     * its selected node directly.
     */
    FTree sysAppTree = null;
    private FCard sysAppDispCard = null;
    private FComboBox orgTypeCombox = null;
    private JPopupMenu menu = null;
    /**
     * "0" cuts the toolbar down to the modify button and makes sys_id read-only in the modify
     * dialog; the empty default keeps the full toolbar.
     */
    private String isEdit = "";
    
    public UISysAppMainPanel() {
        super();
    }

    /**
     * Any exception is printed and logged but not rethrown, so fields assigned after the failing
     * step stay null and later events on them will fail.
     */
    public void initize() throws Exception {
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysapp/ui/UISysAppMain.xml", true);           	
            sysAppPanel = (FPanel) factory.createControl();
            this.setLayout(new BorderLayout());
            this.add(sysAppPanel, BorderLayout.CENTER);

            // 初始化应用系统树面板
            sysAppTree = (FTree) sysAppPanel.getSubControl("tree_sysapp");
            
            List sysActionsList = saop.findAllSysApp();
            
            // Each row is shown by its sys_id and sys_name values under a root labelled with the
            // given text.
            sysAppTree.setDataBySpecCode(sysActionsList, "sys_id", "sys_name", "应用系统管理");
            sysAppDispCard = (FCard) sysAppPanel.getSubControl("card_displayed");
            toolBar = (FToolBar) sysAppPanel.getSubControl("toolbar01");
            modifyBtn=(FButton) sysAppPanel.getSubControl("btn_modify");
            
            orgTypeCombox = (FComboBox) sysAppPanel.getSubControl("org_type");
            // The org-type combo shows labels for the org-type codes but is cleared and disabled
            // here, so it only displays values.
            orgTypeCombox.setRefModel(suerop.getSysOrgtypeCodes() , suerop.getSysOrgtypesDispName());
            orgTypeCombox.setValue(null);
            orgTypeCombox.setEnabled(false);
            sysAppTree.addMouseListener(new RefMouseAdapter(this)); 

            //注册键盘事件
            sysAppTree.addKeyListener(new KeyAdapter() {
                // Arrow keys move the selection without a click, so the card is refreshed on key
                // release to follow the new row.
                public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_UP ||
                        e.getKeyCode() == KeyEvent.VK_DOWN) {
                        setData4DispCard(sysAppTree.getSelectedData());
                    }
                }
            });
            
            // Both the components and the toolbar's own sub-control list are cleared before the
            // modify button is re-added alone; this only happens if isEdit was set before this
            // method ran.
            if ("0".equals(isEdit)) {
            	toolBar.removeAll();
            	toolBar.getSubControls().clear();
            	modifyBtn.setBorder(null);
            	toolBar.addControl(modifyBtn);
            	toolBar.updateUI();
            }
            
            //为按钮添加监听器
            List list = UITools.getControlByType(this, "button");
            // The null check sits in the loop condition, so a null list registers no listeners
            // instead of throwing.
            for (int i = 0; (list != null) && (i < list.size()); i++) {
                ( (FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

            //右键快捷菜单以及treeNode选择监听
            UITools.mouseRightClickTree(sysAppTree);
            // The popup menu is built from the same button list, so its items share the buttons'
            // names and route through actionPerformed into buttonAction.
            this.menu = UITools.createPopupMenuFromButton(list);

            // Items are matched by the name copied from their button; each matched item gets a
            // label, a mnemonic and this panel as listener. The help item is wired up but hidden.
            for (int i = 0; i < menu.getComponentCount(); i++) {
                if ("btn_new".equals(menu.getComponent(i).getName())) {
                    ( (JMenuItem) menu.getComponent(i)).setText("新增(A)");
                    ( (JMenuItem) menu.getComponent(i)).setMnemonic('A');
                    ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
                } else if ("btn_modify".equals(menu.getComponent(i).getName())) {
                    ( (JMenuItem) menu.getComponent(i)).setText("修改(M)");
                    ( (JMenuItem) menu.getComponent(i)).setMnemonic('M');
                    ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_delete".equals(menu.getComponent(i).getName())) {
                    ( (JMenuItem) menu.getComponent(i)).setText("删除(D)");
                    ( (JMenuItem) menu.getComponent(i)).setMnemonic('D');
                    ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_refresh".equals(menu.getComponent(i).getName())) {
                    ( (JMenuItem) menu.getComponent(i)).setText("刷新(R)");
                    ( (JMenuItem) menu.getComponent(i)).setMnemonic('R');
                    ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_help".equals(menu.getComponent(i).getName())) {
                    ( (JMenuItem) menu.getComponent(i)).setText("帮助(H)");
                    ( (JMenuItem) menu.getComponent(i)).setMnemonic('H');
                    ( (JMenuItem) menu.getComponent(i)).setVisible(false);
                    ( (JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 处理几种鼠标事件。
     * 鼠标单击改变各tab卡片的显示数据;
     * 鼠标双击出现应用系统的修改界面
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        // Stays empty for middle-button clicks, and no branch below or in buttonAction matches an
        // empty id.
        String id = "";
        if ( (e.getButton() == MouseEvent.BUTTON1) ||
            (e.getButton() == MouseEvent.BUTTON3)) {
            //只处理鼠标左键或右键的事件
            try {
                // The source's no-argument getId method is looked up by reflection; a source
                // without one throws, the error is logged and the click is ignored.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("tree_sysapp")) {
            // A single click refreshes the card, and a right click also opens the popup at the
            // pointer.
            if (e.getClickCount() == 1) {
                setData4DispCard(sysAppTree.getSelectedData());
                //右键单击树节点 显示此快捷菜单
                if (e.getButton() == MouseEvent.BUTTON3) {
                    menu.show(sysAppTree, e.getX(), e.getY());
                }
            } else if (e.getClickCount() == 2) {
                // A double click opens the editor only if it landed on a row and the selection
                // carries data.
                if ( (sysAppTree.getRowForLocation(e.getX(), e.getY()) != -1) &&
                    (sysAppTree.getSelectionCount() > 0) &&
                    (sysAppTree.getSelectedData() != null)) {
                    // The constructor builds and shows the modal dialog itself, so nothing more is
                    // done with the reference.
                    UISysAppModify modify = new UISysAppModify(Global.mainFrame,
                        this, sysAppTree);
                }
            }
        }
        // Every click reaches here, including tree clicks, whose id matches no button branch;
        // button clicks pass ids such as "btn_new".
        buttonAction(id);
    }

    /**
     * A null row is passed through as null and clears the card.
     */
    public void setData4DispCard(XMLData seletedActionData) {
        if (seletedActionData != null) {
            sysAppDispCard.setData(seletedActionData);
        } else {
            sysAppDispCard.setData(null);
        }
    }

    /**
     * Scans the tree's row maps comparing sys_id. For example, with rows 001 and 001002 in the
     * tree, "001002" returns true. The modify dialog uses it to reject a duplicate ID.
     */
    protected boolean isActionCodeExist(String newActionCode) {
        for (int i = 0; i < sysAppTree.getData().size(); i++) {
            HashMap m = (HashMap) sysAppTree.getData().get(i);
            String actionCode = (String) m.get("sys_id"); //取各节点的值
            if (actionCode.equals(newActionCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "<SYS_APP> " when the backend finds menus for this ID, otherwise null; the text is
     * placed into the delete confirmation. Each call runs the lookup again.
     */
    private String getAssociatedTableNameByActionId(String sysId) {
        StringBuffer tableNameStrBuf = new StringBuffer();
        List associatedActionRoles = saop.findSysMenuBySysId(sysId);
        if (associatedActionRoles != null &&
            associatedActionRoles.size() > 0) {
            tableNameStrBuf.append( "<SYS_APP> ") ;
        }
        if (tableNameStrBuf.toString().trim().equals("")) {
            return null;
        } else {
            return tableNameStrBuf.toString();
        }
    }

    public String isEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }
    //添加ActionListener
    public void actionPerformed(ActionEvent e) {
        // A menu item's name equals its button's id, so popup and toolbar actions share one
        // handler.
        String popMenuId = ( (JMenuItem) e.getSource()).getName();
        buttonAction(popMenuId);
    }

    //该方法处理应用系统管理中各工具按钮/快捷菜单的单击事件。
    public void buttonAction(String id) {
        if (id.equalsIgnoreCase("btn_new")) {
            UISysAppNew n = new UISysAppNew(Global.mainFrame, this, sysAppTree);
        } else if (id.equalsIgnoreCase("btn_delete")) {
            // Deletion needs a selected node with row data; otherwise a prompt is shown and
            // nothing is removed.
            if (sysAppTree.getSelectionCount() > 0) {
                XMLData seletedData = sysAppTree.getSelectedData();
                if (seletedData == null) {
    	    		MessageBox msg = new MessageBox("请选择要删除的应用模块！", 2);
    	    		msg.setVisible(true);
                } else {
                   try {
                      MessageBox msg = new MessageBox("确定删除此应用系统吗？", 2, 3);
        	          msg.setVisible(true);
        	          // A result of 1 is the confirm choice; any other value leaves everything
        	          // unchanged.
        	          if (msg.result == 1) {
    	                  String sysId = seletedData.get("sys_id").toString();
                          // When menus reference the application a second confirmation follows:
                          // confirm deletes by ID, cancel returns before the tree is touched.
                          // Without related menus the whole row is passed to deleteSysApp.
                          if (getAssociatedTableNameByActionId(sysId) != null) {
                              MessageBox msg01 = new MessageBox("在 " +
                                      getAssociatedTableNameByActionId(sysId) +
                                      "表中存在与此应用系统相关联的数据,确定删除此应用系统？",
                                      2, 3);
        				      msg01.setVisible(true);
                              if (msg01.result == 1){
                            	  saop.deleteSysAppByAppId(sysId);
                              } else { // 选择了 取消 按钮
                            	  return;
                              }
                          } else {
                        	  saop.deleteSysApp(seletedData);
                          }
                          // Tree and card are updated only after the backend delete returns, so a
                          // thrown exception leaves the node in place.
                          sysAppTree.deleteSelectedData();
                          sysAppDispCard.setData(null);
                          sysAppTree.updateUI();
                          MessageBox m = new MessageBox("数据删除成功!", 2, 1);
                          m.setVisible(true);
                      }
                   } catch (Exception ex) {
        			  // Any exception during deletion yields this generic message and is not
        			  // logged.
        			  MessageBox msg = new MessageBox("删除数据失败，请检查!", 2, 1);
        			  msg.setVisible(true);
                   }
                }
            } else {
    			MessageBox msg = new MessageBox("请选择要删除的应用模块！", 2, 1);
    			msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_modify")) {
            // Same selection rule as the double-click path: a node with row data must be selected.
            if ( (sysAppTree.getSelectionCount() > 0) &&
                (sysAppTree.getSelectedData() != null)) {
                UISysAppModify modify = new UISysAppModify(Global.mainFrame, this, sysAppTree);
            } else {
    			MessageBox msg = new MessageBox("请选择要修改的应用模块！", 2, 1);
    			msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_help")) {
        	saop.help("com/milatec/pf/framework/systemmanager/sysapp/ui/help.htm");
        }
    }
}
