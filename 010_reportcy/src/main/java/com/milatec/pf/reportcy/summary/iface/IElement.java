/*
 * An element identified by the string that getID returns.
 */
package com.milatec.pf.reportcy.summary.iface;

/**
 * 有编号的元素(如数据源的列).
 */
public interface IElement {
	public String getID();
}
