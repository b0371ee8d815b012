/*
 * A dom4j visitor that, on reaching the document node, replaces its empty XMLData with the root
 * element converted by ParseXML.toXMLData.
 */
package com.milatec.pf.util;

import org.dom4j.Document;
import org.dom4j.VisitorSupport;

/**
 * 把遍历的XML文档转为XMLData（根元素的属性和子元素）。
 */
public class XMLObjectVisitor extends VisitorSupport {

	private XMLData xmlObj = new XMLData();

	public void visit(Document document) {
		xmlObj = ParseXML.toXMLData(document.getRootElement());
	}

	public XMLData getXmlObj() {
		return xmlObj;
	}
}
