/*
 * Concrete summary subclass of AbstractBackCatchAble that adds only a serialization version
 * identifier.
 */
package com.milatec.pf.reportcy.summary.object.base;

public class SummaryBackCatchAble extends AbstractBackCatchAble {
	private static final long serialVersionUID = 2879959032619570391L;

}
