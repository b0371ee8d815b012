package com.milatec.pf.util.sessionmanager;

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
		users.put(user.getSession_id(), user);
	}

	/**
	 * 移除会话对应的用户。how 为移除方式（0 会话结束，1 用户退出），两者做法相同。
	 */
	public void removeUser(String sessionId, int how) {
		users.remove(sessionId);
	}

	public UserDTO getCurrUser(String sessionId) {
		return (UserDTO) users.get(sessionId);
	}
}
