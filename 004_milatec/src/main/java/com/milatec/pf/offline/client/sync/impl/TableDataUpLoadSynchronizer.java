/*
 * Pushes local table data up to the server for the current user and system, then asks the server
 * to verify it. For each upload table, the filter gains a last_ver clause when the table has such
 * a field. Local rows are then counted and read in pages of 500, each page is sent to the server,
 * and the table's version is stamped with the server time taken at the start. Verification error
 * texts are joined; if there are any, they are reported and the run ends without storing a new
 * sync time or reporting 100. addObservable must be called before doSynchronize.
 */
package com.milatec.pf.offline.client.sync.impl;

import com.milatec.pf.offline.client.dao.SyncTableDAO;
import com.milatec.pf.offline.client.sync.ProgressObservable;
import com.milatec.pf.offline.client.sync.Synchronizer;
import com.milatec.pf.offline.common.util.SQLCondition;
import com.milatec.pf.offline.server.service.ISyncTableService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysOfflineSyncField;
import mappingfiles.sysdb.SysOfflineUpLoadTable;

/**
 * <p>
 * Description:表数据上传同步器
 * </p>
 * 
 */

public class TableDataUpLoadSynchronizer implements Synchronizer {

	private ProgressObservable observable;

	private static String viewName = "表数据上传同步";

	private SyncTableDAO syncTableDAO;

	public SyncTableDAO getSyncTableDAO() {
		return syncTableDAO;
	}

	public void setSyncTableDAO(SyncTableDAO syncTableDAO) {
		this.syncTableDAO = syncTableDAO;
	}

	public void doSynchronize() throws Exception {
		String synTime = null;
		ISyncTableService synTableService = (ISyncTableService) SessionUtil.getServerBean("offline.syncTableService");
		synTime = synTableService.getSystemTime();
		this.syncTableDAO.updateSynTime(synTime);

		List list = synTableService.getUpSyncTables(Global.getUserId(), Global.getSysId());
		int size = list.size();
		for (int i = 0; i < size; i++) {
			SysOfflineUpLoadTable upLoadTable = (SysOfflineUpLoadTable) list.get(i);

			List fields = synTableService.getSyncTablesFields(Global.getUserId(), upLoadTable.getSyncId());

			String condition = upLoadTable.getTableSqlFilter();
			// A null filter becomes an empty string so that the last_ver clause can be appended to
			// it.
			condition = condition == null ? "" : SQLCondition.sqlFormat(condition);
			for (Iterator it = fields.iterator(); it.hasNext();) {
				SysOfflineSyncField field = (SysOfflineSyncField) it.next();
				// Every table with a LAST_VER field gets this clause, and >= also takes rows
				// stamped exactly at the last upload time, where the download side uses a strict
				// >.
				if (field.getFieldCode().equalsIgnoreCase("LAST_VER")) {
					String lastVer = this.syncTableDAO.queryUpLastVer(upLoadTable.getTableName(), Global.getUserId());
					condition += "and convert(datetime,last_ver)>=convert(datetime,'" + lastVer + "')";
				}
			}

			// Rows are counted in the local database here, whereas the download side counts on the
			// server.
			int total = this.syncTableDAO.countUpTableData(upLoadTable.getTableName(), condition);

			int numATime = 500;
			int beginRows = 0;
			int j = 0;
			// Same paging as the download side: a total of 1200 gives beginRows 0, 500 and 1000.
			while (total > 0) {
				total -= numATime;
				beginRows = j * numATime;

				List tableData = this.syncTableDAO.upTableData(upLoadTable, fields, condition, beginRows, numATime);

				synTableService.upLoadTableData(Global.getUserId(), upLoadTable.getSyncId(), tableData, true);
				j++;
			}

			// Versions are stamped before verification runs, so a table's version advances even
			// when verification later reports errors.
			this.syncTableDAO.updateTableVersion(upLoadTable, Global.getUserId(), synTime);
			
			observable.notifyDoneDescChanged("更新数据库表 " + upLoadTable.getTableName());
			observable.notifyDonePercentChanged(100 * i / size);
		}

		observable.notifyDoneDescChanged("正验证上传业务表数据，请做耐心等待！");
		StringBuffer vertifyInfo = new StringBuffer();
		for (Iterator it = synTableService.vertifyUploadData(Global.getUserId(),Global.getSysId()).iterator(); it.hasNext();) {
			// Error texts are appended with no separator, and a null errtext appends the text
			// "null".
			vertifyInfo.append(((Map) it.next()).get("errtext"));
		}
		if (vertifyInfo.length() > 0) {
			observable.notifyDoneDescChanged("同步未完成结束，" + vertifyInfo);
			// Returning here skips both the final sync-time update and the 100 percent
			// notification.
			return;
		} else {
			this.syncTableDAO.updateSynTime(synTableService.getSystemTime());
		}
		
		observable.notifyDonePercentChanged(100);
	}

	public String viewName() {
		return viewName;
	}

	public void addObservable(ProgressObservable observable) {
		this.observable = observable;
	}

}
