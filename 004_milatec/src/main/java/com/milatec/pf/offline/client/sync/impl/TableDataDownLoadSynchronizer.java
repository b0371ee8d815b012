/*
 * Pulls table data from the server into the local database for the current user and system.
 * doSynchronize first stores the server's time locally, then walks the server's list of download
 * tables. For each table it gets the fields and filter, adds an incremental last_ver clause unless
 * the table is in the full-download set, counts the matching rows on the server, and fetches them
 * in pages of 500 into the DAO. Each table's version is then stamped with the server time taken at
 * the start. After the last table the server time is fetched again and stored. addObservable must
 * be called first, because progress is sent to that listener unguarded.
 */
package com.milatec.pf.offline.client.sync.impl;

import com.milatec.pf.offline.client.dao.SyncTableDAO;
import com.milatec.pf.offline.client.sync.ProgressObservable;
import com.milatec.pf.offline.client.sync.Synchronizer;
import com.milatec.pf.offline.common.util.SQLCondition;
import com.milatec.pf.offline.server.service.ISyncTableService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mappingfiles.sysdb.SysOfflineDownLoadTable;
import mappingfiles.sysdb.SysOfflineSyncField;

/**
 * <p>
 * Description:表数据下载同步器
 * </p>
 */

public class TableDataDownLoadSynchronizer implements Synchronizer {
	
	private ProgressObservable observable;

	private static String viewName = "数据下载同步";

	private SyncTableDAO syncTableDAO;

	public SyncTableDAO getSyncTableDAO() {
		return syncTableDAO;
	}

	public void setSyncTableDAO(SyncTableDAO syncTableDAO) {
		this.syncTableDAO = syncTableDAO;
	}
	
	public void doSynchronize() throws Exception {
		ISyncTableService synTableService = (ISyncTableService) SessionUtil.getServerBean("offline.syncTableService");
		// 在下载之前先从服务端获取最新时间
		String syntime = synTableService.getSystemTime();
		// This same server time, taken before any rows are fetched, is later written as each
		// table's version.
		this.syncTableDAO.updateSynTime(syntime);
		
		List list = synTableService.getDownSyncTables(Global.getUserId(), Global.getSysId());
		int size = list.size();
		
		// Tables named here, matched by exact name, are downloaded without the last_ver clause and
		// so are fetched in full on every run.
		List tableAllDown = new ArrayList();
		
		// 需要全表下载的表
		tableAllDown.add("UNTAX_IENUSERMANAGE");
		tableAllDown.add("SYS_ROLE_MENU");
		tableAllDown.add("UNTAX_UNIT_ITEM");
		
		for (int i = 0; i < size; i++) {
			SysOfflineDownLoadTable downLoadTable = (SysOfflineDownLoadTable) list.get(i);
			observable.notifyDoneDescChanged("更新数据库表 " + downLoadTable.getTableName());
			List fields = synTableService.getSyncTablesFields(Global.getUserId(), downLoadTable.getSyncId());
			String condition = downLoadTable.getTableSqlFilter();
			// A null filter becomes an empty string so that the last_ver clause can still be
			// appended to it.
			condition = condition != null ? SQLCondition.sqlFormat(condition) : "";
			boolean downAll = tableAllDown.contains(downLoadTable.getTableName());
			for (Iterator it = fields.iterator(); it.hasNext();) {
				SysOfflineSyncField field = (SysOfflineSyncField) it.next();
				if (field.getFieldCode().equalsIgnoreCase("LAST_VER")) {//最后更新时间
					// Only a field named LAST_VER, in any letter case, triggers the clause; it
					// compares rows against the last download time the DAO holds for this table
					// and user.
					if (!downAll) { //非全表下载的表,取最后同步时间为同步初始时间
						String lastVer = this.syncTableDAO.queryDownLastVer(downLoadTable.getTableName(), Global.getUserId());
						condition += "and to_date(last_ver,'yyyy-mm-dd hh24:mi:ss')>to_date('" + lastVer + "','yyyy-mm-dd hh24:mi:ss')";
					}
				}
			}
			
			int total = synTableService.countDownTableData(Global.getUserId(), downLoadTable.getTableName(), condition);
			
			int numATime = 500;
			int beginRows = 0;
			int j = 0;
			// Pages of 500 rows: a total of 1200 gives three passes with beginRows 0, 500 and
			// 1000, as total goes 1200, 700, 200 and then -300.
			while (total > 0) {
				total -= numATime;
				beginRows = j * numATime;
				List tableData = synTableService.downLoadTableData(Global.getUserId(),downLoadTable.getSyncId(), condition, beginRows,numATime);
				this.syncTableDAO.downLoadTableData(downLoadTable, fields, tableData, true);
				j++;
			}
			this.syncTableDAO.updateTableVersion(downLoadTable, Global.getUserId(), syntime);
			
			observable.notifyDoneDescChanged("更新数据库表 " + downLoadTable.getTableName());
			// This is reported after the table finishes but still uses i, so 4 tables report 0,
			// 25, 50 and 75; the 100 is sent after the loop.
			observable.notifyDonePercentChanged(100 * i / size);
		}
        observable.notifyDoneDescChanged("验证下载表数据与本地数据一致性！");
        // The server time is fetched again instead of reusing syntime, so the stored sync time
        // moves to the end of the run.
        this.syncTableDAO.updateSynTime(synTableService.getSystemTime());
        
        observable.notifyDonePercentChanged(100);
	}

	public String viewName() {
		return viewName;
	}
	
	public void addObservable(ProgressObservable observable) {
		this.observable = observable;
	}
	
}
