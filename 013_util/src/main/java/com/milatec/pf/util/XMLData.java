/*
 * HashMap form of an XML element as built by ParseXML.toXMLData: scalar values are attributes,
 * nested maps are child elements, and lists are repeated children. getSubObject searches
 * depth-first. getRecordList always returns a list of the "row" entries. toElement and asXML write
 * the map back out through dom4j.
 */
package com.milatec.pf.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 以HashMap形式保存的XML数据：属性为键值对，子元素（如 row）为下级XMLData或其列表。
 */
public class XMLData extends HashMap {

	private static final long serialVersionUID = 1L;

	/**
	 * 取得明细记录（"row" 下的记录，本层没有 "row" 时取 "data" 项下的）。没有明细时返回空列表，只有一条时包装成列表。
	 */
	public List getRecordList() {
		Object rows = get("row");
		// It descends into "data" only when "row" is missing, and does so recursively:
		// {data={row=[a,b]}} returns [a,b].
		if (rows == null && get("data") instanceof XMLData)
			return ((XMLData) get("data")).getRecordList();
		if (rows instanceof List)
			return (List) rows;
		List list = new ArrayList();
		if (rows != null)
			list.add(rows);
		return list;
	}

	/**
	 * 按键取值，本层没有时依次在下级XMLData（含列表中的）中查找。
	 */
	public Object getSubObject(String key) {
		if (containsKey(key))
			return get(key);
		for (Iterator it = values().iterator(); it.hasNext();) {
			Object o = it.next();
			// Wrapping single values lets lists and lone children be searched the same way. The
			// first match in HashMap iteration order wins, so the order among siblings is not
			// fixed.
			Collection subs = o instanceof Collection ? (Collection) o : java.util.Collections.singleton(o);
			for (Iterator si = subs.iterator(); si.hasNext();) {
				Object sub = si.next();
				if (sub instanceof XMLData) {
					Object found = ((XMLData) sub).getSubObject(key);
					if (found != null)
						return found;
				}
			}
		}
		return null;
	}

	/**
	 * 转为以rootName为根元素的XML串（rootName为空时用 data）。
	 */
	public String asXML(String rootName) {
		return toElement(rootName == null || rootName.equals("") ? "data" : rootName).asXML();
	}

	/**
	 * 清空后读入XML串的内容。
	 */
	public void loadXML(String xml) throws Exception {
		clear();
		putAll(ParseXML.convertXmlToObj(xml));
	}

	Element toElement(String name) {
		Element element = DocumentHelper.createElement(name);
		for (Iterator it = entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String key = String.valueOf(e.getKey());
			Object value = e.getValue();
			// A plain string becomes an attribute, so a text-only child read by toXMLData is
			// written back as an attribute; only strings inside a list become text child elements.
			if (value instanceof List) {
				for (Iterator li = ((List) value).iterator(); li.hasNext();)
					addChild(element, key, li.next());
			} else if (value instanceof Map) {
				addChild(element, key, value);
			} else if (value != null) {
				element.addAttribute(key, value.toString());
			}
		}
		return element;
	}

	private static void addChild(Element parent, String key, Object value) {
		if (value instanceof Map) {
			// A plain Map is copied into a new XMLData so that toElement can be called on it.
			XMLData data = value instanceof XMLData ? (XMLData) value : new XMLData();
			if (data != value)
				data.putAll((Map) value);
			parent.add(data.toElement(key));
		} else if (value != null) {
			parent.addElement(key).setText(value.toString());
		}
	}
}
