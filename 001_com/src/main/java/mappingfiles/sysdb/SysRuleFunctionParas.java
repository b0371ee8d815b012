/*
 * Holds one parameter of a function: its id, name, type, sort position and a reference to the
 * owning SysRuleFunction object.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 规则函数的参数 (SYS_WF_FUNCTION_PARAS). FUN_PARAID comes from SEQ_SYS_FRAME_ID on save.
 */
public class SysRuleFunctionParas implements Serializable {

	/**
	 * Boxed Long, so a parameter with no id yet holds null.
	 */
	private Long funParaid;
	private String funParaname;
	private String funParatype;
	/**
	 * Also boxed, so null means no position was set, and code that orders parameters by it must
	 * handle null.
	 */
	private Long funParasort;
	private SysRuleFunction sysWfFunction;

	public SysRuleFunctionParas() {
	}

	public Long getFunParaid() {return funParaid;}

	public void setFunParaid(Long funParaid) {this.funParaid = funParaid;}

	public String getFunParaname() {return funParaname;}

	public void setFunParaname(String funParaname) {this.funParaname = funParaname;}

	public String getFunParatype() {return funParatype;}

	public void setFunParatype(String funParatype) {this.funParatype = funParatype;}

	public Long getFunParasort() {return funParasort;}

	public void setFunParasort(Long funParasort) {this.funParasort = funParasort;}

	public SysRuleFunction getSysWfFunction() {return sysWfFunction;}

	/**
	 * Sets only this side of the link and does not add this parameter to the owner's parameter
	 * Set.
	 */
	public void setSysWfFunction(SysRuleFunction sysWfFunction) {this.sysWfFunction = sysWfFunction;}

}
