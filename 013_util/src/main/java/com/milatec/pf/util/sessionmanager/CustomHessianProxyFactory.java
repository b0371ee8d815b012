/*
 * Creates Hessian client proxies that share one static cookie store, so every proxy for the same
 * URL authority sends the same session cookie. Each proxy's CookieProxy adds the stored cookie to
 * outgoing requests and records the cookie from each reply's Set-Cookie headers. When a reply
 * brings a cookie with the same name but a new value, CookieProxy throws SessionInValidException.
 * invoke catches that exception, notifies every registered observer and rethrows it.
 */
package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.interfaces.ISessionValidObsever;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianRemoteObject;

/**
 * Hessian代理工厂：在各次调用之间保持每个服务器（键为 ip:端口）的HTTP会话cookie。
 * 已有会话的服务器另发新会话时，说明原会话已失效：通知登记的观察者并抛出SessionInValidException。
 */
public class CustomHessianProxyFactory extends HessianProxyFactory {

	/**
	 * 各服务器的会话cookie，键为 ip:端口
	 */
	public static Map _cookies = new HashMap();

	/**
	 * These observers are told when a session becomes invalid. The list is guarded by its own
	 * monitor, and the code shown never removes an entry.
	 */
	private static List observers = new ArrayList();

	/**
	 * Replies in Hessian 1: the Hessian 2 reply of this Hessian version cannot be read back for an
	 * exception (its StackTraceElement fields), so a server exception's message would not arrive.
	 * Calls name their method with its parameter types, so the server tells overloaded methods
	 * (such as ISysAutoTask.saveTask) apart.
	 */
	public CustomHessianProxyFactory() {
		setHessian2Reply(false);
		setOverloadEnabled(true);
	}

	public static void addSessioinValidObserver(ISessionValidObsever observer) {
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public Object create(Class api, String urlName, ClassLoader loader) throws MalformedURLException {
		if (api == null)
			throw new NullPointerException("api must not be null for HessianProxyFactory.create()");
		return Proxy.newProxyInstance(loader, new Class[] { api, HessianRemoteObject.class },
				new CookieProxy(new URL(urlName), this));
	}

	/**
	 * Notifies a copy of the list, so no lock is held during callbacks and an observer can
	 * register another one without a ConcurrentModificationException.
	 */
	private static void sessionInvalid() {
		List list;
		synchronized (observers) {
			list = new ArrayList(observers);
		}
		for (Iterator it = list.iterator(); it.hasNext();)
			((ISessionValidObsever) it.next()).sessionUnvalid();
	}

	private static class CookieProxy extends HessianProxy {

		CookieProxy(URL url, HessianProxyFactory factory) {
			super(url, factory);
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			try {
				return super.invoke(proxy, method, args);
			} catch (SessionInValidException e) {
				// A SessionInValidException raised anywhere inside the call, such as the one
				// parseResponseHeaders throws, notifies the observers before the caller sees it.
				sessionInvalid();
				throw e;
			}
		}

		protected void addRequestHeaders(URLConnection conn) {
			super.addRequestHeaders(conn);
			String cookie;
			synchronized (_cookies) {
				cookie = (String) _cookies.get(getURL().getAuthority());
			}
			if (cookie != null && !cookie.trim().equals(""))
				conn.setRequestProperty("Cookie", cookie);
		}

		protected void parseResponseHeaders(URLConnection conn) {
			List setCookies = new ArrayList();
			// Header names are compared ignoring case. The status line's null key does not match.
			for (Iterator it = conn.getHeaderFields().entrySet().iterator(); it.hasNext();) {
				Map.Entry header = (Map.Entry) it.next();
				if ("Set-Cookie".equalsIgnoreCase((String) header.getKey()))
					setCookies.addAll((List) header.getValue());
			}
			if (setCookies.isEmpty())
				return;
			// The cookie defaults to the name=value part of the first Set-Cookie. A JSESSIONID
			// cookie anywhere in the list overrides it, with the last one winning, and marks the
			// reply as a session reply.
			String cookie = ((String) setCookies.get(0)).split(";")[0].trim();
			boolean session = false;
			for (int i = 0; i < setCookies.size(); i++)
				if (((String) setCookies.get(i)).startsWith("JSESSIONID=")) {
					cookie = ((String) setCookies.get(i)).split(";")[0].trim();
					session = true;
				}
			String old;
			boolean sameName;
			synchronized (_cookies) {
				old = (String) _cookies.get(getURL().getAuthority());
				// Suppose JSESSIONID=A1 is stored and the reply sets only a differently named,
				// non-session cookie. That cookie is dropped and A1 is kept. A session cookie, or
				// anything arriving when nothing named is stored, always replaces the stored
				// value.
				boolean named = old != null && old.indexOf('=') > 0;
				sameName = named && cookie.startsWith(old.substring(0, old.indexOf('=') + 1));
				if (!session && named && !sameName)
					return;
				// The new value is stored before the throw below, so the next call already sends
				// it. For example, stored JSESSIONID=A1 and a reply of JSESSIONID=B2 store B2 and
				// then throw.
				_cookies.put(getURL().getAuthority(), cookie);
			}
			// 同名cookie换了值：服务器另开了会话
			if (sameName && !old.equals(cookie))
				throw new SessionInValidException();
		}
	}
}
