/*
 * Returns a fresh instance from every getIntance call, and findByState returns null for any
 * arguments.
 */
package com.milatec.pf.framework.service;

import java.util.List;

public class UserCertFactory 
{
	
	public UserCertFactory()
	{
	}
	
	public static UserCertFactory getIntance()
	{
		return new UserCertFactory();
	}
	
	public List findByState(String state,int logid,int []roleids)
	{
		return null;
	}

}
