/*
 * Modal dialog for choosing which menus belong to a year. The year comes from the node selected in
 * the tree passed in, and jbInit builds the layout from XML. It fills the menu tree using the
 * cached user-subsystem list and the year's menus, then wires the handlers. Selecting a tree node
 * by click or by up/down arrow loads that node's leaf menus into the table through
 * setData4DispCard. Save writes the table's current rows back for the year, and Exit asks for
 * confirmation before disposing.
 */
package com.milatec.pf.framework.systemmanager.sysyear.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
* 年度菜单权限配置对话框
*/
public class UISysSetyearMenu extends JDialog {

	private static final long serialVersionUID = 10000000000L;
	
	/**
	 * Shared wrapper used for every read and save in the dialog.
	 */
	private UISysYearOperation syp=new UISysYearOperation();
	FTree tree_syssetyearmenu=null;
	private FPanel panel_syssetyearmenu;

	private FTable table_syssetyearmenu=null;
	
	/**
	 * Stays 0 when the tree had no selection, and every query then runs with year 0.
	 */
	private int year;
	
	/**
	 * 构造函数
	 * @param tree 年度树，取其选中节点的年度
	 */
	public UISysSetyearMenu(JFrame frame,UISysYearModify parentPanel,FTree tree)
	{
		super(frame,"菜单权限配置",true);
		//取年度树中选中节点的年度
		if (tree.getSelectionCount() >0) {
		    XMLData tmp = tree.getSelectedData();
			// This line sits outside the try, so a non-numeric set_year throws
			// NumberFormatException out of the constructor.
			year=Integer.parseInt(((String)tmp.get("set_year")).trim());
		}
		try
		{
			// jbInit ends by showing this modal dialog, so the constructor returns only after the
			// dialog is hidden. year must already be set, because jbInit queries menus with it.
			jbInit();
		} catch (Exception e)
		{
			LogClient.error(e.getMessage());
		}	
		
	}
	public void jbInit() throws Exception
	{
		try
		{
			//创建UI控件工厂
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysyear/ui/UISysSetyearMenu.xml", true);
			//创建弹出框的主Panel
			panel_syssetyearmenu = (FPanel) factory.createControlById("panel_syssetyearmenu");
			
			getContentPane().add(panel_syssetyearmenu);

			//获取菜单树控件
			tree_syssetyearmenu = (FTree) panel_syssetyearmenu.getSubControl("tree_syssetyearmenu");
			List menuData=syp.getAllMenuByYear(year);
			UISysUserSysOperation userSysOp = new UISysUserSysOperation();
			// The subsystem list comes from the client cache, not the database, so it reflects the
			// last cache refresh.
			tree_syssetyearmenu.setDataBySysAppWithSysidname(userSysOp.getAllSysUserSys(), menuData, "menu_code", "menu_name", "菜单", "user_sys_id","user_sys_name");
			
			//已配置的菜单
			FPanel panel_card = (FPanel) panel_syssetyearmenu.getSubControl("panel_card");
			table_syssetyearmenu = (FTable) panel_card.getSubControl("table_syssetyearmenu");
			// Row numbering is turned off before any data is loaded.
			table_syssetyearmenu.setShowRowNumber(false);
	        
			tree_syssetyearmenu.addMouseListener(new RefMouseAdapter(this));
			tree_syssetyearmenu.addKeyListener(
					new KeyAdapter()
					{
						public void keyReleased(KeyEvent e)
						{
							// Arrow keys change the selection without a click, so the table is
							// reloaded here as well. The node must be selected and carry data
							// first.
							if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
							{
								if (tree_syssetyearmenu.getSelectionCount() > 0 && tree_syssetyearmenu.getSelectedData() != null)
									setData4DispCard(tree_syssetyearmenu.getSelectedData());
							}
						}
					}
			);
			
			FButton btn_save = (FButton) panel_syssetyearmenu.getSubControl("btn_save");
			btn_save.setMnemonic('S');
			
			FButton btn_exit = (FButton) panel_syssetyearmenu.getSubControl("btn_exit");	
			btn_exit.setMnemonic('C');
			
			
			btn_save.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					// Saves whatever rows the table holds now, which are the leaf menus of the
					// node shown last.
					List leafMenu = table_syssetyearmenu.getData();
					syp.saveSetYearMenu(leafMenu,year);
				}	
			});
			
			btn_exit.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					MessageBox msg = new MessageBox("您确定要退出吗？", 3, 3);
					msg.setVisible(true);
					// The dialog closes only when the message box result is 1; any other answer
					// leaves it open.
					if (msg.result == 1)
						dispose();
				}	
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		
		// Runs even if building the controls failed, so the dialog still appears, sized to 800 by
		// 600 and centered.
		this.setResizable(false);
		this.setSize(800, 600);

		Tools.centerWindow(this);
		this.setVisible(true);	
	}
	
	/**
	 * 鼠标左击事件触发函数
	 * @param e 鼠标事件对象
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Starts empty, so a click with any button other than the left one matches none of the
		// branches below.
		String id = "";

		//如果是鼠标左键动作
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			try
			{
				//获取触发对象的ID
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			}
			catch (Exception e1)
			{
				LogClient.error(e1.getMessage());
				return;
			}
		}
        
		if (id.equalsIgnoreCase("btn_save"))
		{
			List leafMenu = table_syssetyearmenu.getData();
			syp.saveSetYearMenu(leafMenu,year);
		}
		else if (id.equalsIgnoreCase("btn_exit"))
		{
			MessageBox msg = new MessageBox("您确定要退出吗？", 3, 3);
			msg.setVisible(true);
			if (msg.result == 1)
				dispose();
		}
		else if (id.equalsIgnoreCase("tree_syssetyearmenu"))
		{
			// Only single clicks on a selected node that carries data reload the table.
			if (e.getClickCount() == 1 && tree_syssetyearmenu.getSelectionCount() > 0 && tree_syssetyearmenu.getSelectedData() != null)
				setData4DispCard(tree_syssetyearmenu.getSelectedData());
		}
	}
	
	/**
	 * Replaces the table contents with the leaf menus under the node's menu_code for the current
	 * year. For example, selecting menu_code "01" loads getLeafMenuByYear(year, "01").
	 */
	public void setData4DispCard(XMLData seletedData){
		String menu_code=(String)seletedData.get("menu_code");
		List leafMenu = syp.getLeafMenuByYear(year,menu_code);
		table_syssetyearmenu.setData(leafMenu);
	}
}
