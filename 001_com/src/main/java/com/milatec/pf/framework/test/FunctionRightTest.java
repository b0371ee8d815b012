/*
 * Runs a console check of the function-right service. DebugConnectionSet.debugSet() is called
 * first, then the service bean is fetched by name, and a fixed series of lookups runs with
 * hard-coded ids, discarding every result.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.IFunctionRight;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class FunctionRightTest {

	public static void main(String[] args) {
		String roleid = "{C5E3C338-2588-44CD-A045-634BCA9CED66}";
		String menuid = "{9E453D90-B82A-4377-9447-E74619066596}";
		String moduleid = "{9E453D90-B82A-4377-9447-E74619066596}";
		String userid = "{20FB16A8-BD71-49B2-9248-EDD5FA5BFA1D}";
		String year = "2006";
		String sysid = "111";
		DebugConnectionSet.debugSet();
		IFunctionRight fr = (IFunctionRight) SessionUtil
				.getServerBean("sys.functionRightService");
		try {
			
			fr.findModuleStatus(moduleid);
			fr.findModuleStatusToolButtons(moduleid,"");
			fr.findModulesToolButtons(userid,roleid,menuid,moduleid,2);
			fr.findRole(roleid);
			fr.findUser(userid);
			fr.findRolesByUser(userid,year);
			fr.findMenu(userid,roleid,sysid);
			fr.findModules(userid,roleid,menuid,0);
			fr.findNavigates(userid,roleid,sysid);
		} catch (AppException ex) {
			// An AppException from any call skips the remaining lookups and is shown in a message
			// box with no parent window; other exceptions are not caught here.
			MessageBox.msgBox(null, ex.getMessage(), 1);
		}

	}

}
