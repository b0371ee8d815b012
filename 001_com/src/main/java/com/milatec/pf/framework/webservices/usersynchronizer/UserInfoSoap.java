package com.milatec.pf.framework.webservices.usersynchronizer;

import java.rmi.RemoteException;

/**
 * 用户同步查询接口
 */
public interface UserInfoSoap extends java.rmi.Remote {

	/**
	 * 根据特定类型的系统参数以及特定时间来查询其用户信息
	 * 
	 * @param system
	 * @param time
	 * @return
	 * @throws RemoteException
	 */
	public UserInfoBean[] getUserInfo(String system, String time)
			throws java.rmi.RemoteException;

	/**
	 * 根据特定类型的系统参数查询其所有的用户信息
	 * 
	 * @param system
	 * @return
	 * @throws RemoteException
	 */
	public UserInfoBean[] getFullUserInfo(String system)
			throws java.rmi.RemoteException;

	/**
	 * 根据特定用户查询其用户具体信息
	 * 
	 * @param userId
	 * @param system
	 * @param name
	 * @return
	 * @throws RemoteException
	 */
	public UserInfoBean getUserDetail(String userId, String system, String name)
			throws java.rmi.RemoteException;
}
