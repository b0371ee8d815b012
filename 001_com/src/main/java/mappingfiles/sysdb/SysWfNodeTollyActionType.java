/*
 * Holds one node id and action type code pair with a flag string. The pair is the identity, so
 * equals and hashCode ignore the flag.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点的记账动作 (SYS_WF_NODE_TOLLY_ACTION_TYPE).
 */
public class SysWfNodeTollyActionType implements Serializable {

	private String NODE_ID;
	private String ACTION_TYPE_CODE;
	/**
	 * Not part of equality, so two objects for the same node and action type with different flags
	 * are equal, and a HashSet holding one will not accept the other.
	 */
	private String TOLLY_FLAG;

	public SysWfNodeTollyActionType() {
	}

	public String getNODE_ID() {return NODE_ID;}

	public void setNODE_ID(String NODE_ID) {this.NODE_ID = NODE_ID;}

	public String getACTION_TYPE_CODE() {return ACTION_TYPE_CODE;}

	public void setACTION_TYPE_CODE(String ACTION_TYPE_CODE) {this.ACTION_TYPE_CODE = ACTION_TYPE_CODE;}

	public String getTOLLY_FLAG() {return TOLLY_FLAG;}

	public void setTOLLY_FLAG(String TOLLY_FLAG) {this.TOLLY_FLAG = TOLLY_FLAG;}

	/** Equal when the key columns (NODE_ID, ACTION_TYPE_CODE) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		if (!(o instanceof SysWfNodeTollyActionType)) return false;
		SysWfNodeTollyActionType other = (SysWfNodeTollyActionType) o;
		return new EqualsBuilder().append(NODE_ID, other.NODE_ID).append(ACTION_TYPE_CODE, other.ACTION_TYPE_CODE).isEquals();
	}

	public int hashCode() {
		// Hashes the same two fields as equals, so equal objects keep equal hash codes.
		return new HashCodeBuilder().append(NODE_ID).append(ACTION_TYPE_CODE).toHashCode();
	}
}
