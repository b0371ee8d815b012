/*
 * Builds the Swing screen for maintaining bill types. The layout comes from an XML definition, and
 * the combo boxes and tables are filled from the operation helpers and the dictionary service. The
 * left navigation tree is built by initizeTree, and selecting a node by mouse or arrow key calls
 * setData4DispCard, which reloads the card, print templates, assist-element marks, number-rule
 * lines and element-rule table for that record. Toolbar clicks and popup-menu items go to
 * myAction, which opens the new or modify dialogs, deletes the selected record, or shows help.
 * initize reads billtypeClass and isOnlyModify, so callers set both before calling it.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTitledPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ui.UISysBillNoRuleOperation;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.BeanFactoryUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * <p>
 * Description: 单据类型模块
 * </p>
 * 
 */

public class UISysBillTypeMainPanel extends FPanel implements ActionListener {
	private static final long serialVersionUID = 10000000000L;
	/** 操作类 */
	private UISysBillTypeOperation sbtop = new UISysBillTypeOperation();
	/** 账目大类别（账目大分类，用于区分事务、成本、... ..） */
	private String billtypeClass = null;
	/** 单据类型的单据号的编码规则定义 */
	private FComboBox billnoruleCom = null;
	/**
	 * 是否仅仅作为列表查看：是=1;否=0 （默认）
	 */
	private String isOnlyModify = "0";
	/**
	 * Shows the bill-number preview text that setData4DispCard rebuilds from the selected record's
	 * number-rule lines.
	 */
	private FLabel exampleLabel = null;
	/**
	 * Print-template rows for the selected bill type, replaced by getPrintModeData on each
	 * selection.
	 */
	private FTable table_printmode = null;
	/**
	 * Report picker inside the print-template table; jbInit fills it once and disables it, so it
	 * only displays values.
	 */
	private FTreeAssistInput combo_report_id = null;
	private FCheckBox checkbox_is_default = null;
	/**
	 * Root of the navigation tree; initizeTree rebuilds it together with the two branch nodes
	 * below on every call.
	 */
	DefaultMutableTreeNode all;
	/**
	 * Branch holding main bills (billtype_class 0), grouped under one child node per system run.
	 */
	DefaultMutableTreeNode bill;
	/**
	 * Branch holding every non-zero billtype_class record, grouped by system the same way as the
	 * main-bill branch.
	 */
	DefaultMutableTreeNode detail;
	/** 获取枚举类型和辅助核算数据源的服务组件 */
	private IDictionary dictionary = null;
	/** 主界面 */
	private FPanel sysBillTypePanel = null;
	/** 左侧导航树 */
	private FTree sysBillTypeTree = null;
	/** 右侧的多面板（卡片或表） */
	private FCard sysBillTypeDispCard = null;
	/**
	 * Holds every assist element, loaded once in jbInit; each selection only changes the
	 * enabled_chk and level_num keys on these same rows.
	 */
	private FTable sysAssistElementTable = null;
	/**
	 * Lines of the selected bill type's number rule; setData4DispCard empties the table before
	 * loading the new lines.
	 */
	private FTable sysBillNoRuleLineTable = null;
	/** 多面板 */
	private FTabbedPane tabPane = null;
	private FToolBar toolBar = null;
	private FButton modifyBtn = null;
	/**
	 * Element-rule rows filled by refreshELeRuleTable and handed to the modify dialog so it edits
	 * the rows shown here.
	 */
	private FTable sysBillEleRuleTab = null;
	/** 卡片——单据类型 */
	private FTitledPanel tab_billtype = null;
	/** 卡片——辅助核算要素 */
	private FTitledPanel tab_assistele = null;
	/** 表名称 */
	private FComboBox table_name = null;
	/**
	 * When false, both modify paths call refreshELeRuleTable before opening the dialog; it starts
	 * as true.
	 */
	private boolean eleRuleTabActiveFlag = true;
	/** 单据类型单据号编码规则模块 */
	private UISysBillNoRuleOperation sbnrop = new UISysBillNoRuleOperation();
	/** 右键菜单 */
	private JPopupMenu menu = null;

	/**
	 * Inserted into the two messages that warn about associated data when deleting.
	 */
	private String billTypeStr = null;

	/**
	 * Buttons found on this panel in jbInit; mouseClicked rebuilds the tree's popup menu from them
	 * on every tree click.
	 */
	private List btnlist = null;

	/**
	 * Any exception from jbInit is only logged, so the panel can come out only partly built.
	 */
	public UISysBillTypeMainPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 配置文件
	 * 
	 * @exception java.lang.Exception
	 */
	public void jbInit() throws Exception {
		// BorderLayout lets the single XML-built panel, added with the default constraint, fill
		// this panel.
		this.setLayout(new BorderLayout());
		try {
			// 通过xml配置文件创建界面控件
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeMain.xml",
					true);
			// 与字典库交互
			BeanFactory dictionaryFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
			// The dictionary service is kept for refreshELeRuleTable, which looks up field names
			// and element source tables through it.
			dictionary = (IDictionary) dictionaryFactory
					.getBean("sys.dictionaryService");
			sysBillTypePanel = (FPanel) factory.createControl();
			this.add(sysBillTypePanel);
			exampleLabel = (FLabel) sysBillTypePanel
					.getSubControl("example");
			// 单据要素规则表
			sysBillEleRuleTab = (FTable) sysBillTypePanel
					.getSubControl("table_sysbillelerule");
			// 导航树
			sysBillTypeTree = (FTree) sysBillTypePanel
					.getSubControl("tree_sysbilltype");
			// 多面板
			tabPane = (FTabbedPane) sysBillTypePanel
					.getSubControl("tabpane_billtype");
			// 卡片
			sysBillTypeDispCard = (FCard) sysBillTypePanel
					.getSubControl("billtypecard");
			// 打印模板
			table_printmode = (FTable) sysBillTypePanel
					.getSubControl("table_printmode");
			// 读取报表列表
			combo_report_id = (FTreeAssistInput) table_printmode
					.getSubControl("combo_report_id");
			// The report list is read once at construction; later selections do not reload it.
			List combo_report_id_list = sbtop.getReport_id();
			combo_report_id.setData(combo_report_id_list);
			combo_report_id.setEnabled(false);
			// 设定默认报表不可编辑
			checkbox_is_default = (FCheckBox) table_printmode
					.getSubControl("checkbox_is_default");
			checkbox_is_default.setEnabled(false);
			// The account-set combo gets ids and display names in matching order, then a null
			// value so nothing is preselected.
			FComboBox glCoaCom = (FComboBox) sysBillTypeDispCard
					.getSubControl("coa_id");
			glCoaCom.setRefModel(sbtop.getGlCoaIds(), sbtop
					.getGlCoasDispName());
			glCoaCom.setValue(null);
			// 表名列表
			table_name = (FComboBox) sysBillTypeDispCard
					.getSubControl("table_name");
			table_name.setRefModel(sbtop.getTableCodes());
			table_name.setValue(null);
			// 单据号编码规则
			billnoruleCom = (FComboBox) sysBillTypeDispCard
					.getSubControl("billnorule_id");
			billnoruleCom.setRefModel(sbtop.getBillNoRuleIds(), sbtop
					.getBillNoRuleNames());
			billnoruleCom.setValue(null);
			// "辅助要素"
			sysAssistElementTable = (FTable) sysBillTypePanel
					.getSubControl("talbe_assistele");
			// Assist elements load only here; later selections never reload this table and only
			// re-mark its existing rows.
			sysAssistElementTable.setData(sbtop.findAssistSysElements());
			// 单据类型单据号编码规则的规则行
			sysBillNoRuleLineTable = (FTable) sysBillTypePanel
					.getSubControl("table_sysbillnoruleline");
			// 设置编码要素
			FComboBox eleCodeColCom = new FComboBox();
			eleCodeColCom.setRefModel(sbnrop.getEleCodes(), sbnrop
					.getEleNames());
			FBaseTableColumn eleCodeCol = (FBaseTableColumn) sysBillNoRuleLineTable
					.getSubControl("ele_code");
			eleCodeCol.addControl(eleCodeColCom);
			// Tree mouse events go through RefMouseAdapter with this panel; mouseClicked tells the
			// tree apart from other sources by their getId value.
			sysBillTypeTree.addMouseListener(new RefMouseAdapter(this));
			sysBillTypeTree.addKeyListener(new KeyAdapter() {

				// Arrow keys change the selection without a click, so the card is reloaded on key
				// release for up and down only; other keys are ignored.
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						XMLData treeData = getTreeSelectData();
						if (treeData != null) {
							setData4DispCard(treeData);
						}
					}
				}

			});
			// "单据类型"
			tab_billtype = (FTitledPanel) tabPane
					.getSubControl("tab_billtype");
			// "辅助要素"
			tab_assistele = (FTitledPanel) tabPane
					.getSubControl("tab_assistele");
			// 读取开关01，为空时取"0"
			String voucherSwitch = Global.getSwitch01();
			voucherSwitch = (voucherSwitch == null) ? "0" : voucherSwitch;
			toolBar = (FToolBar) sysBillTypePanel.getSubControl("toolbar01");
			modifyBtn = (FButton) sysBillTypePanel.getSubControl("btn_modify");
			btnlist = UITools.getControlType(this, "button");
			// Repeats the btn_modify branch of myAction: refresh the element rules if needed, open
			// the modify dialog for a selected record, then reload the card from the current
			// selection once the dialog's constructor returns.
			modifyBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (!eleRuleTabActiveFlag) {
						refreshELeRuleTable();
					}
					if (sysBillTypeTree.getSelectionCount() > 0
							&& getTreeSelectData() != null) {
						new UISysBillTypeModify(Global.mainFrame,
								UISysBillTypeMainPanel.this, sysBillTypeTree,sysBillEleRuleTab);
						setData4DispCard(getTreeSelectData());
					} else {
						MessageBox msg = new MessageBox(
								"请选择您要修改的数据！", 3,
								1);
						msg.setVisible(true);
					}
				}

			});
			UITools.mouseRightClickTree(sysBillTypeTree);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Builds the tree, then adjusts the tabs: with billtypeClass "1" the tab at index 1 is
	 * removed, otherwise the first tab gets the bill-type title.
	 */
	public void initize() {
		initizeTree();
		if (("1").equals(billtypeClass)) {
			tabPane.removeTabAt(1);
		} else {
			tabPane.setTitleAt(0, "单据类型");
		}
		// The toolbar is redrawn only in list-only mode ("1").
		if ("1".equals(isOnlyModify)) {
			toolBar.updateUI();
		}
	}

	/**
	 * 初始化导航树
	 */

	public void initizeTree() {
		List sysBillTypesList = sbtop
				.findSysBillTypesBySysName(billtypeClass);
		int size = sysBillTypesList.size();
		PfTreeNode tmp_node = new PfTreeNode();
		tmp_node.setShowContent("主单");
		bill = new DefaultMutableTreeNode(tmp_node);
		PfTreeNode tmp_node1 = new PfTreeNode();
		tmp_node1.setShowContent("明细单");
		detail = new DefaultMutableTreeNode(tmp_node1);
		String lastBillSysName = "#";
		String lastDetailSysName = "#";
		String sysID = "";
		String sysName = "";
		DefaultMutableTreeNode billSysNode = null;
		DefaultMutableTreeNode detailSysNode = null;
		for (Iterator sysBillTypesListItr = sysBillTypesList.iterator(); sysBillTypesListItr
				.hasNext();) {
			XMLData tmp_BillData = (XMLData) sysBillTypesListItr.next();
			// A null or non-numeric billtype_class throws NumberFormatException and stops the
			// build; 0 means main bill and any other number a detail bill.
			int billtype_class = Integer.parseInt((String) tmp_BillData
					.get("billtype_class"));
			String from_billtype_id = (String) tmp_BillData
					.get("from_billtype_id");
			String to_billtype_id = (String) tmp_BillData
					.get("to_billtype_id");
			String billtype_code = (String) tmp_BillData.get("billtype_code");
			String billtype_name = (String) tmp_BillData.get("billtype_name");
			sysID = (String) tmp_BillData.get("sys_id");
			// A missing sys_name becomes "", which gets the fallback label instead of "id name".
			sysName = tmp_BillData.get("sys_name") == null ? ""
					: tmp_BillData.get("sys_name").toString();
			 // 主单
			if (0 == billtype_class) {
				PfTreeNode bill_data = new PfTreeNode();
				bill_data.setCustomerObject(tmp_BillData);
				bill_data.setShowContent(billtype_code + " " + billtype_name);
				DefaultMutableTreeNode bill_node = new DefaultMutableTreeNode(
						bill_data);
				// Scans every record for each main bill, so the cost grows with the square of the
				// list size. A record whose billtype_id matches from_billtype_id becomes a source
				// child, and one matching to_billtype_id becomes a destination child. One record
				// can be added as both.
				for (int i = 0; i < size; i++) {
					XMLData tmp = (XMLData) sysBillTypesList.get(i);
					// 来源单据
					if ((from_billtype_id != null)
							&& (from_billtype_id.equals((String) tmp
									.get("billtype_id")))) {
						PfTreeNode detail_data = new PfTreeNode();
						// Reusing billtype_code and billtype_name is harmless here because the
						// main bill's own label was already set above.
						billtype_code = (String) tmp.get("billtype_code");
						billtype_name = (String) tmp.get("billtype_name");
						detail_data.setShowContent(billtype_code + " "
								+ billtype_name + "(来源)");
						detail_data.setCustomerObject(tmp);
						DefaultMutableTreeNode from_node = new DefaultMutableTreeNode(
								detail_data);
						bill_node.add(from_node);
					}
					// 去向单据
					if ((to_billtype_id != null)
							&& (to_billtype_id.equals((String) tmp
									.get("billtype_id")))) {
						PfTreeNode detail_data = new PfTreeNode();
						billtype_code = (String) tmp.get("billtype_code");
						billtype_name = (String) tmp.get("billtype_name");
						detail_data.setShowContent(billtype_code + " "
								+ billtype_name + "(去向)");
						detail_data.setCustomerObject(tmp);
						DefaultMutableTreeNode to_node = new DefaultMutableTreeNode(
								detail_data);
						bill_node.add(to_node);
					}
				}
				// 判断是否为一个新的系统标识，若是则重建一个新的树节点
				if (lastBillSysName != null
						&& !lastBillSysName.equals(sysName)) {
					lastBillSysName = sysName;
					PfTreeNode tmpNode = new PfTreeNode();
					if (sysName.equals("")) {
						tmpNode.setShowContent("其他");
					} else {
						tmpNode.setShowContent(sysID + " " + sysName);
					}
					billSysNode = new DefaultMutableTreeNode(tmpNode);
					bill.add(billSysNode);
				}
				// billSysNode always exists here because the first main bill opens a system node,
				// unless its sys_name is "#".
				billSysNode.add(bill_node);
			} else {
				// 对于明细单
				PfTreeNode detail_data = new PfTreeNode();
				detail_data.setCustomerObject(tmp_BillData);
				detail_data.setShowContent(billtype_code + " " + billtype_name);
				DefaultMutableTreeNode detail_node = new DefaultMutableTreeNode(
						detail_data);
				// 判断是否为一个新的系统标识，若是则重建一个新的树节点
				if (lastDetailSysName != null
						&& !lastDetailSysName.equals(sysName)) {
					lastDetailSysName = sysName;
					PfTreeNode tmpNode = new PfTreeNode();
					if (sysName.equals("")) {
						tmpNode.setShowContent("其他");
					} else {
						tmpNode.setShowContent(sysID + " " + sysName);
					}
					detailSysNode = new DefaultMutableTreeNode(tmpNode);
					detail.add(detailSysNode);
				}
				detailSysNode.add(detail_node);
			}
		}
		// 单据列表节点
		PfTreeNode tmp_node2 = new PfTreeNode();
		tmp_node2.setShowContent("单据列表");
		all = new DefaultMutableTreeNode(tmp_node2);
		all.add(bill);
		all.add(detail);
		// 数据加载
		sysBillTypeTree.setModel(new DefaultTreeModel(all));
		// Expansion is attempted only for fewer than 100 records, which keeps large trees
		// collapsed.
		if( (sysBillTypesList != null) && sysBillTypesList.size() < 100) {
			expendedTreeNode(all);
		}
	}

	/**
	 * Returns the XMLData stored on the last selected node. Group nodes were built without
	 * setCustomerObject, and callers treat a null result as nothing to show.
	 */
	public XMLData getTreeSelectData() {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysBillTypeTree
				.getLastSelectedPathComponent();
		if ((selectedNode != null)
				&& (selectedNode.getUserObject() instanceof PfTreeNode)) {
			PfTreeNode tmp = (PfTreeNode) selectedNode.getUserObject();
			return (XMLData) tmp.getCustomerObject();
		}
		return null;
	}

	/* 删除当前树选择中的数据 */
	public void deleteTreeSelectedData() {
		// Precondition: a node is selected; a null selection fails on node.getPath(). The node is
		// cut straight out of the tree, and updateUI repaints the tree.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) sysBillTypeTree
				.getLastSelectedPathComponent();
		sysBillTypeTree.removeSelectionPath(new TreePath(node.getPath()));
		node.removeFromParent();
		sysBillTypeTree.updateUI();
	}

	/**
	 * Replaces the selected node with a new node built from data, which is appended as the last
	 * child of the same parent, so its position can change and the old node's source and
	 * destination children are dropped. The new node is then expanded, scrolled into view and
	 * selected. Precondition: the selection has a parent.
	 */
	public void insertTreeData(XMLData data) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) sysBillTypeTree
				.getLastSelectedPathComponent();
		// 取消选中
		sysBillTypeTree.removeSelectionPath(new TreePath(node.getPath()));
		// 父节点
		DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) node.getParent();
		// 删除selected节点
		node.removeFromParent();
		String billtype_code = (String) data.get("billtype_code");
		String billtype_name = (String) data.get("billtype_name");
		PfTreeNode new_data = new PfTreeNode();
		new_data.setCustomerObject(data);
		new_data.setShowContent(billtype_code + " " + billtype_name);
		DefaultMutableTreeNode new_node = new DefaultMutableTreeNode(new_data);
		pNode.add(new_node);
		sysBillTypeTree.expandPath(new TreePath(new_node.getPath()));
		sysBillTypeTree.scrollPathToVisible(new TreePath(new_node.getPath()));
		sysBillTypeTree.setSelectionPath(new TreePath(new_node.getPath()));
		sysBillTypeTree.updateUI();
	}

	/* 对树进行展开 */
	public void expendedTreeNode(DefaultMutableTreeNode pNode) {
		// Walks down to every leaf and fires a tree-expanded event with that leaf's full path;
		// inner nodes get no event of their own.
		if (pNode == null)
			return;
		int tChildCount = pNode.getChildCount();
		if (tChildCount > 0) {
			for (int i = 0; i < tChildCount; i++) {
				expendedTreeNode((DefaultMutableTreeNode) pNode.getChildAt(i));
			}
		} else {
			sysBillTypeTree
					.fireTreeExpanded(new TreePath(pNode.getPath()));
		}
	}

	/**
	 * 获取账目大类别（账目大分类，用于区分事务、成本、... ..）
	 * 
	 * @return billtypeClass
	 */
	public String getBilltypeClass() {
		return billtypeClass;
	}

	/**
	 * 设置账目大类别（账目大分类，用于区分事务、成本、... ..）
	 * 
	 * @param billtypeClass
	 */
	public void setBilltypeClass(String billtypeClass) {
		this.billtypeClass = billtypeClass;
	}

	/**
	 * 获取是否仅仅作为列表查看：是=1;否=0 （默认）
	 * 
	 * @return isOnlyModify
	 */
	public String getIsOnlyModify() {
		return isOnlyModify;
	}

	/**
	 * 设置是否仅仅作为列表查看：是=1;否=0 （默认）
	 * 
	 * @param isOnlyModify
	 */
	public void setIsOnlyModify(String isOnlyModify) {
		this.isOnlyModify = isOnlyModify;
	}

	/**
	 * 鼠标事件的处理
	 * 
	 * @param e
	 * @return void
	 */
	public void mouseClicked(MouseEvent e) {
		// The source's id is read through a reflective getId call, only for left and right
		// buttons; other buttons leave id "" so no branch runs, and a failed lookup is logged and
		// the handler returns.
		String id = "";

		if ((e.getButton() == MouseEvent.BUTTON1)
				|| (e.getButton() == MouseEvent.BUTTON3)) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("tree_sysbilltype")) {
			// The popup is rebuilt from btnlist on every tree click and relabelled with mnemonics.
			// In list-only mode ("1") new, delete and help are disabled, while modify stays wired
			// in every mode.
			menu = UITools.createPopupMenuFromButton(btnlist);
			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_new".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("增加(A)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_A);
					if (!"1".equals(isOnlyModify)) {
						((JMenuItem) menu.getComponent(i))
								.addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(i)).setEnabled(false);
					}
				} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("删除(R)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_R);
					if (!"1".equals(isOnlyModify)) {
						((JMenuItem) menu.getComponent(i))
								.addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(i)).setEnabled(false);
					}
				} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("修改(M)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(i))
							.addActionListener(this);

				} else if ("btn_help".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("帮助(H)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_H);
					if (!"1".equals(isOnlyModify)) {
						((JMenuItem) menu.getComponent(i))
								.addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(i)).setEnabled(false);
					}
				}
			}
			// A single right click shows the menu. Any single click loads the selection into the
			// card, and a double click on an actual row opens the modify dialog.
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
				menu.show(sysBillTypeTree, e.getX(), e.getY());
			}
			if (e.getClickCount() == 1) {
				XMLData tmp = getTreeSelectData();
				if (tmp != null) {
					setData4DispCard(tmp);
				}
			} else if (e.getClickCount() == 2
					&& (sysBillTypeTree.getRowForLocation(e.getX(), e.getY()) != -1)) {

				if (sysBillTypeTree.getSelectionCount() > 0
						&& getTreeSelectData() != null) {
					new UISysBillTypeModify(Global.mainFrame, this,sysBillTypeTree,sysBillEleRuleTab);
				}
			}
		}else if(id.equalsIgnoreCase("btn_test")) {
			// Opens a dialog with an FListPanel created from the fixed code, holding three rows
			// that share one empty XMLData, at a fixed position and size.
			try {
		    	FDialog d = new FDialog();
		    	FListPanel lp = new FListPanel();
				lp.create("111001001002");
				lp.setIsRelation(true);
		    	XMLData xml = new XMLData();
		    	lp.addRow(xml);
		    	lp.addRow(xml);
		    	lp.addRow(xml);
		    	d.getContentPane().add(lp);
		    	d.setLocation(0, 222);
		    	d.setSize(1022, 422);
		    	d.setVisible(true);
			} catch (ControlException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Order matters. The number-rule combo is refreshed so newly added rules appear, and old
	 * assist marks and rule lines are cleared first so nothing from the previous record remains.
	 * Then the card, print templates, assist marks, rule lines, preview text and element rules are
	 * loaded. The first tab is selected at the end.
	 */
	protected void setData4DispCard(XMLData seletedData) {
		billnoruleCom.setRefModel(sbtop.getBillNoRuleIds(), sbtop
				.getBillNoRuleNames());
		clearAllEnabledMark(sysAssistElementTable);
		sysBillNoRuleLineTable.setData((List) null);
		if (seletedData != null) {
			String billtype_class_Value = (String) seletedData
					.get("billtype_class");
			if ("0".equals(billtype_class_Value)) {
				// geTable_name returns a two-item list: index 0 holds the values as a Vector and
				// index 1 the display names as a String[]; a "0" class uses the 202 argument and
				// every other class uses 201.
				List tableName_list = sbtop.geTable_name(202);
				table_name.setRefModel((Vector) tableName_list.get(0),
						(String[]) tableName_list.get(1));
			} else {
				List tableName_list = sbtop.geTable_name(201);
				table_name.setRefModel((Vector) tableName_list.get(0),
						(String[]) tableName_list.get(1));
			}
			sysBillTypeDispCard.setData(null);
			sysBillTypeDispCard.setData(seletedData);
			String billtype_id_tmp = (String) seletedData.get("billtype_id");
			getPrintModeData(billtype_id_tmp);
			markTableRowEnabled(seletedData, sysAssistElementTable);
			String billnoruleId = (String) seletedData.get("billnorule_id");
			if ((billnoruleId != null) && (!billnoruleId.equals(""))) {
				// 显示单据类型单据号编码规则单据号编码规则行
				List billnorulelines = sbnrop
						.findSysBillNoRuleLinesByBillnoruleId(billnoruleId);
				// Each line is converted in place into its display format, and the same list then
				// feeds both the table and the preview example.
				for (int i = 0; (billnorulelines != null)
						&& (i < billnorulelines.size()); i++) {
					XMLData line = (XMLData) billnorulelines.get(i);
					sbnrop
							.parseBillNoRuleLineData4DisplayLineFormat(line);
				}
				sysBillNoRuleLineTable.setData(billnorulelines);
				String str = sbtop.getBillRuleNoExample(billnorulelines);
				exampleLabel.setText("单号预览效果:( " + str + " )");
			} else {
				exampleLabel.setText("单号预览效果:");
			}
			// refreshELeRuleTable reads the tree selection rather than seletedData, so it reflects
			// whatever node is currently selected.
			refreshELeRuleTable();
		} else {
			sysBillTypeDispCard.setData(null);
			clearAllEnabledMark(sysAssistElementTable);
			sysBillNoRuleLineTable.setData((List) null);
		}
		// 初始取第1个卡片
		tabPane.setSelectedIndex(0);
	}

	/**
	 * Case-sensitive linear search through every bill type of all classes; each record is cast to
	 * HashMap, and a record with a null code throws NullPointerException.
	 */
	protected boolean isBillTypeCodeExistInAllBilltypeCodes(
			String newBillTypeCode) {
		List billtypes = sbtop.findAllSysBillTypes();
		for (int i = 0; i < billtypes.size(); i++) {
			HashMap m = (HashMap) billtypes.get(i);
			String billtypeCode = (String) m.get("billtype_code");
			if (billtypeCode.equals(newBillTypeCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same search as above, limited to the records of the current billtypeClass.
	 */
	protected boolean isBillTypeCodeExist(String newBillTypeCode) {
		List sysBillTypesList = sbtop.findSysBillTypesByBilltypeClass(billtypeClass);
		int size = sysBillTypesList.size();
		for (int i = 0; i < size; i++) {
			HashMap m = (HashMap) sysBillTypesList.get(i);
			String billtypeCode = (String) m.get("billtype_code");
			if (billtypeCode.equals(newBillTypeCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 通过单据类型ID判断是否有关联数据
	 * 
	 * @param billTypeId
	 * @return
	 */
	private String getAssociatedTableNameByBillTypeId(String billTypeId) {
		// Returns the fixed table label when the bill type has at least one assist-element
		// association, otherwise null; the delete path treats non-null as meaning associated data
		// exists.
		StringBuffer tableNameStrBuf = new StringBuffer();
		List associatedRoleMenuModules = sbtop
				.findSysBilltypeAsselesByBillTypeId(billTypeId);
		if (associatedRoleMenuModules != null
				&& associatedRoleMenuModules.size() > 0) {
			tableNameStrBuf.append("<SYS_BILLTYPE_ASSELE> \n ");
		}
		if (tableNameStrBuf.toString().trim().equals("")) {
			return null;
		} else {
			return tableNameStrBuf.toString();
		}
	}

	/**
	 * For every row, any old level_num is removed first. Then each association with the same
	 * ele_code stores its level and checks the row. Unmatched rows keep their current enabled_chk,
	 * so callers clear all marks first. With rows A, B, C and one association for B, only B ends
	 * up checked and carrying a level.
	 */
	protected void markTableRowEnabled(XMLData sysBillTypeTreeSelectedData,
			FTable table) {
		if (sysBillTypeTreeSelectedData != null) {
			String billtypeId = (String) sysBillTypeTreeSelectedData.get("billtype_id");
			List dataList = table.getData();
			List enabledDataList = sbtop.findSysBilltypeAsselesByBillTypeId(billtypeId);
			for (int i = 0; (dataList != null) && (i < dataList.size()); i++) {
				XMLData data = (XMLData) dataList.get(i);
				// 清除先前的标记
				data.remove("level_num");
				String eleCode = (String) data.get("ele_code");
				for (int j = 0; (enabledDataList != null)
						&& (j < enabledDataList.size()); j++) {
					XMLData enabledData = (XMLData) enabledDataList.get(j);
					String enabledEleCode = (String) enabledData.get("ele_code");
					if (eleCode.equals(enabledEleCode)) {
						// 标记单据要素层级
						data.put("level_num", sbtop.getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(billtypeId, enabledEleCode));
						setTableRowEnabled(table, i, true);
					}
				}
			}
		}
	}

	protected void clearAllEnabledMark(FTable table) {
		List dataList = table.getData();
		for (int i = 0; (dataList != null) && (i < dataList.size()); i++) {
			setTableRowEnabled(table, i, false);
		}
	}

	/**
	 * Writes a Boolean into the row's enabled_chk and repaints cell 0, so the check column is
	 * column 0. An empty table is skipped, and an out-of-range index throws.
	 */
	protected void setTableRowEnabled(FTable table, int rowIndex,
			boolean enabled) {
		FTableModel model = (FTableModel) table.getModel();
		List dataList = model.getData();
		if (dataList != null && dataList.size() > 0) {
			Map recordMap = (Map) dataList.get(rowIndex);
			recordMap.put("enabled_chk", new Boolean(enabled));
			model.fireTableCellUpdated(rowIndex, 0);
		}
	}

	/**
	 * Collects rows whose enabled_chk is a true Boolean; null and "" count as unchecked. The
	 * returned list holds the table's own row objects.
	 */
	protected List getEnabledDatas(FTable table) {
		List enabledDatas = new ArrayList();
		List dataList = table.getData();
		for (int i = 0; (dataList != null) && (i < dataList.size()); i++) {
			XMLData data = (XMLData) dataList.get(i);
			if ((data.get("enabled_chk") != null)
					&& !("".equals(data.get("enabled_chk")))
					&& ((Boolean) data.get("enabled_chk")).booleanValue()) {
				enabledDatas.add(data);
			}
		}
		return enabledDatas;
	}

	/**
	 * 设定层级comboBox的refModel
	 * 
	 * @param table
	 */
	public void setLevelNumComboBoxRefModel(FTable table) {
		// The ref string first resets the combo to its bottom-level entry. For max_level_num n,
		// items "1" to n are inserted at positions 2 to n+1 with Chinese numeral labels. For n = 3
		// this gives one-, two- and three-level entries at positions 2, 3 and 4. Levels above 9
		// get the bare level suffix. max_level_num must be an Integer.
		FComboBox levelNumComboBox = (FComboBox) table
				.getSubControl("level_num_combobox");
		levelNumComboBox.setRefModel("#+-1#底级");
		XMLData currentRow = table.getCurrentRow();
		if (currentRow.get("max_level_num") != null) {
			int maxLevel = ((Integer) currentRow.get("max_level_num")).intValue();
			for (int i = 1; i <= maxLevel; i++) {
				String text = "级";
				switch (i) {
				case 1:
					text = "一" + text;
					break;
				case 2:
					text = "二" + text;
					break;
				case 3:
					text = "三" + text;
					break;
				case 4:
					text = "四" + text;
					break;
				case 5:
					text = "五" + text;
					break;
				case 6:
					text = "六" + text;
					break;
				case 7:
					text = "七" + text;
					break;
				case 8:
					text = "八" + text;
					break;
				case 9:
					text = "九" + text;
					break;
				default:
					break;
				}
				levelNumComboBox.insertItemAt(String.valueOf(i), text, 1 + i);
			}
		}
	}

	/**
	 * Fetches the bill-type service on each call, lists every field of the selected bill type,
	 * enriches each row with element code, dictionary name and fixed rule or fixed value, then
	 * sets the whole list on the element-rule table. Any exception is printed and the table keeps
	 * its previous rows.
	 */
	public void refreshELeRuleTable() {
		XMLData seletedData = getTreeSelectData();
		if (seletedData != null) {
			// 配置SysBillTypeService
	    	BeanFactory billTypeFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
	    	ISysBillType sysBillTypeService = (ISysBillType) billTypeFactory.getBean("sys.sysBillTypeService");
	    	
			String billTypeID = "";
			if( seletedData==null || seletedData.get("billtype_id")==null || seletedData.get("billtype_id").equals("") ) {
				return;
			}
			billTypeID = (String) seletedData.get("billtype_id");
			try {
				List fieldList = sysBillTypeService.getEleRuleAndEleValueSet("", billTypeID);
				for (int i = 0; (fieldList != null) && (i < fieldList.size()); i++) {
					XMLData xmlData = (XMLData) fieldList.get(i);
					// The field code is lowercased, and the element code is the text before the
					// first "_id": "dept_id" gives "dept" and "agency_id_x" gives "agency", while
					// a code without "_id" gives "".
					String fieldCodeStr = xmlData.get("field_code").toString().toLowerCase();
					// 获得要素编码字符串
					String eleCode = "";
					if (fieldCodeStr.indexOf("_id") != -1) {
						eleCode = fieldCodeStr.substring(0, fieldCodeStr
								.indexOf("_id"));
					}
					// 处理字段编码，转为小写;
					xmlData.put("field_code", fieldCodeStr);
					// 处理要素编码
					xmlData.put("ele_code", eleCode);
					// 得到单据类型ele_rule_name等数据
					List eleRuleInfoList = sysBillTypeService.getEleRuleAndEleValueSet(fieldCodeStr.toUpperCase(), billTypeID);
					Map eleRuleInfoMap = (Map) eleRuleInfoList.get(0);
					// 得到字典中的要素名称
					String eleName = "";
					// The displayed field name comes from the first metadata row's field_name, or
					// stays "" when there is none.
					XMLData metaData = dictionary.getMetaDataByCode(fieldCodeStr);
					List ls = (List) metaData.get("row");
					if (ls != null && ls.size() > 0) {
						XMLData data = (XMLData) ls.get(0);
						if (data != null && data.get("field_name") != null) {
							eleName = data.get("field_name").toString();
						}
					}
					xmlData.put("field_name", eleName);
					// 得到单据规则类型(固定值还是固定规则,或没制定固定值或规则)
					if (eleRuleInfoMap.get("valueset_type") != null) {
						String valueSetTypeStr = eleRuleInfoMap.get(
								"valueset_type").toString();
						xmlData.put("valueset_type", valueSetTypeStr);
						// 固定规则
						if (valueSetTypeStr.equals("1")) {
							// 固定规则名称
							xmlData.put("ele_rule_name", eleRuleInfoMap.get("ele_rule_name"));
							xmlData.put("ele_rule_id", eleRuleInfoMap.get("ele_rule_id"));
							// 清默认值或规则值
							xmlData.remove("default_value");
							xmlData.put("default_value", "");
						}
						// 固定值,取value
						else if (eleRuleInfoMap.get("default_value") != null) {
							XMLData sourceTableMap = null;
							if (eleCode != null && !eleCode.equals("")) {
								sourceTableMap = dictionary.getElementSetByCode(eleCode);
							}
							String eleTable = "";
							// 该要素在字典中的数据源表
							if (sourceTableMap != null
									&& (sourceTableMap.get("ele_source") != null)) {
								eleTable = sourceTableMap.get("ele_source").toString();
							}
							// 固定值
							String defValue = "";
							// 固定值的id与code
							if (eleRuleInfoMap.get("default_value") != null) {
								defValue = eleRuleInfoMap.get("default_value").toString();
							}
							// 有数据源
							if (!eleTable.equals("")) {
								// 根据数据源标识与数据规则值获得固定数据名称
								List sourceList = sysBillTypeService.getSourceDataBySourceID(eleTable, defValue);
								if (sourceList != null && sourceList.size() > 0) {
									xmlData.put("default_value_id", defValue);// 固定值Id
									Object defValueNameObj = ((Map) sourceList
											.get(0)).get("chr_name"); // 取第一条
									Object defValueCodeObj = ((Map) sourceList
											.get(0)).get("chr_code");
									if (defValueNameObj != null) {
										// 固定值
										xmlData.put("default_value",
												defValueCodeObj
																.toString()
														+ " " +
																defValueNameObj
																		.toString());
									}
								}
							}
						}
					}
				}
				// The table is updated once, after every row has been processed.
				sysBillEleRuleTab.setData(fieldList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the print-template rows with those stored for billtype_id.
	 */
	public void getPrintModeData(String billtype_id) {
		List printmode_data = sbtop.getPrintModeData(billtype_id);
		table_printmode.setData(printmode_data);
	}

	/**
	 * Dispatches on the component name, ignoring case; unknown names do nothing.
	 */
	public void myAction(String id) {
		if (id.equalsIgnoreCase("btn_new")) {// 增加
			new UISysBillTypeNew(Global.mainFrame,
					UISysBillTypeMainPanel.this, sysBillTypeTree);
		} else if (id.equalsIgnoreCase("btn_delete")) {// 删除
			if (sysBillTypeTree.getSelectionCount() > 0
					&& getTreeSelectData() != null) {
				// Row to select after the delete, taken from the lead selection before the node is
				// removed. If the next sibling is a leaf, the same row is used, since that sibling
				// moves up into it. If the next sibling has children, or there is no next sibling,
				// the row above is used. Deleting row 5 with a leaf sibling below leaves row 5,
				// now that sibling, selected.
				int x=0;
				try {
					MessageBox msg = new MessageBox("确定删除此数据？",
							3, 3);
					msg.setVisible(true);
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysBillTypeTree
					.getLastSelectedPathComponent();
					if (selectedNode.getNextSibling() != null) {
						if (selectedNode.getNextSibling().getChildCount() > 0) {
							x = sysBillTypeTree.getRowForPath(sysBillTypeTree
									.getLeadSelectionPath()) - 1;
						} else {
							x = sysBillTypeTree.getRowForPath(sysBillTypeTree
									.getLeadSelectionPath());
						}
					} else {
						x = sysBillTypeTree.getRowForPath(sysBillTypeTree
								.getLeadSelectionPath()) - 1;
					}
					// Nothing is deleted unless the confirmation dialog returns 1.
					if (msg.result == 1) {
						XMLData seletedData = getTreeSelectData();
						String billtypeId = seletedData.get("billtype_id")
								.toString();
						// With associations, a second confirmation is required and
						// deleteSysBillTypeByBillTypeId is used; cancelling returns with the tree
						// untouched. Without associations the record itself is passed to
						// deleteSysBillType.
						if (getAssociatedTableNameByBillTypeId(billtypeId) != null) {
							MessageBox msg01 = new MessageBox(
									"存在与此" +
											billTypeStr +
											"类型相关联的数据,确定删除此" + billTypeStr
											+ "类型？",
									"在表\n " +
											getAssociatedTableNameByBillTypeId(billtypeId)
											+ "中存在与此" + billTypeStr
											+ "类型相关联的数据.",
									3, 3);
							msg01.setVisible(true);
							if (msg01.result == 1) {
								sbtop.deleteSysBillTypeByBillTypeId(billtypeId);
							} else {
								return;
							}
						} else {
							sbtop.deleteSysBillType(seletedData);
						}
						// After the record goes, its print templates are deleted and its node
						// removed. The card is cleared, then reloaded from whatever the tree
						// selects at row x.
						sbtop.deletePrintModeData(billtypeId);
						deleteTreeSelectedData();
						setData4DispCard(null);
						sysBillTypeTree.addSelectionRow(x);
						sysBillTypeTree.updateUI();
						setData4DispCard(sysBillTypeTree
								.getSelectedData());
					}
				} catch (Exception ex) {
					MessageBox msg = new MessageBox("删除失败，请检查!",
							1, 1);
					msg.setVisible(true);
				}

			} else {
				MessageBox msg = new MessageBox("请选择您要删除的数据！",
						3, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			// 要素规则表未激活时先刷新
			if (!eleRuleTabActiveFlag) {
				refreshELeRuleTable();
			}
			if (sysBillTypeTree.getSelectionCount() > 0
					&& getTreeSelectData() != null) {
				new UISysBillTypeModify(Global.mainFrame,
						UISysBillTypeMainPanel.this, sysBillTypeTree,sysBillEleRuleTab);
				setData4DispCard(getTreeSelectData());
			} else {
				MessageBox msg = new MessageBox("请选择您要修改的数据！",
						3, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {// 帮助
			sbtop.help("com/milatec/pf/gl/systemmanager/sysbilltype/ui/help.htm");
		}
	}

	/**
	 * 动作事件的处理
	 * 
	 * @param e
	 *            :动作事件
	 * @return void
	 */
	public void actionPerformed(ActionEvent e) {
		// The source is cast to JMenuItem, so only the popup items wired in mouseClicked arrive
		// here; their names are the button ids that mouseClicked matched.
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}
}
