/*
 * Imports user records into a user table and exports configured table data, using the
 * import/export configuration held in sys_expimp_config_table and sys_expimp_config_field. Export
 * methods build select statements from the configured field list, either whole or paged with
 * Oracle rownum. importContentIntoTable either reads the existing users or purges them first, then
 * for each row calls importContentInsertSqlHelper. That helper fills default columns through
 * handleNotNullField, turns enumerated names into codes and returns insert statements plus an
 * error list. After the inserts come is_leaf updates, an element-cache flush and a log entry.
 * Configuration upkeep is delegated to SysConfigDAO, and session state is read through
 * SessionUtil.
 */
package com.milatec.pf.dictionary.service.expAndImp;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ISysConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ImportFieldNameDTO;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Two collaborators are injected through setters: dao runs ad-hoc SQL against the target tables,
 * and sysConfigDAO reads and writes the import/export configuration. Both must be set before any
 * business method is called.
 */
public class SysUserImpBO implements ISysConfig {

	private static final String SQLQuery = "select config_table_code chr_id, config_table_name chr_name,  table_code chr_code, config_table_type, where_sql, 'a' parent_id from sys_expimp_config_table where config_table_type = 301 order by table_code";

	private static final String SQLSCF = "select config_table_code, config_field_code, config_field_name, is_must, is_enumerate, field_index from sys_expimp_config_field where config_table_code = ";
	private static final String SQLSCFTail = " order by field_index ";

	private static final String SQLEnumerate = "select enu_name from sys_enumerate where ";

	private static final String SQLValidateTableName = "select 1 from sys_expimp_config_table where lower(table_code) = ";

	private static final String SQLValidateTableFieldName = "select 1 from user_tab_columns where lower(table_name) = ";
	private static final String SQLEleData = "select user_code,user_id from ";
	private static final String SQLCodeRule = "select code_rule, max_level from sys_element where lower(ele_source) = ";

	private static final String CODE_RULE = "code_rule";
	private static final String USER_ID = "user_id";
	private static final String USER_CODE = "user_code";
	private static final String SQLEnumerateFieldNames = "select t2.config_field_code from sys_expimp_config_table t1, sys_expimp_config_field t2  where t1.config_table_code = t2.config_table_code and is_enumerate = 1 and lower(t1.table_code) = ";
	private static final String SQLIsMustFieldNames = "select t2.config_field_code from sys_expimp_config_table t1, sys_expimp_config_field t2  where t1.config_table_code = t2.config_table_code and is_must = 1 and lower(t1.table_code) = ";

	private GeneralDAO dao;

	private SysConfigDAO sysConfigDAO;

	public GeneralDAO getDao() {
		return this.dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Lists every configured table whose config_table_type is 301, sorted by table_code. Columns
	 * are aliased so callers see chr_id, chr_name and chr_code, plus a constant parent_id of 'a'.
	 */
	public List getBaseDataTables(String sysId) {
		return this.dao
				.findBySql("select config_table_code chr_id, config_table_name chr_name,  table_code chr_code, config_table_type, where_sql, 'a' parent_id from sys_expimp_config_table where config_table_type = 301 order by table_code");
	}

	/**
	 * Rows come back ordered by field_index, which fixes the column order that getBaseData and
	 * getBaseDataByGroup emit.
	 */
	public List getBaseDataFields(String configTableCode) {
		String sql = "select config_table_code, config_field_code, config_field_name, is_must, is_enumerate, field_index from sys_expimp_config_field where config_table_code = ? order by field_index ";
		return this.dao.findBySql(sql, new Object[] { configTableCode });
	}

	/**
	 * Returns null rather than an empty list when no fields are configured. Otherwise it selects
	 * each config_field_code in list order and appends the configured filter, ANDed after "where
	 * 1=1".
	 */
	public List getBaseData(List BDFields, String tableName, String whereSql) {
		if (whereSql == null) {
			whereSql = "";
		}

		if ((BDFields == null) || (BDFields.isEmpty())) {
			return null;
		}
		Iterator it = BDFields.iterator();
		// The first field is taken before the loop so that commas are placed only between names.
		String sql = ((Map) it.next()).get("config_field_code").toString();
		while (it.hasNext())
			sql = sql + " ,"
					+ ((Map) it.next()).get("config_field_code").toString();
		sql = "select " + sql + " from " + tableName
				+ " where 1=1 ";

		// The literal string "null" is treated like an empty filter. Only the text after the first
		// "where" (matched case-insensitively) is kept. For example "WHERE enabled=1" becomes "
		// and  enabled=1".
		if ((!"".equals(whereSql.trim())) && (!"null".equals(whereSql))) {
			int i = whereSql.toLowerCase().indexOf("where");
			if (i >= 0) {
				whereSql = whereSql.substring(i + "where".length());
			}
			sql = sql + " and " + whereSql;
		}
		// Tables whose name starts with ele_ are ordered by chr_code and sys_usermanage by
		// user_code; any other table gets no order by.
		if (tableName.toLowerCase().indexOf("ele_") == 0)
			sql = sql + " order by chr_code";
		else if (tableName.toLowerCase().equals("sys_usermanage")) {
			sql = sql + " order by user_code";
		}

		return this.dao.findBySql(sql);
	}

	/**
	 * field_code is compared lower-cased against the trimmed, lower-cased fieldName. The result is
	 * the first matching row, or null when nothing matches.
	 */
	public Map getEnumerateValue(String enumerateCode, String fieldName) {
		String sql = "select enu_name from sys_enumerate where  lower(field_code) = ? and enu_code = ?";
		List result = this.dao.findBySql(sql, new Object[] { fieldName.toLowerCase().trim(), enumerateCode });
		if (result.isEmpty()) {
			return null;
		}
		return (Map) result.get(0);
	}

	/**
	 * On no match this returns an empty XMLData instead of null, so callers can call get and size
	 * directly. importContentInsertSqlHelper treats size() == 0 as a failed lookup.
	 */
	public Map getEnumerateCode(String enumerateName, String fieldName) {
		String sql = "select enu_code from sys_enumerate where lower(field_code) = ? and enu_name = ?";

		List result = this.dao.findBySql(sql, new Object[] { fieldName.toLowerCase(), enumerateName });
		if (result.isEmpty()) {
			return new XMLData();
		}
		return (Map) result.get(0);
	}

	/**
	 * fieldCode is passed unchanged and compared with lower(field_code), so only a lower-case
	 * argument can match.
	 */
	public List getEnumerateName(String fieldCode) {
		List list = new ArrayList();

		String sql = "select enu_name from sys_enumerate where lower(field_code) = ?";
		list = this.dao.findBySql(sql, new Object[] { fieldCode });
		return list;
	}

	/**
	 * The result always has two entries: index 0 holds the names that failed the check and index 1
	 * the names that passed, each in input order.
	 */
	public List validateImportTableName(List tableNames) {
		List result = new ArrayList();

		List invalidTableName = new ArrayList();
		List validTableName = new ArrayList();
		result.add(invalidTableName);
		result.add(validTableName);
		for (int i = 0; i < tableNames.size(); i++) {
			String s = (String) tableNames.get(i);
			if (isValidTableNameHelper(s))
				validTableName.add(s);
			else
				invalidTableName.add(s);
		}
		return result;
	}

	/**
	 * A name is valid when at least one config row has a table_code equal to it, ignoring case and
	 * surrounding spaces.
	 */
	private boolean isValidTableNameHelper(String tableName) {
		String sql = "select 1 from sys_expimp_config_table where lower(table_code) = ?";
		List ls = this.dao.findBySql(sql, new Object[] { tableName.toLowerCase().trim() });
		return !ls.isEmpty();
	}

	/**
	 * Returns the rejected rows, each carrying an errMsg. The post-insert phase can throw a
	 * generic Exception naming config_table_name. fieldName is the caller's list, and the helpers
	 * append default columns to it, so it grows during the call.
	 */
	public List importContentIntoTable(List content, List fieldName, String tableName, String config_table_name,
			boolean isOverWrite, boolean isTruncateBeforeInsert) throws Exception {
		List errorData = new ArrayList();
		Map m = null;
		String sql = "";
		String where_sql = "";
		List errorInsertChrId = new ArrayList();

		// sFieldName mirrors fieldName so that handleNotNullFieldHelper can test membership in
		// either letter case.
		Set sFieldName = new HashSet();
		for (int i = 0; i < fieldName.size(); i++) {
			sFieldName.add(fieldName.get(i));
		}

		String set_year = (String) SessionUtil.getParaMap().get("COMPARE_YEAR");
		int year = 0;
		if ((set_year == null) || ("".equals(set_year)))
			year = Calendar.getInstance().getTime().getYear();
		else
			year = Integer.parseInt(set_year);

		/**
		 * 1. 读取待导入的表的内容 2. 构造相应的insert或者update语句 提交数据库执行
		 * */
		List resultAll = null;
		Map mResultAll = null;

		// The configured filter is reduced to the text after its first "where" and ANDed onto the
		// query. The same reduced where_sql is later passed to the helper, which turns its
		// equalities into column defaults.
		where_sql = this.sysConfigDAO.getWhereSql(tableName, config_table_name);
		sql = "select user_code,user_id from  " + tableName + " where 1=1 ";

		if ((where_sql != null) && (!where_sql.equals(""))) {
			int i = where_sql.toLowerCase().indexOf("where");
			if (i >= 0)
				where_sql = where_sql.substring(i + "where".length());
			sql = sql + " and " + where_sql;
		}
		List existData = null;
		Map mExistData = null;
		// Without truncation, the existing rows are loaded into a map keyed by user_code for
		// duplicate detection. With truncation, the link tables are cleared before the user rows.
		// Their subqueries select user_ids from sys_usermanage, so deleting the users first would
		// leave the link rows behind. Rows whose user_code is 999999999 are kept in every case.
		if (!isTruncateBeforeInsert) {
			existData = this.dao.findBySql(sql);
			mExistData = buildMapEleDataFromList(existData);
		} else {
			this.dao.executeBySql(" delete from  sys_user_role_rule where user_id in (select user_id from sys_usermanage where user_code<>'999999999')");// 删除所有导入用户角色关联的权限
			this.dao.executeBySql(" delete from  sys_user_org where user_id in (select user_id from sys_usermanage where user_code<>'999999999')");// 删除所有导入用户与机构的关系
			this.dao.executeBySql(" delete from  " + tableName
					+ " where user_code <> '999999999'");
		}
		// A first pass collects every incoming code. The key is user_code, falling back to
		// chr_code when user_code is absent.
		Map AllChrCode = new HashMap();

		for (int i = 0; i < content.size(); i++) {
			m = (Map) content.get(i);

			String chr_code = m.get("user_code") == null ? (String) m.get("chr_code") : (String) m.get("user_code");
			AllChrCode.put(chr_code, chr_code);
		}
		for (int i = 0; i < content.size(); i++) {
			m = (Map) content.get(i);

			String chr_code = m.get("user_code") == null ? (String) m.get("chr_code") : (String) m.get("user_code");
			String chr_id = "";

			// mExistData is only built when not truncating, so the isTruncateBeforeInsert test
			// also keeps this lookup off a null map.
			if ((!isTruncateBeforeInsert) && (chr_code != null) && (!"".equals(chr_code)))
				if (mExistData.containsKey(chr_code)) {
					// When a code already exists and overwrite is off, the row is rejected with an
					// errMsg and skipped.
					if (!isOverWrite) {
						m.put("errMsg", "已经存在相同的编码！");
						errorData.add(m);
						continue;
					}

					// The existing row's user_code drives the delete of the user row, and its
					// user_id then drives the deletes of the org and role-rule links. An existing
					// row coded 999999999 is never deleted here.
					chr_id = (String) ((Map) mExistData.get(chr_code)).get("user_code");
					if ((chr_id != null) && (!"".equals(chr_id)) && (!"999999999".equals(chr_id))) {
						sql = "delete from " + tableName
								+ " where user_code = '" + chr_id + "'";
						this.dao.executeBySql(sql);// 这里删除, 如果是要求覆盖的话
						// 删除掉用户机构关系
						chr_id = (String) ((Map) mExistData.get(chr_code)).get("user_id");
						sql = "delete from sys_user_org where user_id = '" + chr_id
								+ "'";
						this.dao.executeBySql(sql);
						sql = "delete from sys_user_role_rule where user_id = '" + chr_id
								+ "'";
						this.dao.executeBySql(sql);
					}
				}

			// An incoming row coded 999999999 is always rejected, even in truncate mode, so that
			// user is never rewritten.
			if ("999999999".equals(chr_code)) {
				m.put("errMsg", "999999999用户已存在，999999999用户不能被覆盖！");
				errorData.add(m);
			} else {
				// The helper returns the SQL statements followed by one final element, the list of
				// errors for this row. When the row has errors, the errors list is the only
				// element.
				List sqlList = importContentInsertSqlHelper(m, fieldName, tableName, sFieldName, where_sql, chr_id,
						config_table_name, isOverWrite, mExistData, AllChrCode);
				if (sqlList.size() > 1) {
					sql = (String) sqlList.get(0);
				}

				// Errors are collected before execution. The size > 1 test then skips execution
				// for rows that produced no statements.
				errorData.addAll((List) sqlList.get(sqlList.size() - 1));
				// Statements run in order. On an exception the remaining statements for this row
				// are not run, and the row is added to errorData with the exception message.
				try {
					if (sqlList.size() > 1)
						for (int k = 0; k < sqlList.size() - 1; k++) {
							this.dao.executeBySql(sqlList.get(k).toString());
						}
				} catch (Exception e) {
					m.put("errMsg", e.getMessage());
					errorData.add(m);
				}
			}
		}

		LogDTO logDto;
		try {
			// The table is re-read after the inserts. When a filter is configured, all rows are
			// fetched into mResultAll first, and the query is then narrowed by the filter.
			sql = "select user_code,user_id from  " + tableName
					+ " where 1=1 ";
			if ((where_sql != null) && (!where_sql.equals(""))) {
				resultAll = this.dao.findBySql(sql);
				mResultAll = buildMapEleDataFromList(resultAll);
				sql = sql + " and " + where_sql;
			}
			List result = this.dao.findBySql(sql);
			Map mResult = buildMapEleDataFromList(result);

			// For each imported code, buildEleDataIsLeafHelper checks whether its immediate parent
			// prefix is in the filtered set. When it is, the parent's is_leaf is set to 0.
			List codeRule = getEleDataCodeRule(tableName);
			for (Iterator it = result.iterator(); it.hasNext();) {
				m = (Map) it.next();
				String eleCode = (String) m.get("user_code");
				String chrId = (String) m.get("user_id");

				String s = buildEleDataIsLeafHelper(codeRule, tableName, eleCode, mResult);
				if (!"".equals(s.trim()))
					this.dao.executeBySql(s);
			}

			// The element cache for the table is dropped after all writes, so later dictionary
			// reads load the new rows.
			IDictionary dic = (IDictionary) SessionUtil.getServerBean("sys.dictionaryService");
			// 清掉该表缓存
			dic.removeElementCache(tableName);

			logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "执行数据导入，表名称为" + tableName);
			FLog.writeLog(logDto);
			return errorData;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(config_table_name
					+ " 数据导入失败，请检查导入文件的格式和内容是否正确！");
		} finally {
			// Every user_id collected in errorInsertChrId is deleted from the table, whether the
			// try block returned or threw.
			if (errorInsertChrId.size() > 0) {
				for (int i = 0; i < errorInsertChrId.size(); i++) {
					String sqlstr = "delete from " + tableName
							+ " where user_id = '" + errorInsertChrId.get(i).toString() + "'";
					this.dao.executeBySql(sqlstr);
				}
			}
		}
	}

	/**
	 * Linear search by user_code. Each element must be an XMLData, or the cast fails. Returns null
	 * when no row matches.
	 */
	private Map getMapFromContent(String chrId, List content) {
		for (int i = 0; i < content.size(); i++) {
			XMLData xd = (XMLData) content.get(i);
			if (chrId.equals(xd.get("user_code"))) {
				return xd;
			}
		}
		return null;
	}

	/**
	 * Deletes the listed user_ids in one JDBC batch, then commits on con. Per JDBC, commit
	 * requires con not to be in auto-commit mode.
	 */
	private void deleteFormerInsertRows(List insertChrId, String tableName, Connection con) throws SQLException {
		String sql = "delete from " + tableName + " where user_id = '";
		Statement stat = con.createStatement();
		stat.clearBatch();
		for (Iterator it = insertChrId.iterator(); it.hasNext();) {
			String s = sql + (String) it.next() + "'";
			stat.addBatch(s);
		}
		stat.executeBatch();
		con.commit();
	}

	/**
	 * Mutates m: it strips some keys, sets user_id, fills defaults and rewrites enumerated values
	 * to codes. It returns [insert into tableName, optional sys_user_org insert, errors], or just
	 * [errors] when an enumeration lookup fails.
	 */
	private List importContentInsertSqlHelper(Map m, List fieldName, String tableName, Set sFieldName,
			String where_sql, String old_chr_id, String configTableCode, boolean isOverWrite, Map existData,
			Map allChrCode) {
		String sfn = "";
		String sv = "";
		// Removing these keys means that any such column listed in fieldName is written as an
		// empty string instead of the imported value. Only the lower-case keys and CHR_ID are
		// removed.
		m.remove("chr_id");
		m.remove("CHR_ID");
		m.remove("is_deleted");
		m.remove("rg_code");
		List error = new ArrayList();
		// 针对枚举字段项的处理
		Set enumFieldInfos = getEnumerateFieldNames(tableName);
		String user_id;
		// With overwrite on and an existing row under the upper-case USER_CODE key, the old
		// user_id is reused so the id stays stable. Otherwise a new id is drawn from sequence
		// SEQ_SYS_FRAME_ID.
		if (isOverWrite && (null != existData) && (null != existData.get(m.get("USER_CODE")))) {
			m.remove("user_id");
			m.put("user_id",
					((XMLData) existData.get(m.get("USER_CODE"))).get("user_id"));
		} else {
			m.remove("user_id");
			m.put("user_id", UUIDRandom.generateNumberBySeq("SEQ_SYS_FRAME_ID"));
		}
		// user_id is appended to the caller's fieldName once. Later rows find it already present
		// and do not add it again.
		if (!fieldName.contains("user_id")) {
			fieldName.add("user_id");
		}
		// The defaults must be in m and fieldName before the column loop below, because that loop
		// emits exactly the names in fieldName.
		user_id = handleNotNullField(fieldName, m, sFieldName, where_sql, old_chr_id);

		List result = new ArrayList();

		for (int i = 0; i < fieldName.size(); i++) {
			// 平台字段名
			String fn = fieldName.get(i) == null ? "" : fieldName.get(i).toString();
			if (sfn.equals(""))
				sfn = fn;
			else {
				sfn = sfn + ", " + fn;
			}

			// The value is looked up under the upper-case key first, then the lower-case key. A
			// missing value becomes an empty string.
			Object ofnv = m.get(((String) fieldName.get(i)).toUpperCase()) == null ? m.get(((String) fieldName.get(i))
					.toLowerCase()) : m.get(((String) fieldName.get(i)).toUpperCase());

			String fnv = ofnv == null ? "" : ofnv.toString();
			// For configured enumerated fields, the imported display name is replaced by its
			// enu_code. An unknown name silently becomes an empty string.
			if ((enumFieldInfos.contains(fn)) || (enumFieldInfos.contains(fn.toUpperCase()))) {
				Map xdtemp = getEnumerateCode(fnv, fn);
				fnv = xdtemp.get("enu_code") == null ? "" : xdtemp.get("enu_code").toString();
				m.remove(fn);
				m.put(fn, fnv);
			}
			// org_type is translated using the BELONG_TYPE enumeration, but only when BELONG_TYPE
			// is itself configured as enumerated. A failed lookup records the row as an error and
			// stops the loop, and the statements are discarded further down.
			if (fn.equals("org_type")) {
				if (enumFieldInfos.contains("BELONG_TYPE")) {
					Map xdtemp = getEnumerateCode(fnv, "BELONG_TYPE");
					if (xdtemp.size() == 0) {
						m.put("errMsg", "枚举项查找不到对应值，请检查数据！");
						error.add(m);
						break;
					}

					fnv = xdtemp.get("enu_code") == null ? "" : xdtemp.get("enu_code").toString();
					m.remove("org_type");
					m.put("org_type", fnv);
				}
			}

			// Every value, numeric or not, is emitted as a quoted literal with single quotes
			// doubled, in the same order as the column list.
			if (sv.equals(""))
				sv = "'" + escapeLiteral(fnv) + "'";
			else {
				sv = sv + ", '" + escapeLiteral(fnv) + "'";
			}
		}
		String sql = "insert into " + tableName + " (" + sfn
				+ ") values(" + sv + ")";
		result.add(sql);
		String ssql;
		// A non-empty BELONG_ORG adds a sys_user_org link between the new user_id and that
		// organisation id.
		if ((null != m.get("BELONG_ORG")) && (!"".equals(m.get("BELONG_ORG")))) {
			ssql = "insert into sys_user_org (user_id,org_id) values('"
					+ escapeLiteral(user_id) + "','"
					+ escapeLiteral(String.valueOf(m.get("BELONG_ORG"))) + "')";
			result.add(ssql);
		}
		List thisOrg = new ArrayList();
		// The organisation is resolved through getOrgById, which needs BELONG_TYPE to match an
		// orgtype_code and fails when any lookup step returns no row.
		if ((null != m.get("BELONG_ORG")) && (!"".equals(m.get("BELONG_ORG"))) && (null != m.get("BELONG_TYPE"))
				&& (!"".equals(m.get("BELONG_TYPE")))) {
			thisOrg = getOrgById(m.get("BELONG_ORG").toString(), m.get("BELONG_TYPE").toString());

		}
		// Walks the organisation's parent_id chain upward, one getOrgById call per level. The walk
		// ends at a level whose parent_id is null or empty, and every level's parent must be
		// found.
		if ((null != m.get("BELONG_ORG")) && (!"".equals(m.get("BELONG_ORG"))) && (null != thisOrg)
				&& (0 < thisOrg.size()) && (null != ((XMLData) thisOrg.get(0)).get("parent_id"))) {
			XMLData org = (XMLData) thisOrg.get(0);
			String parent_id = org.get("parent_id").toString();
			// 沿上级机构逐级向上查找，直到没有上级为止
			while (!"".equals(parent_id)) {
				org = (XMLData) getOrgById(parent_id, (String) m.get("BELONG_TYPE")).get(0);
				String ql = "select * from sys_usermanage where belong_org='"
						+ org.get("chr_id") + "'";
				this.dao.findBySql(ql);
				if (null != org.get("parent_id")) {
					parent_id = org.get("parent_id").toString();
				} else {
					parent_id = "";
				}
			}
		}
		// When there are errors, the statements are dropped, so the caller receives a one-element
		// list and executes nothing for this row.
		if (error.size() > 0) {
			result = new ArrayList();
		}
		result.add(error);
		return result;
	}

	/**
	 * Doubles each single quote so a value can sit inside a quoted SQL literal, for example a'b
	 * becomes a''b. null passes through as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * Adds each default column to m, and to fieldName when the column is not listed yet, then
	 * returns the user_id already placed in m. last_ver defaults to the current time as yyyy-MM-dd
	 * HH:mm:ss, and password to the encrypted form of "1". org_type and org_code default to
	 * BELONG_TYPE and BELONG_ORG.
	 */
	private String handleNotNullField(List fieldName, Map m, Set sFieldName, String where_sql, String old_chr_id) {
		String rg_code = (String) SessionUtil.getParaMap().get("App_Curr_Region");
		String user_id = SessionUtil.getOnlineUser().getUser_code();
		String set_year = SessionUtil.getUserInfoContext().getSetYear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = format.format(Calendar.getInstance().getTime());

		String uid = m.get("user_id").toString();

		handleNotNullFieldHelper(fieldName, m, "last_ver", date, sFieldName);
		handleNotNullFieldHelper(fieldName, m, "is_leaf", "1", sFieldName);
		handleNotNullFieldHelper(fieldName, m, "enabled", "1", sFieldName);
		handleNotNullFieldHelper(fieldName, m, "password", EncryptUtil.EncryptString("1"), sFieldName);
		handleNotNullFieldHelper(fieldName, m, "level_num", "1", sFieldName);
		handleNotNullFieldHelper(fieldName, m, "is_audit", "1", sFieldName);
		handleNotNullFieldHelper(fieldName, m, "org_type",
				m.get("BELONG_TYPE") == null ? "" : m.get("BELONG_TYPE").toString(), sFieldName);
		if (null != m.get("BELONG_ORG")) {
			handleNotNullFieldHelper(fieldName, m, "org_code", m.get("BELONG_ORG").toString(), sFieldName);
		}
		handleNotNullFieldHelper(fieldName, m, "user_type", "000", sFieldName);
		handleNotNullFieldHelper(fieldName, m, "SECURITY_LEVEL", "0", sFieldName);
		handleNotNullFieldHelper(fieldName, m, "GENDER", "1", sFieldName);

		// The filter is lower-cased, split on "and" and then on "=", and every two-part piece
		// becomes a default. For example "enabled=1 and user_type='000'" yields column "enabled"
		// with value "1 " and column " user_type" with value "'000'", spaces and quotes kept as
		// they are.
		if ((where_sql != null) && (!"".equals(where_sql))) {
			where_sql = where_sql.toLowerCase();
			String[] ss = where_sql.split("and");
			for (int i = 0; i < ss.length; i++) {
				String[] sss = ss[i].split("=");
				if (sss.length == 2) {
					handleNotNullFieldHelper(fieldName, m, sss[0], sss[1], sFieldName);
				}
			}
		}
		return uid;
	}

	/**
	 * A column already listed, in either case, gets the default only when m lacks the exact key
	 * given. An unlisted column is appended to both fieldNames and sFieldName, and the default
	 * overwrites any value already in m.
	 */
	private void handleNotNullFieldHelper(List fieldNames, Map m, String fieldName, String fieldNameValue,
			Set sFieldName) {
		String lFieldName = fieldName.toLowerCase();
		String uFieldName = fieldName.toUpperCase();
		if ((sFieldName.contains(lFieldName)) || (sFieldName.contains(uFieldName))) {
			if (!m.containsKey(fieldName)) {
				m.put(fieldName, fieldNameValue);
			}
		} else {
			fieldNames.add(fieldName);
			sFieldName.add(fieldName);
			m.put(fieldName, fieldNameValue);
		}
	}

	/**
	 * Same two-list shape as validateImportTableName: index 0 holds rejected names and index 1
	 * accepted names, in input order.
	 */
	public List validateImportTableFieldName(List tableFieldName, String tableName, String config_table_name) {
		List result = new ArrayList();

		List invalidateImportTableFieldName = new ArrayList();
		List validateImportTableFieldName = new ArrayList();
		result.add(invalidateImportTableFieldName);
		result.add(validateImportTableFieldName);

		for (int i = 0; i < tableFieldName.size(); i++) {
			ImportFieldNameDTO ifn = (ImportFieldNameDTO) tableFieldName.get(i);
			String tfn = ifn.getFieldName();

			if (isValidTableFieldName(tfn, tableName, config_table_name))
				validateImportTableFieldName.add(tfn);
			else
				invalidateImportTableFieldName.add(tfn);
		}

		return result;
	}

	/**
	 * A field passes only when the column exists for the table in user_tab_columns, Oracle's
	 * column view for the current schema, and is also configured under config table code YHGL.
	 * Both tests ignore case.
	 */
	private boolean isValidTableFieldName(String tableFieldName, String tableName, String config_table_name) {
		String sql = "select 1 from user_tab_columns where lower(table_name) = ? and lower(column_name) = ?";
		List ls = this.dao.findBySql(sql,
				new Object[] { tableName.toLowerCase().trim(), tableFieldName.toLowerCase().trim() });
		if (ls.isEmpty()) {
			return false;
		}

		sql = "select 1 from  sys_expimp_config_field t2 where t2.config_table_code = 'YHGL' and lower(t2.config_field_code) = ?";
		ls = this.dao.findBySql(sql, new Object[] { tableFieldName.toLowerCase().trim() });

		return !ls.isEmpty();
	}

	/**
	 * Unlike the other query builders, this one appends the reduced filter after " where "
	 * directly, with no "1=1" base.
	 */
	public void buildEleDataParentChildrenRelation(String tableName, String where_sql) {
		String sql = "select user_code,user_id from  " + tableName;
		if ((where_sql != null) && (!where_sql.equals(""))) {
			int i = where_sql.toLowerCase().indexOf("where");
			if (i >= 0)
				where_sql = where_sql.substring(i + "where".length());
			sql = sql + " where " + where_sql;
		}
		List result = this.dao.findBySql(sql);

		buildMapEleDataFromList(result);

		getEleDataCodeRule(tableName);
	}

	/**
	 * Keys are user_code values. When codes repeat, the later row wins, and a null code becomes a
	 * null key.
	 */
	private Map buildMapEleDataFromList(List result) {
		Map m = new HashMap();
		for (int i = 0; i < result.size(); i++) {
			m.put((String) ((Map) result.get(i)).get("user_code"), result.get(i));
		}
		return m;
	}

	/**
	 * Converts a dash-separated code_rule into cumulative prefix lengths, for example "3-3-3"
	 * gives ["3","6","9"]. With no sys_element row the result is ["3","6","9","12"], and a blank
	 * rule gives ["1"]. A non-numeric part throws NumberFormatException.
	 */
	private List getEleDataCodeRule(String eleDataTableName) {
		String sql = "select code_rule, max_level from sys_element where lower(ele_source) = ?";
		List ls = this.dao.findBySql(sql, new Object[] { eleDataTableName.toLowerCase().trim() });

		List result = new ArrayList();

		if (ls.isEmpty()) {
			result.add("3");
			result.add("6");
			result.add("9");
			result.add("12");
			return result;
		}

		String codeRule = (String) ((Map) ls.get(0)).get("code_rule");
		if ((codeRule == null) || ("".equals(codeRule.trim()))) {
			result.add("1");
			return result;
		}

		String[] codeRules = codeRule.split("-");
		for (int i = 0; i < codeRules.length; i++) {
			if (i >= 1) {
				int n = Integer.parseInt((String) result.get(i - 1))
						+ Integer.parseInt(codeRules[i]);
				result.add(String.valueOf(n));
			} else {
				result.add(codeRules[i]);
			}
		}
		return result;
	}

	/**
	 * Returns the index whose cumulative length equals the code length, or -1. For example, with
	 * rules [3,6,9] the code "001002" gives 1.
	 */
	private int getEleCodeLevel(String eleCode, List eleCodeRule) {
		int length = eleCode.length();
		for (int i = 0; i < eleCodeRule.size(); i++) {
			if (((String) eleCodeRule.get(i)).equals(String.valueOf(length))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only a code on level 1 or deeper under a multi-level rule can have a parent. The parent is
	 * the prefix of length codeRule[n-1]. For example, with rules [3,6,9] the code "001002003" has
	 * n=2 and parent "001002", and the result is an update setting that parent's is_leaf to 0.
	 */
	private String buildEleDataIsLeafHelper(List codeRule, String tableName, String eleCode, Map content) {
		int n = getEleCodeLevel(eleCode, codeRule);
		if (codeRule.size() <= 1) {
			return "";
		}

		if (n <= 0) {
			return "";
		}

		for (int i = 0; i < n; i++) {
			String parentCode = eleCode.substring(0, Integer
					.parseInt((String) codeRule.get(n - 1)));
			if (content.containsKey(parentCode)) {
				return "update " + tableName
						+ " set is_leaf = 0 where USER_CODE = '" + parentCode
						+ "'";
			}
		}

		return "";
	}

	/**
	 * Returns either an update statement or a plain error text, and callers must tell them apart.
	 * An unmatched level under a multi-level rule yields the rule error text. A single-level rule
	 * yields a fixed update keyed by chrId.
	 */
	private String buildEleDataParentChildrenRelationHelper(List codeRule, String tableName, String eleCode, Map content,
			Map contentAll, String chrId) {
		int n = getEleCodeLevel(eleCode, codeRule);
		if ((n < 0) && (codeRule.size() != 1)) {
			return "不符合要素级次规则！";
		}
		List ls = new ArrayList();
		String sql = "";
		// The SET clause starts from this assignment, and each collected fragment is appended
		// after a comma.
		sql = "disp_code = USER_CODE";
		if (codeRule.size() <= 1) {
			sql = "update " + tableName
					+ " set disp_code = USER_CODE, USER_CODE1 = USER_CODE, chr_id1 = chr_id "
					+ " where enabled=1 and is_deleted=0 and chr_id = '" + chrId + "'";

			return sql;
		}

		// Each prefix level 0..n must exist in content or contentAll, otherwise an error text
		// naming the level is returned. For example, rules [3,6,9] and code "001002" give
		// USER_CODE1='001' and USER_CODE2='001002'.
		for (int i = 0; i <= n; i++) {
			int endIndex = Integer.parseInt((String) codeRule.get(i));
			String code = eleCode.substring(0, endIndex);
			Map m = (Map) content.get(code);
			if (m == null) {
				if (contentAll == null) {
					return "无法确定USER_CODE" + String.valueOf(i + 1)
							+ "的值！";
				}
				m = (Map) contentAll.get(code);
				if (m == null) {
					return "无法确定USER_CODE" + String.valueOf(i + 1)
							+ "的值！";
				}
			}
			String s = "USER_CODE" + String.valueOf(i + 1) + " = '"
					+ code + "'";
			ls.add(s);

			String chr_id = (String) m.get("user_id");

			s = "USER_ID" + String.valueOf(i + 1) + " = '"
					+ "user_id" + "'";
			ls.add(s);

		}

		// The parent is the prefix one level up, and level_num is set to n+1; a code of "001002"
		// gets level_num 2.
		if (n > 0) {
			int endIndex = Integer.parseInt((String) codeRule.get(n - 1));
			String code = eleCode.substring(0, endIndex);
			Map m = (Map) content.get(code);
			if (m == null) {
				if (contentAll == null)
					return "无法确定找到父级节点！";
				m = (Map) contentAll.get(code);
				if (m == null) {
					return "无法确定找到父级节点！";
				}
				String chr_id = (String) m.get("user_id");
				String s = "parent_id = 'user_id'";
				ls.add(s);

				s = "level_num = " + String.valueOf(n + 1);
				ls.add(s);
			} else {
				String chr_id = (String) m.get("user_id");
				String s = "parent_id = 'user_id'";
				ls.add(s);
				s = "level_num = " + String.valueOf(n + 1);
				ls.add(s);
			}

		}

		for (int i = 0; i < ls.size(); i++)
			sql = sql + ", " + (String) ls.get(i);

		sql = "update " + tableName + " set " + sql
				+ " where enabled=1 and is_deleted=0 and USER_ID = '" + chrId + "'";

		return sql;
	}

	/**
	 * Reads the enumerated fields configured under YHGL whatever tableName is. Codes are returned
	 * exactly as stored, so callers test both the given and the upper-case form.
	 */
	public Set getEnumerateFieldNames(String tableName) {
		String sql = "select t2.config_field_code from sys_expimp_config_field t2  where is_enumerate = 1 and t2.config_table_code = 'YHGL'";
		List ls = this.dao.findBySql(sql);
		Iterator it = ls.iterator();
		Set result = new HashSet();
		while (it.hasNext()) {
			Map m = (Map) it.next();
			result.add(m.get("config_field_code"));
		}

		return result;
	}

	/**
	 * Like getEnumerateFieldNames, but returns the YHGL fields flagged is_must = 1 as a list.
	 */
	public List getIsMustFieldNames(String tableName, String config_table_name) {
		String sql = "select t2.config_field_code from sys_expimp_config_field t2 where t2.config_table_code = 'YHGL' and is_must=1";
		List ls = this.dao.findBySql(sql);

		List result = new ArrayList();
		for (Iterator it = ls.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			result.add(m.get("config_field_code"));
		}
		return result;
	}

	public List getUserRightDTOs() {
		return null;
	}

	public SysConfigDAO getSysConfigDAO() {
		return this.sysConfigDAO;
	}

	public void setSysConfigDAO(SysConfigDAO sysConfigDAO) {
		this.sysConfigDAO = sysConfigDAO;
	}

	public List getExpimpTablesInfo() {
		return this.sysConfigDAO.getExpimpTableInfos();
	}

	public List getEleTableNames() {
		return this.sysConfigDAO.getElementTableName();
	}

	/**
	 * Walks the table's physical columns in order. A column configured under config_table_code
	 * (exact-case match) yields its config row with is_selected "1". Any other column yields its
	 * metadata row, reshaped into config form with is_selected "0" and is_must taken from
	 * nullable. The returned maps are the DAO rows, modified in place.
	 */
	public List getEleTableFieldNamesViaConfig(String tableName, String config_table_code) {
		List l1 = this.sysConfigDAO.getElementTableFieldName(tableName);
		List l2 = this.sysConfigDAO.getExpimpTableFieldInfos(config_table_code);

		Map ctf = new HashMap();
		for (Iterator it = l2.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			ctf.put(m.get("config_field_code"), m);
		}
		List result = new ArrayList();
		for (Iterator it = l1.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			String s = (String) m.get("column_name");
			if (ctf.containsKey(s)) {
				Map m2 = (Map) ctf.get(s);
				m2.put("is_selected", "1");
				result.add(m2);
			} else {
				m.put("config_field_code", s);
				m.put("config_field_name", m.get("field_name"));
				m.put("is_must", m.get("nullable"));
				m.put("is_enumerate", "0");
				m.put("is_selected", "0");
				result.add(m);
			}
		}

		return result;
	}

	public boolean isConfigTableCodeExist(String config_table_code) {
		return this.sysConfigDAO.isConfigTableCodeExist(config_table_code);
	}

	/**
	 * Inserts the table row, then each field with field_index numbered 1, 2, … in list order. A
	 * failure while writing the log is printed and does not undo the inserts.
	 */
	public void saveExpimpConfig(String config_table_code, String config_table_name, String table_code,
			String where_sql, List fields) {
		this.sysConfigDAO
				.insertConfigTable(config_table_code, config_table_name, table_code, where_sql);

		int i = 0;
		for (Iterator it = fields.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			String config_field_code = (String) m.get("config_field_code");
			String config_field_name = (String) m.get("config_field_name");
			String is_must = (String) m.get("is_must");
			String is_enumerate = (String) m.get("is_enumerate");
			i++;
			String field_index = String.valueOf(i);

			this.sysConfigDAO.insertConfigTableField(config_table_code, config_field_code,
					config_field_name, is_must, is_enumerate, field_index);
		}

		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
				+ "新增或修改了导入导出表的配置，表的编码为" + config_table_code);
		try {
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the table row, then its fields, then logs. A log failure is printed and not thrown.
	 */
	public void deleteExpimpConfig(String config_table_code) {
		this.sysConfigDAO.deleteConfigTable(config_table_code);
		this.sysConfigDAO.deleteConfigTableField(config_table_code);

		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
				+ "删除了导入导出表的配置，表的编码为" + config_table_code);
		try {
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reshapes each column metadata row in place into the config-field shape, with every column
	 * marked not selected and not enumerated.
	 */
	public List getEleTableFieldNames(String tableName) {
		List l1 = this.sysConfigDAO.getElementTableFieldName(tableName);
		for (Iterator it = l1.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			m.put("config_field_code", m.get("column_name"));
			m.put("config_field_name", m.get("field_name"));
			m.put("is_must", m.get("nullable"));
			m.put("is_enumerate", "0");
			m.put("is_selected", "0");
		}

		return l1;
	}

	/**
	 * Returns the single count(*) row, using the same "null"-string and "where"-stripping rules as
	 * getBaseData.
	 */
	public List getTableRowsCount(String tableName, String whereSql) {
		if (whereSql == null) {
			whereSql = "";
		}
		String sql = "count(*)";

		sql = "select " + sql + " from " + tableName
				+ " where 1=1 ";
		if ((!"".equals(whereSql.trim())) && (!"null".equals(whereSql))) {
			int i = whereSql.toLowerCase().indexOf("where");
			if (i >= 0)
				whereSql = whereSql.substring(i + "where".length());
			sql = sql + " and " + whereSql;
		}
		return this.dao.findBySql(sql);
	}

	/**
	 * Pages with Oracle rownum: the inner query keeps rows with rownum <= endNum as rm, and the
	 * outer query keeps rm > startNum, giving rows startNum+1 through endNum. For example 0 and
	 * 100 give the first 100 rows. There is no order by, so the database decides which rows fall
	 * in each page.
	 */
	public List getBaseDataByGroup(List BDFields, String tableName, String whereSql, int startNum, int endNum) {
		if (whereSql == null) {
			whereSql = "";
		}

		if ((BDFields == null) || (BDFields.isEmpty())) {
			return null;
		}
		Iterator it = BDFields.iterator();
		String temp = ((Map) it.next()).get("config_field_code").toString();
		String sql = "rownum rm,a." + temp;
		String tableNames = temp;
		while (it.hasNext()) {
			temp = ((Map) it.next()).get("config_field_code").toString();
			sql = sql + " ,a." + temp;
			tableNames = tableNames + " ," + temp;
		}

		sql = "select " + sql + " from " + tableName
				+ " a where 1=1 ";
		if ((!"".equals(whereSql.trim())) && (!"null".equals(whereSql))) {
			int i = whereSql.toLowerCase().indexOf("where");
			if (i >= 0)
				whereSql = whereSql.substring(i + "where".length());
			sql = sql + " and " + whereSql;
		}
		sql = sql + " and rownum<=" + endNum;
		sql = "select " + tableNames + " from (" + sql + ")"
				+ "where rm>" + startNum;
		return this.dao.findBySql(sql);
	}

	public List getTableNames() {
		return this.sysConfigDAO.getAllTableName();
	}

	/**
	 * Runs stored procedure pf_build_userRightsInfo_table for query_id on the connection for the
	 * session's COMPARE_YEAR, or the current calendar year when that is unset. The nested finally
	 * closes the statement and then the connection, even when the call fails.
	 */
	public void excecuteReportProcedure(String query_id) throws SQLException {
		String set_year = (String) SessionUtil.getParaMap().get("COMPARE_YEAR");
		int year = 0;
		if ((set_year == null) || ("".equals(set_year)))
			year = Calendar.getInstance().get(Calendar.YEAR);
		else
			year = Integer.parseInt(set_year);

		Connection con = this.sysConfigDAO.getDao().getConnectionByYear(year);
		CallableStatement cst = null;
		try {
			cst = con.prepareCall("{call pf_build_userRightsInfo_table(?)}");
			cst.setString(1, query_id);
			cst.executeUpdate();
		} finally {
			try {
				if (cst != null)
					cst.close();
			} finally {
				con.close();
			}
		}
	}

	public void deleteTempData(String query_id) throws SQLException {
		this.sysConfigDAO.deleteTempData(query_id);
	}

	/**
	 * Collects the user_code values visible under the configured filter. The filter is applied
	 * with the same "where"-stripping rule.
	 */
	public Set getBaseDataChrCode(String tableName, String configTableName) {
		String where_sql = this.sysConfigDAO.getWhereSql(tableName, configTableName);
		String sql = "select user_code from " + tableName
				+ " where 1=1 ";
		if ((where_sql != null) && (!where_sql.equals(""))) {
			int i = where_sql.toLowerCase().indexOf("where");
			if (i >= 0)
				where_sql = where_sql.substring(i + "where".length());
			sql = sql + " and " + where_sql;
		}
		List result = this.dao.findBySql(sql);
		Set sResult = new HashSet();
		for (Iterator it = result.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			sResult.add(m.get("user_code"));
		}

		return sResult;
	}

	/**
	 * sys_usermanage, in any letter case, is accepted with no lookup. Any other table needs a
	 * config row whose table_code matches ignoring case and whose config_table_name matches
	 * exactly.
	 */
	public boolean isValidateTableName(String tableName, String configTableName) {
		String sql = "";
		if (!"SYS_USERMANAGE".equals(tableName.toUpperCase())) {
			sql = "select 1 from sys_expimp_config_table where lower(table_code) = ? and config_table_name = ?";

			return !this.dao.findBySql(sql, new Object[] { tableName.toLowerCase().trim(), configTableName })
					.isEmpty();
		}
		return true;
	}

	/**
	 * field_code is matched against the upper-cased name, and the method returns true when at
	 * least one enumeration row exists.
	 */
	public boolean isEnumerationField(String fieldName) {
		String sql = "select 1 from sys_enumerate where field_code = ?";
		List ls = this.dao.findBySql(sql, new Object[] { fieldName.toUpperCase() });
		if ((ls == null) || (ls.isEmpty())) {
			return false;
		}
		return true;
	}

	public List getElement() {
		return null;
	}

	public List getExpimpTableFieldsInfo(String config_table_code) {
		return this.sysConfigDAO.getExpimpTableFieldInfosNew(config_table_code);
	}

	public List getExpimpTableFieldsInfoEx(String config_table_code, String table_name) {
		return null;
	}

	/**
	 * Resolves the organisation type to its element, then to that element's source table, and
	 * reads the row with chr_id = org_id. Each step uses the first row found and fails when a step
	 * finds none.
	 */
	public List getOrg(String org_id, String org_type) {
		String sql = "select * from sys_orgtype where orgtype_code=?";
		List temp = dao.findBySql(sql, new Object[] { org_type });
		XMLData data = (XMLData) temp.get(0);
		String eleCode = data.get("ele_code").toString();
		sql = "select * from sys_element where ele_code=?";
		temp = dao.findBySql(sql, new Object[] { eleCode });
		data = (XMLData) temp.get(0);
		sql = "select * from " + data.get("ele_source").toString()
				+ " where chr_id=?";
		return dao.findBySql(sql, new Object[] { org_id });
	}

	/**
	 * Same three-step resolution as getOrg, but type is matched against orgtype_name and the row
	 * is found by chr_name.
	 */
	public List getOrgByName(String name, String type) {
		String sql = "select * from sys_orgtype where orgtype_name=?";
		List temp = dao.findBySql(sql, new Object[] { type });
		XMLData data = (XMLData) temp.get(0);
		String eleCode = data.get("ele_code").toString();
		sql = "select * from sys_element where ele_code=?";
		temp = dao.findBySql(sql, new Object[] { eleCode });
		data = (XMLData) temp.get(0);
		sql = "select * from " + data.get("ele_source").toString()
				+ " where chr_name=?";
		return dao.findBySql(sql, new Object[] { name });
	}

	/**
	 * Same resolution by orgtype_name as getOrgByName, with the row found by chr_code.
	 */
	public List getOrgByCode(String code, String type) {
		String sql = "select * from sys_orgtype where orgtype_name=?";
		List temp = dao.findBySql(sql, new Object[] { type });
		XMLData data = (XMLData) temp.get(0);
		String eleCode = data.get("ele_code").toString();
		sql = "select * from sys_element where ele_code=?";
		temp = dao.findBySql(sql, new Object[] { eleCode });
		data = (XMLData) temp.get(0);
		sql = "select * from " + data.get("ele_source").toString()
				+ " where chr_code=?";
		return dao.findBySql(sql, new Object[] { code });
	}

	/**
	 * Same resolution as getOrg, keyed by orgtype_code and chr_id. importContentInsertSqlHelper
	 * uses it to climb the organisation hierarchy.
	 */
	private List getOrgById(String id, String type) {
		String sql = "select * from sys_orgtype where orgtype_code=?";
		List temp = dao.findBySql(sql, new Object[] { type });
		XMLData data = (XMLData) temp.get(0);
		String eleCode = data.get("ele_code").toString();
		sql = "select * from sys_element where ele_code=?";
		temp = dao.findBySql(sql, new Object[] { eleCode });
		data = (XMLData) temp.get(0);
		sql = "select * from " + data.get("ele_source").toString()
				+ " where chr_id=?";
		return dao.findBySql(sql, new Object[] { id });
	}

	/**
	 * Resolves the type by orgtype_name and returns every row of the source table.
	 */
	public List getAllOrg(String type) {
		String sql = "select * from sys_orgtype where orgtype_name=?";
		List temp = dao.findBySql(sql, new Object[] { type });
		XMLData data = (XMLData) temp.get(0);
		String eleCode = data.get("ele_code").toString();
		sql = "select * from sys_element where ele_code=?";
		temp = dao.findBySql(sql, new Object[] { eleCode });
		data = (XMLData) temp.get(0);
		sql = "select * from " + data.get("ele_source").toString();
		return dao.findBySql(sql, new Object[0]);

	}

	public List getBankCode() {
		return null;
	}

}
