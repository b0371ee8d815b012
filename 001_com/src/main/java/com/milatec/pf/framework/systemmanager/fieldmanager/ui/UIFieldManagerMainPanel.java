/*
 * Shows the field definitions of system tables. A tree on the left groups tables by type code
 * under a fixed root and five category nodes, and a paged table on the right lists the fields for
 * whatever node is picked. Clicking a tree node turns the node into an SQL condition fragment held
 * in condition, then asks the page roller for its first page. jump, this panel's Rollable page
 * loader, passes that fragment to UIFieldManagerOperation and fills the table. Modify buttons,
 * popup items and double clicks on a row open UIFieldManagerModify, which calls back through
 * setCondition, getPageRoller and setData4DispCard.
 */
package com.milatec.pf.framework.systemmanager.fieldmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FExpandTable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>
 * Title:表字段配置
 * </p>
 */
public class UIFieldManagerMainPanel extends FPanel implements Rollable,
		ActionListener {
	private static final long serialVersionUID = 10000000000L;

	// 创建事务操作对象
	private UIFieldManagerOperation saop = new UIFieldManagerOperation();

	private FPanel sysTableManagerPanel = null;

	FTree sysTableManagerTree = null;

	/**
	 * 字段信息表
	 */
	private FTable table = null;

	/**
	 * 分页滚动控件
	 */
	private FPageRoller pageRoller = null;

	/**
	 * 查询条件
	 */
	private String condition = "";

	/**
	 * Appended after condition when jump builds the query text.
	 */
	private String filterCond = "";

	/**
	 * 弹出式窗口
	 */

	private JPopupMenu menu = null;

	/**
	 * Shows 当前表： followed by the table_name of the selected tree node, drawn in red.
	 */
	private FLabel sysLabel = null;

	/**
	 * 构造函数
	 */
	public UIFieldManagerMainPanel() {

		// jbInit catches and logs its own failures, so the panel can still be constructed with
		// some controls left null.
		try {

			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void initize() {

	}

	/**
	 * Only the popup items wired in jbInit reach here. The item's component name, btn_modify or
	 * btn_help, is used as the same id that mouseClicked gets from controls.
	 */
	public void actionPerformed(ActionEvent e) {

		String id = ((JMenuItem) e.getSource()).getName();

		myAction(id);
	}

	/**
	 * 初始化主面板
	 */
	public void jbInit() throws Exception {
		try {

			// Builds every control from the XML layout. The ids looked up below (sys_table,
			// tree_systable, pr_01, systable_label) must exist in it, or the casts and calls that
			// follow fail.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/fieldmanager/ui/UIFieldManagerMain.xml",
					true);

			sysTableManagerPanel = (FPanel) factory.createControl();

			// setup main panel
			this.setLayout(new BorderLayout());

			this.add(sysTableManagerPanel, BorderLayout.CENTER);

			table = (FTable) sysTableManagerPanel.getSubControl("sys_table");

			sysTableManagerTree = (FTree) sysTableManagerPanel
					.getSubControl("tree_systable");

			List sysTableList = saop.findAllSysTables();

			// Groups the tree by table_type and labels leaves by table_name. Rows whose table_type
			// is not one of the five codes handled in setDataByMultiElements are left out of the
			// tree.
			setDataBySpecCode(sysTableList, "table_type", "table_name", "表管理");

			sysTableManagerTree.addMouseListener(new RefMouseAdapter(this));

			table.addMouseListener(new RefMouseAdapter(this));

			// pr_01 is searched across the whole panel rather than only inside
			// sysTableManagerPanel; this panel is then registered as the roller's Rollable, so
			// paging goes through jump.
			pageRoller = (FPageRoller) UITools.getFirstControlById(this,
					"pr_01");

			pageRoller.addRollable(this);

			sysLabel = (FLabel) sysTableManagerPanel
					.getSubControl("systable_label");

			sysLabel.setForeground(Color.red);

			// refreshTree calls pageRoller.onFirst, so it has to come after the roller is looked
			// up and registered.
			refreshTree();

			// 树增加右击菜单
			UITools.mouseRightClickTree(sysTableManagerTree);

			// 加入键盘监听, 按上下键时切换表中选中行
			sysTableManagerTree.addKeyListener(new KeyAdapter() {
				// Up and down keys move the tree selection without a mouse click, so the matching
				// table row is reselected by chr_id here.
				public void keyReleased(KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN)
						setData4DispCard(sysTableManagerTree.getSelectedData());
				}
			});

			// 加入按钮鼠标监听
			List list = UITools.getControlType(this, "button");
			// Only controls whose class name is exactly FButton get the listener; a subclass fails
			// the string comparison and is skipped.
			for (int i = 0; list != null && i < list.size(); i++) {
				if (list.get(i).getClass().getName()
						.equalsIgnoreCase("com.milatec.pf.control.FButton"))
					((FButton) list.get(i))
							.addMouseListener(new RefMouseAdapter(this));
			}

			// Menu items take their names from the buttons. Only btn_modify and btn_help are given
			// titles, mnemonics and this panel as listener, and the help item is hidden.
			menu = UITools.createPopupMenuFromButton(list);

			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("修改(M)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_help".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("帮助(H)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
					((JMenuItem) menu.getComponent(i)).setVisible(false);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				}
			}

			// Adds right-click row selection to the table's right-hand inner table.
			MouseRightKey(table);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

	/**
	 * 鼠标事件
	 */
	public void mouseClicked(MouseEvent e) {
		// Stays empty for any button other than left or right, so no branch below matches.
		String id = "";

		// 左键或右键时获取控件id
		if (e.getButton() == MouseEvent.BUTTON1
				|| e.getButton() == MouseEvent.BUTTON3) {

			try {
				// Controls are told apart by calling their getId method through reflection, so one
				// handler serves the tree, the table and the buttons. A source without getId is
				// logged and the event ends there.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_modify")) {

			// The edit dialog is opened with isTree false, and then reads the table's first
			// selected row, so at least one row must be selected.
			if (table.getSelectedData().size() > 0) {
				new UIFieldManagerModify(Global.mainFrame, this,
						sysTableManagerTree, false);
			} else {
				MessageBox msg = new MessageBox("请选择一条表字段记录数据！", 2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			saop.help("com/milatec/pf/framework/systemmanager/fieldmanager/ui/help.htm");
		} else if (id.equalsIgnoreCase("tree_systable")) {

			/**
			 * 单击
			 */
			if (e.getClickCount() == 1
					&& sysTableManagerTree.getSelectedPfTreeNode() != null) {

				if (e.getButton() == MouseEvent.BUTTON3) {
					menu.show(sysTableManagerTree, e.getX(), e.getY());
				}

				/**
				 * 根据选中节点设置查询条件
				 */
				if (sysTableManagerTree.getSelectedPfTreeNode()
						.getCustomerObject() != null) {
					// Leaf nodes carry their row map as the customer object. The condition limits
					// fields to that table_code, with quotes doubled; for example, a code A'B
					// becomes sys_field.table_code='A''B'.
					Map map = (Map) sysTableManagerTree.getSelectedPfTreeNode()
							.getCustomerObject();
					String tablecode = " and sys_field.table_code='"
							+ escapeLiteral(map.get("table_code")) + "'";

					condition = tablecode;
				} else {
					// The root and category nodes have no customer object, so the first three
					// characters of the label choose the filter. "201 业务明细表" gives 201 and the
					// condition " and sys_table.table_type=201"; the root label 表管理 clears the
					// condition so that all fields show.
					String type = sysTableManagerTree.getSelectedPfTreeNode()
							.getShowContent().substring(0, 3);
					if (type.equalsIgnoreCase("表管理"))
						condition = "";
					else
						condition = " and sys_table.table_type=" + type;
				}

				// Falls back to an empty name when the node has no selected data or no table_name,
				// so the label then reads just 当前表：.
				String tableCode = "";
				if (null != sysTableManagerTree.getSelectedData()) {
					XMLData data = sysTableManagerTree.getSelectedData();
					if (null != data.get("table_name"))
						tableCode = data.get("table_name").toString();
					
				}
				sysLabel.setTitle("当前表："+tableCode);
				// Reloads from page one so that the new condition takes effect.
				pageRoller.onFirst();

			}

		} else if (id.equalsIgnoreCase("sys_table")) {

			// A single right click on the table opens the same popup menu that the tree uses.
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
				menu.show((Component) e.getSource(), e.getX(), e
						.getY());
			}

			if (e.getClickCount() == 2) {

				new UIFieldManagerModify(Global.mainFrame, this,
						sysTableManagerTree, false);
			}

		}
	}

	/**
	 * Doubles each single quote so that the value can sit inside a quoted SQL literal.
	 * String.valueOf turns null into the text null.
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}

	/**
	 * Handles the same two ids as the btn_modify and btn_help branches of mouseClicked, for clicks
	 * on popup menu items.
	 */
	private void myAction(String id) {
		if (id.equalsIgnoreCase("btn_modify")) {

			if (table.getSelectedData().size() > 0) {
				new UIFieldManagerModify(Global.mainFrame, this,
						sysTableManagerTree, false);
			} else {
				MessageBox msg = new MessageBox("请选择一条表字段记录数据！", 2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			saop.help("com/milatec/pf/framework/systemmanager/fieldmanager/ui/help.htm");
		}
	}

	/**
	 * 根据传入的数据选中表中对应的行
	 */
	public void setData4DispCard(XMLData seletedActionData) {
		// Picks the first row whose chr_id equals the given one. When nothing matches, or the
		// given chr_id is null, row stays 0 and the first row is selected.
		if (seletedActionData != null) {
			String chr_id = (String) seletedActionData.getSubObject("chr_id");
			List list = table.getData();
			int row = 0;
			for (int i = 0; i < list.size(); i++) {
				String str = (String) ((XMLData) list.get(i))
						.getSubObject("chr_id");
				if (chr_id != null && chr_id.equals(str)) {
					row = i;
					break;
				}
			}
			table.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * 判断输入的表编码是否已经存在
	 * 
	 * @param newActionCode
	 * @return
	 */
	protected boolean isActionCodeExist(String newActionCode) {
		// Scans the rows stored on the tree by setDataByMultiElements, comparing table_code
		// exactly, and returns true at the first match.
		for (int i = 0; i < sysTableManagerTree.getData().size(); i++) {
			HashMap m = (HashMap) sysTableManagerTree.getData().get(i);
			String actionCode = (String) m.get("table_code");
			if (actionCode.equals(newActionCode))
				return true;
		}
		return false;
	}

	/**
	 * *****设置没有严格2级结构的树结构的数据。
	 * 
	 * @param data
	 *            树数据
	 * @param codeField
	 *            代码字段名
	 * @param nameField
	 *            显示名字段名
	 * @param rootName
	 *            根节点显示名
	 */
	public void setDataBySpecCode(List data, String codeField, String nameField,
			String rootName) {
		// Wraps the single code and name pair in the list form that setDataByMultiElements
		// expects.
		List list = new ArrayList();
		list.add(new String[] { codeField, nameField });
		
		setDataByMultiElements(data, list, rootName);

	}

	public void setDataByMultiElements(List data, List multiElements, String rootName){
		// Keeps the raw rows on the tree, where isActionCodeExist reads them.
		sysTableManagerTree.setData(data);

		// The root and all five category nodes are always built, so an empty category still shows.
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent(rootName);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootNode);

		PfTreeNode node101 = new PfTreeNode();
		node101.setShowContent("101 基础数据表");

		PfTreeNode node201 = new PfTreeNode();
		node201.setShowContent("201 业务明细表");

		PfTreeNode node202 = new PfTreeNode();
		node202.setShowContent("202 业务单表");

		PfTreeNode node203 = new PfTreeNode();
		node203.setShowContent("203 额度表");

		PfTreeNode node301 = new PfTreeNode();
		node301.setShowContent("301 系统表");

		DefaultMutableTreeNode parent101 = new DefaultMutableTreeNode(node101);
		root.add(parent101);

		DefaultMutableTreeNode parent201 = new DefaultMutableTreeNode(node201);
		root.add(parent201);

		DefaultMutableTreeNode parent202 = new DefaultMutableTreeNode(node202);
		root.add(parent202);

		DefaultMutableTreeNode parent203 = new DefaultMutableTreeNode(node203);
		root.add(parent203);

		DefaultMutableTreeNode parent301 = new DefaultMutableTreeNode(node301);
		root.add(parent301);
		
		int j;
		// Each code and name pair scans every row again. A row whose code matches a category
		// becomes a leaf labelled with its name, with its code as the value and the row map as the
		// customer object; mouseClicked reads table_code from that map.
		for(j=0; j<multiElements.size(); j++){
			String codeField = ((String[])multiElements.get(j))[0];
			String nameField = ((String[])multiElements.get(j))[1];
			
			String currentLevelCode = "";
			String strShow = "";
			int i;
			for (i = 0; data != null && i < data.size(); i++) {
				currentLevelCode = (String) ((Map) data.get(i)).get(codeField);
				if (currentLevelCode.equals("101")) {
					strShow = (String) ((Map) data.get(i)).get(nameField);
					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(strShow);
					pfNode.setValue((String) ((Map) data.get(i)).get(codeField));
					pfNode.setCustomerObject(data.get(i));
					DefaultMutableTreeNode thisNode =new DefaultMutableTreeNode(pfNode);

					parent101.add(thisNode);
				}
				if (currentLevelCode.equals("201")) {
					strShow = (String) ((Map) data.get(i)).get(nameField);

					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(strShow);
					pfNode.setValue((String) ((Map) data.get(i)).get(codeField));
					pfNode.setCustomerObject(data.get(i));
					DefaultMutableTreeNode thisNode =new DefaultMutableTreeNode(pfNode);

					parent201.add(thisNode);
				}
				if (currentLevelCode.equals("202")) {
					strShow = (String) ((Map) data.get(i)).get(nameField);
					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(strShow);
					pfNode.setValue((String) ((Map) data.get(i)).get(codeField));
					pfNode.setCustomerObject(data.get(i));
					DefaultMutableTreeNode thisNode =new DefaultMutableTreeNode(pfNode);

					parent202.add(thisNode);
				}
				if (currentLevelCode.equals("203")) {
					strShow = (String) ((Map) data.get(i)).get(nameField);
					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(strShow);
					pfNode.setValue((String) ((Map) data.get(i)).get(codeField));
					pfNode.setCustomerObject(data.get(i));
					DefaultMutableTreeNode thisNode =new DefaultMutableTreeNode(pfNode);

					parent203.add(thisNode);
				}
				if (currentLevelCode.equals("301")) {
					strShow = (String) ((Map) data.get(i)).get(nameField);
					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(strShow);
					pfNode.setValue((String) ((Map) data.get(i)).get(codeField));
					pfNode.setCustomerObject(data.get(i));
					DefaultMutableTreeNode thisNode =new DefaultMutableTreeNode(pfNode);

					parent301.add(thisNode);
				}
			}
		}

		// The model is swapped in only after every node is attached, replacing any earlier tree.
		sysTableManagerTree.setModel(new DefaultTreeModel(root));
	}

	/**
	 * Puts every system table row into the field table, then resets the roller to page one.
	 */
	protected void refreshTree() {
		
		table.setData(saop.findAllSysTables());
		pageRoller.onFirst();
	}

	/**
	 * Loads one page of fields for condition plus filterCond and returns the total row count for
	 * the roller.
	 */
	public int jump(int pageIndex, int pageCount) {

		FBaseTableColumn[] column = table.getShowColumns();

		// chr_id goes in slot 0, and column i goes in slot i+1, so skipped columns leave null
		// gaps.
		String[] displayField = new String[column.length + 1];

		displayField[0] = "chr_id";

		for (int i = 0; i < column.length; i++) {

			if (column[i].getId().equalsIgnoreCase("chr_id")
					|| !column[i].isVisible())// 在表中，如果用户没有隐藏chr_id字段，则应忽略这个字段
				continue;

			displayField[i + 1] = column[i].getId();
		}

		// The returned list holds the page rows followed by one map whose count entry gives the
		// total.
		List lst = saop.findSysTableFields(pageIndex, pageCount,condition+ filterCond);
		// 如果lst的数据为0
		if (lst.size() == 0) {
			getTable().removeData();
			getTable().repaint();
			getTable().revalidate();
			return 0;
		}
		// 最后一条记录为总记录数
		Map map = (Map) lst.get(lst.size() - 1);
		lst.remove(lst.size() - 1);

		String total_count = (String) map.get("count");

		// A missing count is treated as zero total rows.
		int total = Integer.parseInt((total_count == null) ? "0" : total_count);

		pageRoller.setTotalRows(total);

		// A list that held only the count map leaves the table empty while the roller still gets
		// the total.
		if (lst.size() < 1) {
			getTable().removeData();
		} else
			getTable().setData(lst);

		getTable().repaint();
		getTable().revalidate();
		return total;
	}

	/**
	 * 让字表支持右击菜单
	 * 
	 * @param table
	 */
	public void MouseRightKey(FTable table) {
		// The right-click handling is attached to the table's right-hand active table, not to the
		// FTable itself.
		final FExpandTable activeTable = (FExpandTable) table.getRightActiveTable();

		activeTable.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {

				// Selects the row under the pointer on a single click or on any right-button
				// release, so that the popup acts on that row. rowAtPoint returns -1 outside the
				// rows, and nothing is selected then.
				if (e.getClickCount() == 1 || SwingUtilities.isRightMouseButton(e)) {
					int row = activeTable.rowAtPoint(e.getPoint());

					if (row >= 0) {
						activeTable.setRowSelectionInterval(row, row);
					}
				}
			}
		});
	}

	/**
	 * @return Returns the condition.
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * @param condition
	 *            The condition to set.
	 */
	public void setCondition(String condition) {
		// UIFieldManagerModify uses this to narrow the view to the table just saved; the new
		// condition takes effect on the next page load.
		this.condition = condition;
	}

	/**
	 * @return Returns the pageRoller.
	 */
	public FPageRoller getPageRoller() {
		return pageRoller;
	}

	/**
	 * @param pageRoller
	 *            The pageRoller to set.
	 */
	public void setPageRoller(FPageRoller pageRoller) {
		this.pageRoller = pageRoller;
	}

	/**
	 * @return Returns the table.
	 */
	public FTable getTable() {
		return table;
	}

	/**
	 * @param table
	 *            The table to set.
	 */
	public void setTable(FTable table) {
		this.table = table;
	}
}
