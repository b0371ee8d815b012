/*
 * Concrete group value whose only behavior of its own is a fixed toString label.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

public class GroupValueImpl extends AbstractGroupValue {

	private static final long serialVersionUID = 958002907640490626L;

	public String toString() {
		return "GroupValue";
	}
}
