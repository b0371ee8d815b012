/*
 * Client-side wrapper that obtains an IUserAccredit bean from a Spring bean factory config and
 * delegates each grant query or change to it. Every method except isHasAccredit catches
 * SQLException, prints the stack trace, shows a message box with the error text, and returns a
 * fallback value. The fallbacks differ: getAccreditListbyFrom returns an empty list,
 * updateAccredit false, addAccredit 0, isHadAccredit false, and getAccreditListbyTo, getUserCode
 * and getUsingAccreditByFrom return null.
 */
package com.milatec.pf.framework.systemmanager.sysuseraccredit.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.IUserAccredit;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysUserAccreditOperation {
	IUserAccredit userAccredit;

	public UISysUserAccreditOperation() {
		BeanFactory userFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysuseraccredit/conf/sysUserAccreditconf.xml");
		// The cast throws ClassCastException during construction if the bean does not implement
		// IUserAccredit, so no instance is ever left with a wrong delegate.
		userAccredit = (IUserAccredit) userFactory.getBean("sys.UserAccreditBO");

	}

	public List getAccreditListbyFrom(String userId) {
		List back = null;
		try {
			back = userAccredit.getAccreditListbyFrom(userId);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("授权用户获取失败！" + e.getMessage(), 1, 1).show();
			// This is the only list getter that substitutes an empty list, so callers can iterate
			// its result without a null check.
			back = new ArrayList();
		}
		return back;
	}

	public List getAccreditListbyTo(String userId) {
		List back = null;
		try {
			back = userAccredit.getAccreditListbyTo(userId);
		} catch (SQLException e) {
			e.printStackTrace();
			// On failure back stays null, so callers must check for null before using the list.
			new MessageBox("被授权用户获取失败！" + e.getMessage(), 1, 1).show();
		}
		return back;
	}

	public void deleteAccredit(String id) {
		try {
			userAccredit.deleteAccredit(id);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("授权信息删除失败！"+e.getMessage(), 1, 1).show();
		}

	}

	public boolean updateAccredit(XMLData accredit_data) {

		try {
			return userAccredit.updateAccredit(accredit_data);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("用户授权信息修改失败！"+e.getMessage(), 1, 1).show();
			return false;
		}

	}

	public int addAccredit(XMLData accredit_data) {

		try {
			return userAccredit.addAccredit(accredit_data);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("用户授权信息新增失败！"+e.getMessage(), 1, 1).show();
			// A return of 0 looks the same as an insert that added no rows; the edit dialog
			// reports both as a failed add.
			return 0;

		}

	}

	public String getUserCode(String userId) {
		String back = null;
		try {
			back = userAccredit.getUserCode(userId);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("用户信息获取失败！"+e.getMessage(), 1, 1).show();
		}
		return back;
	}
	
	
	public boolean isHasAccredit(String from,String to, String role_id) {
		// Called with no try block, so any exception from the delegate propagates to the caller.
		return userAccredit.isHasAccredit(from,to, role_id);
}

	public List getUsingAccreditByFrom(String from) {
		List back = null;
		try {
			back = userAccredit.getUsingAccreditByFrom(from);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("授权用户获取失败！"+e.getMessage(), 1, 1).show();
		}
		return back;
	}
	
	public boolean isHadAccredit(String from_code) {
		boolean back = false;
		try {
			back = userAccredit.isHadAccredit(from_code);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("授权用户查询失败！"+e.getMessage(), 1, 1).show();
		}
		return back;
	}

}
