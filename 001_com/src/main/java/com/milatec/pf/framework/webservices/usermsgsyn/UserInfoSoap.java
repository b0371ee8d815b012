/*
 * Remote port whose one call sends a string and returns an array of user beans.
 */
package com.milatec.pf.framework.webservices.usermsgsyn;

import com.milatec.pf.framework.webservices.usermsgsyn.encodedTypes.UserInfoBean;

/**
 * 用户信息查询接口
 */
public interface UserInfoSoap extends java.rmi.Remote {
	public UserInfoBean[] getUserInfo(String data) throws java.rmi.RemoteException;
}
