/*
 * Holds one hyperlink parameter mapping: a source name of a given type is compared with op
 * (default "=") against a target column of a given type. It persists as a single hypr element
 * whose attributes source, op, target, stype and ttype are written by writeXML and read back by
 * readXML.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HyperlinkParameterRelationBean implements XMLable, Serializable {
	private String sourceName; // 参数名称

	/**
	 * Defaults to 0 and is read from the stype attribute.
	 */
	private int sourceType = 0; // 参数或列

	private String targetColumn; // 用于对应的列

	private int targetType = 0; // 目标类型

	private String op = "="; // 比较符

	private static final long serialVersionUID = -90265578670297179L;

	/**
	 * Scans only direct child elements named hypr. Each attribute that is present overwrites its
	 * field and absent ones keep the current value, so with several hypr children the last one
	 * wins for any attribute it carries. The type attributes are parsed through StringEx.parseInt
	 * with 0 as the default.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getTagName();
				if ("hypr".equals(tmpName)) {
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "source")) != null) {
						this.setSourceName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "op")) != null) {
						this.setOp(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "target")) != null) {
						this.setTargetColumn(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "stype")) != null) {
						this.setSourceType(StringEx.parseInt(tmpVal, 0));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "ttype")) != null) {
						this.setTargetType(StringEx.parseInt(tmpVal, 0));
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, "hypr");
		TextXML.appendSyhToBeginEnd(writer, "source", getSourceName());
		TextXML.appendSyhToBeginEnd(writer, "op", getOp());
		TextXML.appendSyhToBeginEnd(writer, "target", getTargetColumn());
		// The type fields are written as the stype and ttype attributes that readXML parses back
		// to ints.
		TextXML.appendSyhToBeginEnd(writer, "stype", getSourceType());
		TextXML.appendSyhToBeginEnd(writer, "ttype", getTargetType());
		TextXML.xmlElemEnd(writer);
	}

	/**
	 * Makes a field-by-field copy through Object.clone; when cloning is refused the error is
	 * logged and null is returned, so callers must handle null.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

	public String toString() {
		return super.toString();
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getTargetColumn() {
		return targetColumn;
	}

	public void setTargetColumn(String targetColumn) {
		this.targetColumn = targetColumn;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
}
