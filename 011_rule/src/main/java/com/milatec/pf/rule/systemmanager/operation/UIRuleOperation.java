/*
 * Looks up the ISysRight service once, in the constructor, from the SysRightconf.xml bean factory,
 * and forwards most calls unchanged. Its own work is in three methods. getEleByRight loads element
 * rows through CDD_Element with an XML round trip, and getRightType derives a rule type from the
 * groups. getDisplayDataByRuleData expands each union group into one row per combination of
 * element values. getDisplayDataByRoleId chains role to rule id, rule id to RuleDTO and RuleDTO to
 * preview.
 */
package com.milatec.pf.rule.systemmanager.operation;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.rule.dto.RightGroupDTO;
import com.milatec.pf.rule.dto.RightGroupDetailDTO;
import com.milatec.pf.rule.dto.RightGroupTypeDTO;
import com.milatec.pf.rule.dto.RuleDTO;
import com.milatec.pf.rule.systemmanager.ibs.ISysRight;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysRoleRule;

import org.springframework.beans.factory.BeanFactory;

/**
 * 规则维护的客户端方法: 规则的读写交给 ISysRight bean (与 UISysRightOperation 同一个服务),
 * getEleByRight、getRightType 和规则预览数据(getDisplayData...)在客户端完成。
 * 预览数据为 "return_map"(列 id 要素编码_id → 要素名称) 和 "return_list"(每行一个允许的要素值组合)。
 */
public class UIRuleOperation extends UIOperation {
	/**
	 * Set once in the constructor and never replaced; every forwarding method uses it.
	 */
	private ISysRight sysRightBean = null;

	public UIRuleOperation() {
		BeanFactory factory = BeanFactoryUtil
		.getBeanFactory("com/milatec/pf/rule/systemmanager/conf/SysRightconf.xml");
		sysRightBean = (ISysRight) factory
						.getBean("sys.sysRightConfigureService");
	}

	// 规则及其权限组、组的要素类型与要素值; 没有该规则时为 null
	public RuleDTO getRuleDto(String ruleid) {
		return sysRightBean.getRuleDto(ruleid);
	}

	// 保存规则及其权限组(整体替换原有的权限组)
	public void saveOrUpdateRule(RuleDTO ruleDto) {
		sysRightBean.saveOrUpdateRule(ruleDto);
	}

	public void deleteRule(String ruleid) {
		sysRightBean.deleteRule(ruleid);
	}

	// 规则编码是否已存在
	public boolean isExist(String ruleCode) {
		return sysRightBean.isExist(ruleCode);
	}

	// 规则是否为高级定制规则
	public boolean isAdvanced(String ruleid) {
		return sysRightBean.isAdvanced(ruleid);
	}

	// 规则是否被用户角色规则(sys_user_role_rule)引用
	public boolean isUsedInUserRoleRule(String ruleid) {
		return sysRightBean.isUsedInUserRoleRule(ruleid);
	}

	// 规则是否被用户规则引用
	public boolean isUsedInUserRule(String ruleid) {
		return sysRightBean.isUsedInUserRule(ruleid);
	}

	// 新版本规则可用的权限要素(ele_code, ele_name)
	public List getAllEnabledRule() {
		return sysRightBean.getAllEnabledRule();
	}

	// 某年度所有可用要素
	public ArrayList getAllEnabledEle(String setyear) {
		List list = sysRightBean.getEnabledEle(setyear);
		// A fresh ArrayList copy; a null result becomes an empty list, so callers can always
		// iterate.
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	// 表的所有字段(column_name)
	public List getAllFieldByTableName(String tableName) {
		return sysRightBean.getAllFieldByTableName(tableName);
	}

	public List getAllRoles() {
		return sysRightBean.getRoles();
	}

	// 保存角色的规则, rightType 为规则的权限类型
	public void saveOrUpdateRoleRule(SysRoleRule roleRule, String rightType) {
		sysRightBean.saveOrUpdateRoleRule(roleRule, rightType);
	}

	// 删除角色的规则, userId 为操作用户
	public void deleteRoleRule(String roleId, String userId) {
		sysRightBean.deleteRoleRule(roleId, userId);
	}

	// 角色的规则编号; 没有时为 null
	public String getRuleIdByRoleId(String roleId) {
		return sysRightBean.getRuleIdByRoleId(roleId);
	}

	/**
	 * 指定要素表中满足条件的要素, condition 为以 " and" 开头的条件(可为空)。
	 */
	public List getEleByRight(String eleTable, String condition) {
		CDD_Element busi = new CDD_Element();
		ArrayList listData = new ArrayList();
		try {
			// The element rows are written as XML under the root "data" and parsed back into a
			// record list; any failure is rethrown as a RuntimeException.
			String returnData = ParseXML.convertObjToXml(busi.getEle(eleTable, 0, 0,
					new String[] { "*" }, false, null, null, condition), "data").toString();
			listData = (ArrayList) ParseXML.convertXmlToObj(returnData).getRecordList();
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		return listData;
	}

	/**
	 * 规则的权限类型: 有权限组、都不是差集且都为全部权限(RIGHT_TYPE 0)时为 "0"(全体), 否则为 "1"。
	 */
	public String getRightType(List right_group_list) {
		// Example: groups 001 and 002, both with type 0, give "0"; adding any 003 group or any
		// group with type 1 gives "1".
		if (right_group_list == null || right_group_list.size() == 0) {
			return "1";
		}
		for (int i = 0; i < right_group_list.size(); i++) {
			RightGroupDTO group = (RightGroupDTO) right_group_list.get(i);
			if ("003".equals(group.getRIGHT_GROUP_DESCRIBE()) || group.getRIGHT_TYPE() != 0) {
				return "1";
			}
		}
		return "0";
	}

	public XMLData getDisplayData(String ruleid) {
		return getDisplayDataByRuleData(getRuleDto(ruleid));
	}

	public XMLData getDisplayDataByRoleId(String roleId) {
		// When the role has no rule the id is null; with SysRightBO no rule row matches,
		// getRuleDto gives null and the preview shows the single not-set row.
		return getDisplayData(getRuleIdByRoleId(roleId));
	}

	/**
	 * 规则预览: 全体权限显示一行 "全部权限"; 否则每个并集权限组(001、002)按其要素值的每种组合显示一行,
	 * 全部权限的要素显示 "#"。
	 */
	public XMLData getDisplayDataByRuleData(RuleDTO ruleDto) {
		Map return_map = new LinkedHashMap();
		List return_list = new ArrayList();
		// String.valueOf compares the type as text, whatever its Java type.
		if (ruleDto == null || "0".equals(String.valueOf(ruleDto.getRIGHT_TYPE()))) {
			return_map.put("all", "权限描述");
			XMLData rowData = new XMLData();
			rowData.put("all", ruleDto == null ? "未设置" : "全部权限");
			return_list.add(rowData);
		} else {
			for (int i = 0; i < ruleDto.right_group_list.size(); i++) {
				RightGroupDTO group = (RightGroupDTO) ruleDto.right_group_list.get(i);
				// Difference groups are skipped, so the preview lists what the union groups allow
				// without narrowing it.
				if ("003".equals(group.getRIGHT_GROUP_DESCRIBE())) {
					continue;
				}
				List rows = new ArrayList();
				// Starting from one empty row lets the first element fill it; a group with no
				// types adds one empty row.
				rows.add(new XMLData());
				for (int j = 0; j < group.type_list.size(); j++) {
					RightGroupTypeDTO type = (RightGroupTypeDTO) group.type_list.get(j);
					// The column key is shared across groups, so an element in two groups gets one
					// column, and the LinkedHashMap keeps the order in which elements were first
					// met.
					String key = type.getELE_CODE().toLowerCase() + "_id";
					return_map.put(key, type.getELE_NAME() == null ? type.getELE_CODE() : type.getELE_NAME());
					List values = new ArrayList();
					for (int k = 0; k < group.detail_list.size(); k++) {
						RightGroupDetailDTO detail = (RightGroupDetailDTO) group.detail_list.get(k);
						if (type.getELE_CODE().equals(detail.getELE_CODE())) {
							values.add(detail.getELE_VALUE());
						}
					}
					// An element type with no values stands for all values, shown as "#".
					if (values.size() == 0) {
						values.add("#");
					}
					List newRows = new ArrayList();
					// Cross product: A values [1,2] and B values [x] give rows {A:1,B:x} and
					// {A:2,B:x}; a third type with two values would give four rows.
					for (int r = 0; r < rows.size(); r++) {
						for (int v = 0; v < values.size(); v++) {
							XMLData row = new XMLData();
							// Each new row copies its source row, so rows built from the same
							// source never share a map.
							row.putAll((Map) rows.get(r));
							row.put(key, values.get(v));
							newRows.add(row);
						}
					}
					rows = newRows;
				}
				return_list.addAll(rows);
			}
		}
		XMLData return_data = new XMLData();
		return_data.put("return_map", return_map);
		return_data.put("return_list", return_list);
		return return_data;
	}
}
