package com.milatec.pf.report.service.reportengine.bs;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.paramanage.ParaManageBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The report engine (sys.reportEngineService) runs the detail report {R14001} (users of org code
 * 001) on H2, its PL/SQL block included: the rows land in its temporary table, whose name comes
 * back in the report XML after the head the engine stored in the table's flag row; asked for again
 * by that name once dropped, the table is built anew. A user sent without a login year gets the
 * report too. Closing the report drops its temporary table.
 */
public class RepEngineBOTest extends TestCase {

	public void testDetailReportOfUsersOfOneOrgCode() throws Exception {
		GeneralDAO dao = H2TestDAO.create("repengine009", "001_schema", "001_seed", "009_report");
		StaticApplicationContext ctx = new StaticApplicationContext();
		SessionUtil.setApplicationContext(ctx);
		try {
			ParaManageBO paras = new ParaManageBO();
			paras.setDao(dao);
			ctx.getBeanFactory().registerSingleton("sys.paraManService", paras);
			SessionUtil.getParaMap().putAll(paras.getGlobalParaMap()); // another test may have cached its own
			RepEngineBO engine = new RepEngineBO();
			engine.setDao(dao);
			Engine_Model model = new Engine_Model();
			String condition = "<?xml version='1.0' encoding='GB2312'?><Condition rep_id='{R14001}' mode='1' is_valueonlydisp='0' intpage_index='1'";
			String rest = "><Para par_code='org_code' par_value='001'/><User user_id='1' role_id='R202601' set_year='2026'/></Condition>";
			model.setInXML(condition + rest);
			String out = engine.queryFromEngine(model).getOutXML();
			assertTrue(out, out.indexOf("<Head rows='1' cols='1'>") > 0);
			assertTrue(out, out.indexOf("col_name=\"用户编码\"") > 0); // the definition's columns, read back in the encoding written

			Matcher table = Pattern.compile("<Data [^>]*tmp_tablename='(TMP_\\w+)'").matcher(out);
			assertTrue(out, table.find());
			Session session = dao.getSession();
			Connection conn = session.connection();
			ResultSet rs = conn.createStatement().executeQuery("select user_code, user_name from " + table.group(1)
					+ " where flagcol is null order by user_code");
			assertTrue(rs.next());
			assertEquals("admin", rs.getString(1));
			assertEquals("管理员", rs.getString(2));
			assertFalse(rs.next());
			rs.close();

			// a later page asks for the table by name; gone, it is built again under that name
			conn.createStatement().execute("drop table " + table.group(1));
			model.setInXML(condition + " tmp_tablename='" + table.group(1) + "'" + rest);
			out = engine.queryFromEngine(model).getOutXML();
			assertTrue(out, out.indexOf("tmp_tablename='" + table.group(1) + "' issumquery='0'><Row rowno='1' user_code='admin'") > 0);

			model.setInXML(condition + "><Para par_code='org_code' par_value='001'/><User user_id='1' role_id='R202601'/></Condition>"); // no login year
			out = engine.queryFromEngine(model).getOutXML();
			assertTrue(out, out.indexOf("user_code='admin'") > 0);

			// closing the report's window drops its temporary table, and no other table sent with it
			conn.createStatement().execute("create view user_all_tables as select table_name from information_schema.tables where table_type = 'BASE TABLE'");
			model.getListTmpTables().add("SYS_USERMANAGE");
			model.getListTmpTables().add(table.group(1));
			assertTrue(engine.deleteTmpTableFromEngine(model));
			assertEquals(1, dao.findBySql("select * from sys_usermanage where user_code = 'admin'").size());
			assertEquals(0, dao.findBySql("select * from user_all_tables where table_name = ?", new Object[] { table.group(1) }).size());
			dao.closeSession(session);
		} finally {
			SessionUtil.setApplicationContext(null);
		}
	}
}
