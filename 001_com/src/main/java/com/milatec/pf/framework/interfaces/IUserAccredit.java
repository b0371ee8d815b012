package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

public interface IUserAccredit {
    /**
     * 根据用户id获得用户的被授权
     *
     * @param userID
     * @return
     * @throws SQLException
     */
    public List getAccreditListbyFrom(String userID) throws SQLException;

    /**
     * 根据用户code获得用户的被授权
     *
     * @param userCode
     * @return
     * @throws SQLException
     */
    public List getAccreditListbyFromCode(String userCode) throws SQLException;

    /**
     * 根据用户id获得用户的授权
     *
     * @param userID
     * @return
     * @throws SQLException
     */
    public List getAccreditListbyTo(String userID) throws SQLException;

    /**
     * 根据用户code获得用户的授权
     *
     * @param userCode
     * @return
     * @throws SQLException
     */
    public List getAccreditListbyToCode(String userCode) throws SQLException;

    /**
     * 删除授权记录
     *
     * @param id
     * @throws SQLException
     */
    public void deleteAccredit(String id) throws SQLException;

    /**
     * 更新授权记录
     *
     * @param object
     * @return
     * @throws SQLException
     */
    public boolean updateAccredit(XMLData object) throws SQLException;

    /**
     * 增加授权记录
     *
     * @param object
     * @return
     * @throws SQLException
     */
    public int addAccredit(XMLData object) throws SQLException;

    public String getUserCode(String userId) throws SQLException;

    /**
     * Unlike the neighbouring lookups this declares no SQLException, so callers get a boolean or
     * an unchecked exception.
     */
    boolean isHasAccredit(String fromUserId, String toUserId,String viewType);

    public List getUsingAccreditByFrom(String fromUserID)throws SQLException;

    /**
     * Same query key as getUsingAccreditByFrom, plus an int set year.
     */
    public List getUsingAccreditByFromWithYear(String fromUserID,int setYear)throws SQLException;

    /**
     * Takes only the from-user and declares SQLException, while isHasAccredit needs both users and
     * a viewType and declares none.
     */
    public boolean isHadAccredit(String fromUserID) throws SQLException;

}
