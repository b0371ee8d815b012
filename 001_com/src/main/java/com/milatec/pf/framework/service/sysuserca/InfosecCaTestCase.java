/*
 * Calls each factory operation once against a server at localhost:8080. Every Exception is caught
 * and printed rather than rethrown, and no result is checked, so a test fails only if an Error
 * escapes.
 */
package com.milatec.pf.framework.service.sysuserca;

import junit.framework.TestCase;

public class InfosecCaTestCase extends TestCase {

	private static final String host = "localhost";
	
	private static final String port = "8080";

	/*
	 * Test for InfosecCaCertFactory getInstance(String, String)
	 */
	public void testGetInstanceStringString() {
		try {
			InfosecCaCertFactory.getInstance(host, port);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Test for InfosecCaCertFactory getInstance(String, String, String)
	 */
	public void testGetInstanceStringStringString() {
		try {
			InfosecCaCertFactory.getInstance(host, port, "systemframe");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Test for List getUserCertByUserCode(String)
	 */
	public void testGetUserCertByUserCode() {
		String userCode = "";
		try {
			// Each test builds its own client, and the returned list is discarded.
			InfosecCaCertFactory.getInstance(host, port).getUserCertByUserCode(userCode);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Test for List getuserCertByStates(int[])
	 */
	public void testGetuserCertByStates() {
        // The array holds the same state twice.
        int[] state = { 1, 1 };
		try {
			InfosecCaCertFactory.getInstance(host, port).getuserCertByStates(state);
		}catch(Exception e) {
			e.printStackTrace();
		}		
	}

	/*
	 * Test for void updateUserCertToState(String, int)
	 */
	public void testUpdateUserCertToState() {
		String userCode = "";
        int state = 1;
		try {
			InfosecCaCertFactory.getInstance(host, port).updateUserCertToState(userCode, state);
		}catch(Exception e) {
			e.printStackTrace();
		}		
	}

}
