/*
 * Builds an element-maintenance panel from UICommon.xml, loads the chosen element's rows into a
 * tree, sets the table columns for that element, and offers a quick search over the tree nodes.
 * initize looks up the controls by id and wires them. Picking an element in eleTree runs
 * refreshTree, which resets both filter combos, rebuilds the ele_table header from the list UI id
 * in the element's level_name, then fills and sorts the tree data. Arrow keys in the tree and
 * changes to either combo call handlerxxx with the current filter values. The find field, find
 * button and find-next button all go through findTextQuick, which tests nodes with compare, then
 * expands the path to the hit and selects it.
 */
package com.milatec.pf.dictionary.systemmanager.element.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.GetCh2Spell;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UICommonPanel extends AbstractElementPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Controls are found by the ids used in UICommon.xml, so those ids must match the XML. Any
	 * exception while building or wiring is only printed, and the panel stays wired as far as it
	 * got.
	 */
	@SuppressWarnings("rawtypes")
	public void initize() {
		setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/element/xml/UICommon.xml");
			add((FPanel) factory.createControl());
			// 树
			tree = (FTree) UITools.getFirstControlById(this, "ele_tree");
			tree.addMouseListener(ref);
			// Up and Down change the selection without a click, so their key release resets the
			// filters and reloads through refreshTable.
			tree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						refreshTable();
					}
				}
			});
			// The tree starts empty until an element is chosen.
			tree.removeData();

			// pageroller
			pageRoller = (FPageRoller) UITools.getFirstControlById(this, "pr_01");
			pageRoller.addRollable(this);

			// 树基础资料选择 combobox
			eleTree = (FTreeAssistInput) UITools.getFirstControlById(this,
					"element");
			eleTree.setSource("EE");
			eleTree.setTitleAdapting(true);
			// The EE code itself is excluded from the selector's choices.
			eleTree.setSearchCondition(" and chr_code <> 'EE'");
			
			// 初始化查询快捷面板
			initFindPanel();
			
			// 分级、启用状态 combobox
			cbLevel = (FComboBox) UITools.getFirstControlById(this,
					"combo_level");
			cbEnabled = (FComboBox) UITools.getFirstControlById(this,
					"combo_enabled");
			// Both combo listeners pass the current level and enabled values together, so changing
			// one re-filters with the other's current value.
			cbLevel.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent vce) {
					handlerxxx(cbLevel.getValue().toString(), cbEnabled
							.getValue().toString(), null);
				}
			});

			cbEnabled.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent vce) {
					handlerxxx(cbLevel.getValue().toString(), cbEnabled
							.getValue().toString(), null);
				}
			});

			eleTree.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent vce) {
					refreshTree();
				}
			});
			// ref also receives mouse events from every button, and the same button list feeds the
			// default popup menu.
			buttonList = UITools.getControlByType(this, "button");
			for (int i = 0; i < buttonList.size(); i++) {
				((FButton) buttonList.get(i)).addMouseListener(ref);

			}
			// 生成默认弹出菜单
			setPopupMenu(buttonList);

			// An element preset through setElement before this call fixes the selector: it is
			// shown, disabled, and its tree is loaded at once. An empty element leaves the
			// selector free.
			if (!this.element.equals("")) {
				this.eleTree.setValue(element);
				this.eleTree.setEditable(false);
				this.eleTree.setEnabled(false);
				refreshTree();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters are reset to 0 first, so the new tree and table start unfiltered. A null selector
	 * value becomes "", which leads to the clearing branch at the end.
	 */
	protected void refreshTree() {
		cbLevel.setValue("0");
		cbEnabled.setValue("0");
		element = eleTree.getValue() == null ? "" : eleTree.getValue()
				.toString();
		if (element == null)
			element = "";
		// 选择不同的基础资料 选择相应的单据表格
		String columnXml = "";
		// The column xml is chosen by element code, ignoring case; any code not listed falls back
		// to templateColumn.xml.
		if (element.equalsIgnoreCase("BIS")) // 业务模板
			columnXml = "bisSetColumn.xml";
		else if (element.equalsIgnoreCase("EN") || // 单据属性
				element.equalsIgnoreCase("ENMANAGER")) // 单据类型
			columnXml = "enColumn.xml";
		else if (element.equalsIgnoreCase("BAC")
				|| element.equalsIgnoreCase("BAP")
				|| element.equalsIgnoreCase("BAI")
				|| element.equalsIgnoreCase("AGENT_ACCOUNT")
				|| element.equalsIgnoreCase("BLACK_ACCOUNT")) // 银行账号
			columnXml = "accColumn.xml";
		else if (element.equalsIgnoreCase("PAYEE_ACCOUNT")) // 收款人帐号
			columnXml = "payeeAccColumn.xml";
		else if (element.equalsIgnoreCase("PB") || // 付款银行
				element.equalsIgnoreCase("CB") || // 收款银行
				element.equalsIgnoreCase("IB") || // 发票银行
				element.equalsIgnoreCase("TB"))
			// 行别
			columnXml = "bankColumn.xml";
		else if (element.equalsIgnoreCase("ST")) // 核算方案
			columnXml = "booksetColumn.xml";
		else
			columnXml = "templateColumn.xml"; // 默认显示简单表

		try {
			List ls = new EleOperation().getElementData(element);
			// With no element definition row, the method returns before the header or tree is
			// touched, so both keep what they showed.
			if (ls == null || ls.size() == 0) {
				return;
			}
			XMLData xd = (XMLData) ls.get(0);
			String level_name = xd.get("level_name") == null ? ""
					: xd.get("level_name").toString();
			// level_name holds the input and list UI ids joined by &, input first: "A&B" gives
			// inputUIID "A" and listUIID "B". A non-empty value must contain &, otherwise ss[1]
			// throws and the catch skips the header rebuild. An empty value uses the fixed default
			// pair.
			if (level_name.equals("")) {
				listUIID = "001004002";
				inputUIID = "001004001";
			} else {
				String[] ss = level_name.split("&");
				listUIID = ss[1];
				inputUIID = ss[0];
			}
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/element/xml/"
							+ columnXml);
			table = (FTable) factory.createControl();
			// The table in use ends up being the ele_table control already on the panel. Its
			// columns are replaced by those of an FListPanel built from listUIID.
			List controls = UITools.getControlById(this, "ele_table");
			FTable tt = (FTable) controls.get(0);
			table = tt;
			tt.removeAllSubControls();
			FListPanel newTable = new FListPanel();
			newTable.create(listUIID);
			FBaseTableColumn[] cols = new FBaseTableColumn[newTable
					.getColumnCount()];
			for (int i = 0; i < newTable.getColumnCount(); i++) {
				cols[i] = newTable.getColumnModel()
						.getColumn(i);
			}
			tt.resetHeader(cols);
			// Removing before adding keeps ref registered only once on the table across repeated
			// refreshes.
			table.removeMouseListener(ref);
			table.addMouseListener(ref);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != element && !element.equalsIgnoreCase("")) {
			isFirst = true;
			XMLData treeData = null;

			// The query returns rows ordered numerically by chr_code, and handleTreeDataParentName
			// adds parent_name to each row before the tree takes them.
			treeData = new EleOperation().getEle(0, 0, element, new String[] { "*" }," order by to_number(chr_code) ");
			// 填充父节点name
			handleTreeDataParentName(treeData);

			tree.setData(treeData);
			currentNodeData = tree.getData();
			
			// currentNodeData is re-sorted as plain strings, which can differ from the numeric
			// query order: "10" sorts before "9".
			Collections.sort(currentNodeData, new Comparator() {
				public int compare(Object o1, Object o2) {
					String chr_code1 = "";
					String chr_code2 = "";
					XMLData xd1 = (XMLData) o1;
					XMLData xd2 = (XMLData) o2;
					chr_code1 = (xd1.get("chr_code") == null) ? "" : xd1
							.get("chr_code").toString();
					chr_code2 = (xd2.get("chr_code") == null) ? "" : xd2
							.get("chr_code").toString();
					return chr_code1.compareTo(chr_code2);
				}
			});
			// Shows the first page of the data through the page roller.
			pageRoller.onFirst();
		} else {
			// With no element, both views are cleared.
			tree.removeData();
			table.removeData();
		}
	}

	/**
	 * Warns that no element is chosen and puts focus back on the selector.
	 */
	protected void doElementIsNull() {
		MessageBox msg = new MessageBox("请选择要操作的要素！", 1, 1);
		msg.setVisible(true);
		eleTree.setFocus();

	}

	/**
	 * Creates the edit dialog for a row, passing the parent row, the edited row, the isNew flag
	 * and the inputUIID from refreshTree straight through.
	 */
	protected UIEleModify newModifyDialog(XMLData parentData,
			XMLData modifyData, String element, boolean isNew, String inputUIID) {
		return new UIEleModify(parentData, modifyData, element, isNew,
				inputUIID);
	}

	/**
	 * This only locks the selector if called before initize. Afterwards, refreshTree overwrites
	 * element from eleTree.
	 */
	public void setElement(String element) {
		this.element = element;
	}

	/**
	 * 为功能选项添加显示父节点名称字段
	 * 
	 * @param treeData
	 */
	@SuppressWarnings("unchecked")
	private void handleTreeDataParentName(XMLData treeData) {
		// Two passes are needed because a parent row may come after its children. The first pass
		// maps chr_id to chr_name, skipping rows without an id; a repeated id keeps the last name.
		// The second pass gives every row a parent_name from that map, or "" when the parent is
		// not among these rows. Example: rows {chr_id 1, chr_name Cash} and {parent_id 1} give the
		// second row parent_name Cash.
		List ls = (List) treeData.get("row");
		Map m = new HashMap();

		XMLData xd = null;
		String chr_id = null;
		String chr_name = null;
		String parent_name = null;
		String parent_id = null;

		for (int i = 0; i < ls.size(); i++) {
			xd = (XMLData) ls.get(i);
			chr_id = xd.get("chr_id") == null ? "" : xd.get("chr_id")
					.toString();
			chr_name = xd.get("chr_name") == null ? "" : xd.get("chr_name")
					.toString();
			if (!chr_id.equals("")) {
				m.put(chr_id, chr_name);
			}
		}
		for (int i = 0; i < ls.size(); i++) {
			xd = (XMLData) ls.get(i);
			parent_id = xd.get("parent_id") == null ? "" : xd.get("parent_id")
					.toString();
			parent_name = m.get(parent_id) == null ? "" : m
					.get(parent_id).toString();
			xd.put("parent_name", parent_name);
		}

	}

	/**
	 * Refreshes only while the selector holds a value.
	 */
	public void refreshInterface() {
		Object obj = eleTree.getValue();
		if (obj != null) {
			refreshTree();
		}
	}

	/**
	 * The null checks let this run before initize has found the combos. It resets both filters and
	 * calls handlerxxx with level 0 and enabled 0.
	 */
	final void refreshTable() {
		if (cbEnabled != null)
			cbEnabled.setValue("0");
		if (cbLevel != null)
			cbLevel.setValue("0");

		handlerxxx("0", "0", null);
	}
	
	/**
	 * 初始化快捷查询面板
	 */
	private void initFindPanel() {
		// The selected index of find_cbx is the match condition handed to compare: 0 contains, 1
		// starts with, 2 ends with, 3 equals.
		final FComboBox findCbx = ((FComboBox) UITools.getFirstControlById(UICommonPanel.this,
				"find_cbx"));		
		final FTextField findText = ((FTextField) UITools.getFirstControlById(UICommonPanel.this,
				"find_text"));
		
		// Enter searches the whole tree from the top. Unlike the find button, it shows no message
		// for empty text or a missing element.
		findText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					Object findValue = findText.getValue();
					if (findValue != null && !"".equals(findValue)) {						
						findTextQuick((String) findValue, 0, null,findCbx.getSelectedIndex());
					}
				}
			}
		});
		
		//查找按钮
		FButton findBtn = ((FButton) UITools.getFirstControlById(UICommonPanel.this,"find_btn"));
		findBtn.setMargin(new Insets(0, 0, 0, 0));
        findBtn.setMnemonic(KeyEvent.VK_F); // 设置findBtn快捷键为：ALT + F
        findBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				String findValue = (String)findText.getValue();
				if (findValue != null && !"".equalsIgnoreCase(findValue)) {
					// The search needs a loaded element; element stays "" until one is chosen.
					if (UICommonPanel.this.element.equals("")) {
						MessageBox msg = new MessageBox("请选中基础数据后再查询!",
								2, 1);
						msg.setVisible(true);
					} else {
						 findTextQuick(findValue, 0, null,findCbx.getSelectedIndex());
					}
				} else {
					MessageBox msg = new MessageBox("请录入查找内容!", 2,
							1);
					msg.setVisible(true);
					findText.requestFocus();
				}
			}
        	
        });
        
        //查找下一个按钮
        FButton findNext = ((FButton) UITools.getFirstControlById(UICommonPanel.this,
			"find_next"));
        findNext.setMargin(new Insets(0, 0, 0, 0));
        findNext.setMnemonic(KeyEvent.VK_N); // 设置findNext快捷键为：ALT + N
        findNext.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String findValue = (String)findText.getValue();
				if (findValue != null && !"".equalsIgnoreCase(findValue)) {
					// Find-next starts after the selected node, or after the root when nothing is
					// selected.
					DefaultMutableTreeNode nodetree = null ;
					TreePath path = tree.getSelectionPath();
					if(path!=null)
					   nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
					else
					   nodetree = tree.getRoot();
					findTextQuick(findValue, 1, nodetree, findCbx.getSelectedIndex());
				} else {
					MessageBox msg = new MessageBox("请录入查找内容!", 2, 1);
					msg.setVisible(true);
					findText.requestFocus();
				}
			}
        });
	}	
	
	/**
	 * 查找快捷面板树节点查找
	 * @param value 查找值
	 * @param type  查找类型 0全树,1向下查找
	 * @param thisNode 当前节点
	 * @param condition 查找条件
	 */
	final void findTextQuick(String value, int type, DefaultMutableTreeNode thisNode,int condition) {
		// The value is trimmed here, but compare only lower-cases it.
		if (value == null)
			value = "";
		value = value.trim();
		boolean isfind = false; // 是否查到记录
		// 取得树的所有节点
		Vector<DefaultMutableTreeNode> dyV = tree.getAllNodes();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
		int n = -1;
		// Type 0 takes the first node in getAllNodes order that compare accepts. Type 1 takes the
		// first match strictly after thisNode: n stays -1 until thisNode has been passed, and with
		// a null thisNode nothing is checked at all.
		for (int z = 0; z < dyV.size(); z++) {
			if (type == 1 && thisNode != null) { // 从当前节点继续查找
				node = dyV.get(z);
				if (node.equals(thisNode))
					n = z;
				if (compare(value, ((PfTreeNode) node.getUserObject()).getShowContent(),condition) && z > n && n > -1) {
					isfind = true;
					break;
				}
			}
			if (type == 0) {// 遍历所有节点
				node = dyV.get(z);
				if (compare(value, ((PfTreeNode) node.getUserObject()).getShowContent(),condition)) {
					isfind = true;
					break;
				}
			}
		}
		// After the loop, node is the hit. When nothing matched, it is the last node looked at, or
		// a fresh empty node. nodethis keeps it for the selection step.
		nodethis = node;
		Vector partentNodes = new Vector();
		int rows = tree.getRowCount();
		// Only the first visible row really matters. The climb walks node up through its parents
		// into partentNodes until it reaches that row's node. If it runs past the top, node
		// becomes null and every later row is skipped too. Example: a hit C under Root>A>B, with
		// Root in row 0, collects B, A, Root.
		for (int i = 0; i < rows; i++) {
			TreePath path = tree.getPathForRow(i);
			DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
			// 取查找到节点的父节点
			while (node != null && !node.equals(nodetree)) {
				DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node.getParent();
				node = nodetrees;
				partentNodes.add(nodetrees);
			}
			if (node == null)
				continue;
			// 扩展当前节点
			tree.expandRow(i);
			// 展开所有父节点
			for (int k = partentNodes.size() - 1; k >= 0; k--) {
				int rowcount = tree.getRowCount();
				for (int j = 0; j < rowcount; j++) {
					TreePath pathtemp = tree.getPathForRow(j);
					DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp.getLastPathComponent();
					if (nodetreetemp.equals(partentNodes.get(k))) {
						tree.expandRow(j);
						tree.repaint();
						break;
					}
				}
			}
			break;
		}
		// 重新取得所有节点值
		rows = tree.getRowCount();
		// 找到指定节点
		if (isfind) {
			// Selects the hit's row, scrolls it into view and reloads the table for it.
			for (int i = 0; i < rows; i++) {
				TreePath path = tree.getPathForRow(i);
				node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node.equals(nodethis)) {
					tree.setSelectionRow(i);
					tree.expandRow(i);
					tree.requestFocus(true);
					tree.scrollRowToVisible(i);
					refreshTable();
					break;
				}
			}
		}
		// 未找到指定节点
		if (!isfind) {
			// On a whole-tree miss, tell the user, select the first row and empty the table.
			if (type == 0) {
				JOptionPane
				.showMessageDialog(this, "未找到任何匹配数据!");
				tree.setSelectionRow(0);
				table.setData((List)null);
				tree.requestFocus();
			} else {
				// On a find-next miss, offer a new type 0 search from the top. Type 0 never
				// recurses, so this happens at most once, and it is not offered when the start
				// node is already the first node.
				int yesno = JOptionPane.showConfirmDialog(this,
						"查找完毕! 是否返回顶部查找？", "查找下一个", JOptionPane.YES_NO_OPTION);
				if (yesno == JOptionPane.YES_OPTION && thisNode != null&& !(thisNode.equals(dyV.get(0))))
					findTextQuick(value, 0, dyV.get(0),condition);
			}
		}
	}
	/**
	 * 查找条件判断
	 * @param findText 查找值
	 * @param nodeShowContent 节点显示内容
     * @param condition 查找条件 0 模糊,1 从头开始,2 从尾开始,3精确
	 * @return true 查找到符合条件数据,false查找不到符合数据
	 */
	private boolean compare(String findText,String nodeShowContent, int condition) {
		// Both sides are lower-cased. The node text is split on single spaces, and only the first
		// two parts plus the GetCh2Spell.String2Alpha form of the second are tested. Text without
		// a space is tested whole, along with its String2Alpha form. Example: "001 cash" searched
		// with "00" under condition 1 matches on "001".
		boolean find = false;
		String text = findText.toLowerCase();
		String showContent = nodeShowContent.toLowerCase();
		String[] sShowContent = showContent.split(" ");
		String nameSpell = "";
		if(sShowContent.length>1)
			nameSpell = GetCh2Spell.String2Alpha(sShowContent[1]);
		// A node whose text is 全部 never matches, nor does an empty search text. A condition
		// outside 0 to 3 also leaves find false.
		if(!"全部".equalsIgnoreCase(showContent)&&!"".equalsIgnoreCase(findText)){
		if (condition == 0) { // 模糊搜索
			if (sShowContent.length > 1&& ((sShowContent[0].indexOf(text) >= 0 )||(sShowContent[1].indexOf(text) >= 0 )||(nameSpell.indexOf(text)>=0)))
				find = true;
			else if (sShowContent.length == 1&& (showContent.indexOf(text) >= 0||GetCh2Spell.String2Alpha(showContent).indexOf(text)>=0))
				find = true;
		} else if (condition == 1) {// 从头部开始
			if (sShowContent.length > 1&& ((sShowContent[0].startsWith(text))||(sShowContent[1].startsWith(text))||nameSpell.startsWith(text)))
				find = true;
			else if (sShowContent.length == 1&& ((showContent.startsWith(text)) ||GetCh2Spell.String2Alpha(showContent).startsWith(text)))
				find = true;
		} else if (condition == 2) { // 从尾部开始
			if (sShowContent.length > 1&& ((sShowContent[0].endsWith(text))||(sShowContent[1].endsWith(text))||(nameSpell.endsWith(text))))
				find = true;
			else if (sShowContent.length == 1&& ((showContent.endsWith(text) )||GetCh2Spell.String2Alpha(showContent).endsWith(text)))
				find = true;
		} else if (condition == 3) {  // 完全匹配
			if (sShowContent.length > 1&& ((sShowContent[0].equals(text))||sShowContent[1].equals(text)||nameSpell.equals(text)))
				find = true;
			else if (sShowContent.length == 1&& ((showContent.equals(text))||GetCh2Spell.String2Alpha(showContent).equals(text)))
				find = true;
		}
	}
		return find;
	}
}
