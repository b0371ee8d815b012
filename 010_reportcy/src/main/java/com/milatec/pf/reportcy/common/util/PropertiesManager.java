/*
 * Reads string, int and boolean settings from properties files on the classpath. Each file is
 * loaded the first time it is asked for and its Properties are kept in a static Hashtable keyed by
 * file name. The int and boolean getters go through getString, which reads reportcy.properties and
 * falls back to a default when a value is missing or empty.
 */
package com.milatec.pf.reportcy.common.util;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 
 *  说明 ：读取log4j_cy_report.properties 或者 reportcy.properties 文件属性类,
 *  每个属性文件只加载一次并缓存.
 * 
 */
public class PropertiesManager
{
    /**
     * 缓存
     */
    private static Hashtable cache = new Hashtable();

    /**
     * 从指定属性文件获得属性值
     * 
     * @return 属性值
     */
    public static String getStringFromPropFileID(String key, String propFileID)
    {
    	// An empty key returns an empty string without touching the cache.
    	if(StringEx.isEmpty(key)){
    		return "";
    	}
    	
        if (StringEx.isEmpty(propFileID))
        {
            // An empty file id selects log4j_cy_report.properties.
            propFileID = "log4j_cy_report.properties";
        }
        Properties prop = (Properties) cache.get(propFileID);
        if (prop == null)
        {
            try
            {
                prop = new Properties();
                InputStream resourceAsStream = ClassLoaderUtil
                        .getResourceAsStream(propFileID, PropertiesManager.class
                                .getClass());
                // A file that cannot be found is still cached as an empty Properties, so later
                // lookups return null without searching for it again.
                if (resourceAsStream != null)
                {
                    try
                    {
                        prop.load(resourceAsStream);
                    }
                    finally
                    {
                        // The stream is closed even when loading throws.
                        resourceAsStream.close();
                    }
                }
                cache.put(propFileID, prop);
            }
            catch (Exception e)
            {
                // On an exception nothing is cached, so the next call tries to load the file
                // again.
                e.printStackTrace();
            }
        }
        return prop.getProperty(key);
    }

    /**
     * 从默认属性文件获得属性值
     * 
     * @return 属性值
     */
    public static String getString(String key)
    {
        return getString(key, "");
    }

    /**
     * 从默认属性文件获得属性值,为空时返回默认值
     * 
     * @return 属性值
     */
    public static String getString(String key, String defaultValue)
    {
        // A key that is absent from reportcy.properties, or set to an empty value, gives
        // defaultValue.
        String value=getStringFromPropFileID(key, "reportcy.properties");
        if(StringEx.isEmpty(value)){
        	value=defaultValue;
        }
        return value;
    }

    /**
     * 从默认属性文件获得Int
     * 
     * @return 整数值
     */
    public static int getInt(String key, int defaultValue)
    {
        String value = getString(key);
        // A missing key reaches StringEx.parseInt as the empty string, together with defaultValue.
        return StringEx.parseInt(value, defaultValue);
    }

    /**
     * 从默认属性文件获得布尔值
     * 
     * @return 布尔值
     */
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        String value = getString(key);
        return StringEx.parseBoolean(value, defaultValue);
    }

    public static void main(String[] args)
    {
    }
}
