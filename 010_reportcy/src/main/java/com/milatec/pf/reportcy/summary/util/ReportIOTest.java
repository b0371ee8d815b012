/*
 * Reads a report from a hard-coded local file path through ReportTools and logs it at debug level.
 * The test has no assertions, so it fails only if reading throws.
 */
package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.fr.report.Report;

import java.io.File;

import junit.framework.TestCase;

public class ReportIOTest extends TestCase {
    public void testRead() throws Exception {
        String path = "C:\\text\\5000010046.xml";
        Report report = ReportTools.readReportByPath(new File(path));
        if(Log.isDebugEnabled()) {
            StringBuffer txt = new StringBuffer();
            txt.append("").append(report);
	        Log.logger.debug(txt.toString());
        }
    }
}
