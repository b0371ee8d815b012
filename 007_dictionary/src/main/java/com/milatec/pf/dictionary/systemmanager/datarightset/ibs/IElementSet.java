/*
 * Declares an element-setting service: one condition-based lookup returning a List, and changes
 * driven by XMLData or an id plus a boolean right check, all of which except the lookup may throw
 * Exception.
 */
package com.milatec.pf.dictionary.systemmanager.datarightset.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IElementSet {
	/**
	 * 获取所有要素信息
	 *
	 */
	public List getElementByCondition(String condition);//获取要素

	public void saveorUpdateElement(XMLData xmlData) throws Exception;

	public void updateElementSet(XMLData xmlData) throws Exception;
	
	public void updateElementCodeRule(XMLData xmlData) throws Exception;
	
	public void deleteElement(String ui_id) throws Exception;
	
	public boolean checkRight() throws Exception;
}
