package com.milatec.pf.dictionary.service;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

/**
 * 基础资料要素的服务端操作（供SQL生成使用）。setDao must be called before use.
 */
public class ElementOperation {

    private GeneralDAO dao = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * 根据要素编码取要素定义（sys_element 的一行）
     * @return the element's row, or null when eleCode is not an element
     */
    public XMLData getEleSetByCode(String eleCode) {
        List result = dao.findBySql("select * from sys_element where ele_code = ?",
                new Object[] { eleCode });
        if (result == null || result.isEmpty()) {
            return null;
        }
        return (XMLData) result.get(0);
    }
}
