package com.milatec.pf.workflow.service;

import java.util.ArrayList;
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
 * "AMOUNT > 100 and EN_ID = 001" (参数定义's variable and constant, an element and its value) is
 * stored with the expression the rule dialog makes, checked as the routing condition
 * sys.workFlowUtilService evaluates for a document, read back as rule lines that make the same
 * expression through RuleFactory, then deleted.
 */
public class SysRegulationConfBOTest extends TestCase {

	public void testSaveEvaluateDelete() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		try {
			ISysRegulationConf service = (ISysRegulationConf) ctx.getBean("sys.sysRegulationSetService");
			String amount = service.saveRulePara(para("AMOUNT", "金额", 2));
			String hundred = service.saveRulePara(para("100", "限额", 1));

			SysWfCondition rule = new SysWfCondition();
			rule.setCONDITION_CODE("T901");
			rule.setCONDITION_NAME("test");
			SysWfConditionLine line = new SysWfConditionLine();
			line.setLEFT_PARAID(amount);
			line.setOPERATOR(">");
			line.setRIGHT_PARAID(hundred);
			line.setLOGIC_OPERATOR("and");
			line.setLINE_SORT(new Long(0));
			// a line on an element (left: its column, right: the chosen value), as 工作流设计's rule dialog makes it
			SysWfConditionLine element = new SysWfConditionLine();
			element.setLEFT_PARAID("EN_ID");
			element.setLEFT_PARANAME("[要素]单位");
			element.setOPERATOR("=");
			element.setRIGHT_PARAID("001");
			element.setRIGHT_PARANAME("[要素]单位一");
			element.setLINE_SORT(new Long(1));
			Set lines = new HashSet();
			lines.add(line);
			lines.add(element);
			rule.setSysWfConditionLineses(lines);
			// the dialog's rows carry no parameter types: constants and variables go in as v(para_id)
			List rows = new ArrayList();
			rows.add(row(amount, "[变量]金额", ">", hundred, "[常量]限额", "and"));
			rows.add(row("EN_ID", "[要素]单位", "=", "001", "[要素]单位一", null));
			rule.setBSH_EXPRESSION(new RuleFactory().getBshFlag(rows, null));
			String ruleId = service.saveRule(rule);
			IWfUti wfUti = (IWfUti) ctx.getBean("sys.workFlowUtilService");
			XMLData voucher = new XMLData();
			voucher.put("AMOUNT", "150.5");
			voucher.put("EN_ID", "001");
			assertTrue(wfUti.getValidWfNode(ruleId, voucher));
			voucher.put("AMOUNT", "99");
			assertFalse(wfUti.getValidWfNode(ruleId, voucher));

			// read back (规则中心), the lines make the same rule
			List read = service.getListByConditionById(ruleId);
			assertEquals(2, read.size());
			assertEquals("金额", ((Map) read.get(0)).get("left_paraname"));
			RuleFactory factory = new RuleFactory();
			String bsh = factory.getBshFlag(read, new HashMap());
			assertTrue(factory.getParaMap().containsKey(amount));
			Map values = new HashMap();
			values.put(amount, "150.5");
			values.put("EN_ID", "001");
			assertTrue(factory.getAlertFlag(bsh, values));
			values.put("EN_ID", "002");
			assertFalse(factory.getAlertFlag(bsh, values));

			service.deleteRule(service.getRuleById(ruleId));
			assertTrue(service.getListByConditionById(ruleId).isEmpty());
			assertNull(service.deleteRulePara(amount));
			assertNull(service.deleteRulePara(hundred));
		} finally {
			ctx.close();
		}
	}

	private static XMLData row(String left, String leftName, String operator, String right, String rightName, String logic) {
		XMLData row = new XMLData();
		row.put("left_paraid", left);
		row.put("left_paraname", leftName);
		row.put("operator", operator);
		row.put("right_paraid", right);
		row.put("right_paraname", rightName);
		row.put("logic_operator", logic);
		return row;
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
