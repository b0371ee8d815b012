package com.milatec.pf.reportcy.object.customfunction;

/**
 * 运时的自定义函数bean
 */
public class CustomFunctionRuntimeBean {

	// -- 业务逻辑 public 函数 -----------------------------------------------------------
	public void getParamValue(String paramName) {

	}
	
}
