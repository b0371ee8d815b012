package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 工作流的权限规则 (SYS_WF_RULE).
 */
public class SysWfRule implements Serializable {

	private String WF_ID;
	private String RULE_ID;

	public SysWfRule() {
	}

	public String getWF_ID() {return WF_ID;}

	public void setWF_ID(String WF_ID) {this.WF_ID = WF_ID;}

	public String getRULE_ID() {return RULE_ID;}

	public void setRULE_ID(String RULE_ID) {this.RULE_ID = RULE_ID;}

	/** Equal when the key columns (WF_ID, RULE_ID) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		if (!(o instanceof SysWfRule)) return false;
		SysWfRule other = (SysWfRule) o;
		return new EqualsBuilder().append(WF_ID, other.WF_ID).append(RULE_ID, other.RULE_ID).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(WF_ID).append(RULE_ID).toHashCode();
	}
}
