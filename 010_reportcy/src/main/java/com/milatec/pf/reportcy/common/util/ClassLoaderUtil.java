/*
 * Finds classpath resources by trying up to three class loaders in a fixed order and returning the
 * first match. The stream method reuses that lookup.
 */
package com.milatec.pf.reportcy.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 查找类路径上的资源: 依次用当前线程的类装载器, 本类的类装载器, 调用者类的类装载器.
 */
public class ClassLoaderUtil {

	private ClassLoaderUtil() {
	}

	/**
	 * 资源的 URL, 找不到时为 null.
	 */
	public static URL getResource(String resourceName, Class callingClass) {
		// The leading slash is stripped because ClassLoader.getResource takes names relative to
		// the root, so "/images/a.gif" is looked up as "images/a.gif".
		String name = resourceName.startsWith("/") ? resourceName.substring(1) : resourceName;
		ClassLoader[] loaders = { Thread.currentThread().getContextClassLoader(), ClassLoaderUtil.class.getClassLoader(),
				callingClass == null ? null : callingClass.getClassLoader() };
		for (int i = 0; i < loaders.length; i++) {
			if (loaders[i] != null) {
				URL url = loaders[i].getResource(name);
				if (url != null) {
					return url;
				}
			}
		}
		return null;
	}

	/**
	 * 资源的输入流, 找不到时为 null.
	 */
	public static InputStream getResourceAsStream(String resourceName, Class callingClass) {
		URL url = getResource(resourceName, callingClass);
		try {
			// A failure to open the stream is reported as null, the same result as a missing
			// resource.
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}
}
