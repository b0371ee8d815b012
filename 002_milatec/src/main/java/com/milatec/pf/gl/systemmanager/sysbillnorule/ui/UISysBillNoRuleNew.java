/*
 * Runs a modal dialog that creates a new bill-number rule, pre-filled as a copy of the rule
 * selected in the tree. jbInit builds the form from an XML layout, fills the card with the tree's
 * selected data and loads the main panel's rule lines into the table under new line IDs. The
 * line-edit dialog reads and writes table rows through the protected accessors at the end. On OK,
 * createSysBillNoRule validates and saves the rule, and the listener then hangs a new node under
 * the matching application node and shows the rule in the parent panel.
 */
package com.milatec.pf.gl.systemmanager.sysbillnorule.ui;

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
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysBillNoRuleNew extends JDialog {
	private static final long serialVersionUID = 5464452947926514621L;
	/**
	 * Supplies the application list for the combo, the element codes and names for the line table,
	 * the line-type check and the save call.
	 */
	private UISysBillNoRuleOperation sbnrop = new UISysBillNoRuleOperation();
	private FTree tree = null;

	private FPanel panel_sysbillnoruleedit = null;
	private FCard card_edit = null;

	/**
	 * Stays null until createSysBillNoRule saves successfully; the OK listener reads it only after
	 * that call returns true.
	 */
	private XMLData xmlData = null;
	/**
	 * 父面板
	 */
	private UISysBillNoRuleMainPanel parentPanel = null;

	private FTable sysBillNoRuleLineTable = null;

	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private FButton btn_add = null;
	private FButton btn_modify = null;
	private FButton btn_remove = null;
	private FButton btn_move_up = null;
	private FButton btn_move_down = null;
	private FComboBox sysid = null;

	public UISysBillNoRuleNew(JFrame frame, UISysBillNoRuleMainPanel parentPanel, FTree tree) {
		// The dialog is modal and jbInit ends with setVisible(true), so the constructor does not
		// return until the dialog is disposed; tree and parentPanel must be assigned before jbInit
		// runs because it reads both.
		super(frame, "增加单号规则信息", true);

		this.tree = tree;
		this.parentPanel = parentPanel;

		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/sysbillnorule/ui/UISysBillNoRuleEdit.xml", true);

			panel_sysbillnoruleedit = (FPanel) factory.createControlById("panel_sysbillnoruleedit");
			getContentPane().add(panel_sysbillnoruleedit);

			card_edit = (FCard) panel_sysbillnoruleedit.getSubControl("card_sysbillnoruleedit");
			// 取用户参加的系统从combobox中
			sysid = (FComboBox) panel_sysbillnoruleedit.getSubControl("sys_id");
			// Element 0 is cast to the value Vector and element 1 to the display-name array; on
			// null the combo is left without a model.
			Object[] userSyslist = sbnrop.getAllSysAppforFComboBox();
			if (userSyslist != null) {
				sysid.setRefModel((Vector) (userSyslist[0]), (String[]) (userSyslist[1]));
			}
			sysid.setValue(null);

			// The card starts with the selected rule's fields; its billnorule_id is replaced with
			// a new one at save time.
			XMLData copyData = tree.getSelectedData();
			card_edit.setData(copyData);

			sysBillNoRuleLineTable = (FTable) panel_sysbillnoruleedit.getSubControl("table_sysbillnoruleline");
			sysBillNoRuleLineTable.addMouseListener(new RefMouseAdapter(this)); // 表格上双击响应双击事件

			// Used as the editor of the ele_code column so a cell shows element names while
			// holding element codes.
			FComboBox eleCodeColCom = new FComboBox();
			eleCodeColCom.setRefModel(sbnrop.getEleCodes(), sbnrop.getEleNames());

			FBaseTableColumn eleCodeCol = (FBaseTableColumn) sysBillNoRuleLineTable.getSubControl("ele_code");
			eleCodeCol.addControl(eleCodeColCom);

			// Each copied row gets a fresh billnoruleline_id, so the new rule's lines do not carry
			// the source rule's line IDs.
			List copyLines = convertCopyLines(this.parentPanel.getMainViewBillNoRuleLineTableData());
			sysBillNoRuleLineTable.setData(copyLines);
			// Selecting the first row gives modify and remove a current row to act on.
			if (sysBillNoRuleLineTable.getData() != null && !sysBillNoRuleLineTable.getData().isEmpty()) {
				sysBillNoRuleLineTable.setRowSelectionInterval(0, 0);
			}

			// Every button also gets the adapter, but mouseClicked only acts when the source id is
			// the line table.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
			}

			btn_ok = (FButton) panel_sysbillnoruleedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysbillnoruleedit.getSubControl("btn_cancel");
			btn_add = (FButton) panel_sysbillnoruleedit.getSubControl("btn_add_billnoruleline");
			btn_modify = (FButton) panel_sysbillnoruleedit.getSubControl("btn_modify_billnoruleline");
			btn_remove = (FButton) panel_sysbillnoruleedit.getSubControl("btn_delete_billnoruleline");
			btn_move_up = (FButton) panel_sysbillnoruleedit.getSubControl("btn_move_up_billnoruleline");
			btn_move_down = (FButton) panel_sysbillnoruleedit.getSubControl("btn_move_down_billnoruleline");

			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_add.setMnemonic(KeyEvent.VK_A);
			btn_modify.setMnemonic(KeyEvent.VK_M);
			btn_remove.setMnemonic(KeyEvent.VK_R);
			btn_move_up.setMnemonic(KeyEvent.VK_U);
			btn_move_down.setMnemonic(KeyEvent.VK_D);

			// Must run after the button fields above are assigned, since it registers listeners on
			// each of them.
			doEvent();

		} catch (Exception e) {
			// Any failure while building is only logged; the dialog is still sized and shown
			// below.
			LogClient.error(e.getMessage());
		}

		setResizable(false);
		this.setSize(480, 400);
		Tools.centerWindow(this);
		setVisible(true);
	}

	public void doEvent() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commits a cell edit still in progress so validation and saving see the edited
				// value.
				sysBillNoRuleLineTable.stopEditing();
				if (!createSysBillNoRule()) {
					return;
				}

				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
				String billnoruleCode = (String) xmlData.get("billnorule_code");
				String billnoruleName = (String) xmlData.get("billnorule_name");
				String sysid = (String) xmlData.get("sys_id");
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(billnoruleCode + " " + billnoruleName);
				pfNode.setValue(billnoruleCode + " " + billnoruleName + " " + sysid);
				pfNode.setCustomerObject(xmlData);
				
				DefaultMutableTreeNode newBillNoRuleNode = new DefaultMutableTreeNode(pfNode);
				DefaultMutableTreeNode parentNode = null;

				// Finds the application node whose value matches sys_id case-insensitively; inside
				// it the tree picks a parent by the rule code, falling back to the application
				// node, and to the root when no application matches.
				for (int i = 0; i < rootNode.getChildCount(); i++) {
					DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
					PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
					if (appNode.getValue().equalsIgnoreCase(sysid)) {
						parentNode = tree.getParentNodeByChildCode(sysAppNode, billnoruleCode);
						if (parentNode == null)
							parentNode = sysAppNode;
						break;
					}
				}
				if (parentNode == null)
					parentNode = rootNode;

				parentNode.add(newBillNoRuleNode);

				// The node was added straight to the model without a model event, so the tree is
				// repainted by hand before the new path is revealed and selected.
				tree.updateUI();
				tree.scrollPathToVisible(new TreePath(newBillNoRuleNode.getPath()));
				tree.setSelectionPath(new TreePath(newBillNoRuleNode.getPath()));

				parentPanel.setData4DispCard(xmlData);
				parentPanel.updateUI();
				dispose();
			}
		});

		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new UISysBillNoRuleLineEdit(Global.mainFrame, UISysBillNoRuleNew.this, "create");
			}
		});

		btn_modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sysBillNoRuleLineTable.getCurrentRowIndex() == -1) {
					MessageBox msg = new MessageBox("请选择一条要修改的数据！", 2, 1);
					msg.setVisible(true);
				} else
					new UISysBillNoRuleLineEdit(Global.mainFrame, UISysBillNoRuleNew.this, "modify");
			}
		});

		btn_remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sysBillNoRuleLineTable.getCurrentRowIndex() == -1) {
					MessageBox msg = new MessageBox("请选择一条要删除的数据！", 2, 1);
					msg.setVisible(true);
				} else {
					// selectIndex is a model index and currentIndex a view index; after deleting,
					// the same position is reselected, or the previous one when the last row went.
					// Example: with 3 rows, deleting index 2 leaves size 2, selectIndex equals
					// size, so row 1 is selected.
					int selectIndex = sysBillNoRuleLineTable.getSelectedRowModelIndex();
					int currentIndex = sysBillNoRuleLineTable.getCurrentRowIndex();
					sysBillNoRuleLineTable.deleteRow(currentIndex);
					if (currentIndex < sysBillNoRuleLineTable.getRowCount()) {
						sysBillNoRuleLineTable.setRowSelectionInterval(currentIndex, currentIndex);
					}
					// When the last remaining row is deleted nothing is selected.
					if (sysBillNoRuleLineTable.getData() == null || sysBillNoRuleLineTable.getData().isEmpty())
						return;
					if (selectIndex == sysBillNoRuleLineTable.getData().size()) {
						sysBillNoRuleLineTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
					} else {
						sysBillNoRuleLineTable.setRowSelectionInterval(selectIndex, selectIndex);
					}

				}
			}
		});

		btn_move_up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sysBillNoRuleLineTable.moveUpCurrentRow();
			}
		});

		btn_move_down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sysBillNoRuleLineTable.moveDownCurrentRow();
			}
		});
	}

	/**
	 * Only a left click resolves the source's id, by reflection on getId; a failure there is
	 * logged and ends the handler, and other buttons leave id empty so nothing happens.
	 */
	public void mouseClicked(java.awt.event.MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// A double-click on a selected table row opens the line editor in modify mode, like the
		// modify button.
		if (id.equalsIgnoreCase("table_sysbillnoruleline") && e.getClickCount() == 2
				&& sysBillNoRuleLineTable.getCurrentRowIndex() != -1) {
			new UISysBillNoRuleLineEdit(Global.mainFrame, UISysBillNoRuleNew.this, "modify");
		}
	}

	// 复制规则项，并为每项生成新的规则项ID
	private List convertCopyLines(List beforeLines) {
		// A null input yields an empty list rather than null.
		List afterLines = new ArrayList();
		List tempData = beforeLines;
		for (int i = 0; (tempData != null) && (i < tempData.size()); i++) {
			XMLData tempLine = (XMLData) ((XMLData) tempData.get(i)).clone();
			tempLine.remove("billnoruleline_id");
			tempLine.put("billnoruleline_id", UUIDRandom.generate());
			afterLines.add(tempLine);
		}
		return afterLines;
	}

	/**
	 * Returns false when validation or saving fails, which leaves the dialog open for correction.
	 */
	public boolean createSysBillNoRule() {
		XMLData newCardData = card_edit.getData();
		if (!inputValidated(newCardData)) {
			return false;
		}

		newCardData.remove("billnorule_id");
		newCardData.put("billnorule_id", UUIDRandom.generate());

		// The same list is stored in the card data, so the line_no values written below reach the
		// saved rule.
		List tempD = sysBillNoRuleLineTable.getData();
		newCardData.put("billnorulelines", tempD);
		// line_no follows display order: a row at model index 0 that is shown second gets line_no
		// 2.
		for (int i = 0; (tempD != null) && (i < tempD.size()); i++) {
			((XMLData) tempD.get(i)).remove("line_no");
			((XMLData) tempD.get(i)).put("line_no",
					new Integer(sysBillNoRuleLineTable.convertModelRowIndexToView(i) + 1));
		}

		try {
			sbnrop.saveorUpdateSysBillNoRule(newCardData);
			MessageBox.msgBox(Global.mainFrame, "增加成功！", 2);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("创建失败，请检查!", 1, 1);
			msg.setVisible(true);
			return false;
		}

		// Set only after a successful save, so the OK listener never builds a node from unsaved
		// data.
		xmlData = newCardData;
		tree.addData(newCardData);

		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a message and, for field
	 * errors, moves focus to that field.
	 */
	private boolean inputValidated(XMLData newCardData) {
		String billnoruleCode = (String) newCardData.get("billnorule_code");
		if ((billnoruleCode == null) || (billnoruleCode.equals(""))) {
			MessageBox msg = new MessageBox("单号规则编号不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
			return false;
		}
		if (!Checker.isLogicalBusinessCode(billnoruleCode)) {
			MessageBox msg = new MessageBox("规则编号只允许字母、数字、中横杠-以及下横杠_!", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
			return false;
		}

		String sys_id = (String) newCardData.get("sys_id");
		// Since an empty string can never equal "1", this rejects only a null or empty sys_id.
		if (null == sys_id || ("".equals(sys_id) && !"1".equals(sys_id))) {
			MessageBox msg = new MessageBox("应用模块不能为空！", 1, 1);
			msg.setVisible(true);
			((FComboBox) panel_sysbillnoruleedit.getSubControl("sys_id")).setFocus();
			return false;
		}
		// 单号规则编号不符合三位编号规范
		if (billnoruleCode.length() % 3 != 0) {
			MessageBox msg = new MessageBox("单号规则编号不规范,请按照三位一节输入单号规则编号!", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
			return false;
		}

		// Rejects a code that the parent panel reports as already present.
		if (this.parentPanel.isBillNoRuleCodeExist(billnoruleCode)) {
			MessageBox msg = new MessageBox("已经存在相同的单号规则编号！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
			return false;
		}

		String billnoruleName = (String) newCardData.get("billnorule_name");
		if ((billnoruleName == null) || (billnoruleName.equals(""))) {
			MessageBox msg = new MessageBox("单号规则名称不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysbillnoruleedit.getSubControl("billnorule_name")).setFocus();
			return false;
		}

		// Per the message, at least one element auto-increment line must be in the table.
		if (!this.sbnrop.isExist3LineType(sysBillNoRuleLineTable)) {
			MessageBox msg = new MessageBox("必须至少录入一个要素自增规则项数据！", 1, 1);
			msg.setVisible(true);
			return false;
		}

		return true;
	}

	protected void addBillNoRuleLineTableData(XMLData billNoRuleLine) {
		sysBillNoRuleLineTable.addRow(billNoRuleLine);
		// Selects the last row, which assumes addRow appends at the end of the data list.
		sysBillNoRuleLineTable.setRowSelectionInterval(sysBillNoRuleLineTable.getData().size() - 1,
				sysBillNoRuleLineTable.getData().size() - 1);
	}

	protected void setBillNoRuleLineTableData(List billNoRuleLines) {
		sysBillNoRuleLineTable.setData(billNoRuleLines);
	}

	protected List getBillNoRuleLineTableData() {
		return sysBillNoRuleLineTable.getData();
	}

	protected void modifyBillNoRuleLineTableSelectedRow(XMLData billNoRuleLine) {
		// The row is replaced and reselected at the same model index.
		int currentRowIndex = sysBillNoRuleLineTable.getSelectedRowModelIndex();
		sysBillNoRuleLineTable.modifyRow(billNoRuleLine, currentRowIndex);
		sysBillNoRuleLineTable.setRowSelectionInterval(currentRowIndex, currentRowIndex);
	}

	protected com.milatec.pf.util.XMLData getBillNoRuleLineTableSelectedData() {
		return sysBillNoRuleLineTable.getCurrentRow();
	}
}
