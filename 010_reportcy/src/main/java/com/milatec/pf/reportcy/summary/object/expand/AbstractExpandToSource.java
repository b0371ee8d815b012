/*
 * Extends ToSource with a comparison condition: a compare type (default "="), a join-before word,
 * a value, a display column ID and an EmuID. Each is saved as its own CDATA child element, added
 * after whatever ToSource writes. readXML first lets ToSource read the same element, then picks
 * its own five children by name. writeXML buffers the asXML output and prints it as one line.
 */
package com.milatec.pf.reportcy.summary.object.expand;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandToSource;
import com.milatec.pf.reportcy.summary.object.base.ToSource;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractExpandToSource extends ToSource implements IExpandToSource {

	private static final long serialVersionUID = 113867287595124902L;

	/**
	 * Defaults to "=", so a new instance writes a CompareType element unless the type is cleared
	 * to empty or null.
	 */
	protected String compareType = "=";
	protected String joinBefore;
	protected String dispColID;
	protected String value;
	protected String emuID;
	
	public String getCompareType() {
		return compareType;
	}

	public void setCompareType(String compareType) {
		this.compareType = compareType;
	}

	public String getJoinBefore() {
		return joinBefore;
	}

	public void setJoinBefore(String joinBefore) {
		this.joinBefore = joinBefore;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** 克隆对象 */
	public Object clone() {
		// Adds no copying of its own; every field declared here is a String.
		return super.clone();
	}

	/**
	 * 得到XML描述
	 */
	public void asXML(StringBuffer sb) {
		if (sb == null) {
			return;
		}
		// The parent's content comes first, and readXML also calls the parent first on the same
		// element, so both levels read from one shared list of child elements.
		super.asXML(sb);

		String tmpVal = null;
		if (!StringEx.isEmpty((tmpVal = getCompareType()))) {
			sb.append("<CompareType>");
			AsXMLUtil.appendCDATA(sb, tmpVal);
			sb.append("</CompareType>");
		}
		// Value is written whenever it is non-null, even when empty; the other four fields are
		// skipped when StringEx.isEmpty is true for them.
		if ((tmpVal = getValue()) != null) {
			sb.append("<Value>");
			AsXMLUtil.appendCDATA(sb, StringEx.sNull(tmpVal));
			sb.append("</Value>");
		}
		if (!StringEx.isEmpty((tmpVal = getJoinBefore()))) {
			sb.append("<JoinBefore>");
			AsXMLUtil.appendCDATA(sb, StringEx.sNull(tmpVal));
			sb.append("</JoinBefore>");
		}
		if (!StringEx.isEmpty((tmpVal = getDispColID()))) {
			sb.append("<DispColID>");
			AsXMLUtil.appendCDATA(sb, tmpVal);
			sb.append("</DispColID>");
		}
		if (!StringEx.isEmpty((tmpVal = getEmuID()))) {
			sb.append("<EmuID>");
			AsXMLUtil.appendCDATA(sb, tmpVal);
			sb.append("</EmuID>");
		}
	}

	/** 从XML描述读 */
	public void readXML(Element e) {
		// After the parent has read, only the five names below are matched here. A missing element
		// keeps the current value, so compareType stays "=" on a new instance whose XML has no
		// CompareType.
		super.readXML(e);

		String tmpName, tmpVal;
		NodeList nl = e.getChildNodes();
		Node n;
		for (int i = 0, size = nl.getLength(); i < size; i++) {
			n = nl.item(i);
			if (n instanceof Element) {
				e = (Element) n;
				tmpName = e.getNodeName();
				if ("DispColID".equals(tmpName)) {
					tmpVal = BaseUtils.getElementValue(e);
					this.setDispColID(tmpVal);
				}
				else if ("CompareType".equals(tmpName)) {
					tmpVal = BaseUtils.getElementValue(e);
					this.setCompareType(tmpVal);
				}
				else if ("Value".equals(tmpName)) {
					tmpVal = BaseUtils.getElementValue(e);
					this.setValue(tmpVal);
				}
				else if ("JoinBefore".equals(tmpName)) {
					tmpVal = BaseUtils.getElementValue(e);
					this.setJoinBefore(tmpVal);
				}
				else if ("EmuID".equals(tmpName)) {
					tmpVal = BaseUtils.getElementValue(e);
					this.setEmuID(tmpVal);
				}
			}
		}
	}
	
	/**
	 * 输出XML描述
	 */
	public void writeXML(PrintWriter pw) {
		// A null writer is ignored; println ends the output with a line terminator.
		if (pw == null) {
			return;
		}
		StringBuffer sb = AsXMLUtil.createStringBuffer(1024);
		asXML(sb);
		pw.println(sb);
	}

	public String getDispColID() {
		return dispColID;
	}

	public void setDispColID(String dispColID) {
		this.dispColID = dispColID;
	}

	public String getEmuID() {
		return emuID;
	}

	public void setEmuID(String emuID) {
		this.emuID = emuID;
	}
	
}
