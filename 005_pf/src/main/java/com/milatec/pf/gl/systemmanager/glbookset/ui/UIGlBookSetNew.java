/*
 * Modal dialog for adding ("new") or editing ("modify") one book set, built from an XML layout.
 * The card control holds the record's fields. On OK, check validates them and save inserts or
 * updates through UIGlBookSetOperation, then updates the caller's shared list and table in place.
 * The advanced button opens the rule editor and copies the returned rule into rule_id_field and
 * the rule display panel. Because the dialog is modal and jbInit ends with setVisible(true), the
 * constructor returns only after the dialog is disposed.
 */
package com.milatec.pf.gl.systemmanager.glbookset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.gl.systemmanager.glbookset.operation.UIGlBookSetOperation;
import com.milatec.pf.rule.systemmanager.ui.UIRuleDisplayPanel;
import com.milatec.pf.rule.systemmanager.ui.UIRuleEdit;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIGlBookSetNew extends JDialog{

	private static final long serialVersionUID = 10000L;
	
	private FTextField chr_code_field = null;
	private FTextField chr_name_field = null;
	private FTextField rule_id_field = null;
	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private UIRuleDisplayPanel rulePanel = null;
	private FPanel rightPanel = null;
	private FButton btn_high = null;
	private UIGlBookSetOperation dm = null;
	private FCard card = null;
	private FComboBox set_year = new FComboBox();
	
	/**
	 * The caller's list, changed in place so the main table reflects saves.
	 */
	private List xmlStack = null;
	
	/**
	 * Empty in new mode. In modify mode it picks the row to replace and the record to update.
	 */
	private String chr_id = "";
	
	/**
	 * Replaced in the constructor by the caller's table. check and save work on that table.
	 */
	private FTable table = new FTable();
	/**
	 * Any value other than "modify" takes the insert path in save. Only "new" and "modify" get a
	 * title.
	 */
	private String edit_type = "";
	
	public UIGlBookSetNew( JFrame frame , String edit_type, FTable table, List xmlStack, String st_id, String chr_id) {
		super( frame , true );
		this.edit_type = edit_type;
		dm = new UIGlBookSetOperation();
		this.chr_id = chr_id;
		this.table = table;
		this.xmlStack = xmlStack;
        jbInit(table, xmlStack);
    }
	
	public void jbInit(FTable table, List xmlStack) {
		try {
	        UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/glbookset/xml/UIGlBookSetNew.xml", true);
	        this.getContentPane().add((FPanel) factory.createControlById("panel_new"));
	        java.util.List list_panel = UITools.getControlById(this, "panel_new");
	        FPanel panel = (FPanel) list_panel.get(0);
	        
	        // 为科目列表框的下拉框赋值 
	        FComboBox column_coa = (FComboBox)panel.getSubControl("coa_id");
	        column_coa.setRefModel(dm.getAllCoa());
	        
	        // 为帐套类型的下拉表赋值
	        CDD_MetaData metaData = new CDD_MetaData();
	        FComboBox column_set_type = (FComboBox)panel.getSubControl("set_type");
	        column_set_type.setRefModel(metaData.getFieldEnumValueString("SET_TYPE").toString());
	        
	        btn_ok = (FButton) panel.getSubControl("btn_ok");
	        btn_cancel = (FButton) panel.getSubControl("btn_cancel");
	        btn_high = (FButton) panel.getSubControl("btn_high");
	        
	        chr_code_field = (FTextField) panel.getSubControl("chr_code");
	        chr_name_field = (FTextField) panel.getSubControl("chr_name");
	        rule_id_field = (FTextField) panel.getSubControl("rule_id");
	        set_year = (FComboBox) panel.getSubControl("set_year");
	        String current_year = Global.getSetYear();
	        // Offers five years around the current set year. Example: 2020 gives
	        // 2018#2018+2019#2019+2020#2020+2021#2021+2022#2022. A non-numeric year throws
	        // NumberFormatException, which the catch below only prints, leaving the rest of the
	        // setup undone.
	        set_year.setRefModel(String.valueOf(Integer.valueOf(current_year).intValue()-2)+"#"+String.valueOf(Integer.valueOf(current_year).intValue()-2)+"+"
	        					+String.valueOf(Integer.valueOf(current_year).intValue()-1)+"#"+String.valueOf(Integer.valueOf(current_year).intValue()-1)+"+"
	        					+current_year+"#"+current_year+"+"
	        					+String.valueOf(Integer.valueOf(current_year).intValue()+1)+"#"+String.valueOf(Integer.valueOf(current_year).intValue()+1)+"+"
	        					+String.valueOf(Integer.valueOf(current_year).intValue()+2)+"#"+String.valueOf(Integer.valueOf(current_year).intValue()+2));
	        set_year.setValue(current_year);
	        card = (FCard) panel.getSubControl("card_01");
	        
	        if(edit_type.equals("modify"))
	        {
	        	column_set_type.setEnabled(false);
	    		// Fills the card from the first selected table row, so the caller's selection must
	    		// be the record with chr_id.
	    		card.setData((XMLData)table.getSelectedData().get(0));
	    	}
	        // Created after the card is filled, from whatever rule_id_field holds at that point.
	        rulePanel = new UIRuleDisplayPanel((String) rule_id_field.getValue() , "bookset" );
	        rightPanel = (FPanel) panel.getSubControl("panel_right");
	        rightPanel.add(rulePanel);
	        btn_ok.addMouseListener(new RefMouseAdapter(this));
	        btn_cancel.addMouseListener(new RefMouseAdapter(this));
	        btn_high.addMouseListener(new RefMouseAdapter(this));
	    }
	    catch (Exception exception) {
	    	exception.printStackTrace();
	    }
		if(edit_type.equals("new"))
		{
			this.setTitle("新增帐套");
		}
		else if(edit_type.equals("modify"))
		{
			this.setTitle("修改帐套");
		}
		this.setResizable(false);
		this.setSize(400, 480);
	    Tools.centerWindow(this);
	    // Blocks here while the modal dialog is open.
	    this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e)
	{
		// Stays "" for any button other than the left one, so such clicks do nothing.
		String id = "";
  	  	if (e.getButton() == MouseEvent.BUTTON1) {
  	  		try {
		  	  	Method m = (e.getSource()).getClass().getMethod("getId", null);
		  	  	id = (String) m.invoke(e.getSource(), null);
            } catch (Exception evt) {
            	LogClient.error(evt.getMessage());
            	return;
            }
        }
  	  	
  	  	// 点击确定按钮保存数据
  	  	if( id.equalsIgnoreCase("btn_ok"))
  	  	{
  	  		save();
  	  	}
  	  	
  	  	// 点击取消按钮，关闭界面
  	  	else if( id.equalsIgnoreCase("btn_cancel"))
  	  	{
  	  		dispose();
  	  		
  	  	}
  	  	
  	  	// 点击高级按钮进入规则编辑器界面
  	  	else if( id.equalsIgnoreCase("btn_high"))
  	  	{
  	  		high();
  	  	}
	}
	
	
	/**
	 * Opens the editor in new mode when no rule id is set, and in modify mode otherwise. When its
	 * constructor returns, the reported rule and rule id are copied into the panel and the field
	 * before the editor is disposed.
	 */
	private void high(){
		UIRuleEdit ruleUI ;
		if (rule_id_field.getValue() == null || rule_id_field.getValue().toString().equals("")) {

		    ruleUI = new UIRuleEdit ( "new" , "bookset" , null) ;
		    
		} else {
		    ruleUI = new UIRuleEdit ( "modify" , "bookset" , (String)rule_id_field.getValue() ) ;
		}

		rulePanel.setRuleDto( ruleUI.getReturnRuleDto() ) ; 
		rule_id_field.setValue( ruleUI.getRuleId() );

		//销毁规则界面
		ruleUI.dispose() ;
	}
	
	/**
	 * Tests run in this order: code empty, code duplicated, name empty, start date empty. Only the
	 * first failure is shown, and the method returns false for it.
	 */
	private boolean check()
	{
		boolean return_flag = true;
		if(chr_code_field.getValue() == null || chr_code_field.getValue().toString().equals(""))
  	  	{
			MessageBox msg = new MessageBox("账套编码不能为空" , 2 , 1);
  	  		msg.setVisible(true);
			return_flag = false ;
  	  	}
		else
		{
			// The duplicate check runs for new entries and for an edited entry whose code was
			// changed. An unchanged code passes, as the book sets of other years share it.
				List tabList = table.getData();
				String ownCode = null;
				// In modify mode, ownCode becomes the chr_code of the table row with this chr_id.
				// In new mode it stays null, so the scan below always runs.
				for(int i=0;edit_type.equals("modify") && tabList != null && i<tabList.size();i++)
				{
					if(String.valueOf(((XMLData) tabList.get(i)).get("chr_id")).equals(chr_id))
						ownCode = String.valueOf(((XMLData) tabList.get(i)).get("chr_code"));
				}
				// Example: editing a row whose code is 001 and keeping 001 skips the scan.
				// Changing it to 002 while another row has 002 fails.
				for(int i=0;tabList != null && !chr_code_field.getValue().toString().equals(ownCode) && i<tabList.size();i++)
			    {
			    	// 获取每一个XMLData对象
			        XMLData xml = (XMLData) tabList.get(i);
			        String chrCode = xml.get("chr_code").toString();
			        if(chr_code_field.getValue().toString().equals(chrCode))
			        {
			        	MessageBox msg = new MessageBox("账套编码不能重复！" , 2 , 1);
		  	  	  		msg.setVisible(true);
			        	return_flag = false;
			        	return return_flag;
			        }
			    }
			
			if(chr_name_field.getValue() == null || chr_name_field.getValue().toString().equals(""))
	  	  	{
				MessageBox msg = new MessageBox("账套名称不能为空" , 2 , 1);
	  	  		msg.setVisible(true);
				return_flag = false ;
	  	  	}
			else
			{
				// The start date is read from the card's data, since no field reference is held
				// for it.
				if(card.getData().get("start_date") == null || card.getData().get("start_date").toString().equals(""))
		  	  	{
					MessageBox msg = new MessageBox("启用时间不能为空" , 2 , 1);
		  	  		msg.setVisible(true);
					return_flag = false ;
		  	  	}
			}
		}
		return return_flag;
	}
	
	
	public void save()
	{
		// 判断每一个输入项的合法性
		if(check())
		{
			try{
				// 修改信息
				if(edit_type.equals("modify"))
				{
					// The service's returned record replaces the old entry. It is appended at the
					// end, so the edited row moves to the bottom until the list is reloaded.
					XMLData card_data = card.getData();
					XMLData data = dm.updateValue(chr_id , card_data);
					for(int i=0;i<xmlStack.size();i++)
					{
						if(((XMLData)xmlStack.get(i)).get("chr_id").toString().equals(chr_id))
						{
							xmlStack.remove(i);
							break;
						}
					}
					xmlStack.add(data);
					table.setData(xmlStack);
				}
				// 新增信息
				else
				{
					XMLData card_data = card.getData();
					XMLData data = dm.insertValue(card_data);
					xmlStack.add(data);
					table.setData(xmlStack);
				}
				// Both branches show the same message. The dialog closes only on success. On an
				// exception it stays open and shows the exception's message.
				MessageBox msg = new MessageBox("数据创建成功" , 2 , 1);
	  	  		msg.setVisible(true);
	  	  		dispose();
			}catch(Exception e)
			{
				e.printStackTrace();
				MessageBox msg = new MessageBox(e.getMessage() , 2 , 1);
	  	  		msg.setVisible(true);
			}
			
		}
	}
}
