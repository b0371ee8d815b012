/*
 * Swing panel for maintaining system tables, built from an XML layout that supplies a tree, a data
 * table, a page roller and buttons. setDataByMultiElements rebuilds the tree as root, then
 * business systems, then five fixed table-type categories, then table rows. Clicks on the tree,
 * table and buttons arrive in mouseClicked, which reads the source's getId; the popup menu's items
 * reach actionPerformed and myAction. Tree clicks and deletions write the condition string and
 * reset the page roller to its first page. The panel is the roller's Rollable, and jump fetches a
 * page with condition plus filterCond.
 */
package com.milatec.pf.framework.systemmanager.tablemanager.ui;

import com.milatec.pf.control.FButton;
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
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 描述：系统表管理界面
 */

public class UITableManagerMainPanel extends FPanel implements Rollable,
		ActionListener {

	private static final long serialVersionUID = 3350223594856723440L;

	// 系统表管理操作类
	private UITableManagerOperation saop = new UITableManagerOperation();

	// 系统表管理面板
    private FPanel sysTableManagerPanel = null;

	// 系统表管理树
	FTree sysTableManagerTree = null;

	// 系统表展示表
	private FTable dataTable = null;

	// 翻页控件
	private FPageRoller pageRoller = null;

	// 用户系统Op
	private UISysAppOperation sysAppOp = new UISysAppOperation();

	// 查询条件
	private String condition = "";

	// 过滤查询条件
	private String filterCond = "";

    /**
     * Popup menu built from the panel's buttons; it is shown on a right click over the tree or the
     * data table.
     */
    private JPopupMenu jpm = null;

	/**
	 * jbInit catches its own exceptions, so a failure in layout loading leaves the panel partly
	 * built and only logged.
	 */
	public UITableManagerMainPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

    /**
     * Only the popup menu items register this listener, and each item's name equals the id of the
     * button it was built from, e.g. "btn_delete", so the name selects the branch in myAction.
     */
    public void actionPerformed(ActionEvent e) {
        String id = ((JMenuItem) e.getSource()).getName();
        myAction(id);
    }

	/**
	 * The order matters: the controls must be looked up and pageRoller found and registered before
	 * refreshTree runs, because refreshTree calls pageRoller.onFirst.
	 */
	public void jbInit() throws Exception {
		try {

			// 实例化UI构造工具
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/tablemanager/ui/UITableManagerMain.xml", true);
			// 创建UI
			sysTableManagerPanel = (FPanel) factory.createControl();

			setLayout(new BorderLayout());

			add(sysTableManagerPanel, BorderLayout.CENTER);

            add(sysTableManagerPanel);

			// 获取控件
			dataTable = (FTable) sysTableManagerPanel
					.getSubControl("sys_table");
			sysTableManagerTree = (FTree) sysTableManagerPanel
					.getSubControl("tree_systable");

			// 获取数据
			List sysTableList = saop.findAllSysTables();

            // Builds the tree from every system table: table_type picks the category node, sys_id
            // picks the system node, and table_code plus table_name form the leaf label.
            setDataBySpecCode(sysTableList, "table_type", "table_name",
                    "table_code", "sys_id", "表管理");

			// 绑定鼠标点击事件
			sysTableManagerTree.addMouseListener(new RefMouseAdapter(this));
			dataTable.addMouseListener(new RefMouseAdapter(this));
			// The roller is found anywhere under this panel by its id "pr_01"; a missing control
			// would make the next line throw, and that is caught below.
			pageRoller = (FPageRoller) UITools.getFirstControlById(this, "pr_01");
            pageRoller.addRollable(this);

            refreshTree();

			// 给树绑定键盘操作事件
			sysTableManagerTree.addKeyListener(new KeyAdapter() {
				// Arrow keys move the tree selection, so on release the table shows only the newly
				// selected node's row; nodes without data empty the table through setData4Table.
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						setData4Table(sysTableManagerTree.getSelectedData());
					}
				}
			});

			// Every button gets the same mouse adapter; mouseClicked later tells them apart by
			// their getId value.
			List list = UITools.getControlByType(this, "button");
			for (Iterator it = list.iterator(); it.hasNext();) {
				((FButton) it.next())
						.addMouseListener(new RefMouseAdapter(this));
			}

			UITools.MouseRightKey(dataTable);
            // Each menu item is matched by name to its button, relabelled with a mnemonic letter
            // and wired to actionPerformed; the help item is hidden but still wired.
            jpm = UITools.createPopupMenuFromButton(list);
			int componentCount = jpm.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
                if ("btn_new".equals(jpm.getComponent(i).getName())) { //新增
					((JMenuItem) jpm.getComponent(i)).setText("增加 (A)");
					((JMenuItem) jpm.getComponent(i)).setMnemonic('A');
					((JMenuItem) jpm.getComponent(i)).addActionListener(this);
                } else if ("btn_delete".equals(jpm.getComponent(i).getName())) { //删除
					((JMenuItem) jpm.getComponent(i)).setText("删除 (R)");
					((JMenuItem) jpm.getComponent(i)).setMnemonic('R');
					((JMenuItem) jpm.getComponent(i)).addActionListener(this);
                } else if ("btn_modify".equals(jpm.getComponent(i).getName())) { //编辑
					((JMenuItem) jpm.getComponent(i)).setText("修改 (M)");
					((JMenuItem) jpm.getComponent(i)).setMnemonic('M');
					((JMenuItem) jpm.getComponent(i)).addActionListener(this);
                } else if ("btn_help".equals(jpm.getComponent(i).getName())) { //帮助
					((JMenuItem) jpm.getComponent(i)).setText("帮助 (H)");
					((JMenuItem) jpm.getComponent(i)).setMnemonic('H');
					((JMenuItem) jpm.getComponent(i)).setVisible(false);
					((JMenuItem) jpm.getComponent(i)).addActionListener(this);
				}
			}

			UITools.mouseRightClickTree(sysTableManagerTree); //加鼠标右击事件

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Deletes the table behind the selected tree leaf after the user confirms, then rebuilds the
	 * tree and resets the listing; nodes that have children are refused.
	 */
	private void deleteClicked() {
		// 如果树上有选择项则进行以下操作
		if (sysTableManagerTree.getSelectionCount() > 0) {
			DefaultMutableTreeNode treeNode;
			treeNode = (DefaultMutableTreeNode) sysTableManagerTree.getLastSelectedPathComponent();

			// 树上已经选中的数据为空 即不选中数据
			if (sysTableManagerTree.getSelectedData() == null) {
				MessageBox msg = new MessageBox("请选择您要删除的表！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				MessageBox msg = new MessageBox("确定删除此表吗？",
						2, 3);
				msg.setVisible(true);
				// A MessageBox result of 1 is the confirming answer; any other result cancels
				// without deleting.
				if (msg.result != 1) {
					return;// 如果选择不删除 则退出方法
				}
				// Only childless nodes are deleted, so a system or category node is never removed
				// while tables remain under it.
				if (treeNode.getChildCount() <= 0) {

					// x is the row to select once the node is gone. If the next sibling is a leaf
					// it slides up into the current row, so x keeps that row, e.g. 7 stays 7. If
					// the next sibling has children, or there is no next sibling, x is the row
					// above, e.g. 6.
					int x = 0;
					if (treeNode.getNextSibling() != null) {
						if (treeNode.getNextSibling().getChildCount() > 0) {
							x = sysTableManagerTree
									.getRowForPath(sysTableManagerTree
											.getLeadSelectionPath()) - 1;
						} else {
							x = sysTableManagerTree
									.getRowForPath(sysTableManagerTree
											.getLeadSelectionPath());
						}
					} else {
						x = sysTableManagerTree
								.getRowForPath(sysTableManagerTree
										.getLeadSelectionPath()) - 1;
					}
					XMLData seletedData = null;
					if (sysTableManagerTree.getSelectedData() == null) {
						seletedData = dataTable.getCurrentRow();
					} else {
						seletedData = sysTableManagerTree.getSelectedData();
					}
					// The row data attached to the selected tree leaf is what gets passed for
					// deletion.
					saop.deleteSysTable(seletedData);
					// If the deleted leaf was its parent's only child, the table is emptied and
					// fully reloaded. Otherwise the highlighted rows are dropped, the tree is
					// rebuilt and condition is recomputed from the node now selected.
					if (treeNode.getParent().getChildCount() == 1) {
						sysTableManagerTree.removeSelectionPath(sysTableManagerTree.getSelectionPath());
						sysTableManagerTree.addSelectionRow(x);
						sysTableManagerTree.updateUI();
						dataTable.deleteAllRows();
						dataTable.updateUI();
						refreshTree();
					} else {
						sysTableManagerTree.removeSelectionPath(sysTableManagerTree.getSelectionPath());
						sysTableManagerTree.addSelectionRow(x);
						sysTableManagerTree.updateUI();

						if (dataTable.getHighLightRows().size() > 0) {
							dataTable.deleteHighLightRows();
							dataTable.updateUI();
						}

						List sysTableList = saop.findAllSysTables();
                        setDataBySpecCode(sysTableList, "table_type", "table_name",
                                "table_code", "sys_id", "表管理");
						sysTableManagerTree.updateUI();
						if (sysTableManagerTree.getSelectedPfTreeNode() != null) {
							// 获取老方法执行前的被点选的树节点
							if (sysTableManagerTree.getSelectedPfTreeNode().getCustomerObject() != null) {
								// 如果老方法执行前的被点选的树节点不是根节点、系统和表种类节点则获得老方法执行前的树节点的key值条件
								Map map = (Map) sysTableManagerTree
										.getSelectedPfTreeNode().getCustomerObject();
								// A table leaf filters to itself: for table_type 101 and chr_id
								// abc this gives " and table_type=101 and chr_id='abc'". chr_id is
								// quoted but table_type is not.
								String chrid = " and chr_id='" + map.get("chr_id")
										+ "'";
								String type = (String) map.get("table_type");
								condition = " and table_type=" + type + chrid;
							} else {
								// 获取老方法执行前的被点选的树节点所在树的路径字串组
								String type = sysTableManagerTree
										.getSelectedPfTreeNode().getShowContent()
										.substring(0, 3);
								if (sysTableManagerTree.getSelectionPath()
										.getPathCount() == 1) {
									// 如果是根节点
									condition = "";
								} else if (sysTableManagerTree.getSelectionPath()
										.getPathCount() == 2) {
									// 如果路径数等于2，则说明被点选的是第一层节点即业务系统节点
									condition = " and sys_id=" + type;
								} else {
									// 否则，即路径数大于2，说明点选的被是系统代码节点
									String[] temp = sysTableManagerTree
											.getSelectionPath().toString()
											.split(",");
									condition = " and table_type=" + type
											+ " and sys_id=" + temp[1].substring(1, 4);
								}
							}
							// Returns the roller to its first page so the listing reflects the new
							// condition.
							pageRoller.onFirst();
						}
					}

					// Both branches end here: the tree is rebuilt again and the user is told it
					// worked. refreshTree then clears condition, so the final listing shows all
					// tables from page one.
					List sysTableList = saop.findAllSysTables();
					MessageBox.msgBox(Global.mainFrame, "表信息删除成功！", 2);
                    setDataBySpecCode(sysTableList, "table_type", "table_name",
                            "table_code", "sys_id", "表管理");
					refreshTree();
				} else {
					MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!",
							3, 1);
					mg.setVisible(true);
					return;// 如果存在子节点 则退出方法
				}
			} catch (Exception ex) {
				MessageBox msg = new MessageBox("删除数据失败，请检查!",
						2, 1);
				msg.setVisible(true);
				return;
			}
		} else {
			// 提示用户要删除的数据未找到
			MessageBox msg = new MessageBox("请选择您要删除的数据！",
					2, 1);
			msg.setVisible(true);
		}
	}

    /**
     * A right single click opens the popup at the cursor. Any single click also recomputes
     * condition from the selected node, using the same rules as the delete code, and reloads page
     * one. A double click on a real row that carries data opens the modify dialog.
     */
    private void treeClicked(MouseEvent e) {
        if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
            jpm.show(sysTableManagerTree, e.getX(), e.getY());
        }

        if (e.getClickCount() == 1) {
            if (sysTableManagerTree.getSelectedPfTreeNode() != null) {
                // 获取老方法执行前的被点选的树节点
                if (sysTableManagerTree.getSelectedPfTreeNode().getCustomerObject() != null) {
                    // 如果老方法执行前的被点选的树节点不是根节点、系统和表种类节点则获得老方法执行前的树节点的key值条件
                    Map map = (Map) sysTableManagerTree.getSelectedPfTreeNode()
                            .getCustomerObject();
                    String chrid = " and chr_id='" + map.get("chr_id") + "'";
                    String type = (String) map.get("table_type");
                    condition = " and table_type=" + type + chrid;
                } else {
                    // 获取老方法执行前的被点选的树节点所在树的路径字串组
                    String type = sysTableManagerTree.getSelectedPfTreeNode()
                            .getShowContent().substring(0, 3);
                    if (sysTableManagerTree.getSelectionPath().getPathCount() == 1) {
                        // 如果是根节点
                        condition = "";
                    } else if (sysTableManagerTree.getSelectionPath()
                            .getPathCount() == 2) {
                        // 如果路径数等于2，则说明被点选的是第一层节点即业务系统节点
                        condition = " and sys_id=" + type;
                    } else {
                        // 否则，即路径数大于2，说明点选的被是系统代码节点
                        String[] temp = sysTableManagerTree.getSelectionPath()
                                .toString().split(",");
                        condition = " and table_type=" + type + " and sys_id="
                                + temp[1].substring(1, 4);
                    }
                }
                dataTable.updateUI();
                pageRoller.onFirst();
            }
        } else if (e.getClickCount() == 2
                && sysTableManagerTree.getRowForLocation(e.getX(),
                e.getY()) != -1) {
            // 如果双击 判断树上有数据
            if (sysTableManagerTree.getSelectionCount() > 0
                    && sysTableManagerTree.getSelectedData() != null) {
                // 表修改界面
                new UITableManagerModify(Global.mainFrame, this,
                        sysTableManagerTree, true);
            }
        }
    }

	/**
	 * Only left and right clicks look up the source id; other buttons leave id empty, so no branch
	 * matches.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = ""; 

		if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) { // 只处理左键和右键
			try {
				Method m=null;
				// The source's id comes from a public no-argument getId found by reflection; a
				// source without one is logged and ignored.
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
			}
		}

		if (id.equalsIgnoreCase("sys_table")) {
			// A click in the data table first tries to select the tree leaf whose chr_id matches
			// the current table row. The popup menu then opens for a right click.
			changeSelectNode(sysTableManagerTree.getRoot(), dataTable.getCurrentRow(), "chr_id");
            if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
                jpm.show((Component) e.getSource(), e.getX(), e.getY());
            }
		}

        // The tree and table are reloaded after the add dialog's constructor returns.
        if (id.equalsIgnoreCase("btn_new")) { //如果单击的是新增按钮
			new UITableManagerNew(Global.mainFrame, this,
					sysTableManagerTree);
			List sysTableList = saop.findAllSysTables();
            setDataBySpecCode(sysTableList, "table_type", "table_name",
                    "table_code", "sys_id", "表管理");
            refreshTree();
        } else if (id.equalsIgnoreCase("btn_delete")) { //如果单击的是删除按钮
			deleteClicked();
        } else if (id.equalsIgnoreCase("btn_modify")) { //编辑按钮
            //如果要修改的表名为空，则提示
			if (sysTableManagerTree.getSelectedData() == null) {
				MessageBox msg = new MessageBox("请选择您要修改的数据!",
						2, 1);
				msg.setVisible(true);
				return;
			}
			if ((sysTableManagerTree.getSelectionCount() > 0 && sysTableManagerTree
					.getSelectedData() != null) || dataTable.getCurrentRow().size() > 0) {
				if (sysTableManagerTree.getSelectedData() == null) {
					changeSelectNode(sysTableManagerTree.getRoot(),
							dataTable.getCurrentRow(), "table_code");
				}
				new UITableManagerModify(Global.mainFrame, this,
						sysTableManagerTree, true);
			} else {
				MessageBox msg = new MessageBox("请选择您要修改的数据！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) { //如果单击的是帮助按钮
			saop
					.help("com/milatec/pf/framework/systemmanager/tablemanager/ui/help.htm");
        } else if (id.equalsIgnoreCase("tree_systable")) { // 树被点选
            treeClicked(e);
        } else if (id.equalsIgnoreCase("sys_table")) { // 表展示控件被双击
			if (e.getClickCount() == 2) {
				new UITableManagerModify(Global.mainFrame, this,
						sysTableManagerTree, false);
			}
		}
	}

	/**
	 * 递归查找并选中属性值与给定数据相同的叶子节点，找到时返回true
	 */
	private boolean changeSelectNode(DefaultMutableTreeNode parentNode,
			XMLData nodeCondition, String property) {
		if (!parentNode.isLeaf()) {
			int childCount = parentNode.getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (changeSelectNode((DefaultMutableTreeNode) parentNode
						.getChildAt(i), nodeCondition, property))
					return true;
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysTableManagerTree
						.getLastSelectedPathComponent();
				if (selectedNode.getNextSibling() == null) {
					sysTableManagerTree
							.setSelectionPath(new TreePath(
									((DefaultMutableTreeNode) selectedNode
											.getParent()).getPath()));
				}
			}
		} else {
			sysTableManagerTree.setSelectionPath(new TreePath(parentNode
					.getPath()));
			// Leaves without row data, such as empty category nodes, count as no match.
			if (sysTableManagerTree.getSelectedData() != null) {
				return ((String) sysTableManagerTree.getSelectedData()
						.get(property)).equals((String) nodeCondition.get(property));
			}
		}
		return false;
	}

	/**
	 * Returns the index of the first child whose user object text starts with the same three
	 * characters as the given property value, e.g. sys_id "001" against a child labelled "001 …".
	 * Returns -1 if the property or its value is null or nothing matches. It clears the tree
	 * selection on every call, and both strings need at least three characters or substring
	 * throws.
	 */
	private int findNode(DefaultMutableTreeNode node, XMLData nodeCondition,
			String property) {
		sysTableManagerTree.clearSelection();
		for (int i = 0; i < node.getChildCount(); i++) {
			String temp = ((DefaultMutableTreeNode) node.getChildAt(i))
					.getUserObject().toString().substring(0, 3);
			if (property != null
					&& nodeCondition.get(property) != null
					&& temp
							.equals(nodeCondition.get(property).toString()
									.substring(0, 3))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Popup-menu counterpart of the button handling in mouseClicked. Here the add dialog also
	 * receives dataTable. Delete removes the node from its parent directly before selecting row x.
	 * Modify returns silently when the selected node has no data.
	 */
	private void myAction(String id) {
		if (id.equalsIgnoreCase("btn_new")) {
			new UITableManagerNew(Global.mainFrame, this,
					sysTableManagerTree, dataTable);
			List sysTableList = saop.findAllSysTables();
            setDataBySpecCode(sysTableList, "table_type", "table_name",
                    "table_code", "sys_id", "表管理");
            refreshTree();
        } else if (id.equalsIgnoreCase("btn_delete")) {
			if (sysTableManagerTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode treeNode;
				treeNode = (DefaultMutableTreeNode) sysTableManagerTree.getLastSelectedPathComponent();
				if (sysTableManagerTree.getSelectedData() == null) {
					MessageBox msg = new MessageBox("请选择您要删除的表！",
							2, 1);
					msg.setVisible(true);
					return;
				}
				try {
					MessageBox msg = new MessageBox("确定删除此表吗？",
							2, 3);
					msg.setVisible(true);
					if (msg.result != 1) {
						return;
					}
					if (treeNode.getChildCount() <= 0) {
						int x = 0;
						if (treeNode.getNextSibling() != null) {
							if (treeNode.getNextSibling().getChildCount() > 0) {
								x = sysTableManagerTree
										.getRowForPath(sysTableManagerTree
												.getLeadSelectionPath()) - 1;
							} else {
								x = sysTableManagerTree
										.getRowForPath(sysTableManagerTree
												.getLeadSelectionPath());
							}
						} else {
							x = sysTableManagerTree
									.getRowForPath(sysTableManagerTree
											.getLeadSelectionPath()) - 1;
						}
						XMLData seletedData = null;
						if (sysTableManagerTree.getSelectedData() == null) {
							seletedData = dataTable.getCurrentRow();
						} else {
							seletedData = sysTableManagerTree.getSelectedData();
						}
						saop.deleteSysTable(seletedData);
						// The leaf is detached from the in-memory tree right away, so
						// addSelectionRow(x) works on a tree that no longer holds it; x was
						// computed beforehand for exactly that layout.
						if (treeNode.getParent().getChildCount() == 1) {
							((DefaultMutableTreeNode) treeNode.getParent())
									.remove(treeNode.getParent().getIndex(
											treeNode));
							sysTableManagerTree.addSelectionRow(x);
							sysTableManagerTree.updateUI();
							dataTable.setData(seletedData);
							dataTable.deleteAllRows();
							// 刷新树数据
							refreshTree();
						} else {
							((DefaultMutableTreeNode) treeNode.getParent())
									.remove(treeNode.getParent().getIndex(
											treeNode));
							sysTableManagerTree.addSelectionRow(x);
							sysTableManagerTree.updateUI();
							dataTable.setData(seletedData);
							if (sysTableManagerTree.getSelectedPfTreeNode() != null) {
								// 获取老方法执行前的被点选的树节点
								if (sysTableManagerTree.getSelectedPfTreeNode()
										.getCustomerObject() != null) {
									// 如果老方法执行前的被点选的树节点不是根节点、系统和表种类节点则获得老方法执行前的树节点的key值条件
									Map map = (Map) sysTableManagerTree
											.getSelectedPfTreeNode()
											.getCustomerObject();
									String chrid = " and chr_id='"
											+ map.get("chr_id") + "'";
									String type = (String) map.get("table_type");
									condition = " and table_type=" + type
											+ chrid;
								} else {
									// 获取老方法执行前的被点选的树节点所在树的路径字串组
									String type = sysTableManagerTree
											.getSelectedPfTreeNode()
											.getShowContent().substring(0, 3);
									if (sysTableManagerTree.getSelectionPath()
											.getPathCount() == 1) {
										// 如果是根节点
										condition = "";
									} else if (sysTableManagerTree
											.getSelectionPath().getPathCount() == 2) {
										// 如果路径数等于2，则说明被点选的是第一层节点即业务系统节点
										condition = " and sys_id=" + type;
									} else {
										// 否则，即路径数大于2，说明点选的被是系统代码节点
										String[] temp = sysTableManagerTree
												.getSelectionPath().toString()
												.split(",");
										condition = " and table_type=" + type
												+ " and sys_id="
												+ temp[1].substring(1, 4);
									}
								}
								pageRoller.onFirst();
							}
						}
						// As in deleteClicked, the final reload and refreshTree replace any
						// condition set above with an unfiltered first page.
						List sysTableList = saop.findAllSysTables();
						MessageBox.msgBox(Global.mainFrame, "信息删除成功！",
								2);
                        setDataBySpecCode(sysTableList, "table_type", "table_name",
                                "table_code", "sys_id", "表管理");
						refreshTree();
					} else {
						MessageBox mg = new MessageBox(
								"存在子节点，请先删除子节点再删除父节点!", 3,
								1);
						mg.setVisible(true);
						return;
					}
				} catch (Exception ex) {
					MessageBox msg = new MessageBox("删除数据失败，请检查!",
							2, 1);
					msg.setVisible(true);
					return;
				}
			} else {
				MessageBox msg = new MessageBox("请选择您要删除的数据！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			if ((sysTableManagerTree.getSelectionCount() > 0 && sysTableManagerTree
					.getSelectedData() != null)
					|| dataTable.getCurrentRow().size() > 0) {
				if (sysTableManagerTree.getSelectedData() == null) {
					return;
				}
				if (sysTableManagerTree.getSelectedData() == null) {
					changeSelectNode(sysTableManagerTree.getRoot(),
							dataTable.getCurrentRow(), "table_code");
				}
				new UITableManagerModify(Global.mainFrame, this,
						sysTableManagerTree, true);
			} else {
				MessageBox msg = new MessageBox("请选择您要修改的数据！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			saop
					.help("com/milatec/pf/framework/systemmanager/tablemanager/ui/help.htm");
		}
	}

	/***************
	 * method name : setData4Table() <br>
	 * description : 当树的选择项发生改变的时候，将改变表的展示 <br>
	 * param :
	 * 
	 * @param seletedActionData
	 *            <br>
	 * @return void
	 */
	public void setData4Table(XMLData seletedActionData) {
		// 不为空的话
		if (seletedActionData != null) {
			// The table expects a list, so the single selected row is wrapped in one; null clears
			// the table instead.
			List listTemp = new ArrayList();
			listTemp.add(seletedActionData);
			dataTable.setData(listTemp);
		} else {
			dataTable.setData(new ArrayList());
		}
	}

	/***************
	 * method name : isActionCodeExist() <br>
	 * description : 判断系统表代码是否存在 <br>
	 * param :
	 * 
	 * @param newActionCode
	 *            <br>
	 * @return boolean
	 */
	protected boolean isActionCodeExist(String newActionCode) {
		List sysTableList = saop.findAllSysTables();
		String actionCode;
		
		for (int i = 0; i < sysTableList.size(); i++) {
			Map map = (Map) sysTableList.get(i);
			actionCode = ((String) map.get("table_code"));
			if (actionCode.equals(newActionCode)) {
				return true;
			}
		}

		return false;
	}

    /**
     * Packs the four field names into one String[] in the order code, name, label prefix, system
     * id; setDataByMultiElements reads them back by those positions.
     */
    public void setDataBySpecCode(List data, String codeField, String nameField,
                                  String bField, String sysid, String rootName) {
        List list = new ArrayList();
        list.add(new String[]{codeField, nameField, bField, sysid});
        setDataByMultiElements(data, list, rootName);
    }

    /**
     * Replaces the tree contents. The root shows rootName, with one child per business system
     * labelled "sys_id sys_name". Each system gets the five fixed categories 101, 201, 202, 203
     * and 301, and each data row becomes a leaf under its system and category. The new model is
     * installed only at the end, so the tree never shows a half-built structure.
     */
    public void setDataByMultiElements(List data, List multiElements, String rootName) {
        // The raw rows are also handed to the tree itself, apart from the node structure built
        // below.
        sysTableManagerTree.setData(data);
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent(rootName);

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootNode);

		List allSys = sysAppOp.findAllSysApp();
        for (Iterator it = allSys.iterator(); it.hasNext(); ) {
			PfTreeNode newNode = new PfTreeNode();
			XMLData xmlDataTemp = (XMLData) it.next();
			// sNull is applied to the system name; a missing name would otherwise be concatenated
			// into the label as-is.
			newNode.setShowContent(xmlDataTemp.get("sys_id") + " "
					+ StringEx.sNull(xmlDataTemp.get("sys_name")));
			DefaultMutableTreeNode parent = new DefaultMutableTreeNode(newNode);
			root.add(parent);
		}

        // 系统表管理子节点（表种类）新增系统节点
        for (int i = 0, childCount = root.getChildCount(); i < childCount; i++) {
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
            ((DefaultMutableTreeNode) root.getChildAt(i)).add(parent101);

            DefaultMutableTreeNode parent201 = new DefaultMutableTreeNode(node201);
            ((DefaultMutableTreeNode) root.getChildAt(i)).add(parent201);

            DefaultMutableTreeNode parent202 = new DefaultMutableTreeNode(node202);
            ((DefaultMutableTreeNode) root.getChildAt(i)).add(parent202);

            DefaultMutableTreeNode parent203 = new DefaultMutableTreeNode(node203);
            ((DefaultMutableTreeNode) root.getChildAt(i)).add(parent203);

            DefaultMutableTreeNode parent301 = new DefaultMutableTreeNode(node301);
            ((DefaultMutableTreeNode) root.getChildAt(i)).add(parent301);
        }

        // 放入下级节点
        for (int j = 0, multiElementsSize = multiElements.size(); j < multiElementsSize; j++) {
            String codeField = ((String[]) multiElements.get(j))[0];
            String nameField = ((String[]) multiElements.get(j))[1];
            String bField = ((String[]) multiElements.get(j))[2];
            String sysid = ((String[]) multiElements.get(j))[3];

            // For a row with sys_id "001", table_type "202", table_code "T1" and table_name "X",
            // the leaf "T1 X" goes under "001 …" and then "202 业务单表". Rows whose system or
            // category code matches no node are left out of the tree.
            for (int i = 0, dataSize = data.size(); null != data && i < dataSize; i++) {
                //根据业务系统ID将数据放入相应的节点下
                int sysNodeId = findNode(root, (XMLData) data.get(i), sysid);
                if (sysNodeId != -1) {
                    int levelNodeId = findNode((DefaultMutableTreeNode) root.getChildAt(sysNodeId),
                            (XMLData) data.get(i), codeField);
                    if (levelNodeId != -1) {
                        String strShow = ((String) ((Map) data.get(i)).get(bField))
                                + " " + ((String) ((Map) data.get(i)).get(nameField));
                        PfTreeNode pfNode = new PfTreeNode();
                        pfNode.setShowContent(strShow);
                        // The node's value is the category code; the whole row is kept as the
                        // customer object, and click handling reads table_type and chr_id from it.
                        pfNode.setValue((String) ((Map) data.get(i)).get(codeField));
                        pfNode.setCustomerObject(data.get(i));
                        DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
                        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
                                ((DefaultMutableTreeNode) root.getChildAt(sysNodeId)).getChildAt(levelNodeId);
                        parentNode.add(thisNode);
                    }
                }
            }
        }

		sysTableManagerTree.setModel(new DefaultTreeModel(root));
    }

	/**
	 * Despite its name, this leaves the tree model as it is. It loads all rows into the table,
	 * clears both filter strings and returns the roller to page one.
	 */
	protected void refreshTree() {
		dataTable.setData(saop.findAllSysTables());
		condition = "";
		filterCond = "";
		pageRoller.onFirst();
	}

	/**
	 * 功能：翻页查询数据
	 * @param pageIndex 起始页
	 * @param pageCount 每页显示的条数
	 */
	public int jump(int pageIndex, int pageCount) {
		
		FBaseTableColumn[] column = dataTable.getShowColumns();
        // Slot 0 is always chr_id. Column i goes to slot i+1, and hidden columns or a chr_id
        // column leave their slot null.
        String[] displayField = new String[column.length+1];
        displayField[0]="chr_id";
		
		for (int i=0, columnLength = column.length; i < columnLength; i++) {
			if (column[i].getId().equalsIgnoreCase("chr_id") || !column[i].isVisible())
				continue;
            displayField[i+1]=column[i].getId();
		}
		
		// The query returns the page's rows followed by one trailing map holding "count", the
		// total number of matches. It is taken off before the rows are used, so the list must
		// contain at least that entry.
		List lst = saop.findSysTables(pageIndex, pageCount, condition + filterCond);

		Map map = (Map) lst.get(lst.size() - 1);
		lst.remove(lst.size() - 1);

		List lst1 = new ArrayList();
		// Element 1 is a String[] whose entries start with a three-character sys_id. A row whose
		// sys_id is "001" gets it replaced by the full entry, e.g. "001 Budget". Rows matching no
		// entry are dropped from the page, and a row matching two entries would be added twice.
		Object[] userSyslist = sysAppOp.getAllSysAppforFComboBox();
		// 根据业务系统ID（业务系统详细信息）的不同，显示也不同。
		String[] tempString = (String[]) userSyslist[1];
		for (Iterator it = lst.iterator(); it.hasNext(); ) {
			XMLData tempXMLData = (XMLData) it.next();
			if (userSyslist != null) {
				for (int i = 0; i < tempString.length; i++) {
					if (((String) tempXMLData.get("sys_id"))
							.equals(tempString[i].substring(0, 3))) {
						tempXMLData.remove("sys_id");
						tempXMLData.put("sys_id", tempString[i]);
						lst1.add(tempXMLData);
					}
				}
			}
		}
		
		
		String total_count = (String) map.get("count");
		// A missing count counts as zero rows; a non-numeric value would throw
		// NumberFormatException.
		int total = Integer.parseInt(total_count == null ? "0" : total_count);
		pageRoller.setTotalRows(total);
		if (lst1.size()<1)
		{
			dataTable.setData(new ArrayList());
		}
		else
		{
			dataTable.setData(lst1); 
		}
        return total;
    }

	/**
	 * get/set
	 */
	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		// Takes effect on the next jump, for example after pageRoller.onFirst; the string is
		// appended to the query as given.
		this.condition = condition;
	}

	public FPageRoller getPageRoller() {
		return pageRoller;
	}

	public void setPageRoller(FPageRoller pageRoller) {
		// Replaces only the reference; the Rollable registration made in jbInit stays on the
		// roller found there.
		this.pageRoller = pageRoller;
	}

	public FTable getDataTable() {
		return dataTable;
	}

	public void setDataTable(FTable dataTable) {
		// Replaces only the reference; the mouse listener and right-click handling from jbInit
		// stay on the original table.
		this.dataTable = dataTable;
	}
}
