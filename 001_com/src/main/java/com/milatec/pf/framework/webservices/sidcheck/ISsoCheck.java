/*
 * Contract for checking a user id and session id remotely; implementations return a string code.
 */
package com.milatec.pf.framework.webservices.sidcheck;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public interface ISsoCheck {
		
	 public String check( String uid,  String sid,  String ip) throws ServiceException, MalformedURLException, RemoteException;
}
