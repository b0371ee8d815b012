package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.interfaces.ISessionValidObsever;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import com.caucho.hessian.io.HessianOutput;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Calls through the proxy to a loopback server that hands out session cookies.
 */
public class CustomHessianProxyFactoryTest extends TestCase {

	public interface Echo {
		String hello();
	}

	/** The Set-Cookie header of each reply, in order (null: none) */
	private final List setCookies = new ArrayList();
	/** The Cookie header of each request */
	private final List cookiesSeen = new ArrayList();
	private HttpServer server;

	protected void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					InputStream in = ex.getRequestBody();
					while (in.read() >= 0)
						;
					cookiesSeen.add(ex.getRequestHeaders().getFirst("Cookie"));
					String setCookie = (String) setCookies.remove(0);
					if (setCookie != null)
						ex.getResponseHeaders().add("Set-Cookie", setCookie);
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					HessianOutput out = new HessianOutput(body);
					out.startReply();
					out.writeString("hi");
					out.completeReply();
					ex.sendResponseHeaders(200, body.size());
					ex.getResponseBody().write(body.toByteArray());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	protected void tearDown() {
		server.stop(0);
	}

	public void testKeepsTheSessionCookieAndReportsANewSession() throws Exception {
		final int[] invalid = new int[1];
		CustomHessianProxyFactory.addSessioinValidObserver(new ISessionValidObsever() {
			public void sessionUnvalid() {
				invalid[0]++;
			}
		});
		setCookies.add("JSESSIONID=A1; Path=/");
		setCookies.add(null);
		setCookies.add("JSESSIONID=B2; Path=/");
		setCookies.add(null);
		Echo echo = (Echo) new CustomHessianProxyFactory().create(Echo.class,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/remote/echo", getClass().getClassLoader());

		assertEquals("hi", echo.hello());
		assertEquals("hi", echo.hello());
		assertNull(cookiesSeen.get(0));
		assertEquals("JSESSIONID=A1", cookiesSeen.get(1));
		assertEquals(0, invalid[0]);

		try {
			echo.hello();
			fail("a new session from the server must be reported");
		} catch (SessionInValidException expected) {
		}
		assertEquals(1, invalid[0]);
		assertEquals("hi", echo.hello());
		assertEquals("JSESSIONID=B2", cookiesSeen.get(3));
	}
}
