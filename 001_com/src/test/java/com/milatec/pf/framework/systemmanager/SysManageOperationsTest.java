package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleOperation;
import com.milatec.pf.framework.systemmanager.sysorgtype.ui.UISysOrgtypeOperation;
import com.milatec.pf.util.Global;

import junit.framework.TestCase;

/**
 * The client operations of 系统管理 when the server does not answer (nothing listens on the
 * address below, so every service call fails).
 */
public class SysManageOperationsTest extends TestCase {

	protected void setUp() {
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
	}

	public void testSystemChoicesOfAFailedCallAreNull() {
		UISysModuleOperation op = new UISysModuleOperation();
		assertNull(op.getSysAppIds());
		assertNull(op.getSysAppsDispName());
	}

	public void testAFailedElementCheckIsNoAnswer() {
		try {
			new UISysOrgtypeOperation().checkEleIsExist("EN");
			fail("a failed check must not answer");
		} catch (Exception expected) {
		}
	}
}
