/*
 * Builds an H2 DAO from the named scripts and saves an input view (ui_type 001, two columns, two
 * text fields) through UIConfigureImplBO. It then renders the view with UIConfigureBO on the same
 * DAO and builds an FInputPanel from the XML. Because the two services share the DAO, the view
 * query reads the rows just saved. Global client-context attributes are set before the panel is
 * created. loginmode 1 is set only around panel creation and put back to 0 in finally, so later
 * tests see the default.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.gl.service.UIConfigureBO;
import com.milatec.pf.gl.systemmanager.uiconfigure.bs.UIConfigureImplBO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * An input view saved as the UI configuration screen saves it comes back from the view service as
 * an input panel with its fields enabled, the required one among the must-input fields. Offline login mode:
 * the online mode's view query joins with Oracle's (+).
 */
public class FInputPanelViewTest extends TestCase {

	public void testSavedViewShowsAsInputPanel() throws Exception {
		GeneralDAO dao = H2TestDAO.create("inputview", "001_schema", "001_seed", "001_sysmanage", "002_glwf");
		UIConfigureImplBO config = new UIConfigureImplBO();
		config.setDao(dao);
		XMLData manager = new XMLData();
		manager.put("ui_id", "T_IN");
		manager.put("ui_code", "999002");
		manager.put("ui_name", "input");
		manager.put("ui_type", "001");
		manager.put("id", "card_t");
		manager.put("columns", "2");
		List details = new ArrayList();
		details.add(detail("code", "1", "true"));
		details.add(detail("name", "2", "false"));
		XMLData data = new XMLData();
		data.put("ui_manager", manager);
		data.put("ui_detail_list", details);
		config.saveorUpdateUIConfigure(data);

		UIConfigureBO views = new UIConfigureBO();
		views.setDao(dao);
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("user_id", "admin");
		Global.clientContext.setAttribute("module_id", "M002010030");
		Global.clientContext.setAttribute("set_year", "2026");
		FInputPanel panel = new FInputPanel();
		Global.loginmode = 1;
		try {
			// The view is fetched by the code saved above, 999002, not by its id T_IN.
			panel.createByXml(views.getXMLByUIId("999002"));
			assertTrue(panel.getSubControl("code") instanceof FTextField);
			assertTrue(((FTextField) panel.getSubControl("name")).isEnabled());
			// Only "code" was saved with is_must_input "true", so exactly one field is must-input.
			assertEquals(1, panel.getMustInputFields().size());
		} finally {
			Global.loginmode = 0;
		}
	}

	/**
	 * field_name and id are both set to the field name, which is the key getSubControl finds the
	 * control by. mustInput is passed as the string "true" or "false".
	 */
	private static XMLData detail(String field, String index, String mustInput) {
		XMLData detail = new XMLData();
		detail.put("field_name", field);
		detail.put("id", field);
		detail.put("title", field);
		detail.put("disp_mode", "text");
		detail.put("field_index", index);
		detail.put("is_enabled", "1");
		detail.put("visible", "true");
		detail.put("editable", "true");
		detail.put("is_must_input", mustInput);
		detail.put("enabled", "true");
		return detail;
	}
}
