/*
 * Declares storage of which book sets each user may use, per application; here the application
 * code is an int, and every method can throw SQLException.
 */
package com.milatec.pf.framework.interfaces;

import java.sql.SQLException;
import java.util.List;

public interface ISysUserBookSet {
    public boolean saveBookSet(String userID, List bookSetList, int appCode) throws SQLException;

    public List getUserList() throws SQLException;

    public List getAllBookSet(int appCode) throws SQLException;

    public List getSelectedBookSet(String userId, int appCode) throws SQLException;

    public List getSelectedBookSetId(String userId, int appCode) throws SQLException;

    public List getSelectedBookSetforProtal(String userId, int appCode) throws SQLException;

    public boolean is_leaf(String bookSetId) throws SQLException;
}
