/*
 * Wraps a book-set business object, fetched from a Spring bean factory built from an XML file, so
 * that callers deal with dialogs and defaults instead of SQL exceptions. Each method forwards its
 * call, and on SQLException prints the error and shows a failure box. The list getters then return
 * null and is_leaf returns false. saveBookSet also shows a success box and reports whether the
 * save went through.
 */
package com.milatec.pf.framework.systemmanager.sysuserbookset.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ISysUserBookSet;
import com.milatec.pf.util.BeanFactoryUtil;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

/**   
 * 用户账套授权Operation
 */
public class UISysUserBookSetOperation {
	ISysUserBookSet userBookSet;

	public UISysUserBookSetOperation() {
		// The lookup happens once per instance. Factory exceptions are not caught here, so they
		// reach whoever constructs this object.
		BeanFactory userFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysuserbookset/conf/sysUserBookSetconf.xml");
		userBookSet = (ISysUserBookSet) userFactory
				.getBean("sys.UserBookSetBO");
	}

	/**  
	 * 保存用户授权账套信息。
	 * @return 保存成功返回 true，否则返回 false
	 */
	public boolean saveBookSet(String user_id, List bookSet, int year) {
		// Only SQLException is caught; the success box appears only when the call returns
		// normally.
		try {
			userBookSet.saveBookSet(user_id, bookSet, year);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("授权失败！" + e.getMessage(),
					1, 1).show();
			return false;
		}
		MessageBox w = new MessageBox("授权成功！",
				2, 1);
		w.setVisible(true);
		return true;
	}

	/**  
	 * 获取用户列表
	 */
	public List getUserList() {
		// Stays null on failure, so callers must handle a null list.
		List back = null;
		try {
			back = userBookSet.getUserList();
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("获取用户列表失败！" + e.getMessage(),
					1, 1).show();
		}
		return back;
	}

	/**  
	 * 获取全部账套信息。
	 */
	public List getAllBookSet(int year) {
		List back = null;
		try {
			back = userBookSet.getAllBookSet(year);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("获取全部账套信息失败！" + e.getMessage(),
					1, 1).show();
		}
		return back;
	}

	/**  
	 * 获取指定用户已经授权的账套信息
	 */
	public List getSelectedBookSetId(String user_id, int year) {
		List back = null;
		try {
			back = userBookSet.getSelectedBookSetId(user_id, year);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("已经授权的账套信息失败！" + e.getMessage(),
					1, 1).show();
		}
		return back;
	}

	/**  
	 * 是否是叶节点
	 * 
	 */
	public boolean is_leaf(String user_id) {
		// A failed check reports false, which callers cannot tell apart from a real non-leaf.
		boolean back = false;
		try {
			back = userBookSet.is_leaf(user_id);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("叶节点校验失败！" + e.getMessage(),
					1, 1).show();
		}
		return back;
	}
}
