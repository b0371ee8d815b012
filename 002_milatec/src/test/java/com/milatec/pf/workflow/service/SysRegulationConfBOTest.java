package com.milatec.pf.workflow.service;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;
import mappingfiles.sysdb.SysRulePara;
import mappingfiles.sysdb.SysWfCondition;
import mappingfiles.sysdb.SysWfConditionLine;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.interfaces.IWfUti;
import com.milatec.pf.workflow.sysregulation.ibs.ISysRegulationConf;

/**
 * The regulation centre as the server exports it (sys.sysRegulationSetService): a rule
 * "AMOUNT > 100" is stored with its parameters, read back as rule lines, turned into a bsh
 * expression by RuleFactory and evaluated (also as the routing condition sys.workFlowUtilService
 * checks), then deleted.
 */
public class SysRegulationConfBOTest extends TestCase {

	public void testSaveEvaluateDelete() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		try {
			ISysRegulationConf service = (ISysRegulationConf) ctx.getBean("sys.sysRegulationSetService");
			String amount = service.saveRulePara(para("AMOUNT", "金额", 2));
			String hundred = service.saveRulePara(para("100", "100", 1));

			SysWfCondition rule = new SysWfCondition();
			rule.setCONDITION_CODE("T901");
			rule.setCONDITION_NAME("test");
			SysWfConditionLine line = new SysWfConditionLine();
			line.setLEFT_PARAID(amount);
			line.setOPERATOR(">");
			line.setRIGHT_PARAID(hundred);
			line.setLINE_SORT(new Long(0));
			Set lines = new HashSet();
			lines.add(line);
			rule.setSysWfConditionLineses(lines);
			String ruleId = service.saveRule(rule);

			List read = service.getListByConditionById(ruleId);
			assertEquals(1, read.size());
			assertEquals("金额", ((Map) read.get(0)).get("left_paraname"));
			RuleFactory factory = new RuleFactory();
			String bsh = factory.getBshFlag(read, new HashMap());
			assertTrue(factory.getParaMap().containsKey(amount));
			Map values = new HashMap();
			values.put(amount, "150.5");
			assertTrue(factory.getAlertFlag(bsh, values));
			assertFalse(factory.getAlertFlag(bsh, new HashMap()));
			rule.setBSH_EXPRESSION(bsh);
			service.saveRule(rule);
			XMLData voucher = new XMLData();
			voucher.put(amount, "99");
			assertFalse(((IWfUti) ctx.getBean("sys.workFlowUtilService")).getValidWfNode(ruleId, voucher));

			service.deleteRule(service.getRuleById(ruleId));
			assertTrue(service.getListByConditionById(ruleId).isEmpty());
			assertNull(service.deleteRulePara(amount));
			assertNull(service.deleteRulePara(hundred));
		} finally {
			ctx.close();
		}
	}

	private static SysRulePara para(String name, String desc, long type) {
		SysRulePara para = new SysRulePara();
		para.setParaName(name);
		para.setParaDesc(desc);
		para.setParaType(new Long(type));
		para.setIsShared(new Long(0));
		return para;
	}
}
