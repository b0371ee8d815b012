/*
 * Adds a derivative function ID, a mapping relation ID and an integer parameter value to
 * ParameterBean.
 */
package com.milatec.pf.reportcy.object.customfunction;

import com.milatec.pf.reportcy.object.ParameterBean;

/**
 * 自定义函数参数
 */
public class CFParameterBean extends ParameterBean {
	
	/** 派生函授ID */
	protected String derivativeFunctionID;
	
	/** 映射关系ID */
	protected String mappingRelationsID;
	
	/** 参数值 */
	protected int paramValue;
	
	public void get() {
	}

}
