/*
 * Shows a modal dialog for editing one table record, loaded from the selected tree node when
 * isTree is true or from the parent panel's current table row otherwise. jbInit builds the form
 * from an XML layout, fills the system combo, loads the record into the card, wires the buttons
 * and shows the dialog. On OK, modifySysAction validates the card data, saves it through
 * UITableManagerOperation and stores the result in newXmlData. The OK listener then reads
 * newXmlData to move the tree node under its system and table-type nodes, and reloads the parent
 * panel's table filtered by table type.
 */
package com.milatec.pf.framework.systemmanager.tablemanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UITableManagerModify extends JDialog {
//************************变量定义****************************
	private static final long serialVersionUID = 2801001564165164222L;
	/**
	 * Backend wrapper used by modifySysAction to save the edited record; building it looks up the
	 * service bean at construction time.
	 */
	private UITableManagerOperation suop = new UITableManagerOperation();
	//父树
	private FTree parentTree = null;
	//自身容器
	private FPanel panel_systableedit = null;
	//详细信息卡片
	private FCard card_edit = null;
	//确定按钮
	private FButton btn_ok = null;
	//取消按钮
	private FButton btn_cancel = null;
	
	//修改前数据，用于判断表英文名是否变化
	private XMLData oldXmlData = null;
	/**
	 * Set only by modifySysAction after a successful save, and read by the OK listener right after
	 * that call returns true.
	 */
	private XMLData newXmlData = null;
	
	//操作对象是树或者是表
	private boolean isTree = true; //如果是树为true：否则为表

	//父类的panel
	private UITableManagerMainPanel parentPanel = null;
	
	/**
	 * Provides the system list that populates the sys_id combo in jbInit.
	 */
	private UISysAppOperation sysAppOp = new UISysAppOperation();
	
	//所属系统
	private FComboBox sys_id = null;
	
//构造代码**********************************************
	public UITableManagerModify(JFrame frame, UITableManagerMainPanel parentPanel, FTree parentTree, boolean isTree) {
		// 当构造函数中的第三个参数为真值时，外部程序便不能攫取该模式对话框
		// 同时，你你必须给它提供一个标题.
		super(frame, "修改表信息", true);
		this.parentTree = parentTree;
		this.isTree = isTree;
		this.parentPanel = parentPanel;
		// jbInit ends with setVisible(true) on a modal dialog, so the constructor returns only
		// after the dialog has been closed.
		try {
			jbInit();// 设置屏幕与获取组建方法；
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	
//--------代码段-------------------------------
	/** 生成主功能的UI */
	public void jbInit() throws Exception {
		try {
			//初始化UI,创建容器组建
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/tablemanager/ui/UITableManagerModify.xml",true);
			panel_systableedit = (FPanel) factory.createControlById("panel_systableedit");
			//取得自身容器		
			getContentPane().add(panel_systableedit);
			
            // Captured before the user edits anything; inputValidated compares against its
            // table_code to decide whether the duplicate check is needed.
            oldXmlData = isTree ? parentTree.getSelectedData() : parentPanel.getDataTable().getCurrentRow();

			card_edit = (FCard) panel_systableedit.getSubControl("card_systableedit");
			
			sys_id = (FComboBox)card_edit.getSubControl("sys_id");

			Object[] userSyslist = sysAppOp.getAllSysAppforFComboBox();
			
			// Element 0 is passed as the combo's model vector and element 1 as its string array;
			// if the lookup returns null the combo is left without a model.
			if(userSyslist!=null)sys_id.setRefModel((Vector<?>)userSyslist[0], (String[])userSyslist[1]);
			
			XMLData copyData = null;
			// The record comes from the same source as oldXmlData, and confirm_pw is removed
			// before it reaches the card.
			if(isTree){
				copyData = parentTree.getSelectedData();				
				//去掉确认密码
				if(copyData!=null)copyData.remove("confirm_pw");
			}else{
				copyData = parentPanel.getDataTable().getCurrentRow();
				//去掉确认密码
				copyData.remove("confirm_pw");
			}
			
			//设置数据
			if (copyData != null){
				card_edit.setData(copyData);
			}
			//取得按钮

			List btn = UITools.getControlByType(this, "button");
			// 注册按钮事件监听器
			Iterator it = btn.iterator();
			// Every button found in the dialog gets a RefMouseAdapter bound to this dialog.
			while (it.hasNext()) {
				((FButton) it.next()).addMouseListener(new RefMouseAdapter(this));
			}
			btn_ok = (FButton) panel_systableedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_systableedit.getSubControl("btn_cancel");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_ok = (FButton) panel_systableedit.getSubControl("btn_ok");
			// Binds Enter, pressed anywhere in the focused window, to btn_ok through a
			// RefActionListener.
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
			// 监听器
			key_event();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			// Any setup failure returns before sizing and showing, so the dialog is never made
			// visible.
			return;
		}
		setSize(333, 280);
		Tools.centerWindow(this);//窗口显示在中央
		setVisible(true);
	}
	
	// 按钮事件监听
	public void key_event() {
		//确定按钮监听
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// If validation fails, the listener returns early and the dialog stays open
					// for correction.
					if(modifySysAction() == false)return;
					//更新父窗口中的树
					//从newXmlData取得修改后的内容
					String code = (String)newXmlData.get("table_type");
					String coder = (String)newXmlData.get("table_code");
					String name = (String)newXmlData.get("table_name");
					// Only tree mode touches the tree; both modes then refresh the parent panel's
					// table.
					if(isTree){
					//找到这个树节点
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)parentTree.getLastSelectedPathComponent();
					//删除节点
					parentTree.deleteSelectedData();
					//找到节点，修改显示内容和节点值
					PfTreeNode newPfNode = (PfTreeNode)node.getUserObject();
					// The label becomes "code name", for example table_code "abc" and name
					// "Orders" give "abc Orders"; findNode later matches nodes on the first three
					// characters of such text.
					newPfNode.setShowContent(coder + " " + name);
					newPfNode.setValue(code);
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)parentTree.getModel().getRoot();
                    // 求出所属系统结点的索引
                    int sysIndex = findNode(rootNode,newXmlData,"sys_id");
                    DefaultMutableTreeNode sysNode = (DefaultMutableTreeNode)rootNode.getChildAt(sysIndex);
                    //求出应该插入的位置-即表类型
                    int levelIndex = findNode(sysNode, newXmlData, "table_type");
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)sysNode.getChildAt(levelIndex);
					//重新插入树中
					DefaultMutableTreeNode newActionNode = new DefaultMutableTreeNode(newPfNode);
					parentNode.add(newActionNode);
					parentTree.updateUI();
					parentTree.scrollPathToVisible(new TreePath(newActionNode.getPath()));
					parentTree.setSelectionPath(new TreePath(newActionNode.getPath()));
					}
					//按表类型刷新表格
					String condition = " and table_type=" + code;
					parentPanel.setCondition(condition);
					// The pager is reset to its first page before setData4Table is called with the
					// saved record.
					parentPanel.getPageRoller().onFirst();
					//需要从后台取数据，重新初始化父类的页
					parentPanel.setData4Table(newXmlData);
					MessageBox msg = new MessageBox("数据修改成功！",
							2, 1);
					msg.setVisible(true);
					//关闭窗口
					dispose();
				} catch (Exception e1) {
					// Any exception in this handler, including one raised after the save, shows
					// the failure box and leaves the dialog open.
					MessageBox msg = new MessageBox("修改数据失败，请检查！",
							2, 1);
					msg.setVisible(true);
				}
			}
		});
		//取消按钮监听
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//关闭窗口
				dispose();
			}
		});
	}
//---自定义方法------------------------------------
	/**
	 * 修改表信息
	 * 
	 * @exception Exception
	 */
	public boolean modifySysAction() throws Exception {
		// Validation, then the save, then the tree data update; newXmlData is assigned last, so a
		// failed save leaves it unchanged.
		XMLData newCardData = card_edit.getData();
		if(!inputValidated(newCardData))return false;
		suop.saveorUpdateSysTable(newCardData);
		if(isTree)parentTree.updateSelectedData(newCardData);
		newXmlData = newCardData;
		return true;
	}

	/**
	 * 数据检验合法性
	 */
	private boolean inputValidated(XMLData newCardData) {
		MessageBox msg;
		//检查表英文名必须有内容
		String actionCode = (String)newCardData.get("table_code");
		if(actionCode == null || actionCode.equals("")){
			msg = new MessageBox("表英文名不能为空！", 2, 1);
			msg.setVisible(true);
			((FTextField)panel_systableedit.getSubControl("table_code")).setFocus();
			return false;
		}else{
			// The duplicate lookup runs only when table_code has changed, so re-saving a record
			// under its own code is not rejected.
			if(!actionCode.equals(oldXmlData.get("table_code"))){
				if(parentPanel.isActionCodeExist(actionCode)){
					msg = new MessageBox("已经存在相同的表英文名！", 2, 1);
					msg.setVisible(true);
					((FTextField)panel_systableedit.getSubControl("table_code")).setFocus();
					return false;
				}
			}
		}
		//检查表中文名不能为空
		String sysName = (String)newCardData.get("table_name");
		if(sysName == null || "".equals(sysName)){
			msg = new MessageBox("表中文名不能为空！", 2, 1);
			msg.setVisible(true);
			((FTextField)panel_systableedit.getSubControl("table_name")).setFocus();
			return false;
		}
		return true;
	}

	//按子结点显示内容的前三位查找匹配的子结点索引，找不到时返回0
	private int findNode(DefaultMutableTreeNode parentNode,XMLData condition,String property){
		int childCount = parentNode.getChildCount();
		for(int i = 0 ; i < childCount ; i++){
			String temp = ((DefaultMutableTreeNode)parentNode.getChildAt(i)).getUserObject().toString().substring(0, 3);
			if (temp.equals(condition.get(property).toString())) {
                return i;
            }
		}
		return 0;
	}
}
