package com.milatec.pf.framework.webservices.usersynchronizer;

import javax.xml.rpc.ServiceException;

/**
 * Interface for the service.
 */
public interface UserInfo extends javax.xml.rpc.Service {
	/**
	 * AXIS 接口服务的调用地址
	 * 
	 * @return
	 */
	public java.lang.String getuserInfoSoapAddress();

	/**
	 * @throws ServiceException
	 */
	public UserInfoSoap getuserInfoSoap() throws javax.xml.rpc.ServiceException;

	/**
	 * @throws ServiceException
	 */
	public UserInfoSoap getuserInfoSoap(java.net.URL portAddress)
			throws javax.xml.rpc.ServiceException;
}
