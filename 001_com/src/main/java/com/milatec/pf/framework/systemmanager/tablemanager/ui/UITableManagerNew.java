/*
 * Shows a modal dialog for creating a table record, prefilled from the tree's current selection.
 * jbInit builds the form, preselects the system and, on a type node, the table type from the
 * selected node's text, loads the selected data into the card, wires the buttons and shows the
 * dialog. On OK, createSysAction validates the data, assigns a chr_id, saves it, adds it to the
 * tree data and stores it in xmlData. The listener then inserts a display node under the matching
 * system and type nodes and passes the record to the parent panel. If an exception follows a
 * completed save, the dialog closes silently.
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
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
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

public class UITableManagerNew extends JDialog{
//************************变量定义******************************
	private static final long serialVersionUID = 7465800750424343848L;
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
	//返回对象
	private XMLData xmlData = null;	
	//父Panel
	private UITableManagerMainPanel parentPanel = null;
	//父表
	private FTable parentTable = null;
	
	private UISysAppOperation sysAppOp = new UISysAppOperation();
	
	//所属系统
	private FComboBox sys_id = null;
	//表类型
	private FComboBox table_type = null;
//构造代码*****************************************************
	public UITableManagerNew(JFrame frame, UITableManagerMainPanel parentPanel, FTree parentTree) {
		// 当构造函数中的第三个参数为真值时，外部程序便不能攫取该模式对话框
		// 同时，你你必须给它提供一个标题.
		super(frame, "增加表信息", true);
		this.parentTree = parentTree;
		this.parentPanel = parentPanel;
		try {
			jbInit();// 设置屏幕与获取组建方法；
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	
	/**
	 * Same as the first constructor but also stores the given table in parentTable.
	 */
	public UITableManagerNew(JFrame frame, UITableManagerMainPanel parentPanel, FTree parentTree,
			FTable table) {
		// 当构造函数中的第三个参数为真值时，外部程序便不能攫取该模式对话框
		// 同时，你你必须给它提供一个标题.
		super(frame, "增加表信息", true);
		this.parentTree = parentTree;
		this.parentPanel = parentPanel;
		parentTable = table;
		try {
			jbInit();// 设置屏幕与获取组建方法；
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	
//--------代码段-------------------------------
	/** 生成主功能的UI */
	public void jbInit() {
		try {
			//初始化UI,创建容器组建
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/tablemanager/ui/UITableManagerEdit.xml",true);
			panel_systableedit = (FPanel) factory.createControlById("panel_systableedit");
			//取得自身容器		
			getContentPane().add(panel_systableedit);
			//详细信息cards
			card_edit = (FCard) panel_systableedit.getSubControl("card_systableedit");
			//所属系统
			sys_id = (FComboBox)card_edit.getSubControl("sys_id");
			//取得所有系统
			Object[] userSyslist = sysAppOp.getAllSysAppforFComboBox();
			if(userSyslist != null)
				sys_id.setRefModel((Vector)userSyslist[0], (String[])userSyslist[1]);
			
			DefaultMutableTreeNode selectTreeNode = (DefaultMutableTreeNode)parentTree.getLastSelectedPathComponent();
			
			// Preselection happens only when a node is selected and its text is not blank.
			if (selectTreeNode != null && !"".equals(parentTree.getSelectedPfTreeNode().getShowContent().trim())) {
				// A level-1 node is a direct child of the root (a system node); its first three
				// characters are used as the system id, e.g. "001 Finance" gives "001".
				if (selectTreeNode.getLevel() == 1) {
					sys_id.setValue(parentTree.getSelectedPfTreeNode().getShowContent().substring(0, 3));
				}
				// A level-2 node is a type node: the system comes from its parent's text and the
				// table type from its own text.
				if (selectTreeNode.getLevel() == 2) {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectTreeNode.getParent();
					sys_id.setValue(((PfTreeNode) parentNode.getUserObject()).getShowContent().substring(0, 3));

					// 表类型
					table_type = (FComboBox) card_edit.getSubControl("table_type");

					table_type.setValue(parentTree.getSelectedPfTreeNode().getShowContent().substring(0, 3));
				}
			}
			
			XMLData copyData = null;
			
			// Whatever getSelectedData returns for the current selection is loaded into the card
			// when it is non-null.
			copyData = parentTree.getSelectedData();
			
			//设置数据
			if (copyData != null){
				card_edit.setData(copyData);
			}
			//取得按钮

			List btn = UITools.getControlByType(this, "button");
			// 注册按钮事件监听器
			Iterator it = btn.iterator();
			while (it.hasNext()) {
				((FButton) it.next()).addMouseListener(new RefMouseAdapter(this));
			}
			btn_ok = (FButton) panel_systableedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_systableedit.getSubControl("btn_cancel");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_ok = (FButton) panel_systableedit.getSubControl("btn_ok");
			// Enter pressed anywhere in the focused window is routed to btn_ok through a
			// RefActionListener.
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
			// 监听器
			key_event();
		} catch (Exception e) {
			// Unlike the modify dialog, a setup failure does not return, so the dialog is still
			// sized and shown.
			LogClient.error(e.getMessage());
		}
		setResizable(false);
		setSize(333, 280);
		Tools.centerWindow(this);//窗口显示在中央
		setVisible(true);
	}
//---事件监听--------------------------------
	// 按钮事件监听
	public void key_event() {
		//确定按钮监听
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				try {
					// A false result means validation failed and a message was already shown, so
					// the dialog stays open.
					if(createSysAction() == false){
						return;
					}else{
						DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)parentTree.getModel().getRoot();
						String sysCode = (String)xmlData.get("table_type");
						String sysCoder = (String)xmlData.get("table_code");
						String sysName = (String)xmlData.get("table_name");
						PfTreeNode pfNode = new PfTreeNode();
						pfNode.setShowContent(sysCoder + " " + sysName);
						pfNode.setValue(sysCode);
						// The saved record is attached to the node so the tree can return it later
						// as that node's data.
						pfNode.setCustomerObject(xmlData);
						DefaultMutableTreeNode newActionNode = new DefaultMutableTreeNode(pfNode);
						//找到应该插入的位置-即所属系统
						int sysIndex = findNode(rootNode,xmlData,"sys_id");
						//求出应该插入的位置-即表类型
						int levelIndex = findNode (((DefaultMutableTreeNode)rootNode.getChildAt(sysIndex)), xmlData, "table_type");
					    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)rootNode.getChildAt(sysIndex)).getChildAt(levelIndex);
						//插入树中
						parentNode.add(newActionNode);
						parentTree.updateUI();
						parentTree.scrollPathToVisible(new TreePath(newActionNode.getPath()));
				        parentTree.setSelectionPath(new TreePath(newActionNode.getPath()));
						//表节点的添加
				        parentPanel.setData4Table(xmlData);
				        
						MessageBox msg = new MessageBox("数据创建成功！",
								2, 1);
						msg.setVisible(true);
						//关闭窗口
						dispose();
					}					
				} catch (Exception e1) {
					LogClient.error(e1.getMessage());
					// A non-null xmlData means the save already succeeded, so the dialog closes
					// without an error box and the main view fetches the data again.
					if (xmlData != null) {
						//数据已保存，关闭窗口，由主界面重新取数
						dispose();
						return;
					}
					// Reached only when the failure happened before or during the save; the
					// exception text is appended to the message.
					MessageBox msg = new MessageBox("数据创建失败！" + e1.getMessage(), 0, 1);
					msg.setVisible(true);
					return;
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
//---自定义方法---------------------------------------
	/**
	 * 增加表信息
	 * 
	 * @exception Exception
	 */
	public boolean createSysAction() throws Exception {
		// Validation first, then the backend save, then xmlData and the tree data; if the save
		// throws, xmlData stays null.
		XMLData newCardData = card_edit.getData();
		if(!inputValidated(newCardData))return false;
		suop.saveorUpdateSysTable(newCardData);
		xmlData = newCardData;
		parentTree.addData(newCardData);
		parentTree.updateUI();
		return true;
	}

	/**
	 * 数据检验合法性，通过时生成chr_id
	 */
	private boolean inputValidated(XMLData newCardData) {
		MessageBox msg;
		//检查表英文名必须有内容
		String sysid = (String)newCardData.get("table_code");
		if(sysid == null || sysid.equals("")){
			msg = new MessageBox("表英文名不能为空！", 0, 1);
			msg.setVisible(true);
			((FTextField)panel_systableedit.getSubControl("table_code")).setFocus();
			return false;
		}else{
			//检查是否重复
			if(parentPanel.isActionCodeExist(sysid)){
				msg = new MessageBox("已经存在相同的表英文名！", 0, 1);
				msg.setVisible(true);
				((FTextField)panel_systableedit.getSubControl("table_code")).setFocus();
				return false;
			}
		}
		//检查表中文名不能为空
		String sysName = (String)newCardData.get("table_name");
		if(sysName == null || "".equals(sysName)){
			msg = new MessageBox("表中文名不能为空！", 0, 1);
			msg.setVisible(true);
			((FTextField)panel_systableedit.getSubControl("table_name")).setFocus();
			return false;
		}
		
		// A fresh chr_id is written into the card data each time validation passes, just before
		// the save.
		newCardData.put("chr_id", UUIDRandom.generate());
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
