/*
 * Declares the operations on application-system records that the UI uses: finding, saving,
 * deleting and looking up menus for applications. Records travel as XMLData and results come back
 * as untyped Lists.
 */
package com.milatec.pf.framework.systemmanager.sysapp.ibs;

import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

public interface ISysApp {

    /**
     * 取所有应用信息
     */
    public List findAllSysApps() throws Exception;

    /**
     * Every method here except getSubSystemIdandName declares a checked exception, so callers must
     * handle failure.
     */
    public List findAllSys_user_sys() throws Exception;

    /**
     * One entry point serves both insert and update; the record itself is passed whole.
     */
    public void saveorUpdateSysApp(XMLData sysAppData) throws Exception;

    public void deleteSysApp(XMLData sysAppData) throws Exception;

    /**
     * Deletes by ID alone, unlike deleteSysApp, which takes the whole record.
     */
    public void deleteSysAppByAppId(String appId) throws Exception;

    public List findSysMenuByAppId(String appId) throws Exception;

    /**
     * 根据应用ID获取应用信息。
     * @param systemID 应用ID。
     */
    public List findSysApp(String systemID) throws Exception;

    /**
     * 根据应用Id 和 机构类型获取应用信息。
     * @param systemID 应用ID。
     * @param orgCode 机构类型。
     */
    public List findSysApp(String systemID , String orgCode) throws Exception;
    
    /**
     * 获取应用ID和应用名称。
     */
    public List getSubSystemIdandName();
    
    /**
     * 获取各个应用的版本号。
     */
    public List getDBVesion(List systemIds) throws SQLException;
}
