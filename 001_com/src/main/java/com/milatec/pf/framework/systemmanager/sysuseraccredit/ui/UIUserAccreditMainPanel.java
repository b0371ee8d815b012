/*
 * Builds a panel, from an XML layout, that lists authorization records fetched for the current
 * user id, and sends button clicks, popup-menu choices and table clicks through one id-based
 * dispatcher, myAction. jbInit looks up the table and the modify and revoke buttons, attaches
 * mouse and key listeners, builds a right-click menu from the buttons and then loads the data. The
 * handlers rely on the fields jbInit sets. init_data fetches the rows and dealData labels each one
 * with a status. setBtnState enables modify and revoke only for rows whose state is not "1". New
 * and modify open an edit dialog that is disposed when hidden, and revoke deletes the selected
 * record and reloads.
 */
package com.milatec.pf.framework.systemmanager.sysuseraccredit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FExpandTable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**   
 * 用户间授权
 * 
 */
public class UIUserAccreditMainPanel extends FPanel implements ActionListener
{

	private static final long serialVersionUID = -3774806698997275984L;

	private FPanel panel_sysaccredit = null;

	// 主panel中的table
	private FTable userAccredit_table = null;

	private FButton btn_modify = null;

	private FButton btn_back = null;

	private JPopupMenu menu = null;

	// 访问权限操作类
	UISysUserAccreditOperation sysUserAccreditOperation = new UISysUserAccreditOperation();
	
    /**
     * If jbInit fails, the error is printed, shown in a message box and logged, so the panel is
     * still constructed but may be only partly wired.
     */
    public UIUserAccreditMainPanel() {
    	
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
            new MessageBox(e.getMessage(), 1,
                           1).show();
            LogClient.error(e.getMessage());
        }
    }

    /**   
     * 布置界面     
     * @throws Exception 
     */
    public void jbInit() throws Exception
    {
    	// Failures while loading the layout are only logged and the code after this block still
    	// runs, so a missing control shows up later as a null where it is first used.
    	try
    	{
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuseraccredit/ui/UIUserAccreditMain.xml"
					, true);
			panel_sysaccredit = (FPanel) factory.createControl();
			this.setLayout(new BorderLayout());
			this.add(panel_sysaccredit, "Center");
		
			// 为table绑定监听器
	    	userAccredit_table = (FTable)panel_sysaccredit.getSubControl("userAccredit_table");
	    	// mouseClicked below tells sources apart by their getId value, which is
	    	// "userAccredit_table" for this table.
	    	userAccredit_table.addMouseListener(new RefMouseAdapter(this));
	    	userAccredit_table.addKeyListener(
	    			new java.awt.event.KeyAdapter()
	    			{
	    				public void keyReleased(KeyEvent e)
	    				{
	    					// Arrow keys change the selected row without a click, so the button
	    					// state is recomputed on key release too.
	    					if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
	    						  setBtnState();
	    				}
	    			});

	    	// Both buttons are kept in fields because myAction and the popup-menu sync read their
	    	// enabled state.
	    	btn_modify = (FButton) panel_sysaccredit.getSubControl("btn_modify");
	    	btn_back = (FButton) panel_sysaccredit.getSubControl("btn_back");
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		LogClient.error(e.getMessage());
    	}
    	
    	// 为table绑定鼠标右键事件 
    	java.util.List list = UITools.getControlType(this, "button");	
		for (int i=0; list!=null && i<list.size(); i++)
		{
			// The exact class name is compared, so only plain FButton instances get the listener
			// and subclasses do not.
			if(list.get(i).getClass().getName().equalsIgnoreCase(
					"com.milatec.pf.control.FButton"))
			{
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}								
		}
		// Menu items carry the names of the buttons they come from, so actionPerformed can pass
		// the same ids to myAction that button clicks produce.
		menu = UITools.createPopupMenuFromButton(list);
    	for(int i = 0; i<menu.getComponentCount(); ++i)
    	{
    		// The help item is still wired to the dispatcher but hidden; the other four get a
    		// label and a mnemonic.
    		if ("btn_new".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem)menu.getComponent(i)).setText("新增(A)");
				((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
				((JMenuItem)menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_modify".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem)menu.getComponent(i)).setText("修改(M)");
				((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
				((JMenuItem)menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_back".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem)menu.getComponent(i)).setText("回收(R)");
				((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
				((JMenuItem)menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_refresh".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem)menu.getComponent(i)).setText("刷新(F)");
				((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_F);
				((JMenuItem)menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_help".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem)menu.getComponent(i)).setText("帮助(H)");
				((JMenuItem)menu.getComponent(i)).setVisible(false);
				((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
				((JMenuItem)menu.getComponent(i)).addActionListener(this);
			}
    	}
    	
		// 为table绑定鼠标事件         
    	MouseRightKey(userAccredit_table);
    	
    	// 初始化数据
    	this.init_data();
    }
    
    /**   
     * 初始化数据    
     */
    public void init_data()
    {
    	// Rows are labelled by dealData before the table receives them, so the status column is
    	// filled on every load.
    	java.util.List accredit_data = sysUserAccreditOperation.getAccreditListbyFrom(Global.getUserId());
		accredit_data = dealData(accredit_data);
		this.userAccredit_table.setData(accredit_data);
    }
 
    /**   
     * 监听按钮事件   
     */
    public void mouseClicked(MouseEvent e)
    {
    	String id="";
    	// Only button 1 (left) and button 3 (right) resolve an id; any other button leaves id
    	// empty and no branch below matches.
    	if ( e.getButton() == 1 || e.getButton() == 3  )
  		{ 		
    		try
  			{
  				// Reflection lets any source with a public getId work. A source without one is
  				// logged and the click is ignored.
  				Method m = e.getSource().getClass().getMethod("getId",null);
  				id = (String)m.invoke(e.getSource(),null);
  			}
  			catch(Exception e1)
  			{
  				LogClient.error(e1.getMessage());
  				return;
  			}
  		}
    	
    	// 授权table
		if ( id.equalsIgnoreCase("userAccredit_table"))
		{
			if ( e.getClickCount() == 1)
			{
				// A single click has already moved the selection, so the buttons are updated for
				// the new row.
				setBtnState();
			}
			
			if(e.getButton() == 3 )
			{
				// The enabled state of modify and revoke is copied onto the matching menu items
				// before the menu can be shown, so a revoked row offers neither action.
				for(int i = 0; i< menu.getComponentCount(); ++i)
		    	{
					if ("btn_modify".equals(menu.getComponent(i).getName()))
					{
						if (!btn_modify.isEnabled())
							((JMenuItem)menu.getComponent(i)).setEnabled(false);
						else
							((JMenuItem)menu.getComponent(i)).setEnabled(true);
					}					
					else if ("btn_back".equals(menu.getComponent(i).getName()))
					{
						if (!btn_back.isEnabled())
							((JMenuItem)menu.getComponent(i)).setEnabled(false);
						else
							((JMenuItem)menu.getComponent(i)).setEnabled(true);
					}					
		    	}
			}
			
			if ( e.getClickCount() == 1 && e.getButton() == 3 )
			{
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		// The dispatcher is called for every click. The table's own id matches no branch there, so
		// only button ids trigger an action.
		myAction( id);
    }
    
    
    public void actionPerformed( ActionEvent e )
	{
    	// A menu item's name equals its button's id, so both paths share myAction.
    	String id = ((JMenuItem)e.getSource()).getName();
    	myAction( id);
	}
    
    /**   
     * 鼠标事件实现    
     * @param id
     */
    private void myAction( String id)
	{
    	// 新增
    	if ( id.equalsIgnoreCase("btn_new"))
    	{    				
    		// No record is passed here; the modify branch passes the selected row instead.
    		UISysAccreditEditDialog accreditEditDialog = new UISysAccreditEditDialog(Global.mainFrame, null, this);
    		// The listener is registered before the dialog is shown, so the hide that closes it
    		// also disposes it.
    		disposeWhenHidden(accreditEditDialog);
    		accreditEditDialog.setVisible(true);
    	}
    	// 修改
    	else if (id.equalsIgnoreCase("btn_modify"))
	   	{
	   		// This check also covers the popup path, so a row in state "1" cannot be modified
	   		// through any route that reaches here.
	   		if( !btn_modify.isEnabled())
	   		{
	   			return;
	   		}
	   		java.util.List accredit_data = userAccredit_table.getSelectedData();
	   		if ( accredit_data == null) 
    			return;
	   		// Only the first selected row is edited.
	   		if ( accredit_data.size() > 0 )
	    	{
	    		UISysAccreditEditDialog accreditEditDialog = new UISysAccreditEditDialog(Global.mainFrame, 
	    				(XMLData)accredit_data.get(0), this);
	    		disposeWhenHidden(accreditEditDialog);
	    		accreditEditDialog.setVisible(true);
	    	}
	    	else
	    	{
	    		new MessageBox("请选择要修改的授权数据", 0,
                        1).show();
	    	}
	   	}
    	// 回收
    	else if ( id.equalsIgnoreCase("btn_back"))
	   	{
    		
			if(  !btn_back.isEnabled())
	   		{
	   			return;
	   		}
	   		java.util.List accredit_data = userAccredit_table.getSelectedData();
	   		if ( accredit_data == null) 
    			return;
	    	if ( accredit_data.size() > 0 )
	    	{
	    		// The "id" value of the first selected row identifies the record to delete.
	    		String id_delete = (String)((XMLData)accredit_data.get(0)).get("id");
	    		sysUserAccreditOperation.deleteAccredit(id_delete);
	    	}
	    	else
	    	{
	    		new MessageBox("请选择要回收的授权数据", 0,
                        1).show();
	    	}
	    	// The reload also runs after the "nothing selected" warning.
	    	this.init_data(); 
	    }    	
    	// 刷新
    	else if ( id.equalsIgnoreCase("btn_refresh"))
	   	{
    		this.init_data();
	   	}
    	else if ( id.equalsIgnoreCase("btn_help"))
	   	{
    		new EleOperation().help("com/milatec/pf/dictionary/systemmanager/element/xml/help.htm");
	   	}
	}
    
    /**
     * Disposing on hide releases each dialog's window resources as soon as it is closed, instead
     * of leaving one window object per open.
     */
    private void disposeWhenHidden(final java.awt.Window dialog)
    {
    	dialog.addComponentListener(new java.awt.event.ComponentAdapter()
    	{
    		public void componentHidden(java.awt.event.ComponentEvent e)
    		{
    			dialog.dispose();
    		}
    	});
    }
    
    /**   
     * 鼠标事件    
     * @param table
     */
    public void MouseRightKey(FTable table)
    {
    	// The listener goes on the right-hand active table, which is the part that receives the
    	// clicks.
    	final FExpandTable activeTable =(FExpandTable)table.getRightActiveTable();
    	activeTable.addMouseListener(new MouseAdapter()
		{
    		public void mouseReleased(MouseEvent e)
    		{		
    			// This is true for any single-click release and for any right-button release. For
    			// example, a right click on row 4 selects only row 4 before the popup action runs.
    			// A point outside every row gives -1 and leaves the selection unchanged.
    			if (e.getClickCount() == 1
    					|| javax.swing.SwingUtilities.isRightMouseButton(e))
    			{    				
    				int row = activeTable.rowAtPoint(e.getPoint());
    				if (row >= 0)
    					activeTable.setRowSelectionInterval(row, row);
    			}
    		}
		});
    }
    
    /**   
     * 设置按钮状态
     */
    public void setBtnState()
    {
    	java.util.List selectdata = this.userAccredit_table.getSelectedData();
		// With no selection the method returns and the buttons keep their previous state.
		if ( selectdata == null || selectdata.size() == 0 ) 
			return;
		
		String state = (String)((XMLData)selectdata.get(0)).get("state");
		// dealData labels state 1 as revoked, so both actions are disabled for it. Any other
		// value, including null, enables both.
		if ( state != null && state.equals("1"))
		{
			this.btn_back.setEnabled(false);
			this.btn_modify.setEnabled(false);
		}
		else
		{
			this.btn_back.setEnabled(true);
			this.btn_modify.setEnabled(true);
		}
    }
	
	/**
	 * Status comes from string comparison of dates, which orders them correctly only when today's
	 * value and the stored times share one fixed-width year-month-day form.
	 */
	private java.util.List dealData(java.util.List data)
    {
    	java.util.List back = new ArrayList();
    	
    	String date = DateHandler.getToday();
    	for ( int i = 0, size = data.size(); i < size; i++ )
    	{
    		XMLData tmp = (XMLData)data.get(i);
    		// Going through String.valueOf accepts a state stored either as a number or as text. A
    		// missing state becomes "null", and parseInt then throws NumberFormatException.
    		int state = Integer.parseInt(String.valueOf(tmp.get("state")));
    		String start_time = (String)tmp.get("start_time");
    		String end_time = (String)tmp.get("end_time");
    		if (state == 1)
    		{
    			tmp.put("state_infor","已回收");
    		}
    		else
    		{
    			// A start after today gives "未启用". Otherwise, an end on or after today gives
    			// "启用中", so an end equal to today still counts as active. Anything else gives
    			// "已过期".
    			if ( start_time.compareTo(date) > 0 )
    			{
    				tmp.put("state_infor","未启用");
    			}
        		else if (end_time.compareTo(date) >= 0 )
        		{
        			tmp.put("state_infor","启用中");
        		}
        		else
        		{
        			tmp.put("state_infor","已过期");
        		}
    		}
    		// The same record objects are returned, so the status labels are also written into the
    		// list passed in.
    		back.add(tmp);
    	}
    	
    	return back;
    }
}
