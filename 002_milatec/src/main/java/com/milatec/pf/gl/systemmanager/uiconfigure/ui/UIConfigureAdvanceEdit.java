/*
 * Modal dialog for editing the advanced attributes of one uiconf_id, working on the parent
 * editor's ui_detail_conf_list. jbInit loads the attribute definitions for the type and merges
 * them with the parent's existing entries. It hides some attributes depending on the parent's
 * ui_code and ui_type, then shows the rows in a table. Modify opens an editor for exactly one
 * highlighted row. OK removes the entries originally taken from the parent and adds back every row
 * that has a non-empty value. Because jbInit ends with setVisible(true) on a modal dialog,
 * constructing this class blocks until the dialog closes.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIConfigureAdvanceEdit extends JDialog {
	private static final long serialVersionUID = -9017932545700692466L;
	private UIConfigureOperation smop = new UIConfigureOperation();// 此类调取数据库
	private FPanel panel_advance_edit = null;//生成dialog的文件
	private FButton btn_ok;
	private FButton btn_cancel;
	private FButton btn_modi = null;
	private UIConfigureEdit parentPanel = null;//主窗体中的数据
	private String uiconf_id;//"uiconf_id"
	private String uiconf_type = "";
	private FTable ui_conf_detail_table;
	private List ui_conf = new ArrayList();//获取uiconf表中的数据
	/**
	 * Holds exactly the parent entries that matched a definition, so OK can remove them before
	 * re-adding the edited rows.
	 */
	List ui_detail_conf_list_bak = new ArrayList();//从主窗体中获取数据并传给ui_detail_conf_list_bak

	/**
	 * Rows shown in the table: either a matched parent entry or a definition row tagged with this
	 * uiconf_id.
	 */
	private List current_ui_conf_detail = new ArrayList();//存储ui_detail_conf_list中传递的值

	/**
	 * Code passed to UIConfigureAdvanceModify: index 0 for boolean attributes, 1 for Color names,
	 * 2 for Font names, 3 for anything else.
	 */
	private int[] types = {0, 1, 2, 3};

	public UIConfigureAdvanceEdit(JFrame frame, UIConfigureEdit parentPanel, String uiconf_id,
			String uiconf_type) {
		super(frame, "高级属性定义", true);
		this.parentPanel = parentPanel;
		this.uiconf_id = uiconf_id;
		this.uiconf_type = uiconf_type;

		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/uiconfigure/xml/UIConfigureAdvanceEdit.xml",
					true);
			panel_advance_edit = (FPanel) factory.createControl();
			getContentPane().add(panel_advance_edit);
			ui_conf_detail_table = (FTable) panel_advance_edit.getSubControl("ui_conf_detail_table");
			ui_conf = smop.getUIConf(uiconf_type);

			// 界面001003002不提供insertPercentSigh属性
			if (parentPanel.ui_manager_data.get("ui_code").equals("001003002")) {
				// Walks backwards so that remove(i) does not shift an unvisited element into the
				// current index.
				for (int i = ui_conf.size() - 1; i >= 0; i--) {
					Map map = (Map) ui_conf.get(i);
					if (map.get("uiconf_field").equals("insertPercentSigh")) {
						ui_conf.remove(i);
					}
				}
			}

			// For each definition, the first parent entry with the same uiconf_id and uiconf_field
			// is reused. For example, with definitions titleColor and fontSize and a parent entry
			// only for titleColor, the table shows the parent's titleColor row and the fontSize
			// definition row.
			for (int j = 0; j < ui_conf.size(); j++) {
				boolean has_exit = false;
				for (int i = 0; i < parentPanel.ui_detail_conf_list.size(); i++) {
					if (((HashMap) parentPanel.ui_detail_conf_list.get(i)).get("uiconf_id").equals(
							uiconf_id)
							&& ((HashMap) parentPanel.ui_detail_conf_list.get(i)).get("uiconf_field").
							equals(((HashMap) ui_conf.get(j)).get("uiconf_field"))) {
						has_exit = true;
						current_ui_conf_detail.add(parentPanel.ui_detail_conf_list.get(i)); // 赋值
						ui_detail_conf_list_bak.add(parentPanel.ui_detail_conf_list.get(i));
						break;
					}
				}
				if (!has_exit) {
					HashMap rowData = new HashMap();
					// The row is the definition map itself, not a copy, with uiconf_id written
					// into it.
					rowData = (HashMap) ui_conf.get(j);
					rowData.put("uiconf_id", uiconf_id);
					current_ui_conf_detail.add(rowData);
				}
			}

			String ui_type = (String) parentPanel.ui_manager_data.get("ui_type");
			// For ui_type "002", title and font attributes are hidden. They are also dropped from
			// the backup, so OK leaves the parent's existing entries for them untouched.
			if ("002".equals(ui_type)) {
				for (int i = current_ui_conf_detail.size() - 1; i >= 0; i--) {
					HashMap detailMap = (HashMap) current_ui_conf_detail.get(i);
					String uiconf_field = detailMap.get("uiconf_field").toString();
					if (uiconf_field.equals("titleAdapting")
							|| uiconf_field.equals("titleColor")
							|| uiconf_field.equals("titleFont")
							|| uiconf_field.equals("proportion")
							|| uiconf_field.equals("titleVisible")
							|| uiconf_field.equals("fontStyle")
							|| uiconf_field.equals("fontSize")
							|| uiconf_field.equals("fontName")
							|| uiconf_field.equals("titlePosition")) {
						current_ui_conf_detail.remove(i);
						ui_detail_conf_list_bak.remove(detailMap);
					}
				}
			}
			ui_conf_detail_table.setData(current_ui_conf_detail);
			btn_ok = (FButton) panel_advance_edit.getSubControl("btn_ok");
			btn_modi = (FButton) panel_advance_edit.getSubControl("btn_modi");
			btn_cancel = (FButton) panel_advance_edit.getSubControl("btn_cancel");
			btn_modi.setMnemonic(KeyEvent.VK_M);
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			doEvent();

		} catch (Exception e) {
			LogClient.error(e.getMessage());
			MessageBox msg = new MessageBox("高级属性界面加载失败！", 2, 1);
			msg.setVisible(true);
			this.dispose();
			return;
		}
		// Sizing and showing happen only once the panel has been built.
		this.setResizable(false);
		this.setSize(550, 380);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	public void doEvent() {
		this.btn_modi.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// Exactly one highlighted row is required; zero or several only show a
						// message.
						if (ui_conf_detail_table.getHighLightRows().size() == 0) {
							MessageBox msg2 = new MessageBox("请选择要修改的记录！", 2,
									1);
							msg2.setVisible(true);
							return;
						} else if (ui_conf_detail_table.getHighLightRows().size() > 1) {
							MessageBox msg2 = new MessageBox("只能选择一条记录修改！", 2,
									1);
							msg2.setVisible(true);
							return;
						}
						XMLData data = (XMLData) ui_conf_detail_table.getHighLightRows().get(0);
						String type = StringEx.sNull(data.get("uiconf_field_type"));
						String attr_name = StringEx.sNull(data.get("uiconf_field"));
						// The type check comes first, so a BOOLEAN attribute whose name contains
						// Color still gets code 0.
						if (type.equalsIgnoreCase("BOOLEAN")) {
							new UIConfigureAdvanceModify(UIConfigureAdvanceEdit.this, data, types[0],
									ui_conf_detail_table);
						} else if (attr_name.indexOf("Color") > 0) {
							new UIConfigureAdvanceModify(UIConfigureAdvanceEdit.this, data, types[1],
									ui_conf_detail_table);
						} else if (attr_name.indexOf("Font") > 0) {
							new UIConfigureAdvanceModify(UIConfigureAdvanceEdit.this, data, types[2],
									ui_conf_detail_table);
						} else {
							new UIConfigureAdvanceModify(UIConfigureAdvanceEdit.this, data, types[3],
									ui_conf_detail_table);
						}
					}
				});
		this.btn_ok.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Commits any cell still being edited, so the loop below reads the
							// final values.
							ui_conf_detail_table.stopEditing();
							// Removing first and then re-adding only non-empty rows means a
							// cleared value drops the attribute. For example, titleColor changed
							// from "red" to "" is removed and not added back.
							for (int i = 0; i < ui_detail_conf_list_bak.size(); i++) {
								parentPanel.ui_detail_conf_list.remove(ui_detail_conf_list_bak.get(i));
							}
							for (int j = 0; ui_conf_detail_table.getData() != null &&
									j < ui_conf_detail_table.getData().size(); j++) {
								if (((HashMap) ui_conf_detail_table.getData().get(j)).get(
										"uiconf_value") != null &&
										!((HashMap) ui_conf_detail_table.getData().get(j)).get(
												"uiconf_value").toString().equals("")) {
									parentPanel.ui_detail_conf_list.add(ui_conf_detail_table.getData().
											get(j));
								}
							}
							UIConfigureAdvanceEdit.this.dispose();

						}
					});
		this.btn_cancel.addActionListener(
						new ActionListener() {
							// Closes without touching the parent list in this handler.
							public void actionPerformed(ActionEvent e) {
								UIConfigureAdvanceEdit.this.dispose();

							}
						});
		}
		/**
		 * Appends each row with a non-empty uiconf_value to the parent list, like the second loop
		 * of the OK handler. return_flag is never changed, so the result is always true.
		 */
		public boolean btnOkCheck() {
		boolean return_flag = true;
		for (int j = 0;
		j < ui_conf_detail_table.getData().size(); j++) {
			if (((HashMap) ui_conf_detail_table.getData().get(j)).get(
					"uiconf_value") != null &&
			!((HashMap) ui_conf_detail_table.getData().get(j)).get(
					"uiconf_value").toString().equals("")) {
				parentPanel.ui_detail_conf_list.add(ui_conf_detail_table.getData().
						get(j));
			}
		}

		return return_flag;
	}

}
