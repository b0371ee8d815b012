/*
 * Sends a quota (5001) of 100 and then a payment (5002) of 30 for the same unit and budget source.
 * The payment draws on the quota's balance, leaving 100 recorded and 70 usable. A temporary rule
 * on role R202601 lets the test trace the balance's source and controlled vouchers. Then an 80
 * payment must be refused, the used quota must not be cancellable, and cancelling the payment must
 * restore 100.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBusVou;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 业务系统经 sys.busVouService 发送业务凭证并读回余额: 指标下达单(5001)增加额度, 支付申请单(5002)使用额度,
 * 超出可用数的支付被拒绝, 余额追溯其来源与受控凭证; 经 sys.voucherService 作废凭证冲回其记账, 已被使用的额度不能作废。
 */
public class BusVouServicesTest extends TestCase {

	private static ClassPathXmlApplicationContext ctx;

	protected void setUp() {
		ctx = GlServerSession.open();
	}

	private FVoucherDTO voucher(String id, String billType, String money) {
		return GlServerSession.voucher(id, billType, money, "EN001", "BS001");
	}

	/**
	 * Parses the field's string form as BigDecimal and truncates it to int, so "70.00" gives 70.
	 */
	private int money(FCtrlRecordDTO balance, String field) {
		return new java.math.BigDecimal(String.valueOf(balance.toXMLData().get(field))).intValue();
	}

	public void testSendVoucherAndReadBalance() throws Exception {
		IBusVou busVou = (IBusVou) ctx.getBean("sys.busVouService");
		FVoucherDTO quota = busVou.sendBusVou(voucher("T001", "5001", "100"));
		String sumId = quota.getToctrlid();
		assertNotNull(sumId);
		assertEquals("ST5001", quota.getToctrltype());

		FVoucherDTO pay = busVou.sendBusVou(voucher("T002", "5002", "30"));
		// The payment's from-control id equals the quota's target id, which shows it drew on that
		// balance.
		assertEquals(sumId, pay.getFromctrlid());
		FCtrlRecordDTO balance = busVou.getBalance(sumId, "ST5001", 0);
		assertEquals(100, money(balance, "avi_money"));
		// 100 recorded less the 30 payment leaves 70 usable.
		assertEquals(70, money(balance, "canuse_money"));
		assertEquals("EN001", balance.toXMLData().get("en_id"));
		// 余额的来源凭证与受控凭证(含单据类型与 CCID 的要素), 角色 R202601 的规则为全部权限
		GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
		// Sets the role on the session's user info; every rule row of that role is then pointed at
		// the TRACE rule.
		SessionUtil.getUserInfoContext().setAttribute("role_id", "R202601");
		dao.executeBySql("insert into sys_rule (rule_id, right_type) values ('TRACE', 0)");
		dao.executeBySql("update sys_user_role_rule set rule_id = 'TRACE' where role_id = 'R202601'");
		try {
			FVoucherDTO source = (FVoucherDTO) busVou.getSourceVoucher(sumId, null, 0).get(0);
			assertEquals("T001", source.getVou_id());
			assertEquals("5001", source.getBilltype_code());
			FVoucherDTO used = (FVoucherDTO) busVou.getCtrledVoucher(sumId, null, 0).get(0);
			assertEquals("T002", used.getVou_id());
			assertEquals("EN001", used.getEn_id());
		} finally {
			// The role's rule is reset and TRACE removed even if the trace assertions fail.
			dao.executeBySql("update sys_user_role_rule set rule_id = null where role_id = 'R202601'");
			dao.executeBySql("delete from sys_rule where rule_id = 'TRACE'");
		}

		try {
			// 80 exceeds the 70 usable, so the send must fail with 不足 in its message and leave
			// canuse_money at 70.
			busVou.sendBusVou(voucher("T003", "5002", "80"));
			fail("payment over the balance accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("不足") >= 0);
		}
		assertEquals(70, money(busVou.getBalance(sumId, "ST5001", 0), "canuse_money"));

		IVoucherService vouchers = (IVoucherService) ctx.getBean("sys.voucherService");
		try {
			// delete receives a freshly built voucher with the same id, bill type and amount, not
			// the object that was sent.
			vouchers.delete(voucher("T001", "5001", "100"));
			fail("quota already used was cancelled");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("已被使用") >= 0);
		}
		vouchers.delete(voucher("T002", "5002", "30"));
		// Cancelling the 30 payment reverses its posting: 70 + 30 gives 100 usable again.
		assertEquals(100, money(busVou.getBalance(sumId, "ST5001", 0), "canuse_money"));
	}
}
