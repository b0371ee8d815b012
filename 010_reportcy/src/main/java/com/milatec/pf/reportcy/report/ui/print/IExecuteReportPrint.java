/*
 * Joins the printing, report attribute, object, page, style cache and server data release
 * interfaces into one type, so print actions need only a single reference.
 */
package com.milatec.pf.reportcy.report.ui.print;

import com.milatec.pf.reportcy.common.ifun.IReleaseServerDataClient;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetPageAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAttrAble;
import com.milatec.pf.reportcy.common.ifun.print.IPrintAble;
import com.milatec.pf.reportcy.common.ifun.style.IGetStyleCatchAble;

public interface IExecuteReportPrint extends
		IPrintAble,
		IGetReportAttrAble,
		IGetObjectAble,
		IReleaseServerDataClient,
		IGetPageAble ,
		IGetStyleCatchAble{
}
