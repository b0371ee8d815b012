/*
 * Module panel for configuring which database tables take part in offline upload or download sync.
 * The left grid shows tables not yet configured and the right grid the configured ones; they are
 * backed by left_list and right_list, which each move updates before the grids are refreshed.
 * Moving a table right saves a sync record with a fresh sync_id plus all its columns through
 * TableSetOperation at once, moving it left deletes that record, editing opens
 * OffLineFieldManageEdit for the current right row, and save writes the right grid back. The lists
 * load only when initize runs with SetType set to upload or download.
 */
package com.milatec.pf.offline.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.offline.systemmanager.operation.TableSetOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 上传下载离线表的配置
 * </p>
 */
public class OffLineTableManageMain extends FModulePanel {

	public static final long serialVersionUID = -1L;

	// 组件内容面板
	private FPanel panel_ele_select = null;

	// 右移、左移
	private FButton btn_go_right, btn_go_left;

	// 编辑
	private FButton btn_update;

	// 保存
	private FButton btn_save = null;

	// 上传下载类型
	private String SetType = "";

	// 右边表要的列表
	private FTable right_table = null;

	// 标题
	private FLabel title = null;

	// 左边表
	private FTable left_table = null;

	/**
	 * Tables configured for the current type; backs the right grid.
	 */
	private List right_list = new ArrayList();
	
	/**
	 * All tables minus those on the right; backs the left grid.
	 */
	private List left_list = new ArrayList();
	
	private TableSetOperation tableSet = new TableSetOperation();
	
	/**
	 * 0 for upload, 1 for download; passed with each table moved right.
	 */
	private int tableType =0;
	
	//保存表的Id对应字段表的集合
	Map childMap = new HashMap();

	/**
	 * SetType is still empty here, so initize builds the controls but neither loading branch runs.
	 */
	public OffLineTableManageMain() {
		initize();
	}

	/**
	 * @return setType
	 */
	public String getSetType() {
		return SetType;
	}

	/**
	 * 配表的类型 下载或上传
	 */
	public void setSetType(String SetType) {
		this.SetType = SetType;
	}

	/**
	 * 初始化控件
	 */
	public void initize() {
		try {

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/offline/systemmanager/xml/OffLineTableManageMain.xml",
					true);
			panel_ele_select = (FPanel) factory.createControl();
			this.add(panel_ele_select);
			title = (FLabel) panel_ele_select.getSubControl("label");
			// 左边表
			left_table = (FTable) panel_ele_select
					.getSubControl("left_table");
			// 右边表
			right_table = (FTable) panel_ele_select
					.getSubControl("right_table");
			
			// Loads the configured upload tables on the right and all tables on the left, then
			// drops from the left each table already on the right, matching names while ignoring
			// case.
			if ("upload".equals(SetType)) {
				title.setTitle("上 传 离 线 表 管 理");
				tableType=0;
				right_list = tableSet.getAllUploadOrDownLoadTable(SetType);
				left_list =tableSet.getAllTable();
					int rightListSize = right_list.size();
					for (int j = 0; j < rightListSize; j++) {
						String table_name = ((XMLData) right_list.get(j))
								.get("table_name").toString();
						// Rows with an empty table name stay on the right but match nothing on the
						// left.
						if (table_name == null
								|| table_name.equalsIgnoreCase("")) {
							continue;
						}
						for (int i = 0; i < left_list.size(); i++) {
							HashMap leftMap = (HashMap) left_list.get(i);
							String table_names = (String) leftMap.get("table_name");
							if (table_name.equalsIgnoreCase(table_names)) {
								left_table.setData(left_list);
								left_list.remove(i);
								// Reselecting index i highlights the row that slid into the
								// removed one's place; e.g. removing row 2 of 5 selects the former
								// row 3, and removing the last row selects nothing.
								if (i < left_list.size()) {
									left_table.setRowSelectionInterval(i, i);
								}
								break;
							}
						}
					}
					left_table.setData(left_list);
				    right_table.setData(right_list);
			}
			// Same matching as the upload branch; only the title and tableType 1 differ.
			if ("download".equals(SetType)) {
				
				title.setTitle("下 载 离 线 表 管 理");
				tableType=1;
				// 查询表
				 right_list = tableSet.getAllUploadOrDownLoadTable(SetType);
				 left_list =tableSet.getAllTable();
				
					int rightListSize = right_list.size();
					for (int j = 0; j < rightListSize; j++) {
						String table_name = ((XMLData) right_list.get(j))
								.get("table_name").toString();
						if (table_name == null
								|| table_name.equalsIgnoreCase("")) {
							continue;
						}
						for (int i = 0; i < left_list.size(); i++) {
							HashMap m = (HashMap) left_list.get(i);
							String table_names = (String) m.get("table_name");
							if (table_name.equalsIgnoreCase(table_names)) {
								left_table.setData(left_list);
								left_list.remove(i);
								if (i < left_list.size()) {
									left_table.setRowSelectionInterval(i, i);
								}
								break;
							}
						}
					}
					left_table.setData(left_list);
				    right_table.setData(right_list);
			}
			
			// Listeners are attached after the grids are loaded, so a failure while loading skips
			// them as well.
			btn_go_right = (FButton) panel_ele_select
					.getSubControl("btn_go_right");
			btn_go_right.addMouseListener(new RefMouseAdapter(
					this));
			btn_go_left = (FButton) panel_ele_select
					.getSubControl("btn_go_left");
			btn_go_left
					.addMouseListener(new RefMouseAdapter(this));
			btn_update = (FButton) panel_ele_select
					.getSubControl("btn_update");
			btn_update.addMouseListener(new RefMouseAdapter(
					this));
			btn_save = (FButton) panel_ele_select.getSubControl("btn_save");
			btn_save.addMouseListener(new RefMouseAdapter(this));

		} catch (Exception e) {
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}

	public void mouseClicked(MouseEvent e) {
		try {
			String id = "";
			// A non-left click leaves id empty and matches no branch.
			if (e.getButton() == MouseEvent.BUTTON1) {
				try {
					Method m = e.getSource().getClass().getMethod("getId",
							null);
					id = (String) m.invoke(e.getSource(), null);
				} catch (Exception e1) {
					LogClient.error(e1.getMessage());
					return;
				}
			}
			if (id.equalsIgnoreCase("btn_go_left")) {
				// 移除同步表
				if(right_table.getCurrentRow()!=null){
					// A current row on the right is required, but the rows moved are all the
					// highlighted ones.
					List syncTable = right_table.getHighLightRows();
					if (syncTable != null && syncTable.size() > 0) {
						// The sync records are deleted before the lists change, so a failure here
						// leaves both grids as they were.
						tableSet.deleteTableBySyncId(syncTable);
						for(int j = 0;j<syncTable.size();j++){
							String table_name = ((XMLData) syncTable.get(j)).get("table_name").toString();
							if (table_name == null
									|| table_name.equalsIgnoreCase("")) {
								continue;
							}
							// Each removed table moves back to the left list by case-insensitive
							// name, and both grids are refreshed after every single move.
							for (int i = 0; i < right_list.size(); i++) {
								HashMap m = (HashMap) right_list.get(i);
								String table_names = (String) m.get("table_name");
		
								if (table_name.equalsIgnoreCase(table_names)) {
									left_list.add(right_list.get(i));
									left_table.setData(left_list);
									right_list.remove(i);
									right_table.setData(right_list);
									if (i < right_list.size()) {
										right_table.setRowSelectionInterval(i, i);
									}
									break;
								}
							}
						}
					}
				}else {
					MessageBox msg = new MessageBox("请在左边窗体中选择一个表名！", 2, 1);
					msg.setVisible(true);
				}

			} else if (id.equalsIgnoreCase("btn_go_right")) {
				// 添加同步表
				if(left_table.getHighLightRows()!=null){
					List syncTable = left_table.getHighLightRows();
					if (syncTable != null && syncTable.size() > 0) {
						
						for(int j = 0;j<syncTable.size();j++){
							String table_name = ((XMLData) syncTable.get(j)).get("table_name").toString();
							// Every table moved right gets a fresh sync_id, under which the table
							// record and all of its columns are saved together, so a new sync
							// table starts with every column stored.
							String sync_id=UUIDRandom.generate();
							tableSet.saveTableMessage((XMLData) syncTable.get(j),tableType,sync_id);
							List tableFieldList=tableSet.getAllFieldByTableName(table_name);
							List primary = tableSet.getPrimaryByTableName(table_name);
							Iterator it= tableFieldList.iterator();
							while(it.hasNext()){
								XMLData fieldData = (XMLData)it.next();
								// Fields whose code matches a primary-key column, ignoring case,
								// get is_pk set to 1.
								for(int i =0;i < primary.size();i++){
									String primaryField = (String)((XMLData)primary.get(i)).get("column_name");
									if(primaryField.equalsIgnoreCase((String) fieldData.get("field_code"))){
										fieldData.remove("is_pk");
										fieldData.put("is_pk", "1");
									}
								}
							}
							tableSet.saveSelectTableField(tableFieldList,sync_id);
							// The name check comes after the saves, so a row with an empty name is
							// still saved but stays on the left.
							if (table_name == null
									|| table_name.equalsIgnoreCase("")) {
								continue;
							}
							for (int i = 0; i < left_list.size(); i++) {
								HashMap m = (HashMap) left_list.get(i);
								String table_names = (String) m.get("table_name");
		
								if (table_name.equalsIgnoreCase(table_names)) {
									XMLData syncData = (XMLData)left_list.get(i);
									syncData.put("sync_id",sync_id);
									right_list.add(syncData);
									right_table.setData(right_list);
									left_list.remove(i);
									left_table.setData(left_list);
									if (i < left_list.size()) {
										left_table.setRowSelectionInterval(i, i);
									}
									break;
								}
							}
						}
					}
				}else {
					MessageBox msg = new MessageBox("请在右边窗体中选择一个表名！", 2, 1);
					msg.setVisible(true);
				}

			} else if (id.equalsIgnoreCase("btn_update")) {
				// 编辑后修改保存
				XMLData parentXMLData = right_table.getCurrentRow();
				// The field editor is modal, so this branch returns only after it closes.
				if (parentXMLData != null) {
					new OffLineFieldManageEdit(Global.mainFrame, this,parentXMLData);
				} else {
					MessageBox msg = new MessageBox("请在右边窗体中选择一个同步表！", 2,
							1);
					msg.setVisible(true);
				}
			} else if (id.equalsIgnoreCase("btn_save")) {

				// 保存
				right_table.stopEditing();
				// Editing on the right grid is stopped first, then every row it holds is saved in
				// one call.
				List syncTable=right_table.getData();
				tableSet.saveorUpdateTableMessage(syncTable);
				MessageBox msg = new MessageBox("保存成功！", 2, 1);
				msg.setVisible(true);
			}
		} catch (Exception e1) {
			// Any exception from a handler, including one raised part way through a loop, is
			// logged and reported with a single failure message box.
			LogClient.error(e1.getMessage());
			e1.printStackTrace();
			MessageBox msg = new MessageBox("操作失败！", 2, 1);
			msg.setVisible(true);
		}  
	}
}
