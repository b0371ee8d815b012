/*
 * Runs JUnit checks against the userInfo SOAP service through a fresh UserInfoLocator. One test
 * builds a JAX-RPC service from the locator's address plus "?WSDL" and its service name; the other
 * obtains a UserInfoSoapStub and calls getUserInfo with a one-minute timeout.
 */
package com.milatec.pf.framework.webservices.usersynchronizer;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

public class UserInfoTestCase extends TestCase {
	public UserInfoTestCase(String name) {
		super(name);
	}

	public void testuserInfoSoapWSDL() throws Exception {
		ServiceFactory serviceFactory = ServiceFactory
				.newInstance();
		URL url = new URL(new UserInfoLocator()
				.getuserInfoSoapAddress() +
				"?WSDL");
		Service service = serviceFactory.createService(url, new UserInfoLocator()
				.getServiceName());
		assertTrue(service != null);
	}

	public void test1userInfoSoapGetUserInfo() throws Exception {

		UserInfoSoapStub binding;

		try {
			binding = (UserInfoSoapStub) new UserInfoLocator()
					.getuserInfoSoap();
		} catch (ServiceException jre) {
			// Prints the underlying cause before the test fails, such as the MalformedURLException
			// the locator wraps when its address cannot be parsed.
			if (jre.getLinkedCause() != null) {
				jre.getLinkedCause().printStackTrace();
			}
			throw new AssertionFailedError(
					"JAX-RPC ServiceException caught: " + jre);
		}
		assertNotNull("binding is null", binding);

		// Time out after a minute
		binding.setTimeout(60000);

		UserInfoBean[] value = null;
		value = binding.getUserInfo(new String(), "3");
	}
}
