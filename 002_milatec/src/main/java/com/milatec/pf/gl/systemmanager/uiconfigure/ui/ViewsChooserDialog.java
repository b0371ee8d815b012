/*
 * A modal dialog lets the user pick a view from a tree. In "add" or "modify" mode it attaches the
 * view, with a display order and key value, to a module or button. In "change" mode it points the
 * table's current row at the picked view instead. The constructors take the table and owner id,
 * either from the parent panel or as arguments, then call jbInit. jbInit fills the tree from
 * uicfgop.getUIManagers(), lays out the controls, preselects the row's view in change mode, wires
 * the events and shows the dialog. btnOkAction checks the inputs, stamps the owner, order and key
 * on the selected tree data, saves only when a parent panel exists, and appends the data to the
 * table.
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

public class ViewsChooserDialog extends JDialog
{
	private static final long serialVersionUID = -6047170288568265458L;
	private FPanel viewPanel= null;
	private FButton btn_ok,btn_cancel;
	private UISysModuleViewMainPanel parentPanel=null;
	
	private UIConfigureOperation uicfgop=new UIConfigureOperation();
	
	private FTree viewTree=null;
	
	private JScrollPane scrollPane=null;
	
	private List selectedDatas;
	
	private FIntegerField disp_order;
	private FTextField key_value;
	
	/**
	 * This is the verb used in the messages, "添加" or "修改". It stays empty for any other flag, such
	 * as "change".
	 */
	private String staStr = "";
	private String flag = "";
	private FTable table = null;
	private String id = "";
	/**
	 * "button" makes btnOkAction write button_id; any other value, including the empty default,
	 * writes module_id.
	 */
	private String moduleOrButton = "";
	
    Container  contentPane;   

    /**
     * flag must not be null, since equalsIgnoreCase is called on it. The table and the owner id
     * both come from parentPanel, which must also not be null.
     */
    public ViewsChooserDialog(JFrame frame,UISysModuleViewMainPanel parentPanel,String flag)
    {
        super(frame, "选择视图", true);
        this.flag = flag;
        if(flag.equalsIgnoreCase("add"))
        	staStr = "添加";
        else if(flag.equalsIgnoreCase("modify"))
        	staStr = "修改";
        this.parentPanel=parentPanel;
        
        table = this.parentPanel.getSysModuleViewTable();
        
        id = this.parentPanel.getCurrentModuleId();
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
        	LogClient.error(e.getMessage());
        }
    }
	
    //直接指定表格及模块或按钮id的构造器
	public ViewsChooserDialog(JFrame frame,String flag,FTable table,String id,String moduleOrButton)
	{
        super(frame, "选择视图", true);
        this.flag = flag;
        if(flag.equalsIgnoreCase("add"))
        	staStr = "添加";
        else if(flag.equalsIgnoreCase("modify"))
        	staStr = "修改";
        this.table = table;
        this.id = id;
        this.moduleOrButton = moduleOrButton;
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
			contentPane = getContentPane( );
			contentPane.setLayout( null );	
			
			UIControlFactory factory=new UIControlFactory("com/milatec/pf/gl/systemmanager/uiconfigure" +
					"/ui/ViewsChooserDialog.xml",true);
			viewPanel=(FPanel)factory.createControlById("panel_view_tree");
			
			viewTree = (FTree) viewPanel.getSubControl("tree_view");
			// The adapter is given this dialog, and the dialog's mouseClicked reads the source's
			// id by reflection.
			viewTree.addMouseListener(new RefMouseAdapter(this));
			
			viewTree.setDataBySpecCode(uicfgop.getUIManagers(),"ui_code","ui_name","视图");
			
			scrollPane=new JScrollPane();
			scrollPane.setBounds(10,5,435,255);
			scrollPane.getViewport().add(viewTree,BorderLayout.NORTH);
			getContentPane().add(scrollPane);
			
			btn_ok=(FButton)viewPanel.getSubControl("btn_ok");
			btn_ok.setBounds( 270, 265, 80, 25);
			btn_ok.setMnemonic(KeyEvent.VK_O);
			getContentPane().add(btn_ok);
			
			// Enter pressed anywhere in the window reaches the RefActionListener built for this
			// dialog, not only when btn_ok has focus.
			btn_ok.registerKeyboardAction(new RefActionListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			btn_cancel=(FButton)viewPanel.getSubControl("btn_cancel");
			btn_cancel.setBounds( 355, 265, 80, 25);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
		    getContentPane().add(btn_cancel);			
		    
		    // Cancel also gets an action listener in doEvent, so one click can run dispose twice;
		    // the second call has no further effect.
		    btn_cancel.addMouseListener(new RefMouseAdapter(this));
		    
		    //预制件的显示顺序,位于左下角.
		    disp_order = (FIntegerField) viewPanel.getSubControl("disp_order");
		    disp_order.setBounds(10 , 270, 90, 20);
		    getContentPane().add(disp_order);
		    
		    key_value = (FTextField) viewPanel.getSubControl("key_value");
		    key_value.setBounds(110, 270 , 130, 20);
		    getContentPane().add(key_value);
		    
		    //----------------------视图选择按钮变为视图与按钮的对应-----------------
		    //变更联动模式。按钮和视图关系变更。且参数隐藏
		    if("change".equalsIgnoreCase(flag))
		    {
		    	disp_order.setVisible(false);
		    	key_value.setVisible(false);
		    	//自动定位到当前行对应的视图。
		    	XMLData selectedData = table.getCurrentRow();
		    	// This needs a current row that has a ui_code. Otherwise the exception falls to
		    	// the outer catch, which logs it and skips doEvent, so the buttons get no action
		    	// listeners.
		    	String ui_code = selectedData.get("ui_code").toString();
		    	DefaultMutableTreeNode node = null;
		    	// getRowCount counts only visible rows, so a view under a collapsed node is not
		    	// found and nothing is preselected.
		    	int rows = viewTree.getRowCount();
		    	for(int i = 0; i< rows; i++)
		    	{
		    		TreePath path = viewTree.getPathForRow(i);
		    		node= (DefaultMutableTreeNode)path.getLastPathComponent();
		    		// The cast assumes every node's user object is a PfTreeNode. Nodes without
		    		// customer data, such as folders, are skipped.
		    		XMLData customerData = (XMLData)((PfTreeNode)node.getUserObject()).getCustomerObject();
		    		if(customerData != null && 
		    				ui_code.equalsIgnoreCase(customerData.get("ui_code").toString()))
		    		{
				    	viewTree.setSelectionPath(path);
				    	viewTree.scrollPathToVisible(path);
		    			// The first node whose ui_code matches, ignoring case, is selected and
		    			// scrolled into view.
		    			break;
		    		}
		    	}
		    }

		    this.doEvent();         
        }
        catch(Exception e)
        {
        	LogClient.error(e.getMessage());
        	e.printStackTrace();
        }
        setResizable(false);
        setSize( 460, 330);
        Tools.centerWindow(this);
        setVisible(true);
	}

	public void doEvent()
    {
        btn_ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnOkAction();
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
	
	/**
	 * Tree clicks arrive here as well. They do nothing unless the tree's id is btn_ok or
	 * btn_cancel.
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
        if(id.equalsIgnoreCase("btn_ok")) btnOkAction();
        else if(id.equalsIgnoreCase("btn_cancel")) dispose();
    }
   
	public List getSelectedDatas() {
		return selectedDatas;
	}

	/**
	 * 检查用户选择是否已经存在
	 * @return true:存在, false :不存在
	 */
	private boolean checkSameModuleViewExist()
	{
		// The selected tree data is compared with every table row. A match needs both ui_id and
		// set_year to be equal, so a row with the same ui_id but a different set_year does not
		// count as a duplicate. equals is called on the selected data's values, so they must not
		// be null.
		List oldViews = null;
		oldViews = table.getData();
		XMLData selectedData = viewTree.getSelectedData();
		List newViews = new ArrayList();
		newViews.add(selectedData);
		for(int i = 0; newViews != null && i < newViews.size(); i++)
		{
			XMLData nv = (XMLData)newViews.get(i);
			for(int j = 0; oldViews != null && j < oldViews.size(); j++)
			{
				XMLData ov = (XMLData)oldViews.get(j);
				if(nv.get("ui_id").equals(ov.get("ui_id"))
						&& nv.get("set_year").equals(ov.get("set_year")))
					return true;
			}
		}	
		return false;		
	}
    
    private void btnOkAction()
    {
		DefaultMutableTreeNode selectedNode=null;
		//----------------联动变更模式单独处理---------
		if(!"change".equalsIgnoreCase(flag))
		{
			if(null!=viewTree.getSelectedPfTreeNode())
			{
		    	selectedNode =(DefaultMutableTreeNode)viewTree.getLastSelectedPathComponent();
			}
			// Only leaf nodes are taken as views; selecting a branch node shows "请选择视图！".
			if(null==selectedNode||!selectedNode.isLeaf())
			{
				MessageBox msg=new MessageBox("请选择视图！",2,
						1);
				msg.setVisible(true);
				return;
			}	
			// The check uses case-sensitive equals, so duplicates are rejected only when flag is
			// exactly "add".
			if(checkSameModuleViewExist()&&flag.equals("add"))
			{
				MessageBox msg=new MessageBox("存在相同的视图!",2,
						1);
				msg.setVisible(true);
				return;
			}
			
			//检验预制件的录入是否正确
	    	if(disp_order.getValue()==null||disp_order.getValue().toString().equals(""))
	    	{
	    		MessageBox msg=new MessageBox("序号不能为空!",2,
	    				1);
	    		msg.setVisible(true);
	            return;
	    	}
	    	if(key_value.getValue() == null || key_value.getValue().toString().equals(""))
	    	{
	    		MessageBox msg=new MessageBox("关键字不能为空!",2,
	    				1);
	    		msg.setVisible(true);
	            return;	    		
	    	}
			
			//目前是单个选择，这里去掉了可能性
	    	XMLData treeData = viewTree.getSelectedData();
			List newViews = new ArrayList();
			newViews.add(treeData);
			
			if(newViews==null||newViews.size()<=0)
			{
				MessageBox msg=new MessageBox("请"+staStr+"视图!",2,
						1);
				msg.setVisible(true);
				return;		
			}
			try
			{
				//设置视图数据
				for(int i = 0; i < newViews.size(); i++)
				{
					// 区分添加按钮和视图
					if("button".equalsIgnoreCase(moduleOrButton))
					{
						((XMLData)newViews.get(i)).put("button_id", id);
					}
					else
					{
						((XMLData)newViews.get(i)).put("module_id", id);
					}
					((XMLData)newViews.get(i)).put("disp_order", new Integer(disp_order.getValue().toString()));
					((XMLData)newViews.get(i)).put("key_value", key_value.getValue().toString() );
				}
				// 有父面板时保存到数据库
				if(parentPanel != null)
				{
					// Saving comes before the table rows are added, so a failed save leaves the
					// table unchanged.
					uicfgop.updateSysModuleViewByModuleId(id, newViews, flag);
				}
				//如果数据库中数据添加成功 则加入前台表格中
				for(int i=0;i<newViews.size();i++)
				{
					table.addRow((XMLData)newViews.get(i));
				}
				//添加后，使刚添加的这条视图变为选中
				table.setRowSelectionInterval(table.getRowCount()-1, table.getRowCount()-1);
				dispose();
 			}catch(Exception ex)
			{
				// After this message the code falls through to the final dispose, so a failed add
				// or modify also closes the dialog.
				MessageBox msg=new MessageBox(staStr+"视图失败，请检查!",2,
						1);
				msg.setVisible(true);
			}				
		}else
		{
			//------------联动变更模式下，按钮和视图对应--------------
			if(null!=viewTree.getSelectedPfTreeNode())
			{
		    	selectedNode =(DefaultMutableTreeNode)viewTree.getLastSelectedPathComponent();
			}
			if(null==selectedNode||!selectedNode.isLeaf())
			{
				MessageBox msg=new MessageBox("请选择视图！",2,
						1);
				msg.setVisible(true);
				return;
			}
			// The picked view's ui_id, ui_code, ui_name and set_year are copied into the current
			// row in memory only; nothing is saved here.
			XMLData treeData = viewTree.getSelectedData();
			XMLData tableData = table.getCurrentRow();
			tableData.put("ui_id", treeData.get("ui_id"));
			tableData.put("ui_code", treeData.get("ui_code"));
			tableData.put("ui_name", treeData.get("ui_name"));			
			tableData.put("set_year", treeData.get("set_year"));
			table.updateUI();
			
		}
    	// This line runs after the change branch and after a failed add or modify. A successful
    	// add or modify has already disposed the dialog.
    	this.dispose();
    }
    
}
