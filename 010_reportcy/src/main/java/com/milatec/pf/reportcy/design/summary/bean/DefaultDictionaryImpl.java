/*
 * Dictionary kept in a TreeMap, so entries are iterated and written in sorted key order, with a
 * lookup that also tries the lower- and upper-case forms of a code. It declares its own dictionary
 * field hiding the inherited one; the constructor and useMap point both at the same map, and the
 * map methods are overridden to use this class's field. removeRows returns a filtered copy by
 * position in that sorted order.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultDictionaryImpl extends AbstractDictionary
{
   
	private static final long serialVersionUID = 7959725133614253509L;
	
	public void setDictionary(Map dic) {
		this.dictionary = dic;
	}
	
	public Map getDictionary() {
		return dictionary;
	}
	
	/**
	 * Hides the inherited field; kept pointing at the same map as super.dictionary so inherited
	 * and overridden code see the same entries.
	 */
	protected Map dictionary = null;
	
	public DefaultDictionaryImpl()
    {
        super();
        dictionary = new TreeMap();
        super.dictionary = this.dictionary;
    }

    /**
     * The clone gets its own copy of this dictionary's entries, shared by both of its fields.
     */
    public Object clone()
    {
    	// The superclass clone first gives the copy its own LinkedHashMap in the inherited field
    	// only; useMap then sets both fields to one sorted copy.
    	DefaultDictionaryImpl cloned = (DefaultDictionaryImpl) super.clone();
    	cloned.useMap(dictionary == null ? null : new TreeMap(dictionary));
    	return cloned;
    }

    private void useMap(Map dic)
    {
    	this.dictionary = dic;
    	super.dictionary = dic;
    }

    public String getDisplayValue(String code)
    {
    	 if (StringEx.isEmpty(code))
         {
             return "";
         }
    	 // Tried exactly, then lower-cased, then upper-cased: with {"ABC"="Alpha"}, "abc" misses
    	 // twice before "ABC" finds "Alpha".
    	 String value = StringEx.sNull(dictionary.get(code));
    	 if (value == null || value.equals("")) {
    		 value = StringEx.sNull(dictionary.get(code.toLowerCase()));
    	 }
    	 if (value == null || value.equals("")) {
    		 value = StringEx.sNull(dictionary.get(code.toUpperCase()));
    	 }
         if (StringEx.isEmpty(value))
         {
             // Unlike the superclass, an unmatched code yields null rather than the code itself,
             // and asXML passes that null on as the name.
             return null;
         }
         return value;
    }
    
    public void asXML(StringBuffer buffer)
    {
        if (buffer == null)
        {
            return;
        }
        if (isEmpty())
        {
            return;
        }
        Set set = keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext())
        {
            String key = StringEx.sNull(iter.next());
            String value = getDisplayValue(key);
            buffer.append("<").append("Attribute").append(" ");
            AsXMLUtil.append(buffer, "code", key);
            AsXMLUtil.append(buffer, "name", value);
            buffer.append("/>");
        }
    }

    public void readXML(Element element)
    {
        if (element == null)
        {
            return;
        }
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++)
        {
            Node node = nodeList.item(i);
            if (!(node instanceof Element))
            {
                continue;
            }
            Element element1 = (Element) node;
            String tmpName = element1.getNodeName();
            if ("Attribute".equals(tmpName))
            {
                String code = BaseUtils.getAttrValue(element1, "code");
                String name = BaseUtils.getAttrValue(element1, "name");
                put(code, name);
            }
        }
    }

    /**
     * 返回去掉指定行号后的字典副本
     */
    public DefaultDictionaryImpl removeRows(int[] agrs) {
		// Entries are first flattened to "code|value" strings in key order, then split at the
		// first bar only, so a bar inside a value survives.
		Iterator iter = this.dictionary.keySet().iterator();
		List list = new ArrayList();
		String code = "";
		String value = "";
		DefaultDictionaryImpl defaultDictionary = new DefaultDictionaryImpl();
		while (iter.hasNext()) {
			code = iter.next().toString();
			value = this.dictionary.get(code).toString();
			list.add(code + "|" + value);
		}
		for (int j = 0; j < list.size(); j++) {
			// Positions are zero-based in sorted key order: with keys A, B, C and agrs {1}, the
			// copy holds A and C. Positions that match no entry change nothing, and this
			// dictionary stays as it was.
			if (!containKey(agrs, j)) {
				String[] code_value = list.get(j).toString().split("\\|", 2);
				defaultDictionary.put(code_value[0], code_value[1]);
			}
		}
		return defaultDictionary;
	}
    
    /**
     * Linear search for num in agrs, stopping at the first match.
     */
    private boolean containKey(int[] agrs,int num) {
		boolean bool = false;
		for (int i = 0; i < agrs.length; i++) {
			if (agrs[i] == num) {
				bool = true;
				break;
			}
		}
		return bool;
	}
    
    public void writeXML(PrintWriter writer)
    {
        if (writer == null)
        {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        asXML(buffer);
        writer.println(buffer);
    }

    public void clear()
    {
        dictionary.clear();
    }

    public boolean containsKey(Object key)
    {
        return dictionary.containsKey(key);
    }

    public boolean isEmpty()
    {
        return dictionary.isEmpty();
    }

    public Object put(Object code, Object name)
    {
        return dictionary.put(code, name);
    }

    public Object remove(Object key)
    {
        return dictionary.remove(key);
    }

    public int size()
    {
        return dictionary.size();
    }

    public Set keySet()
    {
        return dictionary.keySet();
    }

}
