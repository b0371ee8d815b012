/*
 * Holds one link from a node to a next node in a flow, with a routing type and a condition id.
 * Identity uses the flow, node, next node and routing type but not the condition id. So two links
 * that differ only in condition are equal, and a set keeps just one of them.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点间的流转线 (SYS_WF_NODE_CONDITIONS). CONDITION_ID "#" means no condition.
 */
public class SysWfNodeCondition implements Serializable {

	private String WF_ID;
	private String NODE_ID;
	private String NEXT_NODE_ID;
	private String ROUTING_TYPE;
	/**
	 * Not part of equals or hashCode, so it can change on an object already in a HashSet without
	 * losing it.
	 */
	private String CONDITION_ID;

	public SysWfNodeCondition() {
	}

	public String getWF_ID() {return WF_ID;}

	public void setWF_ID(String WF_ID) {this.WF_ID = WF_ID;}

	public String getNODE_ID() {return NODE_ID;}

	public void setNODE_ID(String NODE_ID) {this.NODE_ID = NODE_ID;}

	public String getNEXT_NODE_ID() {return NEXT_NODE_ID;}

	public void setNEXT_NODE_ID(String NEXT_NODE_ID) {this.NEXT_NODE_ID = NEXT_NODE_ID;}

	public String getROUTING_TYPE() {return ROUTING_TYPE;}

	public void setROUTING_TYPE(String ROUTING_TYPE) {this.ROUTING_TYPE = ROUTING_TYPE;}

	public String getCONDITION_ID() {return CONDITION_ID;}

	public void setCONDITION_ID(String CONDITION_ID) {this.CONDITION_ID = CONDITION_ID;}

	/** Equal when the key columns (WF_ID, NODE_ID, NEXT_NODE_ID, ROUTING_TYPE) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		if (!(o instanceof SysWfNodeCondition)) return false;
		SysWfNodeCondition other = (SysWfNodeCondition) o;
		// Example: two objects with the same flow, node, next node and routing type but condition
		// ids A and B are equal.
		return new EqualsBuilder().append(WF_ID, other.WF_ID).append(NODE_ID, other.NODE_ID).append(NEXT_NODE_ID, other.NEXT_NODE_ID).append(ROUTING_TYPE, other.ROUTING_TYPE).isEquals();
	}

	public int hashCode() {
		// Uses the same four fields as equals and, to match, leaves out CONDITION_ID.
		return new HashCodeBuilder().append(WF_ID).append(NODE_ID).append(NEXT_NODE_ID).append(ROUTING_TYPE).toHashCode();
	}
}
