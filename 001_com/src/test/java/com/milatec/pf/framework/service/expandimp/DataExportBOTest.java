package com.milatec.pf.framework.service.expandimp;

import com.milatec.pf.util.dao.springdao.H2TestDAO;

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
}
