/*
 * Concrete statistic caliber type that adds only a serialVersionUID to its parent.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

public class SummaryStatisticCaliberImpl extends AbstractStatisticCaliber {

	private static final long serialVersionUID = 8436608123161908896L;

}
