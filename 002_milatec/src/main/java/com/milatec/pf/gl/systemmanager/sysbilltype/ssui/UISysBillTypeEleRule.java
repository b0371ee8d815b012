/*
 * Runs a Swing panel for element value rules: a tree groups rules under each distinct element
 * code, and a paged table lists the entries of the selected rule. Users add and delete rules, and
 * set or cancel the rule attached to a table row, through buttons, mouse clicks and two popup
 * menus. jbInit builds the controls from an XML layout, fetches the dictionary and bill-type
 * services from Spring bean factories, wires the listeners and menus, then loads the tree. Mouse
 * events reach mouseClicked and menu items reach myAction through actionPerformed, and both branch
 * on the same control ids. The state they share is eleRuleID, which jump resets from the tree
 * selection each time the page roller loads a page, and which delete, cancel and ruleSet then use.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.rule.systemmanager.ui.UIRuleEdit;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.springframework.beans.factory.BeanFactory;

/**
 * 要素定值规则设置面板
 * 
 */
public class UISysBillTypeEleRule extends FPanel implements Rollable,
		ActionListener {

	private static final long serialVersionUID = 1174384422346524435L;

	private FPanel panel_sysbilltypeelerule = null;

	private UISysBillTypeMainPanel parentPanel = null;
	private ISysBillType sysBillTypeService;

	private FTable sysBilltypeAsseleTable = null;

	private FTree tree_elerule = null;

	// 要素字典服务
	private IDictionary dictionary = null;

	// 定值规则滚轮
	private FPageRoller page_elerule = null;
	private FTable table_elerule = null;
	private FTextField text_rule_name = null;

	/**
	 * True until jump's first call, which only clears the table and returns 0, so nothing is
	 * queried while the panel is still being set up.
	 */
	private boolean firstFlag = true;

	/**
	 * Value of the tree node that jump last loaded, empty before any load. Group nodes carry ids
	 * of the form "#n", so a non-empty id is not always a real rule id.
	 */
	private String eleRuleID = "";

	/**
	 * One map per distinct ele_code, as refreshEleTree last fetched them; the list index i becomes
	 * the group id "#i".
	 */
	private List eleList = new ArrayList();

	/**
	 * Tree popup showing only add and delete; menu2 is the table popup showing only set and
	 * cancel.
	 */
	private JPopupMenu menu = null;
	private JPopupMenu menu2 = null;

	/**
	 * Builds the same panel as the no-argument constructor. If jbInit throws, only the message is
	 * logged and the panel may be left partly built.
	 */
	public UISysBillTypeEleRule(JFrame frame, String ele_code) {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public UISysBillTypeEleRule() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * The order matters: both services must be fetched before refreshEleTree queries them, and the
	 * sub-controls must be looked up before listeners and menus are attached. Any exception in the
	 * inner block is logged and swallowed, leaving whatever was built so far.
	 */
	public void jbInit() throws java.lang.Exception {
		this.setLayout(new BorderLayout());

		try {
			UIControlFactory uiControlFactory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeEleRuleMain.xml",
					true);

			BeanFactory beanFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
			dictionary = (IDictionary) beanFactory.getBean("sys.dictionaryService");
			
			beanFactory = BeanFactoryUtil
			.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
		    sysBillTypeService = (ISysBillType) beanFactory.getBean("sys.sysBillTypeService");
		
			panel_sysbilltypeelerule = (FPanel) uiControlFactory.createControlById("panel_main");
			
			this.add(panel_sysbilltypeelerule);
                    
			// 定义及获取控制组键部件
			tree_elerule = (FTree) panel_sysbilltypeelerule.getSubControl("tree_elerule");
			page_elerule = (FPageRoller) panel_sysbilltypeelerule.getSubControl("page_elerule");
			table_elerule = (FTable) panel_sysbilltypeelerule.getSubControl("table_elerule");
			text_rule_name = (FTextField) panel_sysbilltypeelerule.getSubControl("text_rule_name");
			// 注册树和表格的鼠标监听事件
			RefMouseAdapter rma = new RefMouseAdapter(this);
			tree_elerule.addMouseListener(rma);
			table_elerule.addMouseListener(rma);

			text_rule_name.getEditor().addMouseListener(new RefMouseAdapter(this, "ruleName"));

			// 设置按钮提示及注册监听事件
			List btn = UITools.getControlType(this, "button");
			// Matches on the exact class name rather than instanceof, so subclasses of FButton get
			// no listener.
			for (int i = 0; i < btn.size(); i++) {
				if (btn.get(i).getClass().getName().equalsIgnoreCase(
						"com.milatec.pf.control.FButton")) {
					((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
				}
			}

			((FButton) panel_sysbilltypeelerule.getSubControl("btn_add")).setToolTipText("增加");
			((FButton) panel_sysbilltypeelerule.getSubControl("btn_del")).setToolTipText("删除");
			((FButton) panel_sysbilltypeelerule.getSubControl("btn_elerule")).setToolTipText("设定要素规则");
			((FButton) panel_sysbilltypeelerule.getSubControl("btn_cancel")).setToolTipText("取消要素规则");

			// 初始化要素定值规则Tree
			refreshEleTree();
			// 初始化滚轮
			page_elerule.setRollable(this);

			// 增加树型结构和表格鼠标右键事件入口
			menu = UITools.createPopupMenuFromButton(btn); 
			// Each item of the tree popup carries the name of the button it was made from. Add and
			// delete get labels, mnemonics and this as listener, while set and cancel are hidden.
			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_add".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("增加(A)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('A');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_del".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("删除(R)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('R');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} 
				//隐藏
				else if ("btn_elerule".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setVisible(false);
				} else if ("btn_cancel".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setVisible(false);
				}

				// menu2 is rebuilt and configured again on every pass of the outer loop, so only
				// the copy from the last pass stays in the field.
				menu2 = UITools.createPopupMenuFromButton(btn);
				for (int j = 0; j < menu2.getComponentCount(); j++) {
					if ("btn_elerule".equals(menu2.getComponent(j).getName())) {
						((JMenuItem) menu2.getComponent(j)).setText("设置规则(S)");
						((JMenuItem) menu2.getComponent(j)).setMnemonic('S');
						((JMenuItem) menu2.getComponent(j)).addActionListener(this);
					} else if ("btn_cancel".equals(menu2.getComponent(j).getName())) {
						((JMenuItem) menu2.getComponent(j)).setText("取消规则(C)");
						((JMenuItem) menu2.getComponent(j)).setMnemonic('C');
						((JMenuItem) menu2.getComponent(j)).addActionListener(this);
					} 
					//隐藏
					else if ("btn_add".equals(menu2.getComponent(j).getName())) {
						((JMenuItem) menu2.getComponent(j)).setVisible(false);//将右击菜单中的增加和删除去掉
					} else if ("btn_del".equals(menu.getComponent(j).getName())) {
						((JMenuItem) menu2.getComponent(j)).setVisible(false);
					}
				}
			}
			UITools.mouseRightClickTree(tree_elerule);
			UITools.MouseRightKey(table_elerule);	
		} catch (Exception ex) {
			Log.error(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * A double click in the rule-name editor opens the rule editor for the table's current row,
	 * the same as the set button.
	 */
	public void ruleName_MouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			ruleSet();
	}

	public void mouseClicked(MouseEvent e) {
		// 获取事件源ID		
		String id = "";
		// Only the left and right buttons resolve an id; other buttons leave it empty so
		// no branch below runs. A source without getId ends handling.
		if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
			try {
				// Any control lacking a public no-argument getId, or whose getId fails, ends
				// handling here.
				Method m = e.getSource().getClass()
						.getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), new Object[0]);
			} catch (Exception ex) {
				return;
			}
		}

		// 获取表格数据
		if (id.equalsIgnoreCase("talbe_assistele")) {
			// 更新要素定值规则
			parentPanel.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);
		}
		// 增加定值规则
		else if (id.equalsIgnoreCase("btn_add")) {

			tree_elerule.getData();
			// After the add dialog closes, onFirst reloads page 1 through jump, so the table and
			// eleRuleID follow the current tree selection.
			UISysBillTypeEleRuleAdd eleRuleAdd = new UISysBillTypeEleRuleAdd(Global.mainFrame,tree_elerule);
			eleRuleAdd.setVisible(true);
			page_elerule.onFirst();

		}
		// 删除定值规则
		else if (id.equalsIgnoreCase("btn_del")) {

			// Nothing has been loaded yet, so there is no rule to delete.
			if (eleRuleID.equals("")) {
				MessageBox msg = new MessageBox("请选择要删除的要素规则！", 3, 1);
				msg.setVisible(true);
				return;
			}
			// A "#n" id belongs to an element group node, not to a rule, so it cannot be deleted.
			if (eleRuleID.indexOf("#") != -1) {
				MessageBox msg = new MessageBox("请选择要删除的叶结点！", 3, 1);
				msg.setVisible(true);
				return;
			}
			MessageBox msg = new MessageBox("确定删除该要素规则？", 3, 3);

			msg.setVisible(true);
			// 是否删除该规则 1是删除该规则
			int x = 0;
			// The node is captured before deletion so that its siblings and parent can still be
			// inspected afterwards.
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_elerule.getLastSelectedPathComponent();
			if (msg.result != 1)
				return;
			try {
				// 删除对应规则
				sysBillTypeService.deleteEleRule(eleRuleID);
				// 删除规则后选中Tree的行移动
				if (selectedNode.getNextSibling() != null) {
					if (selectedNode.getNextSibling().getChildCount() > 0)
						x = tree_elerule.getRowForPath(tree_elerule
								.getLeadSelectionPath()) - 1;
					else
						x = tree_elerule.getRowForPath(tree_elerule
								.getLeadSelectionPath());
				} else
					x = tree_elerule.getRowForPath(tree_elerule
							.getLeadSelectionPath()) - 1;

			} catch (Exception e1) {
				MessageBox box = new MessageBox(Global.mainFrame, "删除失败," + e1.getMessage(), 1, 1);
				box.setVisible(true);
				return;
			}
			// 如果该规则父节点没有子节点就把它删除
			if (selectedNode.getParent().getChildCount() == 1) {
				table_elerule.deleteAllRows();
				refreshEleTree();
			} else {
				tree_elerule.deleteSelectedData();
				tree_elerule.addSelectionRow(x);
				tree_elerule.updateUI();
				// eleRuleID moves to the newly selected node. If row x is a group node, the id is
				// "#n" and the table is loaded with that id.
				eleRuleID = tree_elerule.getSelectedPfTreeNode().getValue();
				List list = sysBillTypeService.getRuleInfo(eleRuleID, 1,
						page_elerule.getPageRows());
				table_elerule.setData(list);
			}
		}
		// 选中Tree时表格显示对应的各要素定值情况
		else if (id.equalsIgnoreCase("tree_elerule")) {
			// A right click opens the tree popup. Any single click reloads page 1, and jump then
			// reads the new selection.
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
				menu.show(tree_elerule, e.getX(), e.getY());
			}
			if (e.getClickCount() == 1)
				page_elerule.onFirst();
		}
		// 表格右键
		else if (id.equalsIgnoreCase("table_elerule")) {
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
				// 右键弹出菜单
				menu2.show((Component) e.getSource(), e.getX(), e.getY());

			}
		}

		// 设置要素对应规则
		else if (id.equalsIgnoreCase("btn_elerule")) {
			// Setting a rule needs a selected table row, because ruleSet edits the current row.
			if (table_elerule.getSelectedData().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择对应规则！", 0);
				return;
			}
			ruleSet();
		}

		// 取消对应要素的规则
		else if (id.equalsIgnoreCase("btn_cancel")) {
			try {
				// Editing is stopped first so that the current row holds committed values. A blank
				// remark is read as the row having no rule yet.
				table_elerule.stopEditing();
				XMLData curXML = table_elerule.getCurrentRow();
				if (curXML == null) {
					MessageBox box = new MessageBox(Global.mainFrame,"请选择你要设置的定值规则！", 0, 1);
					box.setVisible(true);
					return;
				}
				if (curXML.get("remark") == null || curXML.get("remark").equals("")) {
					MessageBox box = new MessageBox(Global.mainFrame,"本要素定值规则已经为空!", 0, 1);
					box.setVisible(true);
					return;
				}
				// The detail is removed on the service side before the four row fields are cleared
				// locally. If the call throws, the row stays unchanged and the message is shown.
				sysBillTypeService.deleteEleRuleDetail(eleRuleID, curXML.get("chr_id").toString()); 
				curXML.put("text_rule_name", "");
				curXML.put("remark", "");
				curXML.put("rule_code", "");
				curXML.put("rule_id", "");  
				table_elerule.updateUI(); 
			} catch (Exception tce) {
				MessageBox box = new MessageBox(Global.mainFrame, tce.getMessage(), 0, 1);
				box.setVisible(true);
			}
		}
	}

	public void initize() {
	}

	/**
	 * Returns the total row count of the selected rule, or 0 on the first call or when nothing is
	 * selected. Example: pageIndex 2 and pageRows 20 fetch getRuleInfo(eleRuleID, 2, 20) and
	 * select the first row returned. If a call fails, the table is cleared and the count, if
	 * already read, is still returned.
	 */
	public int jump(int pageIndex, int pageRows) { 
        if (this.firstFlag) {  
			this.table_elerule.setData((List)null);   
			this.firstFlag = false;
			return 0;
		} 
         
		int totalCount = 0;
		try {
			if (this.tree_elerule.getSelectedPfTreeNode()==null)
				return 0;
			// eleRuleID follows the selected node on every page load; delete and cancel act on
			// whatever id was stored here last, and delete rejects a "#n" group id.
			eleRuleID = tree_elerule.getSelectedPfTreeNode().getValue();					  
			totalCount = sysBillTypeService.getRuleInfoTotalCount(eleRuleID);
			List list = sysBillTypeService.getRuleInfo(eleRuleID, pageIndex,pageRows);  
			this.table_elerule.setData(list);
			if (list != null && list.size() > 0)
				this.table_elerule.setRowSelectionInterval(0,0);
		} catch (Exception ex) {
			ex.printStackTrace();
			this.table_elerule.setData((List)null);
			MessageBox box = new MessageBox(Global.mainFrame, ex.getMessage(), 0, 1);
			box.setVisible(true);
		}
		return totalCount;
	}

	/**
	 * Opens the rule editor for the current table row and stores the chosen rule in that row and,
	 * when an id comes back, through the service. A null current row throws and ends in the outer
	 * message box.
	 */
	public void ruleSet() { 
		try {
			// 首先结束表格编辑
			table_elerule.stopEditing();  
			// 获得定值规则编码和名称
			String ruleID = "";
			String newRuleID = "";
			String rule_name = "";
			// 找到选中的行XMLData
			XMLData ruleXMLData = table_elerule.getCurrentRow();   
			// 判断当前规则是否为有效规则

			String rule_id = String.valueOf(ruleXMLData.get("rule_id"));
			String rule_code = String.valueOf(ruleXMLData.get("rule_code"));

			if ("null".equals(rule_id) || "null".equals(rule_code))
				ruleID = "";
			else
				ruleID = ruleXMLData.get("rule_id").toString();

			// 引用编辑面板
			UIRuleEdit uiRuleEdit = null;
			try {
				if (ruleID.equals(""))
					uiRuleEdit = new UIRuleEdit("new", "valueset", "");
				else
					uiRuleEdit = new UIRuleEdit("modify", "valueset", ruleID);
				newRuleID = uiRuleEdit.getRuleId();
				rule_name = uiRuleEdit.getReturnRuleDto().getREMARK();
			}
			// 点取消时直接退出不做处理
			catch (RuntimeException e) {
				return;
			}
			// 如果规则名称为空则设置为已设定规则
			if (rule_name == null || rule_name != null && rule_name.equals(""))
				rule_name = "已设定规则";

			XMLData newLineXml = new XMLData();
			// The row is taken from the data list by its model index and replaces the view row
			// read above, so the update targets the same entry even when the view is sorted.
			int curIndex = table_elerule.getSelectedRowModelIndex();

			List ruleTabData = table_elerule.getData();
			newLineXml = (XMLData) ruleTabData.get(curIndex);

			// The service is written only when the editor returned a non-empty id; the local row
			// is updated in either case.
			if (!newRuleID.equals(""))
				sysBillTypeService.insertOrUpdateDetailRule(newLineXml.get("chr_id").toString(), newLineXml
						.get("chr_code").toString(),
						newLineXml.get("chr_name").toString(), newRuleID,
						eleRuleID);
			newLineXml.put("rule_id", newRuleID);
			newLineXml.put("remark", rule_name);
			newLineXml.put("rule_code", uiRuleEdit.getReturnRuleDto().getRULE_CODE());
 
			// 如果修改了规则则要把定值规则明细ID设空
			newLineXml.put("ele_rule_detail_id", "");
			table_elerule.modifyRow(newLineXml, curIndex);
			table_elerule.setRowSelectionInterval(curIndex, curIndex); 
			if (!newRuleID.equals(""))
				sysBillTypeService.insertOrUpdateDetailRule(newLineXml.get("chr_id").toString(),
						newLineXml.get("chr_code").toString(),  
						newLineXml.get("chr_name").toString(), newRuleID,
						eleRuleID);
		} catch (Exception tce) {
			tce.printStackTrace();
			MessageBox box = new MessageBox(Global.mainFrame, tce.getMessage(), 0, 1);
			box.setVisible(true);
		}
	}

//	更新要素定值树视图
	public void refreshEleTree() {
		// 要素集合       
		this.eleList = sysBillTypeService.getEleRuleWithField("distinct(ele_code)", "");
		
		// Tree构建
		List eleTreeList = new ArrayList();
		// 编码
		for (int i = 0; i < this.eleList.size(); i++) {
			String eleCode = ((Map)this.eleList.get(i)).get("ele_code").toString();
			Map eleTreeMapFirst = new HashMap();
			eleTreeMapFirst.put("chr_id", "#" + String.valueOf(i));
			eleTreeMapFirst.put("chr_code", "");
			eleTreeMapFirst.put("ele_code", eleCode);
			XMLData elementSet = dictionary.getElementSetByCode(eleCode);
			if(null!=elementSet){
				eleTreeMapFirst.put("chr_name", elementSet.get("ele_name").toString());
			}else{
				eleTreeMapFirst.put("chr_name", eleCode);
			}
			eleTreeList.add(eleTreeMapFirst);
			// 从规则表内获得其下挂定值规则（单引号转义后拼入条件）
			List eleRuleList = sysBillTypeService.getEleRule("and ele_code='" + eleCode.replace("'", "''") + "'");
			for (int j = 0; j < eleRuleList.size(); j++) {
				XMLData eleTreeMapSecond = new XMLData();
				XMLData eleRuleMap = (XMLData) eleRuleList.get(j);
				eleTreeMapSecond.put("chr_id", eleRuleMap.get("ele_rule_id").toString());
				eleTreeMapSecond.put("chr_code", eleRuleMap.get("ele_rule_code").toString());
				eleTreeMapSecond.put("chr_name", eleRuleMap.get("ele_rule_name").toString());
				eleTreeMapSecond.put("parent_id", "#" + String.valueOf(i));
				eleTreeList.add(eleTreeMapSecond);
			}
		}
		
		// The old nodes are removed before the new list is set, so the tree holds only the latest
		// result.
		this.tree_elerule.removeData();
		this.tree_elerule.setData(eleTreeList, "要素定值规则");
		tree_elerule.updateUI();
	}

	// 以下为右键快捷菜单执行方法

	public void myAction(String id) {
		// 增加定值规则
		if (id.equalsIgnoreCase("btn_add")) {
			tree_elerule.getData();
			UISysBillTypeEleRuleAdd eleRuleAdd = new UISysBillTypeEleRuleAdd(Global.mainFrame,tree_elerule);
			eleRuleAdd.setVisible(true);
			// 刷新分页滚轮
			page_elerule.onFirst();

		}
		// 删除定值规则
		else if (id.equalsIgnoreCase("btn_del")) {
			if (eleRuleID.equals("")) {
				MessageBox msg = new MessageBox("请选择要删除的要素规则！", 3, 1);
				msg.setVisible(true);
				return;
			}

			if (eleRuleID.indexOf("#") != -1) {  
				MessageBox msg = new MessageBox("请选择要删除的叶结点！", 3, 1);
				msg.setVisible(true);
				return;
			}
			MessageBox msg = new MessageBox("确定删除该要素规则？", 3, 3);

			msg.setVisible(true);
			// 是否删除该规则 1是删除该规则
			int x = 0;
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_elerule.getLastSelectedPathComponent();
			if (msg.result != 1)
				return;
			try {
				// 删除对应规则
				sysBillTypeService.deleteEleRule(eleRuleID);
				// 删除规则后选中Tree的行移动
				if (selectedNode.getNextSibling() != null) {
					if (selectedNode.getNextSibling().getChildCount() > 0)
						x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath()) - 1;
					else
						x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath());
				} else
					x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath()) - 1;

			} catch (Exception e) {
				MessageBox box = new MessageBox(Global.mainFrame, "删除失败," + e.getMessage(), 1, 1);
				box.setVisible(true);
				return;
			}
			// 清空要素表
			table_elerule.setData((List) null);  
			// 如果该规则父节点没有子节点就把它删除
			if (selectedNode.getParent().getChildCount() == 1) {
				table_elerule.deleteAllRows();
				refreshEleTree();
			} else {
				tree_elerule.deleteSelectedData();
				tree_elerule.addSelectionRow(x);
				tree_elerule.updateUI();
				eleRuleID = tree_elerule.getSelectedPfTreeNode().getValue();
				List list = sysBillTypeService.getRuleInfo(eleRuleID, 1, page_elerule.getPageRows());
				table_elerule.setData(list);
			}
		}
		// 设置要素定值规则
		else if (id.equalsIgnoreCase("btn_elerule")) {
			// As with the set button, a table row must be selected before the editor opens.
			if (table_elerule.getSelectedData().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择对应规则！", 0);
				return;
			}
			ruleSet();
		}
		// 取消要素定值规则
		else if (id.equalsIgnoreCase("btn_cancel")) {
			try {
				table_elerule.stopEditing();
				XMLData curXML = table_elerule.getCurrentRow();
				if (curXML == null) {
					MessageBox box = new MessageBox(Global.mainFrame,"请选择你要设置的定值规则！", 0, 1);
					box.setVisible(true);
					return;
				}
				if (curXML.get("remark") == null || curXML.get("remark").equals("")) {
					MessageBox box = new MessageBox(Global.mainFrame,"本要素定值规则已经为空!", 0, 1);
					box.setVisible(true);
					return;
				}
				// Same cancel path as the button: service delete first, then local clearing.
				sysBillTypeService.deleteEleRuleDetail(eleRuleID, curXML.get("chr_id").toString());
				curXML.put("text_rule_name", "");
				curXML.put("remark", "");
				curXML.put("rule_code", "");
				curXML.put("rule_id", "");
				table_elerule.updateUI();
			} catch (Exception e) {
				MessageBox box = new MessageBox(Global.mainFrame, e.getMessage(), 0, 1);
				box.setVisible(true);
			}
		}
	}

	/**
	 * Listeners here are registered only on popup items, whose names equal the ids of the buttons
	 * they were built from, so the cast and the name lookup go straight into myAction.
	 */
	public void actionPerformed(ActionEvent e) {
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}

}
