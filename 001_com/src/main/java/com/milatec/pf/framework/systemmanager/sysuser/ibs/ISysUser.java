/*
 * Declares the service contract for system users: lookups by user id, audit flag, role or
 * condition string, saves and deletes, role and right-group assignment, organisation links,
 * tree-shaped user lists, password propagation and syncing users fetched through a web service.
 * Most methods use raw List and XMLData types and declare throws Exception, so callers must handle
 * a checked failure on nearly every call.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ibs;

import com.milatec.pf.util.ReturnMessage;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;

public interface ISysUser {
    // 查询方法
    public List getAllSysUsers()throws Exception;

    public XMLData findSysUserByUserId(String userId)throws Exception;

    public Object[] findSysUserOrgIdsByUserId(String userId)throws Exception;

    public List findSysUserByIsAudit(int isAudit)throws Exception;

    public List findSysUserRoleByUserId(String userId)throws Exception;

    // 存储方法
    public void saveorUpdateSysUser(List sysUserData)throws Exception;

    public void deleteSysUser(XMLData mainData)throws Exception;

    public void deleteSysUserByUserId(String userId)throws Exception;

    public void updateSysUserRole(String userId, List currentSelectRole)throws Exception;

    /**
     * Takes the same argument shape that UIBatchRoleDialog passes when it updates users: one user
     * id, the selected role leaves and the single selected right-group record.
     */
    public void batchUpdateSysUserRole(String userId, List currSelRole, XMLData rightGroup)throws Exception;

    /**
     * Takes many user ids but one isAudit value for all of them.
     */
    public void updateSysUserByIsAudit(String[] userIds, int isAudit)throws Exception;

    public List getRightInfo(String userId)throws Exception;

    /**
     * Unlike most methods here it declares the narrower AppException.
     */
    public int getSecurity_level(String userId)throws AppException;

    /**
     * Declares no checked exception, so callers need no try block.
     */
    public List getAllSysUserSys();
    
    public void updatePasswordToMultiDataSource(String userCode,String password)throws Exception;
    
    public List findUserByCondition(String condition)throws Exception;
    
    public List getSysUsersByRoleId(String roleId) throws Exception;
    
    public void saveOrgForUser(String userId, String[] orgIds) throws Exception;

    /**
     * 取值,实现树形用户表
     */
    public List getUserTree() throws Exception;

    /**
     * 按条件取值,实现树形用户表
     */
    public List findUserTreeByCondition(String condition) throws Exception;
    /**
     * Same inputs as findUserTreeByCondition plus an enabled flag.
     */
    public List findUserTreeByConditionAndEnabled(String condition, boolean enabled) throws Exception;

    /**
     * Also declares no checked exception.
     */
    public List getOrgById(String userId, String mainOrgId);
    
    /**
     * 为用户<userId>创建英华用户
     * @param userId
     */
    public ReturnMessage createEnUser(String userId) throws Exception;

    /**
     * 根据条件查询人员信息列表
     * @param condition
     */
    public List getWebServiceSysUserInfoList(String condition) throws Exception;

    
    /**
     * 同步所选人员信息
     * @param selUserList
     */
    public void syncWebServiceSysUser(List selUserList) throws Exception;
    
    public List findAllSysUserGroupWithOrgType(String orgType) throws Exception ;
}
