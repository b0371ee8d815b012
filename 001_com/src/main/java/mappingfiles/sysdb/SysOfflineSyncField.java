/*
 * Describes one column of an offline sync table as a serializable bean with plain accessors.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 离线同步表的字段 (SYS_OFFLINE_FIELD_MANAGER); syncTable is the SYNC_ID of its table.
 */
public class SysOfflineSyncField implements Serializable {

	private String fieldId;
	private String fieldCode;
	private String fieldType;
	/**
	 * isPk is a primitive boolean, so it is false until set. Its getter is named getIsPk, which
	 * gives JavaBeans introspection a property called isPk.
	 */
	private boolean isPk;
	private String syncTable;

	public SysOfflineSyncField() {
	}

	public String getFieldId() {return fieldId;}

	public void setFieldId(String fieldId) {this.fieldId = fieldId;}

	public String getFieldCode() {return fieldCode;}

	public void setFieldCode(String fieldCode) {this.fieldCode = fieldCode;}

	public String getFieldType() {return fieldType;}

	public void setFieldType(String fieldType) {this.fieldType = fieldType;}

	public boolean getIsPk() {return isPk;}

	public void setIsPk(boolean isPk) {this.isPk = isPk;}

	public String getSyncTable() {return syncTable;}

	public void setSyncTable(String syncTable) {this.syncTable = syncTable;}

}
