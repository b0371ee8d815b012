/*
 * Holds one shared InterfaceChildRelation, created when the class loads and returned by
 * getDefaultRelation.
 */
package com.milatec.pf.reportcy.summary.util;

/**
 * ChildManager
 */
public class InterfaceChildManager {

	/** ChildRelation */
	protected static InterfaceChildRelation DefaultRelation = new InterfaceChildRelation();

	/**
	 * 取得默认的子关系对象
	 * 
	 * @return InterfaceChildRelation
	 */
	public static InterfaceChildRelation getDefaultRelation() {
		return DefaultRelation;
	}

}
