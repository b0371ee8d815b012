package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

/**
 * Most methods declare SQLException. isExistDataForRoleMenu, isExistDataForRole, removeAllData and
 * deleteUsersys do not, so database errors from them can only arrive unchecked.
 */
public interface ISysUserSys {
    /**
     * 用于增加sysusersys记录
     * @param usersysList
     * @param langSysJarColumn
     * @param bBatch
     * @throws SQLException
     */
    public void addUserSys(List usersysList, XMLData langSysJarColumn, boolean bBatch) throws SQLException;

    /**
     * 用于修改sysusersys
     * @param usersysList
     * @param langSysJarColumn
     * @param bBatch
     * @throws SQLException
     */
    public void modUserSys(List usersysList, XMLData langSysJarColumn, boolean bBatch) throws SQLException;

    /**
     * 根据sysId删除sysUserSys
     * @param sysid
     * @throws SQLException
     */
    public void delUserSys(String sysid) throws SQLException;

    /**
     * 根据sysId取得sysUserSys
     * @param sysid
     * @return List 实体信息
     * @throws SQLException
     */
    public List getUserSysJarBySysId(String sysid) throws SQLException;

    /**
     * 得到所有sysUserSys
     *
     * @return
     * @throws SQLException
     */
    public List getAllSysUserSys() throws SQLException;

    /**
     * 得到系统总服务器已经安装的应用
     *
     * @return
     * @throws SQLException
     */
    public List refreshSysyUserSys() throws SQLException;

    public List getSysUserSys(String sysid) throws SQLException;

    /**
     * 判断是否有权限统计子系统
     *
     * @param sysid
     * @return
     * @throws SQLException
     */
    public boolean checkSysUserSysBySysId(String sysid) throws SQLException;

    /**
     * 根据id得到应用
     *
     * @return
     * @throws SQLException
     */
    public XMLData getSysUserSysById(String id) throws SQLException;

    /**
     * @param pmRoleID
     * @return
     */
    boolean isExistDataForRoleMenu(String pmRoleID);

    /**
     * @param pmRoleID
     * @return
     */
    boolean isExistDataForRole(String pmRoleID);


    /**
     * Keyed by application code, while delUserSys takes a sysid and deleteUsersys takes a list.
     */
    void removeAllData(String appCode);

    /**
     * 删除sysusersys记录
     * @param usersysList
     * @param langSysJarColumn
     */
    void deleteUsersys(List usersysList, XMLData langSysJarColumn);

}
