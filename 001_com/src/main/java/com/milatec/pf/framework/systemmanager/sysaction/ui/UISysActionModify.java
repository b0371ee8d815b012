/*
 * Provides a modal dialog that edits the action currently selected in a tree and then updates that
 * tree in place. jbInit builds the form from an XML layout, fills the card from the tree's
 * selected data, wires the buttons and shows the dialog. The OK handler calls modifySysAction,
 * which validates, saves through UISysActionOperation and records the result in newXmlData. It
 * then relabels the tree node and, if the system or the parent code changed, moves the node.
 * oldXmlData holds the data read when the dialog opened, and it is what validation and the move
 * check compare against.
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
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Tools;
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

public class UISysActionModify extends JDialog {
	private static final long serialVersionUID = -4723425232473812977L;
	/**
	 * Service wrapper that persists the edited record; its save exception propagates to the OK
	 * handler.
	 */
	private UISysActionOperation suop = new UISysActionOperation();

	private FTree parentTree = null;

	private FPanel panel_sysactionedit = null;

	private FCard card_edit = null;

	/**
	 * Selected data read at init; used to let an unchanged code pass the duplicate check and to
	 * detect whether the node must move.
	 */
	private XMLData oldXmlData = null;

	/**
	 * Assigned only after a successful save in modifySysAction, so the OK handler reads it only on
	 * the true branch.
	 */
	private XMLData newXmlData = null;

	private UISysActionMainPanel parentPanel = null;

	private FButton btn_ok = null;

	private FButton btn_cancel = null;
	
	private UISysAppOperation sysAppOp = new UISysAppOperation();
	
	private FComboBox sys_id = null;

	public UISysActionModify(JFrame frame, UISysActionMainPanel parentPanel,
			FTree parentTree) {
		// Modal, so the setVisible call at the end of jbInit blocks this constructor until the
		// dialog is disposed.
		super(frame, "修改操作信息", true);
		this.parentTree = parentTree;
		this.parentPanel = parentPanel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysaction/ui/UISysActionEdit.xml",
					true);

			panel_sysactionedit = (FPanel) factory
					.createControlById("panel_sysactionedit");
			getContentPane().add(panel_sysactionedit);
			oldXmlData = parentTree.getSelectedData();
			card_edit = (FCard) panel_sysactionedit
					.getSubControl("card_sysactionedit");
			
			CDD_MetaData cddMd = new CDD_MetaData();
			FComboBox actionTypeCombox = (FComboBox)panel_sysactionedit.getSubControl("action_type");
			// Fills the action type combo from the dictionary enum for action_type, and
			// setValue(null) clears any preselection before the card data is applied.
			actionTypeCombox.setRefModel(cddMd.getFieldEnumValueString("action_type"));
			actionTypeCombox.setValue(null);
			
			sys_id = (FComboBox)card_edit.getSubControl("sys_id");
			// The returned array carries the combo items at index 0 and their labels at index 1;
			// on null the combo keeps no model.
			Object[] userSyslist = sysAppOp.getAllSysAppforFComboBox();
			if(userSyslist != null){
				sys_id.setRefModel((Vector)userSyslist[0], (String[])userSyslist[1]);
			}
			
			XMLData copyData = parentTree.getSelectedData();
			// The confirm_pw entry is dropped before binding so the card does not receive it.
			copyData.remove("confirm_pw");
			card_edit.setData(copyData);

			// Attaches a RefMouseAdapter for this dialog to every button control found in it.
			List btn = UITools.getControlByType(this, "button");
			Iterator it = btn.iterator();
			while (it.hasNext()) {
				((FButton) it.next()).addMouseListener(new RefMouseAdapter(
						this));
			}
			btn_ok = (FButton) panel_sysactionedit.getSubControl("btn_ok");
			btn_ok = (FButton) panel_sysactionedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysactionedit
					.getSubControl("btn_cancel");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);

			// Must run after btn_ok and btn_cancel are looked up, because doEvent registers
			// listeners on them directly.
			doEvent();
		} catch (Exception e) {
			// A failure during setup is only logged; the dialog is still sized, centred and shown
			// below.
			LogClient.error(e.getMessage());
		}
		this.setResizable(false);
		this.setSize(373, 280);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	public void doEvent() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// A false result means validation already showed a message and focused the
					// field, so the dialog stays open for correction.
					if (modifySysAction()) {
						String newSysId = (String) newXmlData.get("sys_id");
						String oldSysId = (String) oldXmlData.get("sys_id");
						String newActionCode = (String) newXmlData
								.get("action_code");
						String oldActionCode = (String) oldXmlData
								.get("action_code");
						// Parent code is the action code minus its last three-character segment,
						// e.g. "001002003" gives "001002" and "001" gives "". Validation
						// guarantees a non-empty length that is a multiple of three.
						String newParentCode = newActionCode.substring(0,
								newActionCode.length() - 3);
						String oldParentCode = oldActionCode.substring(0,
								oldActionCode.length() - 3);
						
						String newActionName = (String) newXmlData.get("action_name");
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentTree
								.getLastSelectedPathComponent();
						PfTreeNode newPfNode = (PfTreeNode) node
								.getUserObject();
						// The node label follows the "code name" format; the node value becomes
						// the new code.
						newPfNode.setShowContent(newActionCode + " " + newActionName);/*修改TreeNode*/
						newPfNode.setValue(newActionCode);
						
						// Null-safe comparison of the system id: the node is moved only when the
						// system or the parent prefix differs from the original.
						if ((newSysId == null ? oldSysId != null : !newSysId.equals(oldSysId))
								|| !newParentCode.equals(oldParentCode)) {
							// Detached first so that the later add re-parents it instead of
							// leaving it under the old parent.
							node.removeFromParent();
							DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) parentTree
									.getModel().getRoot();
							DefaultMutableTreeNode newParentNode = null;
							// Looks for the root child whose value matches the new system id,
							// ignoring case. Inside that system it asks the tree for the node
							// owning the code's parent prefix and falls back to the system node
							// itself. If no system matches, the node goes under the root.
							for (int i = 0; i < rootNode.getChildCount(); i++) {
								DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode
										.getChildAt(i);
								PfTreeNode appNode = (PfTreeNode) sysAppNode
										.getUserObject();
								if (appNode.getValue().equalsIgnoreCase(
										newSysId)) {
									newParentNode = parentTree
											.getParentNodeByChildCode(
													sysAppNode, newActionCode);
									if (newParentNode == null) {
										newParentNode = sysAppNode;
									}
									break;
								}
							}
							if (newParentNode == null) {
								newParentNode = rootNode;
							}
							newParentNode.add(node);
						}
						// Reveals and reselects the edited node so it stays in view after a move,
						// then forces a repaint.
						parentTree.scrollPathToVisible(new TreePath(node
								.getPath()));
						parentTree
								.setSelectionPath(new TreePath(node.getPath()));
						/*强制树形结构去更新*/
						parentTree.updateUI();
						// Refreshes the main panel's display card with the saved data before
						// closing.
						parentPanel.setData4DispCard(newXmlData);
						MessageBox msg = new MessageBox("数据修改成功！",
								2, 1);
						msg.setVisible(true);
						dispose();
					}
				} catch (Exception ex) {
					   // Any exception, including a failed save, shows this message and leaves the
					   // dialog open.
					   MessageBox msg = new MessageBox("修改数据失败，请检查！",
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
	 * Reads the card, validates it, and only then saves and pushes the data into the tree's
	 * selected node. If the save throws, the tree and newXmlData are left unchanged and the
	 * exception reaches the OK handler.
	 */
	public boolean modifySysAction() throws Exception {

		XMLData newCardData = card_edit.getData();
		if (!inputValidated(newCardData)) {

			return false;
		} else {

			suop.saveorUpdateSysAction(newCardData);
			this.parentTree.updateSelectedData(newCardData);
			newXmlData = newCardData;
			return true;
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure. Each failure shows a
	 * message, focuses the offending field and returns false.
	 */
	private boolean inputValidated(XMLData newCardData) {

		String actionCode = (String) newCardData.get("action_code");
		if (actionCode == null || actionCode.equals("")) {
			MessageBox msg = null;
			msg = new MessageBox("操作编号不能为空！", 2, 1);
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
			// Codes are built from three-character segments, so "00100" with length 5 is rejected
			// and "001001" is accepted.
			if ((actionCode.length()) % 3 != 0) {
				MessageBox msg = null;
				msg = new MessageBox("操作编号不规范,请按照三位一节输入操作编号！",
						2, 1);
				msg.setVisible(true);
				((FTextField) panel_sysactionedit.getSubControl("action_code"))
						.setFocus();
				return false;
			}
			// The duplicate lookup is skipped when the code is unchanged, so saving an edit
			// without touching the code does not match the record itself.
			if (!actionCode.equals(oldXmlData.get("action_code"))
					&& parentPanel.isActionCodeExist(actionCode)) {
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
			// The name is rejected only when it fails both checks; passing either one is enough.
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
