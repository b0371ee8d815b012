/*
 * A modal dialog edits the display order and key value of a table's current row. Each constructor
 * stores the table, plus the parent panel and tree or the edit flag, then calls jbInit. jbInit
 * takes the controls from an XML layout, fills a card from the current row and places the controls
 * by absolute bounds. It then wires the listeners and shows the dialog, so the constructor does
 * not return until the dialog is disposed. On OK, btnOKAction checks the inputs and writes them
 * into the row object. With a parent panel it saves them through UIConfigureOperation and reloads
 * the parent table; otherwise it only repaints the table. If that fails, the old values are put
 * back.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSeparator;

public class ViewModifyDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private UISysModuleViewMainPanel parentPanel=null;	
	private FPanel viewPanel = null;
	private FTable table=null;
	private FComboBox view_type=null;
	private FTextField view_name=null;
	private FIntegerField view_order=null;
	private FTextField view_value=null;
	private FButton btn_ok=null;
	private FButton btn_cancel=null;
	Container  contentPane;	
	/**
	 * Only jbInit reads this flag, and it does so inside the constructor. The modal setVisible
	 * blocks until the dialog closes, so only the three-argument constructor sets the flag early
	 * enough to lock the order and key fields.
	 */
	private String is_user_edit = "false";
	private UIConfigureOperation uicfgop=new UIConfigureOperation();
	private FCard card_edit=null;
	private FTree tree=null;
	//存放所有button的列表
	private List list=null;

    /**
     * With a parent panel, OK saves to storage and reloads the parent table from
     * tree.getSelectedData(), so tree must not be null in this mode.
     */
    public ViewModifyDialog(JFrame frame,UISysModuleViewMainPanel parentPanel,FTable table, FTree tree)
    {
        super(frame, "修改视图显示顺序", true);
        this.parentPanel=parentPanel;
        this.table=table;
        this.tree=tree;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
        	LogClient.error(e.getMessage());
        }
    }
    /**
     * 提供当用户自定义视图时，自定义按钮使用的构造器，用于区别系统视图的修改
     * @param frame
     * @param table
     * @param is_user_edit
     */
    public ViewModifyDialog(JFrame frame,FTable table,String is_user_edit)
    {
        super(frame, "修改视图显示顺序", true);
        this.table=table;
        this.is_user_edit=is_user_edit;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
        	LogClient.error(e.getMessage());
        }
    }
    
    /**
     * Without a parent panel or an edit flag, OK only changes the row object in memory and
     * repaints the table.
     */
    public ViewModifyDialog(JFrame frame,FTable table)
    {
        super(frame, "修改视图显示顺序", true);
        this.table=table;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
        	LogClient.error(e.getMessage());
        }		
	}
	
	/**
	 * The layout is null, so the setBounds calls alone decide where each control sits. The
	 * controls are taken out of viewPanel and added straight to the content pane. Any exception is
	 * logged, and the dialog is still sized, centred and shown.
	 */
	public void jbInit()
	{
        try
        {
		
			contentPane = getContentPane( );
			contentPane.setLayout( null );
			UIControlFactory factory  = new UIControlFactory("com/milatec/pf/gl/systemmanager/uiconfigure/ui" +
			"/ViewModifyDialog.xml",true);
			viewPanel=(FPanel)factory.createControlById("panel_view");
			card_edit=(FCard)viewPanel.getSubControl("card_viewPanel");
			//当前行数据，用于卡片回显
			XMLData copyData=table.getCurrentRow();
			// The card fills its sub-controls from this row, so ui_type, ui_name, disp_order and
			// key_value open with the row's current values.
			card_edit.setData(copyData);
			//预制件的左边部分从card中获取
			view_type = (FComboBox) viewPanel.getSubControl("ui_type");
			//预制件的位置 
			view_type.setBounds( 12, 10, 245, 20 );
			// The view type is shown for reference only; it can be neither typed into nor changed.
			view_type.setEditable(false);
			view_type.setEnabled(false);
			getContentPane().add(view_type);
			
			view_name = (FTextField) viewPanel.getSubControl("ui_name");
			view_name.setBounds( 12, 35, 245, 20 );
			view_name.setEditable(false);
			getContentPane().add(view_name);
			
			view_order = (FIntegerField) viewPanel.getSubControl("disp_order");
			view_order.setBounds( 12, 60, 245, 20 );
			getContentPane().add(view_order);
			/*用户自定义视图时显示顺序不可编辑*/
			if("true".equalsIgnoreCase(is_user_edit))
			{
				view_order.setEditable(false);
			}
			
			view_value = (FTextField) viewPanel.getSubControl("key_value");
			view_value.setBounds( 12, 85, 245, 20 );
			getContentPane().add(view_value);
			/*用户自定义视图时关键字不可编辑*/
			if("true".equalsIgnoreCase(is_user_edit))
			{
				view_value.setEditable(false);
			}
			
			JSeparator separator=new JSeparator();
			separator.setBounds( 12, 127, 247, 25);
			getContentPane().add(separator);
		
			btn_ok=(FButton) viewPanel.getSubControl("btn_ok");
			btn_ok.setBounds( 98, 138, 80, 25);
			getContentPane().add(btn_ok);
			btn_ok.setMnemonic(KeyEvent.VK_O);

			btn_cancel=(FButton) viewPanel.getSubControl("btn_cancel");
			btn_cancel.setBounds( 183, 138, 80, 25);
		    getContentPane().add(btn_cancel);
		    btn_cancel.setMnemonic(KeyEvent.VK_C);
		
		//存放所有button,用来安装mouse事件
            list=UITools.getControlType(this,"button");
            menuMouseClickedListener();
		//键盘事件
            doKeyEvent();
        }
        catch(Exception e)
        {
        	LogClient.error(e.getMessage());
        }
        setResizable(false);
        setSize(280, 200);
        Tools.centerWindow(this);
        // The dialog is modal, so this call blocks the caller until dispose runs.
        setVisible(true);
	}
		
	//键盘回车事件
	public void doKeyEvent()
	{
		// Both buttons fire these listeners on a mouse click or on their mnemonic (Alt+O or
		// Alt+C).
		btn_ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOKAction();
			}
		});
		btn_cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
	}
	
	//给按钮注册mouseListener咨询事件的监听
	public void menuMouseClickedListener()
	{
		// A button is matched only when its runtime class name equals FButton's, ignoring case, so
		// subclasses of FButton are skipped.
		for(int i = 0; list != null && i < list.size(); i++)
        {
            if(list.get(i).getClass().getName().
            	equalsIgnoreCase("com.milatec.pf.control.FButton"))
            {
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        }	
	}

    public void btnOKAction()
    {
    	// The checks run in this order: order empty, order not digits, key empty. Only the first
    	// one that fails shows its message, and the dialog stays open.
    	if(view_order.getValue()==null||view_order.getValue().toString().equals(""))
    	{
    		MessageBox msg=new MessageBox("显示顺序不能为空!",2,
    				1);
    		msg.setVisible(true);
    	}
    	else if(!view_order.getValue().toString().matches("\\d*"))
        {
            MessageBox msg=new MessageBox("显示顺序必须为数字!",2,
                    1);
            msg.setVisible(true);
            return;
        }
    	else if(view_value.getValue()==null||view_value.getValue().toString().equals(""))
    	{
    		MessageBox msg=new MessageBox("关键字不能为空!",2,
    				1);
    		msg.setVisible(true);
            return;
    	}
    	
    	else
    	{
    		XMLData rowData=table.getCurrentRow();
    		String order=view_order.getValue().toString();
    		String key_value=(String)view_value.getValue();
    		if(rowData!=null)
    		{
                // The old values are kept so the catch block can roll back the row object if
                // saving fails.
                Object oldKeyValue=rowData.get("key_value");
                Object oldDispOrder=rowData.get("disp_order");
                try
                {
                	rowData.put("key_value", key_value);
                	rowData.put("disp_order", order);

                    if(parentPanel != null)
                    {
                    	// The row already holds the new key and order when it is handed to the
                    	// save.
                    	uicfgop.modifyViewOrder(rowData,order);
                        parentPanel.setData4SysModuleViewTable(tree.getSelectedData());
                        // After the reload, the last row of the refreshed table is selected.
                        table.setRowSelectionInterval(table.getRowCount()-1,table.getRowCount()-1);
                    } else
                    {
                        // Without a parent, nothing is saved; the table is redrawn and the edited
                        // row stays selected.
                        int rowNum = table.getCurrentRowIndex();
                        table.updateUI();
                        table.setRowSelectionInterval(rowNum , rowNum);   
                    }
                    dispose();
                }
                catch(Exception ex)
                {
                	LogClient.error(ex.getMessage());
                	// Restoring both fields leaves the row object as it was before the edit.
                	rowData.put("key_value", oldKeyValue);
                	rowData.put("disp_order", oldDispOrder);
                	MessageBox msg=new MessageBox("保存失败!",2,
                			1);
                	msg.setVisible(true);
                	// Returning keeps the dialog open so the user can try again.
                	return;
                }
    		}
    		// Reached when there is no current row; the dialog closes.
    		dispose();
    	}
    }
    
    /**
     * The clicked control's id is read by reflection. A click with any button other than the left
     * one leaves id empty and does nothing. A source without getId is logged and ignored.
     */
    public void mouseClicked(MouseEvent e) 
    {
        String id="";
        if (e.getButton()==e.BUTTON1)
        {
            try
            {
                Method m=e.getSource().getClass().getMethod("getId",null);
                id  =   (String)m.invoke(e.getSource(),null);
                
            }
            catch (Exception e1)
            {
            	LogClient.error(e1.getMessage());
            	return;
            }
        }
        // btn_ok runs btnOKAction from its action listener, which a click also fires.
        if(id.equalsIgnoreCase("btn_cancel")) dispose();
    }

	public void setIs_user_edit(String is_user_edit)
	{
		this.is_user_edit = is_user_edit;
	}
}
