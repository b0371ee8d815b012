/*
 * Builds Spring bean factories from XML files on the classpath and caches them by path string, so
 * later calls with the same path get the same factory. In debug mode both getters first try the
 * session's application context, and only load the XML if that lookup throws. Outside debug mode
 * each new factory is post-processed with placeholder values taken from the server URL text. Both
 * methods share one static cache and lock on the class, so a factory made by either method is
 * returned by the other.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.UrlResource;

public class BeanFactoryUtil {
	/**
	 * Path-to-factory cache shared by both getters. Entries are only ever added, so a factory
	 * keeps the placeholder values it was built with for the life of the process.
	 */
	private static Map factoryMap = new HashMap();
	
	public static synchronized BeanFactory getSpringBeanFactory(String xmlPath)
	{
		if(Global.isDebug){
			try{
				// If this lookup throws, the stack trace is printed and the XML loading below runs
				// instead.
				return SessionUtil.getApplicationContext();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		if(factoryMap.containsKey(xmlPath)){
			return (BeanFactory)factoryMap.get(xmlPath);
		}
		
		// The leading "/" resolves the path from the classpath root.
		URL url=org.springframework.core.io.Resource.class.getResource("/"+xmlPath); 
		UrlResource cresource = new UrlResource(url);
		BeanFactory cfactory = new CustomBeanFactory(cresource);
		
		if(Global.isDebug == false){
			PropertyPlaceholderConfigurer cfg = new PropertyPlaceholderConfigurer();
			Properties property = new Properties();
			try {
				String serverUrl = null;
				serverUrl = Global.serverUrl;
				if(serverUrl == null || serverUrl.equals("")){
					serverUrl = SessionUtil.getUserInfoContext().getServerUrl();
				}
				// Properties.load reads the server URL string as properties text. A value like
				// "a=b" defines property a as b, which then fills ${a} placeholders in the XML.
				byte [] buff = serverUrl.getBytes();
				java.io.ByteArrayInputStream in1 = new java.io.ByteArrayInputStream(buff);
				property.load(in1);
				in1.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			cfg.setProperties(property);
			cfg.postProcessBeanFactory((CustomBeanFactory) cfactory);
		}
		factoryMap.put(xmlPath, cfactory);
		
		return cfactory;
	}
	
	
	public static synchronized BeanFactory getBeanFactory(String xmlPath){
		if(Global.isDebug){
			try{
				return SessionUtil.getApplicationContext();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		if(factoryMap.containsKey(xmlPath)){
			return (BeanFactory)factoryMap.get(xmlPath);
		}
		
		URL url=org.springframework.core.io.Resource.class.getResource("/"+xmlPath); 
		UrlResource cresource = new UrlResource(url);
		BeanFactory cfactory = new CustomBeanFactory(cresource);
		
		if(Global.isDebug == false){
			PropertyPlaceholderConfigurer cfg = new PropertyPlaceholderConfigurer();
			Properties property = new Properties();
			try {
				String serverUrl = null;
				serverUrl = Global.serverUrl;
				// Unlike getSpringBeanFactory, this method uses the session URL in place of an
				// empty Global.serverUrl only when the session URL is non-null.
				if((serverUrl == null || serverUrl.equals("")) 
						&& SessionUtil.getUserInfoContext().getServerUrl() != null){
					serverUrl = SessionUtil.getUserInfoContext().getServerUrl();
				}
				byte [] buff = serverUrl.getBytes();
				java.io.ByteArrayInputStream in1 = new java.io.ByteArrayInputStream(buff);
				property.load(in1);
				in1.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			cfg.setProperties(property);
			cfg.postProcessBeanFactory((CustomBeanFactory) cfactory);
		}
		factoryMap.put(xmlPath, cfactory);
		
		return cfactory;
	}

	public static void main(String[] args)throws Exception{
	}
}
