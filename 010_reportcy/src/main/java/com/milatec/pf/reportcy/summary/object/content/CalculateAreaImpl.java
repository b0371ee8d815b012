package com.milatec.pf.reportcy.summary.object.content;

import com.milatec.pf.reportcy.summary.iface.content.ICalculateArea;

/**
 * Calculate area; storage, lookup, XML and cloning come from AbstractReportArea.
 */
public class CalculateAreaImpl extends AbstractReportArea implements
		ICalculateArea {

	private static final long serialVersionUID = 1454544300478657446L;

}
