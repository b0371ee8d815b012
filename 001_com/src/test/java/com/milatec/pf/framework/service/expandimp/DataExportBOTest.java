package com.milatec.pf.framework.service.expandimp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.framework.systemmanager.expandimp.imp.BillNoRuleSQLExportor;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ibs.ISysBillNoRule;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * 配置数据导出 reads the elements and the workflows of the chosen subsystem as tree rows.
 */
public class DataExportBOTest extends TestCase {

	public void testElementsAndWorkflowsOfASubsystem() throws Exception {
		DataExportBO bo = new DataExportBO();
		bo.setDao(H2TestDAO.create("dataexp", "001_schema", "001_seed", "001_sysmanage", "002_glwf", "002_svcgl", "001_shell"));
		bo.getDao().executeBySql("insert into sys_element (chr_id, ele_code, ele_name, sys_id) values ('E1', 'EN', '单位', '001')");
		bo.getDao().executeBySql("insert into sys_wf_flows (wf_id, wf_code, wf_name, sys_id) values ('W1', '001', '报销', '001')");
		List elements = bo.getSysElementsBySysId("001");
		assertEquals(1, elements.size());
		assertEquals("EN", ((Map) elements.get(0)).get("chr_code"));
		List flows = bo.getWorkFlowBySysId("001");
		assertEquals(1, flows.size());
		assertEquals("报销", ((Map) flows.get(0)).get("chr_name"));
		assertEquals(0, bo.getWorkFlowBySysId("002").size());
	}

	/**
	 * The bill number rule script deletes a line's element rows before inserting them again, so
	 * running the script on a database that already holds the rule does not double them.
	 */
	public void testBillNoRuleScriptDeletesElementsBeforeInsertingThem() throws Exception {
		final Map rule = new HashMap();
		rule.put("billnorule_id", "R1");
		rule.put("billnorule_code", "001");
		rule.put("billnorule_name", "凭证号");
		rule.put("set_year", "2026");
		rule.put("sys_id", "001");
		final Map line = new HashMap();
		line.put("billnorule_id", "R1");
		line.put("billnoruleline_id", "L1");
		line.put("line_no", "1");
		line.put("line_type", "0");
		line.put("ele_code", "EN");
		line.put("level_num", "1");
		line.put("set_year", "2026");
		final Map ele = new HashMap();
		ele.put("billnoruleline_id", "L1");
		ele.put("ele_code", "EN");
		ele.put("level_num", "1");
		ele.put("set_year", "2026");
		ISysBillNoRule service = (ISysBillNoRule) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ISysBillNoRule.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getSysBillNoruleBybillnoruleId"))
							return Collections.singletonList(rule);
						if (method.getName().equals("getSysBillNoruleBybillnorulelineId"))
							return Collections.singletonList(line);
						if (method.getName().equals("findSysbillnoruleeleId"))
							return Collections.singletonList(ele);
						return null;
					}
				});
		// the exporter's service proxy is built (no server is asked), then replaced by the stand-in
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		BillNoRuleSQLExportor exportor = new BillNoRuleSQLExportor();
		Field f = BillNoRuleSQLExportor.class.getDeclaredField("isybillnorule");
		f.setAccessible(true);
		f.set(exportor, service);
		FTree tree = new FTree() {
			public List getAllSelectedDatas() {
				List l = new ArrayList();
				XMLData d = new XMLData();
				d.put("billnorule_id", "R1");
				l.add(d);
				return l;
			}
		};
		File file = File.createTempFile("billnorule", ".sql");
		file.deleteOnExit();
		assertTrue(exportor.exportToFile(tree, file, "001"));
		String script = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
		int delete = script.indexOf("delete from sys_billnoruleele where billnoruleline_id='L1'");
		int insert = script.indexOf("insert into sys_billnoruleele");
		assertTrue(script, insert >= 0);
		assertTrue(script, delete >= 0 && delete < insert);
	}
}
