/*
 * Posts a quota voucher and a payment voucher against one balance and traces each back from that
 * balance by direction. It then writes a journal entry through the journal cache and updates it.
 * The cache is used in rounds: fill it, look it up, write it or back it up and update it, then
 * clear it before the next round.
 */
package com.milatec.pf.gl.je;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.gl.interfaces.IBusVou;
import com.milatec.pf.rule.FVoucherDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 经 sys.busVouService 记账后经 sys.gl.journalservice 追溯余额上的凭证，并经日志缓存写入、更新总账日志。
 */
public class JournalServiceTest extends TestCase {

	/**
	 * Shared server context, fetched again in setUp so the admin session is signed in before each
	 * test.
	 */
	private static ClassPathXmlApplicationContext ctx;

	protected void setUp() {
		ctx = GlServerSession.open();
	}

	/**
	 * Every voucher here uses unit EN002 and budget source BS001; the payment is then traced from
	 * the quota's balance.
	 */
	private FVoucherDTO voucher(String id, String billType, String money) {
		return GlServerSession.voucher(id, billType, money, "EN002", "BS001");
	}

	private JournalDTO journal(String vouId, String money) {
		JournalDTO j = new JournalDTO();
		j.setRg_code("1");
		j.setSet_year(2026);
		j.setVou_type_id("5001");
		j.setVou_id(vouId);
		j.setVou_money(new BigDecimal(money));
		j.setIs_valid(1);
		return j;
	}

	public void testTraceVouchersAndWriteJournal() throws Exception {
		IBusVou busVou = (IBusVou) ctx.getBean("sys.busVouService");
		String sumId = busVou.sendBusVou(voucher("J001", "5001", "100")).getToctrlid();
		busVou.sendBusVou(voucher("J002", "5002", "30"));

		JournalService journals = (JournalService) ctx.getBean("sys.gl.journalservice");
		// Direction 0 lists the voucher that fed the balance (J001); direction 1 lists the one
		// that drew on it (J002).
		List in = journals.findVoucherByBalance(sumId, 0);
		assertEquals(1, in.size());
		assertEquals("J001", ((Map) in.get(0)).get("vou_id"));
		assertEquals("J002", ((Map) journals.findVoucherByBalance(sumId, 1).get(0)).get("vou_id"));

		List list = new ArrayList();
		list.add(journal("J001", "100"));
		journals.insertJournalCache(list);
		// Before any write, the lookup with false finds the cached J001 entry. After
		// insertJournalByCache, the lookup with true finds it as an existing entry.
		assertEquals(1, journals.findJournalWithCache(false).size());
		journals.insertJournalByCache();
		// Clearing keeps the 100 entry out of the next round's cache.
		journals.clearJournalCache();

		list.set(0, journal("J001", "60"));
		journals.insertJournalCache(list);
		List existing = journals.findJournalWithCache(true);
		assertEquals(1, existing.size());
		// The stored entry is backed up before the update overwrites it with 60.
		journals.backUpJournalWithCache();
		journals.updateJournalWithCache();
		journals.clearJournalCache();
		journals.insertJournalCache(list);
		// Refilling the cache and looking the entry up as existing shows the stored journal now
		// holds 60.
		assertEquals(60, ((JournalDTO) journals.findJournalWithCache(true).get(0)).getVou_money().intValue());
		journals.clearJournalCache();
	}
}
