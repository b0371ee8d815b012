package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 节点的功能模块 (SYS_WF_MODULE_NODE).
 */
public class SysWfModuleNode implements Serializable {

	private String NODE_ID;
	private String MODULE_ID;

	public SysWfModuleNode() {
	}

	public String getNODE_ID() {return NODE_ID;}

	public void setNODE_ID(String NODE_ID) {this.NODE_ID = NODE_ID;}

	public String getMODULE_ID() {return MODULE_ID;}

	public void setMODULE_ID(String MODULE_ID) {this.MODULE_ID = MODULE_ID;}

	/** Equal when the key columns (NODE_ID, MODULE_ID) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		if (!(o instanceof SysWfModuleNode)) return false;
		SysWfModuleNode other = (SysWfModuleNode) o;
		return new EqualsBuilder().append(NODE_ID, other.NODE_ID).append(MODULE_ID, other.MODULE_ID).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(NODE_ID).append(MODULE_ID).toHashCode();
	}
}
