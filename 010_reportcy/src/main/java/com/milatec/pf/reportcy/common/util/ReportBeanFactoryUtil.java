/*
 * Builds Spring bean factories from XML files on the classpath and caches them by path string.
 * Both factory getters share the static factoryMap and the class-level lock, so a path loaded by
 * either one is later served from the cache to both. Outside debug mode, each new factory is run
 * through a PropertyPlaceholderConfigurer. Its properties are parsed from the report server URL,
 * which getReportServerUrl reads from configuration before the session's user context is tried.
 * getBeanByXmlPath is the bean lookup entry point and goes through getBeanFactory.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.CustomBeanFactory;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

public class ReportBeanFactoryUtil extends BeanFactoryUtil
{
    /**
     * Maps an XML path string to the factory built for it. Entries are never removed, and every
     * read and write happens inside the synchronized static methods.
     */
    private static Map factoryMap = new HashMap();

    /**
     * @param xmlPath String
     * @return BeanFactory
     */
    public static synchronized BeanFactory getSpringBeanFactory(String xmlPath)
    {
        // In debug mode the session's application context is returned instead of a per-file
        // factory, and nothing is cached. If fetching it throws, the method falls through and
        // builds a factory that skips placeholder processing.
        if (Global.isDebug)
        {
            try
            {
                return SessionUtil.getApplicationContext();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (factoryMap.containsKey(xmlPath))
        {
            return (BeanFactory) factoryMap.get(xmlPath);
        }
        URL url = Resource.class.getResource("/" + xmlPath);
        UrlResource resource = new UrlResource(url);
        BeanFactory factory = new CustomBeanFactory(resource);

        if (!Global.isDebug)
        {
            PropertyPlaceholderConfigurer cfg = new
                PropertyPlaceholderConfigurer();
            Properties prop = new Properties();
            try
            {
                String serverUrl = null;
                serverUrl = ReportBeanFactoryUtil.getReportServerUrl();
                // A null or empty configured URL falls back to the URL held in the session's user
                // info context.
                if (serverUrl == null || serverUrl.equals(""))
                {
                    serverUrl = SessionUtil.getUserInfoContext().getServerUrl();
                }
                
                // Properties.load parses the URL string as properties text, so only key=value
                // content in it yields entries. Any exception in this block is printed, and the
                // configurer proceeds with whatever was loaded, possibly nothing.
                byte[] buff = serverUrl.getBytes();
                ByteArrayInputStream ins = new ByteArrayInputStream(buff);
                prop.load(ins);
                ins.close();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            cfg.setProperties(prop);
            cfg.postProcessBeanFactory( (CustomBeanFactory) factory);
        }
        factoryMap.put(xmlPath, factory);
        return factory;

    }

    /**
     * 从.properties文件中找出报表调用服务器的URL
     * 如果没有找到，则使用Global.serverUrl
     * @return 报表服务器URL
     */
    protected static String getReportServerUrl()
    {
        // REPORT_URL is read with Global.serverUrl as its default, and the StringEx check below
        // also replaces an empty result with Global.serverUrl.
        String url = PropertiesManager.getString("REPORT_URL",
                                                 Global.serverUrl);
        if(StringEx.isEmpty(url))
        {
        	url = Global.serverUrl;
        }
        return url;
    }

    /**
     * @param xmlPath String
     * @return BeanFactory
     */
    public static synchronized BeanFactory getBeanFactory(String xmlPath)
    {
        if (Global.isDebug)
        {
            try
            {
                return SessionUtil.getApplicationContext();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (factoryMap.containsKey(xmlPath))
        {
            return (BeanFactory) factoryMap.get(xmlPath);
        }

        URL url = Resource.class.getResource("/" + xmlPath);
        UrlResource resource = new UrlResource(url);
        BeanFactory factory = new CustomBeanFactory(resource);

        if (!Global.isDebug)
        {
            PropertyPlaceholderConfigurer cfg = new
                PropertyPlaceholderConfigurer();
            Properties prop = new Properties();
            try
            {
                String serverUrl = null;
                serverUrl = ReportBeanFactoryUtil.getReportServerUrl();
                if(serverUrl == null || serverUrl.equals(""))
                {
                    // Unlike getSpringBeanFactory, this only takes the session URL when it is
                    // non-null. If serverUrl stays null, getBytes throws, the exception is
                    // printed, and the configurer receives empty properties.
                    if (SessionUtil.getUserInfoContext().getServerUrl() != null)
                    {
                        serverUrl = SessionUtil.getUserInfoContext().
                            getServerUrl();
                    }
                }

                byte[] buff = serverUrl.getBytes();
                ByteArrayInputStream ins = new ByteArrayInputStream(buff);
                prop.load(ins);
                ins.close();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            cfg.setProperties(prop);

            cfg.postProcessBeanFactory( (CustomBeanFactory) factory);

        }
        factoryMap.put(xmlPath, factory);
        return factory;

    }

    public static void main(String[] args) throws Exception
    {	
    	
    }

    public static Object getBeanByXmlPath(String xmlPath, String beanName)
    {
        // An empty path or bean name returns null without touching the cache. Otherwise the bean
        // comes from the cached factory, and getBean's own errors propagate.
        if (StringEx.isEmpty(xmlPath) || StringEx.isEmpty(beanName))
        {
            return null;
        }
        BeanFactory beanFactory = getBeanFactory(xmlPath);
        return beanFactory.getBean(beanName);
    }

}
