/*
 * Holds one record that pairs a workflow node id with an action type code and a flag string.
 * DTOWfNode keeps these records in its tolly list and clones each one when the node is copied.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DTOWfNodeTollyActionType extends DTO implements Serializable,Cloneable
{
	private static final long serialVersionUID = -6070461853685071965L;
	private String NODE_ID;
	private String ACTION_TYPE_CODE;
	private String TOLLY_FLAG;
	

	/**
	 * Fills all three fields at once; the no-argument constructor beside it leaves them null, to
	 * be filled through the setters.
	 */
	public DTOWfNodeTollyActionType(String NODE_ID, String ACTION_TYPE_CODE,
			String TOLLY_FLAG)
	{
		this.NODE_ID = NODE_ID;
		this.ACTION_TYPE_CODE = ACTION_TYPE_CODE;
		this.TOLLY_FLAG = TOLLY_FLAG;
	}

	public DTOWfNodeTollyActionType()
	{
	}

	public String getNODE_ID()
	{
		return NODE_ID;
	}

	public void setNODE_ID(String NODE_ID)
	{
		this.NODE_ID = NODE_ID;
	}

	public String getACTION_TYPE_CODE()
	{
		return ACTION_TYPE_CODE;
	}

	public void setACTION_TYPE_CODE(String ACTION_TYPE_CODE)
	{
		this.ACTION_TYPE_CODE = ACTION_TYPE_CODE;
	}

	public String getTOLLY_FLAG()
	{
		return TOLLY_FLAG;
	}

	public void setTOLLY_FLAG(String TOLLY_FLAG)
	{
		this.TOLLY_FLAG = TOLLY_FLAG;
	}

	/**
	 * Leaves TOLLY_FLAG out, so records that differ only in that flag print the same.
	 */
	public String toString()
	{
		return new ToStringBuilder(this).append("NODE_ID", getNODE_ID())
				.append("ACTION_TYPE_CODE", getACTION_TYPE_CODE()).toString();
	}
	
	public Object clone() throws CloneNotSupportedException 
	{
		return super.clone();
	}
}
