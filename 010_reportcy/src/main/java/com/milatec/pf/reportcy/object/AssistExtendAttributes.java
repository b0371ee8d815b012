/*
 * Holds a set of assist extension definitions for a report and looks them up by name. readXML
 * builds the bean array from an assistExtendBeanArary child element, creating each listed class
 * reflectively, and writeXML emits the same structure back. The array is the stored data.
 * assistMap is a name index built lazily from it on the first lookup. setAssistExtendBeanArary
 * drops the index so the next lookup rebuilds it from the new array.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssistExtendAttributes implements XMLable {
	private static final long serialVersionUID = -4421369869863259468L;

	/**
	 * 辅助扩展类型数组
	 */
	private AssistExtendBean[] assistExtendBeanArary;

	/**
	 * 按名称保存辅助扩展定义的map
	 */
	private Map assistMap = null;

	public AssistExtendAttributes() {
	}
	/**
	 * Rebuilds assistMap from the array, keyed by each bean's getName(); when two beans share a
	 * name the later one wins, and a null array yields an empty map, so the map is non-null after
	 * this runs.
	 */
	public void converAssistExtendBeanMap(){
		if(assistExtendBeanArary != null){
			int length  = assistExtendBeanArary.length;
			assistMap = new HashMap(length);
			for(int i = 0; i < length; i++){
				AssistExtendBean bean = assistExtendBeanArary[i];
				String name = bean.getName();
				assistMap.put(name, bean);
			}
		} else {
			assistMap = new HashMap(0);
		}
	}
	/**
	 * An empty or null name returns null before the map is touched; otherwise the map is built on
	 * first use, and a name that is not in it also yields null.
	 */
	public AssistExtendBean getAssistExtendBeanByName(String name){
		if(StringEx.isEmpty(name)){
			return null;
		}
		if(this.assistMap == null){
			converAssistExtendBeanMap();
		}
		Object obj = assistMap.get(name);
		if(obj instanceof AssistExtendBean){
			return (AssistExtendBean) obj;
		}
		return null;

	}

	// *******************************************override the readXML*****************************************
	/**
	 * Read xml.
	 *
	 * @param element
	 */
	public void readXML(Element element) {
		if (element == null) {
			return;
		}
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element childElement = (Element) node;
				String name = childElement.getNodeName();
				// The tag is matched ignoring case, and the length attribute only decides whether
				// children are read at all; the array size comes from how many children actually
				// load, so length="3" with one child whose class cannot be loaded gives an array
				// of two. A non-numeric length throws NumberFormatException out of readXML.
				if ("assistExtendBeanArary".equalsIgnoreCase(name)) {
					// 辅助扩展定义 ,start
					int tableBeanLength = 0;
					String lengthStr;
					if ((lengthStr = BaseUtils.getAttrValue(childElement,
							"length")) != null) {
						tableBeanLength = Integer.parseInt(lengthStr);
					}

					if (tableBeanLength > 0) {
						// 遍历子节点,是辅助扩展定义吗？
						NodeList childNodes = childElement.getChildNodes();
						int size = childNodes.getLength();
						List list = new ArrayList();
						for (int j = 0; j < size; j++) {
							Node childNode = childNodes.item(j);
							// Any child element with a class attribute is tried, whatever its tag
							// name; classes that fail to load or instantiate are logged at debug
							// level and skipped, and instances that are not AssistExtendBean are
							// dropped silently.
							if (childNode instanceof Element) {
								Element childElem = (Element) childNode;
								String className;
								if ((className = BaseUtils.getAttrValue(
										childElem, "class")) != null) {
									try {
										Class clazz = FRCoreContext.classForName(className);
										Object instance = clazz.newInstance();
										if (instance instanceof AssistExtendBean) {
											AssistExtendBean assistExtendBean = (AssistExtendBean) instance;
											assistExtendBean.readXML(childElem);
											list.add(assistExtendBean);
										}
									} catch (Exception ex) {
										Log.logger.debug("", ex);
									}
								}
							}
						}
						// 生成的Bean集合.
						assistExtendBeanArary = new AssistExtendBean[list.size()];
						list.toArray(assistExtendBeanArary);
					}
					// 辅助扩展定义 ,end
				}
			}
		}
	}

	// *******************************************override the writeXML*****************************************
	/**
	 * Write xml.
	 *
	 * @param writer
	 *            The specified stream
	 */
	public void writeXML(PrintWriter writer) {
		// A null or empty array writes nothing, so reading the output back leaves the array at
		// null.
		if (assistExtendBeanArary != null && assistExtendBeanArary.length > 0) {
			int length = assistExtendBeanArary.length;
			if (length > 0) {
				TextXML.xmlElemBegin(writer, "assistExtendBeanArary");
				TextXML.appendSyhToBeginEnd(writer, "length", length);
				writer.print(">");
				for (int i = 0; i < length; i++) {
					XMLable bean = assistExtendBeanArary[i];
					// Each bean is wrapped in an assist element whose class attribute records its
					// runtime class, which is what readXML needs to recreate it reflectively.
					TextXML.xmlElemBegin(writer, "assist");
					TextXML.appendSyhToBeginEnd(writer, "class", bean
							.getClass().getName());
					TextXML.xmlTagEnd(writer);
					bean.writeXML(writer);
					TextXML.xmlElemEnd(writer, "assist");
				}
				writer.println("</assistExtendBeanArary>");
			}
		}
	}

	/**
	 * Clone.
	 *

	 */
	public Object clone() {
		try {
			// Object.clone copies fields shallowly, so when it succeeds the copy shares the bean
			// array and the map with this instance; on failure the error is logged and null is
			// returned.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

	/**
	 * @return String
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * Returns the assist extend beans.
	 *
	 * @return Assist extend beans or <code>null</code>
	 */
	public AssistExtendBean[] getAssistExtendBeanArary() {
		return assistExtendBeanArary;
	}

	/**
	 * Sets the assistExtendBeans.
	 *
	 * @param assistExtendBeanArary
	 */
	public void setAssistExtendBeanArary(AssistExtendBean[] assistExtendBeanArary) {
		this.assistExtendBeanArary = assistExtendBeanArary;
		// Dropping the map makes the next lookup rebuild the index from the new array.
		this.assistMap = null;
	}

	/**
	 * 清空辅助扩展定义
	 */
	public void clearAssistExtendBean() {
		this.assistExtendBeanArary = null;
		// The map is emptied but not set to null, so lookups after this find nothing and the map
		// is not rebuilt until setAssistExtendBeanArary is called.
		this.celarAssistMap();
	}

	/**
	 * 删除map中信息
	 */
	public void celarAssistMap() {
		if (this.assistMap != null) {
			this.assistMap.clear();
		}
	}

	/**
	 * Get the assistMap.
	 *
	 * @return Map
	 */
	public Map getAssistMap() {
		if (this.assistMap == null) {
			converAssistExtendBeanMap();
		}
		return assistMap;
	}

	/**
	 * 返回辅助项名称
	 *
	 * @return Set
	 */
	public Set assistNameKeySet() {
		if (this.assistMap == null) {
			converAssistExtendBeanMap();
		}
		if (this.assistMap != null) {
			// The returned set is the map's live key view, so a later clear shows through it.
			return assistMap.keySet();
		} else {
			return Collections.EMPTY_SET;
		}
	}
}
