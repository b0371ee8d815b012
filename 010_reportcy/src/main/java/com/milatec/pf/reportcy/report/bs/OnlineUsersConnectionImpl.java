/*
 * Counts report connections in use against a configured ceiling. Both the counter and the ceiling
 * are static, so every instance shares them, and each constructor call rereads the ceiling from
 * the server.max.online.users.connection property, defaulting to 40. Callers pair
 * addOneUsedConnection with removeOneUsedConnection and check isOverMaxOnlineUsers before taking a
 * new connection.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.report.ibs.IOnlineUsersConnectionListener;

public class OnlineUsersConnectionImpl implements IOnlineUsersConnectionListener {
    /**
     * 默认的最大在线用户数
     */
    public static final int DEFAULT_MAX_ONLINE_USERS = 40;

    /**
     * 最大在线用户数
     */
    public static final String MAX_ONLINE_USERRS = "server.max.online.users.connection";

    private static int maxOnlineUser = DEFAULT_MAX_ONLINE_USERS;

    private static int currentOnlineUsersCount = 0;

    public OnlineUsersConnectionImpl() {
        maxOnlineUser = PropertiesManager.getInt(MAX_ONLINE_USERRS, DEFAULT_MAX_ONLINE_USERS);
    }


    public synchronized int addOneUsedConnection() {
        currentOnlineUsersCount++;
        int newVal = currentOnlineUsersCount;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("#####添加了一个连接,currentOnlineUsersCount:").append(currentOnlineUsersCount).append("\t");
            Log.logger.debug(txt1.toString());
        }
        return newVal;

    }


    public synchronized int getCurrentUsedConnection() {
        return currentOnlineUsersCount;
    }


    public synchronized int getDefinedMaxUsedConnection() {
        return maxOnlineUser;
    }


    /**
     * Uses >=, so with the default limit of 40 the check already returns true while 40 connections
     * are held, before a 41st is taken.
     */
    public synchronized boolean isOverMaxOnlineUsers() {
        return (currentOnlineUsersCount >= maxOnlineUser);
    }


    /**
     * The count is not clamped, so a remove without a matching add drives it below zero.
     */
    public synchronized int removeOneUsedConnection() {
        currentOnlineUsersCount--;
        int newVal = currentOnlineUsersCount;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("#####释放了一个链接,currentOnlineUsersCount:").append(currentOnlineUsersCount).append("\t");
            Log.logger.debug(txt1.toString());
        }
        return newVal;

    }

}
