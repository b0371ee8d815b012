/*
 * Holds the string attributes of a measure (measure, source and source column IDs, group type and
 * column type) and converts them to and from XML. asXML appends one self-closing Attributes
 * element. writeXML routes that same buffer to a PrintWriter. readXML reads the values back from
 * an Attributes child of the element it is given. toSelect1, toSelect2 and runtimeRollUpInfo live
 * only in memory: none of the XML methods writes or reads them.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MeasureAttr implements IMeasureAttr {
	protected String measureID;

	protected String sourceID;

	protected String sourceColID;

	protected String groupType;

	protected String colType;

	protected String toSelect1;

	protected String toSelect2;

	private static final long serialVersionUID = 2303851381382303112L;

	protected String runtimeRollUpInfo;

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

	/**
	 * Shallow copy via super.clone, so the copy shares the same String references; on
	 * CloneNotSupportedException the error is logged and null is returned.
	 */
	public Object clone() {
		MeasureAttr inst = null;
		try {
			inst = (MeasureAttr) super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		return inst;
	}

	/**
	 * A null buffer is ignored; otherwise exactly one self-closing Attributes element is appended,
	 * which is the shape readXML looks for.
	 */
	public void asXML(StringBuffer buffer) {
		if (buffer == null) {
			return;
		}

		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "measureID", this.measureID);
		AsXMLUtil.append(buffer, "sourceID", this.sourceID);
		AsXMLUtil.append(buffer, "sourceColID", this.sourceColID);
		AsXMLUtil.append(buffer, "groupType", this.groupType);
		AsXMLUtil.append(buffer, "colType", this.colType);
		buffer.append("/>");

	}

	/**
	 * element must not be null, as getChildNodes is called on it directly. Each field is
	 * overwritten only when its attribute is present, so absent attributes keep their current
	 * values. If several Attributes children exist, later ones win.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element child = (Element) node;
				String tmpName = child.getNodeName();
				if ("Attributes".equals(tmpName)) {
					String value;
					if ((value = BaseUtils.getAttrValue(child, "sourceID")) != null) {
						setSourceID(value);
					}

					if ((value = BaseUtils.getAttrValue(child, "sourceColID")) != null) {
						setSourceColID(value);
					}

					if ((value = BaseUtils.getAttrValue(child, "measureID")) != null) {
						setMeasureID(value);
					}

					if ((value = BaseUtils.getAttrValue(child, "groupType")) != null) {
						setGroupType(value);
					}

					if ((value = BaseUtils.getAttrValue(child, "colType")) != null) {
						setColType(value);
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}
		// Output is exactly what asXML builds, and println adds a line break after the element.
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		asXML(buffer);
		writer.println(buffer);
	}

	public String getColType() {
		return colType;
	}

	public void setColType(String colType) {
		this.colType = colType;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getMeasureID() {
		return measureID;
	}

	public void setMeasureID(String measureID) {
		this.measureID = measureID;
	}

	public String getSourceColID() {
		return sourceColID;
	}

	public void setSourceColID(String sourceColId) {
		this.sourceColID = sourceColId;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceId) {
		this.sourceID = sourceId;
	}

	public String getRuntimeRollUpInfo() {
		return runtimeRollUpInfo;
	}

	public void setRuntimeRollUpInfo(String runtimeRollUpInfo) {
		this.runtimeRollUpInfo = runtimeRollUpInfo;
	}
}
