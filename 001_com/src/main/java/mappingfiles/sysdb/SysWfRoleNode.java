/*
 * Holds one pairing of a node id and a role id; both fields make up its identity in equals and
 * hashCode.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点的角色 (SYS_WF_ROLE_NODE).
 */
public class SysWfRoleNode implements Serializable {

	private String NODE_ID;
	private String ROLE_ID;

	public SysWfRoleNode() {
	}

	public String getNODE_ID() {return NODE_ID;}

	public void setNODE_ID(String NODE_ID) {this.NODE_ID = NODE_ID;}

	public String getROLE_ID() {return ROLE_ID;}

	public void setROLE_ID(String ROLE_ID) {this.ROLE_ID = ROLE_ID;}

	/** Equal when the key columns (NODE_ID, ROLE_ID) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		if (!(o instanceof SysWfRoleNode)) return false;
		SysWfRoleNode other = (SysWfRoleNode) o;
		// Null ids count as values, so two objects with null NODE_ID and equal ROLE_ID are equal.
		return new EqualsBuilder().append(NODE_ID, other.NODE_ID).append(ROLE_ID, other.ROLE_ID).isEquals();
	}

	public int hashCode() {
		// Uses the same two fields as equals, so equal pairs hash alike.
		return new HashCodeBuilder().append(NODE_ID).append(ROLE_ID).toHashCode();
	}
}
