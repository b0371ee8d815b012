// Stand-in for the outside report engine's class com.fr.data.impl.JDBCDatabase.
package com.fr.data.impl;

public class JDBCDatabase extends AbstractDatabase {
    private Object driver;
    private Object password;
    private Object uRL;
    private Object user;

    public Object getDriver() { return driver; }
    public Object getPassword() { return password; }
    public Object getURL() { return uRL; }
    public Object getUser() { return user; }
    public void setDriver(String v) { driver = v; }
    public void setPassword(String v) { password = v; }
    public void setURL(String v) { uRL = v; }
    public void setUser(String v) { user = v; }
}
