/*
 * Carries one transition line between two nodes of a flow: the flow id, the id and name of the
 * node it leaves and of the node it enters, a routing type and a condition id. It also holds a
 * DTOWfCondition object that starts out empty. Names travel beside ids, so a renamed node needs
 * both updated here.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;

/**
 * 流程定义中文名: 节点流转线; 属性名与 SysWfNodeCondition 相同, 保存时按属性复制
 */
public class DTOWfNodeCondition extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String WF_ID;
	private String NODE_ID;
	private String NODE_NAME;
	private String NEXT_NODE_ID;
	private String NEXT_NODE_NAME;
	private String ROUTING_TYPE;
	/**
	 * Only an id; setting it does not touch the condition object, and the reverse holds too.
	 */
	private String CONDITION_ID;
	// starts empty: a new flow or line gets its expression written into it
	private DTOWfCondition condition = new DTOWfCondition();

	public String getWF_ID() {
		return WF_ID;
	}

	public void setWF_ID(String WF_ID) {
		this.WF_ID = WF_ID;
	}

	public String getNODE_ID() {
		return NODE_ID;
	}

	public void setNODE_ID(String NODE_ID) {
		this.NODE_ID = NODE_ID;
	}

	public String getNODE_NAME() {
		return NODE_NAME;
	}

	public void setNODE_NAME(String NODE_NAME) {
		this.NODE_NAME = NODE_NAME;
	}

	public String getNEXT_NODE_ID() {
		return NEXT_NODE_ID;
	}

	public void setNEXT_NODE_ID(String NEXT_NODE_ID) {
		this.NEXT_NODE_ID = NEXT_NODE_ID;
	}

	public String getNEXT_NODE_NAME() {
		return NEXT_NODE_NAME;
	}

	public void setNEXT_NODE_NAME(String NEXT_NODE_NAME) {
		this.NEXT_NODE_NAME = NEXT_NODE_NAME;
	}

	public String getROUTING_TYPE() {
		return ROUTING_TYPE;
	}

	public void setROUTING_TYPE(String ROUTING_TYPE) {
		this.ROUTING_TYPE = ROUTING_TYPE;
	}

	public String getCONDITION_ID() {
		return CONDITION_ID;
	}

	public void setCONDITION_ID(String CONDITION_ID) {
		this.CONDITION_ID = CONDITION_ID;
	}

	public DTOWfCondition getCondition() {
		return condition;
	}

	public void setCondition(DTOWfCondition condition) {
		// Replaces the empty object made at construction; null is stored as given.
		this.condition = condition;
	}

}
