/*
 * Holds the layout counts of a summary report's grid together with the type codes of the cells
 * that took part in the summary, and round-trips them through XML. asXML writes the counts as
 * attributes of an Attributes element, then, if present, the type codes joined by commas inside
 * CDATA in a columnTypeArray element. readXML parses both back, and writeXML prints the asXML text
 * from a 10 KB buffer.
 */
package com.milatec.pf.reportcy.summary.object.base;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IReportUiAttr;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.util.Utils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: SummaryReportUiAttr SummaryReport界面参数类</p>
 * <p>Description: SummaryReport界面参数类，本质就是一个JavaBean</p>
 */
public class SummaryReportUiAttr implements IReportUiAttr {
	private static final long serialVersionUID = -5846978584228137513L;
	
	int columnCount = 0;		// 数据列数
	int titleAreaRowCount;      // 标题域所在行数
	int headerAreaRowCount;		// 表头区域行数
	/**
	 * Fixed at 1, with no setter, and readXML never changes it.
	 */
	final int operationAreaRowCount = 1;	// 操作区域行数
	/**
	 * Null means asXML omits the columnTypeArray element.
	 */
	int[] columnTypeArray;	// 参与过统计的单元格的Type属性集合
	
	public int[] getColumnTypeArray() {
		return columnTypeArray;
	}
	public void setColumnTypeArray(int[] columnTypeArray) {
		this.columnTypeArray = columnTypeArray;
	}
	
    /**
     * The superclass is Object, so the clone is shallow and shares the same columnTypeArray
     * instance with the original. If the class is not cloneable, the exception is logged and null
     * is returned.
     */
    public Object clone() {
        SummaryReportUiAttr inst;
        try {
            inst = (SummaryReportUiAttr) super.clone();
			return inst;
        } catch (CloneNotSupportedException ex) {
        	Log.logger.error("", ex);
            return null;
        }
	}
    public void asXML(StringBuffer buffer) {
        if (buffer == null) {
            return;
        }
        // 1.1:属性区域
        buffer.append("<Attributes");
        AsXMLUtil.append(buffer, "columnCount", columnCount);
        AsXMLUtil.append(buffer, "titleAreaRowCount", titleAreaRowCount);
        AsXMLUtil.append(buffer, "headerAreaRowCount", headerAreaRowCount);
		// The fixed operation row count is written under the attribute name operationAreaCount.
		AsXMLUtil.append(buffer, "operationAreaCount", operationAreaRowCount);
        buffer.append("/>");

        // 1.2:参与过统计的单元格的Type属性集合
        int[] array = getColumnTypeArray();
        if (array != null) {
            buffer.append("<columnTypeArray>");
            // The codes are joined in a separate buffer so the whole list lands in a single CDATA
            // section; {3,7,12} becomes 3,7,12.
            StringBuffer buf = AsXMLUtil.createStringBuffer(5 * 1024);
            for (int i = 0, lastIndex = array.length; i < lastIndex; i++) {
                if (i != 0) {
                    buf.append(",");
                }
                buf.append(array[i]);
            }
            AsXMLUtil.appendCDATA(buffer, StringEx.sNull(buf));
            buffer.append("</columnTypeArray>");
        }
    }

    public void readXML(Element element) {
        if (element == null) {
            return;
        }
        String name;
        String tmp;
        String text;
        NodeList nodeList = element.getChildNodes();
        int nodeLength = nodeList.getLength();
        for (int i = 0; i < nodeLength; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                name = childElement.getNodeName();
                // Matched ignoring case; Attributes below must match exactly.
                if ("columnTypeArray".equalsIgnoreCase(name)) {
                    text = BaseUtils.getElementValue(childElement);
                    if (text != null) {
                        String[] array = Utils.splitString(text, ',');
                        // When splitting yields null, columnTypeArray keeps its previous value.
                        if (array == null) {
                            continue;
                        }
                        // Each comma-separated piece becomes one int, so the text 3,7,12 is
                        // rebuilt as {3,7,12}.
                        columnTypeArray = new int[array.length];
                        for (int j = 0; j < array.length; j++) {
                            columnTypeArray[j] = StringEx.parseInt(array[j]);
                        }
                    }
                } else if ("Attributes".equals(name)) {
                    if ((tmp = BaseUtils.getAttrValue(childElement, "columnCount")) != null) {
                        this.setColumnCount(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "titleAreaRowCount")) != null) {
                        this.setTitleAreaRowCount(StringEx.parseInt(tmp));
                    }
                    if ((tmp = BaseUtils.getAttrValue(childElement, "headerAreaRowCount")) != null) {
                        this.setHeaderAreaRowCount(StringEx.parseInt(tmp));
                    }
                    // The value is looked up but not applied; the count stays at its fixed value
                    // of 1.
                    if ((tmp = BaseUtils.getAttrValue(childElement, "operationAreaRowCount")) != null) {
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null) {
            return;
        }
        StringBuffer buffer = AsXMLUtil.createStringBuffer(10 * 1024);
        this.asXML(buffer);
        writer.println(buffer);
    }
	public int getColumnCount() {
		return columnCount;
	}
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	public int getHeaderAreaRowCount() {
		return headerAreaRowCount;
	}
	public void setHeaderAreaRowCount(int headerAreaRowCount) {
		this.headerAreaRowCount = headerAreaRowCount;
	}
	public int getOperationAreaRowCount() {
		return operationAreaRowCount;
	}
	public int getTitleAreaRowCount() {
		return titleAreaRowCount;
	}
	public void setTitleAreaRowCount(int titleAreaRowCount) {
		this.titleAreaRowCount = titleAreaRowCount;
	}

}
