package com.milatec.pf.framework.service.sysusersys;

import com.milatec.pf.util.XMLData;

import java.util.Collections;

import junit.framework.TestCase;

/**
 * Changing a user subsystem with its menus.
 */
public class SysUserSysBOTest extends TestCase {

	/**
	 * A failed copy of the menu modules reaches the caller, as it does when adding, instead of the
	 * change being reported done with the old menus gone.
	 */
	public void testFailedMenuModuleCopyReachesTheCaller() throws Exception {
		SysUserSysBO bo = new SysUserSysBO();
		bo.setDao(new SysUserSysDao() {
			public void moditySysUserSys(XMLData sysUserSysData) {
			}
			public void deleteSysUserSysApp(String user_sys_id) {
			}
			public void addSysUserSysApp(XMLData data) {
			}
			public void deleteSysMenu(String user_sys_id) {
			}
			public void insertSysMenu(String sys_id, String user_sys_id) {
			}
			public void insertSysMenuModule(String sys_id) {
				throw new IllegalStateException("copy failed");
			}
		});
		XMLData app = new XMLData();
		app.put("sys_id", "001");
		XMLData sys = new XMLData();
		sys.put("user_sys_id", "101");
		try {
			bo.modUserSys(Collections.singletonList(app), sys, true);
			fail("the failed module copy was swallowed");
		} catch (IllegalStateException e) {
			assertEquals("copy failed", e.getMessage());
		}
	}
}
