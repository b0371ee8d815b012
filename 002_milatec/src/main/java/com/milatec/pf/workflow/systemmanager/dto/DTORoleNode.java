/*
 * Holds one link between a workflow category node and a role by their ids, and carries the role's
 * code and name alongside. It can be built from the two ids directly, or built empty and filled
 * through setters.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * 流程分类和角色的关联表
 *
 */
public class DTORoleNode extends DTO implements Serializable, Cloneable {

	private static final long serialVersionUID = -2410436560569974939L;
	
	private String NODE_ID; //分类ID
	private String ROLE_ID; //角色ID
	
	private String ROLE_CODE;//角色代码
	private String ROLE_NAME;//角色名称
	
	/**
	 * Sets only the two ids; ROLE_CODE and ROLE_NAME stay null until they are set.
	 */
	public DTORoleNode(String NODE_ID,String ROLE_ID){
		this.NODE_ID = NODE_ID;
		this.ROLE_ID = ROLE_ID;
	}
	
	/**
	 * Leaves every field null.
	 */
	public DTORoleNode(){
		
	}
	
	public String getNODE_ID() {
		return NODE_ID;
	}
	public void setNODE_ID(String NODE_ID) {
		this.NODE_ID = NODE_ID;
	}
	public String getROLE_ID() {
		return ROLE_ID;
	}
	public void setROLE_ID(String ROLE_ID) {
		this.ROLE_ID = ROLE_ID;
	}
	
	/**
	 * Prints only NODE_ID and ROLE_ID, not the role's code or name.
	 */
	public String toString(){
		return new ToStringBuilder(this)
			.append("NODE_ID",getNODE_ID())
			.append("ROLE_ID",getROLE_ID())
			.toString();
	}
	
	public String getROLE_CODE() {
		return ROLE_CODE;
	}
	public void setROLE_CODE(String role_code) {
		ROLE_CODE = role_code;
	}
	public String getROLE_NAME() {
		return ROLE_NAME;
	}
	public void setROLE_NAME(String role_name) {
		ROLE_NAME = role_name;
	}
	
	/**
	 * Delegates to the superclass clone; the fields declared here are all Strings.
	 */
	public Object clone() throws CloneNotSupportedException{
    	return super.clone();	
    }
	
}
