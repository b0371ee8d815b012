/*
 * Rewrites cell content through the inherited logic after rows or columns are inserted, deleted or
 * moved. Empty input returns an empty string, and each old and new pair is logged at info level.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.script.DefaultUpdateContent;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;

public class DefaultSummaryUpdateContent extends DefaultUpdateContent {
	private static final long serialVersionUID = 1L;
	String ASC_ARROW = "\u2191";
	String DESC_ARROW = "\u2193";

	public DefaultSummaryUpdateContent() {
		super();
	}

	public String getMovedLocationContent(String oldContent,
			boolean isMoveColumn, int adjoiningLocation, int insertOrDelRC) {
		// Null or empty content short-circuits to "", so the superclass never receives it.
		if (StringEx.isEmpty(oldContent)) {
			return "";
		}
		String tmp = oldContent;
		String result = super.getMovedLocationContent(tmp, isMoveColumn,
				adjoiningLocation, insertOrDelRC);
		if (Log.isInfoEnabled()) {
			Log.logger.info("old=" + oldContent + "\t" + result);
		}
		return result;
	}
}
