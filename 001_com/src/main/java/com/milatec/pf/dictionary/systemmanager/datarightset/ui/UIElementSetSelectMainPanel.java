/*
 * A modal two-table dialog for choosing which element records count as ledger (VOU) or data-right
 * (RIGHT) elements. initize builds the panel from an XML layout. Depending on SetType, it loads
 * right_list, left_list and a baseline init_right_list through ElementSetOperation queries, so
 * setSetType must be called before initize for any data to load. The single-move buttons transfer
 * one record between the lists by ele_source, and the move-all buttons transfer every record
 * through mouseClicked; both refresh the tables from the shared lists. OK sends both lists and the
 * set type to updateElementSet, while cancel reloads the lists and closes.
 */
package com.milatec.pf.dictionary.systemmanager.datarightset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.elementset.operation.ElementSetOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;

public class UIElementSetSelectMainPanel extends JDialog  {
    
    private FPanel panel_ele_select=null;
    private FLabel warningLabel=null;
    private FButton btn_go_right,btn_go_right_all,btn_go_left,btn_go_left_all,btn_ok;
    private FButton btn_cancel=null;
    
    private String SetType="";//设置参照的类型值，包括VOU（总账要素设置）和RIGHT（权限要素设置）
    
    private FTable right_table=null;   
    private FLabel title=null;
    
    private FTable left_table=null;   
	private List right_list=new ArrayList();//右边表中的数据
	private List left_list=new ArrayList();//左边表中的数据
	private List init_right_list=new ArrayList();//表中初始的数据
	
    public static final long serialVersionUID = -1L;

    
    /**
     * Runs all element queries, the rights check and the final update.
     */
    private ElementSetOperation smop=new ElementSetOperation();
    
    public UIElementSetSelectMainPanel() {
        // The constructor runs initize while SetType is still empty, so neither the VOU nor the
        // RIGHT branch loads data at that point.
        super(Global.mainFrame, "", true);          
        
        try {
            initize();
        }
        catch(Exception e) {
                    }
    }
    
    
    
    /**
     * @return 返回 setType。
     */
    public String getSetType() {
        return SetType;
    }
    /**
     * @param SetType 要设置的 setType。
     */
    public void setSetType(String SetType) {
        this.SetType = SetType;
    }
    
	/**
	 * Builds a new panel from the XML layout on each call and adds it to the content pane.
	 */
	public void initize() {
		try {
			UIControlFactory factory = new UIControlFactory(
			"com/milatec/pf/dictionary/systemmanager/datarightset/xml/UIElementSetSelect.xml", true);

			panel_ele_select=(FPanel)factory.createControl();		
			getContentPane().add(panel_ele_select);
			title=(FLabel)panel_ele_select.getSubControl("label");	
			
			left_table=(FTable)panel_ele_select.getSubControl("left_table");
			left_table.setName("fdafda");
			
			right_table=(FTable)panel_ele_select.getSubControl("right_table");
			
			
			// VOU puts ele_type 1 on the right and ele_type 2 on the left. init_right_list is a
			// separate query result rather than a reference to right_list, so later moves do not
			// change the baseline.
			if(SetType.equals("VOU")){
			    title.setTitle("总 账 要 素 设 置");
				right_list=smop.getElementByCondition(" and ele_type=1");
				left_list=smop.getElementByCondition(" and ele_type=2");
				init_right_list=smop.getElementByCondition(" and ele_type=1");
			}
			// RIGHT splits the records by is_rightfilter 1 and 0. Any other SetType leaves both
			// lists empty.
			if(SetType.equals("RIGHT")){
			    title.setTitle("权 限 要 素 设 置");
				right_list=smop.getElementByCondition(" and is_rightfilter=1");
				left_list=smop.getElementByCondition(" and is_rightfilter=0");
				init_right_list=smop.getElementByCondition(" and is_rightfilter=1");
			}
			
			left_table.setData(left_list);
			right_table.setData(right_list);	
			

			btn_go_right=(FButton)panel_ele_select.getSubControl("btn_go_right");
			btn_go_right_all=(FButton)panel_ele_select.getSubControl("btn_go_right_all");
			// The move-all buttons get a mouse listener bound to this dialog rather than an action
			// listener; mouseClicked reads the button id to tell them apart.
			btn_go_right_all.addMouseListener(new RefMouseAdapter(this));
			
			btn_go_left=(FButton)panel_ele_select.getSubControl("btn_go_left");
			btn_go_left_all=(FButton)panel_ele_select.getSubControl("btn_go_left_all");
			btn_go_left_all.addMouseListener(new RefMouseAdapter(this));
			
			warningLabel=(FLabel)panel_ele_select.getSubControl("warning_label");
			
			
			btn_ok=(FButton)panel_ele_select.getSubControl("btn_ok");
			btn_ok.setMnemonic('S');           
	           
			btn_cancel=(FButton)panel_ele_select.getSubControl("btn_cancel");
            btn_cancel.setMnemonic('C');
            
			init_action();
			
			this.setSize(665, 495);

			Tools.centerWindow(this);

			setModal(true);
			setResizable(false);
			// When checkRight returns false, single moves and saving are disabled and a warning is
			// shown; the move-all buttons stay enabled.
			if(SetType.equals("RIGHT")){
				if(!smop.checkRight()){				
					btn_go_right.setEnabled(false);
					btn_go_left.setEnabled(false); 
					warningLabel.setTitle("sys_right_combination表已经存在数据，不能再添加和删除权限要素");
					btn_ok.setEnabled(false);
				}else{
					warningLabel.setTitle("");
					btn_go_right.setMnemonic('R');	   
					btn_go_left.setMnemonic('A');
				}		
			}
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
			ex.printStackTrace();
		}
	}

    private void init_action() {
        btn_go_right.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btn_go_right_do();                            
            }});
        
        btn_go_left.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btn_go_left_do();                            
            }});
        
        btn_ok.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btn_ok_do();                            
            }});
        
        btn_cancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btn_cancel_do();                            
            }});
    }
    /**
     * In RIGHT mode, the save is refused when the right list equals the baseline or when
     * checkRight fails, and any exception during these checks also stops it. List.equals compares
     * element by element in order. Moving an element out and back appends it at the end, so this
     * counts as a change whenever other elements followed it. VOU mode saves without these checks.
     */
    private void btn_ok_do(){
    	XMLData return_data=new XMLData();
    	return_data.put("set_type",SetType);
    	return_data.put("right_list",right_list);
    	return_data.put("left_list",left_list);
    	if(SetType.equals("RIGHT")){
				try {
					if(right_list.equals(init_right_list)){
						MessageBox msg=new MessageBox("没有进行任何修改，不需要保存！",2,1);
						msg.setVisible(true);
						return;
					}
					if(!smop.checkRight()){
						MessageBox msg=new MessageBox("系统已经使用该权限要素集合的数据，不能修改权限要素！",2,1);
						msg.setVisible(true);
						return;
					}
				} catch (HeadlessException e) {
					e.printStackTrace();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
    	}
    	try {
                smop.updateElementSet(return_data);
            } catch (Exception e1) {
                e1.printStackTrace();
                MessageBox msg=new MessageBox("保存失败！",2,1);
				msg.setVisible(true);
				return;
			}
			MessageBox msg=new MessageBox("保存成功！",2,1);
			msg.setVisible(true);
	}
    /**
     * Reloads the lists from the database before disposing, which discards unsaved moves.
     */
    private void btn_cancel_do(){
    	if(SetType.equals("VOU")){
    	    title.setTitle("总 账 要 素 设 置");
			right_list=smop.getElementByCondition(" and ele_type=1");
			left_list=smop.getElementByCondition(" and ele_type=2");
			init_right_list=smop.getElementByCondition(" and ele_type=1");
	    }
	    if(SetType.equals("RIGHT")){
	        title.setTitle("权 限 要 素 设 置");
			right_list=smop.getElementByCondition(" and is_rightfilter=1");
			left_list=smop.getElementByCondition(" and is_rightfilter=0");
			init_right_list=smop.getElementByCondition(" and is_rightfilter=1");
	    }
	    dispose();
	}
    /**
     * Moves the left table's current row to the end of right_list, found by a case-insensitive
     * ele_source match; only the first matching record moves. After the removal the same index is
     * selected, which now holds the next record, so repeated clicks walk down the list.
     */
    private void btn_go_left_do(){
    	if(left_table.getCurrentRow()!=null){
			String parent_ele_source=(String)left_table.getCurrentRow().get("ele_source");
			// A current row with a null or empty ele_source does nothing and shows no message.
			if(parent_ele_source!=null&&!parent_ele_source.equalsIgnoreCase("")){
				for(int i=0;i<left_list.size();i++){
					HashMap m=(HashMap)left_list.get(i);
					String ele_source=(String)m.get("ele_source");
					if(ele_source.equalsIgnoreCase(parent_ele_source)){
						right_list.add(left_list.get(i));
						right_table.setData(right_list);
						left_list.remove(i);
						left_table.setData(left_list);
						if(i<left_list.size())left_table.setRowSelectionInterval(i,i);
						
						return;
					}
				}
			}
		}else{
			MessageBox msg=new MessageBox("请在左边窗体中选择一个要素！",2,1);
			msg.setVisible(true);
		}
    }
    /**
     * Does the same as btn_go_left_do in the other direction, from the right list to the left.
     */
    private void btn_go_right_do(){
    	if(right_table.getCurrentRow()!=null){
			String parent_ele_source=(String)right_table.getCurrentRow().get("ele_source");
			if(parent_ele_source!=null&&!parent_ele_source.equalsIgnoreCase("")){
				for(int i=0;i<right_list.size();i++){
					HashMap m=(HashMap)right_list.get(i);
					String ele_source=(String)m.get("ele_source");
					if(ele_source.equalsIgnoreCase(parent_ele_source)){
						left_list.add(right_list.get(i));
						left_table.setData(left_list);
						right_list.remove(i);
						right_table.setData(right_list);
						if(i<right_list.size())right_table.setRowSelectionInterval(i,i);
						
						return;
					}
				}
			}
		}else{
			MessageBox msg=new MessageBox("请在右边窗体中选择一个要素！",2,1);
			msg.setVisible(true);
		}
    }
	/**
	 * Only a left-button click resolves the id, through a reflective getId call on the event
	 * source. Any other button leaves the id empty, which matches neither branch.
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			String id = "";
			if (e.getButton() == MouseEvent.BUTTON1) {
				try {
					Method m = e.getSource().getClass().getMethod("getId",
							null);
					id = (String) m.invoke(e.getSource(), null);
				} catch (Exception e1) {
					LogClient.error(e1.getMessage());
					return;
				}
			}

			// Moving all records appends them to the other list in their current order, then
			// clears the source list and refreshes both tables.
			if (id.equalsIgnoreCase("btn_go_right_all")){
				for(int i=0;i<left_list.size();i++){
					right_list.add(left_list.get(i));
				}
				left_list.clear();
				left_table.setData(left_list);
				right_table.setData(right_list);
			}else if(id.equalsIgnoreCase("btn_go_left_all")){
				for(int i=0;i<right_list.size();i++){
					left_list.add(right_list.get(i));
				}
				right_list.clear();
				left_table.setData(left_list);
				right_table.setData(right_list);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
