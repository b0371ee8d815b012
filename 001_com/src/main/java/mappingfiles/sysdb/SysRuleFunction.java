/*
 * Holds one function definition as plain string properties plus a raw Set of its parameter
 * objects. There is no equals or hashCode, so instances compare by identity.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.util.Set;

/**
 * 规则函数 (SYS_WF_FUNCTION) with its parameters.
 */
public class SysRuleFunction implements Serializable {

	private String funId;
	private String funName;
	private String funClassname;
	private String funMethod;
	private String funValuetype;
	private String sysId;
	/**
	 * Raw, untyped Set that stays null until the setter fills it, so callers must check for null
	 * before iterating. Nothing here enforces the element type.
	 */
	private Set sysWfFunctionParases;

	public SysRuleFunction() {
	}

	public String getFunId() {return funId;}

	public void setFunId(String funId) {this.funId = funId;}

	public String getFunName() {return funName;}

	public void setFunName(String funName) {this.funName = funName;}

	public String getFunClassname() {return funClassname;}

	public void setFunClassname(String funClassname) {this.funClassname = funClassname;}

	public String getFunMethod() {return funMethod;}

	public void setFunMethod(String funMethod) {this.funMethod = funMethod;}

	public String getFunValuetype() {return funValuetype;}

	public void setFunValuetype(String funValuetype) {this.funValuetype = funValuetype;}

	public String getSysId() {return sysId;}

	public void setSysId(String sysId) {this.sysId = sysId;}

	public Set getSysWfFunctionParases() {return sysWfFunctionParases;}

	/**
	 * Stores the given Set reference itself, not a copy, so later changes to that set show through
	 * this object.
	 */
	public void setSysWfFunctionParases(Set sysWfFunctionParases) {this.sysWfFunctionParases = sysWfFunctionParases;}

}
