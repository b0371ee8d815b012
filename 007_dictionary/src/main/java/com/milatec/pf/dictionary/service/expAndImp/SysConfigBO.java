/*
 * Manages import and export of configured base-data tables: it reads the sys_expimp_config_table
 * and sys_expimp_config_field settings, builds export queries (full or paged by rownum), and
 * validates import table and column names against that configuration and against user_tab_columns.
 * An import loads existing rows keyed by chr_code, inserts each content row with session defaults
 * and enum names turned into codes, and then rebuilds the hierarchy columns (chr_codeN, chr_idN,
 * parent_id, level_num, is_leaf) from the element's code rule. Rows whose hierarchy cannot be
 * resolved are deleted again, and their earlier data is restored. All SQL goes through the
 * injected GeneralDAO or SysConfigDAO, and region, user and year come from SessionUtil.
 */
package com.milatec.pf.dictionary.service.expAndImp;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ISysConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ImportFieldNameDTO;
import com.milatec.pf.util.DateHandler;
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

public class SysConfigBO implements ISysConfig
{
	private final static String SQLQuery = "select config_table_code chr_id, config_table_name chr_name,  table_code chr_code, config_table_type, where_sql, 'a' parent_id from sys_expimp_config_table where config_table_type = 001 order by table_code";
	
	/**
	 * Used by getBaseDataTables; the join takes the display name from sys_element.ele_name, and
	 * every row gets the same literal parent_id 'a'.
	 */
	private final static String SqlQueryConfig = "select t1.config_table_code chr_id,t2.ele_name chr_name,t1.table_code chr_code,t1.config_table_type,t1.where_sql,'a' parent_id from sys_expimp_config_table t1,sys_element t2 where t1.config_table_type = 001 and t1.config_table_code=t2.ele_code order by table_code";
	
	/**
	 * A placeholder is appended after this prefix, followed by SQLSCFTail, so fields come back in
	 * field_index order.
	 */
	private final static String SQLSCF = "select config_table_code, config_field_code, config_field_name, is_must, is_enumerate, field_index from sys_expimp_config_field where config_table_code = ";
	
	private final static String SQLSCFTail = " order by field_index ";
	
	private final static String SQLEnumerate = "select enu_name from sys_enumerate where ";
	
	/**
	 * Used by isValidTableNameHelper with a lower-cased, trimmed name bound to the appended
	 * placeholder.
	 */
	private final static String SQLValidateTableName = "select 1 from sys_expimp_config_table where lower(table_code) = ";
	
	/**
	 * user_tab_columns is the Oracle dictionary view of the current schema's columns;
	 * isValidTableFieldName appends the table and column placeholders.
	 */
	private final static String SQLValidateTableFieldName = "select 1 from user_tab_columns where lower(table_name) = ";
	
	private final static String SQLEleData = "select chr_id, chr_code from ";
	
	/**
	 * Read by getEleDataCodeRule; the element whose ele_source equals the table name supplies the
	 * code rule.
	 */
	private final static String SQLCodeRule = "select code_rule, max_level from sys_element where lower(ele_source) = ";
	
	private final static String CODE_RULE = "code_rule";
	
	private final static String CHR_ID = "chr_id";
	
	private final static String CHR_CODE = "chr_code";
	
	/**
	 * Completed with a placeholder for the lower-cased table name in getEnumerateFieldNames.
	 */
	private final static String SQLEnumerateFieldNames = "select t2.config_field_code from sys_expimp_config_table t1, sys_expimp_config_field t2  "
		        		+ "where t1.config_table_code = t2.config_table_code and is_enumerate = 1 and lower(t1.table_code) = ";
	
	private final static String SQLIsMustFieldNames = "select t2.config_field_code from sys_expimp_config_table t1, sys_expimp_config_field t2  "
		      + "where t1.config_table_code = t2.config_table_code and is_must = 1 and lower(t1.table_code) = ";
	
	/**
	 * Runs all direct SQL in this class; setDao must be called before any query method.
	 */
	private GeneralDAO dao;
	
	/**
	 * Holds config-table CRUD, stored where clauses and per-year connections; it is injected
	 * through setSysConfigDAO.
	 */
	private SysConfigDAO sysConfigDAO;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	
	/**
	 * Returns every import/export table configured with type 001; sysId is not used by the query.
	 */
	public List getBaseDataTables(String sysId) {//暂时不管sysid
		return dao.findBySql(SqlQueryConfig);
	}
	
	public List getBaseDataFields(String configTableCode)
	{
		
		// The config table code is bound as a parameter, not concatenated.
		String sql=SQLSCF + "?" + " " + SQLSCFTail;
		return dao.findBySql(sql, new Object[]{configTableCode});
	}
	
	/**
	 * Builds an export query that selects the config_field_code of each map in BDFields, in list
	 * order, from tableName. It returns null when BDFields is null or empty.
	 */
	public List getBaseData(List BDFields,String tableName,String whereSql)
	{
		if(whereSql==null)
			whereSql="";
		if(BDFields!=null && !BDFields.isEmpty())
		{
			Iterator it=BDFields.iterator();
			
			
			// The first column is taken without a comma so that the later ones can be joined with
			// " ,".
			String sql=((Map)it.next()).get("config_field_code").toString();
			while(it.hasNext())
			{
				sql=sql + " ," + ((Map)it.next()).get("config_field_code").toString();
			}
			// "where 1=1" lets an optional condition always be appended with "and".
			sql="select " + sql + " from " + tableName + " where 1=1 ";
			// Both an empty clause and the literal text "null" mean no filter.
			if(!"".equals(whereSql.trim()) && !"null".equals(whereSql))
			{
				// Everything up to and including the first "where" is dropped, so "where
				// enabled=1" becomes " enabled=1" and can follow "and".
				int i=whereSql.toLowerCase().indexOf("where"); 
				if(i>=0)
				{
						whereSql=whereSql.substring(i+"where".length());
				}
				sql=sql + " and " + whereSql;
			}
			// Element tables are those whose name starts with ele_ in any case; they are ordered
			// by chr_code.
			if(tableName.toLowerCase().indexOf("ele_")==0)
				sql=sql + " order by chr_code";//元素表中的内码序
			else if(tableName.toLowerCase().equals("sys_usermanage"))
				sql=sql + " order by user_code";//用户管理表中的内码序
			return dao.findBySql(sql);
		}
		else
			return null;
	}
	
	/*
	 * 输入枚举值的编码,和对应的字段名返回一个含有enu_name值的map，只有一条记录，没有找到就返回空
	 */
	public Map getEnumerateValue(String enumerateCode,String fieldName)
	{
		// The field code is matched case-insensitively after trimming; enu_code must match
		// exactly. Only the first row is returned, or null when nothing matches.
		String sql=SQLEnumerate + " lower(field_code) = ?" + " and enu_code = ?";
		List result=dao.findBySql(sql, new Object[]{fieldName.toLowerCase().trim(), enumerateCode});
		if(result.isEmpty())
			return null;
		else
			return (Map)result.get(0);
		
		
	}
	
	/*
	 * 输入枚举值的名字，和字段名，返回含有enu_code的map
	 */
	public Map getEnumerateCode(String enumerateName,String fieldName)
	{
		String sql = "select enu_code from sys_enumerate where lower(field_code) = ? and enu_name = ?"; 
		// An empty XMLData is returned instead of null, so importContentInsertSqlHelper can call
		// get("enu_code") directly; an unmatched name then yields "".
		List result = dao.findBySql(sql, new Object[]{fieldName.toLowerCase(), enumerateName});
		if(result.isEmpty())
			return new XMLData();
		else
			return (Map)result.get(0);
		
	}
	
	public List getEnumerateName(String fieldCode)
	{
		List list=new ArrayList();
		String sql = "select enu_name from sys_enumerate where lower(field_code) = ?";
		// The field code is lower-cased but not trimmed, unlike getEnumerateValue.
		list=dao.findBySql(sql, new Object[]{fieldCode.toLowerCase()});
		return list;
	}

	/**
	 * Returns a two-element list: index 0 holds the names not found in the configuration and index
	 * 1 the valid ones, both in input order.
	 */
	public List validateImportTableName(List tableNames)
	{
		List result = new ArrayList();
		List invalidTableName = new ArrayList();
		List validTableName = new ArrayList();
		result.add(invalidTableName);
		result.add(validTableName);
		for(int i=0;i<tableNames.size();i++)
		{
			String s = (String)tableNames.get(i);
			if(isValidTableNameHelper(s))
				validTableName.add(s);
			else
				invalidTableName.add(s);
		}
		return result;
	}
	
	private boolean isValidTableNameHelper(String tableName)
	{
		// A name is valid when some config row's table_code equals it case-insensitively after
		// trimming.
		String sql = SQLValidateTableName + "?";
		List ls = dao.findBySql(sql, new Object[]{tableName.toLowerCase().trim()});
		return !ls.isEmpty();	
	}

	/**
	 * Imports content rows into tableName and returns the rejected rows, each with an errMsg
	 * entry. Insert failures are collected per row. A failure in the hierarchy phase is rethrown
	 * as a generic Exception that names config_table_name. The finally block always removes rows
	 * whose hierarchy failed.
	 */
	public List importContentIntoTable(List content,List fieldName, String tableName,String config_table_name,boolean isOverWrite, boolean isTruncateBeforeInsert ) throws Exception
	{
		List errorData = new ArrayList();
		Map m = null;
		String where_sql = "";
		List insertChrId = new ArrayList();
		List errorInsertChrId = new ArrayList();
		List overWriteChrId = new ArrayList();
		// Gives handleNotNullFieldHelper fast membership tests; it and fieldName both grow when
		// default columns are added, and that growth persists across rows.
		Set sFieldName = new HashSet();
		for(int i=0;i<fieldName.size();i++)
			sFieldName.add(fieldName.get(i));
		String set_year = (String)SessionUtil.getParaMap().get("COMPARE_YEAR");
		if(set_year==null || "".equals(set_year))
			Calendar.getInstance().getTime().getYear();
		else
			Integer.parseInt(set_year);
		List resultAll = null;
		Map mResultAll = null;
			// The stored where clause scopes the duplicate lookup, the truncation and the
			// hierarchy rebuild, and handleNotNullField also reads it for default values.
			where_sql = sysConfigDAO.getWhereSql(tableName, config_table_name);
			String sql = "select * from " + tableName + " ";
			if(where_sql!=null && !where_sql.equals(""))
			{
				int i = where_sql.toLowerCase().indexOf("where");
				// A stored clause without "where" gets one prefixed so that it can follow "select
				// * from table".
				if(i<0)
					where_sql = " where " + where_sql;
				sql = sql + where_sql;
			}
			List existData = null;
			Map mExistData = null;
			if(!isTruncateBeforeInsert)
			{
				// Existing rows indexed by chr_code drive duplicate detection, and existData is
				// later used to restore overwritten rows.
				existData = dao.findBySql(sql);
				mExistData = buildMapEleDataFromList(existData);
			}
			else//清空数据表
				dao.executeBySql(" delete from  " + tableName + " " + (where_sql==null?"":where_sql));
			for(int i=0;i<content.size();i++)
			{
				m = (Map)content.get(i);
				// The code is read under the upper-case key first and the lower-case key second.
				String chr_code = m.get("CHR_CODE")==null?(String)m.get("chr_code"):(String)m.get("CHR_CODE");
				String chr_id = "";
				// Codes that contain any non-digit are rejected; null or empty codes skip this
				// check and are inserted.
				if(chr_code!=null && !"".equals(chr_code) && !idNumber(chr_code)){
					m.put("errMsg", "chr_code值中含有字符！");
					errorData.add(m);
				}else{
					// mExistData is only built when not truncating, so that test must come first.
					if(!isTruncateBeforeInsert && (chr_code!=null && !"".equals(chr_code) && mExistData.containsKey(chr_code)))
					{
						if(!isOverWrite)//不覆盖
						{
							m.put("errMsg", "已经存在相同的编码！");
							errorData.add(m);
							continue;
						}
						// When overwriting, the old row is deleted and its chr_id is passed on so
						// the new row keeps the same id.
						chr_id = (String)((Map)mExistData.get(chr_code)).get("chr_id");
						if(chr_id!=null && !"".equals(chr_id))
						{
							sql = "delete from " + tableName + " where chr_id = '" + chr_id + "'";
							dao.executeBySql(sql);
							overWriteChrId.add(chr_id);
						}
					}
					// Element 0 is the insert statement and element 1 the chr_id it uses.
					List sqlList=importContentInsertSqlHelper(m,fieldName,tableName,sFieldName,where_sql,chr_id,config_table_name);
					sql = (String)sqlList.get(0);
					try
					{
						dao.executeBySql(sql);
						// Only freshly generated ids are recorded; overwritten rows reuse their
						// old id and are not added.
						if("".equalsIgnoreCase(chr_id))
						insertChrId.add(sqlList.get(1));
					}
					catch(Exception e)
					{
						// An insert error is recorded with the exception message, and the loop
						// continues with the next row.
						m.put("errMsg",e.getMessage());
						errorData.add(m);
					}
				}
			}
			
			try
			{
			sql = "select chr_id, chr_code from  " + tableName + " ";
			// When scoped, resultAll holds every row of the table so parents outside the scope can
			// still be found; result holds only scoped rows.
			if(where_sql!=null && !where_sql.equals(""))
			{
				resultAll = dao.findBySql(sql);//所有的源数据
				mResultAll = buildMapEleDataFromList(resultAll);
				sql = sql + where_sql;
			}
			// Covers both the rows that existed before and the rows just inserted.
			List result = dao.findBySql(sql);
			Map mResult = buildMapEleDataFromList(result);
			Map contentMap=buildMapFromContent(content);
			List codeRule = getEleDataCodeRule(tableName);
			Iterator it = result.iterator();
			while(it.hasNext())
			{
				m = (Map)it.next();
				String eleCode = (String)m.get("chr_code");
				String chrId = (String)m.get("chr_id");
				// The helper returns either an update statement or an error text; the "update"
				// prefix tells them apart.
				String s = buildEleDataParentChildrenRelationHelper(codeRule,tableName,eleCode,mResult,mResultAll,chrId);//分批导入时父级可能在数据库中，也可能不在
				if(!s.startsWith("update"))
				{
					//只记录本次导入内容中的错误行
					if(isInContent(eleCode,contentMap))
					{
						// Content maps carry CHR_ID because handleNotNullField stored the guid
						// there, so a freshly inserted row is found by its new id.
						Map errMap=getMapFromContent(chrId,content);
						if(errMap!=null)
						{
							// These ids are deleted, and restored if they existed before, in the
							// finally block.
							errorInsertChrId.add(chrId);
							errMap.put("errMsg", s);
							errorData.add(errMap);
						}
					}
					continue;
				}
				if(!"".equals(s.trim()))
				{
					dao.executeBySql(s);
				}
				// Marks this row's parent as non-leaf when the parent is in the scoped map.
				s = buildEleDataIsLeafHelper(codeRule,tableName,eleCode,mResult);
				if(!"".equals(s.trim()))
					dao.executeBySql(s);
			}
			// 清除元素缓存
			IDictionary dic=(IDictionary)SessionUtil.getServerBean("sys.dictionaryService");
			// The dictionary service's element cache for this table is cleared, so later reads
			// reload the imported data.
			dic.removeElementCache(tableName);
			// 写导入日志
			LogDTO logDto=new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "执行数据导入，表名称为" + tableName);
			FLog.writeLog(logDto);
			return errorData;
		}
		catch(Exception e)
		{
			// The original cause is only printed; callers receive a message naming
			// config_table_name.
			e.printStackTrace();
			throw new Exception(config_table_name + " 数据导入失败，请检查导入文件的格式和内容是否正确！" );
		}
		finally
		{
			// 删除出错的行，并恢复其原有数据
			String sqlstr = "";
			Map map = null;
			if(errorInsertChrId.size() > 0){
				for(int i=0;i < errorInsertChrId.size();i++){
					sqlstr = "delete from " + tableName + " where chr_id = '" + errorInsertChrId.get(i).toString() + "'";
					dao.executeBySql(sqlstr);
					map = existData == null ? null : getMapFromContent(errorInsertChrId.get(i).toString(), existData);
					if(map != null){
						Iterator it = map.keySet().iterator();
						String fs = ""; String vs = ""; String key = "";
						String insertSql = "";
						while(it.hasNext()){
							key = it.next().toString();
							fs = fs + key + ",";
							// Every non-null value is restored as a quoted, escaped string
							// literal; null values are written as SQL null.
							vs = vs + (map.get(key)==null?"null":"'" + escapeLiteral(String.valueOf(map.get(key))) + "'") + ",";
						}
						// The trailing comma left by the loop is cut from both the column list and
						// the value list.
						insertSql = "insert into " + tableName + " (" + fs.substring(0, fs.length()-1) + ") values (" + vs.substring(0, vs.length()-1) + ")";
						dao.executeBySql(insertSql);
					}
				}
			}
		}
		
	}
	
	//SQL字符串常量中的单引号转义
	private String escapeLiteral(String value)
	{
		// Doubles single quotes for use inside a SQL literal; for example, O'Neil becomes O''Neil,
		// and null becomes "".
		return value == null ? "" : value.replace("'", "''");
	}
	
	private boolean isInContent(String eleCode,Map contentMap)
	{
		// Checks both the lower-case and upper-case forms of the code; for digit-only codes they
		// are identical.
		return contentMap.containsKey(eleCode.toLowerCase())||contentMap.containsKey(eleCode.toUpperCase());
	}
	//用chr_code实现，用chr_id则不好取出
	private Map buildMapFromContent(List content)
	{
		// Reads only the lower-case "chr_code" key; rows with a missing or empty code are left
		// out, and a later duplicate code replaces an earlier one.
		Map m=new HashMap();
		for(int i=0;i<content.size();i++)
		{
			Map md=(Map)content.get(i);
			String ele_code=md.get("chr_code")==null?"":md.get("chr_code").toString();
			if(!"".equals(ele_code))
				m.put(ele_code,md);
		}
		return m;
	}

	
	private Map getMapFromContent(String chrId,List content)//返回的是内容含chr_code
	{
		// A linear search that returns the first row whose CHR_ID or chr_id equals chrId. The
		// elements must be XMLData instances, or the cast fails.
		for(int i=0;i<content.size();i++)
		{
			XMLData xd=(XMLData)content.get(i);
			if(chrId.equals(xd.get("CHR_ID"))||chrId.equals(xd.get("chr_id")))
				return xd;
		}
		return null;
	}
	
	//按chr_id批量删除之前插入的行并提交
	private void deleteFormerInsertRows(List insertChrId,String tableName,Connection con) throws SQLException
	{
		String sql = "delete from " + tableName + " where chr_id = '";
		Statement stat = con.createStatement();
		stat.clearBatch();
		Iterator it = insertChrId.iterator();
		while(it.hasNext())
		{
			String s = sql + (String)it.next() + "'";
			stat.addBatch(s);
		}
		stat.executeBatch();
		con.commit();
	}
	
	/**
	 * Builds one insert for row m and returns [sql, chr_id]; every value is written as a quoted
	 * string.
	 */
	private List importContentInsertSqlHelper(Map m,List fieldName, String tableName,Set sFieldName,String where_sql,String old_chr_id,String configTableCode)
	{
		String sfn = "";//字段名
		String sv = "";//值
		// Both id keys are removed so handleNotNullField always supplies the id, either generated
		// or the overwritten row's old one.
		m.remove("chr_id");//元素表要重新生成，其他表可以考虑不重新生成
		m.remove("CHR_ID");
		Set enumFieldInfos=getEnumerateFieldNames(tableName);
		// This may append default columns to fieldName, so the loop below also writes them.
		String chr_id=handleNotNullField(fieldName,m,sFieldName,where_sql,old_chr_id);
		List result = new ArrayList();
		
		for(int i=0;i<fieldName.size();i++)
		{
			String fn = fieldName.get(i)==null?"":fieldName.get(i).toString();
			if(sfn.equals(""))
				sfn = fn;
			else
				sfn = sfn + ", " + fn;
			// The value is looked up under the upper-case column name first and then the
			// lower-case one; a missing value is inserted as ''.
			Object ofnv = m.get(((String)fieldName.get(i)).toUpperCase())==null?m.get(((String)fieldName.get(i)).toLowerCase()):m.get(((String)fieldName.get(i)).toUpperCase());
			String fnv = ofnv==null?"":ofnv.toString();
			//判断是否是枚举字段
			if(enumFieldInfos.contains(fn))
			{
				Map xdtemp=getEnumerateCode(fnv,fn);
				fnv=xdtemp.get("enu_code")==null?"":xdtemp.get("enu_code").toString();
			}
			
			if(sv.equals(""))
				sv = "'" + escapeLiteral(fnv) + "'";
			else
				sv = sv + ", '" + escapeLiteral(fnv) + "'";
		}
		// These two tables get dates when they are not supplied: START_DATE is today, and END_DATE
		// is January 1 ten years after the current year.
		if("ELE_BUDGET_ITEM_SUMMARY".equalsIgnoreCase(tableName) || "ELE_ENTERPRISE".equalsIgnoreCase(tableName))
		{
			// The check is a substring test over the whole column list, so any column name
			// containing start_date counts.
			if(sfn.indexOf("start_date")==-1 && sfn.indexOf("START_DATE")==-1)
			{
				sfn = sfn + ", START_DATE";
				sv = sv + ", '" + DateHandler.getToday() + "'";
			}
			if(sfn.indexOf("end_date")==-1 && sfn.indexOf("END_DATE")==-1)
			{
				sfn = sfn + ", END_DATE";
				sv = sv + ", '" + (DateHandler.getCurrentYear()+10) + "-01-01'";
			}
		}
		String sql ="insert into " + tableName + " (" + sfn + ") values(" + sv + ")";
		result.add(sql);
		result.add(chr_id);
		return result;
	}
	
	//很多的not null字段，这里把数据库要求not null的字段都填充上。
	private String handleNotNullField(List fieldName,Map m,Set sFieldName,String where_sql,String old_chr_id)
	{
		String rg_code = (String)SessionUtil.getParaMap().get("App_Curr_Region");
		String user_code = SessionUtil.getOnlineUser().getUser_code();
		String set_year = SessionUtil.getUserInfoContext().getSetYear();
		String guid=("".equalsIgnoreCase(old_chr_id)?UUIDRandom.generate():old_chr_id);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One timestamp is shared by CREATE_DATE, LATEST_OP_DATE and LAST_VER.
		String date = format.format(Calendar.getInstance().getTime());
		handleNotNullFieldHelper(fieldName,m,"SET_YEAR",set_year,sFieldName);
		handleNotNullFieldHelper(fieldName,m,"RG_CODE",rg_code,sFieldName);
		handleNotNullFieldHelper(fieldName,m,"CHR_ID",guid,sFieldName);//修改时需主动传过来
		handleNotNullFieldHelper(fieldName,m,"CREATE_USER",user_code,sFieldName);
		handleNotNullFieldHelper(fieldName,m,"LATEST_OP_USER",user_code,sFieldName);
		handleNotNullFieldHelper(fieldName,m,"CREATE_DATE",date,sFieldName);
		handleNotNullFieldHelper(fieldName,m,"LATEST_OP_DATE",date,sFieldName);
		handleNotNullFieldHelper(fieldName,m,"LAST_VER",date,sFieldName);
		// DISP_CODE gets a single space for now; the hierarchy update later sets disp_code =
		// chr_code.
		handleNotNullFieldHelper(fieldName,m,"DISP_CODE"," ",sFieldName);
		// LEVEL_NUM and IS_LEAF start at 1; the later hierarchy and leaf updates correct them for
		// non-root rows and for parents.
		handleNotNullFieldHelper(fieldName,m,"LEVEL_NUM","1",sFieldName);
		handleNotNullFieldHelper(fieldName,m,"IS_LEAF","1",sFieldName);
		handleNotNullFieldHelper(fieldName,m,"ENABLED","1",sFieldName);
		handleNotNullFieldHelper(fieldName,m,"IS_DELETED","0",sFieldName);
		//where条件中的 字段=值 也作为默认值填充
		if(where_sql!=null && !"".equals(where_sql))
		{
			where_sql=where_sql.toLowerCase();
			if(where_sql.indexOf("where")!=-1)
				where_sql=where_sql.substring(where_sql.indexOf("where")+5).trim();
			String[] ss=where_sql.split("\\band\\b");
			for(int i=0;i<ss.length;i++)
			{
				String[] sss=ss[i].split("=");
				// Terms that do not split into exactly two parts on "=" are ignored.
				if(sss.length==2)
					handleNotNullFieldHelper(fieldName,m,sss[0].trim(),sss[1].trim().replaceAll("^'|'$",""),sFieldName);
			}
		}
		return guid;
	}
	
	//处理not null字段
	private void handleNotNullFieldHelper(List fieldNames,Map m,String fieldName,String fieldNameValue,Set sFieldName)
	{
		String lFieldName = fieldName.toLowerCase();
		String uFieldName = fieldName.toUpperCase();
		if((!sFieldName.contains(lFieldName)) && (!sFieldName.contains(uFieldName)))
		{
			fieldNames.add(fieldName);
			sFieldName.add(fieldName);
			m.put(fieldName,fieldNameValue);
		}
		else
		{
			if(!m.containsKey(fieldName))
				m.put(fieldName,fieldNameValue);
		}
	}
	
	/**
	 * Returns [invalid, valid] field names taken from the ImportFieldNameDTO entries, in input
	 * order.
	 */
	public List validateImportTableFieldName(List tableFieldName,String tableName,String config_table_name)
	{
		List result = new ArrayList();
		List invalidateImportTableFieldName = new ArrayList();
		List validateImportTableFieldName = new ArrayList();
		result.add(invalidateImportTableFieldName);
		result.add(validateImportTableFieldName);
		for(int i=0;i<tableFieldName.size();i++)
		{
			ImportFieldNameDTO ifn = (ImportFieldNameDTO)tableFieldName.get(i);
			String tfn = ifn.getFieldName();
			if(isValidTableFieldName(tfn,tableName, config_table_name))
				validateImportTableFieldName.add(tfn);
			else
				invalidateImportTableFieldName.add(tfn);
		}
		return result;
	}
	
	/**
	 * A name is valid only if the column exists in the table per user_tab_columns and is
	 * configured for that table under the config whose sys_element name equals config_table_name.
	 */
	private boolean isValidTableFieldName(String tableFieldName,String tableName,String config_table_name)
	{
		String sql = SQLValidateTableFieldName + "?"
			+ " and lower(column_name) = ?";
		List ls = dao.findBySql(sql, new Object[]{tableName.toLowerCase().trim(), tableFieldName.toLowerCase().trim()});
		if(ls.isEmpty())
			return false;
		sql = "select 1 from sys_expimp_config_table t1, sys_expimp_config_field t2,sys_element t3  where t1.config_table_code = t2.config_table_code and t2.config_table_code=t3.ele_code and lower(t1.table_code) = ?"
			+ " and lower(t2.config_field_code) = ?" + " and t3.ele_name = ?";
		ls = dao.findBySql(sql, new Object[]{tableName.toLowerCase().trim(), tableFieldName.toLowerCase().trim(), config_table_name});
		return !ls.isEmpty();
		
	}
	
	/**
	 * Rebuilds the hierarchy columns and is_leaf for every row within the scope. No fallback map
	 * is passed, so ancestors outside the scope cannot be found.
	 */
	public void buildEleDataParentChildrenRelation(String tableName,String where_sql)
	{
		String sql = "select chr_id, chr_code from  " + tableName + " ";
		if(where_sql!=null && !where_sql.equals(""))
		{
			int i = where_sql.toLowerCase().indexOf("where");
			if(i<0)
				where_sql = " where " + where_sql;
			sql = sql + where_sql;
		}
		List result = dao.findBySql(sql);
		Map mResult = buildMapEleDataFromList(result);
		List codeRule = getEleDataCodeRule(tableName);
		Iterator it = result.iterator();
		while(it.hasNext())
		{
			Map m = (Map)it.next();
			String eleCode = (String)m.get("chr_code");
			String chrId = (String)m.get("chr_id");
			String s = buildEleDataParentChildrenRelationHelper(codeRule,tableName,eleCode,mResult,null,chrId);
			if(!"".equals(s.trim()))
				dao.executeBySql(s);
			s = buildEleDataIsLeafHelper(codeRule,tableName,eleCode,mResult);
			if(!"".equals(s.trim()))
				dao.executeBySql(s);
		}
	}
	
	private Map buildMapEleDataFromList(List result)
	{
		Map m = new HashMap();
		for(int i=0;i<result.size();i++)
		{
			// Keys each row by chr_code; for duplicate codes, the last row wins.
			m.put((String)((Map)result.get(i)).get(CHR_CODE),result.get(i));
		}
		return m;
	}
	
	//返回各级次编码的累计长度
	private List getEleDataCodeRule(String eleDataTableName)
	{
		String sql = SQLCodeRule + "?";
		List ls = dao.findBySql(sql, new Object[]{eleDataTableName.toLowerCase().trim()});
		List result = new ArrayList();
		if(ls.isEmpty()){
			result.add("3");result.add("6");result.add("9");result.add("12");
			return result;
		}
		String codeRule = (String)((Map)ls.get(0)).get(CODE_RULE);
		if(codeRule == null || "".equals(codeRule.trim())){
			result.add("1");
			return result;
		}
		String[] codeRules = codeRule.split("-");
		for(int i=0;i<codeRules.length;i++)
		{
			if(i>=1){
				int n = Integer.parseInt((String)result.get(i-1))+Integer.parseInt(codeRules[i]);
				result.add(String.valueOf(n));
			}else
				result.add(codeRules[i]);
		}
		
		return result;
		
	}
	
	/**
	 * Returns the index of the cumulative length equal to the code's length; with [3,5,7], "10101"
	 * is level 1. A null code or a length not in the list gives -1.
	 */
	private int getEleCodeLevel(String eleCode,List eleCodeRule)
	{
		if(eleCode!=null)
		{
			int length = eleCode.length();
			for(int i=0;i<eleCodeRule.size();i++)
			{
				if(((String)eleCodeRule.get(i)).equals(String.valueOf(length)))
					return i;
			}
		}
		return -1;
	}

	/**
	 * For a row at level n>0, the parent code is the prefix of length codeRule[n-1]; for example,
	 * "10101" gives "101". The update is produced only if that parent is in the map; otherwise the
	 * result is "".
	 */
	private String buildEleDataIsLeafHelper(List codeRule,String tableName,String eleCode,Map content)
	{
		int n = getEleCodeLevel(eleCode, codeRule);
		if(codeRule.size()<=1) return "";//根
		if(n<=0) return "";//长度不够
		String parentCode = eleCode.substring(0,Integer.parseInt((String)codeRule.get(n-1)));
		if(content.containsKey(parentCode))
			return "update " + tableName + " set is_leaf = 0 where chr_code = '" + parentCode + "'";
		else
			return "";
	}
	
	//生成更新chr_code1..n、chr_id1..n、parent_id和level_num的语句，出错时返回错误信息
	private String buildEleDataParentChildrenRelationHelper(List codeRule,String tableName,String eleCode,Map content,Map contentAll,String chrId)
	{
		int n = getEleCodeLevel(eleCode, codeRule);
		// With a multi-level rule, a code whose length matches no level is an error; with a
		// single-level rule, any length is accepted.
		if((n<0)&&codeRule.size()!=1) return "不符合要素级次规则！";//长度不够，数据有问题
		List ls = new ArrayList();
		String sql = "";
		sql = "disp_code = chr_code";
		if(codeRule.size()<=1)//根
		{
			// In a flat table, each row is its own level-1 ancestor.
			sql = "update " + tableName + " set disp_code = chr_code, chr_code1 = chr_code, chr_id1 = chr_id " + " where enabled=1 and is_deleted=0 and chr_id = '" + chrId + "'";
			return sql;
		}
		// Sets chr_codeK and chr_idK for every level up to the row's own. For example, with
		// [3,5,7], "10101" gets chr_code1='101' and chr_code2='10101'; ids come from the scoped
		// map, or from contentAll as a fallback.
		for(int i=0;i<=n;i++)
		{
			int endIndex = Integer.parseInt((String)codeRule.get(i));
			String code = eleCode.substring(0, endIndex);
			Map m = (Map)content.get(code);
			if(m==null){
				if(contentAll==null)
					return "无法确定chr_code"+String.valueOf(i+1)+"的值！";
				else{
					m = (Map)contentAll.get(code);
					if(m==null)
						return "无法确定chr_code"+String.valueOf(i+1)+"的值！";
				}
					
			}
			String s = "chr_code" + String.valueOf(i+1) + " = '" + code + "'";
			ls.add(s);
			String chr_id =(String)m.get("chr_id");
			s = "chr_id" + String.valueOf(i+1) + " = '" + chr_id + "'";
			ls.add(s);
		}
		
		// Only non-root rows get parent_id and level_num = n+1; root rows keep the level_num
		// written at insert.
		if(n>0)//非根节点，查找父节点
		{
			int endIndex = Integer.parseInt((String)codeRule.get(n-1));
			String code = eleCode.substring(0, endIndex);
			Map m = (Map)content.get(code);
			if(m==null){							
					if(contentAll==null)
						return "无法确定找到父级节点！";
				else{						
					m = (Map)contentAll.get(code);
					if(m==null)
						return "无法确定找到父级节点！";				
				}					
					String chr_id =(String)m.get("chr_id");
					String s = "parent_id = '" + chr_id + "'";
					ls.add(s);
					s = "level_num = " + String.valueOf(n+1);
					ls.add(s);
			}
			else{
					String chr_id =(String)m.get("chr_id");
					String s = "parent_id = '" + chr_id + "'";
					ls.add(s);
					s = "level_num = " + String.valueOf(n+1);
					ls.add(s);
			}
		}
		
		for(int i=0;i<ls.size();i++)
		{
			sql = sql + ", " + (String)ls.get(i);
		}
		
		// Only an enabled, non-deleted row with this chr_id is updated.
		sql = "update " + tableName + " set " + sql + " where enabled=1 and is_deleted=0 and chr_id = '" + chrId + "'";
		
		return sql;
	}
	
	
	//取枚举型字段
	public Set getEnumerateFieldNames(String tableName)
	{
		String sql = SQLEnumerateFieldNames + "?";
		List ls = dao.findBySql(sql, new Object[]{tableName.toLowerCase().trim()});
		Iterator it = ls.iterator();
		Set result = new HashSet();
		while(it.hasNext())
		{
			Map m = (Map)it.next();
			result.add(m.get("config_field_code"));
		}
		return result;
	}
	

	/**
	 * Returns the is_must=1 fields for the table, limited to the config whose sys_element name
	 * equals config_table_name.
	 */
	public List getIsMustFieldNames(String tableName,String config_table_name)
	{
		String SQLIsMustField = "select t2.config_field_code from sys_expimp_config_table t1, sys_expimp_config_field t2,sys_element t3  "
	      + "where t1.config_table_code = t2.config_table_code and t2.config_table_code=t3.ele_code and is_must = 1 and lower(t1.table_code) = ";
		String sql = SQLIsMustField + "?" + " and t3.ele_name = ?";
		List ls = dao.findBySql(sql, new Object[]{tableName.toLowerCase().trim(), config_table_name});
		List result = new ArrayList();
		Iterator it = ls.iterator();
		while(it.hasNext())
		{
			Map m = (Map)it.next();
			result.add(m.get("config_field_code"));
		}
		return result;
	}
	
	public List getUserRightDTOs()
	{
		return null;
	}

	public SysConfigDAO getSysConfigDAO() {
		return sysConfigDAO;
	}

	public void setSysConfigDAO(SysConfigDAO sysConfigDAO) {
		this.sysConfigDAO = sysConfigDAO;
	}

	public List getExpimpTablesInfo() {
		return sysConfigDAO.getExpimpTableInfos();
	}

	public List getExpimpTableFieldsInfo(String config_table_code) {
		return sysConfigDAO.getExpimpTableFieldInfos(config_table_code);
	}

	public List getEleTableNames() {
		return sysConfigDAO.getElementTableName();
	}

	/**
	 * Merges the table's columns with its configured fields. Configured columns use the config map
	 * marked is_selected=1; the others get defaults from the column metadata, with is_must taken
	 * from nullable. The order follows the columns, and names must match exactly.
	 */
	public List getEleTableFieldNamesViaConfig(String tableName,String config_table_code) {
		List l1 = sysConfigDAO.getElementTableFieldName(tableName);
		List l2 = sysConfigDAO.getExpimpTableFieldInfos(config_table_code);
		Map ctf = new HashMap();
		Iterator it = l2.iterator();
		while(it.hasNext()){
			Map m = (Map)it.next();
			ctf.put(m.get("config_field_code"), m);
		}
		List result = new ArrayList();
		it = l1.iterator();
		while(it.hasNext()){
			Map m = (Map)it.next();
			String s = (String)m.get("column_name");
			if(ctf.containsKey(s)){
				Map m2 = (Map)ctf.get(s);
					m2.put("is_selected", "1");
				result.add(m2);
			}
			else{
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
		return sysConfigDAO.isConfigTableCodeExist(config_table_code);
	}

	/**
	 * Inserts the table row, then one field row per map, with field_index 1..n in list order. A
	 * logging failure is only printed.
	 */
	public void saveExpimpConfig(String config_table_code,String config_table_name,String table_code,String where_sql, List fields) {
		sysConfigDAO.insertConfigTable(config_table_code, config_table_name, table_code, where_sql);
		Iterator it = fields.iterator();
		int i= 0;
		while(it.hasNext()){
			Map m = (Map)it.next();
			String config_field_code = (String)m.get("config_field_code");
			String config_field_name = (String)m.get("config_field_name");
			String is_must = (String)m.get("is_must");
			String is_enumerate = (String)m.get("is_enumerate");
			++i;
			sysConfigDAO.insertConfigTableField(config_table_code,config_field_code,config_field_name,is_must,is_enumerate,String.valueOf(i));
		}
		//写日志
				LogDTO logDto=new LogDTO();
				logDto.setLog_type("1");
				logDto.setLog_level(new Integer(0));
				logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "新增或修改了导入导出表的配置，表的编码为" + config_table_code);
				try {
					FLog.writeLog(logDto);
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	
	public void deleteExpimpConfig(String config_table_code) {
		sysConfigDAO.deleteConfigTable(config_table_code);
		sysConfigDAO.deleteConfigTableField(config_table_code);
		//写日志
				LogDTO logDto=new LogDTO();
				logDto.setLog_type("1");
				logDto.setLog_level(new Integer(0));
				logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "删除了导入导出表的配置，表的编码为" + config_table_code);
				try {
					FLog.writeLog(logDto);
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	/**
	 * Fills the config-style keys into each column map in place and returns the same list.
	 */
	public List getEleTableFieldNames(String tableName) {
		List l1 = sysConfigDAO.getElementTableFieldName(tableName);
		Iterator it = l1.iterator();
		while(it.hasNext()){
			Map m = (Map)it.next();
			m.put("config_field_code", m.get("column_name"));
			m.put("config_field_name", m.get("field_name"));
			m.put("is_must", m.get("nullable"));
			m.put("is_enumerate", "0");
			m.put("is_selected", "0");
		}
		return l1;
	}

	//分页。对于大数据量的显示
	public List getTableRowsCount(String tableName, String whereSql) {
		if(whereSql==null)
			whereSql="";
		String sql="count(*)";
		sql="select " + sql + " from " + tableName + " where 1=1 ";
		if(null!=whereSql && !"".equals(whereSql.trim()) && !"null".equals(whereSql))
		{
			int i=whereSql.toLowerCase().indexOf("where"); 
			if(i>=0)
			{
					whereSql=whereSql.substring(i+"where".length());
			}
			sql=sql + " and " + whereSql;
		}
		return dao.findBySql(sql);
	}
	
	/**
	 * Pages with Oracle rownum. The inner query numbers rows as rm, up to endNum, and the outer
	 * query keeps rm>startNum, so start 20 and end 40 return rows 21-40. There is no order by, so
	 * rows come in database order. Returns null when BDFields is null or empty.
	 */
	public List getBaseDataByGroup(List BDFields, String tableName,
			String whereSql, int startNum, int endNum) {
		if(whereSql==null)
			whereSql="";
		if(BDFields!=null && !BDFields.isEmpty())
		{
			Iterator it=BDFields.iterator();
			String temp=((Map)it.next()).get("config_field_code").toString();
			String sql="rownum rm,a." + temp;
			String tableNames=temp;
			while(it.hasNext())
			{
				temp=((Map)it.next()).get("config_field_code").toString();
				sql=sql + " ,a." + temp;
				tableNames=tableNames + " ," + temp;
			}
			sql="select " + sql + " from " + tableName + " a where 1=1 ";
			if(!"".equals(whereSql.trim()) && !"null".equals(whereSql))
			{
				int i=whereSql.toLowerCase().indexOf("where"); 
				if(i>=0)
				{
						whereSql=whereSql.substring(i+"where".length());
				}
				sql=sql + " and " + whereSql;
			}
			sql=sql + " and rownum<=" + endNum;
			sql="select " + tableNames + " from (" + sql + ")" + "where rm>" + startNum;
			return dao.findBySql(sql);
		}
		else
			return null;
	}

	public List getTableNames() 
	{
		return sysConfigDAO.getAllTableName();
	}

	//调过程用
	public void excecuteReportProcedure(String query_id) throws SQLException
	{
		String set_year = (String)SessionUtil.getParaMap().get("COMPARE_YEAR");
		int year = 0;
		if(set_year==null || "".equals(set_year))
			year = Calendar.getInstance().get(Calendar.YEAR);
		else
			year = Integer.parseInt(set_year);
		Connection con = sysConfigDAO.getDao().getConnectionByYear(year);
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
	
	public void deleteTempData(String query_id) throws SQLException
	{
		sysConfigDAO.deleteTempData(query_id);
	}

	/**
	 * Returns the distinct chr_code values of rows inside the table's configured scope.
	 */
	public Set getBaseDataChrCode(String tableName,String configTableName) {
		String where_sql = sysConfigDAO.getWhereSql(tableName,configTableName);
		String sql = "select chr_id, chr_code from " + tableName + " where 1=1 ";
		if(where_sql!=null && !where_sql.equals(""))
		{
			int i = where_sql.toLowerCase().indexOf("where");
			if(i>=0)
					where_sql=where_sql.substring(i+"where".length());
			sql = sql + " and " + where_sql;
		}
		List result = dao.findBySql(sql);
		Set sResult = new HashSet();
		Iterator it = result.iterator();
		while(it.hasNext())
		{
			Map m = (Map)it.next();
			sResult.add(m.get("chr_code"));
		}
		return sResult;
	}

	/**
	 * True when a config row for the table (case-insensitive) has a sys_element name equal to
	 * configTableName.
	 */
	public boolean isValidateTableName(String tableName, String configTableName) {
		String sql = "select 1 from sys_expimp_config_table sect, sys_element se where sect.config_table_code=se.ele_code and lower(sect.table_code)= ?" + " and se.ele_name = ?";
		return !dao.findBySql(sql, new Object[]{tableName.toLowerCase().trim(), configTableName}).isEmpty();
	}

	public boolean isEnumerationField(String fieldName) 
	{
		String sql = "select 1 from sys_enumerate where field_code = ?";
		// Matches the upper-cased name exactly, unlike the lookups that use lower(field_code).
		List ls = dao.findBySql(sql, new Object[]{fieldName.toUpperCase()});
		if(ls == null || ls.isEmpty())
			return false;
		else
			return true;
	}

	public List getElement() {
		List list=null;
		String sql="select ele_source,ele_code from sys_element order by ele_code";
		list=dao.findBySql(sql);
		return list;
	}
	
	/**
	 * The first argument is compared in lower case with both config_table_code and table_code;
	 * table_name must equal the element name.
	 */
	public List getExpimpTableFieldsInfoEx(String config_table_code,String table_name) {
		
		String sql="select t2.config_table_code, t2.config_field_code, t2.config_field_name, t2.is_must, " +
		"t2.is_enumerate, t2.field_index from sys_expimp_config_field t2, sys_expimp_config_table t1 ,sys_element t3 where t1.config_table_code = t2.config_table_code " +
		"and t2.config_table_code=t3.ele_code " +
		"and (lower(t1.config_table_code) = ? or lower(t1.table_code) = ?) and t3.ele_name = ? order by t2.field_index";
		return dao.findBySql(sql,new Object[]{config_table_code.toLowerCase(),config_table_code.toLowerCase(),table_name});
	}

	/**
	 * Resolves the org type to an ele_code, then to its ele_source table, then to the row with
	 * chr_id = org_id. An unknown type or element makes get(0) throw IndexOutOfBoundsException.
	 */
	public List getOrg(String org_id, String org_type) {
		String sql="select * from sys_orgtype where orgtype_code=?";
		List temp=dao.findBySql(sql,new Object[]{org_type});
		XMLData data=(XMLData)temp.get(0);
		String eleCode=data.get("ele_code").toString();
		sql="select * from sys_element where ele_code=?";
		temp=dao.findBySql(sql,new Object[]{eleCode});
		data=(XMLData)temp.get(0);
		sql="select * from " + data.get("ele_source").toString() + " where chr_id=?";
		return dao.findBySql(sql,new Object[]{org_id});
	}
	
	

	/**
	 * Uses the same three-step resolution, starting from the org type name and ending with a match
	 * on chr_name.
	 */
	public List getOrgByName(String name, String type) {
		String sql="select * from sys_orgtype where orgtype_name=?";
		List temp=dao.findBySql(sql,new Object[]{type});
		XMLData data=(XMLData)temp.get(0);
		String eleCode=data.get("ele_code").toString();
		sql="select * from sys_element where ele_code=?";
		temp=dao.findBySql(sql,new Object[]{eleCode});
		data=(XMLData)temp.get(0);
		sql="select * from " + data.get("ele_source").toString() + " where chr_name=?";
		return dao.findBySql(sql,new Object[]{name});
	}

	public List getOrgByCode(String code, String type) 
	{
		return null;
	}

	/**
	 * Uses the same resolution by type code and returns every row of the source table ordered by
	 * chr_code.
	 */
	public List getAllOrg(String type) 
	{
		String sql="select * from sys_orgtype where orgtype_code=?";
		List temp=dao.findBySql(sql,new Object[]{type});
		XMLData data=(XMLData)temp.get(0);
		String eleCode=data.get("ele_code").toString();
		sql="select * from sys_element where ele_code=?";
		temp=dao.findBySql(sql,new Object[]{eleCode});
		data=(XMLData)temp.get(0);
		sql="select * from " + data.get("ele_source").toString() + " order by chr_code";
		return dao.findBySql(sql,new Object[]{});
	}
	//判断编码是否全为数字
	private boolean idNumber(String chr_code){
		boolean flag =  true;
		for(int i=0;i<chr_code.length();i++){
			if(chr_code.charAt(i)<'0'||chr_code.charAt(i)>'9'){
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	public List getBankCode()
	{
		List list=null;
		String sql="select chr_code from ele_bank";
		list=dao.findBySql(sql);
		return list;
	}
}
