/*
 * Shows a modal dialog with a table built from the given element list and writes the chosen
 * element's code and name into the return_ele of the editor that opened it. The two constructors
 * differ only in the parent type, which is recorded in flag as 0 for UIRuleEdit and 1 for
 * UINewRuleEdit. Every handler branches on flag to reach the matching parent. The layout comes
 * from an XML description loaded through UIControlFactory. OK or a left-button double-click on the
 * table picks the first selected row, while cancel or closing the window blanks the parent's code.
 * Because jbInit shows the modal dialog, a constructor returns only after one of these handlers
 * has disposed it.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIEleSelectPanel extends JDialog
{
    private static final long serialVersionUID = 4725273383721136205L;
    private FPanel panel_ele_select = null;
    
	private FButton btn_ok = null;
	
	private FButton btn_cancel = null;
	
	private FTable left_table = null;
	
	private List ele_list = new ArrayList();
	
	/**
	 * Only the parent that matches flag is set and the other stays null, so each handler checks
	 * flag before touching a parent.
	 */
	UIRuleEdit parentPanel = null;
	UINewRuleEdit parentPanel1 = null;
	
	//调用方类别  0 UIRuleEdit  1 UINewRuleEdit
	int flag = 0;
	
    /**
     * The parent's return_ele must already exist, because every handler writes to it directly.
     */
    public UIEleSelectPanel(JFrame frame, List ele_list,UIRuleEdit parentPanel)
    {
        super(frame, "要素选择", true);
        this.ele_list = ele_list;
        this.parentPanel = parentPanel;
        flag = 0;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }
    
    public UIEleSelectPanel(JFrame frame, List ele_list,UINewRuleEdit parentPanel1)
    {
        super(frame, "要素选择", true);
        this.ele_list = ele_list;
    	this.parentPanel1 = parentPanel1;
    	flag = 1;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit()
    {
        try
        {

            // The ids looked up below must match the ones declared in this XML resource.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/rule/systemmanager/xml/UIEleSelect.xml", true);
            panel_ele_select = (FPanel) factory.createControlById("panel_ele_select");
            this.getContentPane().add(panel_ele_select);   
            
            left_table = (FTable)panel_ele_select.getSubControl("left_table");                
            // Rows come straight from the list passed in; each row must hold ele_code and ele_name
            // for the selection handlers to read.
            left_table.setData(ele_list);
            
            btn_ok = (FButton)panel_ele_select.getSubControl("btn_ok");
            btn_ok.setMnemonic('O');
            btn_ok.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                	// Only the first selected row is used, even when several rows are selected;
                	// with nothing selected, a message box asks for a choice and the dialog stays
                	// open.
                	if(left_table.getSelectedData().size() != 0){
                		if(flag ==  0){
                    	parentPanel.return_ele.setELE_CODE(((Map)left_table.getSelectedData().get(0)).get("ele_code").toString());
                    	parentPanel.return_ele.setELE_NAME(((Map)left_table.getSelectedData().get(0)).get("ele_name").toString());
                    	// Every selection path sets RIGHT_TYPE to 0, whichever element is picked.
                    	parentPanel.return_ele.setRIGHT_TYPE(0);
                    	UIEleSelectPanel.this.dispose();
                		}else{
                	    parentPanel1.return_ele.setELE_CODE(((Map)left_table.getSelectedData().get(0)).get("ele_code").toString());
                        parentPanel1.return_ele.setELE_NAME(((Map)left_table.getSelectedData().get(0)).get("ele_name").toString());
                        parentPanel1.return_ele.setRIGHT_TYPE(0);
                        UIEleSelectPanel.this.dispose();
                		}
                	}
                	else{
                		new MessageBox("请选择需要设定的要素！",0,1).show();	
                	}
                }
            });
            
            btn_cancel = (FButton)panel_ele_select.getSubControl("btn_cancel");
            btn_cancel.addMouseListener(new RefMouseAdapter(this));
            btn_cancel.setMnemonic('C');
            btn_cancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                	// Cancel only blanks ELE_CODE; ELE_NAME and RIGHT_TYPE in return_ele keep
                	// whatever values they had.
                	if(UIEleSelectPanel.this.flag == 0){
                	parentPanel.return_ele.setELE_CODE("");
                	UIEleSelectPanel.this.dispose();
                	}else{
                	parentPanel1.return_ele.setELE_CODE("");
                	UIEleSelectPanel.this.dispose();
                	}
                }
            });

            left_table.addMouseListener(new RefMouseAdapter(this));
            
            // Closing the window frame does the same as the cancel button.
            this.addWindowListener(new WindowAdapter(){
                public void windowClosing(WindowEvent e)
                {
                	if(UIEleSelectPanel.this.flag == 0){
                	parentPanel.return_ele.setELE_CODE("");
                	UIEleSelectPanel.this.dispose();
                	}else{
                	parentPanel1.return_ele.setELE_CODE("");
                	UIEleSelectPanel.this.dispose();
                	}
                }
            });
            
        }
        catch(Exception e)
        {
            // A failure while building the controls is only printed; the dialog below is still
            // sized and shown.
            e.printStackTrace();
        }
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 280×300 dialog using 250 as the width in the offset, so on a 1280×1024
        // screen it is placed at x 515, y 362.
        this.setBounds((screenSize.width - 250)/ 2, (screenSize.height - 300)/ 2, 280, 300);
        this.setVisible(true);
    }    
    
    public void doEvent()
    {        
    }

    /**
     * Gets the event source's id by reflectively calling its no-argument getId; a source without
     * that method is logged and ignored. Only a left-button double-click on a source whose id
     * equals left_table, ignoring case, copies the first selected row into the parent's return_ele
     * and closes the dialog.
     */
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            String id = "";
            // For other mouse buttons, id stays empty, so neither branch below matches.
            if (e.getButton() == MouseEvent.BUTTON1)
            {
                try
                {
                    Method m = e.getSource().getClass().getMethod("getId",null);
                    id = (String) m.invoke(e.getSource(), null);
                }
                catch (Exception e1)
                {
                    LogClient.error(e1.getMessage());
                    return;
                }
            }
            if(flag == 0){
            if (id.equalsIgnoreCase("left_table")  && e.getClickCount() == 2
                    && e.getButton() == MouseEvent.BUTTON1)
            {
                this.parentPanel.return_ele.setELE_CODE(((Map)left_table.getSelectedData().get(0)).get("ele_code").toString());
                this.parentPanel.return_ele.setELE_NAME(((Map)left_table.getSelectedData().get(0)).get("ele_name").toString());
                this.parentPanel.return_ele.setRIGHT_TYPE(0);
                UIEleSelectPanel.this.dispose();
            }
            }else if(flag == 1){
                if (id.equalsIgnoreCase("left_table")  && e.getClickCount() == 2
                        && e.getButton() == MouseEvent.BUTTON1)
                {
                    this.parentPanel1.return_ele.setELE_CODE(((Map)left_table.getSelectedData().get(0)).get("ele_code").toString());
                    this.parentPanel1.return_ele.setELE_NAME(((Map)left_table.getSelectedData().get(0)).get("ele_name").toString());
                    this.parentPanel1.return_ele.setRIGHT_TYPE(0);
                    UIEleSelectPanel.this.dispose();
                }
            }
        }
        catch(Exception e1)
        {
            e1.printStackTrace();
        }
    }    
}
