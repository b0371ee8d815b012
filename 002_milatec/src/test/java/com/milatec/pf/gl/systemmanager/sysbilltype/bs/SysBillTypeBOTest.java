/*
 * Runs the bill type service taken from the full application context against the database that
 * context configures. It saves a bill type with one element rule, sets one assist element, reads
 * each back, then deletes the bill type and checks that nothing is left. The context is closed in
 * finally, so a failed assertion still releases it.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.bs;

import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The bill type service as the server exports it (sys.sysBillTypeService in the server's root
 * context): a bill type with one default value and one assist element is added, found and deleted.
 */
public class SysBillTypeBOTest extends TestCase {

	public void testAddQueryDelete() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		try {
			ISysBillType service = (ISysBillType) ctx.getBean("sys.sysBillTypeService");
			XMLData billType = new XMLData();
			billType.put("billtype_id", "TEST-BT");
			billType.put("billtype_code", "T901");
			billType.put("billtype_name", "test");
			billType.put("billtype_class", "0");
			billType.put("sys_id", "001");
			billType.put("enabled", "1");
			List valueSets = new ArrayList();
			XMLData valueSet = new XMLData();
			valueSet.put("valueset_type", "0");
			valueSet.put("field_code", "AGENCY_ID");
			valueSet.put("default_value", "A1");
			valueSets.add(valueSet);
			// Element rules go in under the key eleRuleMap as a list of maps, one map per rule.
			billType.put("eleRuleMap", valueSets);
			service.saveorUpdateSysBillType(billType);
			List asseles = new ArrayList();
			XMLData assele = new XMLData();
			assele.put("ele_code", "AGENCY");
			assele.put("level_num", "2");
			asseles.add(assele);
			service.updateSysBilltypeAssele("TEST-BT", asseles);

			List found = service.findSysBillTypesByBilltypeClass("0");
			// Exactly one class-0 bill type is expected, so the database must hold no other
			// class-0 rows when this runs.
			assertEquals(1, found.size());
			assertEquals("T901", ((Map) found.get(0)).get("billtype_code"));
			// The field code is passed in lower case although AGENCY_ID was saved in upper case,
			// so this passes only if the lookup ignores case.
			assertEquals("A1", ((Map) service.getEleRuleAndEleValueSet("agency_id", "TEST-BT").get(0)).get("default_value"));
			// level_num went in as the string 2 and is compared here as Integer 2.
			assertEquals(new Integer(2), service.getSysBilltypeAsselesLevelNumByBillTypeIdEleCode("TEST-BT", "AGENCY"));

			service.deleteSysBillTypeByBillTypeId("TEST-BT");
			assertTrue(service.findSysBillTypesByBilltypeClass("0").isEmpty());
			assertTrue(service.findSysBilltypeAsselesByBillTypeId("TEST-BT").isEmpty());
			// Even with an empty field code no element rule is found for the bill type, which
			// shows its rules were deleted with it.
			assertTrue(service.getEleRuleAndEleValueSet("", "TEST-BT").isEmpty());
		} finally {
			ctx.close();
		}
	}
}
