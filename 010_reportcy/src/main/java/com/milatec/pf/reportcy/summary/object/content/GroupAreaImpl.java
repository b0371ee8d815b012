package com.milatec.pf.reportcy.summary.object.content;

import com.milatec.pf.reportcy.summary.iface.content.IGroupArea;

/**
 * Group area; storage, lookup, XML and cloning come from AbstractReportArea.
 */
public class GroupAreaImpl extends AbstractReportArea implements IGroupArea {

	private static final long serialVersionUID = 1454544300478657446L;

}
