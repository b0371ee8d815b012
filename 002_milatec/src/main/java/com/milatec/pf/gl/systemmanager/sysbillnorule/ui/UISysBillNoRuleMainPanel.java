/*
 * Builds the bill number rule management panel from an XML layout and fills a tree with rules
 * grouped by system app. Selecting a rule shows its header in a card and its lines in a table,
 * plus a sample number built from those lines. Tree and button clicks go through mouseClicked, and
 * popup menu items go through actionPerformed; both end in myAction, which opens the new or modify
 * dialog or deletes a rule. All loading and deleting go through the shared sbnrop object. The
 * protected helpers let same-package code check code uniqueness and read or replace the line table
 * data.
 */
package com.milatec.pf.gl.systemmanager.sysbillnorule.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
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
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 单号规则管理主窗体
 */
public class UISysBillNoRuleMainPanel extends FPanel implements ActionListener {

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Single operation object behind every query and delete here; the tree, card, line table and
	 * sample label are all filled from its results.
	 */
	private UISysBillNoRuleOperation sbnrop = new UISysBillNoRuleOperation();

	//整个单号规则管理的主面板
	private FPanel sysBillNoRulePanel = null;

	//单号规则树结构
	FTree sysBillNoRuleTree = null;
	//单号规格单据头显示CARD
    private FCard sysBillNoRuleDispCard = null;
    //单号规格单据体显示表格
	private FTable sysBillNoRuleLineTable = null;
	//例子
	private FLabel exampleLabel = null;

	/**
	 * Built in jbInit from the panel's buttons; shown on a right click over the tree, and its add,
	 * delete and modify items report to actionPerformed.
	 */
	private JPopupMenu menu = null;
	private FComboBox sys_id = null;
	/**
	 * 构造函数
	 */
	public UISysBillNoRuleMainPanel() {
		// Failures in jbInit are only logged by message, so the panel is still constructed and any
		// control not yet looked up stays null.
		try {
			jbInit();
		}
		catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		setLayout(new BorderLayout());
		try {
			//定义UI工厂控制类
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbillnorule/ui/UISysBillNoRuleMain.xml", true);
			// The panel must be created and added before any getSubControl lookup below, since
			// every control is found inside it.
			sysBillNoRulePanel = (FPanel) factory.createControl();
			add(sysBillNoRulePanel);

			//设置单号规则架构展示树
			sysBillNoRuleTree = (FTree) sysBillNoRulePanel.getSubControl("tree_sysbillnorule");
			// Both lists are loaded once here and given to the tree in one call, together with the
			// key names billnorule_code and billnorule_name.
			List sysBillNoRulesList = sbnrop.findAllSysBillNoRules();
			List findallsysapp = sbnrop.findAllSysApps();
		    sys_id = (FComboBox)sysBillNoRulePanel.getSubControl("sys_id");
    		// The returned array holds a Vector of values at index 0 and a String array at index
    		// 1; on null the combo keeps its existing model.
    		Object[] userSyslist = sbnrop.getAllSysAppforFComboBox();
    		if(userSyslist != null){
    			sys_id.setRefModel((Vector)userSyslist[0],(String[])userSyslist[1]);
    		}
    		sys_id.setValue(null);
			sysBillNoRuleTree.setDataBySysApp(findallsysapp, sysBillNoRulesList, "billnorule_code", "billnorule_name", "单号规则");

			//单号规则显示card
			sysBillNoRuleDispCard = (FCard) sysBillNoRulePanel.getSubControl("card_displayed");
			//单号规格单据体显示表格
			sysBillNoRuleLineTable = (FTable) sysBillNoRulePanel.getSubControl("table_sysbillnoruleline");
			//例子
			exampleLabel = (FLabel) sysBillNoRulePanel.getSubControl("example");
			// A separate combo filled with element codes and names is attached to the ele_code
			// column of the line table.
			FComboBox eleCodeColCom = new FComboBox();
			eleCodeColCom.setRefModel(sbnrop.getEleCodes(), sbnrop.getEleNames());
			FBaseTableColumn eleCodeCol = (FBaseTableColumn) sysBillNoRuleLineTable.getSubControl("ele_code");
			eleCodeCol.addControl(eleCodeColCom);

			sysBillNoRuleTree.addMouseListener(new RefMouseAdapter(this));
			// Arrow keys move the selection without a click, so the card is refreshed on key
			// release, after the selection has already changed.
			sysBillNoRuleTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					//处理键盘上下键的事件
					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
						setData4DispCard(sysBillNoRuleTree.getSelectedData());
				}
			});

			//设置树结构弹出菜单，为树结构附加右键弹出菜单
			UITools.mouseRightClickTree(sysBillNoRuleTree);

			// Only controls whose class name is exactly FButton get the click handler; a subclass
			// of FButton would not match.
			List list = UITools.getControlType(this, "button");
			for (int i = 0;list != null && i < list.size(); i++) {
				if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
					((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			// Popup items are matched by component name; btn_new, btn_delete and btn_modify get a
			// label, mnemonic and listener, and any other item gets none of these here.
			menu = UITools.createPopupMenuFromButton(list);
			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_new".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("增加(A)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("删除(R)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("修改(M)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				}
			}
		}
		catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
			try {
				// The source's id is read reflectively through a public no-argument getId, so any
				// control with that method can share this handler; for a button other than left or
				// right, id stays empty and matches no branch in myAction.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			}
			catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("tree_sysbillnorule")) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysBillNoRuleTree.getLastSelectedPathComponent();
			if (e.getClickCount() == 1) {
				if (e.getButton() == e.BUTTON3) {
					menu.show(sysBillNoRuleTree, e.getX(), e.getY());
				}

				// Only nodes deeper than level 1 are treated as rules; the root and level-one
				// nodes leave the card unchanged.
				if (sysBillNoRuleTree.getSelectionCount() > 0 && selectedNode.getLevel() > 1)
					setData4DispCard(sysBillNoRuleTree.getSelectedData());
			}
			else if (e.getClickCount() == 2) {
				// getRowForLocation returns -1 when the double click lands on empty space, so no
				// dialog opens there.
				if (sysBillNoRuleTree.getRowForLocation(e.getX(), e.getY()) != -1 && sysBillNoRuleTree.getSelectionCount() > 0 && sysBillNoRuleTree.getSelectedData() != null
						&& sysBillNoRuleTree.getSelectionCount() > 0 && selectedNode.getLevel() > 1) {
					new UISysBillNoRuleModify(Global.mainFrame, this, sysBillNoRuleTree);
				}
			}
		}
		else {
			this.myAction(id);
		}
	}

	/**
	 * 选中树中一个单号规则后显示其单号规则头详细信息,以及单号规则体信息
	 */
	public void setData4DispCard(XMLData seletedData) {
		// Each fetched line is passed to parseBillNoRuleLineData4DisplayLineFormat before the
		// table gets the list; a null selection clears both the card and the table.
		if (seletedData != null) {
			sysBillNoRuleDispCard.setData(seletedData);
			String billnoruleId = (String) seletedData.get("billnorule_id");
			List lines = sbnrop.findSysBillNoRuleLinesByBillnoruleId(billnoruleId);
			for (int i = 0;lines != null && i < lines.size(); i++) {
				XMLData line = (XMLData) lines.get(i);
				sbnrop.parseBillNoRuleLineData4DisplayLineFormat(line);
			}
			sysBillNoRuleLineTable.setData(lines);
		}
		else {
			sysBillNoRuleDispCard.setData(null);
			sysBillNoRuleLineTable.setData((List)null);
		}
		// The sample is read back from the table, so it matches exactly what the table now holds,
		// and it is empty after a clear.
		List tableData = sysBillNoRuleLineTable.getData();		
		StringBuffer str = new StringBuffer();		
		
		for(int i = 0;tableData != null && i < tableData.size(); ++i){
			XMLData curXML = (XMLData)(tableData.get(i));
			String curStr = "";			
			// Type 0 appends init_value as is, type 1 a fixed sample for the date format, type 2 a
			// fixed "001", and type 3 init_value left-padded with zeros to line_format digits.
			if(curXML.get("line_type").toString().equals("0")){
				curStr = curXML.get("init_value").toString();
				str.append(curStr);
			}
			else if(curXML.get("line_type").toString().equals("1")){
				// A line_format not listed here leaves curStr empty, so that line adds nothing.
				if(curXML.get("line_format").toString().equals("YYYYMMDD"))
					curStr = "20080926";
				else if(curXML.get("line_format").toString().equals("MMDD"))
					curStr = "0926";
				else if(curXML.get("line_format").toString().equals("YYYYMM"))
					curStr = "200809";
				else if(curXML.get("line_format").toString().equals("YYYY"))
					curStr = "2008";
				else if(curXML.get("line_format").toString().equals("MM"))
					curStr = "09";
				else if(curXML.get("line_format").toString().equals("DD"))
					curStr = "26";
				str.append(curStr);
			}
			else if(curXML.get("line_type").toString().equals("2")){
				curStr = "001";
				str.append(curStr);
	    	}
			else if(curXML.get("line_type").toString().equals("3")){
				// Example: line_format "5" and init_value "12" give "00012"; when init_value
				// already has at least that many digits it is appended unpadded.
				int digit = Integer.parseInt(curXML.get("line_format").toString());
				String initValue = curXML.get("init_value").toString();
				for(int j = 0; j < digit - initValue.length();++j)
					str.append("0");
				str.append(initValue);
			}			
		}	
		
		exampleLabel.setText("例子:(" + str.toString() + ")");		
	}

	protected boolean isBillNoRuleCodeExist(String newBillNoRuleCode) {

		// Linear scan of the tree's row maps with a case-sensitive equals on billnorule_code.
		for (int i = 0;i < sysBillNoRuleTree.getData().size(); i++) {
			HashMap m = (HashMap) sysBillNoRuleTree.getData().get(i);
			String billnoruleCode = (String) m.get("billnorule_code");
			if (billnoruleCode.equals(newBillNoRuleCode)) {
				return true;
			}
		}
		return false;
	}

	protected void setMainViewBillNoRuleLineTableData(List modules) {
		sysBillNoRuleLineTable.setData(modules);
	}

	protected List getMainViewBillNoRuleLineTableData() {
		return sysBillNoRuleLineTable.getData();
	}

	/**
	 * 获取引用该单号规则的表名，无引用时返回null
	 */
	private String getAssociatedTableNameByBillNoRuleId(String billnoruleId) {
		StringBuffer tableNameStrBuf = new StringBuffer();
		// Only bill types are checked; if any reference the rule a fixed table tag is returned,
		// otherwise the buffer stays empty and null signals no reference.
		List associatedBilltypes = sbnrop.findSysBilltypesByBillnoruleId(billnoruleId);
		if (associatedBilltypes != null && associatedBilltypes.size() > 0) {
			tableNameStrBuf.append("<SYS_BILLTYPE> \n ");
		}
		if (tableNameStrBuf.toString().trim().equals("")) {
			return null;
		}
		return tableNameStrBuf.toString();
	}

	public void actionPerformed(ActionEvent e) {
		// The menu item's name doubles as the action id, so popup items and buttons share one
		// dispatch in myAction.
		String id = ((JMenuItem) e.getSource()).getName();
		this.myAction(id);
	}

	public void myAction(String id) {
		if (id.equalsIgnoreCase("btn_new")) {
			new UISysBillNoRuleNew(Global.mainFrame, this, sysBillNoRuleTree);
		}
		else if (id.equalsIgnoreCase("btn_delete")) {
			if (sysBillNoRuleTree.getSelectionCount() <= 0) {
				MessageBox msg = new MessageBox("请选择需要删除的单号规则！", 2, 1);
				msg.setVisible(true);
				return;
			}

			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysBillNoRuleTree.getLastSelectedPathComponent();
			if (selectedNode == null || selectedNode.getLevel() <= 1 || sysBillNoRuleTree.getSelectedData() == null) {
				MessageBox msg = new MessageBox("此节点不允许删除操作！", 2, 1);
				msg.setVisible(true);
				return;
			}

			try {
				MessageBox msg = new MessageBox("确定删除此单号规则？", "", 3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					// A rule node with children is never deleted; the user must remove the
					// children first.
					if (selectedNode.getChildCount() > 0) {
						MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 1, 1);
						mg.setVisible(true);
						return;
					}

					//删除节点后设定要选择树行的索引号
					int x = 0;
					// The row to reselect is computed before deleting, while the lead path's row
					// is still valid. If the next sibling is a leaf, it moves up into the same
					// row, so row 5 stays selected at 5. Otherwise the row above is chosen.
					if (selectedNode.getNextSibling() != null) {
						if (selectedNode.getNextSibling().getChildCount() > 0)
							x = sysBillNoRuleTree.getRowForPath(sysBillNoRuleTree.getLeadSelectionPath()) - 1;
						else
							x = sysBillNoRuleTree.getRowForPath(sysBillNoRuleTree.getLeadSelectionPath());
					}
					else
						x = sysBillNoRuleTree.getRowForPath(sysBillNoRuleTree.getLeadSelectionPath()) - 1;

					XMLData seletedData = sysBillNoRuleTree.getSelectedData();
					String billnoruleId = seletedData.get("billnorule_id").toString();

					//判断该单号规则是否存在关联数据
					if (this.getAssociatedTableNameByBillNoRuleId(billnoruleId) != null) {
						MessageBox msg01 = new MessageBox("存在与此单号规则相关联的数据,确定删除此单号规则？", "在表\n " +
								getAssociatedTableNameByBillNoRuleId(billnoruleId) + "中存在与此单号规则相关联的数据.", 3, 3);
						msg01.setVisible(true);
						if (msg01.result != 1)
							return;
						sbnrop.deleteSysBillNoRuleByBillNoRuleId(billnoruleId);
					}
					else
						sbnrop.deleteSysBillNoRuleByBillNoRuleId(billnoruleId);

					// The node leaves the tree only after the delete call returns; an exception
					// jumps to the catch block and leaves the tree as it was.
					sysBillNoRuleTree.deleteSelectedData();
					sysBillNoRuleTree.addSelectionRow(x);
					sysBillNoRuleTree.updateUI();
					selectedNode = (DefaultMutableTreeNode) sysBillNoRuleTree.getLastSelectedPathComponent();
					// The reselected row may be a group node, in which case the card and table are
					// cleared instead of showing rule data.
					if (selectedNode.getLevel() > 1)
						this.setData4DispCard(sysBillNoRuleTree.getSelectedData());
					else
						this.setData4DispCard(null);
					MessageBox.msgBox(Global.mainFrame, "单号规则信息删除成功！", 2);
				}
			}
			catch (Exception ex) {
				// Every exception in the delete flow ends here as one generic failure message
				// without logging.
				MessageBox msg = new MessageBox("删除失败，请检查！", 1, 1);
				msg.setVisible(true);
			}
		}
		else if (id.equalsIgnoreCase("btn_modify")) {
			if (sysBillNoRuleTree.getSelectionCount() <= 0) {
				MessageBox msg = new MessageBox("请选择需要修改的单号规则！", 2, 1);
				msg.setVisible(true);
				return;
			}

			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysBillNoRuleTree.getLastSelectedPathComponent();
			// Same rule-node test as a double click on the tree, so both paths open the modify
			// dialog under the same conditions.
			if (sysBillNoRuleTree.getSelectionCount() > 0 && selectedNode.getLevel() > 1 && sysBillNoRuleTree.getSelectedData() != null) {
				new UISysBillNoRuleModify(Global.mainFrame, this, sysBillNoRuleTree);
			}
			else {
				MessageBox msg = new MessageBox("此节点不允许做修改操作！", 2, 1);
				msg.setVisible(true);
			}
		}
	}

}
