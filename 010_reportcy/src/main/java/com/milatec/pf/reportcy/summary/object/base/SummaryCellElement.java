/*
 * Concrete summary subclass of AbstractCellElement that adds only a serialization version
 * identifier.
 */
package com.milatec.pf.reportcy.summary.object.base;

public class SummaryCellElement extends AbstractCellElement {
	private static final long serialVersionUID = 5166162548710285264L;
}
