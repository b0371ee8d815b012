/*
 * Loads the Spring context from application-context.xml and fetches the exported view service. The
 * first test parses the XML it renders for the seeded view 001004002 and checks the root, the
 * column count and order, and the first column's nested control. It also checks that the code
 * lookup for that id gives the id back. The second test calls UIConfigureBO directly, with no
 * context, on inline XML and one enabled field, and checks which column stays.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.gl.interfaces.IUIConfigure;

import java.util.Arrays;

import junit.framework.TestCase;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The view service as the server exports it (sys.uiConfigureService): the seeded list view of the
 * element basic data comes back as a list panel with its columns in order, each holding its control.
 */
public class UIConfigureBOTest extends TestCase {

	public void testListViewXml() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		try {
			IUIConfigure service = (IUIConfigure) ctx.getBean("sys.uiConfigureService");
			Document doc = DocumentHelper.parseText(service.getXMLByUIId("001004002"));
			assertEquals("listpanel", doc.getRootElement().getName());
			assertEquals("ele_table", doc.getRootElement().attributeValue("id"));
			assertEquals(3, doc.getRootElement().elements("column").size());
			Element code = (Element) doc.getRootElement().elements("column").get(0);
			assertEquals("chr_code", code.attributeValue("id"));
			// The column's first child element is its control, whose id is the column id with _sub
			// appended.
			assertEquals("chr_code_sub", ((Element) code.elements().get(0)).attributeValue("id"));
			assertEquals("001004002", service.getUiCode("001004002"));
		} finally {
			// Closing in finally releases the context's beans even when an assertion fails.
			ctx.close();
		}
	}

	public void testEnabledFieldInColumnGroup() throws Exception {
		FControlDTO field = new FControlDTO();
		field.setId("code");
		String xml = new UIConfigureBO().getXMLByotherEnableFieldUIParam("<listpanel id='t'>"
				+ "<columngroup id='unit'><column id='code'/><column id='name'/></columngroup>"
				+ "<column id='other'/></listpanel>", Arrays.asList(new Object[] { field }));
		Element root = DocumentHelper.parseText(xml).getRootElement();
		// Only the enabled field's column remains, and it sits at the root: the column group
		// around it and the column 'other' are both gone.
		assertEquals(1, root.elements().size());
		assertEquals("code", ((Element) root.elements().get(0)).attributeValue("id"));
	}
}
