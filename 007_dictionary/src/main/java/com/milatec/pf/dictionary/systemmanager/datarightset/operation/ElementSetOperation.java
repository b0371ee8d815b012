/*
 * Adapts an element-setting service to the UI layer. The constructor loads a Spring bean factory
 * from ElementSetConf.xml and takes the sys.dataRightSetService bean as the IElementSet. Each
 * change or check method forwards its argument unchanged to that bean. Element lookup is the
 * exception: it bypasses the bean and reads records through a new CDD_Element.
 */
package com.milatec.pf.dictionary.systemmanager.datarightset.operation;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.systemmanager.elementset.ibs.IElementSet;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

/**
 * 获得权限、总账要素设置UI界面要素
 */
public class ElementSetOperation extends UIOperation{
	private IElementSet ElementSetBean = null;
	public ElementSetOperation() {
		BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/systemmanager/datarightset/conf/ElementSetConf.xml");
		ElementSetBean = (IElementSet) menufactory.getBean("sys.dataRightSetService");	
	}
	
	public List getElementByCondition(String condition)
	{
		CDD_Element cdd = new CDD_Element();
		// The condition string goes to CDD_Element as given, and the caller receives the record
		// list of the returned set.
		return cdd.getEleSetByCondition(condition).getRecordList();			
	}

	public void saveorUpdateElement(XMLData xmlData) throws Exception {
		ElementSetBean.saveorUpdateElement(xmlData);
	}
	public void updateElementSet(XMLData xmlData) throws Exception {
		ElementSetBean.updateElementSet(xmlData);
	}
	public void updateElementCodeRule(XMLData xmlData) throws Exception {
		ElementSetBean.updateElementCodeRule(xmlData);
	}
	public void deleteElement(String ui_id) throws Exception {
		this.ElementSetBean.deleteElement(ui_id);
	}
	public boolean checkRight() throws Exception {
		return this.ElementSetBean.checkRight();
	}
}
