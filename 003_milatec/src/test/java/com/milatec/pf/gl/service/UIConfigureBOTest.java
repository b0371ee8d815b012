package com.milatec.pf.gl.service;

import com.milatec.pf.gl.interfaces.IUIConfigure;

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
			assertEquals("chr_code_sub", ((Element) code.elements().get(0)).attributeValue("id"));
			assertEquals("001004002", service.getUiCode("001004002"));
		} finally {
			ctx.close();
		}
	}
}
