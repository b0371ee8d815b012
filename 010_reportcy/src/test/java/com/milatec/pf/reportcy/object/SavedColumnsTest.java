/*
 * Writes a ColumnBean and an FZSelectionColumn to XML and wraps the output in a Column root so it
 * parses as one document. Each is then read into a new object. The names mix Chinese with &, < and
 * >, which must be escaped on write and restored on read.
 */
package com.milatec.pf.reportcy.object;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import junit.framework.TestCase;

/**
 * A report column whose names hold an ampersand or angle brackets is saved and read back with the
 * same names.
 */
public class SavedColumnsTest extends TestCase {

	/**
	 * The written text is wrapped in a single root so it parses as a document; a StringReader
	 * supplies it as characters, so no byte encoding is involved.
	 */
	private static Element parse(StringWriter out) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<Column>" + out + "</Column>"))).getDocumentElement();
	}

	public void testColumnBeanDisplayName() throws Exception {
		ColumnBean column = new ColumnBean();
		column.setName("AMT");
		column.setDisplayName("收入&支出<元>");
		StringWriter out = new StringWriter();
		column.writeXML(new PrintWriter(out, true));

		ColumnBean read = new ColumnBean();
		read.readXML(parse(out));
		assertEquals("收入&支出<元>", read.getDisplayName());
	}

	public void testSelectionColumnNames() throws Exception {
		// The first two constructor arguments become the name and the display name that are
		// checked after reading.
		FZSelectionColumn column = new FZSelectionColumn("R&D", "研发<部>", String.class);
		StringWriter out = new StringWriter();
		column.writeXML(new PrintWriter(out, true));

		FZSelectionColumn read = new FZSelectionColumn();
		// The selection column's own element is looked up by tag under the wrapper and handed to
		// readXML, rather than the wrapper itself.
		read.readXML((Element) parse(out).getElementsByTagName("SelectionColumn").item(0));
		assertEquals("R&D", read.getName());
		assertEquals("研发<部>", read.getDisplayName());
	}
}
