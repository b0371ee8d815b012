/*
 * Extends the H hyperlink with a key name. writeXML first emits the inherited H block, then a C
 * block that repeats target frame, features, reportlet path and parameters and adds the key as an
 * attribute of an A element. readXML lets the parent read H and then reads C, so values found in C
 * replace those read from H.
 */
package com.milatec.pf.reportcy.data.hyl;

import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A hyperlink that points to a Reportlet.
 */
public class FZHyperlinkC extends FZHyperlinkH implements Serializable {

	/**
	 * Key name, read from the key attribute of an Attributes or A child of C and written only on
	 * an A element.
	 */
	private String keyName;

	private static final long serialVersionUID = -675409359268010224L;

	/**
	 * Read XML from element
	 * 
	 * @param element
	 */
	public void readXML(Element element) {
		super.readXML(element);
		if (element == null) {
			return;
		}
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength(); // childNodes length
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String name = tmpElem.getNodeName();
			// Each C child is read in turn, so if several are present, the values of the last one
			// win.
			if ("C".equals(name)) {
				read(tmpElem);
			}
		}
	}

	private void read(Element element) {
		if (element == null) {
			return;
		}
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength(); // childNodes length
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String name = tmpElem.getNodeName();

			String tmpVal = null;
			if (name.equals("ReportletName")) {
				if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					setReportletPath(tmpVal);
				}
			} else if (name.equals("Parameters")) {
				Parameter[] newParameters = ReportXMLUtils.readParameters(tmpElem);
				setParameters(newParameters);
			} else if (name.equals("TargetFrame")) {
				if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					setTargetFrame(tmpVal);
				}
			} else if (name.equals("Features")) {
				if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					setFeatures(tmpVal);
				}
			} else if ("Attributes".equalsIgnoreCase(name)|| "A".equalsIgnoreCase(name)) {
				// These two tag names are matched ignoring case, unlike the other children, and
				// both are accepted. A missing key attribute leaves the key unchanged.
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "key")) != null) {
					setKeyName(tmpVal);
				}

			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.print("<C>");
		String target = getTargetFrame();
		// Follows the same rule as the parent: a null value, an empty value or the text "null" in
		// any case is not written.
		if (target != null && target.length() > 0
				&& !"null".equalsIgnoreCase(target)) {
			writer.println("<TargetFrame><![CDATA[" + target
					+ "]]></TargetFrame>");
		}
		String features = getFeatures();
		if (features != null && features.length() > 0
				&& !"null".equalsIgnoreCase(features)) {
			writer.println("<Features><![CDATA[" + features
					+ "]]></Features>");
		}
		writer.println("<ReportletName><![CDATA[" + getReportletPath()
				+ "]]></ReportletName>");
		Parameter[] parameters = getParameters();
		if (parameters != null) {
			writer.println("<Parameters>");
			for (int i = 0; i < parameters.length; i++) {
				parameters[i].writeXML(writer);
			}
			writer.println("</Parameters>");
		}
		TextXML.xmlElemBegin(writer, "A");
		// The A element and its key attribute are written on every call, whatever the key's value.
		TextXML.appendSyhToBeginEnd(writer, "key", getKeyName());
		TextXML.xmlElemEnd(writer);
		writer.println("</C>");
	}
	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
}
