/*
 * Gives the element-set screens one entry point for element work. The constructor loads a Spring
 * bean factory from an XML config and looks up the service as an IElementSet, and most methods
 * then pass straight through to it. The condition query and the view-column methods instead build
 * a new CDD_Element on each call and return its record list, so they never touch the service bean.
 */
package com.milatec.pf.dictionary.systemmanager.elementset.operation;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.systemmanager.elementset.ibs.IElementSet;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class ElementSetOperation extends UIOperation {
    private IElementSet ElementSetBean;

    public ElementSetOperation() {
        BeanFactory menufactory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/dictionary/systemmanager/elementset/conf/ElementSetConf.xml");
        // The cast throws ClassCastException during construction if the configured bean does not
        // implement IElementSet; every delegating method below relies on this field being set
        // here.
        ElementSetBean = (IElementSet) menufactory.getBean("sys.elementSetService");
    }

    /**
     * Goes through CDD_Element, not ElementSetBean, although the service interface declares a
     * method of the same name.
     */
    public List getElementByCondition(String condition) {
        CDD_Element cdd = new CDD_Element();
        return cdd.getEleSetByCondition(condition).getRecordList();
    }

    public List getFreshViewCol(String ele_code, String old_name, String new_name) {
        CDD_Element cdd = new CDD_Element();
        return cdd.getFreshViewCol(ele_code, old_name, new_name).getRecordList();
    }

    public void freshViewCol(String ele_code, String ele_name) {
        CDD_Element cdd = new CDD_Element();
        cdd.freshViewCol(ele_code, ele_name);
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
        ElementSetBean.deleteElement(ui_id);
    }

    public boolean checkRight() throws Exception {
        return ElementSetBean.checkRight();
    }

    public List getListUIs() {
        return ElementSetBean.getElementListUIs();
    }

    public List getInputUIs() {
        return ElementSetBean.getElementInputUIs();
    }

    public void freshViewColById(String ele_code, String new_name, String ui_detail_id) {
        ElementSetBean.freshViewColById(ele_code, new_name, ui_detail_id);
    }
}
