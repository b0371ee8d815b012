/*
 * Holds a set of text settings and moves them to and from XML. The settings are source object and
 * column references, a caliber reference, a compare type, joinBefore, a value and an added SQL
 * fragment. asXML writes an Attributes element followed by optional Value and AddSQL elements.
 * readXML reads those same child elements back from the element it is given. toSelect1, toSelect2
 * and runtimeRollUpInfo stay in memory only.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractStatisticCaliber implements IStatisticCaliber {

	private static final long serialVersionUID = 7135724489572302188L;

	public AbstractStatisticCaliber() {
	}

	protected String addSQL;

	/**
	 * 比较方式
	 */
	protected String compareType;

	/**
	 * 与前序的关系
	 */
	protected String joinBefore;

	/**
	 * 判断依据
	 */
	protected String caliberID;

	/**
	 * 源列引用
	 */
	protected String sourceColID;

	/**
	 * 源对象引用
	 */
	protected String sourceID;

	/**
	 * 判断依据参数
	 */
	protected String value;

	/**
	 * 汇总数据获取sql
	 */
	protected String toSelect1;

	/**
	 * 汇总数据合计sql（结果无分组，但有其他与汇总无关分组）
	 */
	protected String toSelect2;

	/**
	 * Neither toSelect1 nor toSelect2 is written by asXML.
	 */
	public String getToSelect1() {
		return toSelect1;
	}

	public void setToSelect1(String toSelect1) {
		this.toSelect1 = toSelect1;
	}

	public String getToSelect2() {
		return toSelect2;
	}

	public void setToSelect2(String toSelect2) {
		this.toSelect2 = toSelect2;
	}

	public String getAddSQL() {
		return addSQL;
	}

	public void setAddSQL(String addSql) {
		addSQL = addSql;
	}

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

	public String getCaliberID() {
		return caliberID;
	}

	public void setCaliberID(String parmID) {
		this.caliberID = parmID;
	}

	public String getSourceColID() {
		return sourceColID;
	}

	public void setSourceColID(String sourceColID) {
		this.sourceColID = sourceColID;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;

	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * A field-by-field copy is enough here because every field is an immutable String. If cloning
	 * is refused, the error is logged and null is returned.
	 */
	public Object clone() {
		try {
			return (AbstractStatisticCaliber) super
					.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

	/**
	 * Value and AddSQL are written as CDATA elements, not attributes, and are left out entirely
	 * when null. A null buffer makes the call a no-op.
	 */
	public void asXML(StringBuffer buffer) {
		if (buffer == null) {
			return;
		}
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "caliberID", caliberID);
		AsXMLUtil.append(buffer, "sourceID", sourceID);
		AsXMLUtil.append(buffer, "sourceColID", sourceColID);
		AsXMLUtil.append(buffer, "compareType", compareType);
		AsXMLUtil.append(buffer, "joinBefore", joinBefore);
		buffer.append("/>");
		// Value
		String value = this.getValue();
		if (value != null) {
			buffer.append("<Value>");
			AsXMLUtil.appendCDATA(buffer, value);
			buffer.append("</Value>");
		}
		// AddSQL
		String addSQL = this.getAddSQL();
		if (addSQL != null) {
			buffer.append("<AddSQL>");
			AsXMLUtil.appendCDATA(buffer, addSQL);
			buffer.append("</AddSQL>");
		}
	}

	/**
	 * Attributes that are present are applied one by one, and absent ones keep their values. Value
	 * and AddSQL are set from element text whenever the element appears, even when that text is
	 * null. Other child nodes are ignored.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		Node node;
		Element element1;
		String tmpName;
		String tmpVal;
		for (int i = 0; i < length; i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				element1 = (Element) node;
				tmpName = element1.getNodeName();
				if ("Attributes".equals(tmpName)) {
					// Attributes
					if ((tmpVal = BaseUtils.getAttrValue(element1, "sourceID")) != null) {
						setSourceID(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "sourceColID")) != null) {
						setSourceColID(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "caliberID")) != null) {
						setCaliberID(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "compareType")) != null) {
						setCompareType(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "joinBefore")) != null) {
						setJoinBefore(tmpVal);
					}
				} else if ("Value".equals(tmpName)) {
					// Value
					tmpVal = BaseUtils.getElementValue(element1);
					this.setValue(tmpVal);
				} else if ("AddSQL".equals(tmpName)) {
					// AddSQL
					tmpVal = BaseUtils.getElementValue(element1);
					this.setAddSQL(tmpVal);
				}
			}
		}
	}

	/**
	 * Builds the fragment in memory and prints it in one call; a null writer is ignored.
	 */
	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		this.asXML(buffer);
		writer.println(buffer);
	}

	/**
	 * Not written by asXML, so it exists only in memory.
	 */
	protected String runtimeRollUpInfo;

	public String getRuntimeRollUpInfo() {
		return runtimeRollUpInfo;
	}

	public void setRuntimeRollUpInfo(String runtimeRollUpInfo) {
		this.runtimeRollUpInfo = runtimeRollUpInfo;
	}

}
