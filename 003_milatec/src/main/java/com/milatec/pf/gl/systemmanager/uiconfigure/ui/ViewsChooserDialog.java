/*
 * Modal dialog that shows a tree of UI views from getUIManagers and lets the user pick one leaf.
 * In add or modify mode, OK attaches the chosen view to the current module, action or button,
 * together with an entered display order and key_value. It then saves through
 * UIConfigureOperation, appends the view to the table and selects it. In "change" mode, the order
 * and key_value fields are hidden. The tree starts on the current row's view, and OK copies the
 * chosen view's identity fields into that row in memory. The constructors resolve table and id,
 * either from the parent panel's type or from their arguments, before jbInit builds and shows the
 * dialog.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/***
 * 视图管理
 *
 */
public class ViewsChooserDialog extends JDialog {

	
	private static final long serialVersionUID = -6047170288568265458L;

	private FPanel viewPanel = null;
	
	private FButton btn_ok = null;
	
	private FButton btn_cancel = null;
	
	private FPanel parentPanel = null;
	
	
	Container contentPane;
	
	private UIConfigureOperation uicfgop = new UIConfigureOperation();
	
	private FTree viewTree = null;

	private JScrollPane scrollPane = null;

	private List selectedDatas = null;
	
	// 显示顺序
	private FIntegerField disp_order = null;
	
	//key_value
	private FTextField key_value = null;
	
	/**
	 * Verb used in messages: "添加" for add, "修改" for modify, and empty for any other flag.
	 */
	private String staStr = "";
	
	/**
	 * Mode: "add", "modify" or "change". The mode decides which branch btnOkAction takes and
	 * whether the order and key_value fields are shown.
	 */
	private String flag = "";
	
	private FTable table = null;

	/*
	 * 模块id或按钮id
	 */
	private String id = "";
	
	/*
	 * 视图保存类型
	 */
	private String moduleOrButton = "";
	
	
	/**
	 * @param frame
	 * @param parentPanel
	 * @param flag
	 */
	public ViewsChooserDialog(JFrame frame, FPanel parentPanel, String flag) {
		// If parentPanel is neither a module-view nor an action-view panel, table stays null and
		// id stays empty.
		super(frame, "选择视图", true);
		this.flag = flag;
		if (flag.equalsIgnoreCase("add")) {
			staStr = "添加";
		} else if (flag.equalsIgnoreCase("modify")) {
			staStr = "修改";
		}
		this.parentPanel = parentPanel;
		if (this.parentPanel != null && parentPanel instanceof UISysModuleViewMainPanel) {
			this.table = ((UISysModuleViewMainPanel) this.parentPanel).getSysModuleViewTable();
			this.id = ((UISysModuleViewMainPanel) this.parentPanel).getCurrentModuleId();
		} else if (this.parentPanel != null && parentPanel instanceof UISysActionViewMainPanel) {
			this.table = ((UISysActionViewMainPanel) this.parentPanel).getSysActionViewTable();
			this.id = ((UISysActionViewMainPanel) this.parentPanel).getCurrentActionId();
		} 

		try {  
			jbInit();  
		} catch (Exception e) {  
			LogClient.error(e.getMessage());  
		} 
	}

	/**
	 * 
	 * 修改选择前面字典视图
	 * 
	 * @param frame
	 * @param flag
	 * @param table
	 * @param id
	 * @param moduleOrButton
	 */
	public ViewsChooserDialog(JFrame frame, String flag, FTable table, String id, String moduleOrButton) {
		// parentPanel stays null here. On save, only moduleOrButton "button" sets an owner id
		// (button_id), no update call is made, and the view is only added to the table.
		super(frame, "选择视图", true);
		this.flag = flag;
		if (flag.equalsIgnoreCase("add")) {
			staStr = "添加";
		} else if (flag.equalsIgnoreCase("modify")) {
			staStr = "修改";
		}
		this.table = table;
		this.id = id;
		this.moduleOrButton = moduleOrButton;

		try {  
			jbInit();  
		} catch (Exception e) {  
			LogClient.error(e.getMessage());  
		} 
	}

	public void jbInit(){
		try {  
			  contentPane = this.getContentPane();   
			  contentPane.setLayout(null);   
			  UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/uiconfigure/ui/ViewsChooserDialog.xml", true);   
			  viewPanel = (FPanel) factory.createControlById("panel_view_tree");
			  
			  //视图树
			  viewTree = (FTree) viewPanel.getSubControl("tree_view");
			  viewTree.addMouseListener(new RefMouseAdapter(this)); 
			  // The tree is filled from getUIManagers, with ui_code and ui_name per node and "视图"
			  // passed as the root label.
			  viewTree.setDataBySpecCode(uicfgop.getUIManagers(),"ui_code","ui_name","视图");
			  scrollPane = new JScrollPane();
			  scrollPane.setBounds(10, 5, 435, 255);  
			  scrollPane.getViewport().add(viewTree, BorderLayout.NORTH);
			  this.getContentPane().add(scrollPane);

			  //确定与取消按钮
			  btn_ok = (FButton) viewPanel.getSubControl("btn_ok");
			  btn_ok.setBounds(270, 265, 80, 25);
			  btn_ok.setMnemonic('O');
			  this.getContentPane().add(btn_ok);
			  // Enter pressed anywhere in the window goes to a RefActionListener bound to this
			  // dialog.
			  btn_ok.registerKeyboardAction(new RefActionListener(this),
						KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
			  
			  btn_cancel = (FButton) viewPanel.getSubControl("btn_cancel");
			  btn_cancel.setBounds(355, 265, 80, 25);
			  btn_cancel.setMnemonic('C');	
			  this.getContentPane().add(btn_cancel);
			  btn_cancel.addMouseListener(new RefMouseAdapter(this));
			  
			  //显示顺序
			  disp_order = (FIntegerField) viewPanel.getSubControl("disp_order");
			  disp_order.setBounds(10, 270, 90, 20);
			  this.getContentPane().add(disp_order);
			  
			  //key_value
			  key_value = (FTextField) viewPanel.getSubControl("key_value");
			  key_value.setBounds(110, 270, 130, 20);
			  this.getContentPane().add(key_value);

			  //视图修改设置disp_order和key_value不可见
			  if ("change".equalsIgnoreCase(flag)) {
				  disp_order.setVisible(false);
				  key_value.setVisible(false);

				  //获得选中行的ui_code
				  XMLData selectedData = table.getCurrentRow();
				  String ui_code = selectedData.get("ui_code").toString();
				  
				  DefaultMutableTreeNode node = null;
				  //遍历整个树
				  int rows = viewTree.getRowCount();
				  
				  for (int i = 0; i < rows; i++) {
					TreePath path = viewTree.getPathForRow(i);
					node = (DefaultMutableTreeNode) path.getLastPathComponent();  
					XMLData customerData = (XMLData) ((PfTreeNode)node.getUserObject()).getCustomerObject();
					// Nodes without customer data are skipped.
					if ( null != customerData) {
						if (ui_code.equalsIgnoreCase(customerData.get("ui_code").toString())) {
							viewTree.setSelectionPath(path);
							viewTree.scrollPathToVisible(path);
							break;
						}
					}
				  }
			  }

			  //注册事件
			  doEvent();
		  }catch(Exception e) {
			  LogClient.error(e.getMessage());
			  e.printStackTrace();
		  }
		  
		  this.setResizable(false);
		  this.setSize(460, 330);
		  Tools.centerWindow(this);
		  this.setVisible(true);
	}
	
	public void doEvent(){
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOkAction();
			}	 
		}); 
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}	 
		});  
	}
	
	
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass()
						.getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// The OK and cancel buttons also have action listeners, so each click may fire both
		// handlers. dispose may run twice, which does no harm.
		if (id.equalsIgnoreCase("btn_ok")) {
			btnOkAction();
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		} 
	}
	
	public List getSelectedDatas() {
		return selectedDatas;
	}
	
	/**
	 * A view counts as a duplicate when both its ui_id and its set_year equal those of any
	 * existing table row. The outer loop only ever sees the single selected view.
	 */
	private boolean checkSameViewExist() {
		List oldViews = null;
		// 获取现有的列表
		oldViews = table.getData();
			
		// 获取选中的视图
		XMLData selectedData = viewTree.getSelectedData();
		List newViews = new ArrayList();
		newViews.add(selectedData);
		for (int i = 0; newViews != null && i < newViews.size(); i++) {
			// 新视图
			XMLData nv = (XMLData) newViews.get(i);
			for (int j = 0; oldViews != null && j < oldViews.size(); j++) {
				// 老视图
				XMLData ov = (XMLData) oldViews.get(j);
				if (nv.get("ui_id").equals(ov.get("ui_id")) && nv.get("set_year").equals(ov.get("set_year"))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * There is no row to skip here, because the new view is not yet in the table: any row whose
	 * disp_order string equals the entered value is a clash.
	 */
	private boolean checkSameViewOrder(Object disp_order) {
		List oldViews = null;
		// 获取现有的列表
		oldViews = table.getData();
			
		for (int j = 0; oldViews != null && j < oldViews.size(); j++) {
			XMLData ov = (XMLData) oldViews.get(j);
			if(ov.get("disp_order") == null){
				continue;
			}
			if (ov.get("disp_order").toString().equals(disp_order.toString())) {
				return true;
			}
		}
		return false;
		
	}
	
	private void btnOkAction() {
		DefaultMutableTreeNode selectedNode = null;
		
		// The add and modify paths validate and save; the change path only rewrites the current
		// row.
		if (!"change".equalsIgnoreCase(flag)) {
			if (null != viewTree.getSelectedPfTreeNode()) {
				selectedNode = (DefaultMutableTreeNode) viewTree.getLastSelectedPathComponent();
			}
			// Only leaves are views; selecting a grouping node, or nothing at all, is rejected.
			if (null == selectedNode || !selectedNode.isLeaf()) {
				MessageBox msg = new MessageBox("请选择视图！", 2, 1);
				msg.setVisible(true);
				return;
			}
				
			// This uses an exact, case-sensitive match on "add", so in modify mode choosing an
			// existing view is allowed.
			if (checkSameViewExist() && flag.equals("add")) {
				MessageBox msg = new MessageBox("存在相同的视图!", 2, 1);
				msg.setVisible(true);
				return;
			}

			// 校验显示顺序
			if (disp_order.getValue() == null || disp_order.getValue().toString().equals("")) {
				MessageBox msg = new MessageBox("显示顺序不能为空!", 2, 1);
				msg.setVisible(true);
				return;
			}
			if (parentPanel instanceof UISysActionViewMainPanel) {
				// 查找顺序是否重复
				if (checkSameViewOrder(disp_order.getValue())){
					MessageBox msg = new MessageBox("显示顺序不能重复!", 2, 1);
					msg.setVisible(true);
					return;
				}

			}
			
			XMLData treeData = viewTree.getSelectedData();
			List newViews = new ArrayList();
			newViews.add(treeData);
			 //保存视图
			if (newViews != null && newViews.size() > 0) {
				try {
					for (int i = 0; i < newViews.size(); i++) {
						if ("button".equalsIgnoreCase(moduleOrButton)) {
							((XMLData) newViews.get(i)).put("button_id",id);
						} else if (parentPanel != null && parentPanel instanceof UISysModuleViewMainPanel) {
							((XMLData) newViews.get(i)).put("module_id",id);
						} else if (parentPanel != null && parentPanel instanceof UISysActionViewMainPanel) {
							((XMLData) newViews.get(i)).put("action_id",id);
						}
						((XMLData) newViews.get(i)).put("disp_order", new Integer(disp_order.getValue().toString()));
						((XMLData) newViews.get(i)).put("key_value", key_value.getValue().toString());
					}
					// The owner field set above must match the save call: module_id goes with the
					// module update, and action_id goes with the action update.
					if (parentPanel != null && parentPanel instanceof UISysModuleViewMainPanel) {
						uicfgop.updateSysModuleViewByModuleId(id, newViews, flag);
					} else if (parentPanel != null && parentPanel instanceof UISysActionViewMainPanel) {
						uicfgop.updateSysActionViewByActionId(id, newViews, flag);
					} 
					
					//刷新界面
					
					for (int i = 0; i < newViews.size(); i++) {
						table.addRow((XMLData) newViews.get(i));
					}
					//设置选中行为刚刚添加进去的节点
					table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
					
					dispose();
				} catch (Exception ex) {
					// No return follows, so after the message control reaches the final dispose
					// and the dialog closes even though the save failed.
					MessageBox msg = new MessageBox(staStr + "视图失败，请检查!", 2, 1);
					msg.setVisible(true);
				} 
			} else {
				MessageBox msg = new MessageBox("请" + staStr + "视图!", 2, 1);
				msg.setVisible(true);
			} 
		} else {
			if (null != viewTree.getSelectedPfTreeNode()) {
				selectedNode = (DefaultMutableTreeNode) viewTree.getLastSelectedPathComponent();
			}
			if (null == selectedNode || !selectedNode.isLeaf()) {
				MessageBox msg = new MessageBox("请选择视图！", 2, 1);
				msg.setVisible(true);
				return;
			}
			
			//change按钮
			XMLData treeData = viewTree.getSelectedData();
			XMLData tableData = table.getCurrentRow();
			
			// Only the view identity fields are replaced. disp_order and key_value are kept, and
			// nothing is saved here.
			tableData.put("ui_id", treeData.get("ui_id"));
			tableData.put("ui_code", treeData.get("ui_code"));
			tableData.put("ui_name", treeData.get("ui_name"));
			tableData.put("set_year", treeData.get("set_year"));
			
			table.updateUI();
		}
		
		
		

		// Reached on every path that passes validation, including a failed save.
		dispose();
		return;
	}
	

}
