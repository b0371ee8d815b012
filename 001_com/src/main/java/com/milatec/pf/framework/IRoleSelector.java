package com.milatec.pf.framework;

import mappingfiles.sysdb.SysRole;

/**
 * 角色选择界面接口
 */
public interface IRoleSelector {
	/**
	 * 选择角色
	 * @param loginInfo 
	 * @return
	 */
	public boolean select(LoginInfo loginInfo);
	/**
	 * 获取被授权用户的编码
	 * @return
	 */
	public String getAuthorizedUserCode();
	/**
	 * 获取被授权用户的名称
	 * @return
	 */
	public String getAuthorizedUserName();
	/**
	 * 获取用户名称
	 * @return
	 */
	public String getUserName();
	/**
	 * 获取用户编码
	 * @return
	 */
	public String getUserCode();
	/**
	 * 选择的角色的编码
	 * @return
	 */
	public String getSelectedRoleCode();
	
	/**
	 * 获取选择的角色的主键
	 * @return
	 */
	public String getSelectRoleId();
	
	/**
	 * 获取选择的角色对象
	 * @return
	 */
	public SysRole getSelectedRole();
	
	/**
	 * 判断用户是否有被授权的角色
	 * @return 
	 */
	public SysRole isAccreitRole(LoginInfo loginInfo);
	/**
	 * 判断用户是否只有一个角色权限
	 * @return
	 */
	public boolean isOnlyOneRole();
	
	/**
	 * 初始化MessageRole相关信息
	 * @param userCode 用户编码
	 * @param userName  用户名称
	 * @param roleCode 角色编码
	 */
	public void initMessageRole(String userCode,String userName,String roleCode); 
}
