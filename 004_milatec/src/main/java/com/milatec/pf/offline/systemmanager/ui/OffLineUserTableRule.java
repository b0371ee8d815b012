/*
 * Maintains which synchronisation tables a system user is granted, shown as two tables side by
 * side. The right table lists the tables granted to the selected user, and the left table lists
 * the remaining upload or download tables. Picking a user in the tree, or switching the table type
 * radio group, calls setGrantedData, which reloads both lists and remembers the user in
 * granted_user. The move buttons then shift highlighted rows between the two lists. The left
 * button deletes the highlighted grants in one call, while the right button saves each moved row
 * separately against granted_user.
 */
package com.milatec.pf.offline.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.offline.systemmanager.operation.TableSetOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

/**
 * 类：OffLineUserTableRule
 * 子系统说明：系统管理--离线同步用户表权限维护
 * 功能描述：离线同步用户表权限维护
 */
public class OffLineUserTableRule extends JPanel {
	private static final long serialVersionUID = 10000000000L;
	private FPanel grantPanel = null;

	private FTree tree_user = null; // 节点树

	private FTable right_table = null; // 右边表格

	private FTable left_table = null; // 左边表格

	/**
	 * Rows granted to granted_user for the current type. setGrantedData replaces the whole list,
	 * and the move buttons edit it in place.
	 */
	private List right_list = null;

	/**
	 * Candidate tables not yet granted: the upload or download list, minus each row whose sync_id
	 * matches a row in right_list.
	 */
	private List left_list = null;

	/**
	 * User row last passed to setGrantedData; every row moved to the right is saved against it.
	 */
	private XMLData granted_user = null;

	/**
	 * Table type selector: "1" reads download tables, and any other value reads upload tables.
	 */
	private FRadioGroup table_type = null;

	private FButton btn_go_right = null;

	private FButton btn_go_left = null;

	private UISysUserOperation suop = new UISysUserOperation();

	private TableSetOperation tableSet = new TableSetOperation();

	/**
	 * Any exception escaping jbInit is only logged, not rethrown.
	 */
	public OffLineUserTableRule() {
		try {
			this.jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 初始化整个面板
	 * @throws Exception
	 */
	public void jbInit() throws Exception {
		// 布局设置
		this.setLayout(new BorderLayout());
		try {
			// 生成界面
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/offline/systemmanager/xml/OffLineUserTableRule.xml",
					true);
			this.grantPanel = (FPanel) factory.createControl();
			this.add(this.grantPanel);

			// 结点树
			this.tree_user = (FTree) this.grantPanel
					.getSubControl("tree_user");

			// The user list is loaded only once, while the panel is built; the tree keys users by
			// user_code and labels them with user_name.
			List sysUsersList = suop.getAllSysUsers();
			tree_user.setDataBySpecCode(sysUsersList, "user_code", "user_name",
					"所有用户");
			tree_user.addMouseListener(new RefMouseAdapter(this));

			this.right_table = (FTable) this.grantPanel
					.getSubControl("right_table");

			this.left_table = (FTable) this.grantPanel
					.getSubControl("left_table");

			this.btn_go_right = (FButton) this.grantPanel
					.getSubControl("btn_go_right");

			this.btn_go_left = (FButton) this.grantPanel
					.getSubControl("btn_go_left");

			this.table_type = (FRadioGroup) this.grantPanel
					.getSubControl("table_type");
			// 设置默认值
			this.table_type.setValue("0");
			this.table_type
					.addValueChangeListener(new ValueChangeListener() {

						// Switching type reloads both lists for the selected tree user. With
						// nothing selected, the lists keep their previous contents.
						public void valueChanged(ValueChangeEvent vce) {
							XMLData treeUser = tree_user.getSelectedData();
							if (treeUser != null) {
								setGrantedData(treeUser, table_type.getValue()
										.toString());
							}
						}
					});

			// 设置按钮监听
			List list = UITools.getControlByType(this, "button");
			// Every button control found in this panel reports its clicks to mouseClicked, which
			// tells them apart by id.
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 鼠标事件处理
	 * @param e
	 */
	public void mouseClicked(MouseEvent e) {
		// The id stays empty for any button other than the left one, so no branch below matches
		// and the click is ignored.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// Each click source is asked for its id through reflection. A source without getId
				// logs the error and aborts the click.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("tree_user")) { // 结点树

			XMLData xmlData = this.tree_user.getSelectedData();

			if (xmlData != null) {
				// 设置已赋权限
				this.setGrantedData(xmlData, this.table_type.getValue()
						.toString());
			}
		} else if (id.equalsIgnoreCase("btn_go_left")) {// 左移按钮

			// getCurrentRow only checks that something is selected; the rows that actually move
			// are the highlighted ones.
			if (this.right_table.getCurrentRow() != null) {

				// 得到当前多选XMLData
				List syncTable = this.right_table.getHighLightRows();

				if (syncTable != null && syncTable.size() > 0) {

					// 删除数据库中多选表
					tableSet.deleteOffLineUserTable(syncTable);

					// The grants are deleted in one call before any row moves locally. Each
					// highlighted row is then matched against right_list by table_name, ignoring
					// case.
					for(int j=0;j< syncTable.size();j++)
					{

						String table_name = ((XMLData) syncTable.get(j)).get("table_name")
								.toString();

						// 得到表名

						if (table_name != null
								&& !table_name.equalsIgnoreCase("")) {

							// Only the first matching row moves, because of the break. Example:
							// with three rows, moving index 1 leaves two, and since 1 < 2 the row
							// that slid into position 1 is selected. Moving index 2 leaves nothing
							// at position 2, so no row is selected.
							for (int i = 0; i < right_list.size(); i++) {
								HashMap m = (HashMap) right_list.get(i);

								String table_names = (String) m.get("table_name");

								if (table_name.equalsIgnoreCase(table_names)) {
									// 移动
									this.left_list.add(this.right_list.get(i));
									// Both tables are reset after each single move, so they stay
									// in step with their lists.
									this.left_table.setData(this.left_list);
									this.right_list.remove(i);
									// 重新刷新
									this.right_table.setData(this.right_list);
									if (i < this.right_list.size())
										this.right_table.setRowSelectionInterval(i,
												i);
									break;
								}
	
							}
						}
					}
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请在右边窗体中选择一个表名！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_go_right")) {// 右移按钮

			if (this.left_table.getCurrentRow() != null) {

				// 得到当前多选XMLData
				List syncTable = this.left_table.getHighLightRows();

				if (syncTable != null && syncTable.size() > 0) {

					// 插入数据库中多选表
					for (int j = 0; j < syncTable.size(); j++)
					{
						XMLData syncTableXmlData = (XMLData) syncTable.get(j);

						String table_name = syncTableXmlData.get("table_name")
								.toString();

						// 得到表名
						if (table_name != null
								&& !table_name.equalsIgnoreCase("")) {

							for (int i = 0; i < this.left_list.size(); i++) {
								HashMap m = (HashMap) this.left_list.get(i);

								String table_names = (String) m.get("table_name");

								if (table_name.equalsIgnoreCase(table_names)) {
									// 移动
									XMLData syncTableXmlDat = (XMLData) this.left_list
									.get(i);
									// A fresh pk_id is written into the row object itself, so the
									// row that moves into right_list and the row that is saved
									// carry the same new key.
									syncTableXmlDat.put("pk_id", UUIDRandom.generate());
									this.right_list.add(syncTableXmlDat);
									this.right_table.setData(this.right_list);
									this.left_list.remove(i);
									this.left_table.setData(this.left_list);
									// 保存到数据库
									tableSet.savaOffLineUserTable(
											this.granted_user, syncTableXmlDat);

									// Each row is saved separately, after its local move. The
									// selection is then restored at the same index, as in the left
									// move.
									if (i < this.left_list.size())
										this.left_table.setRowSelectionInterval(i,
												i);


									break;
								}
	
							}
						}
					}
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请在左边窗体中选择一个表名！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_new")) { // 新增按钮
			// Opens the add dialog, handing it this panel and the current table type.
			new OffLineUserTableAdd(
					Global.mainFrame, this, this.table_type.getValue()
							.toString());

		}

	}

	/**
	 * 设置已赋权限
	 * @param userData
	 * @param tableType
	 */
	private void setGrantedData(XMLData userData, String tableType) {
		// 用户对应角色表数据
		this.right_list = this.tableSet.getAllTableByUserId(userData.getSubObject("user_id").toString(),tableType);
		// Recorded here so that later right moves save against this user.
		this.granted_user = userData;
		this.right_table.setData(this.right_list);

		// 未赋权限表数据
		String upOrDown="upload";
		// Type "1" reads download tables; "0" and any other value read upload tables.
		if ("1".equals(tableType)) {
			upOrDown="download";
		}
		this.left_list = this.tableSet.getAllUploadOrDownLoadTable(upOrDown);

		// Removes duplicates: for each granted row, the first candidate with the same sync_id
		// (compared exactly) leaves left_list. Example: granted A and B, checked against
		// candidates A, C and B, leaves only C.
		if (this.right_list != null && this.right_list.size() > 0) {
			// 得到左边列表
			for (int i = 0; i < this.right_list.size(); i++) {
				// 当前选中节点
				String rightSyncId = ((XMLData) this.right_list.get(i)).get(
						"sync_id").toString();

				// 对比右边
				for (int j = 0; j < this.left_list.size(); j++) {
					// 得到当前左边列表节点
					String leftSyncId = ((XMLData) this.left_list.get(j)).get(
							"sync_id").toString();

					if (rightSyncId.equals(leftSyncId)) {
						// 删除重复值
						this.left_list.remove(j);
						this.left_table.setData(this.left_list);
						break;
					}
				}
			}
		}
		// Both tables are set again, so the left table is refreshed even when no candidate was
		// removed.
		this.right_table.setData(this.right_list);
		this.left_table.setData(this.left_list);
	}
}
