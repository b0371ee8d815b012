/*
 * Enumeration source manager that adds a lookup of a source by its enum ID.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.object.enumer.AbstractEnumSourceManager;

public class DefaultEnumSourceManagerImpl extends AbstractEnumSourceManager
{
	private static final long serialVersionUID = -6018478472169515943L;

	/**
     * 根据enumID取得对应的枚举源，有多个匹配时取最后一个
     */
    public IEnumSource getEnumSourceByID(String name)
    {
    	IEnumSource enumSource = null;
    	// Scans the whole array without stopping at a match, and gives null when nothing matches.
    	for (int i = 0; i < enumSourceArray.length; i++) {
    		if(enumSourceArray[i].getEnumID().equals(name))
    		{
    			 enumSource = enumSourceArray[i];
    		}
    	}
        return enumSource;
    }
}
