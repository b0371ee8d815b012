/*
 * Maps codes to display names and moves that mapping to and from XML as a flat run of Attribute
 * elements with code and name attributes. readXML feeds each element through put, and asXML walks
 * keySet and asks getDisplayValue for each name, so a subclass that overrides those methods
 * changes both directions. Every map operation here goes to the one protected map, which starts as
 * a HashMap and can be replaced whole through setDictionary.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AbstractDictionary implements IDictionary
{
private static final long serialVersionUID = -5862591943401420961L;

	/**
	 * Shared with subclasses; each query and change reads this field at call time, so swapping the
	 * map redirects all of them.
	 */
	protected Map dictionary = null;
    private String dictionaryName = "";
    
    /**
	 * @return the dictionaryName
	 */
	public String getDictionaryName() {
		return dictionaryName;
	}

	/**
	 * @param dictionaryName the dictionaryName to set
	 */
	public void setDictionaryName(String dictionaryName) {
		this.dictionaryName = dictionaryName;
	}

	public AbstractDictionary()
    {
        super();
        dictionary = new HashMap();
    }

    /**
     * The copy gets its own map holding the same entries, so changes through one do not show in
     * the other. If cloning is refused, the error is logged and null is
     * returned.
     */
    public Object clone()
    {
        try
        {
            AbstractDictionary inst = (AbstractDictionary) super.clone();
            if (dictionary != null)
            {
                // LinkedHashMap keeps the iteration order the source map had when it was copied.
                inst.dictionary = new LinkedHashMap(dictionary);
            }
            return inst;
        }
        catch (CloneNotSupportedException ex)
        {
            Log.logger.error("", ex);
            return null;
        }
    }

    /**
     * An empty code gives an empty string, and a code with no entry, or with a name StringEx
     * counts as empty, comes back as itself. With {"01"="Male"}, "01" gives "Male" and "02" gives
     * "02".
     */
    public String getDisplayValue(String code)
    {
        if (StringEx.isEmpty(code))
        {
            return "";
        }
        String value = StringEx.sNull(dictionary.get(code));
        if (StringEx.isEmpty(value))
        {
            return code;
        }
        return value;
    }
    
    /**
     * Appends elements only, with no enclosing tag or separator, in the current map's key order; a
     * key without a name is written with its code as the name.
     */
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
        // Only direct children are read, and text, whitespace and other element names are skipped.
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
                // Entries are added to those already held rather than replacing them; a repeated
                // code keeps the last name read.
                put(code, name);
            }
        }
    }

    public void writeXML(PrintWriter writer)
    {
        if (writer == null)
        {
            return;
        }
        // The whole text is built first and then printed as a single line.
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

	public Map getDictionary() {
		return dictionary;
	}

	/**
	 * Keeps the caller's map itself, so later changes through either side show in both.
	 */
	public void setDictionary(Map dictionary) {
		this.dictionary = dictionary;
	}
}
