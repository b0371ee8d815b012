/*
 * Holds one relation from a node to a next node within a flow, with a relation type. Equality and
 * hashing use only the flow, node and next node, so a set can hold at most one relation type per
 * node pair.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点间的关系 (SYS_WF_NODE_RELATIONS).
 */
public class SysWfNodeRelation implements Serializable {

	private String WF_ID;
	private String NODE_ID;
	private String NEXT_NODE_ID;
	/**
	 * Left out of equals and hashCode, so it can change without breaking hash lookups.
	 */
	private String RELATION_TYPE;

	public SysWfNodeRelation() {
	}

	public String getWF_ID() {return WF_ID;}

	public void setWF_ID(String WF_ID) {this.WF_ID = WF_ID;}

	public String getNODE_ID() {return NODE_ID;}

	public void setNODE_ID(String NODE_ID) {this.NODE_ID = NODE_ID;}

	public String getNEXT_NODE_ID() {return NEXT_NODE_ID;}

	public void setNEXT_NODE_ID(String NEXT_NODE_ID) {this.NEXT_NODE_ID = NEXT_NODE_ID;}

	public String getRELATION_TYPE() {return RELATION_TYPE;}

	public void setRELATION_TYPE(String RELATION_TYPE) {this.RELATION_TYPE = RELATION_TYPE;}

	/** Equal when the key columns (WF_ID, NODE_ID, NEXT_NODE_ID) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		if (!(o instanceof SysWfNodeRelation)) return false;
		SysWfNodeRelation other = (SysWfNodeRelation) o;
		// Two objects with the same three ids but different RELATION_TYPE values are equal here.
		return new EqualsBuilder().append(WF_ID, other.WF_ID).append(NODE_ID, other.NODE_ID).append(NEXT_NODE_ID, other.NEXT_NODE_ID).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(WF_ID).append(NODE_ID).append(NEXT_NODE_ID).toHashCode();
	}
}
