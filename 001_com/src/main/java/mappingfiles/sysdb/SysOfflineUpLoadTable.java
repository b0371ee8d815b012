/*
 * Inherits every field and accessor of SysOfflineSyncTable and adds none.
 */
package mappingfiles.sysdb;

/**
 * 离线上传表 (TABLE_TYPE 0).
 */
public class SysOfflineUpLoadTable extends SysOfflineSyncTable {

	public SysOfflineUpLoadTable() {
	}

}
