/*
 * Builds a CCID by hand through the COA service from a voucher that carries only COA, unit and
 * budget source. It then expects the manual-CCID history to list exactly that CCID as one
 * FVoucherDTO, with the budget source it was built from.
 */
package com.milatec.pf.dictionary.coa.impl;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.rule.FVoucherDTO;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 生成CCID 界面的手工生成：生成的 ccid 进入生成历史，并以 FVoucherDTO 列出(修改录入据此取要素)。
 */
public class ManualCcidTest extends TestCase {

	public void testHandMadeCcidIsListedInHistory() {
		ClassPathXmlApplicationContext ctx = GlServerSession.open();
		ICoa coa = (ICoa) ctx.getBean("sys.coaService");
		FVoucherDTO v = new FVoucherDTO();
		v.setCoa_id("1");
		v.setEn_id("EN001");
		v.setBs_id("BS002");
		List list = new ArrayList();
		list.add(v);
		// getCcidBatchReturn gets a one-element list, so element 0 of its result is this voucher
		// with its CCID.
		String ccid = ((FVoucherDTO) coa.getCcidBatchReturn(list).get(0)).getCcid();

		// The filter is appended to the history query, using "c" as the alias for the history
		// rows. It keeps only rows also in gl_manual_ccids under this CCID.
		List history = coa.loadCcid("c", "and exists (select 1 from gl_manual_ccids m where m.ccid = c.ccid and m.ccid = '" + ccid + "')");
		assertEquals(1, history.size());
		assertEquals("BS002", ((FVoucherDTO) history.get(0)).getBs_id());
		ctx.close();
	}
}
