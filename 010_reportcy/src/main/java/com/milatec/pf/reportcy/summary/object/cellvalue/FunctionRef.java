/*
 * Records a refID together with a source object and column reference. It is written as a single
 * self-closing FunctionRef element, whose attributes readXML reads back from the element passed to
 * it. Two SQL strings and runtimeRollUpInfo are held alongside these values but are never written
 * to XML.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.cell.ISQLAble;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class FunctionRef implements IXMLAble, ISQLAble {

	private static final long serialVersionUID = 5096321454537156015L;

	public FunctionRef() {
	}

	/**
	 * 汇总参数ID
	 */
	protected String refID;

	/**
	 * 源列引用
	 */
	protected String sourceColID;

	/**
	 * 源对象引用
	 */
	protected String sourceID;

	/**
	 * 汇总数据获取sql
	 */
	protected String toSelect1;

	/**
	 * 汇总数据合计sql（结果无分组，但有其他与汇总无关分组）
	 */
	protected String toSelect2;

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
	 * All fields are Strings, so the shallow copy is independent of the original. If cloning is
	 * refused, the error is logged and null is returned.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

	public void asXML(StringBuffer buffer) {
		if (buffer == null) {
			return;
		}
		buffer.append("<FunctionRef");
		AsXMLUtil.append(buffer, "refID", refID);
		AsXMLUtil.append(buffer, "sourceID", sourceID);
		AsXMLUtil.append(buffer, "sourceColID", sourceColID);
		buffer.append("/>");
	}

	/**
	 * Reads attributes from the given element itself, not from its children, so it must be handed
	 * the FunctionRef element. Attributes that are absent keep their current values.
	 */
	public void readXML(Element element) {
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "refID")) != null) {
			setRefID(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "sourceID")) != null) {
			setSourceID(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "sourceColID")) != null) {
			setSourceColID(tmpVal);
		}
	}

	/**
	 * A null writer is ignored; otherwise the asXML output is printed as one line.
	 */
	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		this.asXML(buffer);
		writer.println(buffer);
	}

	public String getRefID() {
		return refID;
	}

	public void setRefID(String refID) {
		this.refID = refID;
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

	protected String runtimeRollUpInfo;

	public String getRuntimeRollUpInfo() {
		return runtimeRollUpInfo;
	}

	public void setRuntimeRollUpInfo(String runtimeRollUpInfo) {
		this.runtimeRollUpInfo = runtimeRollUpInfo;
	}

}
