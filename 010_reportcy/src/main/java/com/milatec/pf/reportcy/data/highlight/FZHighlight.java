/*
 * Adds an optional name to the default highlight. The name travels through XML as a highlightName
 * element holding its text in a CDATA section, written after the superclass's content and read
 * alongside it.
 */
package com.milatec.pf.reportcy.data.highlight;

import com.fr.base.BaseUtils;
import com.fr.report.highlight.DefaultHighlight;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FZHighlight extends DefaultHighlight {

	protected String highlightName;

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength(); // childNodes length
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();

			String tmpVal = null;
			// Only a highlightName element with a non-null value changes the name; when no such
			// element is present, the name keeps its current value.
			if ("highlightName".equals(tmpName)) {
				if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					setHighlightName(tmpVal);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		// A null name is not written out, so it reads back as unset.
		if (getHighlightName() != null) {
			writer
					.println("<highlightName><![CDATA["
							+ getHighlightName() + "]]></highlightName>");
		}
	}

	public String getHighlightName() {
		return highlightName;
	}

	public void setHighlightName(String highlightName) {
		this.highlightName = highlightName;
	}
}
