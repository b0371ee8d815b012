/*
 * Serializes a Map to XML and rebuilds it from XML. writeMap writes an element that carries the
 * map's runtime class name, then one child element per entry with key and value attributes.
 * readAreaMap reads that class name back, creates an instance by reflection, and passes the new
 * map to readMapByXML, which refills it from the matching child elements. readMapByXML stores
 * attribute strings, so keys and values come back as String whatever their type was when written.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML处理类
 */
public class ReportAreaMapXmlTools {

    /**
     * Nothing is written when writer is null, StringEx reports tag as empty, or map is null;
     * otherwise the opening tag is closed after the class attribute so each entry becomes a child
     * element.
     */
    public static void writeMap(PrintWriter writer, Map map, String tag, String attributeName) {
        if (writer == null) {
            return;
        }

        if (StringEx.isEmpty(tag)) {
            return;
        }

        if (StringEx.isEmpty(tag)) {
            return;
        }

        if (null != map) {
            TextXML.xmlElemBegin(writer, tag);
            TextXML.appendSyhToBeginEnd(writer, "class", map.getClass().getName());
            TextXML.xmlTagEnd(writer);

            // Entries are written in the map's own iteration order, and each value is fetched
            // again by its key.
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                Object object = map.get(key);

                TextXML.xmlElemBegin(writer, attributeName);
                TextXML.appendSyhToBeginEnd(writer, "key", key);
                TextXML.appendSyhToBeginEnd(writer, "value", object);
                TextXML.xmlElemEnd(writer);
            }
            TextXML.xmlElemEnd(writer, tag);
        }
    }

    /**
     * 设置xml
     * @param element
     */
    public static void readMapByXML(Element element, Map map, String attributeName) {
        // Entries are added to the caller's map without clearing it; a later child with the same
        // key overwrites an earlier one.
        if (map == null) {
            return;
        }
        String attributeNameTmp = StringEx.sNull(attributeName);
        if ("".equalsIgnoreCase(attributeNameTmp)) {
            return;
        }

        try {
            // Only direct children are scanned, and child names match without regard to case; a
            // null element throws here and is caught below, leaving the map unchanged.
            NodeList nodeList = element.getChildNodes();
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) { //判断是非文本结点

                    Element childElement = (Element) node;

                    String childName = childElement.getNodeName();

                    if (attributeNameTmp.equalsIgnoreCase(childName)) {
                        String index = "";
                        String tmp;
                        // A missing key attribute stores the entry under the empty-string key, and
                        // a missing value attribute stores null.
                        if ((tmp = BaseUtils.getAttrValue(childElement, "key")) != null) {
                            index = tmp;
                        }

                        String value = null;
                        if ((tmp = BaseUtils.getAttrValue(childElement, "value")) != null) {
                            value = tmp;
                        }

                        map.put(index, value);
                    }
                }
            }
        } catch (Exception ex) {
            // A failure partway through the scan is logged at debug level, and the entries already
            // put stay in the map.
            Log.logger.debug("", ex);
        }
    }
    
    public static Map readAreaMap(Element e, String attributeName) {
        Map reportAreaMap = null;
        String className;
        // Returns null when the class attribute is missing, the class cannot be loaded or
        // instantiated, or the instance is not a Map; newInstance needs an accessible no-argument
        // constructor.
        if ((className = BaseUtils.getAttrValue(e, "class")) != null) {
            try {
                Class clazz = FRCoreContext.classForName(className);
                //反射得到类的新实例
                Object value = clazz.newInstance();
                if (value instanceof Map) { //是否是Map的实例
                    reportAreaMap = (Map) value;
                    readMapByXML(e, reportAreaMap, attributeName);
                }
            }
            catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
        
        return reportAreaMap;
    }

}
