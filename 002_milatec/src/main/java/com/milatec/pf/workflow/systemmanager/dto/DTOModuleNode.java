/*
 * Holds one link between a workflow category node and a system module by their ids, and carries
 * the module's code and name alongside.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * 
 * 流程分类和模块名称的关联表
 *
 */
public class DTOModuleNode extends DTO implements Serializable, Cloneable {

	private static final long serialVersionUID = -8538678910653476355L;
	
	private String NODE_ID; //流程分类ID
	private String MODULE_ID; //系统模块ID
	
	private String MODULE_CODE; //系统模块编码
	private String MODULE_NAME; //模块名称
	
	public String getNODE_ID() {
		return NODE_ID;
	}
	public void setNODE_ID(String NODE_ID) {
		this.NODE_ID = NODE_ID;
	}
	public String getMODULE_ID() {
		return MODULE_ID;
	}
	public void setMODULE_ID(String MODULE_ID) {
		this.MODULE_ID = MODULE_ID;
	}
	
	/**
	 * Prints only the two ids; MODULE_CODE and MODULE_NAME are left out.
	 */
	public String toString(){
		return new ToStringBuilder(this)
			.append("NODE_ID",getNODE_ID())
			.append("MODULE_ID",getMODULE_ID())
			.toString();
	}
	public String getMODULE_CODE() {
		return MODULE_CODE;
	}
	public void setMODULE_CODE(String module_code) {
		MODULE_CODE = module_code;
	}
	public String getMODULE_NAME() {
		return MODULE_NAME;
	}
	public void setMODULE_NAME(String module_name) {
		MODULE_NAME = module_name;
	}
	
	/**
	 * Delegates to the superclass clone. Every field declared here is a String, so copies that
	 * share these values cannot change each other through them.
	 */
	public Object clone() throws CloneNotSupportedException{
    	return super.clone();	
    }
	
}
