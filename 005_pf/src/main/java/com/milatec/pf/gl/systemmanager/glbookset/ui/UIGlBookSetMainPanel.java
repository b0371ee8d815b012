/*
 * Builds the book set list screen from an XML layout, fills the COA and set type combos, and loads
 * all book sets into the table. mouseClicked dispatches each click by the source control's id to
 * add, modify, delete or double-click handling. The xmlStack list is handed to each UIGlBookSetNew
 * dialog, which adds or replaces entries in it and resets the table. Deletion goes through the
 * book set service before the entry leaves the local list.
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
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.gl.systemmanager.glbookset.operation.UIGlBookSetOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class UIGlBookSetMainPanel extends JPanel{

	private static final long serialVersionUID = 10000000000L;
	/**
	 * Backs the table rows. It is shared by reference with UIGlBookSetNew, so the dialog's edits
	 * appear here without a reload.
	 */
	public List xmlStack = null;
	private FTable table = null;
	private UIGlBookSetOperation dm = null;
	FTextField st_name_field = new FTextField();
	
	public UIGlBookSetMainPanel() {
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

	public void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		dm = new UIGlBookSetOperation();
		xmlStack = new ArrayList();
		try {
			// 实例化整个界面
			UIControlFactory factory = new UIControlFactory(
			        "com/milatec/pf/gl/systemmanager/glbookset/xml/UIGlBookSetMain.xml", true);
            add((FPanel)(factory.createControl()));
            
            // 为每一个按钮添加监听，点击后执行相应的操作
            java.util.List list = UITools.getControlByType(this ,"button");
            for(int i=0;list != null && i<list.size();i++){
            	((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            LogClient.error(exception.getMessage());
        }
        
        // The panel is searched for after the layout has been added, and the first match with id
        // panel_dm is used.
        java.util.List list_panel = UITools.getControlById(this , "panel_dm");
        FPanel panel = (FPanel)list_panel.get(0);
        
        // 为科目列表框的下拉框赋值 
        FComboBox combo_coa = (FComboBox)panel.getSubControl("coa_id_sub");
        combo_coa.setRefModel(dm.getAllCoa());
        FBaseTableColumn column_coa = (FBaseTableColumn)panel.getSubControl("coa_id");
        // The table column reuses the combo's model, so cells show the same code#name mapping as
        // the editor.
        column_coa.setRefModel(combo_coa.getRefModel());
        
        // 为帐套类型的下拉表赋值
        CDD_MetaData metaData = new CDD_MetaData();
        FComboBox combo_set_type = (FComboBox)panel.getSubControl("set_type_sub");
        combo_set_type.setRefModel(metaData.getFieldEnumValueString("SET_TYPE").toString());
        FBaseTableColumn column_set_type = (FBaseTableColumn)panel.getSubControl("set_type");
        // The set type values come from the SET_TYPE field enumeration in the dictionary metadata.
        column_set_type.setRefModel(combo_set_type.getRefModel());
        
        table = (FTable)panel.getSubControl("table_01");
        table.addMouseListener(new RefMouseAdapter(this));
        // Replaces the empty list created above with the service's ordered list. From this point
        // on, that list object is the one shared with the dialogs.
        xmlStack = dm.getValue();
        table.setData(xmlStack);  
        
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
	}
	
	/**
	 * The id is read through reflection from the source's getId method. For a click that is not
	 * the left button, id stays "" and matches no branch. If getId is missing, the error is logged
	 * and the click is ignored.
	 */
	public void mouseClicked(MouseEvent e)
	{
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
  	  	// New mode passes an empty chr_id and the current set id.
  	  	if( id.equalsIgnoreCase("btn_new"))
  	  	{
  	  		// 点击新增按钮进入编辑新增界面
  	  		new UIGlBookSetNew( Global.mainFrame , "new", table, xmlStack, Global.getSetId() , "");
  	  	}
  	  	else if( id.equalsIgnoreCase("btn_modify"))
  	  	{
  	  		if(table.getSelectedData().size() > 0)
  	  		{
  	  			// 点击修改按钮进入编辑修改界面
  	  			new UIGlBookSetNew( Global.mainFrame , "modify", table, xmlStack, Global.getSetId() , ((XMLData)table.getSelectedData().get(0)).get("chr_id").toString());
  	  		}
  	  		else
  	  		{
  	  			MessageBox msg = new MessageBox("请选择您要修改的数据！" , 2 , 1);
  	  			msg.setVisible(true);
  	  		}
  	  	}
  	  	else if( id.equalsIgnoreCase("btn_delete"))
  	  	{
  	  		// 点击删除按钮，确认后删除选中的帐套
  	  		if(table.getSelectedData().size() > 0)
	  		{
	  			// Removal below is by this index, so the current row must be at the same position
	  			// in xmlStack as the selected record.
	  			int row = table.getCurrentRowIndex();
	  			MessageBox msg = new MessageBox("删除账套的同时将删除账套相关的数据：科目、帐簿和报表，确认删除？" , 2 , 3);
	  			msg.setVisible(true);
	  			// A result of 1 is taken as confirmation. Any other result leaves everything as it
	  			// was.
	  			if(msg.result == 1)
	  			{
	  				try{
	  					dm.deleteValue(((XMLData)table.getSelectedData().get(0)).get("chr_id").toString());
	  					// Runs only after deleteValue returns. On an exception, the list and table
	  					// stay unchanged and the failure message is shown.
	  					xmlStack.remove(row);
	  					table.setData(xmlStack);  
	  					MessageBox msg1 = new MessageBox("删除数据成功！" , 2 , 1);
	  					msg1.setVisible(true);	
	  				}catch(Exception e1){
	  					MessageBox msg1 = new MessageBox("删除数据失败！" + e1.getMessage() , 2 , 1);
		  	  			msg1.setVisible(true);	
	  				}
	  			}
	  		}
	  		else
	  		{
	  			MessageBox msg = new MessageBox("请选择您要删除的数据！" , 2 , 1);
	  			msg.setVisible(true);
	  		}
  	  	}
  	  	else if( id.equalsIgnoreCase("table_01"))
  	  	{
  	  		// Only a left double-click on a selected row opens modify mode, and it passes "" as
  	  		// the set id, unlike the modify button.
  	  		if(e.getClickCount() == 2&&e.getButton() == MouseEvent.BUTTON1&&table.getSelectedData().size() > 0){
  	  			new UIGlBookSetNew( Global.mainFrame , "modify", table, xmlStack, "" , ((XMLData)table.getSelectedData().get(0)).get("chr_id").toString());
  	  		}
  	  	}
	}
}
