/*
 * Concrete summary formula type that adds only a serialVersionUID to its parent.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

public class SummaryFormulaImpl extends AbstractFormula {

	private static final long serialVersionUID = -3731690742931059101L;

}
