/*
 * Abstract base class whose subclasses produce the input bill number for a business code and its
 * prefix.
 */
package com.milatec.pf.util;

public abstract class RuleValueUtil {
	public RuleValueUtil() {
	}

	/** 获取业务录入单据编号 */
	public abstract String getBisInputBillNo(String busCode, String busCodePrefix);

}
