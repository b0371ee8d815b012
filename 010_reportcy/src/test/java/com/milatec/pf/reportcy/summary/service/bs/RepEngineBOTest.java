/*
 * Points ReportGlobalDataSource at an in-memory H2 database in Oracle mode, seeded by three
 * classpath scripts, then loads the serialized report RPT014 from disk. It converts that report to
 * a summary report and runs RepEngineBO on it. The check reads the engine's result table, named by
 * getExcuteSourceTable, in rowsort order. It expects exactly two rows, the 合计 row and then org
 * 001, each with 1 in the second column.
 */
package com.milatec.pf.reportcy.summary.service.bs;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import com.fr.report.GroupReport;
import com.milatec.pf.reportcy.common.service.dao.ReportGlobalDataSource;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.ISummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.util.ReportConver;

import junit.framework.TestCase;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 汇总报表 查询: the summary engine runs report RPT014 (users grouped by org_code, sum of enabled)
 * on H2, its PL/SQL block included, and leaves the rows in its result table.
 */
public class RepEngineBOTest extends TestCase {

	public void testSummaryOfUsersByOrgCode() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("h2oracle.OuterJoinDriver");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the later
		// query still sees what the engine wrote; the escaped semicolons separate the INIT script
		// commands.
		ds.setUrl("jdbc:h2oracle:mem:repengine;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_seed.sql'\\;RUNSCRIPT FROM 'classpath:sql/010_reportcy.sql'");
		new ReportGlobalDataSource().setSessionFactory(null); // a server context of another test may have set one
		ReportGlobalDataSource.setDataSource(ds);
		// The relative path is resolved against the working directory, so the test must start
		// where the 001_com module is reachable.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream("001_com/src/main/webapp/cptfile/RPT014.cpt"));
		GroupReport report = (GroupReport) in.readObject();
		in.close();

		ISummaryReport summary = ReportConver.converToSummary(report);
		((ISummaryReportBasicAttr) summary.getReportBasicAttr()).setMode(1);
		RepEngineBO engine = new RepEngineBO();
		engine.excute(summary);

		Connection conn = ds.getConnection();
		ResultSet rs = conn.createStatement().executeQuery("select cell0_disp, cell1_disp from "
				+ engine.getExcuteSourceTable() + " order by rowsort");
		assertTrue(rs.next());
		assertEquals("合计", rs.getString(1));
		assertEquals(1, rs.getInt(2));
		assertTrue(rs.next());
		assertEquals("001", rs.getString(1));
		assertEquals(1, rs.getInt(2));
		assertFalse(rs.next());
		conn.close();
	}
}
