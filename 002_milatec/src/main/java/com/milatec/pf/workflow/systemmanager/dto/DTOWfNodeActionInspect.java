/*
 * Holds one choice of inspection rule for an action on a node: node id, action type code and rule
 * id, all strings with no checks.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;

/**
 * 流程定义中文名: 节点动作稽核规则; 属性名与 SysWfNodeActionInspect 相同
 */
public class DTOWfNodeActionInspect extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String NODE_ID;
	private String ACTION_TYPE_CODE;
	/**
	 * Takes an inspectrule_id value as InspectBO.getInspectRule lists it.
	 */
	private String INSPECT_RULE_ID;

	public String getNODE_ID() {
		return NODE_ID;
	}

	public void setNODE_ID(String NODE_ID) {
		this.NODE_ID = NODE_ID;
	}

	public String getACTION_TYPE_CODE() {
		return ACTION_TYPE_CODE;
	}

	public void setACTION_TYPE_CODE(String ACTION_TYPE_CODE) {
		this.ACTION_TYPE_CODE = ACTION_TYPE_CODE;
	}

	public String getINSPECT_RULE_ID() {
		return INSPECT_RULE_ID;
	}

	public void setINSPECT_RULE_ID(String INSPECT_RULE_ID) {
		this.INSPECT_RULE_ID = INSPECT_RULE_ID;
	}

}
