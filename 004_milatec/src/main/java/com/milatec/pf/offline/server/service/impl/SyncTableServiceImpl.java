/*
 * Serves offline-client data sync through the injected GeneralDAO, using Oracle SQL (rownum, nvl,
 * sysdate, dual). It finds the tables and fields a user is linked to, pages table rows out to the
 * client, and writes uploaded rows either into a TEMP_ staging copy or into the real table.
 * vertifyUploadData works on the staging copies of the collection tables. It first reconciles
 * server rows the client no longer has, then runs authorisation checks and closes printed bill
 * numbers. Only when no check fails does it copy each staging table into its real table by calling
 * upLoadTableData with forceUpdate true. The only state held is the dao, which must be set before
 * any method runs.
 */
package com.milatec.pf.offline.server.service.impl;

import com.milatec.pf.offline.server.service.ISyncTableService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.untax.util.BillInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mappingfiles.sysdb.SysOfflineSyncField;
import mappingfiles.sysdb.SysOfflineSyncTable;

/**
 * Every query goes through the dao field, so nothing works until setDao has been called.
 */
public class SyncTableServiceImpl implements ISyncTableService {
	private GeneralDAO dao;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Upload tables are joined to the user's links on their syncId, and filtered by system id.
	 */
	public List getUpSyncTables(String userID, String sysID) {
		String hql = "select t from SysOfflineUpLoadTable t , SysOfflineUserTable u where u.syncTable = t.syncId and u.userId=? and t.sysId=?";
		return dao.findByHql(hql, new Object[] { userID, sysID });
	}

	/**
	 * Unlike the upload query, this joins the link's syncTable to the download table entity itself
	 * rather than to a syncId column.
	 */
	public List getDownSyncTables(String userID, String sysID) {
		String hql = "select t from SysOfflineDownLoadTable t , SysOfflineUserTable u where u.syncTable = t and u.userId=? and t.sysId=?";
		List list = dao.findByHql(hql, new Object[] { userID, sysID });

		return list;
	}

	/**
	 * Returns the field definitions of tableID, but only when userID has a link to that table;
	 * otherwise the list is empty.
	 */
	public List getSyncTablesFields(String userID, String tableID) {
		String hql = "select t from SysOfflineSyncField t ,SysOfflineUserTable u where t.syncTable=u.syncTable and u.userId=? and u.syncTable=? ";
		List list = dao.findByHql(hql, new Object[] { userID, tableID });

		return list;
	}

	/**
	 * Builds a two-level rownum query so the client can page through the table. For example, with
	 * fields A (key) and B, beginRows 1 and fetchSize 10, the SQL is: select * from (select rownum
	 * rn,t.* from (select A,B from T where 1=1 <conditions> order by A) t) where rn>=1 and rn <
	 * 11. Because conditions follow "where 1=1", they must be empty or start with " and ".
	 */
	public List downLoadTableData(String userID, String tableID,
			String conditions, int beginRows, int fetchSize) {
		List result = new ArrayList();
		SysOfflineSyncTable table = loadSysOfflineSyncTable(userID, tableID);
		List fields = getSyncTablesFields(userID, tableID);
		// With no field definitions, no SQL is run and an empty list is returned.
		if (!fields.isEmpty()) {
			StringBuffer code = new StringBuffer();
			StringBuffer pk = new StringBuffer();
			Iterator it = fields.iterator();
			while (it.hasNext()) {
				SysOfflineSyncField field = (SysOfflineSyncField) it.next();
				// Every column and key name gets a leading comma, and substring(1) later strips
				// the first one.
				code.append(",").append(field.getFieldCode());
				if (field.getIsPk()) {
					pk.append(",").append(field.getFieldCode());
				}
			}
			// When no field is marked as a key, the rows are ordered by all columns instead, so
			// the paging order stays defined.
			if (pk.length() == 0) {
				pk = code;
			}
			String sql = "select rownum rn,t.* from (select " +
					code.substring(1) + " from " +
					table.getTableName() + " where 1=1 " +
					conditions + " order by " +
					pk.substring(1) + ") t";
			sql = "select * from ("
					+ sql + ") where rn>=" + beginRows
					+ " and rn < " + (beginRows + fetchSize);
			result = dao.findBySql(sql);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Returns the first matching table definition, or null when the user is not linked to tableID.
	 */
	public SysOfflineSyncTable loadSysOfflineSyncTable(String userID,
			String tableID) {
		SysOfflineSyncTable table = null;
		String hql = "select t from SysOfflineUserTable u,SysOfflineSyncTable t where t.syncId=u.syncTable and  u.userId=? and u.syncTable=?";
		List list = dao.findByHql(hql, new Object[] { userID, tableID });
		if (!list.isEmpty()) {
			table = (SysOfflineSyncTable) list.get(0);
		}
		return table;
	}

	/**
	 * The row count is read from the alias total. Any failure prints the SQL and is rethrown as a
	 * RuntimeException, so callers never get a partial count.
	 */
	public int countDownTableData(String userID, String tableName,
			String conditions) {
		int size = 0;
		String sql = "";
		sql = "select count(*) total from " + tableName
				+ " where 1=1 " + conditions;
		try {

			List list = dao.findBySql(sql);
			if (!list.isEmpty()) {
				Map map = (Map) list.get(0);
				String it = String.valueOf(map.get("total"));
				size = Integer.parseInt(it);

			}
		} catch (Exception ex) {
			System.out.println("************************");
			System.out.println(sql);
			throw new RuntimeException(ex);
		}
		return size;
	}

	/**
	 * The column list comes from the keys of the first row, so tableData must hold at least one
	 * row, and every row is expected to carry the same keys. Removing from the keySet view also
	 * drops last_ver from that first row's map. Other rows keep their last_ver entry, but it is
	 * never read, because last_ver is always written as the server time.
	 */
	public void upLoadTableData(String userID, String tableID, List tableData,
			boolean forceUpdate) throws Exception {
		Set keys = ((Map) tableData.get(0)).keySet();
		keys.remove("last_ver");
		SysOfflineSyncTable table = loadSysOfflineSyncTable(userID, tableID);
		List fields = getSyncTablesFields(userID, tableID);
		String TableName = "";
		// forceUpdate writes into the table itself, otherwise into its TEMP_ table
		if (forceUpdate == true) {
			TableName = table.getTableName();
		} else {
			// If the table name is 26 characters or longer, its first 6
			// characters are cut before adding the TEMP_ prefix
			if (table.getTableName().length() >= 26) {
				TableName = "TEMP_" +
						table.getTableName().substring(6);
			} else {
				TableName = "TEMP_" + table.getTableName();
			}
		}
		// The order of col fixes the order of the placeholders in both statements and of the
		// parameters built for each row. For columns [a,b] the SQL is: insert into T
		// (a,b,last_ver)values(?,?,?) and update T set a=?,b=?,last_ver=? where 1=1 and K=?
		Object col[] = keys.toArray();
		StringBuffer insertSql = new StringBuffer("insert into "
				+ TableName + " (");
		StringBuffer updateSql = new StringBuffer("update "
				+ TableName + " set ");
		StringBuffer values = new StringBuffer();
		for (int i = 0; i < col.length; i++) {
			insertSql.append((String) col[i]).append(",");
			values.append("?").append(",");
			updateSql.append((String) col[i]
					+ "=?,");
		}
		insertSql.append("last_ver)values(").append(values).append("?)");
		updateSql.append("last_ver=? where 1=1 ");
		// Each key field adds one "and field=?" clause to the update. Their names are kept so the
		// key values can be appended to the parameters in the same order.
		List pk = new ArrayList();
		Iterator it = fields.iterator();
		while (it.hasNext()) {
			SysOfflineSyncField field = (SysOfflineSyncField) it.next();
			if (field.getIsPk()) {
				pk.add(field.getFieldCode());
				updateSql
						.append(
								" and " +
										field.getFieldCode() + "=?");
			}
		}
		// A staging upload empties the TEMP_ table first, so it then holds only this batch; a
		// forced upload keeps existing rows.
		if (forceUpdate == false) {
			dao.executeBySql("truncate table "
					+ TableName);
		}
		for (Iterator it1 = tableData.iterator(); it1.hasNext();) {
			Map data = (Map) it1.next();
			List params = new ArrayList();
			for (int i = 0; i < col.length; i++) {
				// A missing or null column value is bound as an empty string.
				if (data.get(col[i]) == null) {
					params.add("");
				} else {
					params.add(data.get(col[i]));
				}
			}
			// The last parameter fills last_ver with the database server's time, not a value from
			// the client.
			params.add(getSystemTime());
			// Any insert failure is taken as a possible duplicate. If key fields exist, their
			// values are appended and the update runs; it reuses the column parameters already
			// built, which line up with the "set" placeholders. Key values are looked up under the
			// lower-cased field code. With no key field, the failure is rethrown wrapped.
			try {
				dao.executeBySql(insertSql.toString(), params.toArray());
			} catch (Exception ex) {
				// If the primary key exists execute records update
				if (!pk.isEmpty()) {
					for (int i = 0; i < pk.size(); i++) {
						params.add(data.get(pk.get(i).toString().toLowerCase()));
					}
					dao.executeBySql(updateSql.toString(), params.toArray());
				} else {
					throw new Exception(ex);
				}
			}

		}

	}

	/**
	 * Returns a list of maps, each with errcode and errtext; an empty list means the staged data
	 * passed every check and was merged. The collection pass runs first, then the gather pass.
	 * Each pass reconciles deletions, then checks the staging table only if it has rows. Errors
	 * are collected, never thrown, so one bad row does not stop the others.
	 */
	public List vertifyUploadData(String userID, String sysID)
			throws Exception {
		int dataCount = 0;
		String sqlstr = "";
		String tableName = "";
		List list = null;
		tableName = "TEMP_UNTAX_COLLECTION";
		List errlist = new ArrayList();
		// Picks the user's server rows whose last_ver is at least that user's greatest last_ver,
		// i.e. the rows from the user's latest write. Null FLOW_BILL_NO comes back as a single
		// space.
		sqlstr = "select CHR_ID, BILLTYPE_ID,BILL_NO,NVL(FLOW_BILL_NO,' ') FLOW_BILL_NO,PRINTFLAG from untax_collection "
				+ " where LASTEST_OP_USER='" + userID +
						"' and " +
						"last_ver>=(select nvl(max(last_ver),' ') from untax_collection where LASTEST_OP_USER='"
				+ userID + "')";
		list = dao.findBySql(sqlstr);
		for (int i = 0; list != null & i < list.size(); i++) {
			String chr_id = ((Map) list.get(i)).get("chr_id").toString();
			String billtype_ID = ((Map) list.get(i)).get("billtype_id")
					.toString();
			String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
			String flowbill_no = ((Map) list.get(i)).get("flow_bill_no")
					.toString();
			String pringflag = ((Map) list.get(i)).get("printflag").toString();
			// Conditions passed to countDownTableData must begin with " and ", because they follow
			// "where 1=1".
			dataCount = countDownTableData(userID, tableName,
					" and chr_id='" + chr_id +
							"'");
			// A server row counts as gone from the client only if the staging table matches
			// neither its chr_id nor its bill type and bill number.
			if (dataCount == 0) {
				try {
					dataCount = countDownTableData(userID, tableName,
							" AND BILLTYPE_ID='" +
									billtype_ID + "' AND BILL_NO='"
									+ bill_NO + "'");
					// Only when printflag is "1" is CancelColseBillNumbersBySection called, with
					// the flow bill number as both the start and the end of the range. The master
					// row and then its detail rows (by MAIN_ID) are deleted either way.
					if (dataCount == 0 && pringflag.equals("1")) {
						BillInterface bo_Interface = new BillInterface();
						bo_Interface.setDao(dao);
						bo_Interface.CancelColseBillNumbersBySection(
								billtype_ID, flowbill_no, flowbill_no,
								"is_used");
					}
					// 删除本单
					dao.executeBySql("DELETE FROM UNTAX_COLLECTION WHERE CHR_ID='"
							+ chr_id + "'");
					dao.executeBySql("DELETE FROM UNTAX_COLLECTIONDETAIL WHERE MAIN_ID='"
							+ chr_id + "'");
				} catch (Exception e) {
					e.printStackTrace();
					Map map = new HashMap();
					map.put("errcode", "r0001");
					map.put("errtext", "票据样式为:" +
							billtype_ID + ",票号为:" + bill_NO
							+ "所在的缴款书处理票号状态未成功,请检查！");
					errlist.add(map);
				}
			}
		}
		// 执收单位核对
		dataCount = countDownTableData(userID, tableName, "");
		if (dataCount > 0) {
			// r0002 marks staged rows whose ien_id is not among the user's rows in
			// untax_ienusermanage.
			sqlstr = "select BILLTYPE_ID,BILL_NO,IEN_ID from " + tableName
					+ " a where ien_id not in " +
							"(select ien_id from untax_ienusermanage c where c.userid='"
					+ userID + "')";
			list = dao.findBySql(sqlstr);
			for (int i = 0; !list.isEmpty() & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0002");
				map
						.put("errtext",
								"票据样式为:" + billtype_ID
										+ ",票号为:" + bill_NO
										+ "所在缴款书的执收单位未被授权，请下载数据后重新上传!");
				errlist.add(map);
			}

			// 票据样式核对 是否是被授权的票据样式
			sqlstr = "select BILLTYPE_ID,BILL_NO,IEN_ID from " + tableName
					+ " a where a.BILLTYPE_ID not in (" +
							" select b.BILLTYPE_ID from untax_unititem_billform b,untax_ienusermanage c "
					+ "where b.main_id=c.ien_id and c.userid='" +
							userID + "')";
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0003");
				map.put("errtext", "票据样式为:" +
						billtype_ID + ",票号为:" + bill_NO +
						"所在缴款书的票据样式未被授权，请下载数据后重新上传!");
				errlist.add(map);
			}
			// 是否是被授权的征收银行
			sqlstr = "select BILLTYPE_ID,BILL_NO,IEN_ID from " + tableName
					+ " where incitemid not in \n" +
							" (select b.account_id from " + tableName
					+ " a,untax_unit_item b,untax_unititem_bank c \n"
					+ " where b.chr_id=c.main_id and b.ien_id=a.ien_id\n"
					+ " and b.isend=1 and b.is_deleted=0 and b.enabled=1)";
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0004");
				map
						.put("errtext", "票据样式为:" +
								billtype_ID + ",票号为:" + bill_NO
								+ "所在缴款书的征收银行未被授权，请下载数据后重新上传!");
				errlist.add(map);
			}
			// The detail staging table name is tableName plus DETAIL, i.e.
			// TEMP_UNTAX_COLLECTIONDETAIL. Each income item missing from ele_income_item for the
			// current Global set year gives r0005.
			sqlstr = "select INCITEMID from " +
					tableName
					+ "DETAIL where INCITEMID not in (" +
							" select chr_id from ele_income_item where set_year="
					+ Global.getSetYear() + ")";
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String INCITEMID = ((Map) list.get(i)).get("incitemid")
						.toString();
				Map map = new HashMap();
				map.put("errcode", "r0005");
				map.put("errtext", "收入项目" + INCITEMID
						+ "未授权，数据不能上传!");
				errlist.add(map);
			}
			// 已打印的缴款书关闭票号
			sqlstr = "select * from " + tableName;
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String bill_no = ((Map) list.get(i)).get("bill_no").toString();
				String billType_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String sENID = ((Map) list.get(i)).get("en_id").toString();
				// 判断printflag是否标为打印，标为打印则执行ColseBillNumbersBySection
				if (((Map) list.get(i)).get("printflag").toString().equals("1")) {
					String flow_Bill_no = ((Map) list.get(i))
							.get("flow_bill_no").toString();
					try {
						BillInterface bo_Interface = new BillInterface();
						bo_Interface.setDao(dao);
						bo_Interface.ColseBillNumbersBySection(billType_ID,
								flow_Bill_no, flow_Bill_no, "is_used", sENID,
								userID);
					} catch (Exception e) {
						e.printStackTrace();
						Map map = new HashMap();
						map.put("errcode", "r0006");
						map
								.put(
										"errtext",
										"票据样式为:" + billType_ID
												+ ",票号为:" + bill_no
												+ "所在缴款书的票号状态处理未成功，请检查！");
						errlist.add(map);
					}
				}
			}
		}
		// The gather pass reuses tableName and the same reconciliation, with two differences: the
		// cancel call does not depend on printflag, and the billallot rows for the row's
		// collect_id are deleted too.
		tableName = "TEMP_UNTAX_COLLECTION_GATHER";
		sqlstr = "select CHR_ID, BILLTYPE_ID,BILL_NO,nvl(COLLECT_ID,' ') collect_id,NVL(FLOW_BILL_NO,' ') FLOW_BILL_NO,PRINTFLAG from untax_collection_gather "
				+ " where LASTEST_OP_USER='" + userID +
						"' and " +
						"last_ver>=(select nvl(max(last_ver),' ') from untax_collection_gather where LASTEST_OP_USER='"
				+ userID + "')";
		list = dao.findBySql(sqlstr);
		for (int i = 0; list != null & i < list.size(); i++) {
			String chr_id = ((Map) list.get(i)).get("chr_id").toString();
			String billtype_ID = ((Map) list.get(i)).get("billtype_id")
					.toString();
			String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
			String collect_id = ((Map) list.get(i)).get("collect_id")
					.toString();
			String flowbill_no = ((Map) list.get(i)).get("flow_bill_no")
					.toString();
			String printflag = ((Map) list.get(i)).get("printflag").toString();
			dataCount = countDownTableData(userID, tableName,
					" and chr_id='" + chr_id +
							"'");
			if (dataCount == 0) {
				dataCount = countDownTableData(userID, tableName,
						" AND BILLTYPE_ID='" +
								billtype_ID + "' AND BILL_NO='" +
								bill_NO + "'");
				// The gather master, its detail and its billallot rows are cancelled and deleted
				// in one try. A failure at any step records r0007, and the steps after it are
				// skipped.
				if (dataCount == 0) {
					BillInterface bo_Interface = new BillInterface();
					bo_Interface.setDao(dao);
					try {
						bo_Interface.CancelColseBillNumbersBySection(
								billtype_ID, flowbill_no, flowbill_no,
								"is_used");
						dao.executeBySql("DELETE FROM UNTAX_COLLECTION_GATHER WHERE CHR_ID='"
								+ chr_id + "'");
						dao
								.executeBySql("DELETE FROM UNTAX_COLLECTION_GATHER_DETAIL WHERE MAIN_ID='"
										+ chr_id + "'");
						dao
								.executeBySql("DELETE FROM UNTAX_COLLECTION_BILLALLOT WHERE COLLECT_ID='"
										+ collect_id + "'");
					} catch (Exception e) {
						e.printStackTrace();
						Map map = new HashMap();
						map.put("errcode", "r0007");
						map
								.put(
										"errtext",
										"票据样式为:" + billtype_ID
												+ ",票号为:" + bill_NO
												+ "所在缴款书的票号状态处理未成功，请检查！");
						errlist.add(map);
					}
					// For printed rows with a collect_id, each billallot range from bg_bill_no to
					// en_bill_no is cancelled separately. Each failed range adds its own r0008
					// error.
					if (printflag.equals("1") && !collect_id.equals("")) {
						List billlist = dao
								.findBySql("select * from untax_collection_billallot where collect_id='"
										+ collect_id + "'");
						for (int j = 0; billlist != null && j < billlist.size(); j++) {
							String bg_bill_no = ((Map) billlist.get(j)).get(
									"bg_bill_no").toString();
							String en_bill_no = ((Map) billlist.get(j)).get(
									"en_bill_no").toString();
							try {
								bo_Interface.CancelColseBillNumbersBySection(
										billtype_ID, bg_bill_no, en_bill_no,
										"is_used");
							} catch (Exception e) {
								e.printStackTrace();
								Map map = new HashMap();
								map.put("errcode", "r0008");
								map.put("errtext", "明细票据票号["
										+ bg_bill_no + "-->"
										+ en_bill_no
										+ "]的状态处理出错，请检查！");
								errlist.add(map);
							}
						}
					}
				}
			}
		}
		// 执收单位核对
		dataCount = countDownTableData(userID, tableName, "");
		if (dataCount > 0) {
			sqlstr = "select BILLTYPE_ID,BILL_NO,IEN_ID from " + tableName
					+ " a where ien_id not in " +
							"(select ien_id from untax_ienusermanage c where c.userid='"
					+ userID + "')";
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0009");
				map.put("errtext", "票据样式为:" +
						billtype_ID + ",票号为:" + bill_NO +
						"集中汇缴的执收单位未被授权，请下载数据后重新上传!");
				errlist.add(map);
			}

			// 票据样式核对
			sqlstr = "select BILLTYPE_ID,BILL_NO,IEN_ID from " + tableName
					+ " a where a.BILLTYPE_ID not in (" +
							" select b.BILLTYPE_ID from untax_unititem_billform b,untax_ienusermanage c "
					+ "where b.main_id=c.ien_id and c.userid='" +
							userID + "')";
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0010");
				map
						.put("errtext", "票据样式为:" +
								billtype_ID + ",票号为:" + bill_NO
								+ "集中汇缴的票据样式未被授权，请下载数据后重新上传!");
				errlist.add(map);
			}
			// 是否是被授权的征收银行
			sqlstr = "select BILLTYPE_ID,BILL_NO,IEN_ID from " + tableName
					+ " where incitemid not in \n" +
							" (select b.account_id from " + tableName
					+ " a,untax_unit_item b,untax_unititem_bank c \n"
					+ " where b.chr_id=c.main_id and b.ien_id=a.ien_id\n"
					+ " and b.isend=1 and b.is_deleted=0 and b.enabled=1)";
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0011");
				map.put("errtext", "票据样式为:" +
						billtype_ID + ",票号为:" + bill_NO +
						"集中汇缴的征收银行未被授权，请下载数据后重新上传!");
				errlist.add(map);
			}
			// The gather detail staging name is written out because it follows the 26-character
			// rule. UNTAX_COLLECTION_GATHER_DETAIL has 30 characters, so it loses its first 6 and
			// becomes TEMP_COLLECTION_GATHER_DETAIL.
			sqlstr = "select INCITEMID from " +
					"TEMP_COLLECTION_GATHER_DETAIL where INCITEMID not in ("
					+ " select chr_id from ele_income_item where set_year="
					+ Global.getSetYear() + ")";
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String INCITEMID = ((Map) list.get(i)).get("incitemid")
						.toString();
				Map map = new HashMap();
				map.put("errcode", "r0011");
				map.put("errtext", "集中汇缴的收入项目" +
						INCITEMID + "未授权，请下载数据后重新上传!");
				errlist.add(map);
			}
			// 是否打印，如果打印则关闭票号
			sqlstr = "select * from " + tableName;
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String bill_no = ((Map) list.get(i)).get("bill_no").toString();
				String billType_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String sENID = ((Map) list.get(i)).get("en_id").toString();
				// 判断printflag是否标为打印，标为打印则执行ColseBillNumbersBySection
				if (((Map) list.get(i)).get("printflag").toString().equals("1")) {
					String flow_Bill_no = ((Map) list.get(i))
							.get("flow_bill_no").toString();
					BillInterface bo_Interface = new BillInterface();
					bo_Interface.setDao(dao);
					try {
						bo_Interface.ColseBillNumbersBySection(billType_ID,
								flow_Bill_no, flow_Bill_no, "is_used", sENID,
								userID);
					} catch (Exception e) {
						e.printStackTrace();
						Map map = new HashMap();
						map.put("errcode", "r0009");
						map
								.put(
										"errtext",
										"票据样式为:" + billType_ID
												+ ",票号为:" + bill_no
												+ "状态处理未成功，请检查！");
						errlist.add(map);
					}
					String collect_id = ((Map) list.get(i)).get("collect_id")
							.toString();
					List billlist = dao
							.findBySql("select * from untax_collection_billallot where collect_id='"
									+ collect_id + "'");
					for (int j = 0; billlist != null & j < billlist.size(); j++) {
						String bg_bill_no = ((Map) billlist.get(j)).get(
								"bg_bill_no").toString();
						String en_bill_no = ((Map) billlist.get(j)).get(
								"en_bill_no").toString();
						try {
							bo_Interface.ColseBillNumbersBySection(billType_ID,
									bg_bill_no, en_bill_no, "is_used", sENID,
									userID);
						} catch (Exception e) {
							e.printStackTrace();
							Map map = new HashMap();
							map.put("errcode", "r0009");
							map.put("errtext", "明细票据票号["
									+ bg_bill_no + "-->" +
											en_bill_no + "]的状态处理出错，请检查！");
							errlist.add(map);
						}
					}
				}
			}
		}
		// The merge runs only when no check failed. It goes through the five tables in list order,
		// masters ahead of their details. Each table's sync_id is found by system id with
		// table_type 0, its staging copy is read using the same TEMP_ name rule, and the rows are
		// then inserted or updated in the real table.
		if (errlist.isEmpty()) {
			List tblist = new ArrayList();
			tblist.add("UNTAX_COLLECTION");
			tblist.add("UNTAX_COLLECTIONDETAIL");
			tblist.add("UNTAX_COLLECTION_GATHER");
			tblist.add("UNTAX_COLLECTION_GATHER_DETAIL");
			tblist.add("UNTAX_COLLECTION_BILLALLOT");
			for (int i = 0; i < tblist.size(); i++) {
				list = dao
						.findBySql("select sync_id from sys_offline_table_manager where sys_id='"
								+ sysID + "' and table_name='"
								+ tblist.get(i).toString() +
										"' and table_type=0");
				if (list != null && list.size() > 0) {
					String sync_id = ((Map) list.get(0)).get("sync_id").toString();
					String tableId = tblist.get(i).toString();
					// Same rule as in upLoadTableData: names of 26 or more characters drop their
					// first 6 characters after the TEMP_ prefix.
					if (tableId.length() >= 26) {
						list = dao.findBySql("select * from TEMP_"
								+ tableId.substring(6));
					} else {
						list = dao.findBySql("select * from TEMP_" +
								tableId);
					}
					// A staging table with no rows is skipped, because upLoadTableData reads its
					// columns from the first row.
					if (list != null && list.size() > 0) {
						upLoadTableData(userID, sync_id, list, true);
					}
				}
			}
		} else {
			return errlist;
		}
		return errlist;
	}

	/**
	 * Returns the database time formatted as yyyy-mm-dd hh24:mi:ss, or an empty string if the
	 * query returns no row. It gives upLoadTableData its last_ver value.
	 */
	public String getSystemTime() {
		List list = dao.findBySql("select to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') systime from dual");
		if (!list.isEmpty()) {
			Map map = (Map) list.get(0);
			return (String) map.get("systime");
		} else {
			return "";
		}
	}
}
