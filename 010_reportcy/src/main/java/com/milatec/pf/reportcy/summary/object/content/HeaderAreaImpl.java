package com.milatec.pf.reportcy.summary.object.content;

import com.milatec.pf.reportcy.summary.iface.content.IHeaderArea;

/**
 * Header area; storage, lookup, XML and cloning come from AbstractReportArea.
 */
public class HeaderAreaImpl extends AbstractReportArea implements IHeaderArea {

	private static final long serialVersionUID = 1454544300478657446L;

}
