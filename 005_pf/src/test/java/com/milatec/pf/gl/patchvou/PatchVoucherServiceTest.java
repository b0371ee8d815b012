/*
 * Saves a patch quota voucher of 500 for unit EN001 and budget source BS002 and lists it by bill
 * type among non-final vouchers, with unit and budget-source names filled in. After audit, it must
 * drop out of that list, and 500 must be usable on the balance it was posted to.
 */
package com.milatec.pf.gl.patchvou;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IBusVou;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 补录凭证(sys.patchVoucherService)如补录凭证界面所为: 录入指标下达单, 列出时带单位名称, 下达后记入余额。
 */
public class PatchVoucherServiceTest extends TestCase {

	public void testSaveListAndAudit() throws Exception {
		ClassPathXmlApplicationContext ctx = GlServerSession.open();
		PatchVoucherService service = (PatchVoucherService) ctx.getBean("sys.patchVoucherService");
		PatchVoucher voucher = new PatchVoucher();
		voucher.setBilltype_id("BT5001");
		voucher.setBilltype_code("5001");
		voucher.setCoa_id("1");
		voucher.setEn_id("EN001");
		voucher.setBs_id("BS002");
		voucher.setVou_money("500");
		service.saveVoucher(voucher);

		ConditionObj condition = new ConditionObj();
		condition.add("billtype_id", "=", "BT5001");
		// is_end is compared as the string "0", so after the audit the same condition lists
		// nothing.
		condition.add("is_end", "=", "0");
		List listed = service.loadPatchVoucher(condition);
		assertEquals(1, listed.size());
		PatchVoucher read = (PatchVoucher) listed.get(0);
		// en_name is read by property name through PropertyUtils, while bs_name has its own
		// getter.
		assertEquals("示范单位", org.apache.commons.beanutils.PropertyUtils.getProperty(read, "en_name"));
		assertEquals("科学技术支出", read.getBs_name());

		List audit = new ArrayList();
		audit.add(read);
		service.batchAuditVoucher(audit);
		assertEquals(0, service.loadPatchVoucher(condition).size());
		IBusVou busVou = (IBusVou) ctx.getBean("sys.busVouService");
		// The audited object carries the id of the balance it posted to. canuse_money goes through
		// BigDecimal, so "500.00" compares as 500.
		assertEquals(500, new java.math.BigDecimal(String.valueOf(busVou.getBalance(read.getToctrlid(), "ST5001", 0).toXMLData().get("canuse_money"))).intValue());
	}
}
