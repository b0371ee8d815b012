/*
 * Callback that counts connections in use and compares them against a defined maximum of online
 * users.
 */
package com.milatec.pf.reportcy.report.ibs;

public interface IOnlineUsersConnectionListener {

    //判断是否超过了最大的用户数
    public boolean isOverMaxOnlineUsers();

    public int addOneUsedConnection();

    public int removeOneUsedConnection();

    public int getCurrentUsedConnection();

    public int getDefinedMaxUsedConnection();

}
