/*
 * Builds a bill-type maintenance screen from an XML layout, fills its combo boxes and tables
 * through the sbtop and sbnrop operation objects, and shows bill types in a tree grouped under a
 * main-bill node and a detail-bill node. Selecting a node by mouse click or by the up/down arrow
 * keys routes to setData4DispCard, which rebinds the property cards, the print-template table, the
 * assist-element enabled marks and the numbering-rule lines for that record. Add, delete, modify
 * and help are reached through toolbar buttons and through a tree popup menu whose items go to
 * myAction. initize reads billtypeClass and isOnlyModify, so both are set before it runs.
 * eleRuleTabActiveFlag, kept by the tab-shown listeners, decides whether the element-rule table is
 * refreshed on each selection or only before the modify dialog opens.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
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
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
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
 * 
 * 单据类型用户界面服务程序. <br>
 * 
 */
public class UISysBillTypeMainPanel extends FPanel implements ActionListener {

	private static final long serialVersionUID = 10000000000L;

	// ##########################################################
	// #############  数据模块       ################
	// ##########################################################
	/** 单据类型操作. */
	private UISysBillTypeOperation sbtop = new UISysBillTypeOperation();
	/** 单据类型类别, 0:单据, 1:明细单. */
	private String billtypeClass = null;
	/** 是否仅修改辅助窗体 1：只修改  0：全能. */
	private String isOnlyModify = "0";// 初始化为全能

	/** 单据类型基本信息卡片控件. */
	private FComboBox sys_id = null;
	private FComboBox ui_id = null;
	private FRadioGroup billtype_class = null;
	/** 来源单据类型卡片控件. */
	private FComboBox from_billtype_id = null;
	private FComboBox from_ui_id = null;
	/** 去向单据类型卡片控件. */
	private FComboBox to_billtype_id = null;
	private FComboBox to_ui_id = null;
	/** 业务单据类型定义信息卡片控件. */
	private FComboBox busvou_type_id = null;
	private FComboBox vou_control_id = null;
	/** 单据类型信息卡. */
	private FCard billtypecard = null;
	private FCard busvou_typecard = null;
	/** 套打模板卡片控件. */
	private FTable table_printmode = null;
	private FTreeAssistInput combo_report_id = null;
	private FCheckBox checkbox_enabled = null;
	private FCheckBox checkbox_is_default = null;

	/**
	 * Root node shown as "单据列表", rebuilt on each initizeTree call; removeTreeNodesByBillTypeId
	 * walks the whole tree from here, so it must point at the model's current root.
	 */
	DefaultMutableTreeNode all;// 初始化单据类型树
	/**
	 * Group node for class-0 records; each child may carry its own (来源) and (去向) child nodes, and
	 * insertTreeData appends new class-0 records here.
	 */
	DefaultMutableTreeNode bill;// 初始化单据
	/**
	 * Group node for records of every class other than 0, kept flat with no link children.
	 */
	DefaultMutableTreeNode detail;// 初始化明细单

	// ##########################################################
	// #############  控件定义       ################
	// ##########################################################
	/** 字典dictionary构件. */
	private IDictionary dictionary = null;
	/** 单据类型管理面板. */
	private FPanel sysBillTypePanel = null;

	/** 单据类型树. */
	private FTree sysBillTypeTree = null;
	/** 单据类型属性卡片. */
	private FCard sysBillTypeDispCard = null;
	/** 辅助核算项目信息表. */
	private FTable sysAssistElementTable = null;
	/** 单据编码规则明细信息表. */
	private FTable sysBillNoRuleLineTable = null;

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~   按钮、工具条等
	private FTabbedPane tabPane = null;
	private FToolBar toolBar = null;
	private FButton modifyBtn = null;
	private FTable sysBillEleRuleTab = null;

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~   Tab页
	private FTitledPanel tab_elerule = null;
	private FTitledPanel tab_billtype = null;
	private FTitledPanel tab_assistele = null;
	private FTitledPanel tab_norule = null;

	// 单据类型关联表名，检查增加的字段
	private FComboBox table_name = null;

	/**
	 * True while the element-rule tab was the last one shown. Only that tab's listener sets it
	 * true; the other three set it false. When true, every selection refreshes sysBillEleRuleTab;
	 * when false, the refresh is deferred until the modify action needs the table.
	 */
	private boolean eleRuleTabActiveFlag = true;

	private UISysBillNoRuleOperation sbnrop = new UISysBillNoRuleOperation();

	private JPopupMenu menu = null;
	/** 核算项为空 . ***/
	private FCheckBox nobudget = null;
	/**
	 * Filled from the selected node's billtype_name only during a delete that has associated rows;
	 * when the name is absent it keeps whatever value an earlier delete left, which then appears
	 * in the confirmation text.
	 */
	private String billTypeStr = null;

	// ** 树右键菜单相关 ***//
	private List btnlist = null;
	/**
	 * Buttons collected from this panel during jbInit; mouseClicked turns them into the tree popup
	 * menu on every click.
	 */
	private FButton addBtn = null;
	private FButton delBtn = null;

	/**
	 * jbInit failures are only logged, so a panel is still returned even when the XML layout or a
	 * service lookup failed.
	 */
	public UISysBillTypeMainPanel() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 界面初始化.
	 * @throws Exception 加载异常
	 */
	public void jbInit() throws Exception {

		setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/sysbilltype/ui/UISysBillTypeMain.xml", true);
			// 实例化Dictionary
			BeanFactory dictionaryFactory = BeanFactoryUtil.getBeanFactory(
					"com/milatec/pf/dictionary/interfaces/dictionary.xml");
			this.dictionary = (IDictionary) dictionaryFactory.getBean("sys.dictionaryService");

			// Every later getSubControl call uses an id defined in the XML layout. A missing id
			// gives a null control, and the resulting exception lands in the outer catch, which
			// logs it and skips all remaining wiring.
			this.sysBillTypePanel = (FPanel) factory.createControl();
			add(sysBillTypePanel);

			// 单据辅助核算定义表.
			sysBillEleRuleTab = (FTable) sysBillTypePanel.getSubControl("table_sysbillelerule");
			// 单据类型树.
			this.sysBillTypeTree = (FTree) sysBillTypePanel.getSubControl("tree_sysbilltype");
			// Tab面板
			tabPane = (FTabbedPane) sysBillTypePanel.getSubControl("tabpane_billtype");
			// 单据类型属性卡片.
			this.sysBillTypeDispCard = (FCard) sysBillTypePanel.getSubControl("card_displayed");
			// 核算项为空
			nobudget = (FCheckBox) sysBillTypePanel.getSubControl("is_needchecknobudget");

			// 单据类型单据信息卡片
			this.billtypecard = (FCard) sysBillTypePanel.getSubControl("billtypecard");
			// 单据类型业务信息卡片
			this.busvou_typecard = (FCard) sysBillTypePanel.getSubControl("busvou_typecard");

			// 系统标识.
			this.sys_id = (FComboBox) this.sysBillTypeDispCard.getSubControl("sys_id");
			// The list's element 0 is cast to a Vector and element 1 to a String[], and both go to
			// setRefModel; the same two-element shape is read from every sbtop lookup below.
			List app_id_list = sbtop.getApp_id();
			this.sys_id.setRefModel((Vector) app_id_list.get(0), (String[]) app_id_list.get(1));
			// No selection until a record is bound through setData4DispCard.
			this.sys_id.setValue(null);

			// 关联界面UI.
			this.ui_id = (FComboBox) this.sysBillTypeDispCard.getSubControl("ui_id");
			// Loaded once and shared by ui_id, from_ui_id and to_ui_id, so all three offer the
			// same entries.
			List ui_list = sbtop.getUI();
			this.ui_id.setRefModel((Vector) ui_list.get(0), (String[]) ui_list.get(1));
			this.ui_id.setValue(null);

			// 单据类别.
			this.billtype_class = (FRadioGroup) this.sysBillTypeDispCard.getSubControl("billtype_class");
			// The class is shown but not editable here; it comes from the stored record.
			this.billtype_class.setEditable(false);

			// 来源单据类型.
			this.from_billtype_id = (FComboBox) this.billtypecard.getSubControl("from_billtype_id");
			// 来源关联界面UI.
			this.from_ui_id = (FComboBox) this.billtypecard.getSubControl("from_ui_id");
			this.from_ui_id.setRefModel((Vector) ui_list.get(0), (String[]) ui_list.get(1));
			this.from_ui_id.setValue(null);

			// 去向单据类型.
			this.to_billtype_id = (FComboBox) this.billtypecard.getSubControl("to_billtype_id");
			// 去向关联界面UI.
			this.to_ui_id = (FComboBox) this.billtypecard.getSubControl("to_ui_id");
			this.to_ui_id.setRefModel((Vector) ui_list.get(0), (String[]) ui_list.get(1));
			this.to_ui_id.setValue(null);

			// 业务单据类型ID
			this.busvou_type_id = (FComboBox) this.busvou_typecard.getSubControl("busvou_type_id");
			List busvou_type_list = sbtop.getBusvou_type();
			this.busvou_type_id.setRefModel((Vector) busvou_type_list.get(0), (String[]) busvou_type_list.get(1));
			this.busvou_type_id.setValue(null);
			// 单据控制 ID
			this.vou_control_id = (FComboBox) this.busvou_typecard.getSubControl("vou_control_id");
			List vou_control_id_list = sbtop.getVou_control();
			this.vou_control_id.setRefModel((Vector) vou_control_id_list.get(0), (String[]) vou_control_id_list.get(1));
			this.vou_control_id.setValue(null);

			// 套打模板信息表.
			table_printmode = (FTable) sysBillTypePanel.getSubControl("table_printmode");
			// The report editor gets the report list, and the report_id column reuses the editor's
			// ref model so table cells show through the same lookup.
			combo_report_id = (FTreeAssistInput) table_printmode.getSubControl("combo_report_id");
			List combo_report_id_list = sbtop.getReport_id();
			combo_report_id.setData(combo_report_id_list);
			// The report editor and both check boxes are disabled, so this panel does not edit
			// print-template rows through them.
			combo_report_id.setEnabled(false);
			FBaseTableColumn reportId = this.table_printmode.getColumnById("report_id");
			reportId.setRefModel(this.combo_report_id.getRefModel());
			checkbox_enabled = (FCheckBox) table_printmode.getSubControl("checkbox_enabled");
			checkbox_enabled.setEnabled(false);
			checkbox_is_default = (FCheckBox) table_printmode.getSubControl("checkbox_is_default");
			checkbox_is_default.setEnabled(false);

			// 帐套id
			FComboBox glCoaCom = (FComboBox) this.sysBillTypeDispCard.getSubControl("coa_id");
			// Account-set choices come from two parallel sbtop calls, ids and display names.
			glCoaCom.setRefModel(sbtop.getGlCoaIds(), sbtop.getGlCoasDispName());
			glCoaCom.setValue(null);
			// 单据类型关联表名
			this.table_name = (FComboBox) sysBillTypeDispCard.getSubControl("table_name");
			this.table_name.setRefModel(sbtop.getTableCodes());
			this.table_name.setValue(null);
			// 编码规则ID
			FComboBox billnoruleCom = (FComboBox) sysBillTypeDispCard.getSubControl("billnorule_id");
			billnoruleCom.setRefModel(sbtop.getBillNoRuleIds(), sbtop.getBillNoRuleNames());
			billnoruleCom.setValue(null);

			// 辅助核算项表格.
			sysAssistElementTable = (FTable) sysBillTypePanel.getSubControl("talbe_assistele");
			// Loaded once with every assist element. Later selections never replace these rows;
			// they only toggle enabled_chk and rewrite level_num on them.
			sysAssistElementTable.setData(sbtop.findAssistSysElements());

			// 单据编码规则明细信息表.
			this.sysBillNoRuleLineTable = (FTable) this.sysBillTypePanel.getSubControl("table_sysbillnoruleline");
			// A standalone combo box becomes the editor of the ele_code column in the
			// numbering-rule line table.
			FComboBox eleCodeColCom = new FComboBox();
			eleCodeColCom.setRefModel(sbnrop.getEleCodes(), sbnrop.getEleNames());
			FBaseTableColumn eleCodeCol = (FBaseTableColumn) this.sysBillNoRuleLineTable.getSubControl("ele_code");
			eleCodeCol.addControl(eleCodeColCom);

			// 增加对树上单据类型的鼠标事件监听器.
			this.sysBillTypeTree.addMouseListener(new RefMouseAdapter(this));
			// Arrow keys move the selection without a mouse click, so keyReleased rebinds the
			// cards for the newly selected node. Only up and down are handled, and group nodes
			// give null data, which leaves the cards as they were.
			this.sysBillTypeTree.addKeyListener(new KeyAdapter() {

				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
						XMLData treeData = getTreeSelectData();
						if (treeData != null) {
							UISysBillTypeMainPanel.this.setData4DispCard(treeData);
						}
					}
				}
			});
			/**
			 * 辅助核算项定义.
			 */
			this.tab_elerule = (FTitledPanel) this.tabPane.getSubControl("tab_elerule");
			/**
			 * 单据类型定义.
			 */
			this.tab_billtype = (FTitledPanel) this.tabPane.getSubControl("tab_billtype");
			/**
			 * 单据关联辅助核算项定义.
			 */
			this.tab_assistele = (FTitledPanel) this.tabPane.getSubControl("tab_assistele");
			/**
			 * 单据编码规则定义.
			 */
			this.tab_norule = (FTitledPanel) this.tabPane.getSubControl("tab_norule");

			// Showing the element-rule tab sets the flag and refreshes the table at once, so
			// switching back to it always shows data for the current selection.
			tab_elerule.addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent event) {
					// 空方法
				}

				public void componentMoved(ComponentEvent event) {
					// 空方法
				}

				public void componentResized(ComponentEvent event) {
					// 空方法
				}

				public void componentShown(ComponentEvent event) {
					eleRuleTabActiveFlag = true;
					refreshELeRuleTable();
				}
			});

			tab_billtype.addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent event) {
					// 空方法
				}

				public void componentMoved(ComponentEvent event) {
					// 空方法
				}

				public void componentResized(ComponentEvent event) {
					// 空方法
				}

				public void componentShown(ComponentEvent event) {
					eleRuleTabActiveFlag = false;
				}
			});

			tab_assistele.addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent event) {
					// 空方法
				}

				public void componentMoved(ComponentEvent event) {
					// 空方法
				}

				public void componentResized(ComponentEvent event) {
					// 空方法
				}

				public void componentShown(ComponentEvent event) {
					eleRuleTabActiveFlag = false;
				}
			});

			tab_norule.addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent event) {
					// 空方法
				}

				public void componentMoved(ComponentEvent event) {
					// 空方法
				}

				public void componentResized(ComponentEvent event) {
					// 空方法
				}

				public void componentShown(ComponentEvent event) {
					eleRuleTabActiveFlag = false;
				}
			});

			String voucherSwitch = Global.getSwitch01();
			voucherSwitch = voucherSwitch == null ? "0" : voucherSwitch;

			this.nobudget.setVisible(true);

			// 主界面工具条
			toolBar = (FToolBar) sysBillTypePanel.getSubControl("toolbar01");
			modifyBtn = (FButton) sysBillTypePanel.getSubControl("btn_modify");
			this.addBtn = (FButton) sysBillTypePanel.getSubControl("btn_new");
			this.delBtn = (FButton) sysBillTypePanel.getSubControl("btn_delete");
			// Collects the panel's button controls; the popup menu built in mouseClicked mirrors
			// these, so a button missing here is missing from the menu too.
			this.btnlist = UITools.getControlType(this, "button");

			// 绑定按钮监听事件
			this.addBtn.addActionListener(new ActionListener() {
				// The new-bill-type dialog gets this panel and the tree, which lets it insert the
				// saved record through insertTreeData.
				public void actionPerformed(ActionEvent e) {
					new UISysBillTypeNew(Global.mainFrame, UISysBillTypeMainPanel.this,
							UISysBillTypeMainPanel.this.sysBillTypeTree);
				}
			});

			this.delBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Row to select after deletion, computed before the confirmation result is
					// checked.
					int x = 0;
					if (sysBillTypeTree.getSelectionCount() <= 0 || getTreeSelectData() == null) {
						MessageBox msg = new MessageBox("请选择您要删除的数据！", 3, 1);
						msg.setVisible(true);
						return;
					}
					try {
						MessageBox msg = new MessageBox("确定删除此数据？", 3, 3);
						msg.setVisible(true);
						DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysBillTypeTree
								.getLastSelectedPathComponent();
						// If the next sibling is a leaf, it will move up into the deleted row, so
						// the same row index is kept; if it has children, or there is no next
						// sibling, the row above is chosen. Example: the selected leaf at row 5
						// with a leaf sibling gives x = 5; the last child at row 5 gives x = 4.
						if (selectedNode.getNextSibling() != null) {
							if (selectedNode.getNextSibling().getChildCount() > 0) {
								x = sysBillTypeTree.getRowForPath(sysBillTypeTree.getLeadSelectionPath()) - 1;
							} else {
								x = sysBillTypeTree.getRowForPath(sysBillTypeTree.getLeadSelectionPath());
							}
						} else {
							x = sysBillTypeTree.getRowForPath(sysBillTypeTree.getLeadSelectionPath()) - 1;
						}

						if (msg.result == 1) {// 用户确认删除
							XMLData seletedData = getTreeSelectData();
							String billtypeId = seletedData.get("billtype_id").toString();
							// A non-null result means SYS_BILLTYPE_ASSELE rows reference this
							// type, so a second confirmation is asked and the by-id delete is used
							// instead of deleteSysBillType.
							if (getAssociatedTableNameByBillTypeId(billtypeId) != null) {
								/** 取当前选中结点的单据类型名称. ***/

								Map tempMap = sysBillTypeTree.getSelectedData();

								if (null != tempMap.get("billtype_name")) {
									billTypeStr = tempMap.get("billtype_name").toString();
								}

								MessageBox msg01 = new MessageBox("存在与" + billTypeStr + "类型相关联的数据,确定删除" + billTypeStr
										+ "类型？", "在表\n " + getAssociatedTableNameByBillTypeId(billtypeId) + "中存在与此"
										+ billTypeStr + "类型相关联的数据.", 3, 3);
								msg01.setVisible(true);
								if (msg01.result != 1) {
									return;
								}
								// 删除单据类型表关联的信息
								sbtop.deleteSysBillTypeByBillTypeId(billtypeId);
							} else {
								// 1、删除单据类型表数据
								sbtop.deleteSysBillType(seletedData);
							}
							// 2、删除打印模版数据
							sbtop.deletePrintModeData(billtypeId);
							// deleteTreeSelectedData removes only the selected node;
							// removeTreeNodesByBillTypeId then removes every other node with the
							// same id, such as (来源) or (去向) children under other main bills.
							deleteTreeSelectedData();
							removeTreeNodesByBillTypeId(billtypeId);
							// Clears every card first, so nothing of the deleted record stays
							// visible if the newly selected row carries no data.
							setData4DispCard(null);

							sysBillTypeTree.addSelectionRow(x);
							sysBillTypeTree.updateUI();
							setData4DispCard(sysBillTypeTree.getSelectedData());
						}
					} catch (Exception ex) {
						// Any exception from the service calls or tree updates ends here; deletes
						// already made are not undone.
						MessageBox msg = new MessageBox("删除失败，请检查!", 0, 1);
						msg.setVisible(true);
					}
				}
			});

			this.modifyBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// When the element-rule tab is not showing, sysBillEleRuleTab may hold data
					// for an earlier selection, so it is refreshed before being passed to the
					// dialog.
					if (!eleRuleTabActiveFlag) {
						refreshELeRuleTable();
					}
					if (sysBillTypeTree.getSelectionCount() <= 0 || getTreeSelectData() == null) {
						MessageBox msg = new MessageBox("请选择您要修改的数据！", 3, 1);
						msg.setVisible(true);
						return;
					}
					// 弹出模式修改对话框
					new UISysBillTypeModify(Global.mainFrame, UISysBillTypeMainPanel.this, sysBillTypeTree,
							sysBillEleRuleTab);
					// 刷新卡片
					setData4DispCard(getTreeSelectData());
				}
			});

			// Installs the platform's right-click handling on the tree.
			UITools.mouseRightClickTree(this.sysBillTypeTree);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	// 初始化参数为前台参数赋值
	public void initize() {
		// 树设置参数
		initizeTree();
		// 单据类型设置Tab
		if ("1".equals(billtypeClass)) {
			this.tabPane.removeTabAt(1);// 删除第二个Tab
		} else {
			this.tabPane.setTitleAt(0, "单据类型");// 设置单据Tab名称
		}
		// 按钮控制
		if ("1".equals(isOnlyModify)) {
			this.addBtn.setVisible(false);
			this.delBtn.setVisible(false);
			this.modifyBtn.setEnabled(true);
			this.toolBar.updateUI();
		} else {
			this.addBtn.setVisible(true);
			this.delBtn.setVisible(true);
			this.modifyBtn.setEnabled(true);
			this.toolBar.updateUI();
		}
	}

	// 设置树
	public void initizeTree() {
		List sysBillTypesList = null;

		int size = 0;
		sysBillTypesList = sbtop.findSysBillTypesByBilltypeClass(billtypeClass);
		size = sysBillTypesList.size();
		PfTreeNode tmp_node = new PfTreeNode();
		tmp_node.setShowContent("主单");
		this.bill = new DefaultMutableTreeNode(tmp_node);
		PfTreeNode tmp_node1 = new PfTreeNode();
		tmp_node1.setShowContent("明细单");
		this.detail = new DefaultMutableTreeNode(tmp_node1);
		Iterator sysBillTypesListItr = sysBillTypesList.iterator();
		while (sysBillTypesListItr.hasNext()) {
			XMLData tmp_BillData = (XMLData) sysBillTypesListItr.next();
			int billtype_class = Integer.parseInt((String) tmp_BillData.get("billtype_class"));
			String from_billtype_id = (String) tmp_BillData.get("from_billtype_id");
			String to_billtype_id = (String) tmp_BillData.get("to_billtype_id");

			String billtype_code = (String) tmp_BillData.get("billtype_code");
			String billtype_name = (String) tmp_BillData.get("billtype_name");
			// Only class 0 gets link children; the scan runs over all size rows for each class-0
			// record, so cost grows with the square of the list length.
			if ((0 == billtype_class)) {
				PfTreeNode bill_data = new PfTreeNode();
				bill_data.setCustomerObject(tmp_BillData);
				bill_data.setShowContent(billtype_code + " " + billtype_name);
				DefaultMutableTreeNode bill_node = new DefaultMutableTreeNode(bill_data);

				for (int i = 0; i < size; i++) {
					XMLData tmp = (XMLData) sysBillTypesList.get(i);
					if ((from_billtype_id != null) && (from_billtype_id.equals((String) tmp.get("billtype_id")))) {
						PfTreeNode detail_data = new PfTreeNode();
						billtype_code = (String) tmp.get("billtype_code");
						billtype_name = (String) tmp.get("billtype_name");
						detail_data.setShowContent(billtype_code + " " + billtype_name + "(来源)");
						detail_data.setCustomerObject(tmp);
						DefaultMutableTreeNode from_node = new DefaultMutableTreeNode(detail_data);
						bill_node.add(from_node);
					}
					if ((to_billtype_id != null) && (to_billtype_id.equals((String) tmp.get("billtype_id")))) {
						PfTreeNode detail_data = new PfTreeNode();
						billtype_code = (String) tmp.get("billtype_code");
						billtype_name = (String) tmp.get("billtype_name");
						detail_data.setShowContent(billtype_code + " " + billtype_name + "(去向)");
						detail_data.setCustomerObject(tmp);
						DefaultMutableTreeNode to_node = new DefaultMutableTreeNode(detail_data);
						bill_node.add(to_node);
					}
				}
				this.bill.add(bill_node);
			} else {
				PfTreeNode detail_data = new PfTreeNode();
				detail_data.setCustomerObject(tmp_BillData);
				detail_data.setShowContent(billtype_code + " " + billtype_name);
				DefaultMutableTreeNode detail_node = new DefaultMutableTreeNode(detail_data);
				this.detail.add(detail_node);
			}
		}

		PfTreeNode tmp_node2 = new PfTreeNode();
		tmp_node2.setShowContent("单据列表");
		this.all = new DefaultMutableTreeNode(tmp_node2);
		this.all.add(this.bill);
		this.all.add(this.detail);

		this.sysBillTypeTree.setModel(new DefaultTreeModel(this.all));
		// 展开树
		if ((sysBillTypesList != null) && (sysBillTypesList.size() < 100)) {
			expendedTreeNode(this.all);
		}
	}

	/**
	 * 取树上当前选中的数据.
	 * @return 选中节点的数据, 未选中时返回null
	 */
	public XMLData getTreeSelectData() {
		// Group nodes ("单据列表", "主单", "明细单") hold a PfTreeNode whose customer object is never set,
		// so selecting them yields no record data.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.sysBillTypeTree.getLastSelectedPathComponent();
		if ((selectedNode != null) && selectedNode.getUserObject() instanceof PfTreeNode) {
			PfTreeNode tmp = (PfTreeNode) selectedNode.getUserObject();
			return (XMLData) tmp.getCustomerObject();
		}
		return null;
	}

	/**
	 * 删除树上当前选中的数据.
	 */
	public void deleteTreeSelectedData() {
		// Requires a selected node; with none, node is null and node.getPath throws.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.sysBillTypeTree.getLastSelectedPathComponent();
		// The selection path is dropped before the node is detached, so the tree does not keep a
		// path to a removed node.
		this.sysBillTypeTree.removeSelectionPath(new TreePath(node.getPath()));
		node.removeFromParent();
		this.sysBillTypeTree.updateUI();
	}

	/**
	 * 从树上移除所有指向指定单据类型的结点.
	 * @param billtypeId 单据类型ID
	 */
	private void removeTreeNodesByBillTypeId(String billtypeId) {
		// Matches are collected first and removed afterwards, because the Swing breadth-first
		// enumeration is undefined if the tree changes while it is being walked.
		List nodes = new ArrayList();
		Enumeration en = this.all.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
			if (node.getUserObject() instanceof PfTreeNode) {
				Object data = ((PfTreeNode) node.getUserObject()).getCustomerObject();
				// String.valueOf lets non-string ids compare; a missing billtype_id becomes the
				// text "null" and so never matches a real id.
				if (data instanceof XMLData && billtypeId.equals(String.valueOf(((XMLData) data).get("billtype_id")))) {
					nodes.add(node);
				}
			}
		}
		for (int i = 0; i < nodes.size(); i++) {
			((DefaultMutableTreeNode) nodes.get(i)).removeFromParent();
		}
		this.sysBillTypeTree.updateUI();
	}

	/**
	 * 在指定层数加入指定数据.
	 * @param data 数据
	 */
	public void insertTreeData(XMLData data) {
		// Builds a node for the saved record. A class-0 record reloads the whole class list from
		// sbtop to attach its (来源) and (去向) children the same way initizeTree does. The node is
		// appended at the end of its group, not sorted, and is then expanded, scrolled into view
		// and selected.
		String billtype_code = (String) data.get("billtype_code");
		String billtype_name = (String) data.get("billtype_name");
		PfTreeNode new_data = new PfTreeNode();
		new_data.setCustomerObject(data);
		new_data.setShowContent(billtype_code + " " + billtype_name);
		DefaultMutableTreeNode new_node = new DefaultMutableTreeNode(new_data);

		int billtype_class = Integer.parseInt((String) data.get("billtype_class"));

		if ((0 == billtype_class)) {
			List sysBillTypesList = sbtop.findSysBillTypesByBilltypeClass(this.billtypeClass);
			String from_billtype_id = (String) data.get("from_billtype_id");
			String to_billtype_id = (String) data.get("to_billtype_id");

			Iterator sysBillTypesListItr = sysBillTypesList.iterator();
			while (sysBillTypesListItr.hasNext()) {
				XMLData tmp = (XMLData) sysBillTypesListItr.next();
				if ((from_billtype_id != null) && (from_billtype_id.equals((String) tmp.get("billtype_id")))) {
					PfTreeNode detail_data = new PfTreeNode();
					billtype_code = (String) tmp.get("billtype_code");
					billtype_name = (String) tmp.get("billtype_name");
					detail_data.setShowContent(billtype_code + " " + billtype_name + "(来源)");
					detail_data.setCustomerObject(tmp);
					DefaultMutableTreeNode from_node = new DefaultMutableTreeNode(detail_data);
					new_node.add(from_node);
				}
				if ((to_billtype_id != null) && (to_billtype_id.equals((String) tmp.get("billtype_id")))) {
					PfTreeNode detail_data = new PfTreeNode();
					billtype_code = (String) tmp.get("billtype_code");
					billtype_name = (String) tmp.get("billtype_name");
					detail_data.setShowContent(billtype_code + " " + billtype_name + "(去向)");
					detail_data.setCustomerObject(tmp);
					DefaultMutableTreeNode to_node = new DefaultMutableTreeNode(detail_data);
					new_node.add(to_node);
				}
			}
			this.bill.add(new_node);
		} else {
			this.detail.add(new_node);
		}
		// Expanding, scrolling and selecting all use the new node's path, so it must already be
		// attached to bill or detail.
		this.sysBillTypeTree.expandPath(new TreePath(new_node.getPath()));
		this.sysBillTypeTree.scrollPathToVisible(new TreePath(new_node.getPath()));
		this.sysBillTypeTree.setSelectionPath(new TreePath(new_node.getPath()));
		this.sysBillTypeTree.updateUI();
	}

	// 递归展开树节点
	public void expendedTreeNode(DefaultMutableTreeNode pNode) {
		// 如果进来的就是空值直接返回了
		if (pNode == null)
			return;
		// 获得当前结点的子结点的个数
		int tChildCount = pNode.getChildCount();
		// 如果子结点大于0说明还不是子叶结点，继续递归寻找子叶
		if (tChildCount > 0) {
			int i;
			for (i = 0; i < tChildCount; i++) {
				expendedTreeNode((DefaultMutableTreeNode) pNode.getChildAt(i));
			}
		} else { // 此时tChildCount == 0,已经找到子叶结点，展开节点
			this.sysBillTypeTree.makeVisible(new TreePath(pNode.getPath()));
		}
	}

	public String getBilltypeClass() {
		return billtypeClass;
	}

	/**
	 * Read by initize and initizeTree; changing it afterwards has no effect until initize runs
	 * again.
	 */
	public void setBilltypeClass(String billtypeClass) {
		this.billtypeClass = billtypeClass;
	}

	public String getIsOnlyModify() {
		return isOnlyModify;
	}

	public void setIsOnlyModify(String isOnlyModify) {
		this.isOnlyModify = isOnlyModify;
	}

	/**
	 * The source id comes from a reflective getId call, so any source with that method works. Only
	 * left and right clicks read the id; other buttons leave it empty and match nothing. A failed
	 * lookup is logged and the event ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if ((e.getButton() == MouseEvent.BUTTON1) || (e.getButton() == MouseEvent.BUTTON3)) {

			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("tree_sysbilltype")) {
			// The popup is rebuilt from btnlist on every click, so the listener is added to fresh
			// items each time rather than piling up on old ones.
			menu = UITools.createPopupMenuFromButton(this.btnlist);
			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_new".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("增加(A)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(
							KeyEvent.VK_A);
					// In modify-only mode the add, delete and help items are disabled; the modify
					// item is always wired.
					if (!"1".equals(isOnlyModify)) {
						((JMenuItem) menu.getComponent(i)).addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(i)).setEnabled(false);
					}
				} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("删除(R)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(
							KeyEvent.VK_R);
					if (!"1".equals(isOnlyModify)) {
						((JMenuItem) menu.getComponent(i)).addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(i)).setEnabled(false);
					}
				} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("修改(M)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(
							KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_help".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("帮助(H)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(
							KeyEvent.VK_H);
					if (!"1".equals(isOnlyModify)) {
						((JMenuItem) menu.getComponent(i)).addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(i)).setEnabled(false);
					}
				}
			}
			// A right single-click shows the menu, and because the next check also matches it, the
			// clicked selection is bound to the cards as well.
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
				menu.show(sysBillTypeTree, e.getX(), e.getY());
			}
			if (e.getClickCount() == 1) {
				XMLData tmp = getTreeSelectData();
				if (tmp != null) {
					setData4DispCard(tmp);
				}
			} else if ((e.getClickCount() == 2)
					&& this.sysBillTypeTree.getRowForLocation(e.getX(), e.getY()) != -1) {
				// 双击选中的单据类型时弹出修改对话框
				if (sysBillTypeTree.getSelectionCount() <= 0 || getTreeSelectData() == null) {
					return;
				}
				// Same deferred refresh as the modify button, before the double-click opens the
				// dialog.
				if (!eleRuleTabActiveFlag) {
					refreshELeRuleTable();
				}
				new UISysBillTypeModify(Global.mainFrame, UISysBillTypeMainPanel.this, sysBillTypeTree, sysBillEleRuleTab);
			}
		} else if (id.equalsIgnoreCase("btn_test")) {
			FDialog d;
			try {
				// Opens a dialog with an FListPanel created from a fixed identifier and three rows
				// that share one empty XMLData.
				d = new FDialog();

				FListPanel lp = new FListPanel();
				lp.create("111001001002");
				lp.setIsRelation(true); //是否多张关联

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
	 * 在属性卡片上显示树上选中的数据.
	 */
	protected void setData4DispCard(XMLData seletedData) {
		// 清空辅助项、明细表
		this.clearAllEnabledMark(this.sysAssistElementTable);
		this.sysBillNoRuleLineTable.setData((List) null);

		// Order matters: combo ref models are set before the cards are bound so the bound values
		// find their entries. table_name uses geTable_name(202) for class "0" and
		// geTable_name(201) otherwise. from/to choices are reloaded only when sys_id is present;
		// otherwise they keep the previous record's list.
		if (seletedData != null) {
			String billtype_class_Value = (String) seletedData.get("billtype_class");
			if ("0".equals(billtype_class_Value)) {
				List tableName_list = sbtop.geTable_name(202);
				this.table_name.setRefModel((Vector) tableName_list.get(0), (String[]) tableName_list.get(1));
			} else {
				List tableName_list = sbtop.geTable_name(201);
				this.table_name.setRefModel((Vector) tableName_list.get(0), (String[]) tableName_list.get(1));
			}
			String sys_id_Value = (String) seletedData.get("sys_id");
			// 来源、去向设置
			if (sys_id_Value != null) {
				List billtype_list = sbtop.getBilltype(sys_id_Value);
				this.from_billtype_id.setRefModel((Vector) billtype_list.get(0), (String[]) billtype_list.get(1));
				this.to_billtype_id.setRefModel((Vector) billtype_list.get(0), (String[]) billtype_list.get(1));
			}
			// 卡片数据绑定
			this.sysBillTypeDispCard.setData(null);
			this.sysBillTypeDispCard.setData(seletedData);
			this.billtypecard.setData(seletedData);
			this.busvou_typecard.setData(seletedData);
			// 套打模板数据绑定
			String billtype_id_tmp = (String) seletedData.get("billtype_id");
			this.getPrintModeData(billtype_id_tmp);
			// 辅助核算项数据绑定
			this.markTableRowEnabled(seletedData, this.sysAssistElementTable);
			// 单据编码规则明细数据绑定
			String billnoruleId = (String) seletedData.get("billnorule_id");
			// A null or empty rule id leaves the line table empty, since it was cleared at the
			// top. Each line is passed to parseBillNoRuleLineData4DisplayLineFormat before the
			// list is bound.
			if ((billnoruleId != null) && (!billnoruleId.equals(""))) {
				List billnorulelines = sbnrop.findSysBillNoRuleLinesByBillnoruleId(billnoruleId);
				for (int i = 0; (billnorulelines != null) && (i < billnorulelines.size()); i++) {
					XMLData line = (XMLData) billnorulelines.get(i);
					sbnrop.parseBillNoRuleLineData4DisplayLineFormat(line);
				}
				sysBillNoRuleLineTable.setData(billnorulelines);
			}
			if (this.eleRuleTabActiveFlag) {
				refreshELeRuleTable();
			}
		} else {
			sysBillTypeDispCard.setData(null);
			this.billtypecard.setData(null);
			this.busvou_typecard.setData(null);
			this.table_printmode.setData((List) null);
			this.clearAllEnabledMark(this.sysAssistElementTable);
			this.sysBillNoRuleLineTable.setData((List) null);
		}
		// Every call, including the clearing one, switches back to the first tab.
		tabPane.setSelectedIndex(0);
	}

	/**
	 * Linear, case-sensitive scan over every bill type regardless of class. Rows are cast to
	 * HashMap, and a row with a null code throws NullPointerException.
	 */
	protected boolean isBillTypeCodeExistInAllBilltypeCodes(String newBillTypeCode) {
		List billtypes = this.sbtop.findAllSysBillTypes();
		for (int i = 0; i < billtypes.size(); i++) {
			HashMap m = (HashMap) billtypes.get(i);
			String billtypeCode = (String) m.get("billtype_code");
			if (billtypeCode.equals(newBillTypeCode))
				return true;
		}

		return false;
	}

	/**
	 * 在当前层次中判断是否已被定义的单据类型编码存在.
	 * @param newBillTypeCode 输入字符串
	 * @return 存在返回true
	 */
	protected boolean isBillTypeCodeExist(String newBillTypeCode) {
		// Same scan as the method above, but only over records of the current billtypeClass, so a
		// code used in another class is not reported.
		List sysBillTypesList = sbtop.findSysBillTypesByBilltypeClass(this.billtypeClass);
		int size = sysBillTypesList.size();
		for (int i = 0; i < size; i++) {
			HashMap m = (HashMap) sysBillTypesList.get(i);
			String billtypeCode = (String) m.get("billtype_code");
			if (billtypeCode.equals(newBillTypeCode))
				return true;
		}

		return false;
	}

	/**
	 * 返回关联的表名称集合(可用于提示删除单据类型时关联的表名).
	 * @param billTypeId 单据类型ID
	 * @return 对应关联表名集合
	 */
	private String getAssociatedTableNameByBillTypeId(String billTypeId) {
		// Returns fixed text naming SYS_BILLTYPE_ASSELE when any assele row exists for the id,
		// otherwise null. The delete flow calls it twice, which runs the query twice.
		StringBuffer tableNameStrBuf = new StringBuffer();
		List associatedRoleMenuModules = this.sbtop.findSysBilltypeAsselesByBillTypeId(billTypeId);
		if ((associatedRoleMenuModules != null) && (associatedRoleMenuModules.size() > 0)) {
			tableNameStrBuf.append("<SYS_BILLTYPE_ASSELE> \n ");
		}

		if (tableNameStrBuf.toString().trim().equals("")) {
			return null;
		} else {
			return tableNameStrBuf.toString();
		}
	}

	/**
	 * 根据单据类型与辅助核算项对应关系，标记可多选表格中的所有记录行的"是否启用"的标志.
	 * @param sysBillTypeTreeSelectedData 树上选中的单据类型数据
	 * @param table 表格
	 */
	protected void markTableRowEnabled(XMLData sysBillTypeTreeSelectedData, FTable table) {
		// For each table row, any old level_num is removed, then the row's ele_code is looked up
		// among the assele rows for this type; a match gets its level_num from sbtop and is
		// checked. Example: table rows AA and BB with assele rows for BB only gives BB checked
		// with a level_num, and AA keeps its previous check state without a level_num. A row with
		// a null ele_code throws.
		if (sysBillTypeTreeSelectedData != null) {
			String billtypeId = (String) sysBillTypeTreeSelectedData.get("billtype_id");
			List dataList = table.getData();
			List enabledDataList = sbtop.findSysBilltypeAsselesByBillTypeId(billtypeId);
			for (int i = 0; (dataList != null) && (i < dataList.size()); i++) {
				XMLData data = (XMLData) dataList.get(i);
				data.remove("level_num");
				String eleCode = (String) data.get("ele_code");
				for (int j = 0; (enabledDataList != null) && (j < enabledDataList.size()); j++) {
					XMLData enabledData = (XMLData) enabledDataList.get(j);
					String enabledEleCode = (String) enabledData.get("ele_code");
					if (eleCode.equals(enabledEleCode)) {
						data.put(
								"level_num",
								sbtop.getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(
										billtypeId,
										enabledEleCode));
						this.setTableRowEnabled(table, i, true);
					}
				}
			}
		}
	}

	/**
	 * 清除表格中的所有的"是否启用"的标志.
	 * @param table 表格
	 */
	protected void clearAllEnabledMark(FTable table) {
		// Unchecks every row; a null data list is treated as empty.
		List dataList = table.getData();
		for (int i = 0; (dataList != null) && (i < dataList.size()); i++) {
			this.setTableRowEnabled(table, i, false);
		}
	}

	/**
	 * 根据rowIndex,设置模型数据行的"是否启用"字段值.
	 * @param rowIndex 行数
	 * @param enabled 是否启用
	 */
	protected void setTableRowEnabled(FTable table, int rowIndex, boolean enabled) {
		// Writes enabled_chk straight into the model's row map and repaints only cell (rowIndex,
		// 0), so the check box is expected in the first column. An empty model is skipped; a
		// rowIndex past the end throws.
		FTableModel model = (FTableModel) table.getModel();
		List dataList = model.getData();
		if (dataList != null && dataList.size() > 0) {
			Map recordMap = (Map) dataList.get(rowIndex);
			recordMap.put("enabled_chk", new Boolean(enabled));
			model.fireTableCellUpdated(rowIndex, 0);
		}
	}

	/**
	 * 根据"是否启用"为true，获得启用的数据.
	 * @param table 表格
	 * @return 结果List
	 */
	protected List getEnabledDatas(FTable table) {
		List enabledDatas = new ArrayList();
		List dataList = table.getData();
		for (int i = 0; (dataList != null) && (i < dataList.size()); i++) {
			XMLData data = (XMLData) dataList.get(i);
			// Null and empty-string values are skipped before the Boolean cast; any other
			// non-Boolean value throws ClassCastException.
			if ((data.get("enabled_chk") != null) && !"".equals(data.get("enabled_chk")) && (Boolean) data.get("enabled_chk")) {
				enabledDatas.add(data);
			}
		}
		return enabledDatas;
	}

	/**
	 * 设置当前层次的下拉框的引用.
	 */
	public void setLevelNumComboBoxRefModel(FTable table) {
		// Starts the level combo from a fixed ref-model string, then inserts levels 1 to
		// max_level_num at index 1 + i. Example: max 3 gives 一级 at 2, 二级 at 3 and 三级 at 4. Levels
		// above 9 get the bare label "级". A missing current row throws.
		FComboBox levelNumComboBox = (FComboBox) table.getSubControl("level_num_combobox");
		String text;
		levelNumComboBox.setRefModel("#+-1#底级");
		XMLData currentRow = table.getCurrentRow();
		if (currentRow.get("max_level_num") != null) {
			int maxLevel = (Integer) currentRow.get("max_level_num");
			for (int i = 1; i <= maxLevel; i++) {
				text = "级";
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
				levelNumComboBox.insertItemAt(
						String.valueOf(i),
						text,
						1 + i);
			}
		}
	}

	/**
	 * 根据树上选择的单据，对辅助核算信息列表界面中的表格内容作相应刷新.
	 */
	public void refreshELeRuleTable() {
		// Both service beans are looked up on every call. The field list is loaded with an empty
		// code, then each field is enriched by its own lookup and bound as a whole. Any exception
		// empties sysBillEleRuleTab rather than leaving partial rows.
		XMLData seletedData = getTreeSelectData();
		if (seletedData != null) {
			// 实例化ISysBillType
			BeanFactory billTypeFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
			ISysBillType sysBillTypeService = (ISysBillType) billTypeFactory
					.getBean("sys.sysBillTypeService");
			String billTypeID = "";
			// A missing or empty billtype_id returns without touching the table, so its previous
			// rows remain.
			if (seletedData == null || seletedData.get("billtype_id") == null
					|| seletedData.get("billtype_id").equals("")) {
				return;
			}
			billTypeID = (String) seletedData.get("billtype_id");
			try {
				// 增加字段的名称信息显示
				List fieldList = sysBillTypeService.getEleRuleAndEleValueSet("", billTypeID);
				for (int i = 0; (fieldList != null) && (i < fieldList.size()); i++) {
					XMLData xmlData = (XMLData) fieldList.get(i);
					String fieldCodeStr = xmlData.get("field_code").toString().toLowerCase();
					String eleCode = "";
					// ele_code is the text before the first "_id": "dept_id" gives "dept", and a
					// code without "_id" gives "".
					if (fieldCodeStr.indexOf("_id") != -1) {
						eleCode = fieldCodeStr.substring(0, fieldCodeStr.indexOf("_id"));
					}
					// field_code is stored in lower case, but the per-field rule lookup below
					// passes it in upper case.
					xmlData.put("field_code", fieldCodeStr);
					xmlData.put("ele_code", eleCode);
					// 核算项定义.
					List eleRuleInfoList = sysBillTypeService.getEleRuleAndEleValueSet(fieldCodeStr.toUpperCase(), billTypeID);
					// Only the first row of the per-field lookup is used. An empty list throws
					// here, and the catch below empties sysBillEleRuleTab.
					Map eleRuleInfoMap = (Map) eleRuleInfoList.get(0);
					String eleName = "";
					XMLData metaData = this.dictionary.getMetaDataByCode(fieldCodeStr);
					if (metaData != null && metaData.get("field_name") != null) {
						eleName = metaData.get("field_name").toString();
					}
					xmlData.put("field_name", eleName);
					if (eleRuleInfoMap.get("valueset_type") != null) {
						String valueSetTypeStr = eleRuleInfoMap.get("valueset_type").toString();
						xmlData.put("valueset_type", valueSetTypeStr);
						// Value-set type "1" copies the rule name and id. For any other type, a
						// default value is turned into a display name through the element's source
						// table.
						if (valueSetTypeStr.equals("1")) {
							xmlData.put("ele_rule_name", eleRuleInfoMap.get("ele_rule_name"));
							xmlData.put("ele_rule_id", eleRuleInfoMap.get("ele_rule_id"));
						} else if (eleRuleInfoMap.get("default_value") != null) {
							// 源数据的表ID
							XMLData sourceTableMap = null;
							if (eleCode != null && !eleCode.equals("")) {
								sourceTableMap = this.dictionary.getElementSetByCode(eleCode);
							}

							String eleTable = "";
							if (sourceTableMap != null && sourceTableMap.get("ele_source") != null) {
								eleTable = sourceTableMap.get("ele_source").toString();
							}
							String defValue = "";
							if (eleRuleInfoMap.get("default_value") != null) {
								defValue = eleRuleInfoMap.get("default_value").toString();
							}
							// Without a source table for the element, default_value keeps its raw
							// stored value and default_value_id is not set.
							if (!eleTable.equals("")) {
								List sourceList = sysBillTypeService.getSourceDataBySourceID(eleTable, defValue);
								if (sourceList != null && sourceList.size() > 0) {
									// The raw value is kept as default_value_id, and default_value
									// is overwritten with the first source row's chr_name when one
									// exists.
									xmlData.put("default_value_id", defValue);
									Object defValueNameObj = ((Map) sourceList.get(0))
											.get("chr_name");
									if (defValueNameObj != null) {
										xmlData.put("default_value", defValueNameObj.toString());
									}
								}
							}
						}
					}
				}
				// 绑定数据.
				sysBillEleRuleTab.setData(fieldList);
			} catch (Exception e) {
				e.printStackTrace();
				sysBillEleRuleTab.setData((List) null);
			}
		}
	}

	/**
	 * 获取打印模板数据.
	 * @param billtype_id 单据类型id
	 */
	public void getPrintModeData(String billtype_id) {
		// Replaces the print-template table's rows with sbtop's list for the id.
		List printmode_data = sbtop.getPrintModeData(billtype_id);
		table_printmode.setData(printmode_data);
	}

	/**
	 * Menu items reach here by component name. The delete branch follows the same row choice,
	 * confirmation and cleanup steps as the toolbar delete listener, and the modify branch follows
	 * the toolbar modify steps. Any other name does nothing.
	 */
	public void myAction(String id) {
		if (id.equalsIgnoreCase("btn_new")) {
			new UISysBillTypeNew(Global.mainFrame, this, sysBillTypeTree);
		} else if (id.equalsIgnoreCase("btn_delete")) {
			if ((sysBillTypeTree.getSelectionCount() <= 0) || (getTreeSelectData() == null)) {
				MessageBox msg = new MessageBox(
						"请选择您要删除的数据！",
						3,
						1);
				msg.setVisible(true);
				return;
			}
			int x = 0; // 用与光标重定位
			try {
				MessageBox msg = new MessageBox("确定删除此数据？", 3, 3);
				msg.setVisible(true);
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysBillTypeTree
						.getLastSelectedPathComponent();
				if (selectedNode.getNextSibling() != null) {
					if (selectedNode.getNextSibling().getChildCount() > 0) {
						x = sysBillTypeTree.getRowForPath(sysBillTypeTree.getLeadSelectionPath()) - 1;
					} else {
						x = sysBillTypeTree.getRowForPath(sysBillTypeTree.getLeadSelectionPath());
					}
				} else {
					x = sysBillTypeTree.getRowForPath(sysBillTypeTree.getLeadSelectionPath()) - 1;
				}

				if (msg.result == 1) { // 用户确认删除
					XMLData seletedData = getTreeSelectData();
					String billtypeId = seletedData.get("billtype_id").toString();
					if (getAssociatedTableNameByBillTypeId(billtypeId) != null) {
						// 取当前选中结点的单据类型名称
						Map tempMap = sysBillTypeTree.getSelectedData();
						if (tempMap != null && null != tempMap.get("billtype_name")) {
							billTypeStr = tempMap.get("billtype_name").toString();
						}
						MessageBox msg01 = new MessageBox(
								"存在与此" + billTypeStr + "类型相关联的数据,确定删除此" + billTypeStr + "类型？",
								"在表\n " + getAssociatedTableNameByBillTypeId(billtypeId)
										+ "中存在与此" + billTypeStr + "类型相关联的数据.",
								3,
								3);
						msg01.setVisible(true);
						if (msg01.result != 1) {
							return;
						}
						// 删除单据类型表关联的信息
						sbtop.deleteSysBillTypeByBillTypeId(billtypeId);
					} else {
						// 1、删除单据表数据
						sbtop.deleteSysBillType(seletedData);
					}
					// 2、删除打印模版数据
					sbtop.deletePrintModeData(billtypeId);
					deleteTreeSelectedData();
					removeTreeNodesByBillTypeId(billtypeId);
					setData4DispCard(null);
					sysBillTypeTree.addSelectionRow(x);
					sysBillTypeTree.updateUI();
					setData4DispCard(sysBillTypeTree.getSelectedData());
				}
			} catch (Exception ex) {
				// Any failure in the delete steps ends here; earlier deletes stay done.
				MessageBox msg = new MessageBox("删除失败，请检查!", 1, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			if (!eleRuleTabActiveFlag) {
				refreshELeRuleTable();
			}
			if (sysBillTypeTree.getSelectionCount() <= 0 || getTreeSelectData() == null) {
				MessageBox msg = new MessageBox("请选择您要修改的数据！", 3, 1);
				msg.setVisible(true);
				return;
			}
			// 弹出模式修改对话框
			new UISysBillTypeModify(Global.mainFrame, UISysBillTypeMainPanel.this, sysBillTypeTree, sysBillEleRuleTab);
			setData4DispCard(getTreeSelectData());
		} else if (id.equalsIgnoreCase("btn_help")) {
			sbtop.help("com/milatec/pf/gl/systemmanager/sysbilltype/ui/help.htm");
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only popup menu items get this listener in mouseClicked, so the source is cast to
		// JMenuItem and its name, copied from a button id, picks the action.
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}
}
