/*
 * Loads the portal login URL from the portal-login-url element of sysapp_config.xml on the
 * classpath the first time it is asked for, then caches it in a static field.
 */
package com.milatec.pf.framework.webstartbean;

import com.milatec.pf.util.FileUtil;

import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PortalConfig {
	private static final String XML_PATH = "sysapp_config.xml";
	private static String LOGIN_URL = null;

	public static String getLoginUrl() {
		// If the parse fails, LOGIN_URL stays null, so the next call reads the file again.
		if (LOGIN_URL == null)
			init();
		return LOGIN_URL;
	}

	/**
	 * 初始化url
	 */
	private static void init() {
		String url = null;
		URL urls = FileUtil.class.getClassLoader().getResource(XML_PATH);
		SAXReader reader = new SAXReader();
		try {
			Document doc = reader.read(urls);
			Element rootEle = doc.getRootElement();
			url = rootEle.element("portal-login-url").getTextTrim();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		LOGIN_URL = url;
	}

}
