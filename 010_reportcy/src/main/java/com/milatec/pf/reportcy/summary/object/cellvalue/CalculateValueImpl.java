/*
 * Concrete subclass of AbstractCalculateValue whose only addition is a fixed toString label.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

public class CalculateValueImpl extends AbstractCalculateValue {

	private static final long serialVersionUID = 1643676090419344186L;

	public CalculateValueImpl() {
	}

	public String toString() {
		return "SummaryMeatureImpl";
	}

}
