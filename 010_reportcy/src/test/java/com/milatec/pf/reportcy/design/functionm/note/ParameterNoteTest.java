package com.milatec.pf.reportcy.design.functionm.note;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import junit.framework.TestCase;

/**
 * A cell note marked as report header keeps the mark when the report is saved and opened again,
 * and a copied note can be changed without changing the original.
 */
public class ParameterNoteTest extends TestCase {

	public void testPropertySurvivesSaveAndCopy() throws Exception {
		ParameterNote note = new ParameterNote();
		note.setObjcetValue("REPORT_AREA_HEADER", "true");
		StringWriter out = new StringWriter();
		note.writeXML(new PrintWriter(out, true));
		Element cell = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<Note>" + out + "</Note>").getBytes("UTF-8")))
				.getDocumentElement();

		ParameterNote read = new ParameterNote();
		read.readXML(cell);
		assertEquals("true", read.getStringValue("REPORT_AREA_HEADER"));

		ParameterNote copy = (ParameterNote) note.clone();
		copy.setObjcetValue("REPORT_AREA_HEADER", "false");
		assertEquals("true", note.getStringValue("REPORT_AREA_HEADER"));
	}
}
