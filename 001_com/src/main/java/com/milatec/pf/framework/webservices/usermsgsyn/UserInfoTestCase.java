/*
 * JUnit checks for the user-info SOAP service: one fetches its WSDL from the locator's address,
 * the other obtains a stub and calls getUserInfo.
 */
package com.milatec.pf.framework.webservices.usermsgsyn;

import junit.framework.TestCase;

public class UserInfoTestCase extends TestCase {
	public UserInfoTestCase(String name) {
		super(name);
	}

	public void testuserInfoSoapWSDL() throws Exception {
		javax.xml.rpc.ServiceFactory serviceFactory = javax.xml.rpc.ServiceFactory.newInstance();
		// A fresh locator is used, so the address is the field's initial value rather than one
		// configured through Spring.
		java.net.URL url = new java.net.URL(new com.milatec.pf.framework.webservices.usermsgsyn.UserInfoLocator().getuserInfoSoapAddress() + "?WSDL");
		javax.xml.rpc.Service service = serviceFactory.createService(url, new com.milatec.pf.framework.webservices.usermsgsyn.UserInfoLocator().getServiceName());
		assertTrue(service != null);
	}

	public void test1userInfoSoapGetUserInfo() throws Exception {
		com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoapStub binding;
		try {
			binding = (com.milatec.pf.framework.webservices.usermsgsyn.UserInfoSoapStub) new com.milatec.pf.framework.webservices.usermsgsyn.UserInfoLocator().getuserInfoSoap();
		}
		catch (javax.xml.rpc.ServiceException jre) {
			// A ServiceException is turned into a test failure after printing its linked cause, so
			// the underlying URL or Axis error is visible.
			if (jre.getLinkedCause() != null) {
				jre.getLinkedCause().printStackTrace();
			}
			throw new junit.framework.AssertionFailedError("JAX-RPC ServiceException caught: " + jre);
		}
		assertTrue("binding is null", binding != null);
		// Time out after a minute
		binding.setTimeout(60000);
		// Test operation
		com.milatec.pf.framework.webservices.usermsgsyn.encodedTypes.UserInfoBean[] value = null;
		value = binding.getUserInfo(new java.lang.String());
		// TBD - validate results
	}

}
