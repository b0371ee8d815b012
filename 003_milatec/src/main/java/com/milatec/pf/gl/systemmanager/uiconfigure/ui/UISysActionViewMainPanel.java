/*
 * Shows system actions in a tree and, for the selected action, the views attached to it in a
 * table, with add, modify, delete and settings commands on those views. The layout comes from an
 * XML description, and each control is fetched from it by name. Clicking a tree node, or releasing
 * the up or down arrow key on the tree, reloads the table through setData4SysActionViewTable,
 * which queries the operation object by the action's action_id. The four buttons and a right-click
 * popup menu built from them call the same four handlers. The dialogs opened by those handlers are
 * given this panel and read or change the table through its protected accessors.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * 界面配置管理界面主面板
 *
 */
public class UISysActionViewMainPanel extends FPanel implements  ActionListener
{
	private static final long serialVersionUID = 10000000000L;

	/**
	 * 界面配置管理用到的操作类
	 */
	private UIConfigureOperation uicfgop = new UIConfigureOperation();

	/**
	 * 树控件
	 */
	FTree sysActionTree = null;
	/**
	 * Holds the views of the action selected in the tree, and is refilled as a whole by
	 * setData4SysActionViewTable.
	 */
	private FTable sysActionViewTable = null;
	
	/** 弹出菜单 */
	private JPopupMenu menu = null;
	/**
	 * Shows the code and name of the action last clicked in the tree.
	 */
	private FLabel actionLabel = null;
	
public UISysActionViewMainPanel()
{
	// A failure while building the panel is logged and rethrown, so no partly initialised
	// panel is handed to the caller.
	try
	{
		jbInit();
	}
	catch (Exception e)
	{
		LogClient.error(e.getMessage());
		throw new RuntimeException(e);
	}
}

/**
 * 初始化界面及事件，加载CDD
 */
private void jbInit() throws Exception
{
	this.setLayout(new BorderLayout());
	// Every name passed to getSubControl below refers to a control declared in this layout
	// resource.
	UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/uiconfigure/ui/UISysActionViewMain.xml", true);
	FPanel mainPanel = (FPanel)factory.createControl();
	this.add(mainPanel);
	this.sysActionTree = (FTree)mainPanel.getSubControl("tree_sysaction");
	
	// The tree is filled from all system applications and all system actions, with action_code and
	// action_name as the node fields.
	sysActionTree.setDataBySysApp(uicfgop.findAllSysApp(), uicfgop.getAllSysActions(), "action_code", "action_name", "操作管理");
	sysActionViewTable = (FTable)mainPanel.getSubControl("table_views");
	actionLabel = (FLabel)mainPanel.getSubControl("systable_label");
	actionLabel.setForeground(Color.red);
	
	// Both the table and the tree report mouse events to this panel, and mouseClicked tells them
	// apart by the value of the source's getId.
	sysActionViewTable.addMouseListener(new RefMouseAdapter(this));
	
	CDD_MetaData cddMd = new CDD_MetaData();
	FComboBox viewTypeCombox = 
		(FComboBox)mainPanel.getSubControl("ui_type_com");
	viewTypeCombox.setRefModel(cddMd.getFieldEnumValueString("VIEW_TYPE"));
	
	// The ui_type column renderer gets the same VIEW_TYPE enumeration model as the combo box, so
	// both show the same labels for a view type.
	FBaseTableColumn viewTypeCol = 
		(FBaseTableColumn)mainPanel.getSubControl("ui_type");
	((FBaseTableCellRenderer)viewTypeCol.getCellRenderer()).setRefModel(viewTypeCombox.getRefModel());
	
	sysActionTree.addMouseListener(new RefMouseAdapter(this));
	sysActionTree.addKeyListener(new KeyAdapter()
	{

		/**
		 * 按上、下键松开时，刷新所选操作的视图列表
		 * 
		 * @param e
		 */
		public void keyReleased(KeyEvent e)
		{
			// Handling the key release rather than the press means the tree selection has already
			// moved, so the table is loaded for the newly selected action.
			if (e.getKeyCode() == KeyEvent.VK_UP
					|| e.getKeyCode() == KeyEvent.VK_DOWN) 
				setData4SysActionViewTable(sysActionTree.getSelectedData());
		}
	});
	
	FButton btnAdd = (FButton)mainPanel.getSubControl("btn_add");
	btnAdd.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			btnAddAction();
		}
	});
	FButton btnModify = (FButton)mainPanel.getSubControl("btn_modify");
	btnModify.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			btnModifyAction();
		}
	});
	FButton btnRemove = (FButton)mainPanel.getSubControl("btn_remove");
	btnRemove.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			btnDeleteAction();
		}
	});
	FButton btnSet = (FButton)mainPanel.getSubControl("btn_set");
	btnSet.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
			btnSetAction();
		}
	});
	UITools.MouseRightKey(sysActionViewTable);
}

/**
 * “增加”功能按钮的实现
 */
private void btnAddAction()
{
	DefaultMutableTreeNode selectedNode = null;
	if(null != sysActionTree.getSelectedPfTreeNode())
	{
		selectedNode = (DefaultMutableTreeNode)sysActionTree.getLastSelectedPathComponent();
	}
	// Only a leaf node counts as an action; a null or non-leaf selection gets the same prompt as a
	// missing selection.
	if(null == selectedNode || !selectedNode.isLeaf())
	{
		MessageBox msg = new MessageBox("请选择操作！", 2, 1);
		msg.setVisible(true);
	}
	else
	{
		// A leaf whose data has no action_id is also rejected before the add dialog opens.
		if(null != this.getCurrentActionId())
		{
			//弹出视图加入窗口（包括全局和私有）
			ViewsChooserDialog viewsChooserDlg = new ViewsChooserDialog(
					Global.mainFrame, this, "add");
		}
		else
		{
			MessageBox msg = new MessageBox("请选择操作！", 2, 1);
			msg.setVisible(true);
		}
	}
}

/**
 * “修改”按钮功能的实现
 */
private void btnModifyAction()
{
	// Both a selected model row and non-null row data are needed before the modify dialog opens.
	if (sysActionViewTable.getSelectedRowModelIndex() >= 0
			&& sysActionViewTable.getSelectedData() != null)
	{
		ViewModifyDialog viewModifyDlg 
							= new ViewModifyDialog(
									Global.mainFrame, this, sysActionViewTable, sysActionTree);
	}
	else
	{
		MessageBox msg = new MessageBox("请选择要修改的视图！", 2, 1);
		msg.setVisible(true);
	}
	// The table is reloaded from the selected action whether or not the dialog was opened.
	setData4SysActionViewTable(sysActionTree.getSelectedData());
}

/**
 * 删除操作的实现
 */
private void btnDeleteAction()
{
	if (sysActionTree.getSelectionCount() > 0
			&& sysActionViewTable.getCurrentRowIndex() > -1)
	{
		try
		{
			MessageBox msg = new MessageBox("确定删除此视图？", 3,3);
			msg.setVisible(true);
			// A result of 1 from the confirmation box is taken as consent, and any other result
			// leaves the data untouched.
			if (msg.result == 1)
			{
				// The index and the row count are read before the reload, because the reload
				// replaces every row of the table.
				int curRowIndex = sysActionViewTable.getCurrentRowIndex();
				int rowCount = sysActionViewTable.getRowCount();
				// Along with the removed row, the remaining rows are sent renumbered, so the
				// stored display order stays contiguous.
				uicfgop.deleteSysActionView(
						sysActionViewTable.getCurrentRow(),
						getBrotherDatasByViewToBeRemoved(sysActionViewTable.getCurrentRow()));
				
				setData4SysActionViewTable(sysActionTree.getSelectedData());
				if (curRowIndex > -1)
				{
					// Keeps a nearby row selected after the delete. With 5 rows, deleting index 2
					// selects index 2, the row that moved up. Deleting index 4 selects index 3.
					// Deleting the only row selects nothing.
					if (curRowIndex < rowCount - 1)
						sysActionViewTable.setRowSelectionInterval(curRowIndex,
								curRowIndex);
					else if (curRowIndex > 0)
						sysActionViewTable.setRowSelectionInterval(
								curRowIndex - 1, curRowIndex - 1);
				}
			}
		} catch (Exception ex)
		{
			// Any exception from the delete or the reload is reported only by this message box.
			MessageBox msg = new MessageBox("删除失败！", 1, 1);
			msg.setVisible(true);
		}
	}
	else
	{
		MessageBox msg = new MessageBox("请选择您要删除的视图！", 2, 1);
		msg.setVisible(true);
	}
}

/**
 * 设置界面配置选项
 */
private void btnSetAction()
{
	if (sysActionViewTable.getCurrentRowIndex() > -1)
	{
		// Opens the view settings editor in "modify" mode on the current row, and the table is
		// reloaded afterwards.
		new UIConfigureEdit("false",this, "modify",
				sysActionViewTable.getCurrentRow(),Global.mainFrame);
	}
	else
	{
		MessageBox msg = new MessageBox("请选择您要设置的视图！", 2, 1);
		msg.setVisible(true);
	}
	setData4SysActionViewTable(sysActionTree.getSelectedData());
}

public void mouseClicked(MouseEvent e)
{
	// Stays empty for any button other than the left or right one, so neither branch below
	// matches.
	String id = "";
	if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3)
	{
		try
		{
			// The id is read by reflection. A source without a public getId is logged and the
			// event is dropped.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		}
		catch (Exception e1)
		{
			LogClient.error(e1.getMessage());
			return;
		}
	}
	if (id.equalsIgnoreCase("tree_sysaction"))
	{
		/**
		 * 点击操作树时，加载所选操作下的视图列表
		 */
		if (null != sysActionTree.getSelectedData())
		{
			setData4SysActionViewTable(sysActionTree.getSelectedData());
			String actionCode = "";
			String actionName = "";
			// A missing code or name becomes an empty string, and the two are joined with no
			// separator, so code A01 with name X shows as A01X.
			if (null!=sysActionTree.getSelectedData().get("action_code"))
				actionCode = sysActionTree.getSelectedData().get("action_code").toString();
			if (null!=sysActionTree.getSelectedData().get("action_name"))
				actionName = sysActionTree.getSelectedData().get("action_name").toString();
			actionLabel.setTitle("当前操作：" + actionCode + actionName);
		}
	}
	else if (id.equalsIgnoreCase("table_views"))
	{
		/**
		 * 视图列表上的鼠标事件
		 */
		
		//单击右键时，弹出菜单
		if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3)
		{
			if (menu == null)
			{
				// The menu items are made from this panel's buttons and keep the button names,
				// which actionPerformed later uses to dispatch.
				List list = UITools.getControlType(this, "button");
				menu = UITools.createPopupMenuFromButton(list);
				setTableMenuTextandShortcut(menu);
			}
			//显示弹出菜单
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3)
			{
				menu.show(sysActionViewTable, e.getX()+36, e.getY()+15);
			}
		}
		//双击单元格时，进入界面配置选项设置界面
		if (e.getClickCount() == 2
				&& e.getButton() == MouseEvent.BUTTON1)
		{
			//doubleclick
			new UIConfigureEdit("false",this,"modify",sysActionViewTable.getCurrentRow(),Global.mainFrame);
		}
	}
}

/**
 * 为列表设置弹出菜单的文本和快捷键
 * @param menu 弹出菜单
 */
private void setTableMenuTextandShortcut(JPopupMenu menu){
	// Items are matched by their button name. Each matched item gets its label, a mnemonic and
	// this panel as its action listener. Items with any other name are left unchanged.
	for(int i=0;i<menu.getComponentCount();i++)
	{
        if ("btn_remove".equals(menu.getComponent(i).getName()))
        {
            ((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
            ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
            ((JMenuItem) menu.getComponent(i)).addActionListener(this);
        }
        else if ("btn_add".equals(menu.getComponent(i).getName()))
        {
            ((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
            ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
            ((JMenuItem) menu.getComponent(i)).addActionListener(this);
        }
        else if ("btn_modify".equals(menu.getComponent(i).getName()))
        {
            ((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
            ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
            ((JMenuItem) menu.getComponent(i)).addActionListener(this);
        }
        else if ("btn_set".equals(menu.getComponent(i).getName()))
        {
            ((JMenuItem) menu.getComponent(i)).setText("设置 (S)");
            ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_S);
            ((JMenuItem) menu.getComponent(i)).addActionListener(this);
        }
	}
}

/**
 * 弹出菜单的实现
 * @param id 菜单项的名称
 */
private void menuMouseClicked(String id)
{
    // Names are compared ignoring case, and a name that matches none of the four buttons does
    // nothing.
    if (id.equalsIgnoreCase("btn_add"))
    {
        this.btnAddAction();
    }
    else if (id.equalsIgnoreCase("btn_remove"))
    {
        btnDeleteAction();
    }
    else if (id.equalsIgnoreCase("btn_modify"))
    {
        this.btnModifyAction();
    }
    else if (id.equalsIgnoreCase("btn_set"))
    {
        this.btnSetAction();
    }
}

public void setData4SysActionViewTable(XMLData seletedData)
{
	// A null selection clears the table. A selection without a non-empty action_id, such as an
	// application node, also clears it, because views stays null.
	if(seletedData != null)
	{
		List views = null;
		String actionId = (String)seletedData.get("action_id");
		if(null != actionId && !"".equalsIgnoreCase(actionId))
		{
			views = uicfgop.findSysActionViewByActionId(actionId);
		}
		sysActionViewTable.setData(views);
	}
	else
		sysActionViewTable.setData((List) null);
}

private List getBrotherDatasByViewToBeRemoved(XMLData viewToBeRemoved)
{
	// Rows are compared to the removed row by reference, so the argument must be the row object
	// held by the table. The other rows are changed in place.
	List allViews = sysActionViewTable.getData();
	List brotherViews = new ArrayList();
	int dispOrder = 0;
	for(int i=0; allViews != null && i<allViews.size(); i++)
	{
		XMLData view = (XMLData)allViews.get(i);
		if(view != viewToBeRemoved)
		{
			view.remove("disp_order");
			// Renumbers from 1 in table order. For rows A(1), B(2), C(3) with B removed, A gets 1
			// and C gets 2.
			view.put("disp_order", new Integer(++dispOrder));
			brotherViews.add(view);
		}
	}
	// Returns null rather than an empty list when the removed view was the only row.
	return brotherViews.isEmpty()? null : brotherViews;
}
/**
 * 获取视图列表数据
 */
protected List getSysActionViewTableData()
{
	return this.sysActionViewTable.getData();
}

/**
 * 获取当前行视图数据
 */
protected XMLData getCurrentSysActionViewTableRow()
{
	return this.sysActionViewTable.getCurrentRow();
}

/**
 * 修改列表行数据
 * 
 * @param data
 */
protected void modifySysActionViewTableCurrentRow(XMLData data)
{
	this.sysActionViewTable.modifyRow(data,this.sysActionViewTable.getSelectedRowModelIndex());
}

/**
 * 获取视图列表
 */
protected FTable getSysActionViewTable()
{
	return this.sysActionViewTable;
}

/**
 * Returns the action_id of the selected tree node's data, or null when nothing is selected.
 */
protected String getCurrentActionId()
{
	XMLData action = sysActionTree.getSelectedData();
	if(null != action)
	{
		return (String)action.get("action_id");
	}
	else
	{
		return null;
	}
}

public void initize() {
}

public void actionPerformed(ActionEvent e) {
	// The source is cast to JMenuItem, so this handler is meant for the popup menu items, whose
	// names are the button names.
	String id = ((JMenuItem)e.getSource()).getName();
	menuMouseClicked(id);
}
}
