/*
 * Holds one role id and rule id pair as two strings. equals and hashCode cover both fields, so two
 * instances with the same pair act as one value in sets and maps.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 角色的权限规则 (SYS_ROLE_RULE).
 */
public class SysRoleRule implements Serializable {

	private String ROLE_ID;
	private String RULE_ID;

	public SysRoleRule() {
	}

	public String getROLE_ID() {return ROLE_ID;}

	public void setROLE_ID(String ROLE_ID) {this.ROLE_ID = ROLE_ID;}

	public String getRULE_ID() {return RULE_ID;}

	public void setRULE_ID(String RULE_ID) {this.RULE_ID = RULE_ID;}

	/** Equal when the key columns (ROLE_ID, RULE_ID) are equal, as Hibernate needs for this composite key. */
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a separate check. A
		// subclass instance can still compare equal.
		if (!(o instanceof SysRoleRule)) return false;
		SysRoleRule other = (SysRoleRule) o;
		return new EqualsBuilder().append(ROLE_ID, other.ROLE_ID).append(RULE_ID, other.RULE_ID).isEquals();
	}

	public int hashCode() {
		// Hashes the same two fields as equals, so equal pairs give equal hash codes. Changing the
		// fields in one method but not the other breaks hash lookups.
		return new HashCodeBuilder().append(ROLE_ID).append(RULE_ID).toHashCode();
	}
}
