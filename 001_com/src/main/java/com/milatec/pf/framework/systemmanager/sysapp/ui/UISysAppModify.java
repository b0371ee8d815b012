/*
 * Modal dialog for editing the application row selected in the main panel's tree. The constructor
 * builds the form from XML, loads the selected row into a card and shows itself, blocking until
 * closed. OK validates the card, saves it through the backend and updates the tree node's data,
 * label and value. When the part of the ID before its last three digits changes, it also moves the
 * node under a new parent, then refreshes the main panel's card. Cancel only hides the dialog.
 */
package com.milatec.pf.framework.systemmanager.sysapp.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysAppModify
        extends JDialog {
    private static final long serialVersionUID = 1L;
    private UISysAppOperation suop = new UISysAppOperation();
    private UISysUserOperation suerop = new UISysUserOperation();
    private FTree tree = null;
    private FPanel panel_sysappedit = null;
    private FCard card_edit = null;
    /**
     * Row as it was selected before editing; its sys_id tells whether the ID changed and where the
     * node's old parent was.
     */
    private XMLData oldXmlData = null;
    /**
     * Assigned only after a successful save in modifySysAction and read right after by the OK
     * handler.
     */
    private XMLData newXmlData = null;
    private UISysAppMainPanel parentPanel = null;
    private FComboBox orgTypeCombox = null;
    private FButton btn_cancel = null;

    /**
     * 窗口构造函数。
     *
     * 该构造函数用于对该窗口进行初始化。
     * 同时，将传递进来的树节点的值放到card中。
     *
     * @param frame
     * @param parentPanel UISysAppMainPanel
     * @param tree FTree
     */
    public UISysAppModify(JFrame frame, UISysAppMainPanel parentPanel, FTree tree) {
        // Modal, so the setVisible(true) at the end of jbInit blocks this constructor until the
        // dialog closes.
        super(frame, "修改应用系统信息", true);
        this.tree = tree;
        this.parentPanel = parentPanel;

        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Expects the tree to have a selected row with data; the selection is read both as the
     * original row and as the data loaded into the card.
     */
    public void jbInit() throws Exception {
        try {
        	UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysapp/ui/UISysAppModify.xml", true);
        	
            panel_sysappedit = (FPanel) factory.createControlById("panel_sysappedit");
            this.getContentPane().add(panel_sysappedit);
            oldXmlData = tree.getSelectedData();

            card_edit = (FCard) panel_sysappedit.getSubControl(
                    "card_sysappedit");
            
            orgTypeCombox = (FComboBox) panel_sysappedit.getSubControl("org_type");
            orgTypeCombox.setRefModel(suerop.getSysOrgtypeCodes() , suerop.getSysOrgtypesDispName());
            orgTypeCombox.setValue(null);
            
            XMLData copyData = tree.getSelectedData();
            // confirm_pw is removed before the data reaches the card, so that field is not shown
            // in the edit form.
            copyData.remove("confirm_pw"); //去除confirm_pw数据项
            card_edit.setData(copyData);

            FTextField text_sysID = (FTextField)card_edit.getSubControl("sys_id");
            // Follows the main panel's mode: "0" makes the ID read-only.
            if("0".equals(parentPanel.isEdit()))
            	text_sysID.setEditable(false);
            
            FButton btn_ok = (FButton) panel_sysappedit.getSubControl("btn_ok");
            // Enter pressed anywhere in the focused window is bound to an action listener that is
            // given this dialog.
            btn_ok.registerKeyboardAction(new RefActionListener(this),
                                          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                    0,
                    false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	try {
                		// False means validation failed and its message was already shown; the
                		// dialog stays open for correction.
                		if (!modifySysAction()) {
                			return;
                		}
                        String newActionCode = (String) newXmlData.get("sys_id");
                        String oldActionCode = (String) oldXmlData.get("sys_id");
                        /*应用模块ID的长度已校验为3的倍数，每三位为一段*/
                        String newParentCode = newActionCode.substring(0,
                                newActionCode.length() - 3);
                        String oldParentCode = oldActionCode.substring(0,
                                oldActionCode.length() - 3);
                        String newActionName = (String) newXmlData.get(
                                "sys_name");
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                tree.getLastSelectedPathComponent();
                        // 修改节点的值
                        PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
                        // The node's label becomes "ID name" and its value the new ID, e.g.
                        // "001002 Payroll".
                        newPfNode.setShowContent(newActionCode + " " +
                                                 newActionName);
                        newPfNode.setValue(newActionCode);

                        /*对树中各个节点的父子关系进行重新设置*/
                        if (!newParentCode.equals(oldParentCode)) {
                            node.removeFromParent();
                            //查找新的父节点
                            DefaultMutableTreeNode newParentNode = tree.
                                    getParentNodeByChildCode(newActionCode);
                            if (newParentNode == null) { //事件：修改后的节点在原树中找不到相应的父节点
                                newParentNode = (DefaultMutableTreeNode) tree.
                                        getModel().getRoot();
                            }
                            newParentNode.add(node);
                        }

                        /*更新树显示*/
                        tree.scrollPathToVisible(
                                new TreePath(node.getPath()));
                        tree.setSelectionPath(new TreePath(node.getPath()));
                        tree.updateUI();
                        parentPanel.setData4DispCard(newXmlData); //刷新卡片的数据
                        MessageBox msg = new MessageBox("数据修改成功!", 2, 1);
        				msg.setVisible(true);
                        // Success disposes the dialog, while cancel only hides it.
                        dispose();
                	} catch (Exception ex) {
                		MessageBox msg = new MessageBox("数据修改失败，请检查!", 2, 1);
          			msg.setVisible(true);
                	}
                }
            });
            btn_ok.setMnemonic('O');

            btn_cancel = (FButton) panel_sysappedit.getSubControl("btn_cancel");
            btn_cancel.setMnemonic('C');

            btn_cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            });
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }

        // The dialog is sized, centered and shown even when building the form failed and was only
        // logged.
        setResizable(false);
        this.setSize(600, 450);
        Tools.centerWindow(this);
        setVisible(true);
    }

    /**
     * Validates, saves to the backend, updates the tree's selected row, then records the new data,
     * in that order. A failed save throws before the tree is changed.
     */
    public boolean modifySysAction() throws Exception {
        XMLData newCardData = card_edit.getData(); //从card中取modiableData
        if (!inputValidated(newCardData)) {
            return false;
        }
        //将已经修改的newCardData数据放入数据库
        suop.saveorUpdateSysApp(newCardData);
        //将已经修改的newCardData数据更新树节点
        tree.updateSelectedData(newCardData);
        newXmlData = newCardData;
        return true;

    }

    /**
     * 数据验证器。
     *
     * 该方法对传递进来的数据进行校验。包括验证应用模块ID是否填写、是否为数字、长度是否为3的倍数、
     * 是否重复，应用模块名称、机构类型是否填写，jar包配置格式是否正确。
     * 条件不符合为验证失败，窗口显示提示消息。
     *
     * 同时应该注意，如果验证失败，则再次获取焦点的时候，应该返回错误数据项。
     *
     * @param newCardData XMLData
     * @return boolean
     */
    private boolean inputValidated(XMLData newCardData) {
        // ID checks run in order: empty, then non-numeric, then length not a multiple of three
        // (e.g. "0010" fails), then a duplicate. Only the empty and duplicate cases move focus
        // back to the field.
        String actionCode = (String) newCardData.get("sys_id");
        if (actionCode == null || (actionCode.equals(""))) {
    		MessageBox msg = new MessageBox("应用模块ID不能为空！", 2, 1);
    		msg.setVisible(true);
            ((FTextField) panel_sysappedit.getSubControl("sys_id")).
                    setFocus();
            return false;
        } else if (!CheckNumber.isNumber(actionCode)) {
    		MessageBox msg = new MessageBox("应用模块ID只能为数字", 2, 1);
    		msg.setVisible(true);
            return false;
        } else {
            char[] chrs = actionCode.toCharArray();
            if (chrs.length % 3 != 0) {
        		MessageBox msg = new MessageBox("应用模块ID长度必须为3的倍数！", 2, 1);
        		msg.setVisible(true);
                return false;
            }
            // The duplicate check runs only when the ID differs from the original, so an unchanged
            // ID does not match its own row.
            if (!actionCode.equals(oldXmlData.get("sys_id"))) { //应用模块ID已被修改
                if (parentPanel.isActionCodeExist(actionCode)) {
            		MessageBox msg = new MessageBox("已经存在相同的应用模块ID！", 2, 1);
            		msg.setVisible(true);
                    ((FTextField) panel_sysappedit.getSubControl("sys_id")).
                            setFocus();
                    return false;
                }
            }
        }

                // Name and organisation type must both be non-empty; each failure focuses its own
                // field.
                String tmp = null;
                tmp = (String) newCardData.get("sys_name");
                if (tmp == null || tmp.equals("")) {
            		MessageBox msg = new MessageBox("“应用模块名称”不能为空！", 2, 1);
            		msg.setVisible(true);
                    ( (FTextField) panel_sysappedit.getSubControl("sys_name")).
                            setFocus();
                    return false;
                }

                tmp = (String) newCardData.get("org_type");
                if (tmp == null || tmp.equals("")) {
            		MessageBox msg = new MessageBox("“机构类型”不能为空！", 2, 1);
            		msg.setVisible(true);
                    orgTypeCombox.setFocus();
                    return false;
                }

                // Jar names are optional; when given they are split on ";" and each part must end
                // with ".jar". So "a.jar;b.jar" passes and "a.jar;b.zip" fails. A trailing ";"
                // passes because split drops trailing empty parts, while "a.jar;;b.jar" fails on
                // its empty middle part.
                tmp = (String) newCardData.get("jar_names");
                // 若用户配置了jar包..
                if(tmp != null && !"".equals(tmp)) {
                	// 检查用户输入的jar包格式是否合法，这里主要是 jar包后缀
                	String[] tmp_string = tmp.split(";");
                	int size = tmp_string.length;
                	
                	for(int i=0;i<size;i++){
                		if(!tmp_string[i].endsWith(".jar")){                			
                            MessageBox msg = new MessageBox("“配置jar包”格式有误！", 2, 1);
                            msg.setVisible(true);
                            ( (FTextArea) panel_sysappedit.getSubControl("jar_names"))
                                    .setFocus();
                            return false;
                		}
                	}
                }
                return true;
            }
}
