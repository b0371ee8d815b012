/*
 * Saves one view configuration through the exported service, reads it back by code and by id, then
 * deletes it. The data map holds a manager row under ui_manager, and lists of details and
 * attributes under ui_detail_list and ui_detail_conf_list. The attribute's uiconf_id is the
 * manager's ui_id, which ties it to the view. Each lookup after saving finds exactly one row.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.bs;

import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The view configuration service as the server exports it (sys.uiConfigureImplService): a saved view
 * is found by its code with its details and attributes (what FListPanel.create reads), and deleting
 * it removes them.
 */
public class UIConfigureImplBOTest extends TestCase {

	public void testSaveFindDelete() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		try {
			IUIConfigure service = (IUIConfigure) ctx.getBean("sys.uiConfigureImplService");
			XMLData manager = new XMLData();
			manager.put("ui_id", "T_UI_1");
			manager.put("ui_code", "999001");
			manager.put("ui_name", "test");
			manager.put("ui_type", "002");
			XMLData detail = new XMLData();
			detail.put("ui_detail_id", "T_UID_1");
			detail.put("field_name", "chr_code");
			detail.put("disp_mode", "column");
			detail.put("field_index", "1");
			XMLData conf = new XMLData();
			conf.put("uiconf_id", "T_UI_1");
			conf.put("uiconf_field", "isCodeShow");
			conf.put("uiconf_value", "true");
			XMLData data = new XMLData();
			data.put("ui_manager", manager);
			data.put("ui_detail_list", list(detail));
			data.put("ui_detail_conf_list", list(conf));
			service.saveorUpdateUIConfigure(data);
			// A second save with the same ids must leave one row per table, which the size checks
			// below confirm.
			service.saveorUpdateUIConfigure(data);

			List ids = service.getUIIdByUICode("999001");
			assertEquals(1, ids.size());
			assertEquals("T_UI_1", ((Map) ids.get(0)).get("ui_id"));
			List confs = service.getUIDetailConf("T_UI_1");
			assertEquals(1, confs.size());
			assertEquals("true", ((Map) confs.get(0)).get("uiconf_value"));
			assertEquals(1, service.getUIDetails("T_UI_1").size());
			// Under the parent code 999 the largest code is the only one saved, 999001.
			assertEquals("999001", service.findMaxUiCodeByParentUiCode("999"));

			service.deleteUIConfigure("T_UI_1");
			assertEquals(0, service.getUIIdByUICode("999001").size());
			// Deleting the view by its id also removes the attributes saved with it.
			assertEquals(0, service.getUIDetailConf("T_UI_1").size());
		} finally {
			ctx.close();
		}
	}

	/**
	 * Wraps one item in a raw, mutable list, the form the service reads its detail and attribute
	 * lists in.
	 */
	private static List list(Object o) {
		List l = new ArrayList();
		l.add(o);
		return l;
	}
}
