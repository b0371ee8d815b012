/*
 * Works the business-voucher type service through the server context. One test saves a type with
 * one posting template built from the first configured account, reads the type back by code with
 * its template, and expects a second save of the same code to be refused. That test also expects
 * deletion to be blocked while a non-final voucher detail refers to the type, then deletes it. The
 * other test renames a type loaded by code and checks that its single template survives the
 * update.
 */
package com.milatec.pf.gl.configure.impl;

import com.milatec.pf.gl.GlServerSession;
import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.IBusVouTypeService;
import com.milatec.pf.gl.exceptions.ExistOnWayDataOfBusVouException;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 业务凭证类型如其界面所存: 一个类型和一条记账模板存入并读回, 同编码的类型被拒绝;
 * 有在途(未终审)凭证的类型不能删除。
 */
public class BusVouTypeServiceImplTest extends TestCase {

	public void testSaveLoadAndDelete() throws Exception {
		ClassPathXmlApplicationContext ctx = GlServerSession.open();
		IBusVouTypeService service = (IBusVouTypeService) ctx.getBean("sys.busVouTypeService");
		// get(0) assumes at least one business-voucher account is configured.
		BusVouAccount account = (BusVouAccount) ((AccountService) ctx.getBean("sys.accountService")).allBusVouAccount().get(0);

		BusVouType type = typeWithOneTemplate("T09", "调剂", account);
		service.saveSetBusVouType(type);

		BusVouType read = service.loadBusVouTypeByCode("T09");
		assertEquals("调剂", read.getVou_type_name());
		BusVouAcctmdl readAcctmdl = (BusVouAcctmdl) service.loadVouAcctdml(read.getVou_type_id()).get(0);
		assertEquals(account.getAccountName(), readAcctmdl.getBusVouAccount().getAccountName());
		// Expected true because typeWithOneTemplate sets the template's entry side to the
		// account's own balance side.
		assertTrue(readAcctmdl.isPlusAccountBalance());
		try {
			// Saving the same object again must throw IllegalArgumentException naming T09, not any
			// other exception.
			service.saveSetBusVouType(type);
			fail("duplicate type code accepted");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().indexOf("T09") >= 0);
		}

		GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
		// A valid detail with is_end 0 is not yet final, so it counts as on the way for this type.
		// The type id is bound as a string.
		dao.executeBySql("insert into gl_bus_voucher_detail (detail_id, vou_id, vou_type_id, is_valid, is_end) values ('TD09', 'TD09', ?, 1, 0)",
				new Object[] { String.valueOf(read.getVou_type_id()) });
		try {
			service.deleteVouType(read);
			fail("type with vouchers on the way deleted");
		} catch (ExistOnWayDataOfBusVouException e) {
			assertTrue(e.getMessage().indexOf("在途") >= 0);
		}
		// With the only on-the-way row gone, the same delete now succeeds and the code lookup
		// returns null.
		dao.executeBySql("delete from gl_bus_voucher_detail where detail_id = 'TD09'");
		service.deleteVouType(read);
		assertNull(service.loadBusVouTypeByCode("T09"));
	}

	/** 按编码读出的类型不带记账模板, 改名存回时原有的模板留着 */
	public void testUpdateTypeLoadedByCodeKeepsTemplates() throws Exception {
		ClassPathXmlApplicationContext ctx = GlServerSession.open();
		IBusVouTypeService service = (IBusVouTypeService) ctx.getBean("sys.busVouTypeService");
		BusVouAccount account = (BusVouAccount) ((AccountService) ctx.getBean("sys.accountService")).allBusVouAccount().get(0);

		BusVouType type = typeWithOneTemplate("T10", "划转", account);
		service.saveSetBusVouType(type);

		BusVouType read = service.loadBusVouTypeByCode("T10");
		read.setVou_type_name("资金划转");
		service.updateSetBusVouType(read);
		assertEquals("资金划转", service.loadBusVouTypeByCode("T10").getVou_type_name());
		// Counts the templates stored for the type after the update; exactly the one saved with it
		// must remain.
		assertEquals(1, service.loadVouAcctdml(read.getVou_type_id()).size());
		// Deletion doubles as cleanup; no on-the-way rows exist for T10.
		service.deleteVouType(read);
	}

	/** a new type whose one template, its primary target, posts to the account on its balance side */
	private static BusVouType typeWithOneTemplate(String code, String name, BusVouAccount account) {
		BusVouType type = new BusVouType();
		type.setVou_type_code(code);
		type.setVou_type_name(name);
		BusVouAcctmdl acctmdl = new BusVouAcctmdl();
		acctmdl.setBusVouAccount(account);
		acctmdl.setEntry_side(account.getBalanceSide());
		acctmdl.setIs_primary_target(1);
		List acctmdls = new ArrayList();
		acctmdls.add(acctmdl);
		type.setBusVouAcctmdl(acctmdls);
		return type;
	}
}
