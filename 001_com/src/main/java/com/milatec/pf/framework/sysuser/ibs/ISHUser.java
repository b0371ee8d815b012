package com.milatec.pf.framework.sysuser.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;

/**
 * All List parameters and results are raw types, so the compiler checks no element type; callers
 * cast elements themselves, and a wrong element type only shows up as a ClassCastException where
 * an element is used.
 */
public interface ISHUser {
	/**
	 * 获取当前所有的用户数据
	 * 
	 */
	List getAllSysUsers() throws Exception;

	/**
	 * 通过用户选择获取当前所选用户信息
	 * 
	 * @param userId
	 */
	XMLData findSysUserByUserId(String userId) throws Exception;

	/**
	 * 通过用户选择获取用户所在机构（s）ID值。
	 * 
	 * @param userId
	 */
	Object[] findSysUserOrgIdsByUserId(String userId) throws Exception;

	/**
	 * 获取用户不同审核状态下的用户信息
	 * 
	 * @param isAudit：
	 *            系统用户审核状态
	 * @throws Exception
	 */
	List findSysUserByIsAudit(int isAudit) throws Exception;

	/**
	 * 通过当前用户 ID，找到当前用户已选择的所有Role。
	 * 
	 * @param userId
	 */
	List findSysUserRoleByUserId(String userId) throws Exception;

	/**
	 * 保存新增当前用户数据。
	 * 
	 * @param userList
	 */
	void saveorUpdateSysUser(List userList) throws Exception;

	/**
	 * 删除当前用户。
	 * 
	 * @param userValue
	 */
	void deleteSysUser(XMLData userValue) throws Exception;

	/**
	 * 删除当前用户通过非 XMLData 类型数据。
	 * 
	 * @param userId
	 */
	void deleteSysUserByUserId(String userId) throws Exception;

	/**
	 * 保存/更新 Role。
	 * 
	 * @param userId
	 * @param roleIds
	 */
	void updateSysUserRole(String userId, List roleIds) throws Exception;

	/**
	 * 保存/更新批量的用户Role。
	 * 
	 * @param orgId
	 * @param roleIds
	 * @param roleOrg
	 * @throws Exception
	 */
	void batchUpdateSysUserRole(String orgId, List roleIds, XMLData roleOrg)
			throws Exception;

	/**
	 * 通过当前用户 ID Id,批量修改用户的审核状态
	 * 
	 * @param userId
	 *            ：用户 ID
	 * @param isAudit
	 *            ：审核状态
	 * @throws Exception
	 */

	void updateSysUserByIsAudit(String[] userId, int isAudit) throws Exception;

	/**
	 * 通过当前用户得到用户的系统权限
	 * 
	 * @param userId
	 * @throws Exception
	 */
	public List getRightInfo(String userId) throws Exception;

	/**
	 * 根据用户ID获得用户的权限级别
	 * 
	 * @param userId
	 * @throws AppException
	 */
	public int getSecurity_level(String userId) throws AppException;

	/**
	 * 得到所有授权的系统用户
	 */
	public List getAllSysUserSys();

	/**
	 * @param username
	 * @param password
	 */
	void updatePasswordToMultiDataSource(String username, String password)
			throws Exception;

	List findUserByCondition(String userId) throws Exception;

	List getSysUsersByRoleId(String roleId) throws Exception;

	/**
	 * Takes every user ID as one array, so a single call covers several users for the same orgId.
	 */
	void saveOrgForUser(String orgId, String[] userIds) throws Exception;

	List getUserTree() throws Exception;

	List findUserTreeByCondition(String orgId) throws Exception;

	/**
	 * Separate name from findUserTreeByCondition, not an overload; it adds the ifAll flag to the
	 * same orgId argument.
	 */
	List findUserTreeByConditionAndEnabled(String orgId, boolean ifAll)
			throws Exception;

	/**
	 * Unlike most methods here, this declares no checked exception, so an implementation cannot
	 * throw one and callers are not forced to catch any.
	 */
	List getOrgById(String condition, String level);

	/**
	 * @return 获取webService中的人员信息
	 * @throws Exception
	 */
	List getWebServiceSysUserInfoList(String userId) throws Exception;

	/**
	 * @param userinfoList
	 *            ：同步webservice中用户信息
	 * @throws Exception
	 */
	void syncWebServiceSysUser(List userinfoList) throws Exception;

	/**
	 * @return 获得当前用户机构对应关系
	 */
	List getUserOrgById();

	/**
	 * @return 获得当前用户角色对应关系
	 */
	List getRoleById();

	/**
	 * @return 通过用户id获得当前用户机构对应关系
	 */
	List getUserOrgByUserId(String curUserId);
}
