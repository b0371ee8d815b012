/*
 * Gives the UI layer one entry point for element-set maintenance. The constructor takes an
 * IElementSet service from a Spring bean factory built from an XML configuration, and most methods
 * forward to that service. Every save, update or delete is followed by freshView on the same
 * service, so callers need not refresh the view themselves. The query and view-column helpers skip
 * the service and create a new CDD_Element for each call.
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
    private IElementSet ElementSetBean = null;

    /**取得业务对象*/
    public ElementSetOperation() {
        // The bean must be defined as sys.elementSetService in this configuration and must
        // implement IElementSet; otherwise the cast throws and construction fails.
        BeanFactory menufactory = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/dictionary/systemmanager/elementset/conf/ElementSetConf.xml");
        ElementSetBean = (IElementSet) menufactory.getBean("sys.elementSetService");
    }

    /**
     * 根据查询条件的字符串获得Element的List
     *
     * @param wherePart String
     * @return List
     */
    public List getElementByCondition(String wherePart) {
        // This goes straight to CDD_Element, so the where-clause string reaches it unchanged, and
        // only the record list is returned.
        CDD_Element cdd = new CDD_Element();
        return cdd.getEleSetByCondition(wherePart).getRecordList();
    }

    /**
     * Like getElementByCondition, these two view helpers use a new CDD_Element for each call and
     * never call freshView afterwards.
     */
    public List getFreshViewCol(String table,
                                String oldName,
                                String newName) {
        CDD_Element cdd = new CDD_Element();
        return cdd.getFreshViewCol(table, oldName, newName).getRecordList();
    }

    public void freshViewCol(String oldName,String newName ) {
        CDD_Element cdd = new CDD_Element();
         cdd.freshViewCol(oldName, newName);
    }



    /**
     * 保存或修改一条Element
     *
     * @param conditionData XMLData
     * @throws Exception
     */
    public void saveorUpdateElement(XMLData conditionData) throws Exception {
        // The write runs first and freshView second; if the write throws, the view is not
        // refreshed and the exception reaches the caller.
        ElementSetBean.saveorUpdateElement(conditionData);
        ElementSetBean.freshView();
    }

    public void updateElementSet(XMLData conditionData) throws Exception {
        ElementSetBean.updateElementSet(conditionData);
        ElementSetBean.freshView();
    }

    public void updateElementCodeRule(XMLData conditionData) throws Exception {
        ElementSetBean.updateElementCodeRule(conditionData);
        ElementSetBean.freshView();
    }

    /**
     * 删除信息集合下面的一个Element
     *
     * @param ui_id String
     * @throws Exception
     */
    public void deleteElement(String ui_id) throws Exception {
        ElementSetBean.deleteElement(ui_id);
        ElementSetBean.freshView();
    }

    /**检查权限*/
    public boolean checkRight() throws Exception{
        return ElementSetBean.checkRight();
    }

    /**取得信息集合界面的集合信息*/
    public List getListUIs(){
        return ElementSetBean.getElementListUIs();
    }

    /**取得信息集合界面的元素信息*/
    public List getInputUIs(){
        return ElementSetBean.getElementInputUIs();
    }

    /**更新视图某一列的名称*/
    public void freshViewColById(String id,String name,String ui_detail_id){
        ElementSetBean.freshViewColById(id,name,ui_detail_id);
    }

}
