/*
 * Maps codes to display names in a HashMap and turns a code into its name. It tries the lower-case
 * form of the code, then the upper-case form, and falls back to the code itself. The same map is
 * written to and read from XML as Attribute elements with code and name attributes, and the map
 * operations pass straight through to it. readXML adds to the entries already present, and asXML
 * takes each name from the lookup rather than from the map.
 */
package com.milatec.pf.reportcy.summary.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultDictionaryImpl implements IDictionary {
    private static final long serialVersionUID = -5862591943401420961L;

    /**
     * Keys are stored exactly as they are put; only getDisplayValue adjusts case, and only when
     * reading.
     */
    protected Map dictionary = null;

    public DefaultDictionaryImpl() {
        dictionary = new HashMap();
    }

    /**
     * The clone gets its own map holding the same entries, so put, remove or clear on one is not
     * seen by the other. Returns null if cloning is refused.
     */
    public Object clone() {
        try {
            DefaultDictionaryImpl inst = (DefaultDictionaryImpl) super.clone();
            if (dictionary != null) inst.dictionary = new HashMap(dictionary);
            return inst;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    /**
     * Returns "" for an empty code. With "ab" mapped to "Total", a call with "AB" finds it through
     * the lower-case try. A key stored as "Ab" matches neither form, so a call with "Ab" returns
     * "Ab".
     */
    public String getDisplayValue(String code) {
        if (StringEx.isEmpty(code)) return "";
        String value = StringEx.sNull(dictionary.get(code.toLowerCase()));
        if (value == null || value.equals("")) {
            value = StringEx.sNull(dictionary.get(code.toUpperCase()));
        }
        if (StringEx.isEmpty(value)) {
            return code;
        }
        return value;
    }

    /**
     * Writes one Attribute element per key and takes the name from getDisplayValue, so an entry
     * whose lookup fails is written with the code as its name. HashMap order is unspecified, so
     * the element order can vary.
     */
    public void asXML(StringBuffer buffer) {
        if (buffer == null) return;
        if (isEmpty()) return;
        Set set = keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            String key = StringEx.sNull(iter.next());
            String value = getDisplayValue(key);
            buffer.append("<Attribute ");
            AsXMLUtil.append(buffer, "code", key);
            AsXMLUtil.append(buffer, "name", value).append("/>");
        }
    }

    /**
     * Adds entries from direct Attribute children without clearing first; a code already present
     * gets the new name.
     */
    public void readXML(Element element) {
        if (element == null) return;
        NodeList nodeList = element.getChildNodes();
        for (int i = 0, length = nodeList.getLength(); i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element element1 = (Element) node;
                String tmpName = element1.getNodeName();
                if ("Attribute".equals(tmpName)) {
                    String code = BaseUtils.getAttrValue(element1, "code");
                    String name = BaseUtils.getAttrValue(element1, "name");
                    put(code, name);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null) return;
        StringBuffer buffer = new StringBuffer();
        asXML(buffer);
        writer.println(buffer);
    }

    public void clear() {
        dictionary.clear();
    }

    public boolean containsKey(Object key) {
        return dictionary.containsKey(key);
    }

    public boolean isEmpty() {
        return dictionary.isEmpty();
    }

    public Object put(Object code, Object name) {
        return dictionary.put(code, name);
    }

    public Object remove(Object key) {
        return dictionary.remove(key);
    }

    public int size() {
        return dictionary.size();
    }

    public Set keySet() {
        return dictionary.keySet();
    }

    /**
     * Returns the live map, so changes made through it act on this dictionary. keySet is likewise
     * a live view.
     */
    public Map getDictionary() {
        return dictionary;
    }

}
