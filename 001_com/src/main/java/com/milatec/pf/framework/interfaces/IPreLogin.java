/*
 * Services used before a session exists: business years, user names by code, system names, book
 * sets, login images, look-and-feel, parameters and system app values. Three methods declare
 * SessionInValidException; the year-based queries declare Exception.
 */
package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.util.List;
import java.util.Map;

/**
 * 登录前（未建立会话时）使用的接口 (server: service.login.PreLoginBO, bean sys.preLoginService)
 */
public interface IPreLogin {
    public List queryBusiYear() throws Exception;

    public List getUserNameByCode(String userCode) throws SessionInValidException;

    public String getSystemNameById(String sysid) throws SessionInValidException;

    public List getBookSetByUserId(String userId, int year) throws Exception;

    public List queryBookSet(int year) throws Exception;

    public String getUserSysLoginImgById(String userSysId) throws SessionInValidException;

    public String getSysLookAndFeel(String sysId);

    public String getSysPara(String paraCode, String setCode);

    public Map getValueFromSysapp(String sysid);
}
