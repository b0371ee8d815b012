/*
 * JUnit 3 test case class that declares no test methods.
 */
package com.milatec.pf.framework.webservices.pendingwork;

import junit.framework.TestCase;

public class PendingWorkWebServiceServiceTestCase extends TestCase {
}
