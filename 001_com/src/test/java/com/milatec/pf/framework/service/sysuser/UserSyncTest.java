/*
 * Runs the user sync job of SysUserBO against a stub SOAP service on loopback and a seeded H2
 * database. The stub answers every request with a fixed two-user reply. The listing is read while
 * the stub runs, and the sync then saves one user and removes the other. A second listing, made
 * after the stub stops, must fail with a refused connection.
 */
package com.milatec.pf.framework.service.sysuser;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;

/**
 * The user sync screen's job: the users of the outside user system (at the address systemIpandPort.xml
 * gives, here answered on loopback) are listed, and the checked ones are saved; one the outside
 * system deleted is deleted.
 */
public class UserSyncTest extends TestCase {
	/**
	 * Fixed getFullUserInfoResponse with two items: uid 901 with status 0, and uid 902 with status
	 * 2, which the sync below removes.
	 */
	private static final String USERS = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\""
			+ " xmlns:ns1=\"http://www.openuri.org/\"><soapenv:Body><ns1:getFullUserInfoResponse"
			+ " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><getFullUserInfoReturn"
			+ " xsi:type=\"soapenc:Array\" soapenc:arrayType=\"ns1:UserInfoBean[2]\">"
			+ "<item xsi:type=\"ns1:UserInfoBean\"><uid>901</uid><loginName>zhang</loginName><name>Zhang</name><status>0</status></item>"
			+ "<item xsi:type=\"ns1:UserInfoBean\"><uid>902</uid><loginName>li</loginName><name>Li</name><status>2</status></item>"
			+ "</getFullUserInfoReturn></ns1:getFullUserInfoResponse></soapenv:Body></soapenv:Envelope>";

	public void testListAndSyncUsers() throws Exception {
		GeneralDAO dao = H2TestDAO.create("usersync", "001_schema", "001_seed", "001_users");
		SysUserBO users = new SysUserBO();
		users.setDao(dao);

		// Binds loopback port 7001 so the service call lands on this stub; if the port is taken,
		// create fails before anything is tested.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7001), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = USERS.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				// Declares a fixed-length response of exactly the body's byte count; closing the
				// exchange then ends it.
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		List list;
		try {
			list = users.getWebServiceSysUserInfoList("3");
		} finally {
			// Stopped in finally so the port is freed even if the listing throws; the refused
			// connection at the end depends on nothing listening any more.
			server.stop(0);
		}
		assertEquals(2, list.size());
		assertEquals("IBM新增用户", ((XMLData) list.get(0)).get("user_status"));

		SessionUtil.setApplicationContext(new StaticApplicationContext());
		try {
			// User 902 must exist before the sync, so its status-2 item has a row to delete.
			dao.executeBySql("insert into Sys_Usermanage (user_id, user_code, user_name) values ('902', 'old', 'Li')", new Object[0]);
			users.syncWebServiceSysUser(list);
			assertEquals("Zhang", users.findSysUserByUserId("901").get("user_name"));
			assertNull(users.findSysUserByUserId("902"));
		} finally {
			SessionUtil.setApplicationContext(null);
		}

		try {
			users.getWebServiceSysUserInfoList("3");
			fail("no user service answers");
		} catch (AppException e) {
			// The refused connection surfaces as an AppException whose message contains the socket
			// error after some prefix, as indexOf > 0 requires.
			assertTrue(e.getMessage(), e.getMessage().indexOf("Connection refused") > 0);
		}
	}
}
