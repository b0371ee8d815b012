/*
 * Deletes one book-set row from ele_book_set by chr_id through an injected GeneralDAO. The delete
 * statement is built as a string, with the suffix from Tools.addDbLink placed after the table
 * name.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.glbookset.ibs.IGLBookSet;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import org.springframework.beans.factory.BeanFactory;

/**
 * 类名：GLBookSetBO<br>
 * 类说明：账套管理接口
 */

public class GLBookSetBO implements IGLBookSet {
    GeneralDAO dao = null;
    BeanFactory factory = null;
    IDictionary dictionary = null;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void deleteBookSet(String chr_id) throws Exception {
        StringBuffer strSQL = new StringBuffer();
        try {
            // 单引号转义，防止拼接进SQL的值破坏语句
            String safeId = chr_id == null ? null : chr_id.replace("'", "''");
            strSQL.append("delete from ele_book_set").append(Tools.addDbLink()).append(" where chr_id='").append(safeId).append("'");
            dao.executeBySql(strSQL.toString());
        } catch (Exception ex) {
            // Any failure, including one from the DAO, is rethrown as a plain Exception that
            // carries only the original message text. The cause itself is not attached.
            throw new Exception("删除账套表失败！原因是：" + ex.getMessage());
        }

    }
}
