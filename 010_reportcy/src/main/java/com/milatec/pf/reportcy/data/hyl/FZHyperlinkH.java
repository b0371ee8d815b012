/*
 * Reportlet hyperlink that writes its target frame, features, reportlet path and parameters a
 * second time, inside an H element, after the superclass's XML. readXML reads them back from that
 * element after the superclass has read its own content. Because these setters run last, they
 * override whatever the superclass set for the same fields.
 */
package com.milatec.pf.reportcy.data.hyl;

import com.fr.base.BaseUtils;
import com.fr.report.hyperlink.ReportletHyperlink;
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
public class FZHyperlinkH extends ReportletHyperlink implements Serializable {

	private static final long serialVersionUID = 7124750926070045032L;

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
			// Only H children are passed to read; every other child is ignored here.
			if (name.equals("H")) {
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
			// A text value is applied only when getElementValue returns non-null, so a missing
			// value keeps the current field. A Parameters element always replaces the array with
			// what readParameters returns.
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
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.print("<H>");
		String target = getTargetFrame();
		// Target frame and features are omitted when they are null, empty or the text "null" in
		// any case, so reading such XML leaves those fields at their prior values.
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
		// The reportlet path is written whatever its value. Parameters is written only for a
		// non-null array, and an empty array gives an empty block.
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
		writer.println("</H>");
	}

}
