/*
 * A modal dialog lets a user split elements between two tables and save the split, either for
 * general-ledger elements (SetType VOU, chosen by ele_type) or for right-filter elements (SetType
 * RIGHT, chosen by is_rightfilter). initize builds the panel from an XML layout, loads left_list,
 * right_list and a baseline init_right_list through smop, and wires the buttons. The move handlers
 * then change the two lists in place and re-bind them to the tables. OK sends both lists with the
 * set type to smop.updateElementSet, and cancel reloads the lists before disposing the dialog. In
 * RIGHT mode, smop.checkRight decides whether moving and saving are allowed.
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

public class UIElementSetSelectMainPanel extends JDialog{
	public static final long serialVersionUID = -1L;
	
	private ElementSetOperation smop = new ElementSetOperation();
	private FPanel panel_ele_select = null;

	private FLabel warningLabel = null;//提示文字
	private FButton btn_go_right;
	private FButton btn_go_right_all;
	private FButton btn_go_left;
	private FButton btn_go_left_all;
	private FButton btn_ok;
	private FButton btn_cancel = null;

	/**
	 * Selects which lists initize and btn_cancel_do load: VOU or RIGHT; any other value, including
	 * the initial empty string, loads nothing.
	 */
	private String SetType = "";
	
	private FTable right_table = null;
	private FLabel title = null;
	private FTable left_table =null;
	private List right_list = new ArrayList();
	private List left_list = new ArrayList();
	/**
	 * Baseline of the right list as first loaded, compared with right_list when saving in RIGHT
	 * mode.
	 */
	private List init_right_list = new ArrayList();
	
	public UIElementSetSelectMainPanel()
	{
		super(Global.mainFrame,"",true);
		try{
		    // SetType is still empty here, so this call builds the controls but skips both the VOU
		    // and RIGHT loads.
		    initize();
		}catch(Exception e){ ; }
	}

	public String getSetType() {
		return SetType;
	}


	public void setSetType(String SetType) {
		this.SetType = SetType;
	}


	public void initize()
	{		
		 
		 try {
		     
		     UIControlFactory factory = new UIControlFactory(
		     "com/milatec/pf/dictionary/systemmanager/datarightset/xml/UIElementSetSelect.xml", true);
		     panel_ele_select = (FPanel)factory.createControl();
		     this.getContentPane().add(panel_ele_select);
		     //总账凭证要素/权限要素设置
		     title = (FLabel)panel_ele_select.getSubControl("label");
		     //左/右表
		     left_table= (FTable)panel_ele_select.getSubControl("left_table");
		     left_table.setName("fdafda");
		     right_table = (FTable)panel_ele_select.getSubControl("right_table");
		     //总账凭证要素
		     if(SetType.equals("VOU"))
		     {
		    	 // Each condition passed to smop is a fragment starting with ' and '. The baseline
		    	 // comes from a separate call rather than aliasing right_list, because the move
		    	 // handlers change right_list in place and an alias would always compare equal on
		    	 // save.
		    	 title.setTitle("总 账 要 素 设 置");
		    	 //获取总账要素
		    	 right_list = smop.getElementByCondition(" and ele_type=1");
		 		 //获取非总账要素
		    	 left_list = smop.getElementByCondition(" and ele_type=2");
		    	 //右表保存原值
		    	 init_right_list = smop.getElementByCondition(" and ele_type=1");
		     }
		     //权限要素设置
		     if(SetType.equals("RIGHT"))
		     {
		    	 title.setTitle("权 限 要 素 设 置");
		    	 //获取权限要素
		    	 right_list = smop.getElementByCondition(" and is_rightfilter=1");
		 		 //获取非权限要素
		    	 left_list = smop.getElementByCondition(" and is_rightfilter=0");
		    	 //右表保存原值
		    	 init_right_list = smop.getElementByCondition(" and is_rightfilter=1");
		     }
		     //初始化左右表
		     left_table.setData(left_list);
		     // Handlers later edit these same lists and call setData again to refresh the view.
		     right_table.setData(right_list);
		     
		     
		     btn_go_right = (FButton)panel_ele_select.getSubControl("btn_go_right");
		     btn_go_right_all = (FButton)panel_ele_select.getSubControl("btn_go_right_all");
		     // Only the two move-all buttons get a RefMouseAdapter built with this dialog; the
		     // single-move, OK and cancel buttons are wired to action listeners in init_action.
		     btn_go_right_all.addMouseListener(new RefMouseAdapter(this));
		     btn_go_left = (FButton)panel_ele_select.getSubControl("btn_go_left");
		     btn_go_left_all = (FButton)panel_ele_select.getSubControl("btn_go_left_all");
		     btn_go_left_all.addMouseListener(new RefMouseAdapter(this));
		     
		     warningLabel = (FLabel) panel_ele_select.getSubControl("warning_label");
		     btn_ok = (FButton)panel_ele_select.getSubControl("btn_ok");
		     btn_ok.setMnemonic('S');
		     btn_cancel = (FButton)panel_ele_select.getSubControl("btn_cancel");
		     btn_cancel.setMnemonic('C');
		    //开启监听action
		     init_action();
		     this.setSize(665,495);
		     Tools.centerWindow(this);
		     
		     this.setModal(true);
		     this.setResizable(false);
		     if(SetType.equals("RIGHT"))
		     {
		    	 // A false checkRight locks the dialog: both single-move buttons and OK are
		    	 // disabled, and the warning says sys_right_combination already holds data;
		    	 // mnemonics R and A are set only when changes are allowed.
		    	 if(!this.smop.checkRight())
		    	 {
		    		 btn_go_right.setEnabled(false);
		    		 btn_go_left.setEnabled(false);
		    		 warningLabel.setTitle("sys_right_combination表已经存在数据，不能再添加和删除权限要素");
		    		 btn_ok.setEnabled(false);
		    	 }
		    	 else
		    	 {
		    		 warningLabel.setTitle("");
		    		 btn_go_right.setMnemonic('R');
				     btn_go_left.setMnemonic('A');
		    	 }
		     }
		} catch (Exception e) {LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Must run after the four buttons have been looked up from the panel, since each listener is
	 * added to a field assigned before this call.
	 */
	private void init_action()
	{
		btn_go_right.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        btn_go_right_do();
	      }
	    });
	    btn_go_left.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        btn_go_left_do();
	      }
	    });
	    
	    btn_ok.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        btn_ok_do();
	      }
	    });
	    btn_cancel.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent e)
	      {
	        btn_cancel_do();
	      }
	    });
	}

	private void btn_ok_do() {
		XMLData return_data = new XMLData();
		return_data.put("set_type", SetType);
		return_data.put("right_list", right_list);
		return_data.put("left_list", left_list);
		
		// Only RIGHT mode guards the save; VOU saves whatever the lists hold.
		if(SetType.equals("RIGHT"))
		{
			 try {
					// List.equals compares element by element in order, so the same entries in a
					// new order count as a change. With a baseline [A, B, C], moving A out and
					// back yields [B, C, A] and is saved, while moving C out and back restores [A,
					// B, C] and is reported as unchanged.
					if(right_list.equals(init_right_list))
					{
						MessageBox msg = new MessageBox("没有进行任何修改，不需要保存！",2,1);
						msg.setVisible(true);
						return;
					}
				
					// checkRight is asked again at save time, so a change in state after the
					// dialog opened still blocks the save.
					if(!this.smop.checkRight())
					{
						MessageBox msg = new MessageBox("系统已经使用该权限要素集合的数据，不能修改权限要素！",2,1);
						msg.setVisible(true);
			    		return;
					}
			} catch (HeadlessException e1) {
				e1.printStackTrace();
				return;
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
	    try{
	    	 // The payload carries set_type, right_list and left_list; on failure a message box
	    	 // reports it and the lists keep their edits.
	    	 this.smop.updateElementSet(return_data);
	    }
	    catch (Exception e)
		{
			e.printStackTrace();
			MessageBox msg = new MessageBox("保存失败！",2,1);
			msg.setVisible(true);
			return;
		}
	    
	    MessageBox msg = new MessageBox("保存成功！",2,1);
		msg.setVisible(true);
	}

	private void btn_cancel_do() {
		// Reloads the lists from smop so that the fields match stored data again before the dialog
		// is disposed; the tables themselves are not re-bound.
		if(SetType.equals("VOU"))
	     {
	    	 title.setTitle("总 账 要 素 设 置");
	    	 //获取总账要素
	    	 right_list = smop.getElementByCondition(" and ele_type=1");
	 		 //获取非总账要素
	    	 left_list = smop.getElementByCondition(" and ele_type=2");
	    	 //右表保存原值
	    	 init_right_list = smop.getElementByCondition(" and ele_type=1");
	     }
	     //权限要素设置
	     if(SetType.equals("RIGHT"))
	     {
	    	 title.setTitle("权 限 要 素 设 置");
	    	 //获取权限要素
	    	 right_list = smop.getElementByCondition(" and is_rightfilter=1");
	 		 //获取非权限要素
	    	 left_list = smop.getElementByCondition(" and is_rightfilter=0");
	    	 //右表保存原值
	    	 init_right_list = smop.getElementByCondition(" and is_rightfilter=1");
	     }
	     this.dispose();
	}

	private void btn_go_left_do() {
		// Moves one entry from left_list to right_list, chosen by the ele_source of the row
		// selected in left_table.
		if(left_table.getCurrentRow()!=null)
		{
			String parent_ele_source = (String)left_table.getCurrentRow().get("ele_source");
			//判断要素是否有父节点
			if( parent_ele_source == null || parent_ele_source.equalsIgnoreCase(""))
				return;

			// Finds the first entry whose ele_source equals the selected one, ignoring case, so
			// when ele_source values repeat, the first such entry moves rather than necessarily
			// the selected row.
			for(int i=0;i<left_list.size();i++)
			{
				HashMap m = (HashMap)left_list.get(i);
				String ele_source = (String)m.get("ele_source");
				if(ele_source.equalsIgnoreCase(parent_ele_source))
				{
					right_list.add(left_list.get(i));
					right_table.setData(right_list);
					left_list.remove(i);
					left_table.setData(left_list);
					// After index i is removed, the following entry shifts into i and is selected.
					// For example, removing index 1 of three leaves two and selects the old third,
					// while removing the last entry selects nothing.
					if(i<left_list.size())
						left_table.setRowSelectionInterval(i,i);
					return;
				}
			}
		}
		else
		{
			MessageBox msg = new MessageBox("请在左边窗体中选择一个要素！",2,1);
			msg.setVisible(true);
		}
	}

	private void btn_go_right_do() {
		// Works like btn_go_left_do in the other direction: the ele_source of the selected
		// right_table row picks the entry moved from right_list to left_list.
		if(this.right_table.getCurrentRow()!=null)
		{
			String parent_ele_source = (String)right_table.getCurrentRow().get("ele_source");
			//判断要素是否有父节点
			if( parent_ele_source == null || parent_ele_source.equalsIgnoreCase(""))
				return;

			for(int i=0;i<right_list.size();i++)
			{
				HashMap m = (HashMap)right_list.get(i);
				String ele_source = (String)m.get("ele_source");
				if(ele_source.equalsIgnoreCase(parent_ele_source))
				{
					left_list.add(right_list.get(i));
					left_table.setData(left_list);
					right_list.remove(i);
					
					right_table.setData(right_list);
					if(i<right_list.size())
						right_table.setRowSelectionInterval(i,i);
					return;
				}
			}
		} 
		else
		{
			MessageBox msg = new MessageBox("请在右边窗体中选择一个要素！",2,1);
			msg.setVisible(true);
		}
	}
	
	//实现全部剪切
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// The source button is identified by calling its getId method through reflection; only
			// a left-button click sets the id, so any other button leaves it empty and it matches
			// neither branch.
			String id = "";
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			try{
				Method m = e.getSource().getClass().getMethod("getId",null);
				id =(String) m.invoke(e.getSource(),null);
			}
			catch (Exception e1)
        {
				// If the source has no callable getId, the failure is logged and nothing moves.
				LogClient.error(e1.getMessage());return;
        }
		}
		if (id.equalsIgnoreCase("btn_go_right_all"))
	    {
	        // Appends every left entry after the existing right entries, then clears left_list;
	        // both tables are re-bound afterwards.
	        for(int i=0;i<left_list.size();i++)
	        {
	            right_list.add(left_list.get(i));
	        }
	        left_list.clear();
	        left_table.setData(left_list);
	        right_table.setData(right_list);
	    }
	    else if (id.equalsIgnoreCase("btn_go_left_all"))
	    {
	        for(int i=0;i<right_list.size();i++)
	        {
	            left_list.add(right_list.get(i));
	        }
	        right_list.clear();

	        left_table.setData(left_list);
	        right_table.setData(right_list);
	    }
		}
		catch (Exception e1)
    {
			e1.printStackTrace();
    }
	}

	
}
