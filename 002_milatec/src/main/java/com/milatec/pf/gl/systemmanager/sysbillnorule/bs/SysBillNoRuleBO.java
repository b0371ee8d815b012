/*
 * Reads and writes number rules through the injected GeneralDAO with plain SQL: a rule row, its
 * lines ordered by line_no, and element rows under each line. A save is a full rewrite for one
 * billnorule_id: element rows and lines are deleted, the rule row is deleted, then everything is
 * inserted again from the passed map. Deleting a rule also clears billnorule_id on bill types that
 * point to it. The dao must be set before any call, because every method uses it directly.
 */
package com.milatec.pf.gl.systemmanager.sysbillnorule.bs;

import com.milatec.pf.gl.systemmanager.sysbillnorule.ibs.ISysBillNoRule;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 类名：SysBillNoRuleBO<br>
 * 类说明：单号规则服务(sys.sysBillNoRuleService)：单号规则(sys_billnorule)、规则项(sys_billnoruleline)、
 * 规则项要素(sys_billnoruleele)，以及使用规则的单据类型(sys_billtype.billnorule_id)
 */
public class SysBillNoRuleBO implements ISysBillNoRule {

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
		// Only an exact empty string is mapped to null; text such as " " or "0" passes through
		// unchanged, and toString is called only on non-null values.
		return (v == null || "".equals(v.toString())) ? null : v;
	}

	public List findAllSysBillNoRules() {
		return dao.findBySql("select * from sys_billnorule order by billnorule_code");
	}

	public List getSysBillNoRuleBySysId(String sysId) {
		return dao.findBySql("select * from sys_billnorule where sys_id=? order by billnorule_code", new Object[] { sysId });
	}

	public XMLData findSysBillNoRuleById(String billnoruleId) {
		List rows = getSysBillNoruleBybillnoruleId(billnoruleId);
		// If several rows share the id, the first is returned; if none does, the result is null
		// rather than an empty map.
		return rows.isEmpty() ? null : (XMLData) rows.get(0);
	}

	public List getSysBillNoruleBybillnoruleId(String billNoruleId) {
		return dao.findBySql("select * from sys_billnorule where billnorule_id=?", new Object[] { billNoruleId });
	}

	public List findSysBillNoRuleLinesByBillnoruleId(String billnoruleId) {
		// Both names run the same query on sys_billnoruleline filtered by billnorule_id, so the
		// argument is a rule id.
		return getSysBillNoruleBybillnorulelineId(billnoruleId);
	}

	/** 单号规则的所有规则项，按行号 */
	public List getSysBillNoruleBybillnorulelineId(String billNoruleId) {
		return dao.findBySql("select * from sys_billnoruleline where billnorule_id=? order by line_no",
				new Object[] { billNoruleId });
	}

	public List findSysBillNoRuleElesByBillnorulelineId(String billnorulelineId) {
		// Both names run the same query on billnoruleline_id, ordered by ele_code.
		return findSysbillnoruleeleId(billnorulelineId);
	}

	public List findSysbillnoruleeleId(String billNoruleLineId) {
		return dao.findBySql("select * from sys_billnoruleele where billnoruleline_id=? order by ele_code",
				new Object[] { billNoruleLineId });
	}

	public List findSysBilltypesByBillnoruleId(String billnoruleId) {
		return dao.findBySql("select * from sys_billtype where billnorule_id=? order by billtype_code",
				new Object[] { billnoruleId });
	}

	/** 使用该单号规则的单据类型 */
	public List getBillType(String billNoRuleId) {
		return findSysBilltypesByBillnoruleId(billNoRuleId);
	}

	public boolean isBillNoRuleCodeExist(String billNoRuleCode) {
		// True when at least one rule already has the code; only the id is selected because just
		// the emptiness of the result matters.
		return !dao.findBySql("select billnorule_id from sys_billnorule where billnorule_code=?",
				new Object[] { billNoRuleCode }).isEmpty();
	}

	/**
	 * 保存单号规则：规则行先删后插，规则项(billnorulelines)及其要素(eles)整体重写
	 */
	public void saveorUpdateSysBillNoRule(XMLData rule) {
		String billnoruleId = (String) rule.get("billnorule_id");
		// One timestamp is taken per save, so the rule and all of its lines get the same
		// latest_op_date.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Element rows must go first, because their delete finds them through sys_billnoruleline
		// by rule id; once the lines are gone those elements could no longer be matched.
		deleteLines(billnoruleId);
		// Delete-then-insert makes a new rule and an existing rule take the same path; any column
		// missing from the map is written as null.
		dao.executeBySql("delete from sys_billnorule where billnorule_id=?", new Object[] { billnoruleId });
		dao.executeBySql("insert into sys_billnorule(billnorule_id, billnorule_code, billnorule_name, latest_op_date, "
				+ "latest_op_user, set_year, sys_id) values(?,?,?,?,?,?,?)", new Object[] { billnoruleId,
				value(rule, "billnorule_code"), value(rule, "billnorule_name"), now, value(rule, "latest_op_user"),
				value(rule, "set_year"), value(rule, "sys_id") });
		// A null list saves the rule with no lines, since the old lines were already deleted
		// above.
		List lines = (List) rule.get("billnorulelines");
		for (int i = 0; lines != null && i < lines.size(); i++) {
			Map line = (Map) lines.get(i);
			// The line id is taken raw, not through value(), and is reused as the parent key of
			// this line's element rows.
			Object lineId = line.get("billnoruleline_id");
			dao.executeBySql("insert into sys_billnoruleline(billnoruleline_id, billnorule_id, line_no, line_type, "
					+ "line_format, init_value, ele_code, level_num, latest_op_date, set_year) values(?,?,?,?,?,?,?,?,?,?)",
					new Object[] { lineId, billnoruleId, value(line, "line_no"), value(line, "line_type"),
							value(line, "line_format"), value(line, "init_value"), value(line, "ele_code"),
							value(line, "level_num"), now, value(rule, "set_year") });
			List eles = (List) line.get("eles");
			for (int j = 0; eles != null && j < eles.size(); j++) {
				Map ele = (Map) eles.get(j);
				dao.executeBySql("insert into sys_billnoruleele(billnoruleline_id, ele_code, level_num, set_year) "
						+ "values(?,?,?,?)", new Object[] { lineId, value(ele, "ele_code"), value(ele, "level_num"),
						value(rule, "set_year") });
			}
		}
	}

	private void deleteLines(String billnoruleId) {
		dao.executeBySql("delete from sys_billnoruleele where billnoruleline_id in "
				+ "(select billnoruleline_id from sys_billnoruleline where billnorule_id=?)", new Object[] { billnoruleId });
		dao.executeBySql("delete from sys_billnoruleline where billnorule_id=?", new Object[] { billnoruleId });
	}

	public void deleteSysBillNoRule(XMLData rule) {
		deleteSysBillNoRuleByBillNoRuleId((String) rule.get("billnorule_id"));
	}

	/** 删除规则及其规则项、要素；使用它的单据类型不再指向它 */
	public void deleteSysBillNoRuleByBillNoRuleId(String billnoruleId) {
		// Lines go first, then bill types are unlinked, then the rule row is removed, so no bill
		// type is left pointing at a deleted rule.
		deleteLines(billnoruleId);
		dao.executeBySql("update sys_billtype set billnorule_id=null where billnorule_id=?", new Object[] { billnoruleId });
		dao.executeBySql("delete from sys_billnorule where billnorule_id=?", new Object[] { billnoruleId });
	}
}
