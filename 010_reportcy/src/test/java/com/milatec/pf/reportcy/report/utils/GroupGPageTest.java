/*
 * Writes a page with one group name and one value, parses the output as a document, and reads its
 * root into an empty GroupGPage. The value "R&D" checks that an ampersand is escaped on write and
 * restored on read.
 */
package com.milatec.pf.reportcy.report.utils;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import junit.framework.TestCase;

/**
 * The group names and values of a page survive a save and a load.
 */
public class GroupGPageTest extends TestCase {

	public void testWrittenPageReadsBack() throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		new GroupGPage(new String[] { "dept" }, new Object[] { "R&D" }).writeXML(writer);
		// flush pushes any pending output into the StringWriter before it is read.
		writer.flush();

		// No wrapper is added here, so writeXML must produce exactly one root element.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(out.toString()))).getDocumentElement();
		GroupGPage page = new GroupGPage();
		page.readXML(root);
		assertEquals(1, page.getNames().length);
		assertEquals("dept", page.getNames()[0]);
		assertEquals("R&D", page.getValues()[0]);
	}
}
