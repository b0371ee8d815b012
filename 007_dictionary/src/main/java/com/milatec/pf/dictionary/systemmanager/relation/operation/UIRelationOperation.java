/*
 * Wraps the dictionary client classes CDD_Relation and CDD_Element for the relation-management
 * screen, returning their results as XMLData and substituting an empty XMLData wherever a lookup
 * returns null. Relation rows are listed, read, inserted, modified and deleted through
 * CDD_Relation. Element values come from an IControlDictionary service chosen by login mode. The
 * static fillTree and markTree helpers load those values into an FTree and mark the nodes whose
 * chr_code matches a value in a record list, which is how configured relation values are
 * highlighted.
 */
package com.milatec.pf.dictionary.systemmanager.relation.operation;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.client.CDD_Relation;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UIRelationOperation extends UIOperation
{

    /**
     * Lists relation rows with seven columns. The fifth and sixth are correlated subqueries
     * against sys_element, with Tools.addDbLink() appended to the table name, that turn
     * pri_ele_code and sec_ele_code into names aliased pri_ele_name and sec_ele_name; the panel
     * reads those names for its tree titles.
     */
    public XMLData getRMList()
    {
        XMLData data = null;
        try
        {
            String[] displayField = new String[7];
            displayField[0] = "relation_id";
            displayField[1] = "relation_code";
            displayField[2] = "pri_ele_code";
            displayField[3] = "sec_ele_code";

            displayField[4] = "(select ele_name from sys_element"
                + Tools.addDbLink()
                + " where ele_code = pri_ele_code) as pri_ele_name";
            displayField[5] = "(select ele_name from sys_element"
                + Tools.addDbLink()
                + " where ele_code = sec_ele_code) as sec_ele_name";
            displayField[6] = "relation_type";

            CDD_Relation client = new CDD_Relation();
            data = client.getRM(0, 0, displayField);
        }
        catch (Exception e)
        {
            // A failure is only logged, and the caller gets an empty XMLData instead of null, so
            // table.setData needs no null check.
            LogClient.error(e.getMessage());
        }

        return (data == null ? new XMLData() : data);
    }

    public XMLData getRMDetailByID(String relation_id)
    {
        XMLData data = null;
        try
        {
            CDD_Relation client = new CDD_Relation();
            data = client.getRelationByRelationId(relation_id);
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
        return (data == null ? new XMLData() : data);
    }

    public XMLData getEle(String element)
    {
        IControlDictionary dictionary = null;
        // When Global.loginmode is 0, the service comes from a Spring BeanFactory built from
        // control_dictionary.xml; in any other mode it is fetched through
        // SessionUtil.getOffServerBean under the same bean name.
        if (Global.loginmode == 0)
        {
            BeanFactory cfactory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
            dictionary = (IControlDictionary) cfactory
                .getBean("sys.controlDictionaryService");
        }
        else
        {
            dictionary = (IControlDictionary) SessionUtil
                .getOffServerBean("sys.controlDictionaryService");
        }

        FPaginationDTO page = new FPaginationDTO();
        page.setCurrpage(-1);
        page.setPagecount(10);
        // Element values are read as FAssistObjectDTO objects ordered by chr_code and stored under
        // the key row, which is the form fillTree passes to FTree.setData.
        @SuppressWarnings("unchecked")
        List data = dictionary.findEleValuesAsObj(element, page, false, "",
            null, " order by chr_code",
            FAssistObjectDTO.class);
        XMLData ret = new XMLData();
        ret.put("row", data);
        return ret;
    }

    public XMLData getAllElement()
    {
        CDD_Element cDD = new CDD_Element();
        XMLData data = cDD.getEleSetByCondition(" and enabled=1");
        return (data == null ? new XMLData() : data);
    }

    /**
     * Returns an empty string for a null or empty code, or when no element set is found, so the
     * result can be concatenated without a null check.
     */
    public String getEleCName(String ele_code)
    {
        String cName = "";
        if (ele_code == null || ele_code.equals(""))
            return cName;
        CDD_Element cdd = new CDD_Element();
        XMLData data = cdd.getEleSetByCode(ele_code);
        if (data != null && data.size() > 0)
        {
            cName = (String) data.getSubObject("ele_name");
        }
        return cName;
    }

    public XMLData getPriEleValueByID(String relation_id)
    {

        CDD_Relation cDD = new CDD_Relation();
        XMLData data = cDD.getPriEleValueByID(relation_id);
        return (data == null ? new XMLData() : data);
    }

    public XMLData getSecEleValueByID(String relation_id,
        String pri_ele_value)
    {

        CDD_Relation cDD = new CDD_Relation();
        XMLData data = cDD.getSecEleValueByID(relation_id, pri_ele_value);
        return (data == null ? new XMLData() : data);
    }

    public XMLData saveRelation(XMLData relationData) throws Exception
    {
        CDD_Relation cDD = new CDD_Relation();
        // The id returned by insertRelation is written back into the caller's own relationData
        // under relation_id, and that same object is returned.
        relationData.put("relation_id", cDD.insertRelation(relationData));
        return relationData;
    }

    public boolean updateRelation(XMLData relationData) throws Exception
    {
        CDD_Relation cDD = new CDD_Relation();
        return cDD.modifyRelation(relationData);
    }

    public boolean deleteRelation(String relation_id) throws Exception
    {
        CDD_Relation cDD = new CDD_Relation();
        return cDD.deleteRelation(relation_id);
    }

    /**
     * 用要素值填充树，并按需标识树节点
     * @param tree 树,null时函数直接返回
     * @param element 要素代码,null或空时函数直接返回
     * @param markData 需要标记的树节点的值,null时表示不标识任何树节点
     * @param fieldName markData中包含的标识树节点值的字段名,如果markData为空,则此参数不生效
     * @param needMark 是否标识树节点
     */
    public static void fillTree(FTree tree, String element, XMLData markData,
        String fieldName, boolean needMark)
    {
        // A null tree, or a null or empty element code, leaves the tree untouched even when
        // needMark is true.
        if (element == null || element.equalsIgnoreCase("") || tree == null)
            return;

        UIRelationOperation operation = new UIRelationOperation();
        // The tree contents are replaced before marking, so the marks land on the freshly loaded
        // nodes.
        tree.setData(operation.getEle(element));
        if (needMark)
        {
            //标识树
            markTree(tree, markData == null ? null : markData.getRecordList(),
                fieldName);
        }
    }

    /**
     * Convenience overload that fills the tree and marks it.
     */
    public static void fillTree(FTree tree, String element, XMLData markData,
        String fieldName)
    {
        fillTree(tree, element, markData, fieldName, true);
    }

    /**
     * Each record's fieldName value is matched against the chr_code of the tree nodes, and records
     * without that field are skipped. This method clears no existing marks, so the panel calls
     * clearAllSelectionMark before re-marking.
     */
    public static void markTree(FTree tree, List markDataList, String fieldName)
    {
        if (markDataList == null)
            return;
        for (int i = 0; i < markDataList.size(); i++)
        {
            String ele_value = (String) ((XMLData) markDataList.get(i))
                .get(fieldName);
            if (ele_value == null)
                continue;
            tree.markSelectionBySpecFieldValue("chr_code", ele_value);
        }
    }
}
