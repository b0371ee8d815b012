/*
 * Describes one parameter link for a hyperlink: a source name and ID, a comparison operator, a
 * target column and ID, and two integer type codes. readXML and writeXML use the same attribute
 * names, so a written "hypr" element can be read back into an equal set of values.
 */
package com.milatec.pf.reportcy.design.summary.bean;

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

/**
 * 简要描述：超链参数关联对象
 * 
 */
public class SummaryHyperlinkParameterRelationBean implements XMLable,
		Serializable {
	private String sourceName;

	/**
	 * The ID fields start as empty strings and the type codes start at 0, so a bean whose XML
	 * lacks those attributes keeps these values.
	 */
	private String fromsourceid = "";

	private String tosourceid = "";

	private int sourceType = 0;

	private String targetColumn;

	private int targetType = 0;

	/**
	 * "like" is the operator kept when the XML gives no op attribute.
	 */
	private String op = "like";

	private static final long serialVersionUID = -90265578670297179L;

	/**
	 * Only direct child elements named "hypr" are read. A missing attribute leaves its field
	 * unchanged, and if there are several "hypr" children the later values overwrite the earlier
	 * ones. stype and ttype go through StringEx.parseInt with 0 as its second argument.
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
						setSourceName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "fromsourceid")) != null) {
						setFromsourceid(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "op")) != null) {
						setOp(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "target")) != null) {
						setTargetColumn(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "tosourceid")) != null) {
						setTosourceid(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "stype")) != null) {
						setSourceType(StringEx.parseInt(tmpVal, 0));
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "ttype")) != null) {
						setTargetType(StringEx.parseInt(tmpVal, 0));
					}

				}
			}

		}
	}

	/**
	 * Writes the fields as attributes of a single "hypr" element; the attribute names must stay in
	 * step with readXML.
	 */
	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, "hypr");

		TextXML.appendSyhToBeginEnd(writer, "source", getSourceName());
		TextXML.appendSyhToBeginEnd(writer, "fromsourceid", getFromsourceid());
		TextXML.appendSyhToBeginEnd(writer, "op", getOp());
		TextXML.appendSyhToBeginEnd(writer, "target", getTargetColumn());
		TextXML.appendSyhToBeginEnd(writer, "tosourceid", getTosourceid());
		TextXML.appendSyhToBeginEnd(writer, "stype", getSourceType());
		TextXML.appendSyhToBeginEnd(writer, "ttype", getTargetType());

		TextXML.xmlElemEnd(writer);
	}

	/**
	 * A shallow copy by Object.clone; if CloneNotSupportedException is thrown, the error is logged
	 * and null is returned.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		return null;
	}

	/**
	 * Delegates to Object.toString, so the text shows the class name and hash code rather than any
	 * field.
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * @return Returns the op.
	 */
	public String getOp() {
		return op;
	}

	/**
	 * @param op
	 *            The op to set.
	 */
	public void setOp(String op) {
		this.op = op;
	}

	/**
	 * @return Returns the sourceName.
	 */
	public String getSourceName() {
		return sourceName;
	}

	/**
	 * @param sourceName
	 *            The sourceName to set.
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/**
	 * @return Returns the targetColumn.
	 */
	public String getTargetColumn() {
		return targetColumn;
	}

	/**
	 * @param targetColumn
	 *            The targetColumn to set.
	 */
	public void setTargetColumn(String targetColumn) {
		this.targetColumn = targetColumn;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getTargetType() {
		return targetType;
	}

	/**
	 * @param targetType
	 *            The targetType to set.
	 */
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	/**
	 * @param sourceType
	 *            The sourceType to set.
	 */
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * @return Returns the fromsourceid.
	 */
	public String getFromsourceid() {
		return fromsourceid;
	}

	/**
	 * @param fromsourceid
	 *            The fromsourceid to set.
	 */
	public void setFromsourceid(String fromsourceid) {
		this.fromsourceid = fromsourceid;
	}

	/**
	 * @return Returns the tosourceid.
	 */
	public String getTosourceid() {
		return tosourceid;
	}

	/**
	 * @param tosourceid
	 *            The tosourceid to set.
	 */
	public void setTosourceid(String tosourceid) {
		this.tosourceid = tosourceid;
	}
}
