/*
 * The value of a calculated-column cell in the designer: the inherited formula and measures, plus
 * the text shown in the cell. The text is written as a CellDispName element after the parent's XML
 * and read back from it after the parent has read its part.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractCalculateValue;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 设计器中计算列单元格的值: 公式与度量定义加上在单元格中显示的文字(如 "数据源.列").
 */
public class SummaryCalculateValue extends AbstractCalculateValue {
	private static final long serialVersionUID = 1L;

	/** 单元格中显示的文字 */
	private String cellDispName;

	/**
	 * 读报表文件时按类名建立.
	 */
	public SummaryCalculateValue() {
		// A new value starts with empty display text, so toString shows the formula content until
		// a name is set.
		this("");
	}

	public SummaryCalculateValue(String cellDispName) {
		this.cellDispName = StringEx.sNull(cellDispName);
	}

	/**
	 * 显示的文字; 没有时是公式内容.
	 */
	public String toString() {
		if (!StringEx.isEmpty(cellDispName)) {
			return cellDispName;
		}
		return StringEx.sNull(getContent());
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
			// Only direct child elements are scanned; if more than one is named CellDispName, the
			// last one read wins.
			if (node instanceof Element && "CellDispName".equals(node.getNodeName())) {
				cellDispName = StringEx.sNull(BaseUtils.getAttrValue((Element) node, "value"));
			}
		}
	}
}
