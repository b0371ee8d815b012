/*
 * Declares how to get the userInfoSoap port: its default address, and a port at that or another
 * address.
 */
package com.milatec.pf.framework.webservices.usermsgsyn;

/**
 * Interface for the service.
 */
public interface UserInfo extends javax.xml.rpc.Service {
	public String getuserInfoSoapAddress();

	public UserInfoSoap getuserInfoSoap() throws javax.xml.rpc.ServiceException;

	public UserInfoSoap getuserInfoSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
