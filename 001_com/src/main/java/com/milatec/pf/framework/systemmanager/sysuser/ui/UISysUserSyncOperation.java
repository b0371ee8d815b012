/*
 * Looks up the user service bean from the sysuser config and forwards the two sync calls to it
 * unchanged, leaving errors to the caller.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.framework.systemmanager.sysuser.ibs.ISysUser;
import com.milatec.pf.util.BeanFactoryUtil;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysUserSyncOperation {
	private ISysUser sysUserService;

	public UISysUserSyncOperation() {
		BeanFactory userFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysuser/conf/sysUserconf.xml");// 配置文件
		sysUserService = (ISysUser) userFactory.getBean("sys.sysUserService");// 注入接口类
	}
	
	/**
	 * The system argument is passed through as given; UISysUserSyncMainPanel passes "3".
	 */
	public List getUserInfoList(String system) throws Exception{
		return this.sysUserService.getWebServiceSysUserInfoList(system);
	}
	
	public void syncWebServiceSysUser(List userList) throws Exception{
		this.sysUserService.syncWebServiceSysUser(userList);
	}
}
