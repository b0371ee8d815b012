/*
 * Builds a role and right-group maintenance screen from an XML layout. It shows a tree filled from
 * the system app list and the role list, next to a table of right groups. Clicking a tree node
 * reloads the table with the groups of every role whose code starts with the node value. Button
 * clicks and table double-clicks are sorted by control id in mouseClicked, which adds, modifies,
 * deletes or relates groups. The add and modify paths need a leaf role: they look up its role_id
 * in the cached role list, open an edit dialog, then query the table again. The table rows, the
 * query condition and the role list are fields shared by all these paths.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTitledPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  角色权限组设置主界面
 */
public class UISysRoleRightGroupMainPanel extends JPanel implements
		Rollable {
	private static final long serialVersionUID = 1L;
	/**
	 * Service object through which every query, delete and role lookup in this panel goes.
	 */
	private UISysRightOperation smop = new UISysRightOperation();

	private FPanel sysModPanel = null;
	/**
	 * Role rows loaded once in jbInit. btn_new and btn_modify search this list for the row whose
	 * role_code matches the selected tree value, to get its role_id.
	 */
	private List sysRoleList = new ArrayList();
	/**
	 * Rows currently shown in the table, replaced after each query. The delete and modify paths
	 * also read it to find the role's other groups.
	 */
	private List tabledata = new ArrayList();
	private String element = null;
	private FTable table = null;
	private FTree tree = null;
	private FPageRoller pageRoller = null;
	// 拼凑的查询条件字符串
	private String condition = "";
	// 第一级标题(树根结点)
	private String root = "全部";
	/**
	 * Built by RefListenerPeformed and refreshTree: slot 0 is "chr_id", then the id of each
	 * visible table column, so three visible columns give a four-element array.
	 */
	private String[] displayField = null;
	public List xmlStack = null;
	public int t = 0;

	/**
	 * Only its size is checked here. A refresh clears the table only when the query returned null
	 * and this holds fewer than two entries, and the tree is reloaded from it only when it holds
	 * more than two.
	 */
	private XMLData data = new XMLData();
	/**
	 * Stays true until refreshTree runs, and while it is true RefListenerPeformed returns at once.
	 */
	private boolean isInit = true; // 第一次进入

	/**
	 * The constructor.
	 */
	public UISysRoleRightGroupMainPanel() {
		jbInit();
	}

	/**
	 * Adds listener to controls of this panel
	 */
	public void jbInit() {
		this.setLayout(new BorderLayout());
		xmlStack = new ArrayList();
		try {
			// Builds the whole control tree from the XML layout resource; the sub-controls below
			// are fetched by the ids given in that layout.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/rule/systemmanager/xml/UISysRoleRightGroupMain.xml");
			sysModPanel = (FPanel) factory.createControl();
			this.add(sysModPanel);

			table = (FTable) sysModPanel.getSubControl("table_01");
			table.addMouseListener(new RefMouseAdapter(this));

			tree = (FTree) sysModPanel.getSubControl("tree");
			// Roles are cached before the tree is filled, because the same list later maps a tree
			// value back to a role_id.
			sysRoleList = smop.getRoles();
			List sysAppList = smop.getAllSysApp();
			tree.setDataBySysApp(sysAppList, sysRoleList, "role_code",
					"role_name", "角色");
			tree.addMouseListener(new RefMouseAdapter(this));

			// Every button gets the same kind of listener bound to this panel as the table and
			// tree, and mouseClicked tells the sources apart by id.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the layout is rethrown unchecked, so the constructor
			// fails instead of leaving a half-built panel.
			throw new RuntimeException(e);
		}

	}

	/**
	 * 事件通过此处处理
	 */
	public void mouseClicked(java.awt.event.MouseEvent e) {
		String id = "";
		try {
			// The id is read by reflection, so any source with a public getId() works. A source
			// without one causes the click to be ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception ex) {
			return;
		}

		if (id.equalsIgnoreCase("btn_new")) {
			btn_new();
		} else if (id.equalsIgnoreCase("btn_modify")) {
			btn_modify();
		} else if (id.equalsIgnoreCase("btn_delete")) {
			String right_type;
			// Only the first selected row is deleted, even when several rows are selected.
			if (table.getSelectedData().size() > 0) {// 从表格里选择数据
				MessageBox msg = new MessageBox("确定删除数据？", 2, 3);
				msg.setVisible(true);
				if (msg.result == 1) {

					// Collects the role's other groups, meaning rows with the same role_id but a
					// different right_group_id, and keeps only id, type and description. For a
					// role with groups A, B and C and B selected, the list holds A and C, and smop
					// derives the right_type passed to the delete from it.
					Iterator tada = tabledata.iterator();
					ArrayList tadaList = new ArrayList();
					while (tada.hasNext()) {
						HashMap tadaOldRow = new HashMap();
						HashMap tadaNewRow = new HashMap();
						tadaOldRow = (HashMap) tada.next();
						if (!tadaOldRow.get("right_group_id").equals(
								((HashMap) table.getSelectedData().iterator()
										.next()).get("right_group_id")
										.toString())
								&& tadaOldRow.get("role_id").toString().equals(
										((HashMap) table.getSelectedData()
												.iterator().next()).get(
												"role_id").toString())) {
							tadaNewRow.put("right_group_id", tadaOldRow
									.get("right_group_id"));

							tadaNewRow.put("right_type", tadaOldRow
									.get("right_type"));
							tadaNewRow.put("right_group_describe", tadaOldRow
									.get("right_group_describe"));

							tadaList.add(tadaNewRow);
						}
					}
					right_type = smop.getRightType(tadaList);
					// The delete counts as done only when the result's string form is exactly
					// "OK"; any other result shows the failure message.
					if (smop.deleteSysRight(
							((HashMap) table.getSelectedData().iterator()
									.next()).get("role_id").toString(),
							((HashMap) table.getSelectedData().iterator()
									.next()).get("right_group_id").toString(),
							right_type).toString().equals("OK")) {// 调用删除角色的方法

						// Reloads with the same code-prefix query that a tree click runs, so the
						// table returns to the tree's view.
						condition = " and role1.ROLE_CODE like '"
								+ tree.getValue().toString() + "%'";
						tabledata = smop.getRightGroupByCondition(condition);
						if (tabledata == null && data.size() < 2) {
							table.removeAll();// 清空表格
						} else {
							table.setData(tabledata);// 刷新表格
						}

						MessageBox msg1 = new MessageBox("删除成功！", 2, 1);
						msg1.setVisible(true);
					} else {
						MessageBox msg1 = new MessageBox("删除失败！", 2, 1);
						msg1.setVisible(true);
					}
				}
			} else {
				MessageBox msg = new MessageBox("请从表格里选择您要删除的数据！", 2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_relation")) {
			// 判断是否从树选中一个节点
			if (tree.getSelectionCount() > 0) {
				try {
					JDialog relationDialog = new UISysRightGroupRelation();
					relationDialog.setVisible(true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else if (id.equalsIgnoreCase("btn_import")) {

		} else if (id.equalsIgnoreCase("btn_print")) {

		} else if (id.equalsIgnoreCase("btn_help")) {

		} else if (id.equalsIgnoreCase("tree")) {

			// Only a single click reloads; a double click gives a click count of 2 and leaves the
			// table as it is.
			if (e.getClickCount() == 1) {

				// LIKE with a trailing % matches every role whose code starts with the node value,
				// so value "001" lists the groups of roles "001" and "001002".
				condition = " and role1.ROLE_CODE like '"
						+ tree.getValue().toString() + "%'";
				tabledata = smop.getRightGroupByCondition(condition);
				if (tabledata == null && data.size() < 2) {
					table.removeAll();// 清空表格
				} else {
					table.setData(tabledata);// 刷新表格
				}
			}
		} else if (id.equalsIgnoreCase(table.getId())) {
			// A left-button double-click on the table takes the same path as the modify button.
			if (e.getClickCount() == 2 && e.getButton() == 1) {
				// 鼠标双击打开修改菜单界面
				btn_modify();
			}
		}
	}

	/**
	 * 组件显示时交给面板的 RefListenerPeformed 处理
	 */
	static class RefListener extends ComponentAdapter {
		UISysRoleRightGroupMainPanel panel;

		public RefListener(UISysRoleRightGroupMainPanel owner,
				UISysRoleRightGroupMainPanel panel) {
			this.owner = owner;
			this.panel = panel;
		}

		/**
		 * Forwards each show event to the panel. The event source must be an FTitledPanel, because
		 * RefListenerPeformed casts it to one.
		 */
		public void componentShown(ComponentEvent e) {
			panel.RefListenerPeformed(e);
		}

		final private UISysRoleRightGroupMainPanel owner;
	}

	/**
	 * Rebinds table to the sub-control named after the shown titled panel and rebuilds
	 * displayField. When data holds more than two entries it also reloads the tree.
	 */
	public void RefListenerPeformed(ComponentEvent e) {
		if (isInit)
			return;
		element = ((FTitledPanel) e.getSource()).getName();
		table = (FTable) ((FTitledPanel) e.getSource()).getSubControl(element);// 表格
		FBaseTableColumn[] column = table.getShowColumns();
		displayField = new String[column.length + 1];
		displayField[0] = "chr_id";
		for (int i = 0; i < column.length; i++) {
			displayField[i + 1] = column[i].getId();
		}
		if (data.size() > 2) {
			tree.setData(data, root);// 为树加载数据
		}
		if (pageRoller != null)
			pageRoller.setRollable(this);

	}

	/**
	 * 添加一条记录
	 */
	public void btn_new() {
		try {

			if (tree.getSelectionCount() > 0) {
				// Values of three characters or fewer are rejected as not bottom-level roles:
				// "001" fails while "001001" passes.
				if (tree.getValue().toString().length() <= 3) {
					MessageBox msg1 = new MessageBox("请选择底级角色数据！", 2, 1);
					msg1.setVisible(true);
					return;
				}
				// 新增权限与用户角色是绑定关系,添加到底层
				if (((DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent()).getChildCount() > 0) {
					MessageBox msg1 = new MessageBox("请选择底级角色数据！", 2, 1);
					msg1.setVisible(true);
					return;

				} else {// 已经是最小节点了
					// 将选中的最底层节点子节点抽出来
					String selectedValue = (String) tree.getValue();
					String parent = "";
					parent = selectedValue;
					if (parent != null && !parent.equalsIgnoreCase("")) {
						// A case-insensitive match of role_code against the selected value gives
						// the role_id used by the dialog and the reload. If no role matches,
						// nothing opens.
						for (int i = 0; i < sysRoleList.size(); i++) {
							HashMap m = (HashMap) sysRoleList.get(i);
							String menuCode = (String) m.get("role_code");
							if (menuCode.equalsIgnoreCase(parent)) {
								List treeData = new ArrayList();
								treeData.add(sysRoleList.get(i));

								// Opens the editor in "new" mode with the current rows and an
								// empty group id, then reloads the table for that role once
								// setVisible returns.
								JDialog newDialog = new UISysRightGroupEdit(
										this, tabledata, "new",
										((HashMap) sysRoleList.get(i)).get(
												"role_id").toString(), "");
								newDialog.setVisible(true);
								// 刷新表格数据

								setTableData(((HashMap) sysRoleList.get(i))
										.get("role_id").toString());
							}

						}

					}
				}
			} else {
				MessageBox msg = new MessageBox("请先选择角色数据！", 2, 1);
				msg.setVisible(true);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 新增数据完成后设置表格的数据
	 */
	public void setTableData(String role_id) {

		// Filters by exact role_id, unlike the tree click's code-prefix match, so only this one
		// role's groups are shown.
		condition = " and rolegroup1.ROLE_ID='" + role_id + "'";
		tabledata = smop.getRightGroupByCondition(condition);
		if (tabledata == null && data.size() < 2) {
			table.removeAll();// 清空表格
		} else {
			table.setData(tabledata);// 刷新表格
		}
	}

	/**
	 * 修改一条记录
	 */
	public void btn_modify() {
		// Checks run in order: a table row is selected, a tree node is selected, its value is
		// longer than three characters, and the node is a leaf.
		if (table.getSelectedData().size() > 0) {// 从表格里选择数据

			try {
				// 判断是否从树选中一个节点
				if (tree.getSelectionCount() > 0) {
					if (tree.getValue().toString().length() <= 3) {
						MessageBox msg1 = new MessageBox("请选择底级角色数据！", 2, 1);
						msg1.setVisible(true);
						return;
					}
					if (((DefaultMutableTreeNode) tree
							.getLastSelectedPathComponent()).getChildCount() <= 0) {
						// 将选中的最底层节点子节点抽出来
						String selectedValue = (String) tree.getValue();
						String parent = "";
						parent = selectedValue;
						if (parent != null && !parent.equalsIgnoreCase("")) {
							for (int i = 0; i < sysRoleList.size(); i++) {
								HashMap m = (HashMap) sysRoleList.get(i);
								String role_code = (String) m.get("role_code");
								if (role_code.equalsIgnoreCase(parent)) {
									List treeData = new ArrayList();
									treeData.add(sysRoleList.get(i));
									// Only the first selected row is edited.
									String right_group_id = ((HashMap) table
											.getSelectedData().get(0))
											.get("right_group_id").toString();

									// Removes the edited group from tabledata in place before the
									// dialog receives it, so the list passed holds only the role's
									// other groups. Only the first matching row is removed.
									int j = 0;
									for (j = 0; j < tabledata.size(); j++) {
										if (((HashMap) tabledata.get(j)).get(
												"right_group_id")
												.equals(right_group_id)) {
											tabledata.remove(j);
											break;
										}
									}

									JDialog newDialog = new UISysRightGroupEdit(
											this, tabledata, "modify",
											((HashMap) sysRoleList.get(i)).get(
													"role_id").toString(),
											right_group_id);
									newDialog.setVisible(true);

									// After the dialog, the table is queried again by role_id, and
									// the result replaces the trimmed tabledata.
									condition = " and rolegroup1.ROLE_ID='"
											+ ((HashMap) sysRoleList.get(i))
													.get("role_id").toString()
											+ "'";
									tabledata = smop
											.getRightGroupByCondition(condition);
									if (tabledata == null && data.size() < 2) {
										table.removeAll();// 清空表格
									} else {
										table.setData(tabledata);// 刷新表格
									}

								}

							}

						}
					} else {
						MessageBox msg1 = new MessageBox("请选择底级角色数据！", 2, 1);
						msg1.setVisible(true);
						return;
					}
				} else {
					MessageBox msg = new MessageBox("请先选择角色数据！", 2, 1);
					msg.setVisible(true);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else {
			MessageBox msg = new MessageBox("请从表格里选择您要修改的数据！", 2, 1);
			msg.setVisible(true);
		}
	}

	/**
	 * 树的刷新
	 */
	public void refreshTree(FTitledPanel firstTitlePane, String element) {
		// Does the same column setup as RefListenerPeformed, but for a given titled panel and
		// element. Clearing isInit at the end lets later show events repeat this work.
		table = (FTable) firstTitlePane.getSubControl(element);// 表格
		FBaseTableColumn[] column = table.getShowColumns();
		displayField = new String[column.length + 1];
		displayField[0] = "chr_id";
		for (int i = 0; i < column.length; i++) {
			displayField[i + 1] = column[i].getId();
		}

		if (data != null && data.size() > 2) {
			tree.setData(data, root);// 为树加载数据
		}
		if (pageRoller != null)
			pageRoller.setRollable(this);
		isInit = false;
	}

	/**
	 * 翻页
	 * 
	 * @param beginRow
	 * @param size
	 * @return 始终为 0
	 */
	public int jump(int beginRow, int size) {

		return 0;
	}

}
