package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.Collections;

import junit.framework.TestCase;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A SQL function's value: its statement runs against the seeded REPORTCY_MANAGER (H2 in Oracle
 * mode) after the [?name?] placeholders are filled and the '全部' conditions dropped.
 */
public class StrategySQLTest extends TestCase {

	protected void setUp() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:strategysql;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/010_reportcy.sql'");
		ReportGlobalDataSource.setDataSource(ds);
	}

	private Object value(String sql, String paramName, String paramValue) {
		ParameterBean param = new ParameterBean();
		param.setName(paramName);
		param.setValue(paramValue);
		CellFunction cellFun = new CellFunction();
		cellFun.setSql(sql);
		cellFun.setFuncParams(new IParameter[] { param });
		new StrategySQL().execute(Collections.singletonList(cellFun), null);
		return cellFun.getValue();
	}

	public void testConditionsAfterTheTableList() {
		// A condition that follows the table list with "And" becomes the where clause.
		assertEquals("1", String.valueOf(value("select count(*) from reportcy_manager m And m.report_type=[?type?]", "type", "FUNC_FILL")));
		// A placeholder with no parameter of its name counts as '全部', so its condition is dropped.
		assertEquals("3", String.valueOf(value("select count(*) from reportcy_manager m where m.enable='1' and m.report_type=[?type?]", "year", "2026")));
	}
}
