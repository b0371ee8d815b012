/*
 * Pairs a module id with a status id, plus a display order and title. equals and hashCode use only
 * MODULE_ID and STATUS_ID. Changing either field after the instance is placed in a hash set or map
 * leaves it in the wrong bucket.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 模块的数据状态 (SYS_MODULE_STATUS).
 */
public class SysModuleStatus implements Serializable {

	private String MODULE_ID;
	private String STATUS_ID;
	private Integer DISPLAY_ORDER;
	private String DISPLAY_TITLE;

	public SysModuleStatus() {
	}

	public String getMODULE_ID() {return MODULE_ID;}

	public void setMODULE_ID(String MODULE_ID) {this.MODULE_ID = MODULE_ID;}

	public String getSTATUS_ID() {return STATUS_ID;}

	public void setSTATUS_ID(String STATUS_ID) {this.STATUS_ID = STATUS_ID;}

	public Integer getDISPLAY_ORDER() {return DISPLAY_ORDER;}

	public void setDISPLAY_ORDER(Integer DISPLAY_ORDER) {this.DISPLAY_ORDER = DISPLAY_ORDER;}

	public String getDISPLAY_TITLE() {return DISPLAY_TITLE;}

	public void setDISPLAY_TITLE(String DISPLAY_TITLE) {this.DISPLAY_TITLE = DISPLAY_TITLE;}

	/** Equal when the key columns (MODULE_ID, STATUS_ID) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		// A null argument or an object of another type fails the instanceof test and returns
		// false. Two instances whose key fields are both null count as equal.
		if (!(o instanceof SysModuleStatus)) return false;
		SysModuleStatus other = (SysModuleStatus) o;
		return new EqualsBuilder().append(MODULE_ID, other.MODULE_ID).append(STATUS_ID, other.STATUS_ID).isEquals();
	}

	/**
	 * Uses the same two fields as equals, so equal instances share a hash code. The display fields
	 * play no part in either method.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(MODULE_ID).append(STATUS_ID).toHashCode();
	}
}
