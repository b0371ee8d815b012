/*
 * Builds a table describing a rule's conditions from an XMLData holding "return_map" (column key
 * to title) and "return_list" (the rows). The constructors and the setRuleDto variants differ only
 * in where that data comes from: a stored rule id, a RuleDTO, or data passed in directly, the
 * first two fetched through UIRuleOperation. jbInit then turns the map into columns and loads the
 * rows. Errors while loading are printed, and the panel is left without a table.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.rule.dto.RuleDTO;
import com.milatec.pf.rule.systemmanager.operation.UIRuleOperation;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 权限预览显示面板
 */
public class UIRuleDisplayPanel extends FPanel {
	private static final long serialVersionUID = 10000000000L;
	private UIRuleOperation smop = new UIRuleOperation(); // 方法类
	private RuleDTO ruleDto;
	private String ruleid = ""; // 构造函数传进来的规则id
	private XMLData return_data = new XMLData(); // 显示数据

	// 构造函数
	public UIRuleDisplayPanel(String ruleid, String create_type) {
		this.ruleid = ruleid;

		// An empty id or the text "null" is replaced by "0" before querying.
		if ("".equals(this.ruleid) || "null".equals(this.ruleid)) {
			this.ruleid = "0";
		}
		try {
			// For create_type "role" the data is always fetched. Otherwise the test uses the
			// parameter, not the field: "" or null gives a one-column placeholder reading 未设置,
			// while the text "null" is fetched as rule "0".
			if (create_type.equals("role")) {
				return_data = smop.getDisplayData(this.ruleid);
			} else {
				if (ruleid != null && !ruleid.equals("")) {
					return_data = smop.getDisplayData(this.ruleid);
				} else {
					List return_list = new ArrayList();
					Map return_map = new HashMap();
					return_map.put("all", "权限描述");
					XMLData rowData = new XMLData();
					rowData.put("all", "未设置");
					return_list.add(rowData);
					return_data.put("return_map", return_map);
					return_data.put("return_list", return_list);
				}
			}
			this.jbInit(return_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 构造函数
	public UIRuleDisplayPanel(String ruleid) {
		this.ruleid = ruleid;

		if ("".equals(this.ruleid) || "null".equals(this.ruleid)) {
			this.ruleid = "0";
		}
		try {
			return_data = smop.getDisplayData(this.ruleid);
			this.jbInit(return_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 构造函数
	public UIRuleDisplayPanel(XMLData return_data) {
		this.return_data = return_data;
		try {
			this.jbInit(return_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 创建对象，界面初始化
	 */
	public UIRuleDisplayPanel(RuleDTO ruleDto) {
		this.ruleDto = ruleDto;
		try {
			return_data = smop.getDisplayDataByRuleData(this.ruleDto);
			this.jbInit(return_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 设置规则描述载体
	 */
	public void setRuleDto(RuleDTO inputRuleDto) {
		this.removeAll();
		try {
			// A local variable is used, so the return_data field keeps the data from construction;
			// removeAll first drops the old table and updateUI afterwards redraws.
			XMLData return_data = smop.getDisplayDataByRuleData(inputRuleDto);
			this.jbInit(return_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.updateUI();
	}

	/*
	 * 设置规则描述载体
	 */
	public void setRuleDto(String ruleid) {
		this.removeAll();
		try {
			XMLData return_data = smop.getDisplayData(ruleid);
			this.jbInit(return_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.updateUI();
	}

	/*
	 * 界面初始化
	 */
	public void jbInit(XMLData data) throws Exception {
		this.setLayout(new BorderLayout());
		FTable listPanel = new FTable(); // 显示权限的面板

		// 获取数据
		Map return_map = (Map) data.get("return_map");
		List return_list = (List) data.get("return_list");

		// Column order follows the key order of the returned map.
		Iterator it = return_map.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String key_name = return_map.get(key).toString(); // 列标题
			FBaseTableColumn column = new FBaseTableColumn();
			column.setId(key);
			column.setTitle(key_name);
			column.setWidth(120);

			// 控件显示方式
			if (!key.equals("all")) {
				FTreeAssistInput tree = new FTreeAssistInput();
				tree.setId(key + "_sub");
				tree.setIsCodeAsValue(true);
				tree.setIsSetValueByExistingData(false);
				tree.setSource(key.replaceAll("_id", "").toUpperCase());
				column.addControl(tree);
			}
			listPanel.addControl(column);
		}
		listPanel.setData(return_list); // 列表赋值
		add(listPanel);
	}
}
