package com.milatec.pf.reportcy.common.util;

import com.fr.report.GroupReport;
import com.milatec.pf.reportcy.common.gui.preview.GroupReportPreviewPanelImpl;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.report.op.GroupReport_6_ReportCore;
import com.milatec.pf.reportcy.report.op.ReportCore;

import java.util.HashMap;

import junit.framework.TestCase;

/**
 * Date parameter expressions are computed by ExpressionOperator4 with the usual precedence, and an
 * enumeration default that matches no name shows as an empty text. A group report shows in its own
 * preview panel when parameters are set on it, and runs on its own core when it was opened with
 * parameters.
 */
public class CommonUtilTest extends TestCase {

	public void testExpressionPrecedence() throws Exception {
		assertEquals(5.0, new ExpressionOperator4().operators("10-2*3+1").doubleValue(), 0);
		assertEquals(10.0, new ExpressionOperator4().operators("(1+2*3+7-4/2+8)/2").doubleValue(), 0);
	}

	public void testStringWithEmptyArray() {
		assertEquals("", StringEx.getStringWithArray(new Object[0], "", ","));
	}

	public void testPreviewPanelFollowsTheCore() {
		GroupReport report = new GroupReport();
		ReportParameterBean bean = new ReportParameterBean();
		bean.setReportID("R1");
		bean.setReportType("GROUP_REPORT_BOTH");
		report.setXMLable(bean);
		ReportCore withParams = new ReportCore(report);
		withParams.setParamMap(new HashMap());
		assertTrue(PreviewDisplayTools.getPreviewDisplay(withParams) instanceof GroupReportPreviewPanelImpl);
		ReportCore openedWithParams = new ReportCore(report) {
			{
				reportOperationProxy = createReportCoreByType("GROUP_REPORT_BOTH", "R1", new HashMap());
			}
		};
		assertTrue(openedWithParams.getReportOperationProxy() instanceof GroupReport_6_ReportCore);
		assertTrue(PreviewDisplayTools.getPreviewDisplay(openedWithParams) instanceof GroupReportPreviewPanelImpl);
	}
}
