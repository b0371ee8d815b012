/*
 * The value of a group-column cell in the designer: the inherited group definition plus display
 * text. The text is saved as a CellDispName element after the parent's XML and restored from it
 * after the parent's readXML. Every assignment goes through setCellDispName, so the text is always
 * passed through StringEx.sNull.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractGroupValue;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 设计器中分组列单元格的值: 分组定义加上在单元格中显示的文字(如各分组列的中文名 "a|b").
 */
public class SummaryGroupValue extends AbstractGroupValue {
	private static final long serialVersionUID = 1L;

	/** 单元格中显示的文字 */
	private String cellDispName = "";

	public SummaryGroupValue() {
	}

	public SummaryGroupValue(String cellDispName) {
		setCellDispName(cellDispName);
	}

	public String getCellDispName() {
		return cellDispName;
	}

	public void setCellDispName(String cellDispName) {
		this.cellDispName = StringEx.sNull(cellDispName);
	}

	/**
	 * 显示的文字; 没有时同父类.
	 */
	public String toString() {
		// Empty display text, for example after loading a file without a CellDispName element,
		// shows the parent's text instead.
		return StringEx.isEmpty(cellDispName) ? super.toString() : cellDispName;
	}

	public void asXML(StringBuffer buffer) {
		super.asXML(buffer);
		buffer.append("<CellDispName");
		AsXMLUtil.append(buffer, "value", cellDispName);
		buffer.append("/>");
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// If more than one CellDispName child exists, the last one read wins.
			if (node instanceof Element && "CellDispName".equals(node.getNodeName())) {
				setCellDispName(BaseUtils.getAttrValue((Element) node, "value"));
			}
		}
	}
}
