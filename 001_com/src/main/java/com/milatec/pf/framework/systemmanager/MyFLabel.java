package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FLabel;

import java.util.Map;

/**
 * FLabel that carries a map alongside its text; the map is stored as given.
 */
class MyFLabel extends FLabel {

	private static final long serialVersionUID = 1L;
	private Map lableMap;

	/**
	 * @return the lableMap
	 */
	public Map getLableMap() {
		return lableMap;
	}

	/**
	 * @param lableMap the lableMap to set
	 */
	public void setLableMap(Map lableMap) {
		this.lableMap = lableMap;
	}

}
