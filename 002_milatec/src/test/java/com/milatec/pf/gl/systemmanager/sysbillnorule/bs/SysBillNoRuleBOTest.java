package com.milatec.pf.gl.systemmanager.sysbillnorule.bs;

import com.milatec.pf.gl.service.BillTypeServices;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * A bill-number rule saved as the rule screen saves it (a constant line and a serial line) numbers
 * the bills of the bill type that uses it: the serial counts on from the initial value.
 */
public class SysBillNoRuleBOTest extends TestCase {

	public void testRuleNumbersBills() throws Exception {
		GeneralDAO dao = H2TestDAO.create("billnorule", "001_schema", "001_seed", "001_sysmanage", "002_glwf", "002_svcgl");
		SysBillNoRuleBO bo = new SysBillNoRuleBO();
		bo.setDao(dao);
		XMLData rule = new XMLData();
		rule.put("billnorule_id", "T-R1");
		rule.put("billnorule_code", "R01");
		rule.put("billnorule_name", "rule");
		rule.put("sys_id", "001");
		List lines = new ArrayList();
		lines.add(line("T-L1", "1", "0", null, "BX"));
		lines.add(line("T-L2", "2", "3", "4", "7"));
		rule.put("billnorulelines", lines);
		bo.saveorUpdateSysBillNoRule(rule);
		assertTrue(bo.isBillNoRuleCodeExist("R01"));
		dao.executeBySql("insert into sys_billtype(billtype_id, billtype_code, billtype_name, billnorule_id) values('T-BT', 'T01', 'bill', 'T-R1')");

		BillTypeServices service = new BillTypeServices();
		service.setDao(dao);
		assertEquals("BX0007", service.getBillNo("T01", new XMLData()));
		assertEquals("BX0008", service.getBillNo("T01", new XMLData()));
	}

	private static XMLData line(String id, String no, String type, String format, String init) {
		XMLData line = new XMLData();
		line.put("billnoruleline_id", id);
		line.put("line_no", no);
		line.put("line_type", type);
		line.put("line_format", format);
		line.put("init_value", init);
		return line;
	}
}
