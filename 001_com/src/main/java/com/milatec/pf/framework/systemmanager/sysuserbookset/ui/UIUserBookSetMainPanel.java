/*
 * Builds a split screen for granting book sets, with a user tree on the left and a book-set table
 * for the login year on the right. Clicking a leaf user records its user_id, loads every book set
 * and ticks the ones already granted. Saving sends the table's selected rows for that user and
 * year. Button clicks arrive through mouseClicked and popup items through actionPerformed and
 * myAction, which branch on the same ids. The shared state is user_id, set by tree clicks, and
 * year, set once in jbInit.
 */
package com.milatec.pf.framework.systemmanager.sysuserbookset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.dictionary.client.CommonOperation;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**   
 * 用户账套授权主界面
 * 
 */
public class UIUserBookSetMainPanel extends FPanel implements
		ActionListener {
    
	/**
	 * Null until a tree node with data is clicked; saving refuses while it is null.
	 */
	private String user_id = null;
	/**
	 * Parsed once from Global.loginYear. A non-numeric value throws NumberFormatException, which
	 * the constructor catches.
	 */
	private int year;

	private static final long serialVersionUID = -3774806698997275984L;

	private FPanel userBooksetPanel = null;

	// 主panel左边的树
	private FTree tree_sysuser = null;

	// 主panel右边的table
	private FTable bookset_table = null;
	
	// 右键菜单
	private JPopupMenu menu = null;

	private FLabel label = null;

	// 用户账套授权操作类
	private UISysUserBookSetOperation sysUserBookSetOperation = null;
	
//	 系统用户操作类
	private UISysUserOperation suop = new UISysUserOperation();
	

	/**  
	 * 构造函数
	 */
	public UIUserBookSetMainPanel() {
		try {
			jbInit();
		} catch (Exception e) {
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

	public void jbInit() throws Exception {
		// Created outside the try below, so a bean-factory failure skips the layout entirely and
		// lands in the constructor's catch.
		sysUserBookSetOperation = new UISysUserBookSetOperation();
		year = Integer.parseInt(Global.loginYear);

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuserbookset/ui/UIUserBookSetMain.xml",
					true);
			userBooksetPanel = (FPanel) factory.createControl();
			this.setLayout(new BorderLayout());
			this.add(userBooksetPanel, "Center");
			FSplitPane panel_bottom = (FSplitPane) userBooksetPanel
					.getSubControl("panel_bottom");
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The divider sits at a quarter of the screen width; a screen 1920 pixels wide gives
			// 480.
			panel_bottom.setDividerLocation((int)(screenSize.width * 0.25));
			
			label = (FLabel) userBooksetPanel.getSubControl("label");
			label.setForeground(Color.RED);
			tree_sysuser = (FTree) userBooksetPanel.getSubControl("tree_sysuser");
			bookset_table = (FTable) userBooksetPanel.getSubControl("bookset_table");

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		// 为树绑定鼠标事件
		java.util.List tree = UITools.getControlById(this, "tree_sysuser");
		for (int i = 0; i < tree.size(); ++i) {
			((FTree) tree.get(i))
					.addMouseListener(new RefMouseAdapter(this));
		}
		
		// Clicks on these buttons reach mouseClicked, which reads the button id; the same list
		// then seeds the popup menu.
		java.util.List btn = UITools.getControlByType(this, "button");
		for (int i = 0; btn != null && i < btn.size(); i++) {
			if (btn.get(i).getClass().getName().equalsIgnoreCase(
					"com.milatec.pf.control.FButton")) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
		}
		
		menu = UITools.createPopupMenuFromButton(btn);
		UITools.mouseRightClickTree(this.tree_sysuser);
		for(int i = 0; i < menu.getComponentCount(); ++i )
		{
			if ("btn_save".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem)menu.getComponent(i)).setText("保存 (S)");
				((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_S);
				((JMenuItem)menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_refresh".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem)menu.getComponent(i)).setText("刷新 (F)");
				((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_F);
				((JMenuItem)menu.getComponent(i)).addActionListener(this);
			}
		}
		// 初始化数据
		init_data();
	}

	/**
	 * 设置初始值
	 */
	public void init_data() {
		// 初始值设定
		try {
			// Errors are only printed, and the tree keeps whatever it showed before.
			java.util.List sysUsersList = suop.getUserTree();
			tree_sysuser.setData(sysUsersList, "用户");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听鼠标事件
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) {
			try {
				Method m = e.getSource().getClass().getMethod("getId",
						null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// The rows returned by getSelectedData are what gets saved for the chosen user and year.
		if (id.equalsIgnoreCase("btn_save")) {
			java.util.List bookSet = bookset_table.getSelectedData();
			if( user_id != null )
			{
				boolean back = sysUserBookSetOperation.saveBookSet(this.user_id, bookSet, year);
				// The table is reloaded only after a successful save, so the ticks reread the
				// stored grants.
				if( back )
				{
					this.refreshRightData();
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请选择保存的用户账套!", 0,
						1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			// Refresh rebuilds the tree, but user_id is kept, so the table reloads for the
			// previous user when the selection is still a leaf.
			this.init_data();
			this.refreshRightData();
		} else if (id.equalsIgnoreCase("tree_sysuser")) {
			
			if (e.getClickCount() == 1) {
				// 如果有右键，弹出菜单
				if (tree_sysuser.getRowForLocation(e.getX(), e.getY()) != -1
					&& tree_sysuser.getSelectionCount() > 0)
				{
					if (e.getClickCount() == 1 && e.getButton() == e.BUTTON3)
					{
						menu.show(this.tree_sysuser, e.getX(), e.getY());
					}
					
					String user_code = "";
					String user_name = "";
					
					XMLData data = this.tree_sysuser.getSelectedData();				
					if(null != data)
					{
						if(	null != data.get("user_code") )
							user_code = data.get("user_code").toString();
						if(	null != data.get("user_name") )
							user_name = data.get("user_name").toString();
						
						// If the node has no data, user_id keeps its previous value while the
						// label shows an empty code and name.
						this.user_id = (String)data.get("user_id");
					} 
					this.label.setTitle("当前用户：  " + user_code + " " + user_name);
					
					this.refreshRightData();
				}
			}
		}
	}
	
	
	void refreshRightData()
	{
		// The table is cleared first, so it stays empty for non-leaf nodes or when no user is
		// chosen.
		bookset_table.removeData();
		if ( user_id != null && isLeaf() == true )
    	{
			FTableModel model= (FTableModel)bookset_table.getModel();
			// 初始值设定
			java.util.List refresh = sysUserBookSetOperation.getAllBookSet(year);
			
			String meterdata = CommonOperation.getIDDSet().getFieldEnumValueString("set_type");
			FComboBox comboxType = new FComboBox();
			Vector v1 = new Vector();
			// Entries are separated by '+'. In each entry the first character is the code and the
			// text from index 2 is the label; for example "2-Project" gives code "2" and label
			// "Project".
			String[] accountType = meterdata.split("\\+");
			if (accountType != null && accountType.length > 0)
			{
				for (int k = 0; k < accountType.length; k++)
				{

					v1.add(accountType[k].substring(0, 1));//提取账套类型编码
					accountType[k] = accountType[k].substring(2, accountType[k].length());//提取账套类型描述
				}
			}

			// The combo pairs each code with its label, and is attached to the set_type column.
			comboxType.setRefModel(v1, accountType);
			FBaseTableColumn col = bookset_table
					.getColumn("set_type");

			col.addControl(comboxType);
			
			bookset_table.setData(refresh);

			//设置checkbox
			java.util.List selected = sysUserBookSetOperation.getSelectedBookSetId(user_id,year);
			// A null result from a failed lookup counts as zero grants.
			int size = selected == null ? 0 : selected.size();

			for (int i = 0; i < size; i++)
			{
				XMLData tmp_select = (XMLData) selected.get(i);
				String bookset_id = (String) tmp_select.get("bookset_id");

				int row = bookset_table.getRowCount();
				// Each granted id is matched against chr_id by a linear scan. The first matching
				// row is ticked and the scan stops, so the cost is rows times grants.
				for (int j = 0; j < row; j++)
				{
					XMLData tmp_row = (XMLData) bookset_table.getDataByIndex(j);
					if (((String) tmp_row.get("chr_id"))
							.equals(bookset_id))
					{
						model.setCheckBoxSelectedAtRow(j, true);
						break;
					}
				}
			}
    	}
	}

	/**
	 * 处理菜单事件
	 */
	public void myAction(String id) {
		// Mirrors the button branches of mouseClicked, but when no user is chosen it saves nothing
		// and shows no warning.
		if (id.equalsIgnoreCase("btn_save")) {
			java.util.List bookSet = this.bookset_table.getSelectedData();
			if( user_id != null )
			{
				boolean back = sysUserBookSetOperation.saveBookSet(this.user_id, bookSet, year);
				if( back )
				{
					this.refreshRightData();
				}
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			this.init_data();
			this.refreshRightData();
		}
	}
	
	
	 public void actionPerformed( ActionEvent e )
	{
    	String id = ((JMenuItem)e.getSource()).getName();
    	myAction( id);
	}

	/**
	 * 判断是否是叶节点
	 * 
	 */
	private boolean isLeaf() {
		// A node counts as a leaf only if it is selected and has no children; with no selection
		// the method returns false.
		if (this.tree_sysuser.getSelectedPfTreeNode() != null) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_sysuser
					.getLastSelectedPathComponent();
			int count = selectedNode.getChildCount();

			// 没有子节点即为叶节点
			if (count == 0) {
				return true;
			}
		}
		return false;
	}

	

}
