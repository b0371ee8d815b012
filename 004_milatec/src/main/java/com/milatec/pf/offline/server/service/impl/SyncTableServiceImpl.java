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

public class SyncTableServiceImpl implements ISyncTableService {
	private GeneralDAO dao;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List getUpSyncTables(String userID, String sysID) {
		String hql = "select t from SysOfflineUpLoadTable t , SysOfflineUserTable u where u.syncTable = t.syncId and u.userId=? and t.sysId=?";
		return dao.findByHql(hql, new Object[] { userID, sysID });
	}

	public List getDownSyncTables(String userID, String sysID) {
		String hql = "select t from SysOfflineDownLoadTable t , SysOfflineUserTable u where u.syncTable = t and u.userId=? and t.sysId=?";
		List list = dao.findByHql(hql, new Object[] { userID, sysID });

		return list;
	}

	public List getSyncTablesFields(String userID, String tableID) {
		String hql = "select t from SysOfflineSyncField t ,SysOfflineUserTable u where t.syncTable=u.syncTable and u.userId=? and u.syncTable=? ";
		List list = dao.findByHql(hql, new Object[] { userID, tableID });

		return list;
	}

	public List downLoadTableData(String userID, String tableID,
			String conditions, int beginRows, int fetchSize) {
		List result = new ArrayList();
		SysOfflineSyncTable table = loadSysOfflineSyncTable(userID, tableID);
		List fields = getSyncTablesFields(userID, tableID);
		if (!fields.isEmpty()) {
			StringBuffer code = new StringBuffer();
			StringBuffer pk = new StringBuffer();
			Iterator it = fields.iterator();
			while (it.hasNext()) {
				SysOfflineSyncField field = (SysOfflineSyncField) it.next();
				code.append(",").append(field.getFieldCode());
				if (field.getIsPk()) {
					pk.append(",").append(field.getFieldCode());
				}
			}
			if (pk.length() == 0) {
				pk = code;
			}
			String sql = new StringBuffer("select rownum rn,t.* from (select ").append(
					code.substring(1)).append(" from ").append(
					table.getTableName()).append(" where 1=1 ").append(
					conditions).append(" order by ").append(
					pk.substring(1)).append(") t").toString();
			sql = new StringBuffer("select * from (")
					.append(sql).append(") where rn>=").append(beginRows)
					.append(" and rn < ").append(beginRows + fetchSize)
					.toString();
			result = dao.findBySql(sql);
			return result;
		} else {
			return result;
		}
	}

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

	public int countDownTableData(String userID, String tableName,
			String conditions) {
		int size = 0;
		String sql = "";
		sql = new StringBuffer("select count(*) total from ").append(tableName)
				.append(" where 1=1 ").append(conditions).toString();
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
				TableName = new StringBuffer("TEMP_").append(
						table.getTableName().substring(6)).toString();
			} else {
				TableName = new StringBuffer("TEMP_").append(table.getTableName())
						.toString();
			}
		}
		Object col[] = keys.toArray();
		StringBuffer insertSql = new StringBuffer(new StringBuffer("insert into ")
				.append(TableName).append(" (").toString());
		StringBuffer updateSql = new StringBuffer(new StringBuffer("update ")
				.append(TableName).append(" set ").toString());
		StringBuffer values = new StringBuffer();
		for (int i = 0; i < col.length; i++) {
			insertSql.append((String) col[i]).append(",");
			values.append("?").append(",");
			updateSql.append((String) col[i]
					+ "=?,");
		}
		insertSql.append("last_ver)values(").append(values).append("?)");
		updateSql.append("last_ver=? where 1=1 ");
		List pk = new ArrayList();
		Iterator it = fields.iterator();
		while (it.hasNext()) {
			SysOfflineSyncField field = (SysOfflineSyncField) it.next();
			if (field.getIsPk()) {
				pk.add(field.getFieldCode());
				updateSql
						.append(
								new StringBuffer(" and ").append(
										field.getFieldCode()).append("=?")
										.toString());
			}
		}
		if (forceUpdate == false) {
			dao.executeBySql(new StringBuffer("truncate table ")
					.append(TableName).toString());
		}
		for (Iterator it1 = tableData.iterator(); it1.hasNext();) {
			Map data = (Map) it1.next();
			List params = new ArrayList();
			for (int i = 0; i < col.length; i++) {
				if (data.get(col[i]) == null) {
					params.add("");
				} else {
					params.add(data.get(col[i]));
				}
			}
			params.add(getSystemTime());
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

	public List vertifyUploadData(String userID, String sysID)
			throws Exception {
		int dataCount = 0;
		String sqlstr = "";
		String tableName = "";
		List list = null;
		tableName = "TEMP_UNTAX_COLLECTION";
		List errlist = new ArrayList();
		sqlstr = new StringBuffer(
				"select CHR_ID, BILLTYPE_ID,BILL_NO,NVL(FLOW_BILL_NO,' ') FLOW_BILL_NO,PRINTFLAG from untax_collection ")
				.append(" where LASTEST_OP_USER='").append(userID).append(
						"' and ").append(
						"last_ver>=(select nvl(max(last_ver),' ') from untax_collection where LASTEST_OP_USER='")
				.append(userID).append("')").toString();
		list = dao.findBySql(sqlstr);
		for (int i = 0; list != null & i < list.size(); i++) {
			String chr_id = ((Map) list.get(i)).get("chr_id").toString();
			String billtype_ID = ((Map) list.get(i)).get("billtype_id")
					.toString();
			String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
			String flowbill_no = ((Map) list.get(i)).get("flow_bill_no")
					.toString();
			String pringflag = ((Map) list.get(i)).get("printflag").toString();
			dataCount = countDownTableData(userID, tableName,
					new StringBuffer(" and chr_id='").append(chr_id).append(
							"'").toString());
			if (dataCount == 0) {
				try {
					dataCount = countDownTableData(userID, tableName,
							new StringBuffer(" AND BILLTYPE_ID='").append(
									billtype_ID).append("' AND BILL_NO='")
									.append(bill_NO).append("'").toString());
					if (dataCount == 0 && pringflag.equals("1")) {
						BillInterface bo_Interface = new BillInterface();
						bo_Interface.setDao(dao);
						bo_Interface.CancelColseBillNumbersBySection(
								billtype_ID, flowbill_no, flowbill_no,
								"is_used");
					}
					// 删除本单
					dao.executeBySql(new StringBuffer(
							"DELETE FROM UNTAX_COLLECTION WHERE CHR_ID='")
							.append(chr_id).append("'").toString());
					dao.executeBySql(new StringBuffer(
							"DELETE FROM UNTAX_COLLECTIONDETAIL WHERE MAIN_ID='")
							.append(chr_id).append("'").toString());
				} catch (Exception e) {
					e.printStackTrace();
					Map map = new HashMap();
					map.put("errcode", "r0001");
					map.put("errtext", new StringBuffer("票据样式为:").append(
							billtype_ID).append(",票号为:").append(bill_NO)
							.append("所在的缴款书处理票号状态未成功,请检查！")
							.toString());
					errlist.add(map);
				}
			}
		}
		// 执收单位核对
		dataCount = countDownTableData(userID, tableName, "");
		if (dataCount > 0) {
			sqlstr = new StringBuffer(
					"select BILLTYPE_ID,BILL_NO,IEN_ID from ").append(tableName)
					.append(" a where ien_id not in ").append(
							"(select ien_id from untax_ienusermanage c where c.userid='")
					.append(userID).append("')").toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; !list.isEmpty() & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0002");
				map
						.put("errtext",
								new StringBuffer("票据样式为:").append(billtype_ID)
										.append(",票号为:").append(bill_NO)
										.append(
												"所在缴款书的执收单位未被授权，请下载数据后重新上传!")
										.toString());
				errlist.add(map);
			}

			// 票据样式核对 是否是被授权的票据样式
			sqlstr = new StringBuffer(
					"select BILLTYPE_ID,BILL_NO,IEN_ID from ").append(tableName)
					.append(" a where a.BILLTYPE_ID not in (").append(
							" select b.BILLTYPE_ID from untax_unititem_billform b,untax_ienusermanage c ")
					.append("where b.main_id=c.ien_id and c.userid='").append(
							userID).append("')").toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0003");
				map.put("errtext", new StringBuffer("票据样式为:").append(
						billtype_ID).append(",票号为:").append(bill_NO).append(
						"所在缴款书的票据样式未被授权，请下载数据后重新上传!").toString());
				errlist.add(map);
			}
			// 是否是被授权的征收银行
			sqlstr = new StringBuffer(
					"select BILLTYPE_ID,BILL_NO,IEN_ID from ").append(tableName)
					.append(" where incitemid not in \n").append(
							" (select b.account_id from ").append(tableName)
					.append(
							" a,untax_unit_item b,untax_unititem_bank c \n")
					.append(
							" where b.chr_id=c.main_id and b.ien_id=a.ien_id\n")
					.append(
							" and b.isend=1 and b.is_deleted=0 and b.enabled=1)")
					.toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0004");
				map
						.put("errtext", new StringBuffer("票据样式为:").append(
								billtype_ID).append(",票号为:").append(bill_NO)
								.append("所在缴款书的征收银行未被授权，请下载数据后重新上传!")
								.toString());
				errlist.add(map);
			}
			sqlstr = new StringBuffer("select INCITEMID from ").append(
					tableName)
					.append("DETAIL where INCITEMID not in (").append(
							" select chr_id from ele_income_item where set_year=")
					.append(Global.getSetYear()).append(")").toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String INCITEMID = ((Map) list.get(i)).get("incitemid")
						.toString();
				Map map = new HashMap();
				map.put("errcode", "r0005");
				map.put("errtext", new StringBuffer("收入项目").append(INCITEMID)
						.append("未授权，数据不能上传!").toString());
				errlist.add(map);
			}
			// 已打印的缴款书关闭票号
			sqlstr = new StringBuffer("select * from ").append(tableName)
					.toString();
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
										new StringBuffer(
												"票据样式为:").append(billType_ID)
												.append(",票号为:").append(bill_no)
												.append("所在缴款书的票号状态处理未成功，请检查！")
												.toString());
						errlist.add(map);
					}
				}
			}
		}
		tableName = "TEMP_UNTAX_COLLECTION_GATHER";
		sqlstr = new StringBuffer(
				"select CHR_ID, BILLTYPE_ID,BILL_NO,nvl(COLLECT_ID,' ') collect_id,NVL(FLOW_BILL_NO,' ') FLOW_BILL_NO,PRINTFLAG from untax_collection_gather ")
				.append(" where LASTEST_OP_USER='").append(userID).append(
						"' and ").append(
						"last_ver>=(select nvl(max(last_ver),' ') from untax_collection_gather where LASTEST_OP_USER='")
				.append(userID).append("')").toString();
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
					new StringBuffer(" and chr_id='").append(chr_id).append(
							"'").toString());
			if (dataCount == 0) {
				dataCount = countDownTableData(userID, tableName,
						new StringBuffer(" AND BILLTYPE_ID='").append(
								billtype_ID).append("' AND BILL_NO='").append(
								bill_NO).append("'").toString());
				if (dataCount == 0) {
					BillInterface bo_Interface = new BillInterface();
					bo_Interface.setDao(dao);
					try {
						bo_Interface.CancelColseBillNumbersBySection(
								billtype_ID, flowbill_no, flowbill_no,
								"is_used");
						dao.executeBySql(new StringBuffer(
								"DELETE FROM UNTAX_COLLECTION_GATHER WHERE CHR_ID='")
								.append(chr_id).append("'").toString());
						dao
								.executeBySql(new StringBuffer(
										"DELETE FROM UNTAX_COLLECTION_GATHER_DETAIL WHERE MAIN_ID='")
										.append(chr_id).append("'").toString());
						dao
								.executeBySql(new StringBuffer(
										"DELETE FROM UNTAX_COLLECTION_BILLALLOT WHERE COLLECT_ID='")
										.append(collect_id).append("'")
										.toString());
					} catch (Exception e) {
						e.printStackTrace();
						Map map = new HashMap();
						map.put("errcode", "r0007");
						map
								.put(
										"errtext",
										new StringBuffer(
												"票据样式为:").append(billtype_ID)
												.append(",票号为:").append(bill_NO)
												.append("所在缴款书的票号状态处理未成功，请检查！")
												.toString());
						errlist.add(map);
					}
					if (printflag.equals("1") && !collect_id.equals("")) {
						List billlist = dao
								.findBySql(new StringBuffer(
										"select * from untax_collection_billallot where collect_id='")
										.append(collect_id).append("'")
										.toString());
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
								map.put("errtext", new StringBuffer("明细票据票号[")
										.append(bg_bill_no).append("-->")
										.append(en_bill_no)
										.append("]的状态处理出错，请检查！").toString());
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
			sqlstr = new StringBuffer(
					"select BILLTYPE_ID,BILL_NO,IEN_ID from ").append(tableName)
					.append(" a where ien_id not in ").append(
							"(select ien_id from untax_ienusermanage c where c.userid='")
					.append(userID).append("')").toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0009");
				map.put("errtext", new StringBuffer("票据样式为:").append(
						billtype_ID).append(",票号为:").append(bill_NO).append(
						"集中汇缴的执收单位未被授权，请下载数据后重新上传!").toString());
				errlist.add(map);
			}

			// 票据样式核对
			sqlstr = new StringBuffer(
					"select BILLTYPE_ID,BILL_NO,IEN_ID from ").append(tableName)
					.append(" a where a.BILLTYPE_ID not in (").append(
							" select b.BILLTYPE_ID from untax_unititem_billform b,untax_ienusermanage c ")
					.append("where b.main_id=c.ien_id and c.userid='").append(
							userID).append("')").toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0010");
				map
						.put("errtext", new StringBuffer("票据样式为:").append(
								billtype_ID).append(",票号为:").append(bill_NO)
								.append("集中汇缴的票据样式未被授权，请下载数据后重新上传!")
								.toString());
				errlist.add(map);
			}
			// 是否是被授权的征收银行
			sqlstr = new StringBuffer(
					"select BILLTYPE_ID,BILL_NO,IEN_ID from ").append(tableName)
					.append(" where incitemid not in \n").append(
							" (select b.account_id from ").append(tableName)
					.append(
							" a,untax_unit_item b,untax_unititem_bank c \n")
					.append(
							" where b.chr_id=c.main_id and b.ien_id=a.ien_id\n")
					.append(
							" and b.isend=1 and b.is_deleted=0 and b.enabled=1)")
					.toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String billtype_ID = ((Map) list.get(i)).get("billtype_id")
						.toString();
				String bill_NO = ((Map) list.get(i)).get("bill_no").toString();
				Map map = new HashMap();
				map.put("errcode", "r0011");
				map.put("errtext", new StringBuffer("票据样式为:").append(
						billtype_ID).append(",票号为:").append(bill_NO).append(
						"集中汇缴的征收银行未被授权，请下载数据后重新上传!").toString());
				errlist.add(map);
			}
			sqlstr = new StringBuffer("select INCITEMID from ").append(
					"TEMP_COLLECTION_GATHER_DETAIL where INCITEMID not in (")
					.append(
							" select chr_id from ele_income_item where set_year=")
					.append(Global.getSetYear()).append(")").toString();
			list = dao.findBySql(sqlstr);
			for (int i = 0; list != null & i < list.size(); i++) {
				String INCITEMID = ((Map) list.get(i)).get("incitemid")
						.toString();
				Map map = new HashMap();
				map.put("errcode", "r0011");
				map.put("errtext", new StringBuffer("集中汇缴的收入项目").append(
						INCITEMID).append("未授权，请下载数据后重新上传!").toString());
				errlist.add(map);
			}
			// 是否打印，如果打印则关闭票号
			sqlstr = new StringBuffer("select * from ").append(tableName)
					.toString();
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
										new StringBuffer(
												"票据样式为:").append(billType_ID)
												.append(",票号为:").append(bill_no)
												.append("状态处理未成功，请检查！")
												.toString());
						errlist.add(map);
					}
					String collect_id = ((Map) list.get(i)).get("collect_id")
							.toString();
					List billlist = dao
							.findBySql(new StringBuffer(
									"select * from untax_collection_billallot where collect_id='")
									.append(collect_id).append("'")
									.toString());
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
							map.put("errtext", new StringBuffer("明细票据票号[")
									.append(bg_bill_no).append("-->").append(
											en_bill_no).append("]的状态处理出错，请检查！")
									.toString());
							errlist.add(map);
						}
					}
				}
			}
		}
		if (errlist.isEmpty()) {
			List tblist = new ArrayList();
			tblist.add("UNTAX_COLLECTION");
			tblist.add("UNTAX_COLLECTIONDETAIL");
			tblist.add("UNTAX_COLLECTION_GATHER");
			tblist.add("UNTAX_COLLECTION_GATHER_DETAIL");
			tblist.add("UNTAX_COLLECTION_BILLALLOT");
			for (int i = 0; i < tblist.size(); i++) {
				list = dao
						.findBySql(new StringBuffer(
								"select sync_id from sys_offline_table_manager where sys_id='")
								.append(sysID).append("' and table_name='")
								.append(tblist.get(i).toString()).append(
										"' and table_type=0").toString());
				if (list != null && list.size() > 0) {
					String sync_id = ((Map) list.get(0)).get("sync_id").toString();
					String tableId = tblist.get(i).toString();
					if (tableId.length() >= 26) {
						list = dao.findBySql(new StringBuffer("select * from TEMP_")
								.append(tableId.substring(6)).toString());
					} else {
						list = dao.findBySql(new StringBuffer("select * from TEMP_").append(
								tableId).toString());
					}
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
