/*
 * Provides a modal dialog that creates a new action and adds a node for it to a tree. It can be
 * opened either from the main action panel or from a SysActionTreeDialog; each constructor sets
 * one of those owners, and every later use checks which one is non-null. The form comes from the
 * same layout as the edit dialog and is prefilled from the tree's selected data. On OK,
 * createSysAction validates, assigns a new action_id, saves and adds the data to the tree. The
 * handler then builds a node and attaches it under the matching system node or its parent-code
 * node.
 */
package com.milatec.pf.framework.systemmanager.sysaction.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.SysActionTreeDialog;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysActionNew extends JDialog {
	private static final long serialVersionUID = 4908890014724588607L;
	private UISysActionOperation suop = new UISysActionOperation();

	private FTree parentTree = null;

	private FPanel panel_sysactionedit = null;

	private FCard card_edit = null;

	/**
	 * Set by createSysAction after a successful save and read by the OK handler to build the new
	 * node.
	 */
	private XMLData xmlData = null;

	/**
	 * Set only by the first constructor; null when the dialog is opened from a
	 * SysActionTreeDialog.
	 */
	private UISysActionMainPanel parentPanel = null;

	/**
	 * Set only by the second constructor; when set, the new node is marked selected and duplicate
	 * codes are checked against this dialog.
	 */
	private SysActionTreeDialog parentDialog = null;
	
	private FButton btn_ok = null;

	private FButton btn_cancel = null;
	
	private UISysAppOperation sysAppOp = new UISysAppOperation();
	
	private FComboBox sys_id = null;

	public UISysActionNew(JFrame frame, UISysActionMainPanel parentPanel, FTree parentTree) {
		// Modal, so the setVisible call in jbInit blocks this constructor until the dialog closes.
		super(frame, "增加操作信息", true);
		this.parentTree = parentTree;
		this.parentPanel = parentPanel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public UISysActionNew(JFrame frame, SysActionTreeDialog parentDialog, FTree parentTree) {
		super(frame, "增加操作信息", true);
		this.parentTree = parentTree;
		this.parentDialog = parentDialog;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	
	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysaction/ui/UISysActionEdit.xml",
					true);

			panel_sysactionedit = (FPanel) factory
					.createControlById("panel_sysactionedit");
			getContentPane().add(panel_sysactionedit);
			card_edit = (FCard) panel_sysactionedit
					.getSubControl("card_sysactionedit");

			CDD_MetaData cddMd = new CDD_MetaData();
			FComboBox actionTypeCombox = (FComboBox)panel_sysactionedit.getSubControl("action_type");
			// Loads the action type choices from the dictionary enum and clears the selection.
			actionTypeCombox.setRefModel(cddMd.getFieldEnumValueString("action_type"));
			actionTypeCombox.setValue(null);
			
			sys_id = (FComboBox)card_edit.getSubControl("sys_id");
			// Index 0 holds the combo items and index 1 their labels; when the result is null the
			// combo gets no model.
			Object[] userSyslist = sysAppOp.getAllSysAppforFComboBox();
			if(userSyslist != null){
				sys_id.setRefModel((Vector)userSyslist[0], (String[])userSyslist[1]);
			}
			
			// Prefills the form from the selected record, which may be null when nothing is
			// selected, hence the guard before removing the password entry.
			XMLData copyData = parentTree.getSelectedData();
			if (copyData != null)
				copyData.remove("password");
			card_edit.setData(copyData);

			List btn = UITools.getControlByType(this, "button");
			Iterator it = btn.iterator();
			while (it.hasNext()) {
				((FButton) it.next()).addMouseListener(new RefMouseAdapter(
						this));
			}
			btn_ok = (FButton) panel_sysactionedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysactionedit
					.getSubControl("btn_cancel");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			// Listeners need btn_ok and btn_cancel to be assigned first; any setup failure is only
			// logged, and the dialog is still shown.
			doEvent();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		this.setResizable(false);
		this.setSize(373, 280);              //设置窗体大小和显示
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	public void doEvent() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// On false, validation has already shown its message, so nothing else happens
					// and the dialog stays open.
					if (createSysAction()) {
						DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) parentTree
								.getModel().getRoot();
						String actionCode = (String) xmlData
								.get("action_code");
						String actionuleName = (String) xmlData.get("action_name");

	                    PfTreeNode pfNode = new PfTreeNode();
	                    pfNode.setShowContent(actionCode + " " + actionuleName);
	                    pfNode.setValue(actionCode);
	                    // The saved data travels with the node as its customer object, and the
	                    // label uses the "code name" format.
	                    pfNode.setCustomerObject(xmlData);
	                    
	                    // In the tree-dialog case the new node starts selected.
	                    if(parentDialog != null)
	                    	pfNode.setIsSelect(true);
						DefaultMutableTreeNode newActionNode = new DefaultMutableTreeNode(pfNode);
						
						String sysId = (String) xmlData.get("sys_id");
						
						DefaultMutableTreeNode parentNode = null;
						// Finds the root child whose value matches sys_id, ignoring case, and asks
						// the tree for the node owning this code's parent prefix. It falls back to
						// that system node and, if no system matches, to the root.
						for (int i = 0; i < rootNode.getChildCount(); i++) {
							DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode
									.getChildAt(i);
							PfTreeNode appNode = (PfTreeNode) sysAppNode
									.getUserObject();
							if (appNode.getValue().equalsIgnoreCase(
									sysId)) {
								parentNode = parentTree
										.getParentNodeByChildCode(
												sysAppNode, actionCode);
								if (parentNode == null) {
									parentNode = sysAppNode;
								}
								break;
							}
						}
						if (parentNode == null) {
							parentNode = rootNode;
						}
						parentNode.add(newActionNode);
						// The tree is repainted after the add so the new path can be scrolled to
						// and selected.
						parentTree.updateUI();

						parentTree.scrollPathToVisible(new TreePath(newActionNode
								.getPath()));
						parentTree
								.setSelectionPath(new TreePath(newActionNode.getPath()));
						// Only the main panel has a display card to refresh; in the tree-dialog
						// case this is skipped.
						if(parentPanel != null)
							parentPanel.setData4DispCard(xmlData);
						MessageBox msg = new MessageBox("数据创建成功！",
								2, 1);
						msg.setVisible(true);
						dispose();
					}
				} catch (Exception ex) {
					// Any failure, including from the save, is printed and reported, and the
					// dialog remains open.
					ex.printStackTrace();
		              MessageBox msg = new MessageBox("创建数据失败，请检查！",
		                        1, 1);
		              msg.setVisible(true);
				}
			}
		});

		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Validates the card first and saves only if validation passes. The data goes into the tree
	 * only after the save returns, so a failed save leaves the tree untouched.
	 */
	public boolean createSysAction() throws Exception {

		XMLData newCardData = card_edit.getData();
		if (!inputValidated(newCardData)) {
			return false;
		} else {
			// Replaces any action_id carried over from the prefilled record with a fresh generated
			// one, so the new record does not reuse the selected action's id.
			newCardData.remove("action_id");
			newCardData.put("action_id", UUIDRandom.generate());
			suop.saveorUpdateSysAction(newCardData);
			/*xmlData和card_edit的newCardData是同一个对象*/
			xmlData = newCardData;
			this.parentTree.addData(newCardData);
			return true;
		}
	}
	
	/**
	 * Uses the same code and name rules as the edit dialog, with two differences. The duplicate
	 * check always runs, against whichever owner is set, and sys_id is required.
	 */
	private boolean inputValidated(XMLData newCardData) {
		String actionCode = (String) newCardData.get("action_code");
		if (actionCode == null || actionCode.equals("")) {
			MessageBox msg = null;
			msg = new MessageBox("操作编号不能为空！", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_sysactionedit.getSubControl("action_code"))
					.setFocus();
			return false;
		} else {
			if (!Checker.isLogicalBusinessCode(actionCode)) {
				MessageBox msg = null;
				msg = new MessageBox("操作编号只允许字母、数字、减号-以及下划线_！",
						2, 1);
				msg.setVisible(true);
				((FTextField) panel_sysactionedit.getSubControl("action_code"))
						.setFocus();
				return false;
			}
			// Three-character segments: a code of length 4 fails, one of length 6 passes.
			if(actionCode.length()%3 != 0){
				MessageBox msg = null;
				msg = new MessageBox("操作编号不规范,请按照三位一节输入操作编号！", 2,
						1);
				msg.setVisible(true);
				((FTextField) panel_sysactionedit.getSubControl("action_code"))
						.setFocus();
				return false;
			}
			// With neither owner set, no duplicate lookup runs; normally exactly one of them is
			// non-null.
			if ((parentPanel != null && parentPanel.isActionCodeExist(actionCode)) || (parentDialog != null && parentDialog.isActionCodeExist(actionCode))) {
				MessageBox msg = null;
				msg = new MessageBox("已经存在相同的操作编号！",
						2, 1);
				msg.setVisible(true);
				((FTextField) panel_sysactionedit.getSubControl("action_code"))
						.setFocus();
				return false;
			}
		}

		String actionName = (String) newCardData.get("action_name");
		if (actionName == null || actionName.equals("")) {
			MessageBox msg = null;
			msg = new MessageBox("操作名称不能为空！", 2,
					1);
			msg.setVisible(true);
			((FTextField) panel_sysactionedit.getSubControl("action_name"))
					.setFocus();
			return false;
		} else {
			String sysId = (String) newCardData.get("sys_id");
			// Runs only after the name is known to be non-empty, so an empty name is reported
			// before a missing system.
			if (sysId == null || sysId.equals("")) {
				MessageBox msg = null;
				msg = new MessageBox("应用模块不能为空！", 2,
						1);
				msg.setVisible(true);
				((FComboBox) panel_sysactionedit.getSubControl("sys_id"))
						.setFocus();
				return false;
			}
			// The name passes if it satisfies either check.
			if (!Checker.isLogicalBusinessCode(actionName)
					&& !Checker.isGBK(actionName)) {
				MessageBox msg = null;
				msg = new MessageBox("操作名称不允许特殊字符！",
						2, 1);
				msg.setVisible(true);
				((FTextField) panel_sysactionedit.getSubControl("action_name"))
						.setFocus();
				return false;
			}
		}
		return true;
	}

}
