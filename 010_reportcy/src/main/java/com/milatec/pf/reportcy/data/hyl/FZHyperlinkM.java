/*
 * Reportlet hyperlink that stores its own data in an M element after the superclass's XML: target
 * frame, features, reportlet path, parameters, key, report ID, report name, a relation map and a
 * title. readXML lets the superclass read first and then applies what it finds inside M, so those
 * fields override any values set earlier. clone defers to the superclass and turns
 * CloneNotSupportedException into a logged error and a null result.
 */
package com.milatec.pf.reportcy.data.hyl;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A hyperlink that points to a Reportlet.
 */
public class FZHyperlinkM extends ReportletHyperlink implements Serializable {
	
	/**
	 * Written as the key attribute of Attributes on every writeXML call, even when it is null.
	 */
	private String key;

	private String reportID;
    
    private String reportName;

	private String title;
	
	private static final long serialVersionUID = -1094579971022601198L;

	/**
	 * Raw map, read and written through TextXML. readXML replaces the whole map when a relation
	 * child is present, and a null map writes no relation element.
	 */
	private Map relationMap;

	public FZHyperlinkM() {
		super();
	}

	public FZHyperlinkM(String reportletPath) {
		super(reportletPath);
	}

	public FZHyperlinkM(String reportletPath, String targetFrame) {
		super(reportletPath, targetFrame);
	}

	/**
	 * Clone
	 */
	public Object clone() {
		// Callers must handle null, which is returned after logging when the superclass refuses to
		// clone.
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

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
			// Only M children are read here. Several M elements are applied in order, so later
			// ones win.
			if ("M".equals(name)) {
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
			} else if ("Attributes".equals(name)) {
				// Each of the three attributes is set only when present, so an Attributes element
				// that lacks one keeps that field's current value.
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "key")) != null) {
					setKey(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "reportID")) != null) {
					setReportID(tmpVal);
				}
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "reportName")) != null) {
					setReportName(tmpVal);
				}

			} else if ("relation".equalsIgnoreCase(name)) {
				// The relation tag is matched ignoring case, unlike the other tag names in this
				// loop.
				relationMap = TextXML.readMap(tmpElem);
			} else if (name.equals("title")) {
				if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
					setTitle(tmpVal);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.print("<M>");
		String target = getTargetFrame();
		// Target, features and title are all left out when they are null, empty or the text "null"
		// in any case, so they read back as unset.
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
		// The key is always written, while reportID and reportName are written only when non-null;
		// read accepts their absence.
		TextXML.xmlElemBegin(writer, "Attributes");
		TextXML.appendSyhToBeginEnd(writer, "key", getKey());
		String reportID = getReportID();
		if (reportID != null) {
			TextXML.appendSyhToBeginEnd(writer, "reportID", reportID);
		}
		String reportName = getReportName();
        if (reportName != null) {
            TextXML.appendSyhToBeginEnd(writer, "reportName", reportName);
        }
		TextXML.xmlElemEnd(writer);

		// The entries go inside a relation element, which readXML later hands to TextXML.readMap.
		Map map = getRelationMap();
		if (null != map) {
			writer.println("<relation>");
			TextXML.writeMap(writer, map);
			writer.println("</relation>");
		}

		String title = getTitle();
		if (title != null && title.length() > 0
				&& !"null".equalsIgnoreCase(title)) {
			writer.println("<title><![CDATA[" + title + "]]></title>");
		}

		writer.println("</M>");
	}

	public String getReportID() {
		return reportID;
	}

	public void setReportID(String reportID) {
		this.reportID = reportID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

	/**
	 * Returns the stored map itself, so changes made by callers show up in later writeXML calls.
	 */
	public Map getRelationMap() {
		return relationMap;
	}

	public void setRelationMap(Map relationMap) {
		this.relationMap = relationMap;
	}
}
