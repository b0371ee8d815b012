/*
 * Runs the general-ledger upgrade bean sys.GlUpdateService against a Spring context whose data
 * source points at a separate in-memory H2 database for each test, then checks the rows it
 * rewrote. Each test signs in through GlServerSession, seeds rows with the generalDAO bean, calls
 * updateUntilTheDdl and queries the results. The SessionUtil type and application context are
 * saved first and put back in finally, where the context is also closed. updateUntilTheDdl counts
 * the upgrade as having reached its DDL step only when update() throws a RuntimeException whose
 * message mentions GL_BALANCE_PK.
 */
package com.milatec.pf.gl.update;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.gl.interfaces.IBusVou;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.TypedStringValue;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 总账引擎升级 (sys.GlUpdateService) on a database of its own, as the upgrade rewrites CCIDs, balances and
 * journals: after a voucher is posted, steps 1-5 of 6.2.60.00 run and are recorded, step 6's DDL stops on H2.
 */
public class VersionUpdatorTest extends TestCase {

	public void testUpdateRunsItsStepsUntilTheDdl() throws Exception {
		// A distinct database name per test keeps rows seeded or rewritten by one test out of the
		// others.
		ClassPathXmlApplicationContext ctx = context("mem:glupdate");
		// Saved before signIn so that whatever the test leaves in SessionUtil is undone in
		// finally, before later tests run.
		int type = SessionUtil.getType();
		BeanFactory server = SessionUtil.getApplicationContext();
		try {
			GlServerSession.signIn(ctx);
			GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
			// Seeds CCID 77, the one the voucher below uses; the later check on ccid_trans_temp
			// expects a row for this old CCID.
			dao.executeBySql("insert into gl_ccids (ccid, coa_id, set_year, en_id, bs_id) values ('77', '1', 2026, 'EN001', 'BS001')");
			FVoucherDTO posted = new FVoucherDTO();
			posted.setVou_id("V1");
			posted.setBilltype_code("5001");
			posted.setVou_money("100");
			posted.setSet_year(2026);
			posted.setCcid("77");
			posted.setIs_end(1);
			posted.setIs_valid(1);
			((IBusVou) ctx.getBean("sys.busVouService")).sendBusVou(posted);
			updateUntilTheDdl(ctx);
			// Only the first row for that version is read; a missing row ends in
			// IndexOutOfBoundsException from get(0) rather than in an assertion message, and the
			// same holds for the two checks below.
			assertEquals("5", ((Map) dao.findBySql("select iscommit from db_bug_sql where app_version = '6.2.60.00'")
					.get(0)).get("iscommit"));
			// Only the presence of an md5 for old CCID 77 is checked, not its value.
			assertNotNull(((Map) dao.findBySql("select md5 from ccid_trans_temp where oldccid = '77'").get(0)).get("md5"));
			// The posted journal must still carry the voucher's bill type 5001 after the journal
			// rewrite.
			assertEquals("5001", ((Map) dao.findBySql("select billtype_code from gl_journal where vou_id = 'V1'").get(0))
					.get("billtype_code"));
		} finally {
			// Restored even when an assertion fails, and the context is then closed so its beans
			// are destroyed.
			SessionUtil.setType(type);
			SessionUtil.setApplicationContext(server);
			ctx.close();
		}
	}

	/** Two balances of one CCID and month, neither keyed by the CCID, are merged into one that keeps their sum. */
	public void testUpdateKeepsTheMergedBalanceOfADuplicatedCcidMonth() throws Exception {
		ClassPathXmlApplicationContext ctx = context("mem:glmerge");
		int type = SessionUtil.getType();
		BeanFactory server = SessionUtil.getApplicationContext();
		try {
			GlServerSession.signIn(ctx);
			GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
			// Rows S1 and S2 share account A1, CCID 78, year 2026 and month 1, holding 10 and 20;
			// the expected result is a single row with sum_id 78 and 10 + 20 = 30.
			dao.executeBySql("insert into gl_balance (sum_id, account_id, ccid, set_year, set_month, avi_money) values ('S1', 'A1', '78', 2026, 1, 10)");
			dao.executeBySql("insert into gl_balance (sum_id, account_id, ccid, set_year, set_month, avi_money) values ('S2', 'A1', '78', 2026, 1, 20)");
			updateUntilTheDdl(ctx);
			List balances = dao.findBySql("select sum_id, avi_money from gl_balance where ccid = '78'");
			assertEquals(1, balances.size());
			assertEquals("78", ((Map) balances.get(0)).get("sum_id"));
			// compareTo is used rather than equals so that 30 and 30.00 both pass; the column is
			// read as a String and parsed.
			assertEquals(0, new BigDecimal("30").compareTo(new BigDecimal((String) ((Map) balances.get(0)).get("avi_money"))));
		} finally {
			SessionUtil.setType(type);
			SessionUtil.setApplicationContext(server);
			ctx.close();
		}
	}

	/** Of a voucher's journals only the latest of a year stays; its journal of another year is no duplicate and stays too. */
	public void testUpdateKeepsTheLatestJournalOfEachYear() throws Exception {
		ClassPathXmlApplicationContext ctx = context("mem:gljournal");
		int type = SessionUtil.getType();
		BeanFactory server = SessionUtil.getApplicationContext();
		try {
			GlServerSession.signIn(ctx);
			GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
			// J1 is in 2025, while J2 and J3 are both 2026 journals of voucher V9 with J3 having
			// the later latest_op_date, so J2 is the one expected to go.
			dao.executeBySql("insert into gl_journal (journal_id, rg_code, set_year, vou_type_id, vou_id, latest_op_date) values ('J1', '000000', 2025, '5001', 'V9', '2025-12-01')");
			dao.executeBySql("insert into gl_journal (journal_id, rg_code, set_year, vou_type_id, vou_id, latest_op_date) values ('J2', '000000', 2026, '5001', 'V9', '2026-01-02')");
			dao.executeBySql("insert into gl_journal (journal_id, rg_code, set_year, vou_type_id, vou_id, latest_op_date) values ('J3', '000000', 2026, '5001', 'V9', '2026-01-03')");
			updateUntilTheDdl(ctx);
			// Ordered by journal_id so that index 0 is J1 and index 1 is J3.
			List journals = dao.findBySql("select journal_id from gl_journal where vou_id = 'V9' order by journal_id");
			assertEquals(2, journals.size());
			assertEquals("J1", ((Map) journals.get(0)).get("journal_id"));
			assertEquals("J3", ((Map) journals.get(1)).get("journal_id"));
		} finally {
			SessionUtil.setType(type);
			SessionUtil.setApplicationContext(server);
			ctx.close();
		}
	}

	/** the server's context on an H2 database of its own */
	private static ClassPathXmlApplicationContext context(final String db) {
		// Created with refresh set to false so that the post-processor below can be registered
		// before any bean is instantiated.
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
				new String[] { "classpath:application-context.xml" }, false);
		ctx.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
			public void postProcessBeanFactory(ConfigurableListableBeanFactory factory) {
				// Runs after the XML definitions are read but before beans are created, so the
				// data source is built with the changed URL.
				BeanDefinition dataSource = factory.getBeanDefinition("dataSource");
				Object url = dataSource.getPropertyValues().getPropertyValue("url").getValue();
				// A property value read from XML may be a TypedStringValue holder; it is unwrapped
				// to the raw string before being edited.
				url = url instanceof TypedStringValue ? ((TypedStringValue) url).getValue() : url;
				// Swaps the first mem:systemframe in the URL for the given name, e.g.
				// mem:glupdate; a URL without that text is left as it is, and the test would then
				// share that database.
				dataSource.getPropertyValues().addPropertyValue("url",
						((String) url).replaceFirst("mem:systemframe", db));
			}
		});
		ctx.refresh();
		return ctx;
	}

	private static void updateUntilTheDdl(ClassPathXmlApplicationContext ctx) throws Exception {
		try {
			((VersionUpdator) ctx.getBean("sys.GlUpdateService")).update();
			// fail raises JUnit's AssertionFailedError, which is not a RuntimeException, so the
			// catch below cannot swallow it and a normal return from update() fails the test.
			fail("the DDL step ran on H2");
		} catch (RuntimeException e) {
			// The exception message is passed as the assertion text, so any other runtime error
			// shows what it was.
			assertTrue(e.getMessage(), e.getMessage().indexOf("GL_BALANCE_PK") >= 0);
		}
	}
}
