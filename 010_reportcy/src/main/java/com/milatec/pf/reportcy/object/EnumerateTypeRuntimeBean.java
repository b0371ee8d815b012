/*
 * Wraps one map of enumeration types and hands its XML reading and writing to TextXML.readMap and
 * TextXML.writeMap.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class EnumerateTypeRuntimeBean implements XMLable,Serializable{
    private Map enumerateTypeMap = null;//枚举类型Map

    private static final long serialVersionUID = 4680456523411608662L;

    public EnumerateTypeRuntimeBean() {
		this.enumerateTypeMap = new HashMap();
	}

	public void readXML(Element element) {
    	// The map is replaced by whatever readMap returns, which discards the empty HashMap made
    	// by the constructor.
    	enumerateTypeMap = TextXML.readMap(element);
	}

    public void writeXML(PrintWriter writer) {
    	TextXML.writeMap(writer, enumerateTypeMap);
    }

    /**
     * This is a shallow copy, so the clone and the original share one map. It returns null if
     * cloning is refused.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

	/**
	 * @return the enumerateTypeMap
	 */
	public Map getEnumerateTypeMap() {
		return enumerateTypeMap;
	}

	/**
	 * @param enumerateTypeMap the enumerateTypeMap to set
	 */
	public void setEnumerateTypeMap(Map enumerateTypeMap) {
		this.enumerateTypeMap = enumerateTypeMap;
	}

}
