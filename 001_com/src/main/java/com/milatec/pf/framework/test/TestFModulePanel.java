/*
 * Extends FModulePanel with two alternative build methods. Both put a status combo box in a
 * left-inset FPanel at the center and hand the combo box to setStatusCbx. initize2 creates its own
 * FToolBarPanel, registers it with setToolBarPanel and adds it at the north. initize instead calls
 * createToolBar and createPopupMenu, then builds a second MyPopMenu holding two TestActions. The
 * remaining methods add a separator and an action to the popup menu or print a line.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.framework.systemmanager.MyPopMenu;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;

import javax.swing.JSeparator;

public class TestFModulePanel extends FModulePanel {
	private static final long serialVersionUID = 1L;
	
	public void initize2()
	{
		try
		{
			setLayout(new BorderLayout());

			FComboBox cbxstatus = new FComboBox("数据状态:");
			cbxstatus.setTitleAdapting(true);
			
			super.setStatusCbx(cbxstatus);
			
			// 设置布局与顺序
		    FPanel cbxPanel = new FPanel();
		    cbxPanel.setLeftInset(10);
		    cbxPanel.setLayout(new RowPreferedLayout(4));
		    cbxPanel.addControl(cbxstatus, new TableConstraints(1, 1, false));
	        
			add(cbxPanel,BorderLayout.CENTER);
					
			FToolBarPanel tool = new FToolBarPanel();
			
			super.setToolBarPanel(tool);
			
			this.add(tool,BorderLayout.NORTH);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void popupMenuLoaded() {
		//设置CommonAction,以及PopMenu的相关属性
		CommonAction action = new TestAction();
		// The keys Name and SmallIcon are the same strings as Swing's Action.NAME and
		// Action.SMALL_ICON, which give the menu item its label and icon.
		action.putValue("Name", "PopupMenuLoaded");
		action.putValue("SmallIcon", Resource
				.getImage("images/re-login.gif"));
		// The separator is added first so it sits between the existing entries and this action.
		getPopMenu().add(new JSeparator());
		getPopMenu().add(action);
	}
	
	public void initize()
	{
		try
		{
			setLayout(new BorderLayout());

			FComboBox cbxstatus = new FComboBox("数据状态:");
			cbxstatus.setTitleAdapting(true);
			
			super.setStatusCbx(cbxstatus);
			
			// 设置布局与顺序
		    FPanel cbxPanel = new FPanel();
		    cbxPanel.setLeftInset(10);
		    cbxPanel.setLayout(new RowPreferedLayout(4));
		    cbxPanel.addControl(cbxstatus, new TableConstraints(1, 1, false));
	        
			add(cbxPanel,BorderLayout.CENTER);
			//按钮行处理
			createToolBar();
			createPopupMenu();
	
			// The cast requires Global.mainFrame to be an FMainFrame; otherwise the
			// ClassCastException is caught below and only printed, and popMenu1 is never built.
			addPopMenuListener(((FMainFrame)Global.mainFrame).getToolbar());

			// 测试PopMenu
			MyPopMenu popMenu1 = new MyPopMenu();
			CommonAction action = new TestAction();
			action.putValue("Name", "Another Popmenu");
			action.putValue("SmallIcon", Resource
							.getImage("images/re-login.gif"));
			popMenu1.addAction(action);
			popMenu1.addComponent(new JSeparator());
			CommonAction	action2 = new TestAction();
			action2.putValue("Name", "测试PopMenu");
			action2.putValue("SmallIcon", Resource
							.getImage("images/modify-password.gif.gif"));
			popMenu1.addAction(action2);
			//使PopupMenu附在右键单击区域上
			popMenu1.addMouseListener(this.getToolbarPanel());		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void ToolbarLoaded(FToolBarPanel toolbar) {
		System.out.println("ToolbarLoaded");
		
	}

	public void modulePanelActived() {
		System.out.println("ModulePanel Switched");
	}
}
