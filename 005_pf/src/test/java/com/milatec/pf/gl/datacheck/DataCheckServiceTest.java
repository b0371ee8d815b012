/*
 * Drives the error-data check service through the server context. The first test inserts a voucher
 * detail without a CCID, saves a rule that selects such rows, and runs check. It expects the
 * rule's error table to hold that voucher, then removes the rule and the row. The second test
 * turns on rule-class caching and saves two rules, each selecting its own voucher. It checks that
 * each rule's error table holds its own row, then turns caching off again.
 */
package com.milatec.pf.gl.datacheck;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 错误数据管理如其界面所为: 新增查错规则, 刷新错误数据后该规则的错误表列出查到的数据, 删除规则。
 */
public class DataCheckServiceTest extends TestCase {

	public void testRuleFindsErrorData() throws Exception {
		ClassPathXmlApplicationContext ctx = GlServerSession.open();
		IDataCheckService service = (IDataCheckService) ctx.getBean("sys.DataCheckService");
		GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
		// The row has no ccid, so the rule's "ccid is null" query matches it. Because exactly one
		// error row is asserted, no other detail in the data may lack a CCID.
		dao.executeBySql("insert into gl_bus_voucher_detail (detail_id, vou_id, vou_money) values ('DC01', 'DC01', 10)");

		FErrorTypeDTO rule = new FErrorTypeDTO();
		rule.setError_type("T01");
		rule.setRemark("无科目编码组合的凭证");
		rule.setQuery_sql("select vou_id, vou_money from gl_bus_voucher_detail where ccid is null");
		rule.setQuery_related_column("vou_id");
		rule.setDetail_sql("select vou_id, vou_money from gl_bus_voucher_detail");
		rule.setDetail_related_column("vou_id");
		// Each bracket pairs a column with its caption, separated by semicolons. vou_id is the key
		// read back from the error rows below.
		rule.setMain_fields("[vou_id,凭证];[vou_money,金额]");
		service.saveRules(rule);
		assertTrue(service.isErrorTypeExist("T01"));

		service.check();
		// findErrorType returns the saved rule, which the next call uses to read that rule's error
		// table. Each row comes back as a Map keyed by column.
		List errors = service.getErrorDatafromErrorTable(service.findErrorType("T01"));
		assertEquals(1, errors.size());
		assertEquals("DC01", ((Map) errors.get(0)).get("vou_id"));

		service.deleteRule("T01");
		assertFalse(service.isErrorTypeExist("T01"));
		dao.executeBySql("delete from gl_bus_voucher_detail where detail_id = 'DC01'");
	}

	/** With rule classes cached, two rules of the same class each check and store their own data. */
	public void testCachedRuleClassServesEachRule() throws Exception {
		ClassPathXmlApplicationContext ctx = GlServerSession.open();
		IDataCheckService service = (IDataCheckService) ctx.getBean("sys.DataCheckService");
		GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
		((DataCheckService) ctx.getBean("sys.dataCheckBO")).setRuleNeedCache(true);
		String[] ids = {"DC11", "DC12"};
		for (int i = 0; i < ids.length; i++) {
			dao.executeBySql("insert into gl_bus_voucher_detail (detail_id, vou_id, vou_money) values ('" + ids[i] + "', '" + ids[i] + "', 10)");
			FErrorTypeDTO rule = new FErrorTypeDTO();
			// Rule codes come out as T10 and T11, and each rule's query matches only its own
			// voucher id.
			rule.setError_type("T1" + i);
			rule.setQuery_sql("select vou_id, vou_money from gl_bus_voucher_detail where vou_id = '" + ids[i] + "'");
			rule.setMain_fields("[vou_id,凭证];[vou_money,金额]");
			service.saveRules(rule);
		}
		service.check();
		for (int i = 0; i < ids.length; i++) {
			List errors = service.getErrorDatafromErrorTable(service.findErrorType("T1" + i));
			assertEquals(ids[i], ((Map) errors.get(0)).get("vou_id"));
			service.deleteRule("T1" + i);
			dao.executeBySql("delete from gl_bus_voucher_detail where detail_id = '" + ids[i] + "'");
		}
		((DataCheckService) ctx.getBean("sys.dataCheckBO")).setRuleNeedCache(false);
	}
}
