/*
 * Holds connection settings in static fields, filled once by the static initializer when the class
 * is first used, from a properties file read through PropertiesFile. The branch taken depends on
 * type. With 0 it reads URL, driver, user, password, pool size and timeout from
 * serverconf.properties. With 1 it reads SystemConfig.properties and chooses JNDI keys or driver
 * keys from CONNTYPE. A failed read is only printed, and the affected fields keep their earlier
 * values.
 */
package com.milatec.pf.util.dao;

import com.milatec.pf.util.PropertiesFile;

public class SystemConfig {
	public static String DBType;

	public static String LangType;

	public static String Language;

	public static String JNDIName;

	public static String UserName;

	public static String Password;

	public static String HostName;

	public static String HostPort;

	public static String DBName;

	public static String DriverName;

	public static String Url;

	/**
	 * Selects which properties file and key set the static initializer reads; it is consulted only
	 * during class initialization.
	 */
	public static int type = 0;
	
	public static String ConnType;
	
	public static String MaxConnect;
	
	public static String TIMEOUT;

	static {
		try {
			if (type == 0) {
				String URL = "URL";
				String DRIVER = "DRIVER";
				String USER = "USER";
				String PASSWORD = "PASSWORD";
				String MAXCONNECT = "MAXCONNECT";
				String TIME_OUT = "TIME_OUT";
				try {
					PropertiesFile property = new PropertiesFile("serverconf.properties", true);
					SystemConfig.Url = property.getProperty(URL);
					SystemConfig.DriverName = property.getProperty(DRIVER);
					SystemConfig.UserName = property.getProperty(USER);
					SystemConfig.Password = property.getProperty(PASSWORD);
					SystemConfig.MaxConnect = property.getProperty(MAXCONNECT);
					SystemConfig.TIMEOUT = property.getProperty(TIME_OUT);
					// ConnType and DBType are set to "2" here rather than read from the file; "2"
					// is DB_ORACLE's code written as a string.
					SystemConfig.ConnType = "2";
                    SystemConfig.DBType = "2";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (type == 1) {
				String CONNTYPE = "CONNTYPE";
				String JNDINAME = "JNDINAME";
				String USER = "USER";
				String PASSWORD = "PASSWORD";
				String URL = "URL";
				String DRIVER = "DRIVER";
				String MAXCONNECT = "MAXCONNECT";
				String TIME_OUT = "TIME_OUT";
				try {
					PropertiesFile property = new PropertiesFile("SystemConfig.properties", false);
					SystemConfig.ConnType = property.getProperty(CONNTYPE);
					// CONNTYPE "1" selects the JNDI keys; any other value selects the URL and
					// driver keys.
					if (SystemConfig.ConnType.equals("1")) {
						SystemConfig.JNDIName = property.getProperty(JNDINAME);
						SystemConfig.UserName = property.getProperty(USER);
						SystemConfig.Password = property.getProperty(PASSWORD);
						SystemConfig.TIMEOUT = property.getProperty(TIME_OUT);
						SystemConfig.DBType = "2";
					} else {
						SystemConfig.Url = property.getProperty(URL);
						SystemConfig.DriverName = property.getProperty(DRIVER);
						SystemConfig.UserName = property.getProperty(USER);
						SystemConfig.Password = property.getProperty(PASSWORD);
						SystemConfig.MaxConnect = property.getProperty(MAXCONNECT);
						SystemConfig.TIMEOUT = property.getProperty(TIME_OUT);
						SystemConfig.DBType = "2";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("解析配置文件" + "SystemConfig.xml" + "错误,请检查相关配置");
		}

	}

	public static void main(String args[]) {

	}
}
