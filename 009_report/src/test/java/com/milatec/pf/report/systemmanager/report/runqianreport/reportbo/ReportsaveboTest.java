package com.milatec.pf.report.systemmanager.report.runqianreport.reportbo;

import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Reportsavebointerface;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reportquerypardto;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;
import com.milatec.pf.util.Global;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;

import javax.sql.DataSource;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Report definitions (报表定义): one saved with its report file and its 套打 template is loaded back
 * whole, with its query parameter; saving it again replaces it and keeps its creation date (the
 * service as the server exports it).
 */
public class ReportsaveboTest extends TestCase {

	public void testDefinitionWithTemplateIsStored() throws Exception {
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("user_id", "admin");
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		Connection conn = ((DataSource) ctx.getBean("dataSource")).getConnection();
		try {
			Reportsavebointerface bo = (Reportsavebointerface) ctx.getBean("sys.reportSaveService");
			Reprotconfigdto dto = new Reprotconfigdto();
			dto.setReportid("{R1}");
			dto.setRepcode("001001");
			dto.setRepname("科目余额表");
			dto.setRepfilestr("version=4 main");
			dto.setRepfilestrmodel("version=4 overlay");
			dto.setIshavetaoda(true);
			Reportquerypardto par = new Reportquerypardto();
			par.setPAR_ID("{P1}");
			par.setPAR_CODE("year");
			par.setDISP_NAME("年度");
			dto.getRepqueryparlist().add(par);

			bo.savereportobj(dto);
			conn.createStatement().execute("update report_manager set create_date=timestamp '2026-01-02 03:04:05' where report_id='{R1}'");
			bo.savereportobj(dto);

			Reprotconfigdto loaded = bo.loadreportobjwithid("{R1}");
			assertEquals("version=4 main", loaded.getRepfilestr());
			assertTrue(loaded.isIshavetaoda());
			assertEquals("version=4 overlay", loaded.getRepfilestrmodel());
			assertEquals(1, loaded.getRepqueryparlist().size());
			assertEquals(2, bo.loadAllrepobj().size()); // with the seeded {R9001}
			ResultSet rs = conn.createStatement().executeQuery("select create_date from report_manager where report_id='{R1}'");
			assertTrue(rs.next());
			assertEquals(Timestamp.valueOf("2026-01-02 03:04:05"), rs.getTimestamp(1)); // saving again keeps it
		} finally {
			conn.close();
			ctx.close();
		}
	}
}
