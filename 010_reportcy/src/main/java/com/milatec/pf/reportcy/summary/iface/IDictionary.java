/*
 * XML-serialisable lookup from IDs to display text; put and containsKey take Object keys, as
 * java.util.Map does.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

import java.util.Map;

public interface IDictionary extends IXMLAble{
	
	public String getDisplayValue(String id);

	public Object put(Object key, Object value);

	public boolean containsKey(Object key);

	public Map getDictionary();
}
