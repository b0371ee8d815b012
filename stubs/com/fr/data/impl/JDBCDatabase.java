// Stand-in for the outside report engine's class com.fr.data.impl.JDBCDatabase.
package com.fr.data.impl;

public class JDBCDatabase extends AbstractDatabase {
    private Object driver;
    private String password;
    private String uRL;
    private String user;

    public Object getDriver() { return driver; }
    public String getPassword() { return password; }
    public String getURL() { return uRL; }
    public String getUser() { return user; }
    public void setDriver(String v) { driver = v; }
    public void setPassword(String v) { password = v; }
    public void setURL(String v) { uRL = v; }
    public void setUser(String v) { user = v; }
}
