/*
 * Holds paging settings for one report group: a count, a table name, a field name and a
 * forced-page column name. The bean is saved and loaded as a GroupPageBean XML element. writeXML
 * writes only the forcePage child, and only when it is non-null. readXML walks the element's child
 * nodes and skips any that are not elements.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 分组分页信息. */
public class GroupPageBean implements XMLable {

	private static final long serialVersionUID = 1L;

	private int count;

	private String tableName;

	private String fieldName;

	private String forcePage;

	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, "GroupPageBean");
		// 强制分页列名.
		if (this.getForcePage() != null) {
			TextXML.appendSyhToBeginEnd(writer, "forcePage", this.getForcePage());
		}
		TextXML.xmlElemEnd(writer, "GroupPageBean");
	}

	public void readXML(Element element) {
		// 遍历子节点.
		NodeList rootList = element.getChildNodes();
		int length = rootList.getLength();
		for (int i = 0; i < length; i++) {
			Node rootNode = rootList.item(i);
			// Text, comment and whitespace nodes between child elements are skipped here.
			if (!(rootNode instanceof Element)) {
				continue;
			}
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public Object clone() {
		// The result starts as a plain Object. If super.clone throws, the stack trace is printed
		// and that plain Object is returned in place of a copy.
		Object ob = new Object();
		try {
			// Makes a field-by-field copy. All four fields are an int or String references, so the
			// copy shares the same strings.
			ob = super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ob;
	}

	public String getForcePage() {
		return forcePage;
	}

	public void setForcePage(String forcePage) {
		this.forcePage = forcePage;
	}

}
