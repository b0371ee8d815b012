/*
 * Posts a voucher through the business-voucher service and reads its balance back both by journal
 * and by CCID. It then adds a cumulative-month account with a January detail row and runs month
 * close. The month close must fill the monthly balance map and, after January, move that balance
 * to the previous month. Account lookups scan the full account list on each call.
 */
package com.milatec.pf.gl.balance.impl;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.gl.balance.IBalanceService;
import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.EngineConfigurationService;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBusVou;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 业务系统记账后经 sys.gl.balanceService 读回凭证记在科目余额表上的余额；引擎设置的月结
 * (sys.engineConfigurationService.closeMonth) 把累计月科目的余额按月明细补齐并移到月结的月份。
 */
public class BalanceServiceTest extends TestCase {

	/**
	 * Shared server context; setUp fetches it again before each test, which also signs the admin
	 * in again.
	 */
	private static ClassPathXmlApplicationContext ctx;

	protected void setUp() {
		ctx = GlServerSession.open();
	}

	/**
	 * Linear scan over every configured business-voucher account; returns null when no account has
	 * the id.
	 */
	private BusVouAccount account(String id) {
		List accounts = ((AccountService) ctx.getBean("sys.accountService")).allBusVouAccount();
		for (int i = 0; i < accounts.size(); i++) {
			if (id.equals(((BusVouAccount) accounts.get(i)).getAccountId())) {
				return (BusVouAccount) accounts.get(i);
			}
		}
		return null;
	}

	public void testPostReadBalanceAndCloseMonth() throws Exception {
		FVoucherDTO v = GlServerSession.voucher("B11T001", "5001", "100", "EN001", "BS003");
		String sumId = ((IBusVou) ctx.getBean("sys.busVouService")).sendBusVou(v).getToctrlid();

		IBalanceService balances = (IBalanceService) ctx.getBean("sys.gl.balanceService");
		BusVouType type = new BusVouType();
		type.setVou_type_id(5001);
		// Filters by voucher type 5001, account AS5001, voucher B11T001 and year 2026. Exactly one
		// row is expected: the balance whose id sendBusVou reported as the voucher's target.
		List posted = balances.findBalanceByJournal(type, account("AS5001"), "B11T001", 2026);
		assertEquals(1, posted.size());
		assertEquals(sumId, ((FCtrlRecordDTO) posted.get(0)).getSum_id());
		ConditionObj byCcid = new ConditionObj();
		byCcid.setAllowRight(false);
		byCcid.add("ccid", "=", v.getCcid());
		assertEquals(sumId, ((FCtrlRecordDTO) balances.findBalance(account("AS5001"), byCcid).get(0)).getSum_id());

		// a cumulative-month account with a plan detail in January
		GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
		// Year and month come from the clock, so the expectations shift with the run date. For
		// example, in May the map should hold 4 months and month 4 should be reported closed.
		int year = DateHandler.getCurrentYear();
		int month = DateHandler.getCurrentMonth();
		dao.executeBySql("insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, coa_id, table_name, is_debit, balance_period_type, set_year,"
				+ " subject_type, level_num, is_leaf, enabled, is_deleted) values ('AS1101', '5110', '5110', '累计月计划', '1', 'gl_balance', 0, 1, 2026, 1, 1, 1, 1, 0)", new Object[0]);
		// Puts 50 on the voucher's CCID for account AS1101 in month 1 of the current year, under
		// sum id D11T001.
		dao.executeBySql("insert into gl_balance_month_detail (sum_id, account_id, ccid, set_year, set_month, avi_money) values ('D11T001', 'AS1101', ?, ?, 1, 50)",
				new Object[] { v.getCcid(), new Integer(year) });
		try {
			((EngineConfigurationService) ctx.getBean("sys.engineConfigurationService")).closeMonth();
			// Expected size is month - 1, so in January the map is empty and
			// alreadyCloseMonthEnd(0) is expected to be false.
			assertEquals(month - 1, balances.getMonthlyBalanceMap().size());
			assertEquals(month > 1, balances.alreadyCloseMonthEnd(month - 1));
			ConditionObj plan = new ConditionObj();
			plan.setAllowRight(false);
			plan.add("account_id", "=", "AS1101");
			if (month > 1) {
				FCtrlRecordDTO balance = (FCtrlRecordDTO) balances.findBalance(account("AS1101"), plan).get(0);
				assertEquals("D11T001", balance.getSum_id());
				// avi_money may come back with decimals, such as "50.00". Only the part before the
				// dot is parsed and compared with 50.
				assertEquals(50, Integer.parseInt(String.valueOf(balance.toXMLData().get("avi_money")).split("\\.")[0]));
				assertEquals(String.valueOf(month - 1), String.valueOf(balance.toXMLData().get("set_month")));
			}
		} finally {
			// The added subject row is removed whether or not the month-close checks pass.
			dao.executeBySql("delete from ele_accountant_subject where chr_id = 'AS1101'", new Object[0]);
		}
	}
}
