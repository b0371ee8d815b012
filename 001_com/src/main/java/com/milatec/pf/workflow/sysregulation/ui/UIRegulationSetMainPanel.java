/*
 * Main panel of the rule settings center: it builds its layout from an XML control description,
 * shows every rule in a tree, and for the selected rule fills a display card, a table of rule
 * lines and two text areas holding the expression and its bsh form. Construction runs initizeAll,
 * which must create the panel before initContorl looks up the named sub-controls, and both must
 * finish before setPanelData loads the tree. Clicks on the tree and the buttons go to
 * mouseClicked, while popup menu items go through actionPerformed to myAction. Both dispatch on a
 * control name to open dialogs or delete the selected rule. The shared SysRegulationOperation
 * instance does the data access, and setData4DispCard refreshes the detail views after a
 * selection, edit or delete.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.TreeRefModel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import mappingfiles.sysdb.SysWfCondition;
import mappingfiles.sysdb.SysWfConditionLine;

/**
 * 规则设置中心主界面
 * 
 */
public class UIRegulationSetMainPanel extends FPanel implements ActionListener {

	private static final long serialVersionUID = 1738739300355605341L;
	/**
	 * 常量
	 */
	public final String DEFINE_INT = "1";
	/**
	 * 变量
	 */
	public final String PARA_INT = "2";
	/**
	 * 函数
	 */
	public final String FUNCTION_INT = "3";

	/**
	 * Root control created from the XML layout; every other control field here is looked up from
	 * it or its children by name.
	 */
	private FPanel panel_sysregulation = null;

	// 描述面板
	private FPanel panel_card = null;

	// 描述
	private FCard card_displayed = null;

	// list明细
	private FCard card_list = null;

	// 详细表达式
	private FTabbedPane depict = null;

	// 底部分割面板
	private FSplitPane panel_bottom = null;

	// 规则树
	private FTree tree_sysregulation = null;

	// 规则集表格面板
	private FTable table_list = null;

	// 展开式
	private FTextArea depictcode = null;

	// 表达式
	private FTextArea script = null;

	/**
	 * Popup menu shown on right-click in the tree; it is built from the panel's buttons, so each
	 * item carries the same name as its button.
	 */
	private JPopupMenu menu = null;

	/**
	 * One operation object serves every query and the delete, so all data access in this panel
	 * goes through it.
	 */
	SysRegulationOperation sro = new SysRegulationOperation();

	public UIRegulationSetMainPanel() {
		initizeAll();
	}

	/**
	 * The XML layout is loaded first because initContorl reads sub-controls from
	 * panel_sysregulation, and setPanelData needs the tree that initContorl configures; a
	 * ControlException is logged and the steps after it are skipped.
	 */
	public void initizeAll() {
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetMain.xml",
					true);

			panel_sysregulation = (FPanel) factory.createControl();
			setLayout(new BorderLayout());
			this.add(panel_sysregulation, BorderLayout.CENTER);
			initContorl();

			setPanelData();
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Looks up each named sub-control, configures the tree model, and wires every FButton and the
	 * derived popup menu back to this panel as listener.
	 */
	public void initContorl() {
		// 描述面板
		panel_card = (FPanel) panel_sysregulation.getSubControl("panel_card");
		card_displayed = (FCard) panel_sysregulation.getSubControl("card_displayed");
		card_list = (FCard) panel_sysregulation.getSubControl("card_list");
		// card_expression is taken from panel_card rather than the root, and depict is then found
		// inside it, so these two lookups must stay in this order.
		card_expression = (FCard) panel_card.getSubControl("card_expression");
		depict = (FTabbedPane) card_expression.getSubControl("depict");
		depict.setTabPlacement(SwingConstants.BOTTOM);

		// 底部分割面板
		panel_bottom = (FSplitPane) panel_sysregulation.getSubControl("panel_bottom");
		// Gives 35 percent of any extra space to the first component of the split.
		panel_bottom.setResizeWeight(0.35d);
		// 规则树
		tree_sysregulation = (FTree) panel_sysregulation.getSubControl("tree_sysregulation");
		UITools.mouseRightClickTree(tree_sysregulation);
		// Tree nodes are labelled from condition_code and condition_name and keyed by
		// condition_id, which the delete and detail code later read back from the selected data.
		TreeRefModel model = new TreeRefModel();
		model.setNameField(new String[] { "condition_code", "condition_name" });
		model.setPkField("condition_id");
		tree_sysregulation.setRefModel(model);
		tree_sysregulation.addMouseListener(new RefMouseAdapter(this));

		// 规则集表格面板
		table_list = (FTable) panel_card.getSubControl("table_list");

		// 展开式
		depictcode = (FTextArea) depict.getSubControl("depictcode");
		// 表达式
		script = (FTextArea) depict.getSubControl("script");

		List list = UITools.getControlType(this, "button");
		for (int i = 0; list != null && i < list.size(); i++) {
			// Matches the exact class name, so subclasses of FButton get no mouse listener here.
			if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
		}
		// Menu items are matched by component name below; only the names listed receive a label, a
		// mnemonic and this panel as action listener, which routes them to myAction.
		menu = UITools.createPopupMenuFromButton(list);
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if ("btn_new".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("新增(A)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('A');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("修改(M)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('M');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("删除(D)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('D');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_define".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("常量配置(C)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('C');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_para".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("变量配置(P)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('P');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_fun".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("函数配置(F)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('F');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_funstation".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("基础函数配置(B)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('B');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_help".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("帮助(H)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('H');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}
		}
	}

	/**
	 * 设置主界面的数据
	 * 
	 */
	public void setPanelData() {

		/*
		 * 大规则体系
		 */
		List allRegulation = null;
		// On a query failure the user is told, and the tree stays unfilled.
		try {
			allRegulation = sro.getAllRules();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			MessageBox msg = new MessageBox("规则查询错误,请与管理员联系", 1, 1);
			msg.setVisible(true);
			return;
		}

		tree_sysregulation.setData(allRegulation);

		// 如果有规则,将所选节点进行高亮显示
		if (allRegulation.size() > 0) {
			// Selects row index 1 and shows its data in the detail views, so the panel opens with
			// a rule already displayed.
			tree_sysregulation.addSelectionRow(1);
			XMLData xmldata = tree_sysregulation.getSelectedData();
			setData4DispCard(xmldata);
			depictcode.setValue(xmldata.get("expression"));
			script.setValue(xmldata.get("bsh_expression"));
		}

	}

	/**
	 * Handles clicks for both the tree and the buttons; the source's id is read reflectively
	 * through its getId method, and a source without one logs the error and stops.
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			// Stays empty for middle-button clicks, which then match no id and fall into the
			// non-delete block that simply returns.
			String id = "";
			XMLData xmlData = tree_sysregulation.getSelectedData();
			if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
				try {
					Method m = e.getSource().getClass()
							.getMethod("getId", null);
					id = (String) m.invoke(e.getSource(), null);
				} catch (Exception e1) {
					LogClient.error(e1.getMessage());
					return;
				}
			}

			// A right-click on the tree shows the menu and then also runs the tree branch below,
			// so that single click still refreshes the detail views.
			if (id.equalsIgnoreCase("tree_sysregulation") && (e.getButton() == MouseEvent.BUTTON3)) {
				menu.show(tree_sysregulation, e.getX(), e.getY());
			}

			if (id.equalsIgnoreCase("btn_new")) {
				// After the new-rule dialog, the views are refreshed from whatever the tree now
				// has selected.
				new UIRegulationSetNew(Global.mainFrame, this, tree_sysregulation);
				setData4DispCard(tree_sysregulation.getSelectedData());
				return;
			} else if (id.equalsIgnoreCase("tree_sysregulation")) {
				// 单击时修改页面展示
				if (e.getClickCount() == 1) {

					setData4DispCard(xmlData);
				} else if (e.getClickCount() == 2) {
					// A double-click opens the edit dialog only when it lands on a row; -1 means
					// the point is outside every row.
					if (tree_sysregulation.getRowForLocation(e.getX(), e.getY()) != -1) {

						if ((tree_sysregulation.getSelectionCount() > 0) && tree_sysregulation.getSelectedData() != null) {
							new UIRegulationSetNew(Global.mainFrame, this, xmlData, tree_sysregulation);
							setData4DispCard(tree_sysregulation.getSelectedData());
						}
					}
				}
				return;
			}
			if (id.equalsIgnoreCase("btn_define")) {
				// 常量配置
				new UIRegulationsDefine(Global.mainFrame, this, DEFINE_INT);
				return;
			}
			if (id.equalsIgnoreCase("btn_modify")) {
				// 修改规则
				if (xmlData == null) {
					MessageBox msg = new MessageBox("请选择规则!", 2, 1);
					msg.setTitle("警告");
					msg.setVisible(true);
					return;
				}

				new UIRegulationSetNew(Global.mainFrame, this, xmlData, tree_sysregulation);

				setData4DispCard(xmlData);
				return;
			}

			// Every id other than delete is handled inside this block and returns, including
			// btn_para and any unknown id.
			if (!id.equalsIgnoreCase("btn_delete")) {
				if (id.equalsIgnoreCase("btn_funstation")) {
					// 这里用来加入基础函数配置界面
					new UIRegulationSetFunctionMainPanel(Global.mainFrame, this, "btn_funstation");
					return;
				}
				if (id.equalsIgnoreCase("btn_fun")) {
					// 函数配置
					new UIRegulationsDefine(Global.mainFrame, this, FUNCTION_INT);
					return;
				} else if (id.equalsIgnoreCase("btn_para")) {
					// 变量配置
					new UIRegulationsDefine(Global.mainFrame, this, PARA_INT);
				}
				return;
			}

			// 删除规则
			if (xmlData == null) {
				MessageBox msg = new MessageBox("请选择规则!", 2, 1);
				msg.setTitle("警告");
				msg.setVisible(true);
				return;
			}

			/***********************************************************************
			 * 如果选中的节点有子节点,则不允许删除,需要先删除子节点
			 */
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_sysregulation.getLastSelectedPathComponent();
			// A node with children cannot be deleted; its children must be removed first.
			if (selectedNode.getChildCount() > 0) {
				MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 0, 1);
				mg.setVisible(true);
				return;
			}

			MessageBox msg = new MessageBox("确定删除此数据？", 2, 3);
			msg.setVisible(true);
			// Deletion proceeds only when the dialog result is not 2.
			if (msg.result != 2) {

				// The rule is sent to deleteRule as its condition_id plus one line per line_id
				// from getRuleParasByRule, each line linked back to the condition. If there are no
				// lines, the set is empty. A line_id that is not a valid long throws here, and the
				// outer catch reports it.
				SysWfCondition swc = new SysWfCondition();
				Set sysWfConditionLineses = new HashSet();
				String conditionId = xmlData.get("condition_id").toString();
				swc.setCONDITION_ID(conditionId);
				List list = sro.getRuleParasByRule(conditionId);

				for (int i = 0; i < list.size(); i++) {
					SysWfConditionLine s = new SysWfConditionLine();
					XMLData xml = (XMLData) list.get(i);
					s.setSysWfConditions(swc);
					s.setLINE_ID(new Long(xml.get("line_id").toString()));
					sysWfConditionLineses.add(s);
				}
				swc.setSysWfConditionLineses(sysWfConditionLineses);
				sro.deleteRule(swc);

				/***********************************************************************
				 * 删除选中行,并调整树的焦点和位置
				 */
				int x = tree_sysregulation.getRowForPath(tree_sysregulation.getLeadSelectionPath());
				tree_sysregulation.deleteSelectedData();
				if (x == tree_sysregulation.getRowCount()) {
					tree_sysregulation.setSelectionInterval(x - 1, x - 1);
				} else {
					tree_sysregulation.setSelectionInterval(x, x);
				}
				tree_sysregulation.updateUI();
				setData4DispCard(tree_sysregulation.getSelectedData());

				msg = new MessageBox("删除成功!", 2, 1);
				msg.setVisible(true);
			}
			return;

		} catch (Exception e1) {
			e1.printStackTrace();
			LogClient.error(e1.getMessage());
			MessageBox msg = new MessageBox("操作失败,请与管理员联系", 1, 1);
			msg.setVisible(true);
		}

	}

	/**
	 * 设置展开式和表达式
	 * @param seletedData
	 *            所选数据
	 */

	public void setData4DispCard(XMLData seletedData) {
		// With a selection, fills the display card, the line table and both text areas; with null,
		// clears the three cards instead.
		if (seletedData != null) {
			card_displayed.setData(seletedData);

			String conditionId = seletedData.get("condition_id").toString();

			/*******************************************************************
			 * 规则明细
			 */
			List list = getListByConditionById(conditionId);
			List list2 = new ArrayList();

			// 规则参数可能是常量或变量或函数
			int j = list == null ? 0 : list.size();
			for (int i = 0; i < j; i++) {
				XMLData xmldata = (XMLData) list.get(i);
				// Names are rewritten with a type label: "1" gives [常量], "2" gives [变量], and any
				// other type gives [函数]. Example: para_type "2" with left_paraname "amount"
				// becomes "[变量]amount". The left name uses para_type, the right name uses
				// right_paratype.
				String left_paratype = xmldata.get("para_type").toString();
				String leftname = getParaNotNull(xmldata, "left_paraname");
				String rightname = getParaNotNull(xmldata, "right_paraname");
				xmldata.remove("left_paraname");
				xmldata.remove("right_paraname");

				if (left_paratype.equals(DEFINE_INT)) {
					xmldata.put("left_paraname", "[常量]" + leftname);
				} else if (left_paratype.equals(PARA_INT)) {
					xmldata.put("left_paraname", "[变量]" + leftname);
				} else {
					xmldata.put("left_paraname", "[函数]" + leftname);
				}
				String right_paratype = xmldata.get("right_paratype").toString();
				if (right_paratype.equals(DEFINE_INT)) {
					xmldata.put("right_paraname", "[常量]" + rightname);
				} else if (right_paratype.equals(PARA_INT)) {
					xmldata.put("right_paraname", "[变量]" + rightname);
				} else {
					xmldata.put("right_paraname", "[函数]" + rightname);
				}
				list2.add(xmldata);
			}
			// The rewritten rows replace the table's content; they are the same XMLData objects
			// the query returned, changed in place.
			table_list.setData(list2);

			// 计算表达式和解析式
			depictcode.setValue(seletedData.get("expression"));
			script.setValue(seletedData.get("bsh_expression"));

		} else {
			card_list.setData(null);
			card_displayed.setData(null);
			card_expression.setData(null);
		}
	}

	/**
	 * Returns the value as a string, or null when the key has no value.
	 */
	private String getParaNotNull(XMLData xmlData, String para) {
		if (null != xmlData.get(para)) {
			return xmlData.get(para).toString();
		}
		return null;
	}

	/**
	 * 根据规则ID获得规则详细信息
	 * @param conditionId
	 *            规则ID
	 * @return 规则明细列表
	 */
	public List getListByConditionById(String conditionId) {
		// On failure the user sees an error and null is returned, which setData4DispCard treats as
		// a rule with no lines.
		try {
			return sro.getListByConditionById(conditionId);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			MessageBox msg = new MessageBox("规则详细信息查询错误,请与管理员联系", 1, 1);
			msg.setVisible(true);
			return null;
		}
	}

	// 表达式卡片
	private FCard card_expression = null;

	public void actionPerformed(ActionEvent e) {
			// Only popup menu items are registered with this listener, so the source is cast to
			// JMenuItem and its name, which matches its button's name, becomes the id.
			String id = ((JMenuItem) e.getSource()).getName();
			myAction(id);
	}

	/**
	 * This repeats the button handling in mouseClicked for menu actions. It has no tree branch, so
	 * keep the two in step when changing either one.
	 */
	public void myAction(String id) {

		try {
			XMLData xmlData = tree_sysregulation.getSelectedData();

			// Same branches in the same order as in mouseClicked; an unknown id returns without
			// action inside the non-delete block.
			if (id.equalsIgnoreCase("btn_new")) {
				new UIRegulationSetNew(Global.mainFrame, this, tree_sysregulation);
				setData4DispCard(tree_sysregulation.getSelectedData());
				return;
			}
			if (id.equalsIgnoreCase("btn_define")) {
				// 常量配置
				new UIRegulationsDefine(Global.mainFrame, this, DEFINE_INT);
				return;
			}
			if (id.equalsIgnoreCase("btn_modify")) {
				// 修改规则
				if (xmlData == null) {
					MessageBox msg = new MessageBox("请选择规则!", 2, 1);
					msg.setTitle("警告");
					msg.setVisible(true);
					return;
				}

				new UIRegulationSetNew(Global.mainFrame, this, xmlData, tree_sysregulation);

				setData4DispCard(xmlData);
				return;
			}

			if (!id.equalsIgnoreCase("btn_delete")) {
				if (id.equalsIgnoreCase("btn_funstation")) {
					// 这里用来加入基础函数配置界面
					new UIRegulationSetFunctionMainPanel(Global.mainFrame, this, "btn_funstation");
					return;
				}
				if (id.equalsIgnoreCase("btn_fun")) {
					// 函数配置
					new UIRegulationsDefine(Global.mainFrame, this, FUNCTION_INT);
					return;
				} else if (id.equalsIgnoreCase("btn_para")) {
					// 变量配置
					new UIRegulationsDefine(Global.mainFrame, this, PARA_INT);
				}
				return;
			}

			// 删除规则
			if (xmlData == null) {
				MessageBox msg = new MessageBox("请选择规则!", 2, 1);
				msg.setTitle("警告");
				msg.setVisible(true);
				return;
			}

			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_sysregulation.getLastSelectedPathComponent();
			if (selectedNode.getChildCount() > 0) {
				MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 0, 1);
				mg.setVisible(true);
				return;
			}

			MessageBox msg = new MessageBox("确定删除此数据？", 2, 3);
			msg.setVisible(true);
			// As in mouseClicked, only a result other than 2 deletes, and the rule and its lines
			// are built the same way before deleteRule.
			if (msg.result != 2) {

				SysWfCondition swc = new SysWfCondition();
				Set sysWfConditionLineses = new HashSet();
				String conditionId = xmlData.get("condition_id").toString();
				swc.setCONDITION_ID(conditionId);
				List list = sro.getRuleParasByRule(conditionId);

				for (int i = 0; i < list.size(); i++) {
					SysWfConditionLine s = new SysWfConditionLine();
					XMLData xml = (XMLData) list.get(i);
					s.setSysWfConditions(swc);
					s.setLINE_ID(new Long(xml.get("line_id").toString()));
					sysWfConditionLineses.add(s);
				}
				swc.setSysWfConditionLineses(sysWfConditionLineses);
				sro.deleteRule(swc);

				/***********************************************************************
				 * 删除选中行,并调整树的焦点和位置
				 */
				int x = tree_sysregulation.getRowForPath(tree_sysregulation.getLeadSelectionPath());
				tree_sysregulation.deleteSelectedData();
				if (x == tree_sysregulation.getRowCount()) {
					tree_sysregulation.setSelectionInterval(x - 1, x - 1);
				} else {
					tree_sysregulation.setSelectionInterval(x, x);
				}
				tree_sysregulation.updateUI();
				setData4DispCard(tree_sysregulation.getSelectedData());

				msg = new MessageBox("删除成功!", 2, 1);
				msg.setVisible(true);
			}
			return;
		} catch (Exception e1) {
			// Failures are logged and reported to the user.
			LogClient.error(e1.getMessage());
			MessageBox msg = new MessageBox("操作失败,请与管理员联系", 1, 1);
			msg.setVisible(true);
		}
	}

}
