/*
 * Converts between XML text and XMLData maps, and builds SQL from XML descriptions. Text is parsed
 * with dom4j, and toXMLData turns the root element into nested XMLData. File-based methods resolve
 * a path through locate: first as a file, then as an absolute URL, then as a classpath resource.
 * The SQL methods feed the parsed document to an XMLSQLVisitor set to one statement type.
 */
package com.milatec.pf.util;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Visitor;
import org.dom4j.io.SAXReader;

/**
 * XML串、XML文件与XMLData之间的转换。元素的属性成为键值对，只有文本的子元素成为字符串，
 * 其它子元素成为下级XMLData，同名子元素有多个时成为列表。
 */
public class ParseXML {

	public ParseXML() {
	}

	/**
	 * 把XML串转为XMLData。
	 */
	public static XMLData convertXmlToObj(String xml) throws Exception {
		return toXMLData(DocumentHelper.parseText(xml).getRootElement());
	}

	/**
	 * 把XMLData转为以rootName为根元素的XML串。
	 */
	public static String convertObjToXml(XMLData data, String rootName) {
		return data.asXML(rootName);
	}

	/**
	 * 读入文件（文件路径、URL或classpath中的资源）并用visitor遍历。
	 */
	public static void convertXmlByFile(String path, Visitor visitor) throws Exception {
		parseFileToDocument(path).accept(visitor);
	}

	/**
	 * 读入文件（文件路径、URL或classpath中的资源）为Document。
	 */
	public static Document parseFileToDocument(String path) throws Exception {
		return new SAXReader().read(locate(path));
	}

	/**
	 * 读入文件（文件路径、URL或classpath中的资源）为XML串。
	 */
	public static String toXMLStr(String path) throws Exception {
		return parseFileToDocument(path).asXML();
	}

	/**
	 * 取得XML串中名为key的对象（下级数据为HashMap）。
	 */
	public Object getSubObjectOfXml(String xml, String key) throws Exception {
		return convertXmlToObj(xml).getSubObject(key);
	}

	public String convertXmlToQuerySQL(String xml) throws Exception {
		return toSQL(xml, "query");
	}

	public String covertXmlToInsertSQL(String xml) throws Exception {
		return toSQL(xml, "insert");
	}

	public String covertXmlToModifySQL(String xml) throws Exception {
		return toSQL(xml, "update");
	}

	public String covertXmlToDeleteSQL(String xml) throws Exception {
		return toSQL(xml, "delete");
	}

	/**
	 * Returns null when the description has errors, just as getTotalSQL does; the visitor and its
	 * error bits are discarded afterwards.
	 */
	private static String toSQL(String xml, String type) throws Exception {
		XMLSQLVisitor visitor = new XMLSQLVisitor();
		visitor.setSqlType(type);
		DocumentHelper.parseText(xml).accept(visitor);
		return visitor.getTotalSQL();
	}

	static XMLData toXMLData(Element element) {
		XMLData data = new XMLData();
		for (Iterator it = element.attributeIterator(); it.hasNext();) {
			Attribute a = (Attribute) it.next();
			data.put(a.getName(), a.getValue());
		}
		for (Iterator it = element.elementIterator(); it.hasNext();) {
			Element child = (Element) it.next();
			// A child with no attributes and no child elements becomes its text: <name>abc</name>
			// gives "abc", while <row id="1"/> becomes a nested XMLData.
			Object value = child.attributeCount() == 0 && child.elements().isEmpty() ? (Object) child.getText()
					: toXMLData(child);
			String name = child.getName();
			// Repeated names collect into a list: the first value is stored directly, the second
			// turns it into a two-element list, and later ones are appended. An attribute and a
			// child with the same name merge the same way.
			Object old = data.get(name);
			if (old instanceof List) {
				((List) old).add(value);
			} else if (old != null) {
				List list = new java.util.ArrayList();
				list.add(old);
				list.add(value);
				data.put(name, list);
			} else {
				data.put(name, value);
			}
		}
		return data;
	}

	private static URL locate(String path) throws Exception {
		File file = new File(path);
		if (file.exists())
			return file.toURI().toURL();
		// The check > 1 needs a scheme of at least two characters, so a missing Windows path such
		// as C:/x is not taken as a URL.
		if (path.indexOf(":/") > 1)
			return new URL(path);
		// A leading slash makes the lookup start at the classpath root, so it does not depend on
		// this class's package.
		URL url = ParseXML.class.getResource(path.startsWith("/") ? path : "/" + path);
		if (url == null)
			throw new java.io.FileNotFoundException(path);
		return url;
	}
}
