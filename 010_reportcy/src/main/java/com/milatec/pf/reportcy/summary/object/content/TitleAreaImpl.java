package com.milatec.pf.reportcy.summary.object.content;

import com.milatec.pf.reportcy.summary.iface.content.ITitleArea;

/**
 * Title area; storage, lookup, XML and cloning come from AbstractReportArea.
 */
public class TitleAreaImpl extends AbstractReportArea implements ITitleArea {

	private static final long serialVersionUID = 5425327897474364342L;

}
