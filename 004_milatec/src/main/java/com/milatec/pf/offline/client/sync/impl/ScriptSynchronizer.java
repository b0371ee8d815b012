/*
 * Brings the local database schema up to date by fetching versioned scripts from the server and
 * running them locally. doSynchronize reads the local current version for the fixed id "001" and
 * for Global's system id. It asks the server-side script service for the versions after each, and
 * runs the "001" versions before the system's own. Each script runs as a batch through the DAO and
 * its version is then recorded. Progress goes to the one listener set by addObservable, which must
 * be called before doSynchronize because that listener is used without a null check.
 */
package com.milatec.pf.offline.client.sync.impl;

import com.milatec.pf.offline.client.dao.SyncScriptDAO;
import com.milatec.pf.offline.client.sync.ProgressObservable;
import com.milatec.pf.offline.client.sync.Synchronizer;
import com.milatec.pf.offline.server.service.ISyncScriptService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

import mappingfiles.sysdb.SysOffLineVersionManager;

/**
 * <p>
 * Description:同步执行数据库更新脚本
 * </p>
 * 
 */

public class ScriptSynchronizer implements Synchronizer {

	/**
	 * Last percentage computed; reset to 0 on each run and readable through hasDonePercent().
	 */
	private int hasDonePercent;
	private String hasDoneDesc;
	private ProgressObservable observable;
	
	private static String viewName = "执行数据库更新脚本";

	private SyncScriptDAO syncScriptDAO;

	public SyncScriptDAO getSyncScriptDAO() {
		return syncScriptDAO;
	}

	public void setSyncScriptDAO(SyncScriptDAO syncScriptDAO) {
		this.syncScriptDAO = syncScriptDAO;
	}

	public void doSynchronize() throws Exception {
		hasDonePercent = 0;
		hasDoneDesc = "执行数据库更新脚本";

		long platVersion = this.syncScriptDAO.getCurrentVersion("001");
		long currentVersion = this.syncScriptDAO.getCurrentVersion(Global.getSysId());

		ISyncScriptService syncScriptService = (ISyncScriptService) SessionUtil.getServerBean("offline.syncScriptService");

		List platManagers = syncScriptService.querySyncScriptByCurrVer(platVersion, "001");
		List versionManagers = syncScriptService.querySyncScriptByCurrVer(currentVersion, Global.getSysId());
		// Inserting at index 0 puts the "001" scripts ahead of the system's own, so they run
		// first.
		versionManagers.addAll(0, platManagers);

		for (int i = 0; i < versionManagers.size(); i++) {
			SysOffLineVersionManager versionManager = (SysOffLineVersionManager) versionManagers.get(i);

			// The percentage is taken before each step, so 4 versions report 0, 25, 50 and 75, and
			// 100 is reported only after the loop.
			hasDonePercent = 100 * i / versionManagers.size();
			
			observable.notifyDonePercentChanged(hasDonePercent);
	        observable.notifyDoneDescChanged("更新到新版本 >>" + versionManager.getVERSION_NAME());
			
			byte[] scriptByte = syncScriptService.getScriptByVersion(versionManager.getVERSION_ID());
			// Scripts of zero or one byte are skipped, and their version is not saved either.
			if (scriptByte != null && scriptByte.length > 1) {
				String sqls = new String(scriptByte);
				// Trailing semicolons are stripped first so the split yields no empty last
				// statement; for example, "a;b;;" becomes "a;b" and then ["a", "b"].
				sqls = sqlFormat(sqls);

				String[] sql = sqls.split(";");

				this.syncScriptDAO.bathExcute(sql);

				// The version is saved only after its batch has run, so a script that throws
				// leaves its version unrecorded.
				this.syncScriptDAO.saveVersion(versionManager);
			}
		}
		observable.notifyDonePercentChanged(100);
	}

	public String hasDoneDesc() {
		return hasDoneDesc;
	}

	public int hasDonePercent() {
		return hasDonePercent;
	}

	public String viewName() {
		return viewName;
	}

	public void addObservable(ProgressObservable observable) {
		this.observable = observable;
	}
	
	/** SQL格式化：去除首尾空白及末尾的分号 */
	private static String sqlFormat(String sql) {
		// Recurses until no trailing semicolon remains and trims on each pass; for example, "x; ;"
		// becomes "x; " and then "x".
		sql = sql.trim();
		if (sql.endsWith(";")) {
			sql = sql.substring(0, sql.length() - 1);
			return sqlFormat(sql);
		} else {
			return sql;
		}
	}

}
