/*
 * Produces identifiers. generate wraps an uppercase random UUID in braces, and the client and
 * server variants return the same form. Sequence numbers go through UserLoginFinder on the client,
 * or through a new UserLogFinderBO wired to the generalDAO bean on the server.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.UserLoginFinder;
import com.milatec.pf.util.service.UserLogFinderBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.UUID;

/**
 * 生成唯一标识（形如 {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}）和数据库序列号
 */
public class UUIDRandom {

	public static String generate() {
		return "{" + UUID.randomUUID().toString().toUpperCase() + "}";
	}

	public static String generateClient() {
		return generate();
	}

	public static String generateServer() {
		return generate();
	}

	/**
	 * 客户端取序列的下一个值（经服务 sys.userLogFinderService）
	 */
	public static String generateNumberBySeq(String sequence) {
		return UserLoginFinder.getFinder().generateNumberBySeq(sequence);
	}

	/**
	 * 服务端取序列的下一个值（用 generalDAO）
	 */
	public static String generateNumberBySeqServer(String sequence) {
		// A new finder is built on each call and given the DAO looked up from the server context.
		UserLogFinderBO finder = new UserLogFinderBO();
		finder.setDao((GeneralDAO) SessionUtil.getServerBean("generalDAO"));
		return finder.generateNumberBySeq(sequence);
	}
}
