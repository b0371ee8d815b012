/*
 * Concrete parameter class that adds only a fixed serialization ID to AbstractParameterImpl.
 */
package com.milatec.pf.reportcy.summary.object.base;

public class SummaryParameterImpl extends AbstractParameterImpl {
	private static final long serialVersionUID = 112812078038955059L;

}
