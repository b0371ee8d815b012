/*
 * Keeps one process-wide table of logged-in users, keyed by session id. Removing a user also
 * stamps the current time as the logout date on the still-open sys_session rows for that session,
 * using the generalDAO bean.
 */
package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sec.UserDTO;

import java.util.Hashtable;

/**
 * 在线用户表，以会话ID为键
 */
public class OnlineUsers {

	private static final OnlineUsers instance = new OnlineUsers();

	private Hashtable users = new Hashtable();

	public static OnlineUsers getInstance() {
		return instance;
	}

	public void addUser(UserDTO user) {
		// Hashtable rejects a null session id with a NullPointerException.
		users.put(user.getSession_id(), user);
	}

	/**
	 * 移除会话对应的用户，并给该会话的登录记录(sys_session)填上退出时间。how 为移除方式（0 会话结束，1 用户退出），两者做法相同。
	 */
	public void removeUser(String sessionId, int how) {
		users.remove(sessionId);
		// A failing bean lookup or update is printed and swallowed, and the user has already been
		// removed from the table by then.
		try {
			GeneralDAO service = (GeneralDAO) SessionUtil.getServerBean("generalDAO");
			service.executeBySql("update sys_session set logout_date=? where session_value=? and logout_date is null",
					new Object[] { Tools.getCurrDate(), sessionId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UserDTO getCurrUser(String sessionId) {
		return (UserDTO) users.get(sessionId);
	}
}
