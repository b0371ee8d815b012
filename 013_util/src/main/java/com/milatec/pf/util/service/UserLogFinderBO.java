/*
 * Queries session data through an injected GeneralDAO: findLog lists logged-in sessions, and
 * generateNumberBySeq reads the next value of a named database sequence.
 */
package com.milatec.pf.util.service;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.IFindLog;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class UserLogFinderBO implements IFindLog {

    private static Logger log = Logger.getLogger(
            UserLogFinderBO.class);
    GeneralDAO dao = null;

    /**
     * An unquoted name starts with a letter, followed by letters, digits, _, $ or #; a quoted name
     * is any text without a double quote. The pattern allows one optional dot, so "hr.emp_seq"
     * passes while "1seq" or "a b" does not.
     */
    private static final String SEQ_NAME_PART = "([A-Za-z][A-Za-z0-9_$#]*|\"[^\"]+\")";
    private static final Pattern SEQ_NAME_PATTERN = Pattern.compile(
            SEQ_NAME_PART + "(\\." + SEQ_NAME_PART + ")?");

    public List findLog() {
        String sql =
                "select u.user_name,r.role_name,s.user_ip,app.sys_name,s.login_date oper_time from sys_session s left join sys_usermanage u on s.user_id=u.user_id left join sys_role r on "
                + "s.role_id=r.role_id left join sys_app app on s.sys_id=app.sys_id where s.logout_date is null";
        return dao.findBySql(sql);
    }

    public GeneralDAO getDao() {
        return dao;
    }


    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }


    public String generateNumberBySeq(String seq) {
        if (seq == null || !SEQ_NAME_PATTERN.matcher(seq).matches()) {
            log.error("取得Sequence" + seq + "错误:Sequence名称不合法");
            return null;
        }
        String sql =
                "select " + seq + ".NEXTVAL as id from dual";
        List list = null;

        try {
            list = dao.findBySql(sql);
            if (((XMLData) list.get(0)).get("id").toString()==null)
                return null;
            return ((XMLData) list.get(0)).get("id").toString();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("取得Sequence" +
                        seq + "错误:" + e.getMessage());
            return null;
        }
    }
}
