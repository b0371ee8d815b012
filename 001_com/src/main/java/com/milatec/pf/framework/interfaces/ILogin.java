/*
 * Services a client calls once a session exists: business years, book sets, system names,
 * look-and-feel and parameters, a user's roles, role details and region codes, and removal of
 * invalid sessions. Only getSystemNameById declares SessionInValidException; queryBusiYear and
 * queryBookSet declare Exception, and the other methods declare no checked exception.
 */
package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.util.List;
import java.util.Map;

/**
 * 用户登录接口 (server: service.login.LoginBO, bean sys.loginService)
 */
public interface ILogin {
    public List queryBusiYear() throws Exception;

    public List getUserNameByCode(String userCode);

    public String getSystemNameById(String sysid) throws SessionInValidException;

    public List queryBookSet(int year) throws Exception;

    public String getSysLookAndFeel(String sysId);

    public String getSysPara(String paraCode, String setCode);

    /** Rows of sys_role as maps with upper-case keys. */
    public List queryRolesByUser(String userCode, String year, String changedsysid);

    public String getUserIdbyCode(String userCode);

    public Map findRoleMessageByUserCode(String userCode, String setYear, String sysId);

    public String getUserRgCodeById(String user_Id);

    /**
     * The WithYear variants take the year as an int, while queryRolesByUser and
     * findRoleMessageByUserCode take it as a String.
     */
    public String getUserRgCodeWithYear(String user_Id, int setYear);

    public XMLData getUserbelong(String user_Id);

    public XMLData getUserbelongWithYear(String user_Id, int setYear);

    public void removeInvalidateSession();
}
