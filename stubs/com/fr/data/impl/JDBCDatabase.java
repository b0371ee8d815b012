// Stand-in for the outside report engine's class com.fr.data.impl.JDBCDatabase.
package com.fr.data.impl;

import java.sql.Connection;
import java.sql.DriverManager;

public class JDBCDatabase extends AbstractDatabase {
    private String driver;
    private String password;
    private String url;
    private String user;

    public Connection createConnection() throws Exception { if (driver != null && driver.length() > 0) Class.forName(driver); return DriverManager.getConnection(url, user, password); }
    public String getDriver() { return driver; }
    public String getPassword() { return password; }
    public String getURL() { return url; }
    public String getUser() { return user; }
    public void setDriver(String v) { driver = v; }
    public void setPassword(String v) { password = v; }
    public void setURL(String v) { url = v; }
    public void setUser(String v) { user = v; }
}
