/*
 * Declares the element-set service contract: querying elements by a condition string, saving and
 * updating elements and their code rules from XMLData, deleting by UI id, a rights check, list and
 * input UI lookups, and refreshing a view column by detail id.
 */
package com.milatec.pf.dictionary.systemmanager.elementset.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IElementSet {
    public List getElementByCondition(String condition);

    public void saveorUpdateElement(XMLData xmlData) throws Exception;

    public void updateElementSet(XMLData xmlData) throws Exception;

    public void updateElementCodeRule(XMLData xmlData) throws Exception;

    public void deleteElement(String ui_id) throws Exception;

    public boolean checkRight() throws Exception;

    public List getElementListUIs();

    public List getElementInputUIs();

    public void freshViewColById(String ele_code, String new_name, String ui_detail_id);
}
