/*
 * Holds the identifiers of one measure and, for computed columns, its grouping and data-type
 * strings, and round-trips five of them through a single XML element named Attributes. asXML
 * builds the element, writeXML prints it, and readXML sets fields from it. clone gives a shallow
 * copy.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SummaryMeasureAttr implements IMeasureAttr{
	/**
	 * 度量信息ID
	 */
	protected String measureID;

	/**
	 * 度量定义信息实际载体
	 */
	protected String sourceID;

	/**
	 * 来源的列ID
	 */
	protected String sourceColID;

	/**
	 * 分组方式(分组方式和数据类型是只针对计算列才有效的)
	 */
	protected String groupType;

	/**
	 * 数据类型(分组方式和数据类型是只针对计算列才有效的)
	 */
	protected String colType;

	/**
	 * toSelect1, toSelect2 and runtimeRollUpInfo are plain in-memory properties: asXML never
	 * writes them and readXML never reads them, so they do not survive a save and load.
	 */
	protected String toSelect1;

	protected String toSelect2;

	public String getToSelect1()
	{
		return toSelect1;
	}

	public void setToSelect1(String toSelect1)
	{
		this.toSelect1 = toSelect1;
	}

	public String getToSelect2()
	{
		return toSelect2;
	}

	public void setToSelect2(String toSelect2)
	{
		this.toSelect2 = toSelect2;
	}

	private static final long serialVersionUID = 2303851381382303112L;

	protected String runtimeRollUpInfo;

	/**
	 * Object.clone copies the String references, and Strings are immutable, so the copy can be
	 * changed independently. If cloning is refused, the error is logged and null is returned, so
	 * callers must expect null.
	 */
	public Object clone(){
		try{
			return super.clone();
		}catch(CloneNotSupportedException ex){
			Log.logger.error("",ex);
			return null;
		}
	}

	public void asXML(StringBuffer buffer) {
		if(buffer == null){
			return;
		}
		// Emits one self-closing element whose attributes AsXMLUtil.append adds in this fixed
		// order; no child elements are ever written.
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "measureID", this.measureID);
		AsXMLUtil.append(buffer, "sourceID", this.sourceID);
		AsXMLUtil.append(buffer, "sourceColID", this.sourceColID);
		AsXMLUtil.append(buffer, "groupType", this.groupType);
		AsXMLUtil.append(buffer, "colType", colType);
		buffer.append("/>");
	}

	/**
	 * Only direct children of element are scanned, and element itself must not be null. An
	 * attribute that is missing leaves the current field value untouched, so reading into a reused
	 * instance keeps its old values. If several Attributes children exist, a later one overrides
	 * an earlier one for each attribute it carries.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		Node node;
		for(int i = 0; i < length; i ++){
			node = nodeList.item(i);
			if(!(node instanceof Element)){
				continue;
			}
			Element childElement = (Element) node;
			String tmpName = childElement.getNodeName();
			if("Attributes".equals(tmpName)){
				String attrValue = "";
				// A null from getAttrValue counts as "attribute absent". Order here does not
				// matter because each attribute sets a different field.
				if((attrValue = BaseUtils.getAttrValue(childElement, "sourceID")) != null){
					setSourceID(attrValue);
				}
				if((attrValue = BaseUtils.getAttrValue(childElement, "sourceColID")) != null){
					setSourceColID(attrValue);
				}
				if((attrValue = BaseUtils.getAttrValue(childElement, "measureID")) != null){
					setMeasureID(attrValue);
				}
				if((attrValue = BaseUtils.getAttrValue(childElement, "groupType")) != null){
					setGroupType(attrValue);
				}
				if((attrValue = BaseUtils.getAttrValue(childElement, "colType")) != null){
					setColType(attrValue);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		if(writer == null){
			return;
		}
		// 1024 is only the initial capacity; asXML fills the buffer and println adds a line
		// separator after it, so each call writes exactly one line.
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		this.asXML(buffer);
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

	public String getRuntimeRollUpInfo()
	{
		return runtimeRollUpInfo;
	}

	public void setRuntimeRollUpInfo(String runtimeRollUpInfo)
	{
		this.runtimeRollUpInfo = runtimeRollUpInfo;
	}

}
