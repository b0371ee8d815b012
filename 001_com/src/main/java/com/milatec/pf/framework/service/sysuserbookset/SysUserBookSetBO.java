/*
 * Keeps the record of which book sets each user is assigned per year in sys_user_bookset, joined
 * to ele_book_set for the year and for the leaf and enabled flags. saveBookSet replaces a user's
 * assignments for one year inside a single JDBC transaction. It does this only when is_leaf finds
 * the user flagged as a leaf in sys_usermanage. The read methods return assignments as raw rows,
 * id-only rows, or EleBookSet beans. All work goes through the injected GeneralDAO.
 */
package com.milatec.pf.framework.service.sysuserbookset;

import com.milatec.pf.framework.interfaces.ISysUserBookSet;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.EleBookSet;

import org.hibernate.Session;

public class SysUserBookSetBO implements ISysUserBookSet {
    private GeneralDAO dao;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    /**
     * 保存选中的帐套到数据库
     * 保存前删除这个user_id在该年度下的所有帐套
     * ①先删除 ②后插入
     * @param user_id String 要登陆的用户user_id
     * @param bookSet List 设置帐套信息
     * @param year int 设置年份
     * @return boolean
     */
    public boolean saveBookSet(String user_id,List bookSet,int year) throws SQLException {
        Session session=null;
        Connection conn=null;
        PreparedStatement psmt=null;

        //是最后一级，才进行删除和插入--------------------
        if(is_leaf(user_id)){
            //删除这个user_id下year下的所有帐套
            try {
                // The exists clause limits the delete to book sets of the given year, so
                // assignments in other years survive. This delete runs on the same connection as
                // the batch below, so both commit or roll back together.
                String sql="delete from sys_user_bookset ubs where ubs.user_id =? and exists (select 1 from ele_book_set bs where bs.set_year = ? and bs.chr_id=ubs.bookset_id)";
                //为批量添加准备
                session=dao.getSession();
                conn=session.connection();
                // Turning off auto-commit makes the delete and the batch insert one unit: the
                // commit below publishes both, and the rollback in the catch undoes both.
                conn.setAutoCommit(false);
                psmt=conn.prepareStatement(sql);
                psmt.setString(1,user_id);
                psmt.setInt(2,year);
                psmt.executeUpdate();
                psmt.close();
                psmt=conn.prepareStatement("insert into sys_user_bookset(user_id, bookset_id) values(?,?)");
                // Each list entry must be an XMLData holding chr_id. An empty list still runs the
                // delete, which clears the user's book sets for that year.
                int size=bookSet.size();
                for (int i = 0; i < size; i++) {
                    String bookSet_id = (String) (((XMLData) bookSet.get(i)).get("chr_id"));
                    psmt.setString(1,user_id);
                    psmt.setString(2,bookSet_id);
                    psmt.addBatch();
                }
                psmt.executeBatch();
                conn.commit();
                //记录日志======================================================
                LogDTO logDto=new LogDTO();
                logDto.setLog_type("1");
                logDto.setLog_level(new Integer(0));
                logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
                                 + "更新了用户：" + user_id
                                 + "的账套信息");
                try {
                	FLog.writeLog(logDto);
                } catch (Exception e) {
                	e.printStackTrace();  
                }
            } catch (SQLException ex) {
                if(conn!=null){
                    conn.rollback();
                }
                // The SQLException is rethrown after the rollback, so the caller sees the failure
                // while the finally block still releases the statement and session.
                throw ex;
            }finally{
                if(psmt!=null){
                    psmt.close();
                }
                if(session!=null){
                    dao.closeSession(session);
                }
            }
        }
        // Also returns true for a user who is not a leaf, even though nothing was deleted or
        // inserted, so callers cannot tell the two cases apart.
        return true;
    }

    /**
     * 获得用户列表(供挑选)
     * @return List 用户列表
     */
    public List getUserList() throws SQLException {
        String sql="select u.user_id,u.user_code,u.user_name from sys_usermanage u";
        return dao.findBySql(sql);
    }

    /**
     * 获得该年度下所有未删除的帐套
     * @param year int
     * @return List
     */
    public List getAllBookSet(int year) throws SQLException {
        String sql="select bs.set_year,bs.chr_name,bs.chr_id,bs.chr_code,bs.set_type from ele_book_set bs where bs.is_deleted=0 and bs.set_year=?";
        return dao.findBySql(sql,new Object[]{new Integer(year)});
    }

    public List getSelectedBookSet(String user_id, int year) throws SQLException {

        String sql =
                "select * from ele_book_set bs,sys_user_bookset ubs where ubs.bookset_id=bs.chr_id and bs.set_year=? and ubs.user_id=? and bs.is_leaf=1 and bs.enabled=1 order by bs.chr_code";
        List result = null;
        result = dao.findBySqlWithYear(year, sql,
                                       new Object[] {new Integer(year), user_id});
        List res = null;
        if (result.size() > 0) {
            res = new ArrayList();
            EleBookSet bookset = null;
            for (Iterator it = result.iterator(); it.hasNext(); ) {
                Map map = (Map) it.next();
                // A table_name entry is added to each row map before MyBeanUtils.populate, whose
                // result is then cast to EleBookSet.
                map.put("table_name", "mappingfiles.sysdb.EleBookSet");
                try {
                    bookset = (EleBookSet) MyBeanUtils.populate(map);
                    res.add(bookset);
                } catch (Exception e) {
                    // A row that fails to convert is printed and left out, so the returned list
                    // can be shorter than the query result.
                    e.printStackTrace(); 
                }

            }
            return res;

        }
        // Reached only when the query found nothing; the empty DAO list is returned rather than
        // null.
        return result;
    }

    /**
     * 得到选择的数据集的id，去掉非末级和未启用的
     * @param user_id String
     * @param year int
     * @return List of XMLData
     */
    public List getSelectedBookSetId(String user_id, int year) throws
            SQLException {
        String sql =
                "select ubs.bookset_id from ele_book_set bs,sys_user_bookset ubs where ubs.bookset_id=bs.chr_id and bs.set_year=? and ubs.user_id=? and bs.is_leaf=1 and bs.enabled=1";
        return dao.findBySql(sql, new Object[] {new Integer(year),
                                      user_id});
    }

    /**
     * 得到选择的数据集的id和名称
     * @param user_id String
     * @param year int
     * @return List of XMLData
     */
    public List getSelectedBookSetforProtal(String user_id, int year) throws
            SQLException {
        String sql =
                "select ubs.bookset_id,bs.chr_name as bookset_name from ele_book_set bs,sys_user_bookset ubs where ubs.bookset_id=bs.chr_id and bs.set_year=? and ubs.user_id=?";
        return dao.findBySql(sql, new Object[] {new Integer(year),
                                      user_id});
    }

    /**
     * 当前用户是否是最后级
     * @param user_id String
     * @return boolean
     */
    public boolean is_leaf(String user_id) throws SQLException {
        String sql="select um.is_leaf from sys_usermanage um where um.is_leaf=1 and um.user_id=?";
        List back=dao.findBySql(sql,new Object[]{user_id});
        // True when the user row exists with is_leaf=1; a missing user and a non-leaf user both
        // give false.
        if(back.size()>0){
            return true;
        }
        return false;
    }

}
