/*
 * Holds one offline sync table definition as a serializable bean. The upload and download table
 * classes extend it without adding fields or methods.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 离线同步表 (SYS_OFFLINE_TABLE_MANAGER); TABLE_TYPE 0 is an upload table, 1 a download table.
 */
public class SysOfflineSyncTable implements Serializable {

	private String syncId;
	private String sysId;
	/**
	 * tableName and tableCname are independent strings, and neither is derived from the other.
	 */
	private String tableName;
	private String tableCname;
	/**
	 * tableSqlFilter is kept as raw text, and nothing here parses, checks or escapes it.
	 */
	private String tableSqlFilter;

	public SysOfflineSyncTable() {
	}

	public String getSyncId() {return syncId;}

	public void setSyncId(String syncId) {this.syncId = syncId;}

	public String getSysId() {return sysId;}

	public void setSysId(String sysId) {this.sysId = sysId;}

	public String getTableName() {return tableName;}

	public void setTableName(String tableName) {this.tableName = tableName;}

	public String getTableCname() {return tableCname;}

	public void setTableCname(String tableCname) {this.tableCname = tableCname;}

	public String getTableSqlFilter() {return tableSqlFilter;}

	public void setTableSqlFilter(String tableSqlFilter) {this.tableSqlFilter = tableSqlFilter;}

}
