/*
 * Holds one link of a node id, an action type code and a rule id, and all three make up its
 * identity. equals and hashCode both use every field, so two objects with the same three values
 * are interchangeable in sets and maps.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点动作的监控规则 (SYS_WF_NODE_ACTION_INSPECT).
 */
public class SysWfNodeActionInspect implements Serializable {

	private String NODE_ID;
	private String ACTION_TYPE_CODE;
	private String INSPECT_RULE_ID;

	public SysWfNodeActionInspect() {
	}

	public String getNODE_ID() {return NODE_ID;}

	public void setNODE_ID(String NODE_ID) {this.NODE_ID = NODE_ID;}

	public String getACTION_TYPE_CODE() {return ACTION_TYPE_CODE;}

	public void setACTION_TYPE_CODE(String ACTION_TYPE_CODE) {this.ACTION_TYPE_CODE = ACTION_TYPE_CODE;}

	public String getINSPECT_RULE_ID() {return INSPECT_RULE_ID;}

	public void setINSPECT_RULE_ID(String INSPECT_RULE_ID) {this.INSPECT_RULE_ID = INSPECT_RULE_ID;}

	/** Equal when the key columns (NODE_ID, ACTION_TYPE_CODE, INSPECT_RULE_ID) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(o instanceof SysWfNodeActionInspect)) return false;
		SysWfNodeActionInspect other = (SysWfNodeActionInspect) o;
		// Null fields compare equal to null, so two objects with all three fields unset are equal.
		return new EqualsBuilder().append(NODE_ID, other.NODE_ID).append(ACTION_TYPE_CODE, other.ACTION_TYPE_CODE).append(INSPECT_RULE_ID, other.INSPECT_RULE_ID).isEquals();
	}

	public int hashCode() {
		// Changing any of the three fields after the object is put in a HashSet changes its hash,
		// and the set can no longer find it.
		return new HashCodeBuilder().append(NODE_ID).append(ACTION_TYPE_CODE).append(INSPECT_RULE_ID).toHashCode();
	}
}
