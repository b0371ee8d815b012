package com.milatec.pf.dictionary.systemmanager.elementset.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * Service behind the element set screens. Its write methods do not refresh the view themselves;
 * ElementSetOperation calls freshView after each of them.
 */
public interface IElementSet
{
    /**
     * 根据查询条件的字符串获得Element的List
     * @param wherePart String
     * @return List
     */
    public List getElementByCondition(String wherePart);

    /**
     * 保存或修改一条Element
     * @param conditionData XMLData
     * @throws Exception
     */
    void saveorUpdateElement(XMLData conditionData) throws Exception;
    /** 保存或修改一条ElementSet*/
    void updateElementSet(XMLData conditionData) throws Exception;
    /** 保存或修改一条ElementCodeRule*/
    void updateElementCodeRule(XMLData conditionData) throws Exception;


    /**
     * 删除信息集合下面的一个Element
     * @param key String
     * @throws Exception
     */
    void deleteElement(String key) throws Exception;
    /**检查权限*/
    public boolean checkRight() throws Exception;
    /**取得信息集合界面的集合信息*/
    public List getElementListUIs();
    /**取得信息集合界面的元素信息*/
    public List getElementInputUIs();
    /**更新视图某一列的名称*/
    public void freshViewColById(String id,String name,String ui_detail_id);
    /**更新视图*/
    public void freshView() throws Exception;
}
