/*
 * An FLabel that also holds a caller-supplied Map, which its two accessors store and return as
 * given.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FLabel;

import java.util.Map;

class taskFLabel extends FLabel {
	
	/**
	 * 加载任务集合FLabel
	 */
	private static final long serialVersionUID = 1L;
	
	private Map lableMap;

	public Map getLableMap() {
		return lableMap;
	}

	public void setLableMap(Map lableMap) {
		this.lableMap = lableMap;
	}
}
