/*
 * Links a user to an offline sync table as a serializable bean with plain accessors.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 用户的离线同步表 (SYS_OFFLINE_USER_TABLE); syncTable is the SYNC_ID of the table.
 */
public class SysOfflineUserTable implements Serializable {

	private String pkId;
	private String userId;
	/**
	 * userId and syncTable are plain strings, so nothing here prevents duplicate pairs.
	 */
	private String syncTable;

	public SysOfflineUserTable() {
	}

	public String getPkId() {return pkId;}

	public void setPkId(String pkId) {this.pkId = pkId;}

	public String getUserId() {return userId;}

	public void setUserId(String userId) {this.userId = userId;}

	public String getSyncTable() {return syncTable;}

	public void setSyncTable(String syncTable) {this.syncTable = syncTable;}

}
