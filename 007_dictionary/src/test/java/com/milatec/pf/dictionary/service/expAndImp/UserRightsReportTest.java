/*
 * Runs against the full server context that GlServerSession.open gives, using the sys.sysConfig
 * bean and the shared generalDAO. The first test builds and deletes the rights rows of query id
 * Q701 and also compares the data source pool's active count before and after the call. The second
 * reads a report file from disk and checks its type and parameter names.
 */
package com.milatec.pf.dictionary.service.expAndImp;

import com.fr.report.Report;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ISysConfig;
import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.commons.dbcp.BasicDataSource;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 用户权限信息 查询 on the server: pf_build_userRightsInfo_table fills SYS_REPORT_USER_RIGHTS_INFO
 * with each user's roles of the session's year (admin, 2026) under the query id, and closing the
 * report deletes the rows of that id. The report RPT701 has the parameters its display reads.
 */
public class UserRightsReportTest extends TestCase {

	public void testQueryBuildsAndDeletesRightsRows() throws Exception {
		ClassPathXmlApplicationContext ctx = GlServerSession.open();
		ISysConfig config = (ISysConfig) ctx.getBean("sys.sysConfig");
		GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
		// This role of 2027 is given to user 1 and must not show among the rows, which keep only
		// the session year's roles.
		dao.executeBySql("insert into sys_role (role_id, role_code, role_name, set_year) values ('R7T', '703', '下年角色', 2027)");
		dao.executeBySql("insert into sys_user_role_rule (user_id, role_id, set_year) values ('1', 'R7T', 2027)");
		try {
			BasicDataSource pool = (BasicDataSource) ctx.getBean("dataSource");
			// This is the count of active connections before the call; the same count afterwards
			// shows that the procedure call closed its connection.
			int active = pool.getNumActive();
			config.excecuteReportProcedure("Q701");
			assertEquals("the query gives its connection back", active, pool.getNumActive());
			// The rows are ordered by user code and role code so that the indices below are fixed.
			List rows = dao.findBySql("select user_code, user_name, role_code from SYS_REPORT_USER_RIGHTS_INFO where query_id = ? order by user_code, role_code", new Object[] { "Q701" });
			assertEquals(2, rows.size());
			assertEquals("admin", ((Map) rows.get(0)).get("user_code"));
			assertEquals("管理员", ((Map) rows.get(0)).get("user_name"));
			assertEquals("001", ((Map) rows.get(0)).get("role_code"));
			assertEquals("002", ((Map) rows.get(1)).get("role_code"));

			config.deleteTempData("Q701");
			assertEquals(0, dao.findBySql("select 1 from SYS_REPORT_USER_RIGHTS_INFO where query_id = ?", new Object[] { "Q701" }).size());
		} finally {
			// Removes the 2027 rows even when an assertion fails, so later tests on the same
			// database do not see them.
			dao.executeBySql("delete from sys_user_role_rule where role_id = 'R7T'");
			dao.executeBySql("delete from sys_role where role_id = 'R7T'");
		}
	}

	public void testReportHasTheParametersItsDisplayReads() throws Exception {
		// The path is relative to the working directory, and the file holds the report as one
		// serialized object.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream("001_com/src/main/webapp/cptfile/RPT701.cpt"));
		Report report = (Report) in.readObject();
		in.close();
		assertEquals("FIX_PRINT", ReportTools.getReportType(report));
		List params = ReportTools.getReportParameterList(report);
		assertEquals(2, params.size());
		assertEquals("user_code", ((ParameterBean) params.get(0)).getName());
		assertEquals("user_name", ((ParameterBean) params.get(1)).getName());
	}
}
