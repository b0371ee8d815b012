/*
 * Shows a modal dialog, laid out from a UI XML file, with two tables: the user moves rows between
 * a left list of candidates and a right list of picked ones. jbInit builds the panel, binds both
 * tables to left_list and right_list, and hands each of the six buttons a RefMouseAdapter that
 * holds this dialog. mouseClicked reads the clicked control's id and then moves one row or all
 * rows, or closes the dialog. The two lists are the shared state: every move edits them first and
 * then resets the tables' data from them. jbInit shows the modal dialog, so the constructor
 * returns only after dispose.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIWorkFlowRightGroupSelect extends JDialog {

	private static final long serialVersionUID = -3182573058720872848L;
	private FPanel panel_ele_select = null;
	private FButton btn_go_right = null; 			// >
	private FButton btn_go_right_all = null; 		// >>>
	private FButton btn_go_left = null; 			// <
	private FButton btn_go_left_all = null; 		// <<<
	private FButton btn_ok = null; 					// 保存并使用
	private FButton btn_cancel = null; 				// 取消
	private FTable right_table = null;
	private FTable left_table = null;
	private ArrayList right_list = new ArrayList(); // 右表
	private ArrayList left_list = new ArrayList(); 	// 左表
	
	//窗口页面类型  insert:新建    modify:修改    copy:复制
	private String edit_type = "";
	
	/**
	 * 构造函数
	 */
	public UIWorkFlowRightGroupSelect(JFrame frame, Page parentPanel, String edit_type, String wf_id) {
		super(frame,"工作流权限选择对话框", true);
		this.setTitle("工作流权限选择对话框");
		
		// edit_type must be set before jbInit runs, because jbInit compares it with "modify" and
		// "copy". A null value throws there; the error is only logged and the dialog still opens,
		// but its buttons are not wired.
		this.edit_type = edit_type;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	
	/**
	 * 画面初始化
	 */
	public void jbInit() {
		try {

			// 创建画面工厂
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/systemmanager/workflow/xml/UIWorkFlowRightGroupSelect.xml", true);
			panel_ele_select = (FPanel) factory.createControlById("panel_ele_select");
			this.getContentPane().add(panel_ele_select);
			
			left_table = (FTable)panel_ele_select.getSubControl("left_table");
			right_table = (FTable)panel_ele_select.getSubControl("right_table");
			// The left table is bound to left_list before the modify/copy branch, so it is filled
			// even when that branch is skipped.
			left_table.setData(left_list);
			
			//修改或复制
			if(edit_type.equals("modify") || edit_type.equals("copy")){
				List selected_ele = new ArrayList();
				List left_list_bak  = new ArrayList();		
				//修改状态下，已选择的item放在右边表格中
				left_list_bak = left_list; 
				for (int i=0;i<selected_ele.size();i++){
					for (int j=0;j<left_list_bak.size();j++) {
						// Rows are matched by their ele_code value, and matched rows are appended
						// to right_list in the order of selected_ele.
						if(((XMLData)selected_ele.get(i)).get("ele_code").equals(((XMLData)left_list_bak.get(j)).get("ele_code"))) {
							right_list.add(left_list_bak.get(j));
							left_list.remove(left_list_bak.get(j));
							break;
						}
					}
				}
				
				// 将左边表和右边表的内容显示出来
				left_table.setData(left_list);
				right_table.setData(right_list);
			}
			
			// 初始化按钮组件
			//>
			btn_go_right = (FButton) panel_ele_select.getSubControl("btn_go_right");
			btn_go_right.addMouseListener(new RefMouseAdapter(this));
			//>>>
			btn_go_right_all = (FButton) panel_ele_select.getSubControl("btn_go_right_all");
			btn_go_right_all.addMouseListener(new RefMouseAdapter(this));
			//<
			btn_go_left = (FButton) panel_ele_select.getSubControl("btn_go_left");
			btn_go_left.addMouseListener(new RefMouseAdapter(this));
			//<<<
			btn_go_left_all = (FButton) panel_ele_select.getSubControl("btn_go_left_all");
			btn_go_left_all.addMouseListener(new RefMouseAdapter(this));
			//保存并使用
			btn_ok = (FButton) panel_ele_select.getSubControl("btn_ok");
			btn_ok.addMouseListener(new RefMouseAdapter(this));			
			//取消
			btn_cancel = (FButton) panel_ele_select.getSubControl("btn_cancel");
			btn_cancel.addMouseListener(new RefMouseAdapter(this));
			
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		
		this.setResizable(false);   
		this.setLocation(280, 160);
		this.setSize(650, 560);   
		// The dialog is modal, so setVisible(true) blocks here until mouseClicked calls dispose.
		this.setVisible(true);   
	}
	
	public void mouseClicked(MouseEvent e){	
		try{
			String id = "";
			// Only a left-button click reads the id; for any other button id stays empty, no
			// branch below matches and the click does nothing.
			if (e.getButton() == MouseEvent.BUTTON1) {
				Method m;
				try {
					// The id is read by reflection through a no-argument getId on the source; if
					// the call fails, the error is logged and the click is ignored.
					m = e.getSource().getClass().getMethod("getId", null);
					id = (String) m.invoke(e.getSource(), null);
				} catch (Exception e1) {
					LogClient.error(e1.getMessage());
					return;
				}
			}
			
			//移动单个到右边
			if (id.equalsIgnoreCase("btn_go_right")){
				if(left_table.getCurrentRow()!=null){
					String parent_ele_source = left_table.getCurrentRow().get("ele_source").toString();
					if(parent_ele_source == null || parent_ele_source.equalsIgnoreCase("")){
					}else{
						// The selected row is moved: the row that equals it and whose ele_source
						// matches, ignoring case.
						for(int i=0;i<left_list.size();i++){
							HashMap m = (HashMap)left_list.get(i);
							String ele_source = (String)m.get("ele_source");
							// HashMap.equals compares contents, so when two rows hold the same
							// keys and values, the first of them in left_list is the one moved.
							if(ele_source.equalsIgnoreCase(parent_ele_source) && m.equals(left_table.getCurrentRow())){
								right_list.add(left_list.get(i));
								right_table.setData(right_list);
								left_list.remove(i);
								left_table.setData(left_list);	
								// After the removal, index i holds the row that followed the moved
								// one, so selecting it lets repeated clicks move rows in sequence.
								// With three rows, moving row 1 leaves two rows and selects the
								// new row 1; moving row 2 leaves two rows and selects nothing.
								if(i<left_list.size()){
									left_table.setRowSelectionInterval(i, i);
								}
								break;
							}
						}
					}
				}else{
					MessageBox msg = new MessageBox("请在左边窗体中选择一个要素！",2,1);
					msg.setVisible(true);
				}
	    	}
			//移动所有到右边
			else if (id.equalsIgnoreCase("btn_go_right_all")){
				for(int i=0;i<left_list.size();i++){
					// Rows are appended after those already on the right, in left-table order, and
					// left_list is cleared only after the copy is done.
					right_list.add(left_list.get(i));
				}
				left_list.clear();
				left_table.setData(left_list);	
				right_table.setData(right_list);
			}
			//移动单个到左边
			else if (id.equalsIgnoreCase("btn_go_left")){
				if(right_table.getCurrentRow()!=null){
					String parent_ele_source = right_table.getCurrentRow().get("ele_source").toString();
					if(parent_ele_source == null || parent_ele_source.equalsIgnoreCase("")){
					}else{
						for(int i=0;i<right_list.size();i++){
							HashMap m = (HashMap)right_list.get(i);
							String ele_source = (String)m.get("ele_source");
							// This is the btn_go_left move, the mirror of btn_go_right: the row
							// goes to the end of left_list and the next right row becomes
							// selected.
							if(ele_source.equalsIgnoreCase(parent_ele_source) && m.equals(right_table.getCurrentRow())){
								left_list.add(right_list.get(i));
								left_table.setData(left_list);
								right_list.remove(i);
								right_table.setData(right_list);	
								if(i<right_list.size()){
									right_table.setRowSelectionInterval(i, i);
								}
								break;
							}
						}
					}
				}else{
					MessageBox msg = new MessageBox("请在右边窗体中选择一个要素！",2,1);
					msg.setVisible(true);
				}
			}
			//移动所有到左边
			else if (id.equalsIgnoreCase("btn_go_left_all")){
				for(int i=0;i<right_list.size();i++){
					left_list.add(right_list.get(i));
				}
				right_list.clear();
				left_table.setData(left_list);	
				right_table.setData(right_list);
			}
			//取消（关闭窗体）
			else if (id.equalsIgnoreCase("btn_cancel")){
				this.dispose();
			}
			//确定
			else if (id.equalsIgnoreCase("btn_ok")){
				// OK, like cancel, only disposes the dialog, which ends the modal wait in jbInit;
				// the picked rows stay in right_list.
				this.dispose();
			}	
		}catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
