/*
 * Wires FunctionDAO to an in-memory H2 database in Oracle mode, both through
 * ReportGlobalDataSource and through the DAO's own JdbcTemplate, and sets a session context
 * holding set_year before each test. One test saves a serialized WorkSheet and reads its type back
 * by ID. Another inserts a function template and lists it as a FunctionBean, and the third expects
 * a blank report ID to be rejected.
 */
package com.milatec.pf.reportcy.functionm.bs.dao;

import com.fr.report.WorkSheet;
import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;

import junit.framework.TestCase;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The designer's report store: a report saved by FunctionDAO is in REPORTCY_MANAGER afterwards
 * (schema and report menu from sql/010_reportcy.sql on H2 in Oracle mode).
 */
public class FunctionDAOReportStoreTest extends TestCase {

	private FunctionDAO dao;

	/**
	 * This setup uses the h2oracle driver class and URL prefix rather than org.h2.Driver; the rest
	 * of the URL matches the other DAO tests.
	 */
	protected void setUp() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("h2oracle.OuterJoinDriver");
		ds.setUrl("jdbc:h2oracle:mem:reportstore;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/010_reportcy.sql'");
		dao = new FunctionDAO();
		ReportGlobalDataSource.setDataSource(ds);
		dao.setJdbcTemplate(new JdbcTemplate(ds));
		// set_year and a session type other than ONLINE_TYPE are set before each test, so every
		// DAO call in a test sees the same session values.
		HashMap context = new HashMap();
		context.put("set_year", "2026");
		SessionUtil.setType(SessionUtil.ONLINE_TYPE + 1);
		SessionUtil.setContext(context);
	}

	public void testSavedReportIsInTheStore() throws Exception {
		ReportParameterBean attr = new ReportParameterBean();
		attr.setReportID("RPT001");
		attr.setReportName("月报");
		attr.setReportType("FUNC_FILL");
		attr.setReportSort("默认分类");
		WorkSheet report = new WorkSheet();
		// The attribute bean is attached to the report as its XMLable, so the report bytes and the
		// attr argument describe the same report.
		report.setXMLable(attr);

		IReportBasicAttr saved = dao.saveReportFile(attr, false, IoUtil.writeReportToByteArray(report));

		assertEquals("月报", saved.getReportName());
		// The type is read back through the DAO by the saved ID, not taken from the bean in
		// memory.
		assertEquals("FUNC_FILL", dao.getReportDetail("RPT001").getReportType());
	}

	public void testImportedTempletIsListed() throws Exception {
		FunctionTempletBean templet = new FunctionTempletBean();
		templet.setTempletEnName("DemoSum");
		templet.setTempletChName("合计");
		templet.setTempletPath("DemoTemplet");

		assertTrue(dao.insertFunctionTemplet(templet));

		// Exactly one entry is listed after the import; the template's English and Chinese names
		// come back as the function's English name and name.
		FunctionBean[] listed = dao.getAllFunctionTemplets();
		assertEquals(1, listed.length);
		assertEquals("DemoSum", listed[0].getFuncEName());
		assertEquals("合计", listed[0].getFuncName());
	}

	public void testEmptyReportIdIsRefused() throws Exception {
		try {
			// A single space counts as an empty ID; fail() runs only if no
			// IllegalArgumentException is thrown.
			dao.getReportDetail(" ");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
