/*
 * Carries the group column names and one group's values so a report page can hold them as XML.
 * writeXML prints a GroupGPage element with one reportPage child per name, each with name and
 * value attributes. readXML rebuilds both arrays from the child elements of the given element, so
 * values read back are Strings.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.WorkSheet;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupGPage implements XMLable {

	private static final long serialVersionUID = 1L;

	private String[] names;

	private Object[] values;

	public GroupGPage() {
		super();
	}

	/**
	 * Keeps the given arrays as passed; names and values are matched by index.
	 */
	public GroupGPage(String name[], Object[] value) {
		super();
		this.names = name;
		this.values = value;
	}

	public void readXML(Element element) {
		NodeList nodelist = element.getChildNodes();
		int length = nodelist.getLength();
		// The arrays are sized by the element children only; text nodes are skipped.
		int count = 0;
		for (int i = 0; i < length; i++) {
			if (nodelist.item(i) instanceof Element) {
				count++;
			}
		}
		this.names = new String[count];
		this.values = new Object[count];
		int j = 0;
		for (int i = 0; i < length; i++) {
			Node node = nodelist.item(i);
			if (node instanceof Element) {
				Element element1 = (Element) node;
				String name;
				// A missing attribute leaves that slot null, but the index still advances.
				if ((name = BaseUtils.getAttrValue(element1, "name")) != null) {
					this.names[j] = name;
				}
				String value;
				if ((value = BaseUtils.getAttrValue(element1, "value")) != null) {
					this.values[j] = value;
				}
				j++;
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		StringBuffer sb = new StringBuffer();
		sb.append("<GroupGPage>");
		// Each value is cast to String, and String.valueOf writes a null name or value as the text
		// null.
		for (int i = 0; i < names.length; i++) {
			String name = this.names[i];
			String value = (String) this.values[i];
			sb.append("<reportPage name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(name)) + "\" value=\""
					+ BaseXMLUtils.xmlAttrEncode(String.valueOf(value)) + "\"/>");
		}
		sb.append("</GroupGPage>");
		writer.print(sb.toString());
	}

	public Object clone() {
		return null;
	}

	/**
	 * Sets an empty page on a worksheet and reads it back as a GroupGPage.
	 */
	public static void main(String[] args) {
		XMLable xmlable = new GroupGPage();
		WorkSheet workSheet = new WorkSheet();
		workSheet.setXMLable(xmlable);
		XMLable xml = workSheet.getXMLable();
		GroupGPage ggp = (GroupGPage) xml;
	}

	public String[] getNames() {
		return names;
	}

	public Object[] getValues() {
		return this.values;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public void setValues(Object[] values) {
		this.values = values;
	}
}
