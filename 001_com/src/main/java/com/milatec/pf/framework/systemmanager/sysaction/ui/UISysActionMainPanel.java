/*
 * Builds the system-action management screen from an XML layout, fills a tree with actions grouped
 * by system application, and shows the selected action's fields in a display card. Tree clicks,
 * up/down key releases, toolbar buttons and popup menu items all lead back into this class. The
 * tree refreshes the card or opens the modify dialog, while button ids and menu item names both go
 * through myAction. The popup menu is built from the same button list, so buttons and menu entries
 * share ids such as btn_new and btn_delete. Deletion checks node depth, child nodes and linked
 * button or view records before calling the operation helper and reselecting a nearby row.
 */
package com.milatec.pf.framework.systemmanager.sysaction.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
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
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class UISysActionMainPanel extends FPanel implements
        ActionListener {
    private static final long serialVersionUID = 2765744468203459450L;

    /**
     * Helper used both to load the tree and for lookups, deletes and help display.
     */
    private UISysActionOperation saop = new UISysActionOperation();

    private FPanel sysActionPanel = null;

    /**
     * Holds the action rows; isActionCodeExist scans its data list, and the modify and new dialogs
     * receive it.
     */
    FTree sysActionTree = null;

    private FCard sysActionDispCard = null;

    private JPopupMenu menu = null;
    private FComboBox sys_id = null;//所属系统
    //系统应用操作
    private UISysAppOperation sysAppOp = new UISysAppOperation();


    /**
     * After logging, a setup failure is rethrown as a RuntimeException, so no half-built panel is
     * returned.
     */
    public UISysActionMainPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public void jbInit() throws Exception {
        try {

            //生成操作管理界面
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysaction/ui/UISysActionMain.xml", true);
            sysActionPanel = (com.milatec.pf.control.FPanel) factory.createControl();

            //设置主框架的布局
            setLayout(new BorderLayout());
            add(sysActionPanel, BorderLayout.CENTER);

            //	主框架建操作信息树图
            sysActionTree = (FTree) sysActionPanel.getSubControl("tree_sysaction");
            // Actions and all system applications are both loaded before setDataBySysApp, which
            // places the actions under their systems keyed by action_code and action_name.
            List sysActionsList = this.saop.findAllSysActions();

            List allSys = sysAppOp.findAllSysApp();
            sysActionTree.setDataBySysApp(allSys,sysActionsList, "action_code", "action_name","操作管理");

            //操作详细信息展现卡片
            sysActionDispCard = (FCard) sysActionPanel.getSubControl("card_displayed");

            //操作类型字典显示
            CDD_MetaData cddMd = new CDD_MetaData();
            FComboBox actionTypeCombox = (FComboBox) sysActionPanel.getSubControl(
                    "action_type");
            actionTypeCombox.setRefModel(cddMd.getFieldEnumValueString("action_type"));
            // The null value clears the combo, so no action type is preselected.
            actionTypeCombox.setValue(null);

            //所属系统
            sys_id = (FComboBox)sysActionDispCard.getSubControl("sys_id");
            // Element 0 is used as a Vector of values and element 1 as a String array. When the
            // result is null, no reference model is set, but the combo is still cleared below.
            Object[] userSyslist = sysAppOp.getAllSysAppforFComboBox();
            if(userSyslist!=null){
                sys_id.setRefModel((Vector<?>)userSyslist[0], (String[])userSyslist[1]);
            }
            sys_id.setValue(null);

            //	树图添加事件监听器
            sysActionTree.addMouseListener(new RefMouseAdapter(this));
            //上下方向键切换节点时刷新卡片
            sysActionTree.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    // The card is refreshed on key release, so the tree has already moved its
                    // selection when getSelectedData is read.
                    if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) setData4DispCard(sysActionTree.getSelectedData());
                }
            });



            //树图右键处理
            UITools.mouseRightClickTree(sysActionTree);

            //获取所有按钮
            List list = UITools.getControlType(this,"button");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object tmp = it.next();
                if (tmp instanceof FButton) {
                    FButton tempFB = (FButton) tmp;
                    // An exact class-name match excludes FButton subclasses; only plain FButtons
                    // get the listener that routes clicks to myAction.
                    if (tempFB.getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")) {
                        tempFB.addMouseListener(new RefMouseAdapter(this));
                    }
                }
            }

            // The menu is built from the whole control list. Each known item is then matched by
            // component name, given its text and mnemonic, and wired to actionPerformed. The help
            // item is wired but hidden.
            menu = UITools.createPopupMenuFromButton(list);
            int componentCount = menu.getComponentCount();
            for(int i=0;i<componentCount;i++){
            	if("btn_new".equals(menu.getComponent(i).getName())){
            		((JMenuItem)menu.getComponent(i)).setText("增加(A)");
            		((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
            		((JMenuItem)menu.getComponent(i)).addActionListener(this);
            	}else if("btn_delete".equals(menu.getComponent(i).getName())){
            		((JMenuItem)menu.getComponent(i)).setText("删除(R)");
            		((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
            		((JMenuItem)menu.getComponent(i)).addActionListener(this);
            	}else if("btn_modify".equals(menu.getComponent(i).getName())){
            		((JMenuItem)menu.getComponent(i)).setText("修改(M)");
            		((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
            		((JMenuItem)menu.getComponent(i)).addActionListener(this);
            	}else if("btn_help".equals(menu.getComponent(i).getName())){
            		((JMenuItem)menu.getComponent(i)).setText("帮助(H)");
            		((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
            		((JMenuItem)menu.getComponent(i)).setVisible(false);
            		((JMenuItem)menu.getComponent(i)).addActionListener(this);
            	}
            }

        } catch (Exception e) {
            LogClient.error(e.getMessage());
            // Rethrown so the constructor can wrap it.
            throw e;
        }
    }

    /**
     * Left and right clicks both resolve the source id reflectively. Any other button leaves id
     * empty, which matches no branch in myAction.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == java.awt.event.MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if (id.equalsIgnoreCase("tree_sysaction")) {
            if (e.getClickCount() == 1) {

				// 单击刷新卡片，右键时弹出菜单
				setData4DispCard(sysActionTree.getSelectedData());
				// A right click also refreshes the card first, so the popup acts on the row shown
				// in the card.
				if (e.getButton() == MouseEvent.BUTTON3) {
					menu.show(sysActionTree, e.getX(), e.getY());
				}

            } else if (e.getClickCount() == 2) {//双击
                //双击有效节点时打开修改窗口
                if (sysActionTree.getRowForLocation(e.getX(), e.getY()) != -1 && sysActionTree.getSelectionCount() > 0 && sysActionTree.getSelectedData() != null) {
                    new UISysActionModify( Global.mainFrame, this, sysActionTree);
                }
            }

        } else {
        	myAction(id);
        }
    }

    /**
     * A null selection clears the card.
     */
    public void setData4DispCard(XMLData seletedActionData) {
        if (seletedActionData != null) this.sysActionDispCard.setData(seletedActionData);
        else this.sysActionDispCard.setData(null);
    }

    //判断操作代码是否已经存在
    protected boolean isActionCodeExist(String newActionCode) {
        // Linear scan over every tree row, with an exact, case-sensitive comparison against each
        // row's action_code.
        HashMap m;
        int dataSize = this.sysActionTree.getData().size();
        for (int i = 0; i < dataSize; i++) {
            m = (HashMap) this.sysActionTree.getData().get(i);
            String actionCode = (String) m.get("action_code");
            if (actionCode.equals(newActionCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the tags of the tables holding rows linked to the action. For example, linked buttons
     * but no views give "<SYS_BUTTON> \n". It returns null when neither list has entries. Both
     * queries run on every call.
     */
    private String getAssociatedTableNameByActionId(String actionId) {
        StringBuffer tableNameStrBuf = new StringBuffer();
        List associatedActionViews = this.saop.findViewsByActionId(actionId);
        List associatedActionButtons = this.saop.findSysButtonByActionId(actionId);
        if (associatedActionButtons != null && associatedActionButtons.size() > 0)
            tableNameStrBuf.append("<SYS_BUTTON> \n");
        if (associatedActionViews != null && associatedActionViews.size() > 0)
            tableNameStrBuf.append("<SYS_ACTION_VIEW> \n");

        if (tableNameStrBuf.toString().trim().equals(""))
            return null;
        else
            return tableNameStrBuf.toString();
    }

    public void initize() {
    }

	/**
	 * Menu item names equal the button ids, so a menu selection runs the same myAction branch as
	 * its button.
	 */
	public void actionPerformed(ActionEvent e) {
		String id = ((JMenuItem)e.getSource()).getName();
		myAction(id);
	}

	/**
	 * 按控件id执行对应操作
	 */
	public void myAction(String id) {
		//鼠标操作
        if (id.equalsIgnoreCase("btn_new")) {

            new UISysActionNew( Global.mainFrame, this, sysActionTree);

        } else if (id.equalsIgnoreCase("btn_delete")) {
            if (sysActionTree.getSelectionCount() > 0) {
                try {
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysActionTree.getLastSelectedPathComponent();

                    // The root and its direct children (depth 1 or less) are refused, as are nodes
                    // that still have children.
                    if (selectedNode.getLevel() <= 1) {
                        MessageBox mg = new MessageBox("此节点不能进行删除操作！", 2, 1);
                        mg.setVisible(true);
                        return;
                    }
                    if (selectedNode.getChildCount() > 0) {
                        MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 2, 1);
                        mg.setVisible(true);
                        return;
                    }
                    //删除
                    MessageBox msg = new MessageBox("确定删除此操作数据？", 3, 3);
                    msg.setVisible(true);
                    // Only result 1 from the confirmation proceeds; any other answer leaves
                    // everything unchanged.
                    if (msg.result == 1) {
                        // The row to reselect is computed before the node is removed. If the next
                        // sibling is a leaf, it moves up into the same row index, so that index is
                        // kept. If the next sibling has children, or there is none, the row above
                        // is used. For example, a selected row 5 becomes 5 or 4 respectively.
                        int x = 0;
                        if (selectedNode.getNextSibling() != null) {
                            if (selectedNode.getNextSibling().getChildCount() > 0) {
                                x = sysActionTree.getRowForPath(sysActionTree.getLeadSelectionPath()) - 1;
                            } else {
                                x = sysActionTree.getRowForPath(sysActionTree.getLeadSelectionPath());
                            }
                        } else {
                            x = sysActionTree.getRowForPath(sysActionTree.getLeadSelectionPath()) - 1;
                        }
                        XMLData seletedData = sysActionTree.getSelectedData();
                        String actionId = seletedData.get("action_id").toString();
                        // With linked records, a second confirmation lists the tables and the
                        // delete goes by action id; without them, the full record is passed to
                        // deleteSysAction. Cancelling the second prompt returns with nothing
                        // changed.
                        if (getAssociatedTableNameByActionId(actionId) != null) {
                            MessageBox msg01 = new MessageBox("存在与此操作相关联的数据,确定删除此操作？", "在表\n " + getAssociatedTableNameByActionId(actionId) + "中存在与此操作相关联的数据.", 3, 3);
                            msg01.setVisible(true);
                            if (msg01.result == 1) {

                                this.saop.deleteSysActionByActionId(actionId);
                            } else
                                return;
                        } else
                            this.saop.deleteSysAction(seletedData);

                        // The tree is changed only after the service delete returned. An exception
                        // at any step ends in the failure message.
                        sysActionTree.deleteSelectedData();
                        sysActionTree.addSelectionRow(x);
                        sysActionTree.updateUI();

                        this.setData4DispCard(this.sysActionTree.getSelectedData());

                        MessageBox.msgBox(Global.mainFrame, "操作信息删除成功！", 2);
                    }
                } catch (Exception ex) {
                    MessageBox msg = new MessageBox("删除数据失败，请检查!", 1, 1);
                    msg.setVisible(true);
                    return;
                }
            } else {
                MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_modify")) {
            // Modify needs a selection that carries data and lies deeper than depth 1.
            if (sysActionTree.getSelectionCount() > 0 && sysActionTree.getSelectedData() != null) {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysActionTree.getLastSelectedPathComponent();
                if (selectedNode.getLevel() <= 1) {
                    MessageBox mg = new MessageBox("此节点不能进行修改操作！", 2, 1);
                    mg.setVisible(true);
                    return;
                }
                new UISysActionModify( Global.mainFrame, this, sysActionTree);
            } else {
                MessageBox msg = new MessageBox("请选择您要修改的数据！", 2, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_help")) {
            this.saop.help("com/milatec/pf/framework/systemmanager/sysaction/ui/help.htm");
        }
	}
}
