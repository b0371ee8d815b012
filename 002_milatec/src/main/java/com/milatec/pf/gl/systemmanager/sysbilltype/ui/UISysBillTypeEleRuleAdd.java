/*
 * Modal add dialog that saves a new element rule through the bill-type service and mirrors it into
 * an FTree owned by the caller. jbInit builds the form from an XML layout, gets the dictionary and
 * bill-type services from Spring bean factories, fills the element combo with enabled elements,
 * and wires the radio group, buttons and doEvent. On OK, the entered code, name and element are
 * checked against the tree's flat row list for a duplicate under the same element. If there is
 * none, the rule is saved, the tree is rebuilt by refreshEleTree, the new rule is selected and the
 * dialog closes. mouseClicked repeats the OK and cancel handling keyed by control id, and
 * getParentNodeByChildID and selectRuleNode find nodes in the shared tree.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * Because the constructor makes the dialog modal, making it visible blocks the caller until one of
 * the handlers below calls dispose.
 */
public class UISysBillTypeEleRuleAdd extends JDialog{

	private static final long serialVersionUID = 1174384422346524435L;

	/**
	 * Root panel built from the XML layout; every other control is fetched from it by id with
	 * getSubControl.
	 */
	private FPanel panel_sysbilltypeedit = null;

	/**
	 * Bill-type service looked up in jbInit; it saves rules, reads back a saved rule's id, and
	 * supplies all rules when the tree is rebuilt.
	 */
	private	ISysBillType sysBillTypeService;

	// 要素编码下拉框
	private	FComboBox		comboEle = null;
	/**
	 * Tree passed in by the caller; the handlers read its flat row list with getData, add nodes to
	 * it and rebuild it, so changes show in the caller's window.
	 */
	private	FTree			eleRuleTree = null;
	private FTextField txtEleRuleName = null;
	private	FTextField		txtEleRuleCode = null;

	/**
	 * Dictionary service; supplies the enabled elements for comboEle and the element names used as
	 * group labels in refreshEleTree.
	 */
	private IDictionary dictionary = null;

	/**
	 * Value "0" takes the element from comboEle and "1" from comboEle1; the OK handlers branch on
	 * these two strings only, so any other value saves nothing.
	 */
	private FRadioGroup radioGroup = null;  // 要素的单选框
	private	FComboBox		comboEle1 = null; //根据条件输入要素
	
	private	FButton				btn_ok = null;
	private	FButton				btn_cancel = null;

	/**
	 * jbInit catches its own errors around control setup, so this catch only sees failures from
	 * its closing sizing and centering steps.
	 */
	public UISysBillTypeEleRuleAdd(JFrame owner,FTree eleRuleTrees){
		// The true flag makes the dialog modal over the owner frame.
		super(owner,"增加",true);

		eleRuleTree = eleRuleTrees;

		try {
			jbInit();
		}
		catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}

	/**
	 * Runs in order: layout from an XML resource, services from two bean definition files,
	 * controls by id, combo content, listeners, then size and position. Any exception in the setup
	 * block is logged and printed, and the remaining setup steps are skipped, but the sizing after
	 * the catch still runs.
	 */
	public void jbInit()throws Exception{
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/sysbilltype/ui/UISysBillTypeEleRuleMainAdd.xml",
					true);

			// The same helper is called with two configuration files: the dictionary bean comes
			// from this one and the bill-type service from the next.
			BeanFactory pf_factory = BeanFactoryUtil.getBeanFactory(
					"com/milatec/pf/dictionary/interfaces/dictionary.xml");

			dictionary = (IDictionary) pf_factory.getBean(
					"sys.dictionaryService");

			// 创建调用的接口类
			pf_factory = BeanFactoryUtil.getBeanFactory(
					"com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
			sysBillTypeService = (ISysBillType)pf_factory.getBean(
				"sys.sysBillTypeService");

			// 创建控件主要内容
			panel_sysbilltypeedit = (FPanel) factory
					.createControlById("panel_main");
			this.getContentPane().add(panel_sysbilltypeedit);

			// 最开始只能根据要素增加要素定值规则
			radioGroup = (FRadioGroup) panel_sysbilltypeedit
					.getSubControl("choose");
			radioGroup.setRadioLayout(1);
			// The default is set before the value-change listener is registered, so that listener
			// does not run for it; the starting enabled state of the two combos comes from the
			// layout.
			radioGroup.setValue("0");

			comboEle = (FComboBox) panel_sysbilltypeedit
					.getSubControl("combo_ele");

			comboEle1 = (FComboBox) panel_sysbilltypeedit
			.getSubControl("combo_ele1");

			// 要素规则名称和编码输入框
			txtEleRuleName = (FTextField) panel_sysbilltypeedit
					.getSubControl("text_elerulename");
			txtEleRuleCode = (FTextField) panel_sysbilltypeedit
					.getSubControl("text_elerulecode");

			// 得到所有启用的要素
			List enabledEleList = dictionary.getElementSet("and enabled=1");
			// Builds the combo's reference model as one string: for each element a plus sign, the
			// code, a hash, then name, space, code. For elements A01 named Dept and A02 named Proj
			// this gives +A01#Dept A01+A02#Proj A02. A row missing either key throws from toString
			// and ends setup through the outer catch.
			String strRefModel = "";
			for(int i=0;i<enabledEleList.size();i++){
				strRefModel += "+" + ((Map)enabledEleList.get(i)).get("ele_code").toString() + "#" + 
				((Map)enabledEleList.get(i)).get("ele_name").toString() + " " + ((Map)enabledEleList.get(i)).get("ele_code").toString();
			}
			// getNameByValue on this model later turns the selected code back into the display
			// text used as a new group's label.
			comboEle.setRefModel(strRefModel);

			// Switches which combo is editable so that only the one matching the radio choice
			// supplies ele_code; other values leave both combos as they are.
			radioGroup.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (vce.getNewValue().equals("0")) {
						comboEle1.setEnabled(false);
						comboEle.setEnabled(true);
					}
					if (vce.getNewValue().equals("1")) {
						comboEle1.setEnabled(true);
						comboEle.setEnabled(false);
					}
				}
			});

			// Each button except btn_ok also gets a RefMouseAdapter bound to this dialog. mouseClicked
			// below repeats the OK and cancel handling, keyed by control id.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				// btn_ok is handled by its action listener only.
				if (btn.get(i) == panel_sysbilltypeedit.getSubControl("btn_ok")) {
					continue;
				}
				((FButton) btn.get(i)).addMouseListener(
						new RefMouseAdapter(this));
			}

			// Fetched after the mouse listeners are attached; doEvent below needs both fields set.
			btn_ok = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysbilltypeedit
					.getSubControl("btn_cancel");

			// 设置快捷键
			btn_ok.setMnemonic(KeyEvent.VK_O); //alt + O
			btn_cancel.setMnemonic(KeyEvent.VK_C); //alt + C

			// Must run after btn_ok and btn_cancel are assigned, because it adds listeners to
			// them.
			doEvent();

		}
		catch (Exception ex) {
			Log.error(ex.getMessage());
			ex.printStackTrace();
		}
		// These run even when setup failed, so the dialog always gets its fixed 300 by 220 size
		// and is centered.
		this.setResizable(false);
		this.setSize(300, 220);
		Tools.centerWindow(this);
	}

	/**
	 * OK handler. Validation order is code first, then name, then (radio "0") the element; each empty field shows its own
	 * message and stops. getValue() must not be null, because equals is called on it.
	 */
	public void doEvent(){

		this.btn_ok.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {

				// Radio "0": the element comes from comboEle, which is validated here before
				// anything is saved.
				if(radioGroup.getValue().equals("0")){
					// 如果要素编码为空退出
					if(txtEleRuleCode.getValue().equals("")){
						MessageBox.msgBox(Global.mainFrame,"请输入要素规则编码！",0);
						return;
					}

					if(txtEleRuleName.getValue().equals("")){
						MessageBox.msgBox(Global.mainFrame,"请输入要素规则名称！",0);
						return;
					}

					if(comboEle.getValue() == null || comboEle.getValue().toString().equals("")){
						MessageBox.msgBox(Global.mainFrame,"请选择要素！",0);
						return;
					}

					// getData returns the tree's flat row list. Element rows carry chr_id and
					// ele_code; rule rows carry chr_id, chr_code and the parent_id of their
					// element row, as built by refreshEleTree.
					List eleRuleList = eleRuleTree.getData();

					// With no rows there is nothing to check for duplicates, so the rule is saved
					// and a new element group holding it is added under the root directly.
					if(eleRuleList.size() <= 0){
						XMLData value = new XMLData();
						// ele_rule_id is passed empty; the id of the saved row is read back
						// afterwards with getEleRule.
						value.put("ele_rule_id", "");
						value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
						value.put("ele_rule_name", txtEleRuleName.getValue().toString());
						value.put("ele_code", comboEle.getValue().toString());

						try{
							// If the save throws, the error is shown and the dialog stays open.
							sysBillTypeService.insertOrUpdateEleRule(value);
						}catch (Exception exx) {
							exx.printStackTrace();
							MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
							return;
						}

						// 更新后的树节点
						DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();

						PfTreeNode newPfNode = new PfTreeNode();
						// The group label is the display text the reference model maps the
						// selected code to, e.g. Dept A01 for A01.
						newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
						DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);

						PfTreeNode eleRuleJNode = new PfTreeNode();
						eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());

						// Looks up the saved rule by element code and rule code, with single
						// quotes doubled inside the SQL literals; an empty result would throw at
						// list.get(0).
						List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle.getValue().toString().replace("'", "''")
								+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
						eleRuleJNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString()); // 节点的value是表的主键

						DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);

						eleFNode.add(eleRuleFNode);

						rootNode.add(eleFNode);

						eleRuleTree.getRefModel();
						// selectRuleNode runs after the rebuild and matches the new rule's id
						// against chr_id in the rebuilt rows.
						refreshEleTree();
						selectRuleNode(((Map)list.get(0)).get("ele_rule_id").toString());
						// 重画树
						eleRuleTree.updateUI();

						// The dialog closes only after an add; every validation failure and the
						// duplicate message leave it open.
						dispose();
						return;
					}

					// Scans for the element row whose ele_code equals the selected element. Rows
					// without ele_code, such as rule rows, never match and fall to the else
					// branch.
					for(int i=0;i<eleRuleList.size();i++){
						Map map = (Map)eleRuleList.get(i);

						if(map.get("ele_code")!=null && comboEle.getValue()!=null && comboEle.getValue().toString().equals(map.get("ele_code").toString())){
							// Inner scan over the whole list for a rule row whose parent_id is
							// this element row's chr_id and whose chr_code equals the entered
							// code. The save runs only when j reaches the last index, so every
							// earlier row has been checked first. Example: with rows #0 element A
							// and a rule under #0 with code 01, entering A with 01 hits j=1 and
							// reports a duplicate, while 02 reaches j=1 without a match and saves.
							for(int j=0;j<eleRuleList.size();j++){
								Map map2 = (Map)eleRuleList.get(j);
								if(map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString())
										&& map2.get("chr_code").toString()!=null && txtEleRuleCode.getValue()!=null 
										&& txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())){
									MessageBox.msgBox(Global.mainFrame,"要素规则已经存在！",0);
									// Setting i to the list size also ends the outer loop, so no
									// later row can reach a save branch.
									i = eleRuleList.size();
									break;
								}else{
									if(j == eleRuleList.size() - 1){
										Map value = new HashMap();
										value.put("ele_rule_id", "");
										value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
										value.put("ele_rule_name", txtEleRuleName.getValue().toString());
										value.put("ele_code", comboEle.getValue().toString());

										try{
											// Save failures on this path are shown to the user
											// and stop the add.
											sysBillTypeService.insertOrUpdateEleRule(value);
										}catch(Exception ex){
											ex.printStackTrace();
											MessageBox.msgBox(Global.mainFrame,ex.getMessage(),1);
											return;
										}

										// 更新后的树节点
										DefaultMutableTreeNode newParentNode = 
											getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());

										// newParentNode is the root child whose chr_id equals the
										// element row's chr_id, or the root when none matches;
										// only the rule node is added beneath it, because the
										// group already exists.
										PfTreeNode newPfNode = new PfTreeNode();
										newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
										List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle.getValue().toString().replace("'", "''")
												+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
										newPfNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
										DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
										newParentNode.add(newMenuNode);
										// 刷新节点并选中
										// refreshEleTree reloads the tree from the service, so the
										// rule saved above appears in the reloaded data.
										refreshEleTree();
										selectRuleNode(((Map)list.get(0)).get("ele_rule_id").toString());
										// 重画树
										eleRuleTree.updateUI();

										dispose();
										// Stops the outer scan after the add; without it the last
										// row could reach the new-group branch below and save the
										// rule a second time.
										i = eleRuleList.size();
										break;
									}
								}
							}
						}else{
							// Only the last row can trigger this, and only when no row up to it
							// was the selected element's row, so the element has no group yet.
							// Example: rows #0 A and a rule under #0, with B selected, reach i=1
							// with no match, so a new group B holding the rule is added to the
							// root.
							if(i == eleRuleList.size()-1){
								Map  value = new HashMap();
								value.put("ele_rule_id", "");
								value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
								value.put("ele_rule_name", txtEleRuleName.getValue().toString());
								value.put("ele_code", comboEle.getValue().toString());

								try{
									sysBillTypeService.insertOrUpdateEleRule(value);
								}catch (Exception exx) {
									exx.printStackTrace();
									MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
									return;
								}

								// 更新后的树节点
								DefaultMutableTreeNode newParentNode = 
									eleRuleTree.getRoot();

								PfTreeNode newPfNode = new PfTreeNode();
								// Group node labelled from the reference model, with the rule node
								// added as its only child before the group goes under the root.
								newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
								DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);

								PfTreeNode newPfNode2 = new PfTreeNode();
								newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
								List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle.getValue().toString().replace("'", "''")
										+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
								newPfNode2.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
								DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
								newMenuNode.add(newMenuNode2);
								newParentNode.add(newMenuNode);

								// 刷新节点并选中
								refreshEleTree();
								selectRuleNode(((Map)list.get(0)).get("ele_rule_id").toString());
								// 重画树
								eleRuleTree.updateUI();

								dispose();
							}
						}
					}
				}
				// Radio "1": the same flow, with comboEle1 as the element source; comboEle1 must
				// hold a value, because toString is called on it without a null check.
				if(radioGroup.getValue().equals("1")){
					// 如果要素编码为空退出
					if(txtEleRuleCode.getValue().equals("")){
						MessageBox.msgBox(Global.mainFrame,"请输入要素规则编码！",0);
						return;
					}

					if(txtEleRuleName.getValue().equals("")){
						MessageBox.msgBox(Global.mainFrame,"请输入要素规则名称！",0);
						return;
					}

					List eleRuleList = eleRuleTree.getData();

					if(eleRuleList.size() <= 0){
						XMLData value = new XMLData();
						value.put("ele_rule_id", "");
						value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
						value.put("ele_rule_name", txtEleRuleName.getValue().toString());
						value.put("ele_code", comboEle1.getValue().toString());

						// On a failed save the message is shown and, with no return, the handler
						// goes on to the lookup and tree update.
						try{
							sysBillTypeService.insertOrUpdateEleRule(value);
						}catch (Exception exx) {
							exx.printStackTrace();
							MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
						}

						// 更新后的树节点
						DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();

						PfTreeNode newPfNode = new PfTreeNode();
						newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
						DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);

						PfTreeNode eleRuleJNode = new PfTreeNode();
						eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());

						List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle1.getValue().toString().replace("'", "''")
								+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
						eleRuleJNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString()); // 节点的value是表的主键

						DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);

						eleFNode.add(eleRuleFNode);

						rootNode.add(eleFNode);

						eleRuleTree.getRefModel();
						// This path selects the locally built node by its TreePath instead of
						// looking it up by id through selectRuleNode.
						eleRuleTree.scrollPathToVisible(new TreePath(eleRuleFNode.getPath()));
						eleRuleTree.setSelectionPath(new TreePath(eleRuleFNode.getPath()));
						// 重画树
						eleRuleTree.updateUI();

						dispose();
						return;
					}

					for(int i=0;i<eleRuleList.size();i++){
						Map map = (Map)eleRuleList.get(i);

						if(map.get("ele_code")!=null && comboEle1.getValue()!=null && comboEle1.getValue().toString().equals(map.get("ele_code").toString())){
							for(int j=0;j<eleRuleList.size();j++){
								Map map2 = (Map)eleRuleList.get(j);
								if(map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString())
										&& map2.get("chr_code").toString()!=null && txtEleRuleCode.getValue()!=null 
										&& txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())){
									MessageBox.msgBox(Global.mainFrame,"要素规则已经存在！",0);
									i = eleRuleList.size();
									break;
								}else{
									if(j == eleRuleList.size() - 1){
										Map value = new HashMap();
										value.put("ele_rule_id", "");
										value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
										value.put("ele_rule_name", txtEleRuleName.getValue().toString());
										value.put("ele_code", comboEle1.getValue().toString());

										// Here a failed save is only printed, and the handler
										// continues to the lookup below.
										try{
											sysBillTypeService.insertOrUpdateEleRule(value);
										}catch(Exception ex){
											ex.printStackTrace();
										}

										// 更新后的树节点
										DefaultMutableTreeNode newParentNode = 
											getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());

										PfTreeNode newPfNode = new PfTreeNode();
										newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
										List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle1.getValue().toString().replace("'", "''")
												+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
										newPfNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
										DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
										newParentNode.add(newMenuNode);
										// The selection below uses newMenuNode's path as it was
										// built before this rebuild.
										refreshEleTree();
										// 刷新节点并选中
										eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
										eleRuleTree.setSelectionPath(	new TreePath(newMenuNode.getPath()));
										// 重画树
										eleRuleTree.updateUI();

										dispose();
										i = eleRuleList.size();
										break;
									}
								}
							}
						}else{
							if(i == eleRuleList.size()-1){
								Map  value = new HashMap();
								value.put("ele_rule_id", "");
								value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
								value.put("ele_rule_name", txtEleRuleName.getValue().toString());
								value.put("ele_code", comboEle1.getValue().toString());

								try{
									// As above, the message is shown and execution continues to
									// the lookup and tree update.
									sysBillTypeService.insertOrUpdateEleRule(value);
								}catch (Exception exx) {
									exx.printStackTrace();
									MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
								}

								// 更新后的树节点
								DefaultMutableTreeNode newParentNode = 
									eleRuleTree.getRoot();

								PfTreeNode newPfNode = new PfTreeNode();
								newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
								DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);

								PfTreeNode newPfNode2 = new PfTreeNode();
								newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
								List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle1.getValue().toString().replace("'", "''")
										+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
								newPfNode2.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
								DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
								newMenuNode.add(newMenuNode2);
								newParentNode.add(newMenuNode);

								refreshEleTree();
								// 刷新节点并选中
								eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode2.getPath()));
								eleRuleTree.setSelectionPath(	new TreePath(newMenuNode2.getPath()));
								// 重画树
								eleRuleTree.updateUI();

								dispose();
							}
						}
					}
				}
			}
		});

		// Cancel closes the dialog without saving or touching the tree.
		this.btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * 处理鼠标点击事件
	 */
	public void mouseClicked(MouseEvent e) {
		// Stays empty for any mouse button other than BUTTON1, so such clicks match neither id and
		// do nothing.
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// getId is called by reflection, so any control class that exposes it works; a
				// source without it, or a failing call, is logged and ends the handler.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}

		// Ids are compared ignoring case.
		if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		} else if (id.equalsIgnoreCase("btn_ok")) {
			// This branch differs from doEvent's: the comboEle selection is not validated, failed
			// saves are reported or printed without returning, and new nodes are selected by path
			// instead of through selectRuleNode.
			if(radioGroup.getValue().equals("0")){
				// 如果要素编码为空退出
				if(txtEleRuleCode.getValue().equals("")){
					MessageBox.msgBox(Global.mainFrame,"请输入要素规则编码！",0);
					return;
				}

				if(txtEleRuleName.getValue().equals("")){
					MessageBox.msgBox(Global.mainFrame,"请输入要素规则名称！",0);
					return;
				}

				List eleRuleList = eleRuleTree.getData();

				if(eleRuleList.size() <= 0){
					XMLData value = new XMLData();
					value.put("ele_rule_id", "");
					value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
					value.put("ele_rule_name", txtEleRuleName.getValue().toString());
					value.put("ele_code", comboEle.getValue().toString());

					try{
						sysBillTypeService.insertOrUpdateEleRule(value);
					}catch (Exception exx) {
						exx.printStackTrace();
						MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
					}

					// 更新后的树节点
					DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();

					PfTreeNode newPfNode = new PfTreeNode();
					newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
					DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);

					PfTreeNode eleRuleJNode = new PfTreeNode();
					eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());

					List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle.getValue().toString().replace("'", "''")
							+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
					eleRuleJNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString()); // 节点的value是表的主键

					DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);

					eleFNode.add(eleRuleFNode);

					rootNode.add(eleFNode);

					eleRuleTree.getRefModel();
					eleRuleTree.scrollPathToVisible(new TreePath(eleRuleFNode.getPath()));
					eleRuleTree.setSelectionPath(new TreePath(eleRuleFNode.getPath()));
					// 重画树
					eleRuleTree.updateUI();

					dispose();
					return;
				}

				// Same duplicate scan and last-index save logic as in doEvent, traced there.
				for(int i=0;i<eleRuleList.size();i++){
					Map map = (Map)eleRuleList.get(i);

					if(map.get("ele_code")!=null && comboEle.getValue()!=null && comboEle.getValue().toString().equals(map.get("ele_code").toString())){
						for(int j=0;j<eleRuleList.size();j++){
							Map map2 = (Map)eleRuleList.get(j);
							if(map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString())
									&& map2.get("chr_code").toString()!=null && txtEleRuleCode.getValue()!=null 
									&& txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())){
								MessageBox.msgBox(Global.mainFrame,"要素规则已经存在！",0);
								i = eleRuleList.size();
								break;
							}else{
								if(j == eleRuleList.size() - 1){
									Map value = new HashMap();
									value.put("ele_rule_id", "");
									value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
									value.put("ele_rule_name", txtEleRuleName.getValue().toString());
									value.put("ele_code", comboEle.getValue().toString());

									try{
										sysBillTypeService.insertOrUpdateEleRule(value);
									}catch(Exception ex){
										ex.printStackTrace();
									}

									// 更新后的树节点
									DefaultMutableTreeNode newParentNode = 
										getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());

									PfTreeNode newPfNode = new PfTreeNode();
									newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
									List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle.getValue().toString().replace("'", "''")
											+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
									newPfNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
									DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
									newParentNode.add(newMenuNode);
									refreshEleTree();
									// 刷新节点并选中
									eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
									eleRuleTree .setSelectionPath(	new TreePath(newMenuNode.getPath()));
									// 重画树
									eleRuleTree.updateUI();

									dispose();
									i = eleRuleList.size();
									break;
								}
							}
						}
					}else{
						if(i == eleRuleList.size()-1){
							Map  value = new HashMap();
							value.put("ele_rule_id", "");
							value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
							value.put("ele_rule_name", txtEleRuleName.getValue().toString());
							value.put("ele_code", comboEle.getValue().toString());

							try{
								sysBillTypeService.insertOrUpdateEleRule(value);
							}catch (Exception exx) {
								exx.printStackTrace();
								MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
							}

							// 更新后的树节点
							DefaultMutableTreeNode newParentNode = 
								eleRuleTree.getRoot();

							PfTreeNode newPfNode = new PfTreeNode();
							newPfNode.setShowContent(comboEle.getRefModel().getNameByValue(comboEle.getValue()));
							DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);

							PfTreeNode newPfNode2 = new PfTreeNode();
							newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
							List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle.getValue().toString().replace("'", "''")
									+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
							newPfNode2.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
							DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
							newMenuNode.add(newMenuNode2);
							newParentNode.add(newMenuNode);

							refreshEleTree();
							// 刷新节点并选中
							eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode2.getPath()));
							eleRuleTree.setSelectionPath(	new TreePath(newMenuNode2.getPath()));
							// 重画树
							eleRuleTree.updateUI();

							dispose();
						}
					}
				}
			}
			// Mirrors doEvent's radio "1" branch, with the same behaviour when a save fails.
			if(radioGroup.getValue().equals("1")){
				// 如果要素编码为空退出
				if(txtEleRuleCode.getValue().equals("")){
					MessageBox.msgBox(Global.mainFrame,"请输入要素规则编码！",0);
					return;
				}

				if(txtEleRuleName.getValue().equals("")){
					MessageBox.msgBox(Global.mainFrame,"请输入要素规则名称！",0);
					return;
				}

				List eleRuleList = eleRuleTree.getData();

				if(eleRuleList.size() <= 0){
					XMLData value = new XMLData();
					value.put("ele_rule_id", "");
					value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
					value.put("ele_rule_name", txtEleRuleName.getValue().toString());
					value.put("ele_code", comboEle1.getValue().toString());

					try{
						sysBillTypeService.insertOrUpdateEleRule(value);
					}catch (Exception exx) {
						exx.printStackTrace();
						MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
					}

					// 更新后的树节点
					DefaultMutableTreeNode rootNode = eleRuleTree.getRoot();

					PfTreeNode newPfNode = new PfTreeNode();
					newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
					DefaultMutableTreeNode eleFNode = new DefaultMutableTreeNode(newPfNode);

					PfTreeNode eleRuleJNode = new PfTreeNode();
					eleRuleJNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());

					List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle1.getValue().toString().replace("'", "''")
							+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
					eleRuleJNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString()); // 节点的value是表的主键

					DefaultMutableTreeNode eleRuleFNode = new DefaultMutableTreeNode(eleRuleJNode);

					eleFNode.add(eleRuleFNode);

					rootNode.add(eleFNode);

					eleRuleTree.getRefModel();
					eleRuleTree.scrollPathToVisible(new TreePath(eleRuleFNode.getPath()));
					eleRuleTree.setSelectionPath(new TreePath(eleRuleFNode.getPath()));
					// 重画树
					eleRuleTree.updateUI();

					dispose();
					return;
				}

				// Same outer and inner scans, keyed on comboEle1's value.
				for(int i=0;i<eleRuleList.size();i++){
					Map map = (Map)eleRuleList.get(i);

					if(map.get("ele_code")!=null && comboEle1.getValue()!=null && comboEle1.getValue().toString().equals(map.get("ele_code").toString())){
						for(int j=0;j<eleRuleList.size();j++){
							Map map2 = (Map)eleRuleList.get(j);
							if(map2.get("parent_id") != null && map.get("chr_id").toString().equals(map2.get("parent_id").toString())
									&& map2.get("chr_code").toString()!=null && txtEleRuleCode.getValue()!=null 
									&& txtEleRuleCode.getValue().toString().equals(map2.get("chr_code").toString())){
								MessageBox.msgBox(Global.mainFrame,"要素规则已经存在！",0);
								i = eleRuleList.size();
								break;
							}else{
								if(j == eleRuleList.size() - 1){
									Map value = new HashMap();
									value.put("ele_rule_id", "");
									value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
									value.put("ele_rule_name", txtEleRuleName.getValue().toString());
									value.put("ele_code", comboEle1.getValue().toString());

									try{
										sysBillTypeService.insertOrUpdateEleRule(value);
									}catch(Exception ex){
										ex.printStackTrace();
									}

									// 更新后的树节点
									DefaultMutableTreeNode newParentNode = 
										getParentNodeByChildID(eleRuleTree.getRoot(), map.get("chr_id").toString());

									PfTreeNode newPfNode = new PfTreeNode();
									newPfNode.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
									List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle1.getValue().toString().replace("'", "''")
											+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
									newPfNode.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
									DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);
									newParentNode.add(newMenuNode);
									refreshEleTree();
									// 刷新节点并选中
									eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
									eleRuleTree.setSelectionPath(	new TreePath(newMenuNode.getPath()));
									// 重画树
									eleRuleTree.updateUI();

									dispose();
									i = eleRuleList.size();
									break;
								}
							}
						}
					}else{
						if(i == eleRuleList.size()-1){
							Map  value = new HashMap();
							value.put("ele_rule_id", "");
							value.put("ele_rule_code",txtEleRuleCode.getValue().toString());
							value.put("ele_rule_name", txtEleRuleName.getValue().toString());
							value.put("ele_code", comboEle1.getValue().toString());

							try{
								sysBillTypeService.insertOrUpdateEleRule(value);
							}catch (Exception exx) {
								exx.printStackTrace();
								MessageBox.msgBox(Global.mainFrame,exx.getMessage(),1);
							}

							// 更新后的树节点
							DefaultMutableTreeNode newParentNode = 
								eleRuleTree.getRoot();

							PfTreeNode newPfNode = new PfTreeNode();
							newPfNode.setShowContent(comboEle1.getRefModel().getNameByValue(comboEle1.getValue()));
							DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(newPfNode);

							PfTreeNode newPfNode2 = new PfTreeNode();
							newPfNode2.setShowContent(txtEleRuleCode.getValue().toString() + " " + txtEleRuleName.getValue().toString());
							List list = sysBillTypeService.getEleRule(" and ele_code='"+ comboEle1.getValue().toString().replace("'", "''")
									+"' and ele_rule_code='"+ txtEleRuleCode.getValue().toString().replace("'", "''")+"'");
							newPfNode2.setValue(((Map)list.get(0)).get("ele_rule_id").toString());
							DefaultMutableTreeNode newMenuNode2 = new DefaultMutableTreeNode(newPfNode2);
							newMenuNode.add(newMenuNode2);
							newParentNode.add(newMenuNode);

							refreshEleTree();
							// 刷新节点并选中
							eleRuleTree.scrollPathToVisible(new TreePath(newMenuNode2.getPath()));
							eleRuleTree.setSelectionPath(	new TreePath(newMenuNode2.getPath()));
							// 重画树
							eleRuleTree.updateUI();

							dispose();
						}
					}
				}
			}
		}
	}

	/**
	 * Searches only the root's direct children for one whose customer object Map has chr_id equal
	 * to childID, ignoring case, and returns it. When none matches it returns the root itself, and
	 * when the root has no children it returns null. Each child's user object must be a PfTreeNode
	 * whose customer object is a Map, or the casts throw. Example: children #0 and #1 with childID
	 * #1 return the #1 node; with #5 they return the root.
	 */
	public DefaultMutableTreeNode getParentNodeByChildID(DefaultMutableTreeNode rootNode,String childID){
		DefaultMutableTreeNode parentNode = null;

		for(int i=0;i<rootNode.getChildCount();i++){
			DefaultMutableTreeNode tempParentNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			PfTreeNode pNode = (PfTreeNode)tempParentNode.getUserObject();
			if(((Map)pNode.getCustomerObject()).get("chr_id") != null 
					&& ((Map)pNode.getCustomerObject()).get("chr_id").toString().equalsIgnoreCase(childID)){
				parentNode = tempParentNode;
				break;
			}else{
				// Overwritten on every miss and kept as the result only when no later child
				// matches.
				parentNode = rootNode;
			}
		}

		return parentNode;
	}
	// 在重建后的树中选中指定规则节点
	private void selectRuleNode(String ruleId){
		Enumeration en = eleRuleTree.getRoot().depthFirstEnumeration();
		while(en.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
			Object uo = node.getUserObject();
			if(uo instanceof PfTreeNode && ((PfTreeNode)uo).getCustomerObject() instanceof Map
					&& ruleId.equals(String.valueOf(((Map)((PfTreeNode)uo).getCustomerObject()).get("chr_id")))){
				TreePath path = new TreePath(node.getPath());
				eleRuleTree.scrollPathToVisible(path);
				eleRuleTree.setSelectionPath(path);
				return;
			}
		}
	}
	// 重画要素定值树菜单
	public void refreshEleTree(){
		// 得到所有要素编码类型
		List eleList = sysBillTypeService.getEleRuleWithField("distinct(ele_code)","");
		List eleTreeList = new ArrayList();
		for(int i=0;i<eleList.size();i++){
			String eleCode = ((Map)eleList.get(i)).get("ele_code").toString();
			Map eleTreeMapFirst = new HashMap();
			// The group id is positional: it is a hash sign plus the element's index in eleList,
			// so it changes if that order changes. Rule rows refer to it through parent_id.
			// Example: codes A01 and A02, with A01 holding rules r1 and r2, give rows #0 A01, r1
			// and r2 with parent_id #0, then #1 A02.
			eleTreeMapFirst.put("chr_id","#" + String.valueOf(i));
			eleTreeMapFirst.put("chr_code","");
			eleTreeMapFirst.put("ele_code",eleCode);
			// When the dictionary has no such element, the code itself becomes the group label.
			XMLData elementSet = dictionary.getElementSetByCode(eleCode);
			if(null != elementSet){
				eleTreeMapFirst.put("chr_name",elementSet.get("ele_name").toString());
			}else{
				eleTreeMapFirst.put("chr_name",eleCode);
			}
			eleTreeList.add(eleTreeMapFirst);

			// Single quotes in the code are doubled before it goes into the SQL literal.
			List eleRuleList = sysBillTypeService.getEleRule("and ele_code='" + eleCode.replace("'", "''") + "'");
			for(int j=0;j<eleRuleList.size();j++){
				XMLData eleTreeMapSecond = new XMLData();
				// Rule rows must be XMLData, since each is cast to it; their ele_rule_id becomes
				// chr_id, which selectRuleNode later matches.
				XMLData eleRuleMap = (XMLData)eleRuleList.get(j);
				eleTreeMapSecond.put("chr_id", eleRuleMap.get("ele_rule_id").toString());
				eleTreeMapSecond.put("chr_code", eleRuleMap.get("ele_rule_code").toString());
				eleTreeMapSecond.put("chr_name", eleRuleMap.get("ele_rule_name").toString());
				eleTreeMapSecond.put("parent_id", "#" + String.valueOf(i));
				eleTreeList.add(eleTreeMapSecond);
			}
		}

		// 用新数据重建树
		eleRuleTree.removeData();
		eleRuleTree.setData(eleTreeList,"要素定值规则");
		//重画树
		eleRuleTree.updateUI();
	}

}
