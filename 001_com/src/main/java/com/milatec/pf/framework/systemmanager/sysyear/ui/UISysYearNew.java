/*
 * Shows a modal dialog for adding one business-year record to the year tree. jbInit builds the
 * form from an XML layout and pre-fills the card with the selected tree node's data, minus its
 * "password" entry. It then wires the buttons and shows the dialog, which blocks until dispose. On
 * OK, createSysAction validates the card, saves it and keeps it in xmlData. The handler then reads
 * xmlData to build a tree node, hang it under its parent, select it and refresh the parent panel's
 * display card.
 */
package com.milatec.pf.framework.systemmanager.sysyear.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysYearNew extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Created with the dialog, so each new dialog runs the service lookup in the
	 * UISysYearOperation constructor.
	 */
	private UISysYearOperation suop = new UISysYearOperation();

	private FTree tree = null;
	private FPanel panel_sysyearedit = null;
	private FCard card_edit = null;
	private XMLData xmlData = null;// 保存的数据，用于刷新显示卡片
	private UISysYearMainPanel parentPanel = null;

	public UISysYearNew(JFrame frame, UISysYearMainPanel parentPanel,
			FTree tree) {
		// Modal dialog: the setVisible(true) at the end of jbInit blocks, so the constructor
		// returns only after the dialog is disposed.
		super(frame, "增加业务年度信息", true);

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
			UIControlFactory controlFactory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysyear/ui/UISysYearEdit.xml",
					true);
			panel_sysyearedit = (FPanel) controlFactory
					.createControlById("panel_sysyearedit");
			this.getContentPane().add(panel_sysyearedit);

			card_edit = (FCard) panel_sysyearedit
					.getSubControl("card_sysyearedit");

			// The new year starts as a copy of the selected node's fields; when nothing is
			// selected the card is given null.
			XMLData copyData = tree.getSelectedData();
			if (copyData != null)
				copyData.remove("password");
			card_edit.setData(copyData);
			FComboBox year_status = (FComboBox) card_edit
					.getSubControl("year_status");
			// The status combo is reset to its first entry whatever the copied data held.
			year_status.setSelectedIndex(0);

			FButton btn_ok = (FButton) panel_sysyearedit.getSubControl("btn_ok");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			FButton btn_cancel = (FButton) panel_sysyearedit
					.getSubControl("btn_cancel");
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			FButton btn_setyearmenu = (FButton) panel_sysyearedit
					.getSubControl("btn_setyearmenu");
			btn_setyearmenu.setMnemonic(KeyEvent.VK_S);

			btn_ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// A false result means a validation message was already shown; the dialog
						// stays open for correction.
						if (!createSysAction())
							return;

						DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
								.getModel().getRoot();

						// 取新建年度的信息生成新节点
						String sysCode = (String) xmlData.get("set_year");
						String sysName = (String) xmlData.get("year_name");
						PfTreeNode pfNode = new PfTreeNode();
						pfNode.setShowContent(sysCode + " " + sysName);
						pfNode.setValue(sysCode);
						pfNode.setCustomerObject(xmlData);

						DefaultMutableTreeNode newActionNode = new DefaultMutableTreeNode(
								pfNode);

						// 取它的父节点
						DefaultMutableTreeNode parentNode = tree
								.getParentNodeByChildCode(sysCode);
						if (parentNode == null)
							parentNode = rootNode;

						parentNode.add(newActionNode);
						// The node was added straight to the model node, so the tree is redrawn
						// before the path is scrolled to and selected.
						tree.updateUI();
						tree.scrollPathToVisible(new TreePath(newActionNode
								.getPath()));
						tree.setSelectionPath(new TreePath(newActionNode
								.getPath()));
						parentPanel.setData4DispCard(xmlData);
						MessageBox msg = new MessageBox("创建数据成功!",
								2, 1);
						msg.setVisible(true);
						// Dispose runs only after every step succeeded; on an exception the dialog
						// stays open with the entered values.
						dispose();
					} catch (Exception ex) {
						ex.printStackTrace();
						// Shows the wrapped cause's message when the exception has one, otherwise
						// the exception's own message.
						MessageBox msg = new MessageBox("创建数据失败，请检查!", (ex
								.getCause() != null ? ex.getCause() : ex).getMessage(),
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
			final FTextField set_year = (FTextField) card_edit
					.getSubControl("set_year");
			this.addWindowListener(new WindowAdapter() {
				// Focus is requested once the window is open, so typing starts in the year field.
				public void windowOpened(WindowEvent e) {
					set_year.requestFocus();
				}
			});
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
		// Sizing and showing run even when building the form failed and was only logged.
		this.setResizable(false);
		this.setSize(400, 260);
		Tools.centerWindow(this);
		this.setVisible(true);
		return;
	}

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Order is validate, save, keep, add to tree data; it returns false only for failed
	 * validation, while save errors propagate to the OK handler.
	 */
	public boolean createSysAction() throws Exception {
		XMLData newCardData = card_edit.getData();
		if (!inputValidated(newCardData)) {
			return false;
		}
		suop.saveorUpdateSysYear(newCardData);
		xmlData = newCardData;
		tree.addData(newCardData);
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a message and returns false.
	 * For example, "" fails the empty check, "20a4" fails the digit check and "1899" fails the
	 * range check. Failures of the year checks also move focus back to the year field.
	 */
	private boolean inputValidated(XMLData newCardData) {
		String setyear = (String) newCardData.get("set_year");
		String year_name = (String) newCardData.get("year_name");
		String begintime = (String) newCardData.get("start_date");
		String endtime = (String) newCardData.get("end_date");

		if (setyear == null || setyear.equals("")) {
			MessageBox msg = new MessageBox("业务年度不能为空！",
					0, 1);
			msg.setVisible(true);
			((FTextField) panel_sysyearedit.getSubControl("set_year"))
					.setFocus();
			return false;
		} else {
			if (!isNumber(setyear)) {
				MessageBox msg = new MessageBox("业务年度只能是数字！",
						0, 1);
				msg.setVisible(true);
				((FTextField) panel_sysyearedit.getSubControl("set_year"))
						.setFocus();
				return false;
			} else if (Integer.parseInt(setyear) < 1900
					|| Integer.parseInt(setyear) > 3000) {
				MessageBox msg = new MessageBox("业务年度输入不合法！应为大于1900小于3000的数字",
						0, 1);
				msg.setVisible(true);
				((FTextField) panel_sysyearedit.getSubControl("set_year"))
						.setFocus();
				return false;
			}

			if (!CheckNumber.isNumber(setyear)) {
				MessageBox msg = new MessageBox("业务年度名称只能为大于0的数字",
						1, 1);
				msg.setVisible(true);
				((FTextField) panel_sysyearedit.getSubControl("set_year"))
						.setFocus();
				return false;
			} else if (year_name.length() > 40) {
				MessageBox msg = new MessageBox("业务年度名称太长,不能大于40个字符",
						1, 1);
				msg.setVisible(true);
				((FTextField) panel_sysyearedit.getSubControl("set_year"))
						.setFocus();
				return false;

			} else if (Integer.parseInt(setyear) <= 0) {
				MessageBox msg = new MessageBox("业务年度只能为大于0的数字",
						1, 1);
				msg.setVisible(true);
				((FTextField) panel_sysyearedit.getSubControl("set_year"))
						.setFocus();
				return false;
			}

			// Duplicate codes are rejected by asking the parent panel, before any date is looked
			// at.
			if (parentPanel.isActionCodeExist(setyear)) {
				MessageBox msg = new MessageBox("已经存在相同的业务年度！",
						0, 1);
				msg.setVisible(true);
				((FTextField) panel_sysyearedit.getSubControl("set_year"))
						.setFocus();
				return false;
			}

			// The date checks show a message but do not move focus.
			if (begintime == null || begintime.equals("")) {
				MessageBox msg = new MessageBox("起始日期不能为空！",
						1, 1);
				msg.setVisible(true);
				return false;
			}

			else if (endtime == null || endtime.equals("")) {
				MessageBox msg = new MessageBox("终止日期不能为空！",
						1, 1);
				msg.setVisible(true);
				return false;
			}

			else if (!(endtime == null || endtime.equals(""))
					&& !(begintime == null || begintime.equals(""))
					&& (begintime.compareTo(endtime) > 0)) {
				MessageBox msg = new MessageBox("终止日期不能早于起始日期！",
						1, 1);
				msg.setVisible(true);
				return false;
			}
			return true;
		}
	}

	/**
	 * Returns true when every character is an ASCII digit; an empty string gives true because the
	 * loop never runs, but the caller has already rejected empty input.
	 */
	private boolean isNumber(String year) {
		boolean flag = true;
		for (int i = 0; i < year.length(); i++) {
			if ((year.charAt(i) < '0') || (year.charAt(i) > '9')) {
				flag = false;
				break;
			}
		}
		return flag;
	}
}
