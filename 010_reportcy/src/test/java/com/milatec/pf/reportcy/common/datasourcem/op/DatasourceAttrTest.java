package com.milatec.pf.reportcy.common.datasourcem.op;

import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.data.impl.DBTableData;
import com.fr.report.GroupReport;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.util.List;

import junit.framework.TestCase;

/**
 * After an embedded data set is edited, the designer lists the parameters of the report's data
 * set: a parameter whose value is the quoted list 'a,b' is listed with the value a,b.
 */
public class DatasourceAttrTest extends TestCase {

	public void testPrivateParametersOfDataSet() {
		DBTableData tableData = new DBTableData();
		tableData.setParameters(new Parameter[] { new DefaultParameter("dept", "'a,b'") });
		GroupReport report = new GroupReport();
		report.setTableData(tableData);
		ReportQuerySource source = new ReportQuerySource();
		source.setReportBasicAttr(new ReportParameterBean());
		report.setXMLable(source);

		List list = new DatasourceAttr().getDatasourcePrivateParam(report);

		assertEquals(1, list.size());
		IParameter parameter = (IParameter) list.get(0);
		assertEquals("dept", parameter.getName());
		assertEquals("a,b", parameter.getValue());
	}
}
