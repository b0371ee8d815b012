/*
 * Reads and writes view configuration through the injected GeneralDAO, so setDao must run before
 * any other call. A view is a header row in sys_uimanager, field rows in sys_uidetail, and extra
 * properties in sys_uiconf_detail keyed by either the view id or a detail id. Reads build a header
 * with its lists under ui_detail_list and ui_detail_conf_list. saveorUpdateUIConfigure reads those
 * same keys back and replaces the whole view: it deletes the old rows and re-inserts them with one
 * shared last_ver stamp. The module and action link methods work the same way on sys_module_view
 * and sys_action_view, which differ only in their key column.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.bs;

import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 视图配置（sys_uimanager / sys_uidetail / sys_uiconf_detail）及视图与功能、操作的关系
 * （sys_module_view / sys_action_view）的服务端实现，供 UIConfigureOperation 调用。
 */
public class UIConfigureImplBO implements IUIConfigure {
	// 注入springDao
	GeneralDAO dao = null;

	/**
	 * Lists the only sys_uimanager columns that insert writes; other keys in the incoming map are
	 * dropped. The array order fixes the column order of the generated INSERT.
	 */
	private static final String[] MANAGER_FIELDS = { "ui_id", "ui_code", "ui_name", "ui_type", "ui_source",
			"remark", "set_year", "columns", "id", "title", "sys_id", "last_ver" };

	/**
	 * Lists the columns insert may write to sys_uidetail, in the same way as MANAGER_FIELDS.
	 */
	private static final String[] DETAIL_FIELDS = { "ui_detail_id", "ui_id", "field_name", "disp_mode",
			"is_nessary", "is_enabled", "set_year", "last_ver", "field_index", "id", "title", "cols", "visible",
			"editable", "value", "ref_model", "source", "width", "is_must_input", "enabled",
			"query_relation_sign", "detail_type", "parent_id" };

	/**
	 * The names are wrapped in commas so indexOf matches whole names only: ",enabled," is not
	 * found in this string, so the enabled column is not converted.
	 */
	private static final String FLAG_FIELDS = ",is_nessary,is_enabled,";

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * sql 为调用方拼好的附加条件（如 " and ui_id='..'"），空串取全部视图
	 */
	public List getUIManagers(String sql) {
		// The fragment is appended raw after "where 1=1", so it must begin with " and"; null
		// counts as no filter.
		return dao.findBySql("select * from sys_uimanager where 1=1 " + (sql == null ? "" : sql)
				+ " order by ui_code");
	}

	public XMLData getAllByUiCode(String uiCode) throws SQLException {
		// Returns null when no header has the code; if several rows match, only the first is used.
		List list = dao.findBySql("select * from sys_uimanager where ui_code=?", new Object[] { uiCode });
		if (list.size() == 0)
			return null;
		XMLData data = (XMLData) list.get(0);
		String ui_id = (String) data.get("ui_id");
		// Stores the lists under the keys saveorUpdateUIConfigure reads, so the result can be
		// edited and saved back.
		data.put("ui_detail_list", getUIDetails(ui_id));
		data.put("ui_detail_conf_list", getUIDetailConf(ui_id));
		return data;
	}

	/**
	 * 视图明细，按 field_index 排序
	 */
	public List getUIDetails(String ui_id) {
		return dao.findBySql("select * from sys_uidetail where ui_id=? order by field_index", new Object[] { ui_id });
	}

	/**
	 * 视图及其明细的高级属性（sys_uiconf_detail.uiconf_id 为 ui_id 或 ui_detail_id）
	 */
	public List getUIDetailConf(String ui_id) {
		// Binds ui_id twice, once for each placeholder: the first matches properties of the view
		// itself, the subquery matches properties of each of its detail rows.
		return dao.findBySql("select * from sys_uiconf_detail where uiconf_id=? or uiconf_id in"
				+ " (select ui_detail_id from sys_uidetail where ui_id=?)", new Object[] { ui_id, ui_id });
	}

	public List getUIConf(String uiconf_type) {
		return dao.findBySql("select * from sys_uiconf where uiconf_type=?", new Object[] { uiconf_type });
	}

	public List getTables() {
		// Lists the current schema's tables with lowercased names, ordered by name.
		return dao.findBySql("select lower(table_name) as table_name from information_schema.tables"
				+ " where table_schema=schema() order by table_name");
	}

	/**
	 * 表中尚未配置到该视图的字段
	 */
	public List getUIDetailsByTable(String table_name, String ui_id) {
		// Shapes each column like a detail row: field_name and id are the lowercased column name
		// and field_index is its ordinal position, ready to be added to the view.
		return dao.findBySql("select lower(c.column_name) as field_name, lower(c.column_name) as id,"
				+ " c.ordinal_position as field_index from information_schema.columns c"
				+ " where c.table_schema=schema() and upper(c.table_name)=upper(?) and not exists"
				+ " (select 1 from sys_uidetail d where d.ui_id=? and upper(d.field_name)=c.column_name)"
				+ " order by c.ordinal_position", new Object[] { table_name, ui_id });
	}

	/**
	 * Expects a "ui_manager" map carrying ui_id; if it is absent, manager.get throws a
	 * NullPointerException before anything is deleted.
	 */
	public void saveorUpdateUIConfigure(XMLData xmlData) throws Exception {
		Map manager = (Map) xmlData.get("ui_manager");
		String ui_id = (String) manager.get("ui_id");
		// Takes one timestamp so the header and every detail row share the same last_ver.
		String last_ver = DateHandler.getLastVerTime();
		dao.executeBySql("delete from sys_uimanager where ui_id=?", new Object[] { ui_id });
		manager.put("last_ver", last_ver);
		insert("sys_uimanager", MANAGER_FIELDS, manager);
		// Must run before the sys_uidetail delete, because its subquery finds the detail ids
		// through sys_uidetail; once those rows are gone, the detail properties can no longer be
		// found.
		dao.executeBySql("delete from sys_uiconf_detail where uiconf_id=? or uiconf_id in"
				+ " (select ui_detail_id from sys_uidetail where ui_id=?)", new Object[] { ui_id, ui_id });
		dao.executeBySql("delete from sys_uidetail where ui_id=?", new Object[] { ui_id });
		List details = (List) xmlData.get("ui_detail_list");
		// A missing list is allowed and simply inserts no details.
		for (int i = 0; details != null && i < details.size(); i++) {
			Map detail = (Map) details.get(i);
			// Forces every detail under the header's ui_id, whatever the caller submitted.
			detail.put("ui_id", ui_id);
			// 新加的列尚无编号
			if (detail.get("ui_detail_id") == null || "".equals(detail.get("ui_detail_id")))
				detail.put("ui_detail_id", UUIDRandom.generate());
			detail.put("last_ver", last_ver);
			insert("sys_uidetail", DETAIL_FIELDS, detail);
		}
		List confs = (List) xmlData.get("ui_detail_conf_list");
		for (int i = 0; confs != null && i < confs.size(); i++) {
			Map conf = (Map) confs.get(i);
			// Copies only the three property columns, with values exactly as submitted; a missing
			// list is skipped.
			dao.executeBySql("insert into sys_uiconf_detail (uiconf_id,uiconf_field,uiconf_value) values (?,?,?)",
					new Object[] { conf.get("uiconf_id"), conf.get("uiconf_field"), conf.get("uiconf_value") });
		}
	}

	/**
	 * Builds an INSERT from the listed fields that have a non-null, non-empty value. For example,
	 * {ui_id:"A", ui_code:"", remark:"x"} into sys_uimanager gives "insert into sys_uimanager
	 * (ui_id,remark) values (?,?)".
	 */
	private void insert(String table, String[] fields, Map data) {
		StringBuffer cols = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		List params = new ArrayList();
		for (int i = 0; i < fields.length; i++) {
			Object value = data.get(fields[i]);
			// Null and empty values are left out of the column list, so the database default
			// applies to those columns.
			if (value == null || "".equals(value))
				continue;
			// Column names and placeholders grow together, so the n-th "?" always lines up with
			// the n-th column and the n-th parameter.
			cols.append(cols.length() == 0 ? "" : ",").append(fields[i]);
			marks.append(marks.length() == 0 ? "?" : ",?");
			// 标志列为数字，界面给的可为 true/false
			if (FLAG_FIELDS.indexOf("," + fields[i] + ",") >= 0 && !(value instanceof Number))
				value = "true".equalsIgnoreCase(value.toString()) ? "1"
						: "false".equalsIgnoreCase(value.toString()) ? "0" : value;
			// For is_nessary and is_enabled, a non-number value of "true" (any case) has become
			// "1" and "false" has become "0"; any other text passes through unchanged.
			params.add(value);
		}
		// The table name and column names come only from this class's constants, so only values
		// are bound as parameters.
		dao.executeBySql("insert into " + table + " (" + cols + ") values (" + marks + ")", params.toArray());
	}

	/**
	 * Deletes the property rows and multivalue rows first, since both find detail ids through
	 * sys_uidetail; then the details go, and the header goes last.
	 */
	public void deleteUIConfigure(String ui_id) throws Exception {
		dao.executeBySql("delete from sys_uiconf_detail where uiconf_id=? or uiconf_id in"
				+ " (select ui_detail_id from sys_uidetail where ui_id=?)", new Object[] { ui_id, ui_id });
		dao.executeBySql("delete from sys_uidetail_multivalue where ui_detail_id in"
				+ " (select ui_detail_id from sys_uidetail where ui_id=?)", new Object[] { ui_id });
		dao.executeBySql("delete from sys_uidetail where ui_id=?", new Object[] { ui_id });
		dao.executeBySql("delete from sys_uimanager where ui_id=?", new Object[] { ui_id });
	}

	public List getAllSysModules() throws Exception {
		return dao.findBySql("select * from sys_module order by module_code");
	}

	public List findAllSysApps() throws Exception {
		return dao.findBySql("select * from sys_app order by sys_id");
	}

	public List getAllSysActions() throws Exception {
		return dao.findBySql("select * from sys_action order by action_code");
	}

	public List findSysModuleViewByModuleId(String moduleId) throws Exception {
		// Each row merges the link columns with the view header columns, ordered by the link's
		// disp_order.
		return dao.findBySql("select smv.*, su.* from sys_module_view smv join sys_uimanager su"
				+ " on smv.ui_id = su.ui_id where smv.module_id = ? order by smv.disp_order",
				new Object[] { moduleId });
	}

	public List findSysActionViewByActionId(String actionId) throws Exception {
		return dao.findBySql("select sav.*, su.* from sys_action_view sav join sys_uimanager su"
				+ " on sav.ui_id = su.ui_id where sav.action_id = ? order by sav.disp_order",
				new Object[] { actionId });
	}

	/**
	 * instr 为 "add" 时新增关系；其它值时先删去同一视图的旧关系再写入
	 */
	public void updateSysModuleViewByModuleId(String moduleId, List newViews, String instr) throws Exception {
		// Passes the module table and key column to updateViews; updateSysActionViewByActionId
		// does the same for actions.
		updateViews("sys_module_view", "module_id", moduleId, newViews, instr);
	}

	public void updateSysActionViewByActionId(String actionId, List newViews, String instr) throws Exception {
		updateViews("sys_action_view", "action_id", actionId, newViews, instr);
	}

	/**
	 * instr is compared without regard to case, and null counts as "not add", so it takes the
	 * replace path. Each view handled in the loop gets its own last_ver timestamp.
	 */
	private void updateViews(String table, String key, String id, List newViews, String instr) {
		for (int i = 0; newViews != null && i < newViews.size(); i++) {
			Map view = (Map) newViews.get(i);
			if (!"add".equalsIgnoreCase(instr))
				dao.executeBySql("delete from " + table + " where " + key + "=? and ui_id=?",
						new Object[] { id, view.get("ui_id") });
			dao.executeBySql("insert into " + table + " (" + key + ",ui_id,disp_order,set_year,last_ver,key_value)"
					+ " values (?,?,?,?,?,?)", new Object[] { id, view.get("ui_id"), view.get("disp_order"),
					view.get("set_year"), DateHandler.getLastVerTime(), view.get("key_value") });
		}
	}

	/**
	 * 删除一条关系，br 为余下的兄弟视图（已重排 disp_order，可为 null）
	 */
	public void deleteSysModuleView(XMLData xmlData, List br) throws Exception {
		// After the delete, the sibling list re-numbers the remaining links; each sibling map must
		// carry its own module_id and ui_id.
		dao.executeBySql("delete from sys_module_view where module_id=? and ui_id=?",
				new Object[] { xmlData.get("module_id"), xmlData.get("ui_id") });
		batchUpdateModuleViewDispOrder(br);
	}

	public void deleteSysActionView(XMLData xmlData, List br) throws Exception {
		dao.executeBySql("delete from sys_action_view where action_id=? and ui_id=?",
				new Object[] { xmlData.get("action_id"), xmlData.get("ui_id") });
		// Inlines the same re-numbering as batchUpdateModuleViewDispOrder, using the action table
		// and action_id.
		for (int i = 0; br != null && i < br.size(); i++) {
			Map view = (Map) br.get(i);
			dao.executeBySql("update sys_action_view set disp_order=? where action_id=? and ui_id=?",
					new Object[] { view.get("disp_order"), view.get("action_id"), view.get("ui_id") });
		}
	}

	public void batchUpdateModuleViewDispOrder(List modify) throws Exception {
		// A null list does nothing; each map updates the single link matched by its own module_id
		// and ui_id.
		for (int i = 0; modify != null && i < modify.size(); i++) {
			Map view = (Map) modify.get(i);
			dao.executeBySql("update sys_module_view set disp_order=? where module_id=? and ui_id=?",
					new Object[] { view.get("disp_order"), view.get("module_id"), view.get("ui_id") });
		}
	}

	public void modifyViewOrder(XMLData old, String newViewOrder) throws Exception {
		// Also overwrites key_value with the value held in old.
		dao.executeBySql("update sys_module_view set disp_order=?, key_value=? where module_id=? and ui_id=?",
				new Object[] { newViewOrder, old.get("key_value"), old.get("module_id"), old.get("ui_id") });
	}

	public void modifyActionViewOrder(XMLData xmlData, String newActionOrder) throws Exception {
		dao.executeBySql("update sys_action_view set disp_order=?, key_value=? where action_id=? and ui_id=?",
				new Object[] { newActionOrder, xmlData.get("key_value"), xmlData.get("action_id"),
						xmlData.get("ui_id") });
	}

	public List getUIIdByUICode(String ui_code) {
		return dao.findBySql("select ui_id from sys_uimanager where ui_code=?", new Object[] { ui_code });
	}

	public List getViewDetailByUIId(String ui_id) {
		// Returns the same rows as getUIDetails, ordered by field_index.
		return getUIDetails(ui_id);
	}

	public List getSuperViewDetailByConfId(String conf_ID) {
		// Returns only properties whose uiconf_id equals the given id; unlike getUIDetailConf, it
		// does not include the view's detail rows.
		return dao.findBySql("select * from sys_uiconf_detail where uiconf_id=?", new Object[] { conf_ID });
	}

	/**
	 * 引用该视图的功能
	 */
	public List findUIUsedInfoByUIID(String ui_id) {
		return dao.findBySql("select m.module_code, m.module_name from sys_module_view mv join sys_module m"
				+ " on mv.module_id = m.module_id where mv.ui_id=? order by m.module_code", new Object[] { ui_id });
	}

	/**
	 * 上级编码下最大的三位下级编码，无下级时为空串
	 */
	public String findMaxUiCodeByParentUiCode(String ui_code) {
		// For "001" the pattern is "001%" with length 6, so only codes one level below are
		// compared; max picks the largest as text.
		List list = dao.findBySql("select max(ui_code) as ui_code from sys_uimanager where ui_code like ?"
				+ " and length(ui_code)=?", new Object[] { ui_code + "%", new Integer(ui_code.length() + 3) });
		// An aggregate with no match still returns one row holding null, so both an empty list and
		// a null value give "".
		Object max = list.size() == 0 ? null : ((Map) list.get(0)).get("ui_code");
		return max == null ? "" : max.toString();
	}

	public XMLData findViewAllInfo(String ui_id) {
		// Builds the same shape as getAllByUiCode, but looks the view up by ui_id and returns null
		// when it is missing.
		List list = dao.findBySql("select * from sys_uimanager where ui_id=?", new Object[] { ui_id });
		if (list.size() == 0)
			return null;
		XMLData data = (XMLData) list.get(0);
		data.put("ui_detail_list", getUIDetails(ui_id));
		data.put("ui_detail_conf_list", getUIDetailConf(ui_id));
		return data;
	}

	/**
	 * The argument is used as a ui_detail_id; the result is an empty array when the detail has no
	 * multivalue rows.
	 */
	public String[] getMultiValueAsArray(String value) {
		List list = dao.findBySql("select value from sys_uidetail_multivalue where ui_detail_id=?",
				new Object[] { value });
		String[] result = new String[list.size()];
		Iterator it = list.iterator();
		// The index and the iterator advance together, so the array keeps the query's row order.
		for (int i = 0; it.hasNext(); i++)
			result[i] = (String) ((Map) it.next()).get("value");
		return result;
	}
}
