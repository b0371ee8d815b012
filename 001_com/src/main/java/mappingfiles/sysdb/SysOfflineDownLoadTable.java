/*
 * Adds nothing to SysOfflineSyncTable, and only its type tells it apart.
 */
package mappingfiles.sysdb;

/**
 * 离线下载表 (TABLE_TYPE 1).
 */
public class SysOfflineDownLoadTable extends SysOfflineSyncTable {

	public SysOfflineDownLoadTable() {
	}

}
