/*
 * Holds one string parameter with accessors, plus an initize hook.
 */
package com.milatec.pf.framework.systemmanager;

public interface IParam {
	public String getParam();
	public void setParam(String param);
	public void initize();
}
