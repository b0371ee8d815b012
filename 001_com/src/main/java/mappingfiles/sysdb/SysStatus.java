/*
 * Holds one status entry as three strings (id, name and code) with no checks and no custom
 * equality.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 数据状态 (SYS_STATUS).
 */
public class SysStatus implements Serializable {

	/**
	 * equals is not overridden, so two objects with the same id are still different objects.
	 */
	private String STATUS_ID;
	private String STATUS_NAME;
	private String STATUS_CODE;

	public SysStatus() {
	}

	public String getSTATUS_ID() {return STATUS_ID;}

	public void setSTATUS_ID(String STATUS_ID) {this.STATUS_ID = STATUS_ID;}

	public String getSTATUS_NAME() {return STATUS_NAME;}

	public void setSTATUS_NAME(String STATUS_NAME) {this.STATUS_NAME = STATUS_NAME;}

	public String getSTATUS_CODE() {return STATUS_CODE;}

	public void setSTATUS_CODE(String STATUS_CODE) {this.STATUS_CODE = STATUS_CODE;}

}
