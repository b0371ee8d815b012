/*
 * Starts a loopback HTTP server on a free port before each test and stops it after. The root
 * context, which also serves /remote/echo as the longest matching prefix, drains each request and
 * records its Cookie header. It then replies with the next scripted Set-Cookie, if any, and a
 * Hessian reply carrying "hi". /remote/checker passes the request to a fresh
 * CustomHttpInvokerServiceExporter around a Checker whose check always throws AppException and
 * whose save overloads answer "one" and "two". The tests call through CustomHessianProxyFactory
 * proxies to check cookie keeping, exception messages and overload dispatch.
 */
package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.ISessionValidObsever;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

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

	public interface Checker {
		void check() throws AppException;

		String save(String data);

		String save(String data, String timer);
	}

	/** The Set-Cookie header of each reply, in order (null: none) */
	private final List setCookies = new ArrayList();
	/** The Cookie header of each request */
	private final List cookiesSeen = new ArrayList();
	private HttpServer server;

	protected void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which the tests read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					InputStream in = ex.getRequestBody();
					// The request body is read to its end before the reply is written.
					while (in.read() >= 0)
						;
					cookiesSeen.add(ex.getRequestHeaders().getFirst("Cookie"));
					// Each request consumes the next scripted entry in order. An unscripted
					// request throws IndexOutOfBoundsException, which is printed, and the exchange
					// is closed without a reply.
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
		server.createContext("/remote/checker", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					// A new exporter is built and initialized for every request;
					// afterPropertiesSet runs before handleRequest.
					CustomHttpInvokerServiceExporter exporter = new CustomHttpInvokerServiceExporter();
					exporter.setService(new Checker() {
						public void check() throws AppException {
							throw new AppException("", "xxx不是系统维度或未设置维度值表!");
						}

						public String save(String data) {
							return "one";
						}

						public String save(String data, String timer) {
							return "two";
						}
					});
					exporter.setServiceInterface(Checker.class);
					exporter.afterPropertiesSet();
					MockHttpServletRequest request = new MockHttpServletRequest("POST", "/remote/checker");
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					InputStream in = ex.getRequestBody();
					for (int b; (b = in.read()) >= 0;)
						body.write(b);
					request.setContent(body.toByteArray());
					MockHttpServletResponse response = new MockHttpServletResponse();
					// The mock request and response bridge the JDK server exchange to the
					// servlet-style exporter.
					exporter.handleRequest(request, response);
					ex.sendResponseHeaders(200, response.getContentAsByteArray().length);
					ex.getResponseBody().write(response.getContentAsByteArray());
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
		// The observer goes onto the static list and is never removed, so other tests in the same
		// JVM that invalidate a session also bump this counter.
		CustomHessianProxyFactory.addSessioinValidObserver(new ISessionValidObsever() {
			public void sessionUnvalid() {
				invalid[0]++;
			}
		});
		// Four scripted replies: A1 opens a session, none keeps it, B2 replaces it and must be
		// reported, and none again.
		setCookies.add("JSESSIONID=A1; Path=/");
		setCookies.add(null);
		setCookies.add("JSESSIONID=B2; Path=/");
		setCookies.add(null);
		Echo echo = (Echo) new CustomHessianProxyFactory().create(Echo.class,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/remote/echo", getClass().getClassLoader());

		assertEquals("hi", echo.hello());
		assertEquals("hi", echo.hello());
		// The first request has no cookie yet. The second sends back A1 as name=value, without the
		// Path attribute.
		assertNull(cookiesSeen.get(0));
		assertEquals("JSESSIONID=A1", cookiesSeen.get(1));
		assertEquals(0, invalid[0]);

		try {
			// The third reply brings JSESSIONID=B2 under the stored name, so the call throws after
			// its reply is read and the observer runs once.
			echo.hello();
			fail("a new session from the server must be reported");
		} catch (SessionInValidException expected) {
		}
		assertEquals(1, invalid[0]);
		// B2 was stored before the throw, so the fourth request already carries it.
		assertEquals("hi", echo.hello());
		assertEquals("JSESSIONID=B2", cookiesSeen.get(3));
	}

	/** A server exception arrives whole, with its own message (the Hessian 2 reply lost it) */
	public void testServerExceptionReachesTheClient() throws Exception {
		Checker checker = (Checker) new CustomHessianProxyFactory().create(Checker.class,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/remote/checker", getClass().getClassLoader());
		try {
			checker.check();
			fail("the server's exception must reach the client");
		} catch (AppException expected) {
			assertEquals("xxx不是系统维度或未设置维度值表!", expected.getMessage());
		}
	}

	/** Overloaded methods each reach their own implementation (by name alone the server picks one) */
	public void testOverloadedMethodsAreToldApart() throws Exception {
		Checker checker = (Checker) new CustomHessianProxyFactory().create(Checker.class,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/remote/checker", getClass().getClassLoader());
		assertEquals("one", checker.save("a"));
		// The null second argument still reaches the two-argument overload, because the call names
		// the method together with its parameter types.
		assertEquals("two", checker.save("a", null));
	}
}
