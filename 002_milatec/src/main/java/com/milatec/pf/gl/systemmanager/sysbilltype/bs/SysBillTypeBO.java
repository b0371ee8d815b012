/*
 * Implements the bill type service with SQL run through an injected GeneralDAO. It covers bill
 * types and their default-value rows, assistant elements, lookup lists for pickers, element rules
 * with paged details, and print templates. Saves mostly delete the rows for a key and insert them
 * again, and child rows get fresh ids from UUIDRandom.generate(). Blank strings from UI maps
 * become null through value() before binding. Several queries alias columns to chr_id, chr_code,
 * chr_name or field_code, so callers receive a common row shape.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.bs;

import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;

/**
 * 类名：SysBillTypeBO<br>
 * 类说明：单据类型服务(sys.sysBillTypeService)：单据类型及其默认值、辅助要素、打印模板，要素规则及其明细
 */
public class SysBillTypeBO implements ISysBillType {

	/** sys_billtype 中由界面卡片保存的列 */
	private static final String[] BILLTYPE_COLUMNS = { "billtype_id", "billtype_code", "billtype_name", "is_busincrease",
			"busvou_type_id", "coa_id", "billnorule_id", "table_name", "billtype_class", "enabled", "set_year",
			"nobudgetbusvou_type_id", "is_needchecknobudget", "sys_id", "field_name", "ui_id", "from_billtype_id",
			"from_ui_id", "to_billtype_id", "to_ui_id", "vou_control_id" };

	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/** 空串视为 null，数值列才能写入 */
	private static Object value(Map map, String key) {
		Object v = map.get(key);
		return (v == null || "".equals(v.toString())) ? null : v;
	}

	/**
	 * Reads the key from the first row only. The result is null for a null or empty list or a null
	 * cell. Text that is not a plain integer, such as "3.5", throws NumberFormatException.
	 */
	private static Integer toInteger(List rows, String key) {
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		Object v = ((Map) rows.get(0)).get(key);
		return v == null ? null : new Integer(v.toString());
	}

	// ---------- 单据类型 ----------

	public List findAllSysBillTypes() {
		return dao.findBySql("select * from sys_billtype order by billtype_code");
	}

	public List findSysBillTypesByBilltypeClass(String billtypeClass) {
		return dao.findBySql("select * from sys_billtype where billtype_class=? order by billtype_code",
				new Object[] { billtypeClass });
	}

	public List findSysBillTypesBySysName(String sysId) {
		return dao.findBySql("select * from sys_billtype where sys_id=? order by billtype_code", new Object[] { sysId });
	}

	public List getBilltype(String sys_id) {
		// Delegates to findSysBillTypesBySysName, which filters on sys_id.
		return findSysBillTypesBySysName(sys_id);
	}

	/**
	 * 保存单据类型：先删后插 sys_billtype 行，eleRuleMap 中的默认值行重写到 sys_billtype_valueset
	 */
	public void saveorUpdateSysBillType(XMLData xmlData) {
		String billtypeId = (String) xmlData.get("billtype_id");
		// Column names, ? marks and parameters are built in step from BILLTYPE_COLUMNS. For its 21
		// entries, cols becomes "billtype_id,billtype_code,...", marks becomes 21 comma-separated
		// "?", and params[i] holds value() of the same key.
		StringBuffer cols = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		Object[] params = new Object[BILLTYPE_COLUMNS.length];
		for (int i = 0; i < BILLTYPE_COLUMNS.length; i++) {
			cols.append(i == 0 ? "" : ",").append(BILLTYPE_COLUMNS[i]);
			marks.append(i == 0 ? "?" : ",?");
			params[i] = value(xmlData, BILLTYPE_COLUMNS[i]);
		}
		// The row is replaced, not updated, so any sys_billtype column outside BILLTYPE_COLUMNS
		// loses its value on every save.
		dao.executeBySql("delete from sys_billtype where billtype_id=?", new Object[] { billtypeId });
		dao.executeBySql("insert into sys_billtype(" + cols + ") values(" + marks + ")", params);

		// Default-value rows are rewritten only when eleRuleMap is present. A null list leaves the
		// existing rows untouched, while an empty list deletes them all.
		List valueSets = (List) xmlData.get("eleRuleMap");
		if (valueSets == null) {
			return;
		}
		dao.executeBySql("delete from sys_billtype_valueset where billtype_id=?", new Object[] { billtypeId });
		for (int i = 0; i < valueSets.size(); i++) {
			Map row = (Map) valueSets.get(i);
			// Each default-value row gets a new UUID, and set_year is taken from the bill type map
			// rather than from the row.
			dao.executeBySql("insert into sys_billtype_valueset(valueset_id, valueset_type, field_code, default_value, "
					+ "billtype_id, ele_rule_id, set_year) values(?,?,?,?,?,?,?)", new Object[] { UUIDRandom.generate(),
					value(row, "valueset_type"), value(row, "field_code"), value(row, "default_value"), billtypeId,
					value(row, "ele_rule_id"), value(xmlData, "set_year") });
		}
	}

	public void deleteSysBillType(XMLData seletedData) {
		// Removes default-value rows and the bill type row; sys_billtype_assele rows are not
		// touched here, unlike in deleteSysBillTypeByBillTypeId.
		String billtypeId = (String) seletedData.get("billtype_id");
		dao.executeBySql("delete from sys_billtype_valueset where billtype_id=?", new Object[] { billtypeId });
		dao.executeBySql("delete from sys_billtype where billtype_id=?", new Object[] { billtypeId });
	}

	/** 连同辅助要素关系一起删除 */
	public void deleteSysBillTypeByBillTypeId(String billtypeId) {
		// Child tables are cleared before the parent row.
		dao.executeBySql("delete from sys_billtype_assele where billtype_id=?", new Object[] { billtypeId });
		dao.executeBySql("delete from sys_billtype_valueset where billtype_id=?", new Object[] { billtypeId });
		dao.executeBySql("delete from sys_billtype where billtype_id=?", new Object[] { billtypeId });
	}

	// ---------- 辅助要素 ----------

	public List findAssistSysElements() {
		return dao.findBySql("select * from sys_element where enabled=1 order by ele_code");
	}

	/** 要素源表的最大级次 */
	public Integer getMaxLevelNumByEleSource(String eleSource) {
		// eleSource is joined into the SQL text as a table name, not bound. An empty table gives a
		// single row with a null max, so the result is null.
		return toInteger(dao.findBySql("select max(level_num) max_level_num from " + eleSource), "max_level_num");
	}

	public List findSysBilltypeAsselesByBillTypeId(String billTypeId) {
		return dao.findBySql("select * from sys_billtype_assele where billtype_id=? order by ele_code",
				new Object[] { billTypeId });
	}

	public Integer getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(String billtypeId, String eleCode) {
		// Null when the bill type has no row for the element; if several match, the first row's
		// level wins.
		return toInteger(dao.findBySql("select level_num from sys_billtype_assele where billtype_id=? and ele_code=?",
				new Object[] { billtypeId, eleCode }), "level_num");
	}

	public void updateSysBilltypeAssele(String billtypeId, List newBilltypeAsseles) {
		// Replaces every assistant element of the bill type; a null or empty list just leaves
		// none.
		dao.executeBySql("delete from sys_billtype_assele where billtype_id=?", new Object[] { billtypeId });
		for (int i = 0; newBilltypeAsseles != null && i < newBilltypeAsseles.size(); i++) {
			Map row = (Map) newBilltypeAsseles.get(i);
			dao.executeBySql("insert into sys_billtype_assele(assele_id, billtype_id, ele_code, set_year, level_num) "
					+ "values(?,?,?,?,?)", new Object[] { UUIDRandom.generate(), billtypeId, value(row, "ele_code"),
					value(row, "set_year"), value(row, "level_num") });
		}
	}

	// ---------- 下拉选择的数据 ----------

	public List findAllGlCoas() {
		return dao.findBySql("select * from gl_coa order by coa_code");
	}

	public List getCoa() {
		return findAllGlCoas();
	}

	public List findGLCoaDetails(String coa_id) {
		return dao.findBySql("select * from gl_coa_detail where coa_id=? order by disp_order", new Object[] { coa_id });
	}

	/** COA 某要素上的取值：要素源表中不超过 COA 所定级次的值 */
	public List findGLCoaEleValues(String ele, String coa_id) {
		// An unknown element code returns the empty query result at once.
		List eles = dao.findBySql("select ele_source from sys_element where ele_code=?", new Object[] { ele });
		if (eles.isEmpty()) {
			return eles;
		}
		String source = (String) ((Map) eles.get(0)).get("ele_source");
		// Only values up to the COA's highest level for this element are kept; with a max of 2,
		// levels 1 and 2 are returned. If the COA has no detail for the element, the subquery is
		// null and no rows match.
		return dao.findBySql("select * from " + source + " where level_num <= (select max(level_num) from gl_coa_detail "
				+ "where coa_id=? and ele_code=?) order by chr_code", new Object[] { coa_id, ele });
	}

	public List findSysTableManagers() {
		return dao.findBySql("select * from sys_tablemanager order by table_code");
	}

	public List geTable_name(int table_type) {
		// table_type is boxed because the DAO binds Object parameters.
		return dao.findBySql("select * from sys_tablemanager where table_type=? order by table_code",
				new Object[] { new Integer(table_type) });
	}

	public List getApp_id() {
		return dao.findBySql("select sys_id, sys_name from sys_app order by sys_id");
	}

	public List getBillnorule() {
		return dao.findBySql("select * from sys_billnorule order by billnorule_code");
	}

	public List getUI() {
		return dao.findBySql("select * from sys_uimanager order by ui_code");
	}

	public List getBusvou_type() {
		return dao.findBySql("select * from gl_busvou_type order by vou_type_code");
	}

	public List getVou_control() {
		return dao.findBySql("select * from gl_sum_type order by sum_type_code");
	}

	/** 打印模板可选的报表（树形辅助录入的 chr_id/chr_code/chr_name） */
	public List getReport_id_ss() {
		// Report columns are aliased to chr_id, chr_code and chr_name so the rows fit the tree
		// picker.
		return dao.findBySql("select report_id chr_id, report_code chr_code, report_name chr_name from sys_report "
				+ "order by report_code");
	}

	// ---------- 字段与默认值 ----------

	/** COA 的要素对应的单据字段（要素代码、字段代码 ELE_ID） */
	public List getFieldByCoaAndSource(String coaID, String sourceName) {
		// The field code is derived per row; ele_code "en" gives field_code "EN_ID".
		return dao.findBySql("select ele_code, upper(ele_code) || '_ID' field_code from gl_coa_detail where coa_id=? "
				+ "order by disp_order", new Object[] { coaID });
	}

	public List getFieldByBillTypeViaCoaID(String billTypeID, String coaID) {
		// Delegates to getFieldByCoaAndSource for coaID.
		return getFieldByCoaAndSource(coaID, null);
	}

	public List getFieldByBillType(String billTypeID) {
		// Finds the COA through the bill type's own coa_id, so a bill type without a COA yields no
		// rows.
		return dao.findBySql("select d.ele_code, upper(d.ele_code) || '_ID' field_code from gl_coa_detail d, sys_billtype b "
				+ "where d.coa_id=b.coa_id and b.billtype_id=? order by d.disp_order", new Object[] { billTypeID });
	}

	/** 单据类型的默认值设置，带要素规则名称；fieldCode 非空时只取该字段 */
	public List getEleRuleAndEleValueSet(String fieldCode, String billTypeId) {
		// The left join keeps default-value rows that have no rule; for them ele_rule_code and
		// ele_rule_name are null.
		String sql = "select v.*, r.ele_rule_code, r.ele_rule_name from sys_billtype_valueset v left join sys_ele_rule r "
				+ "on v.ele_rule_id=r.ele_rule_id where v.billtype_id=?";
		if (fieldCode == null || fieldCode.equals("")) {
			return dao.findBySql(sql + " order by v.field_code", new Object[] { billTypeId });
		}
		// The match ignores case on both sides, so "en_id" finds "EN_ID"; this branch has no order
		// by.
		return dao.findBySql(sql + " and upper(v.field_code)=?", new Object[] { billTypeId, fieldCode.toUpperCase() });
	}

	/** 要素源表中 chr_id 为给定值的行 */
	public List getSourceDataBySourceID(String eleTable, String defValue) {
		// eleTable is joined into the SQL text, not bound, so it must be a table name.
		return dao.findBySql("select * from " + eleTable + " where chr_id=?", new Object[] { defValue });
	}

	/** 使用某要素规则的其它单据类型 */
	public List getRelatedBillType(String billTypeId, String eleRuleId) {
		// distinct returns a bill type once even when several of its default-value rows use the
		// rule; the given bill type itself is excluded.
		return dao.findBySql("select distinct b.* from sys_billtype b, sys_billtype_valueset v where b.billtype_id=v.billtype_id "
				+ "and v.ele_rule_id=? and b.billtype_id<>?", new Object[] { eleRuleId, billTypeId });
	}

	// ---------- 要素规则 ----------

	/** condition 为调用方拼好的 "and ..." 条件 */
	public List getEleRule(String condition) {
		// condition is appended as SQL text, so it must be empty or start with "and", for example
		// " and ele_code='EN'"; "1=1" lets an empty condition work.
		return dao.findBySql("select * from sys_ele_rule where 1=1 " + condition + " order by ele_rule_code");
	}

	public List getEleRuleWithField(String fields, String condition) {
		// fields is the select list as SQL text, and condition follows the same rule as in
		// getEleRule; no ordering is applied.
		return dao.findBySql("select " + fields + " from sys_ele_rule where 1=1 " + condition);
	}

	public void insertOrUpdateEleRule(Map value) {
		// A blank id inserts a rule with a new UUID. Otherwise the row with that id is updated; if
		// no such row exists, nothing is written.
		Object id = value(value, "ele_rule_id");
		if (id == null) {
			dao.executeBySql("insert into sys_ele_rule(ele_rule_id, ele_rule_code, ele_rule_name, ele_code) values(?,?,?,?)",
					new Object[] { UUIDRandom.generate(), value.get("ele_rule_code"), value.get("ele_rule_name"),
							value.get("ele_code") });
		} else {
			dao.executeBySql("update sys_ele_rule set ele_rule_code=?, ele_rule_name=?, ele_code=? where ele_rule_id=?",
					new Object[] { value.get("ele_rule_code"), value.get("ele_rule_name"), value.get("ele_code"), id });
		}
	}

	public void deleteEleRule(String eleRuleID) {
		// Details are removed before the rule they belong to.
		dao.executeBySql("delete from sys_ele_rule_detail where ele_rule_id=?", new Object[] { eleRuleID });
		dao.executeBySql("delete from sys_ele_rule where ele_rule_id=?", new Object[] { eleRuleID });
	}

	/**
	 * Detail rows are aliased to the chr_* shape used by the tree, and rule_name is returned
	 * twice, as remark and as text_rule_name.
	 */
	private static final String RULE_INFO = "select d.ele_value chr_id, d.ele_code chr_code, d.ele_name chr_name, d.rule_id, "
			+ "r.rule_code, r.rule_name remark, r.rule_name text_rule_name, d.ele_rule_detail_id from sys_ele_rule_detail d "
			+ "left join sys_rule r on d.rule_id=r.rule_id where d.ele_rule_id=? order by d.ele_code";

	/** 要素规则明细的第 pageIndex 页（从 1 起） */
	public List getRuleInfo(String eleRuleID, int pageIndex, int pageRows) {
		// Pages start at 1. With pageIndex 2 and pageRows 20, from is 20 and rows with rn 21 to 40
		// are returned. eleRuleID binds the ? inside RULE_INFO, then the two bounds follow.
		int from = (pageIndex - 1) * pageRows;
		return dao.findBySql("select * from (select t.*, rownum rn from (" + RULE_INFO + ") t) where rn > ? and rn <= ?",
				new Object[] { eleRuleID, new Integer(from), new Integer(from + pageRows) });
	}

	public int getRuleInfoTotalCount(String eleRuleID) {
		Integer n = toInteger(dao.findBySql("select count(*) cnt from sys_ele_rule_detail where ele_rule_id=?",
				new Object[] { eleRuleID }), "cnt");
		// A missing or null count is reported as 0.
		return n == null ? 0 : n.intValue();
	}

	/** 要素值 chr_id 在该要素规则下取规则 ruleId：已有则改，没有则加 */
	public void insertOrUpdateDetailRule(String chr_id, String chr_code, String chr_name, String ruleId, String eleRuleId) {
		// Updates first; only when the update reports 0 rows is a new detail inserted, so one
		// element value keeps one detail row per rule.
		int n = dao.executeBySql("update sys_ele_rule_detail set rule_id=?, ele_code=?, ele_name=? where ele_rule_id=? "
				+ "and ele_value=?", new Object[] { ruleId, chr_code, chr_name, eleRuleId, chr_id });
		if (n == 0) {
			dao.executeBySql("insert into sys_ele_rule_detail(ele_rule_detail_id, ele_rule_id, rule_id, ele_value, ele_code, "
					+ "ele_name) values(?,?,?,?,?,?)", new Object[] { UUIDRandom.generate(), eleRuleId, ruleId, chr_id,
					chr_code, chr_name });
		}
	}

	public void deleteEleRuleDetail(String eleRuleID, String eleValue) {
		dao.executeBySql("delete from sys_ele_rule_detail where ele_rule_id=? and ele_value=?",
				new Object[] { eleRuleID, eleValue });
	}

	/** 复制的规则 old_rule_id 用到当前要素规则下的要素值上 */
	public void createNewEleRuleViaExistsEleRule(String old_rule_id, String ele_rule_id, String ele_value, String ele_code,
			String ele_name) {
		// Arguments are reordered for insertOrUpdateDetailRule: ele_value becomes chr_id and
		// old_rule_id becomes ruleId.
		insertOrUpdateDetailRule(ele_value, ele_code, ele_name, old_rule_id, ele_rule_id);
	}

	// ---------- 打印模板 ----------

	public List getPrintModeData(String billtype_id) {
		return dao.findBySql("select * from sys_print_models where billtype_id=?", new Object[] { billtype_id });
	}

	public void savePrintModeData(List printModeData, String billtype_id) {
		// All templates of the bill type are replaced; a null or empty list just removes them.
		deletePrintModeData(billtype_id);
		for (int i = 0; printModeData != null && i < printModeData.size(); i++) {
			Map row = (Map) printModeData.get(i);
			// Each template gets a new UUID, but dates and user are taken from the row as given;
			// none is generated here.
			dao.executeBySql("insert into sys_print_models(billtype_report_id, billtype_id, report_id, enabled, is_default, "
					+ "create_date, latest_op_date, latest_op_user, set_year) values(?,?,?,?,?,?,?,?,?)", new Object[] {
					UUIDRandom.generate(), billtype_id, value(row, "report_id"), value(row, "enabled"),
					value(row, "is_default"), value(row, "create_date"), value(row, "latest_op_date"),
					value(row, "latest_op_user"), value(row, "set_year") });
		}
	}

	public void deletePrintModeData(String billtypeId) {
		dao.executeBySql("delete from sys_print_models where billtype_id=?", new Object[] { billtypeId });
	}
}
