package com.milatec.pf.framework.offservice;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.localdao.DBPool;

import java.lang.reflect.Field;

import junit.framework.TestCase;

/**
 * The salary synchronizer rebuilds SYS_APP, SYS_ACTION and SYS_MENU in the local database.
 */
public class SalarySynchronizerTestTest extends TestCase {

	/**
	 * A local database without the tables cannot be rebuilt; update() says so instead of
	 * returning as if it had synced.
	 */
	public void testUpdateReportsAFailedRebuild() throws Exception {
		Field url = DBPool.class.getDeclaredField("localDbUrl");
		url.setAccessible(true);
		url.set(null, "jdbc:h2:mem:salarysync;MODE=Oracle");
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("ipandport", "127.0.0.1:9");
		Global.loginYear = "2026";
		SalarySynchronizerTest sync = new SalarySynchronizerTest(new FProgressBarDlg(null, "", false, 0, 100));
		try {
			sync.update();
			fail("update() returned although SYS_APP could not be dropped");
		} catch (RuntimeException e) {
		}
	}
}
