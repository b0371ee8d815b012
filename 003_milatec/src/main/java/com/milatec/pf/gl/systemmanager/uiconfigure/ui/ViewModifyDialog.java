/*
 * Modal dialog that edits the display order and key_value of the given table's current row. jbInit
 * builds the controls from an XML layout, binds the current row to the card, places each control
 * at fixed bounds, wires the listeners and shows the dialog. Because the dialog is modal, that
 * call blocks, so the constructor returns only after the dialog closes. On OK, btnOKAction
 * validates the input and writes the new values into the row. It then saves through
 * UIConfigureOperation and reloads the parent panel, or it only redraws the table when there is no
 * parent. If the save fails, the old values are restored.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSeparator;

/***
 * 修改视图显示顺序及key_value的对话框
 */
public class ViewModifyDialog extends JDialog {
	

	
	private static final long serialVersionUID = 1L;
	
	private FPanel parentPanel = null;
	
	private FPanel viewPanel = null;
	
	private FTable table = null;
	
	private FComboBox view_type = null;
	
	private FTextField view_name = null;
	
	private FIntegerField view_order = null;
	
	private FTextField view_value = null;
	
	private FButton btn_ok = null;
	
	private FButton btn_cancel = null;
	
	Container contentPane;
	
	/**
	 * Compared case-insensitively with "true", in which case the order and key_value fields are
	 * read-only. It is read only inside jbInit, which runs during construction.
	 */
	private String is_user_edit = "false";
	
	private UIConfigureOperation uicfgop = new UIConfigureOperation();
	
	private FCard card_edit = null; 
	
	private FTree tree = null;
	
	/**
	 * Buttons found in this dialog after all controls are added; menuMouseClickedListener attaches
	 * mouse adapters to them.
	 */
	private List list = null;
	
	/**
	 * Only this constructor sets parentPanel and tree. With the other two, OK changes the row in
	 * memory and redraws the table without calling any save operation.
	 */
	public ViewModifyDialog(JFrame frame, FPanel parentPanel, FTable table, FTree tree){
		super(frame, "修改视图显示顺序", true);
		this.parentPanel = parentPanel;
		this.table = table;
		this.tree = tree;
		try {  
			jbInit();  
		} catch (Exception e) {  
			LogClient.error(e.getMessage());  
		}
	}
	
	public ViewModifyDialog(JFrame frame, FTable table, String is_user_edit){
		super(frame, "修改视图显示顺序", true);
		this.table = table;
		this.is_user_edit = is_user_edit;
		try {  
			jbInit();  
		} catch (Exception e) {  
			LogClient.error(e.getMessage());  
		}
	}

	public ViewModifyDialog(JFrame frame, FTable table){
		super(frame, "修改视图显示顺序", true);
		this.table = table;
		try {  
			jbInit();  
		} catch (Exception e) {  
			LogClient.error(e.getMessage());  
		} 
	}
	

	public void jbInit(){
		try {
			contentPane = this.getContentPane();  
			// With a null layout every control needs explicit bounds, which is why each one gets a
			// setBounds call below.
			contentPane.setLayout(null);
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/uiconfigure/ui/ViewModifyDialog.xml", true);   
			viewPanel = (FPanel) factory.createControlById("panel_view");
			
			card_edit = (FCard)viewPanel.getSubControl("card_viewPanel");
			XMLData copyData = table.getCurrentRow();
			card_edit.setData(copyData);
			
			view_type = (FComboBox) viewPanel.getSubControl("ui_type");
			view_type.setBounds(12, 10, 245, 20);
			// Type and name are display-only; only order and key_value can be edited, unless
			// is_user_edit locks them too.
			view_type.setEditable(false);
			view_type.setEnabled(false);
			this.getContentPane().add(view_type);
			
			view_name = (FTextField) viewPanel.getSubControl("ui_name");
			view_name.setBounds(12, 35, 245, 20);
			view_name.setEditable(false);
			this.getContentPane().add(view_name);
			
			view_order = (FIntegerField) viewPanel.getSubControl("disp_order");
			view_order.setBounds(12, 60, 245, 20);
			this.getContentPane().add(view_order);
			if("true".equalsIgnoreCase(is_user_edit)){
				view_order.setEditable(false);
			}
			
			view_value = (FTextField) viewPanel.getSubControl("key_value");
			view_value.setBounds(12, 85, 245, 20);
			this.getContentPane().add(view_value);
			if("true".equalsIgnoreCase(is_user_edit)){
				view_value.setEditable(false);
			}
			
			JSeparator separator = new JSeparator();
			separator.setBounds(12, 127, 247, 25);
			this.getContentPane().add(separator);
			
			btn_ok = (FButton) viewPanel.getSubControl("btn_ok");
			btn_ok.setBounds(98, 138, 80, 25);
			this.getContentPane().add(btn_ok);
			btn_ok.setMnemonic('O');
			
			btn_cancel = (FButton) viewPanel.getSubControl("btn_cancel");
			btn_cancel.setBounds(183, 138, 80, 25);
			this.getContentPane().add(btn_cancel);
			btn_cancel.setMnemonic('C');		
			
			
			// Must run after the buttons are added to the content pane, or getControlType cannot
			// find them.
			list = UITools.getControlType(this, "button");
			//鼠标事件
			menuMouseClickedListener();
			doKeyEvent();

		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		
		

		this.setResizable(false);
		this.setSize(280, 200);
		Tools.centerWindow(this);
		// Blocks here until dispose is called, because the dialog is modal.
		this.setVisible(true);
		
	}
	public void doKeyEvent(){
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					btnOKAction();
			}	 
		}); 
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}	 
		});  
	}
	public void menuMouseClickedListener(){
		// The class name must equal the FButton name (ignoring case), so subclasses of FButton get
		// no mouse adapter.
		for (int i = 0; list != null && i < list.size(); i++) {
			//给按钮增加鼠标事件
			if(list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")){
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
		}
	}
	
	public void btnOKAction(){

		if (view_order.getValue() == null || view_order.getValue().toString().equals("")) {
			MessageBox msg = new MessageBox("显示顺序不能为空!", 2, 1);
			msg.setVisible(true);
			return;
		}
		// "\\d*" accepts only digits: "12" passes, while "-3" or "1.5" is rejected. The empty
		// string also matches, but the previous check has already returned for it.
		if (!view_order.getValue().toString().matches("\\d*")) {
			MessageBox msg = new MessageBox("显示顺序必须为数字!", 2, 1);
			msg.setVisible(true);
			return;
		}
		// The duplicate-order check applies only under the action-view panel; module views may
		// share an order.
		if (parentPanel instanceof UISysActionViewMainPanel) {
			// 查找顺序是否重复
			if (checkSameViewOrder(view_order.getValue())){
				MessageBox msg = new MessageBox("显示顺序不能重复!", 2, 1);
				msg.setVisible(true);
				return;
			}

		}
		
		XMLData rowData = table.getCurrentRow();
		String order = view_order.getValue().toString();
		String key_value = (String)view_value.getValue();

		if (rowData != null) {
			// The old values are kept so the catch block can put them back into the row.
			Object oldKeyValue = rowData.get("key_value");
			Object oldOrder = rowData.get("disp_order");
			try {
				// The row is changed before the save call. A failed save restores the old values,
				// shows a message and leaves the dialog open.
				rowData.put("key_value", key_value);		//刷新界面
				rowData.put("disp_order", order);

				if (parentPanel != null) {
					if (parentPanel instanceof UISysModuleViewMainPanel) { // 菜单视图管理修改视图
						uicfgop.modifyViewOrder(rowData, order);
						((UISysModuleViewMainPanel) parentPanel).setData4SysModuleViewTable(tree.getSelectedData());
					} else if (parentPanel instanceof UISysActionViewMainPanel) { // 业务视图管理修改视图
						uicfgop.modifyActionViewOrder(rowData, order);
						((UISysActionViewMainPanel) parentPanel).setData4SysActionViewTable(tree.getSelectedData());
					}
					//设置选中最后一行
					table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
				} else{
					//保持当前行选中
					int rowNum = table.getCurrentRowIndex();
					table.updateUI();
					table.setRowSelectionInterval(rowNum, rowNum);
				}
				
				dispose();
			} catch (Exception e) {
				// Because of this return, the final dispose is skipped and the dialog stays open
				// for another try.
				LogClient.error(e.getMessage());
				rowData.put("key_value", oldKeyValue);
				rowData.put("disp_order", oldOrder);
				table.updateUI();
				MessageBox msg = new MessageBox("保存失败!", 2, 1);
				msg.setVisible(true);
				return;
			} 
		}
		// Reached on every path past validation except a failed save, so the dialog closes even
		// when there is no current row.
		dispose();
		return;
	}
	
	
	
	/**
	 * Compares string forms of disp_order against every table row except rows with no order and
	 * the row being edited, matched by equals. Example: the rows have orders 1, 2 and 3 and the
	 * row being edited holds 2. A new value of 3 returns true, while 2 returns false because that
	 * row is skipped.
	 */
	private boolean checkSameViewOrder(Object disp_order) {
		XMLData XDnew = table.getCurrentRow();

		//获取现有的列表
		List oldViews = table.getData();

		for (int j = 0; oldViews != null && j < oldViews.size(); j++) {
			XMLData ov = (XMLData) oldViews.get(j);
			if(ov.get("disp_order") == null){
				continue;
			}
			//跳过当前正在修改的行
			if(ov.equals(XDnew)){
				continue;
			}
			if (ov.get("disp_order").toString().equals(disp_order.toString())) {
				return true;
			}
		}
		return false;
		
	}
	
	public void mouseClicked(MouseEvent e) {
		String id = "";
		// The source's id is read through reflection on getId. Clicks with other mouse buttons
		// leave id empty, so nothing happens.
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

		if (id.equalsIgnoreCase("btn_ok")) {
			// The OK action runs from the button's action listener, which a click also fires.
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		} 

	}

	/**
	 * Has no effect on the fields of a dialog that is already built, since is_user_edit is only
	 * read in jbInit.
	 */
	public void setIs_user_edit(String is_user_edit) {
		this.is_user_edit = is_user_edit;
	}
	
	
}
