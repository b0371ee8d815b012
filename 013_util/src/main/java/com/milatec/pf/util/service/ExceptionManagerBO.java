/*
 * Looks up the text for an exception code in the sys_exceptionmanager table through the injected
 * GeneralDAO, which must be set before getMessage is called.
 */
package com.milatec.pf.util.service;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.IFException;

import java.util.List;

public class ExceptionManagerBO implements IFException {
    private GeneralDAO dao;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public ExceptionManagerBO() {
    }

    public String getMessage(String code) {
        String messageString = "";
        // 单引号转义，防止拼接SQL被注入
        String safeCode = code == null ? null : code.replace("'", "''");
        String sql = "select message from sys_exceptionmanager where code = '"+
                     safeCode + "'";
        List resultList;
        try {
            resultList = dao.findBySql(sql);
            if (resultList.size() == 0) {
                messageString = "你的异常code没有相应的message！";
            }
            else {
                XMLData rXmlData;
                for (int i = 0; i < resultList.size(); i++) {
                    rXmlData = (XMLData) resultList.get(i);
                    // With several matching rows the messages are joined with no separator; no
                    // rows gives a fixed notice, and any exception gives "".
                    messageString = messageString +
                                    ( (String) rXmlData.get("message"));

                }
            }
            return messageString;

        } catch (Exception e) {
            System.out.print("得到异常信息出错！" + e.toString());
            e.getStackTrace();
            return "";
        }
    }
}
