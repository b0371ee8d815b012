/*
 * Extends the report Formula with an integer runtime type and a string array of field names, both
 * carried in an Attributes child element. readXML lets the superclass read its own part first and
 * then picks these two values out of the element. writeXML writes the superclass output followed
 * by that same Attributes block, so the two methods read and write the same layout.
 */
package com.milatec.pf.reportcy.data;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.report.cellElement.Formula;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormulaBFB extends Formula {

	private static final long serialVersionUID = -596592210094882427L;

	private String[] fields;
	private int runtimeType = 0;

	public String[] getFields() {
		return fields;
	}

	public void setFields(String[] fields) {
		this.fields = fields;
	}

	public String toString() {
		return getContent();
	}

	public int getRuntimeType() {
		return runtimeType;
	}

	public void setRuntimeType(int runtimeType) {
		this.runtimeType = runtimeType;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException x) {
			// On failure the error is logged and null is returned, so callers must allow for a
			// null copy.
			Log.logger.error("", x);
			return null;
		}
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getNodeName();
				if ("Attributes".equals(tmpName)) {
					String tmpVal = BaseUtils.getAttrValue(tmpElem,
							"runtimeType");
					// Fields are read only when the runtimeType attribute is present; a
					// non-numeric value falls back to 0.
					if (tmpVal != null) {
						setRuntimeType(StringEx.parseInt(tmpVal, 0));
						readFieldsArray(tmpElem);
					}
				}
			}
		}
	}

	private void readFieldsArray(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getNodeName();
				// Matched without regard to case; the length attribute, when present, sizes the
				// array that TextXML fills from the field children.
				if ("fields".equalsIgnoreCase(tmpName)) {
					String[] fields = null;
					String tmp;
					if ((tmp = BaseUtils.getAttrValue(tmpElem, "length")) != null) {
						int fieldCount = StringEx.parseInt(tmp);
						fields = new String[fieldCount];
					}
					TextXML.readStringArraysByXML(tmpElem, fields, "field");
					setFields(fields);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer
				.println("<Attributes runtimeType=\""
						+ getRuntimeType() + "\">");
		TextXML.writeStringArraysCDATA(writer, "fields", "field", getFields());
		writer.println("</Attributes>");
	}
}
