/*
 * Builds a panel for managing element rules: a tree groups rules under each element code, a paged
 * table lists the selected rule's detail rows, and buttons plus two right-click menus add or
 * delete rules and set or clear the value-set rule on a detail row. jbInit loads the layout from
 * an XML definition, gets the dictionary and bill-type services from Spring bean factories,
 * attaches listeners and fills the tree. mouseClicked dispatches button and component clicks by
 * component id, while menu items go through actionPerformed to myAction. Both paths share
 * eleRuleID, which jump refreshes from the tree selection whenever a page is loaded.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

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

public class UISysBillTypeEleRule extends FPanel implements Rollable, ActionListener {

	private static final long serialVersionUID = 1174384422346524435L;
	private FPanel panel_sysbilltypeelerule = null; //元素管理界面对象
	private UISysBillTypeMainPanel parentPanel = null;//凭证辅助核算设置界面对象
	private ISysBillType sysBillTypeService;//服务端接口
	private FTable sysBilltypeAsseleTable = null; //在元素定义规则界面的辅助核算要素设置的table对象
	private FTree tree_elerule = null;
	private IDictionary dictionary = null; //数据字典服务
	private FPageRoller page_elerule = null;
	private FTable table_elerule = null;
	private FTextField text_rule_name = null;
	/**
	 * True until jump runs once; that first call only clears the table, so no rule is queried
	 * before a tree node is chosen.
	 */
	private boolean firstFlag = true;
	/**
	 * Id of the rule whose details the table shows, read from the selected tree node in jump;
	 * empty until then.
	 */
	private String eleRuleID = "";
	/**
	 * Distinct element codes from the last refreshEleTree call, one map per code.
	 */
	private List eleList = new ArrayList();
	/**
	 * Right-click menu for the tree, with only add and delete left visible.
	 */
	private JPopupMenu menu = null;
	/**
	 * Right-click menu for the table, with only set-rule and cancel-rule left visible.
	 */
	private JPopupMenu menu2 = null;
	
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
	
	//界面组件的初始化 
	public void jbInit() throws Exception{
		setLayout(new BorderLayout());
		try {
			// Controls are looked up below by id from the panel_main control this XML defines, so
			// those ids must match the file.
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbilltype/ui/UISysBillTypeEleRuleMain.xml",true);
			BeanFactory dictionaryFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
	    dictionary = (IDictionary) dictionaryFactory.getBean("sys.dictionaryService");
			
	    BeanFactory billTypeFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
	    sysBillTypeService = (ISysBillType) billTypeFactory.getBean("sys.sysBillTypeService");
	    
			panel_sysbilltypeelerule = (FPanel) factory.createControlById("panel_main");
			add(panel_sysbilltypeelerule);
			tree_elerule  = (FTree)panel_sysbilltypeelerule.getSubControl("tree_elerule");
			page_elerule = (FPageRoller)panel_sysbilltypeelerule.getSubControl("page_elerule");
			table_elerule = (FTable)panel_sysbilltypeelerule.getSubControl("table_elerule");
			text_rule_name = (FTextField)panel_sysbilltypeelerule.getSubControl("text_rule_name");
			// One adapter serves both tree and table; the rule-name editor gets its own adapter
			// tagged "ruleName", matching the ruleName_MouseClicked handler.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			tree_elerule.addMouseListener(rma);
			table_elerule.addMouseListener(rma);
			text_rule_name.getEditor().addMouseListener(new RefMouseAdapter(this,"ruleName"));
			
			//把所有的FButton组件添加MouseListener监听事件
			List btn = UITools.getControlType(this,"button");
			// Only components whose class name is exactly FButton get a listener; a subclass fails
			// this name comparison.
			for(int i=0;i<btn.size();i++){
				if(btn.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")){
					 ((FButton)btn.get(i)).addMouseListener(new RefMouseAdapter(this));
				}
			}
			
			//设置各按钮的提示信息
			((FButton)panel_sysbilltypeelerule.getSubControl("btn_add")).setToolTipText("增加");
			((FButton)panel_sysbilltypeelerule.getSubControl("btn_del")).setToolTipText("删除");
			((FButton)panel_sysbilltypeelerule.getSubControl("btn_elerule")).setToolTipText("设定要素规则");
			((FButton)panel_sysbilltypeelerule.getSubControl("btn_cancel")).setToolTipText("取消要素规则");
			
			//初始化树结构中的值	
			refreshEleTree();
			// Registers this panel as the pager's Rollable, so its jump supplies the table rows
			// for each page.
			page_elerule.setRollable(this);
	
			//初始化鼠标右键Tree
			menu =UITools.createPopupMenuFromButton(btn);
			
			//重新定义各项右键的鼠标动作
			for(int i=0;i<menu.getComponentCount();i++)
			{
				// Menu items carry the name of the button they were built from; in the tree menu
				// add and delete are relabelled, given mnemonics and wired to actionPerformed,
				// while set-rule and cancel-rule are hidden.
				if("btn_add".equals(menu.getComponent(i).getName()))
				{
					((JMenuItem)menu.getComponent(i)).setText("增加(A)"); 
					((JMenuItem)menu.getComponent(i)).setMnemonic('A');
					((JMenuItem)menu.getComponent(i)).addActionListener(this);
				}
				else  if("btn_del".equals(menu.getComponent(i).getName()))
				{
					((JMenuItem)menu.getComponent(i)).setText("删除(R)");    	 
					((JMenuItem)menu.getComponent(i)).setMnemonic('R');
					((JMenuItem)menu.getComponent(i)).addActionListener(this);
				}else if("btn_elerule".equals(menu.getComponent(i).getName()))
				{
					((JMenuItem)menu.getComponent(i)).setVisible(false);
				}else if("btn_cancel".equals(menu.getComponent(i).getName()))
				{
				  ((JMenuItem)menu.getComponent(i)).setVisible(false);
				}
				// menu2 is built from the same button list and configured the opposite way:
				// set-rule and cancel-rule are relabelled and wired, add and delete are hidden.
				menu2 =UITools.createPopupMenuFromButton(btn);
				for(int k=0;k<menu2.getComponentCount();k++)  
				{ 
					if("btn_elerule".equals(menu2.getComponent(k).getName()))
					{
						((JMenuItem)menu2.getComponent(k)).setText("设置规则(S)");    	 
					  ((JMenuItem)menu2.getComponent(k)).setMnemonic('S');
						((JMenuItem)menu2.getComponent(k)).addActionListener(this);
					}else if("btn_cancel".equals(menu2.getComponent(k).getName()))
					{
						((JMenuItem)menu2.getComponent(k)).setText("取消规则(C)");    	 
					  ((JMenuItem)menu2.getComponent(k)).setMnemonic('C');
						((JMenuItem)menu2.getComponent(k)).addActionListener(this);
					}else if("btn_add".equals(menu2.getComponent(k).getName()))
					{
					  ((JMenuItem)menu2.getComponent(k)).setVisible(false);
					}else if("btn_del".equals(menu.getComponent(k).getName()))
					{
						((JMenuItem)menu2.getComponent(k)).setVisible(false);
					}
				}
			}
			
			UITools.mouseRightClickTree(tree_elerule);//初始化鼠标右键Tree
			UITools.MouseRightKey(table_elerule);
		} catch (Exception e) {
			Log.error(e.getMessage());
			e.printStackTrace();
		}
	}
	
	//双击规则名称文本区时设定规则（和按钮动作一样）
	public void ruleName_MouseClicked(MouseEvent e) {
		// Runs ruleSet directly, without the selected-row check the btn_elerule branch makes
		// first.
		if(e.getClickCount() == 2){
			ruleSet();
		}
	}
	//鼠标点击事件
	public void mouseClicked(MouseEvent e) {
		// id stays empty for middle-button clicks, so no branch below matches; a source without a
		// public getId ends the handler at once.
		String id = "";
		if(e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3){
			try {
				// Reading the id by reflection lets one handler serve the tree, the table and
				// every FButton without knowing their types.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String)m.invoke(e.getSource(),null);
			} catch (Exception ex) {
				return;
			}
		}
		 if(id.equalsIgnoreCase("talbe_assistele")){
			 parentPanel.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);		 
		}else if (id.equalsIgnoreCase("btn_add")) {	// 要素规则增加				 
			tree_elerule.getData();
			  	// The add dialog receives the tree itself; onFirst then reloads the first page for
			  	// whatever node is now selected.
			  	UISysBillTypeEleRuleAdd eleRuleAdd = new UISysBillTypeEleRuleAdd(Global.mainFrame,tree_elerule);
				eleRuleAdd.setVisible(true);
				page_elerule.onFirst();
		}else if(id.equalsIgnoreCase("btn_del")){	// 要素规则删除
			// An empty eleRuleID means no page has been loaded for a selected node yet, so there
			// is nothing to delete.
			if(eleRuleID.equals("")){
				MessageBox msg = new MessageBox("请选择要删除的要素规则！", 3, 1);
				msg.setVisible(true);
				return;
			}else{
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree_elerule.getLastSelectedPathComponent();	
				if(selectedNode == null || !selectedNode.isLeaf()){//判断是否选择了要素规则
					   new MessageBox("请选择要删除的要素规则！").show();
					   return;
				}
				MessageBox msg = new MessageBox("确定删除该要素规则？", 3, 3);
				msg.setVisible(true);
				// x is the tree row to select after removal, computed while the lead selection
				// path still points at the doomed node: deleting the rule at row 5 with a rule
				// after it keeps row 5, which that next rule then occupies; deleting the last rule
				// at row 5 selects row 4.
				int x = 0;
				// Only a result of 1 proceeds; any other answer leaves the rule in place.
				if(msg.result!=1) return;
				else{
					try {
						sysBillTypeService.deleteEleRule(eleRuleID);
						if(selectedNode.getNextSibling() != null){
							if(selectedNode.getNextSibling().getChildCount()>1){
								x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath())-1;
							}else {
								x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath());
							}
						}else{
							x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath())-1;
						}	
					} catch (Exception e1) {
						MessageBox box = new MessageBox(Global.mainFrame,"删除失败,"+ e1.getMessage(), 1, 1);
					   	box.setVisible(true);
						return;
					}
					// If the deleted rule was its element's only child, table and tree are rebuilt
					// from the service so the emptied element node drops out; otherwise only the
					// node is removed and page 1 of the newly selected rule is loaded.
					if(selectedNode.getParent().getChildCount() == 1){
						table_elerule.deleteAllRows();
						refreshEleTree();	
					}
					else{
						tree_elerule.deleteSelectedData();
						tree_elerule.addSelectionRow(x);
						tree_elerule.updateUI();	
				eleRuleID = tree_elerule.getSelectedPfTreeNode().getValue();
				// Loads page 1 with the pager's current page size directly, rather than through
				// jump.
				List list = sysBillTypeService.getRuleInfo(eleRuleID,1,page_elerule.getPageRows());
				table_elerule.setData(list);
			}
				}
			}
			
		}else if(id.equalsIgnoreCase("tree_elerule")){
			// A right single-click opens the tree menu; any single click reloads the first page so
			// the table follows the selected node.
			if(e.getClickCount()==1 && e.getButton() == MouseEvent.BUTTON3){
				menu.show(tree_elerule,e.getX(),e.getY());
			}
			if(e.getClickCount()==1){
			 page_elerule.onFirst();
			}
		}else if (id.equalsIgnoreCase("table_elerule")) {          																 				
            //在右键菜单上显示
            if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
            	// The table menu opens at the click point relative to the table that was clicked.
            	menu2.show(((Component) e.getSource()), e.getX(),e.getY());
            }
        }else if(id.equalsIgnoreCase("btn_elerule")){// 规则设定
		if (table_elerule.getSelectedData().size() < 1) { //判断是否选中对应的要素规则
                MessageBox.msgBox(Global.mainFrame, "请选择对应规则！", 0);
            	}else{
					ruleSet();
				}
		}else if(id.equalsIgnoreCase("btn_cancel")){// 取消要素规则
			try {
				table_elerule.stopEditing();// 停止当前的编辑单元格
				XMLData curXML = table_elerule.getCurrentRow(); //当前选中行的数据
				if(curXML == null){
					MessageBox box = new MessageBox(Global.mainFrame,"请选择你要设置的定值规则！", 0, 1);
            	    box.setVisible(true);
            	    return;
				}
				// A null or empty remark means no rule is set; ruleSet always writes a non-empty
				// remark, so rows it updated pass this check.
				if (curXML.get("remark") == null || curXML.get("remark").equals("")) {
                        // 表明没有设置相应的定值规则
                        MessageBox box = new MessageBox(Global.mainFrame,"本要素定值规则已经为空!", 0, 1);
                        box.setVisible(true);
                        return;
                }
                else{// 有定值规则，可以对定值规则取消
					// The service row is removed before the local fields are cleared, so a failing
					// call leaves the row unchanged and only shows the error text.
					sysBillTypeService.deleteEleRuleDetail(eleRuleID ,curXML.get("chr_id").toString());
					curXML.put("text_rule_name", ""); //规则名称
					curXML.put("remark", ""); //规则描述
					curXML.put("rule_code", "");
					curXML.put("rule_id", "");
					table_elerule.updateUI();
				}
			} catch (Exception e1) {				
				MessageBox box = new MessageBox(Global.mainFrame,e1.getMessage(), 0, 1);
                box.setVisible(true);
                return;
			}
		}
	}

 public void initize(){
 
 }
 
 //翻页函数
	public int jump(int pageIndex,int pageRows){
		// On the first call the table is only cleared and 0 is returned, so the pager starts
		// empty.
		if(firstFlag){
			table_elerule.setData((List)null); //把元素定义规则界面的table数据(table_elerule)设置为空
			firstFlag = false;
			return 0;
		}else{
			int totalCount = 0;
			try{
		
				if(tree_elerule.getSelectedPfTreeNode() == null){   //判断左边树结构是否被选中		
					return 0;
				}else{
					// eleRuleID is refreshed from the tree selection on every page load; the
					// delete and cancel actions depend on this value.
					eleRuleID = tree_elerule.getSelectedPfTreeNode().getValue();  
					// The total row count, not the page length, is returned to the pager, while
					// getRuleInfo returns only the requested page.
					totalCount =sysBillTypeService.getRuleInfoTotalCount(eleRuleID);
					List list = sysBillTypeService.getRuleInfo(eleRuleID,pageIndex,pageRows);
					table_elerule.setData(list);
					if(list != null && list.size() >0){
						// Selecting the first row gives ruleSet and the cancel action a current
						// row without an extra click.
						table_elerule.setRowSelectionInterval(0,0);
					}
				}	
			}catch(Exception ex){
				ex.printStackTrace();
				// After a failure this returns whatever totalCount had reached: 0 if the count
				// query failed, the full count if only the page query failed.
				table_elerule.setData((List)null);
				MessageBox box = new MessageBox(Global.mainFrame,ex.getMessage(), 0, 1);
				box.setVisible(true);
			}
			return totalCount;
		}
	}
	    
	// 规则设定的动作
	public void ruleSet(){
		// Opens the rule editor for the table's current row, then writes the chosen rule's id,
		// remark and code back into that row and saves it through the service.
		try {
			table_elerule.stopEditing();// 停止当前的编辑单元格
			String ruleID = "";
			String newRuleID = "";
			String rule_name = "";
			XMLData ruleXMLData = table_elerule.getCurrentRow();
			// String.valueOf turns a missing value into the text "null", so a row lacking rule_id
			// or rule_code opens the editor in new mode; otherwise the existing rule is edited.
			String rule_id = String.valueOf(ruleXMLData.get("rule_id"));
			String rule_code = String.valueOf(ruleXMLData.get("rule_code"));
			if (("null").equals(rule_id) || ("null").equals(rule_code)){
				ruleID = "";
			}else{
				ruleID = ruleXMLData.get("rule_id").toString();
			}
			UIRuleEdit uiRuleEdit;
			// Any RuntimeException while opening the editor or reading its result ends ruleSet
			// silently with the row untouched.
			try {
				if (ruleID.equals("")){	// 没有定值规则
					uiRuleEdit = new UIRuleEdit("new","valueset","");
				}else {
					uiRuleEdit = new UIRuleEdit("modify","valueset",ruleID);
				}				
				newRuleID = uiRuleEdit.getRuleId();
				rule_name = uiRuleEdit.getReturnRuleDto().getREMARK();
			} catch (RuntimeException e) {
				return;
			}
			// A blank remark from the editor is replaced by a fixed label, so the row's remark is
			// never empty afterwards and the cancel action treats the row as having a rule.
			if(rule_name == null || (rule_name != null && rule_name.equals(""))){
				rule_name = "已设定规则";
			}	    			
			XMLData newLineXml = new XMLData();
			// The selected row's model index locates the same row in getData's list; that row
			// object is changed in place and then passed to modifyRow.
			int curIndex = table_elerule.getSelectedRowModelIndex();// 当前选中对应的行号			
			//把table_elerule的所有数据取出，然后修改当前选中行对应的列的值
			List ruleTabData = table_elerule.getData();
			newLineXml = (XMLData) ruleTabData.get(curIndex); // 把当前选中的行的数据取出来
			// The detail rule is saved only when the editor returned a rule id; an empty id still
			// overwrites rule_id on the row below.
			if(!newRuleID.equals("")){
				sysBillTypeService.insertOrUpdateDetailRule(newLineXml.get("chr_id").toString(),newLineXml.get("chr_code").toString(),newLineXml.get("chr_name").toString(),newRuleID,eleRuleID);
			}
			newLineXml.put("rule_id",newRuleID);
			newLineXml.put("remark", rule_name);
			newLineXml.put("rule_code", uiRuleEdit.getReturnRuleDto().getRULE_CODE()); 
			newLineXml.put("ele_rule_detail_id","");
			table_elerule.modifyRow(newLineXml,curIndex);
			table_elerule.setRowSelectionInterval(curIndex, curIndex);
			if(!newRuleID.equals("")){
				sysBillTypeService.insertOrUpdateDetailRule(newLineXml.get("chr_id").toString(),newLineXml.get("chr_code").toString(),newLineXml.get("chr_name").toString(),newRuleID,eleRuleID);
			}
		} catch (Exception e1) {
		    e1.printStackTrace();
		    MessageBox box = new MessageBox(Global.mainFrame,e1.getMessage(), 0, 1);
		    box.setVisible(true);
		}					
	}

	
	/**
	 * 树形结构数据
	 */
	
	public void refreshEleTree(){
	// Each distinct element code becomes a top-level node with an id of "#" plus its position, and
	// that code's rules become children whose parent_id points at it; two codes with three and one
	// rules give six entries, each parent followed by its children.
	eleList = sysBillTypeService.getEleRuleWithField("distinct(ele_code)","");
	List eleTreeList = new ArrayList();
	for(int i = 0;i<eleList.size();i++){ //循环所有要素信息，得到第一层树结构
		//第一层树结构
		String eleCode = ((Map)eleList.get(i)).get("ele_code").toString();// 元素编码
		Map eleTreeMapFirst = new HashMap();// 第一级的树结构数据
		eleTreeMapFirst.put("chr_id", "#"+String.valueOf(i));
		eleTreeMapFirst.put("chr_code","");
		eleTreeMapFirst.put("ele_code",eleCode);
		//根据元素编码得到元素名称 
		XMLData elementSet = dictionary.getElementSetByCode(eleCode);
	
		// Without a dictionary entry the element code itself is shown as the node name.
		if (null != elementSet) {
		    eleTreeMapFirst.put("chr_name",elementSet.get("ele_name").toString());
		} else {
		    eleTreeMapFirst.put("chr_name",eleCode);
		}
		eleTreeList.add(eleTreeMapFirst);
		//第二层树结构：该要素下的要素规则
		List eleRuleList = sysBillTypeService.getEleRule("and ele_code='"+eleCode.replace("'", "''")+"'");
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
	
		// Old nodes are removed before the new list is set under the fixed root label.
		tree_elerule.removeData();
		//初始化树的所有数据
		tree_elerule.setData(eleTreeList,"要素定值规则");
		tree_elerule.updateUI();
	 }
	//右键菜单的动作
	public void myAction(String id){
		// Handles the same four ids as mouseClicked, for menu items; its delete path also rejects
		// an eleRuleID containing '#', the prefix refreshEleTree gives element nodes, and clears
		// the table before the tree changes.
		if (id.equalsIgnoreCase("btn_add")) {	// 要素规则增加				 
			tree_elerule.getData();
			  	UISysBillTypeEleRuleAdd eleRuleAdd = new UISysBillTypeEleRuleAdd(Global.mainFrame,tree_elerule);
				eleRuleAdd.setVisible(true);
				page_elerule.onFirst();
		}else if(id.equalsIgnoreCase("btn_del")){	// 要素规则删除
			if(eleRuleID.equals("")){
				MessageBox msg = new MessageBox("请选择要删除的要素规则！", 3, 1);
				msg.setVisible(true);
				return;
				}else if(eleRuleID.indexOf("#")!=-1){//不允许删除父节点
					   MessageBox msg = new MessageBox("请选择要删除的叶结点！", 3, 1);
					   msg.setVisible(true);
					   return;
			}else{   
				MessageBox msg = new MessageBox("确定删除该要素规则？", 3, 3);
				msg.setVisible(true);
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree_elerule.getLastSelectedPathComponent();
				int x = 0;
				if(msg.result!=1) return;
				else{
					try {
						sysBillTypeService.deleteEleRule(eleRuleID);
						if(selectedNode.getNextSibling() != null){
							if(selectedNode.getNextSibling().getChildCount()>0){
								x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath())-1;
							}else {
								x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath());
							}
						}else{
							x = tree_elerule.getRowForPath(tree_elerule.getLeadSelectionPath())-1;
						}	
					} catch (Exception e1) {
						MessageBox box = new MessageBox(Global.mainFrame,"删除失败,"+ e1.getMessage(), 1, 1);
					   	box.setVisible(true);
						return;
					}
					table_elerule.setData((List)null);
					if(selectedNode.getParent().getChildCount() == 1){
						table_elerule.deleteAllRows();
						refreshEleTree();	
					}
			else{
				tree_elerule.deleteSelectedData();
				tree_elerule.addSelectionRow(x);
				tree_elerule.updateUI();
				eleRuleID = tree_elerule.getSelectedPfTreeNode().getValue();
				List list = sysBillTypeService.getRuleInfo(eleRuleID,1,page_elerule.getPageRows());
				table_elerule.setData(list);
			}
}
			}
		}else if(id.equalsIgnoreCase("btn_elerule")){// 规则设定
			if (table_elerule.getSelectedData().size() < 1) { //判断是否选中对应的要素规则
                MessageBox.msgBox(Global.mainFrame, "请选择对应规则！", 0);
            }else{
            	ruleSet();
            }
		}else if(id.equalsIgnoreCase("btn_cancel")){// 取消要素规则
			try {
				table_elerule.stopEditing();// 停止当前的编辑单元格
				XMLData curXML = table_elerule.getCurrentRow(); //当前选中行的数据
				if(curXML == null){
					MessageBox box = new MessageBox(Global.mainFrame,"请选择你要设置的定值规则！", 0, 1);
					box.setVisible(true);
					return;
				}
                if (curXML.get("remark") == null||curXML.get("remark").equals("")){                   
                         //表明没有设置相应的定值规则
                        MessageBox box = new MessageBox(Global.mainFrame,"本要素定值规则已经为空!", 0, 1);
                        box.setVisible(true);
                        return;
                }else{// 有定值规则，可以对定值规则取消                	
					// The name, remark and rule fields are cleared on the row here.
					sysBillTypeService.deleteEleRuleDetail(eleRuleID ,curXML.get("chr_id").toString());	
					curXML.put("text_rule_name", ""); //规则名称
					curXML.put("remark", ""); //规则描述
					curXML.put("rule_code", "");
					curXML.put("rule_id", "");
					table_elerule.updateUI();
				}
			} catch (Exception e1) {
				MessageBox box = new MessageBox(Global.mainFrame,e1.getMessage(), 0, 1);
                box.setVisible(true);
                return;
			}
		}
	}
	
	// 单击右键菜单
	public void actionPerformed(ActionEvent e) {
	    // A menu item's name is the id of the button it was built from, so button and menu actions
	    // share the same ids.
	    String id = ((JMenuItem)e.getSource()).getName();
	  myAction(id);
	}	
}
