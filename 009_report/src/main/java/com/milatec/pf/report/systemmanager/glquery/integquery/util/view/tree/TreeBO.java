/*
 * Implements ITreeCtrl by taking a JDBC connection from a Hibernate session obtained through
 * GeneralDAO. With it, the service builds a tree model or looks up element codes, then hands the
 * session back to the DAO in a finally block. The DAO must be injected with setDao before any
 * call.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.interfaces.ITreeCtrl;
import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.MyParam;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.Session;

/**
 * 取高精度树。
 *
 */
public class TreeBO implements ITreeCtrl {

    GeneralDAO dao = null;

    /**
     * get tree data
     * @return Tree_Model
     */
    public Tree_Model getTreeData(MyParam param,String str) throws Exception{
        Session sessionDao = null;
        Connection con = null;
        Tree_Model treeMoudel = null;
        try {
            sessionDao = dao.getSession();
            con = sessionDao.connection();
            treeMoudel = new Tree_Model(param,str);
            treeMoudel.getTreeData(con);
        } catch (Exception e) {
            // Failures, including those from building the model, are rewrapped as a plain
            // Exception with the original as its cause.
            throw new Exception(e);
        } finally {
            if(sessionDao != null) {
                dao.closeSession(sessionDao);
            }
        }
        return treeMoudel;
    }

    public GetTreeModel getTreeData2(String sql,String str) throws Exception{
        Session sessionDao = null;
        Connection con = null;
        GetTreeModel treeMoudel = null;
        try {
            sessionDao = dao.getSession();
            con = sessionDao.connection();
            treeMoudel = new GetTreeModel(sql,str);
            // GetTreeModel reads and closes its result set inside getTreeData, so the returned
            // model holds only Swing nodes once the session is closed below.
            treeMoudel.getTreeData(con);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if(sessionDao != null) {
                dao.closeSession(sessionDao);
            }
        }
        return treeMoudel;
    }

    /**
     * Only the first slot is ever filled, and the other three stay empty strings. An empty source
     * skips the query, and when several rows match, the last ele_code read wins.
     */
    public String[] getEleSource(String strSource,String user_id) throws Exception {

        String strEleSource = "";
        String[] strOrg = new String[4];
        strOrg[0] = "";
        strOrg[1] = "";
        strOrg[2] = "";
        strOrg[3] = "";
        PreparedStatement ps = null;
        ResultSet rs = null;
        Session sessionDao = null;
        Connection con = null;
        String strSQL3 = "";

        try{
            sessionDao = dao.getSession();
            con=sessionDao.connection();
              if (!(strSource.equalsIgnoreCase(""))){

                 ps = con.prepareStatement ("select ele_code from sys_report_element where ele_source = ?");
                 ps.setString(1, strSource);
                 rs = ps.executeQuery();
                 while (rs.next()) {
                   strOrg[0] = rs.getString("ele_code");
                 }

              }

            // Statement and result set are closed here on success and again in finally; a second
            // close on a closed JDBC object has no effect.
            if (ps != null) {
              ps.close();
            }

            if (rs != null) {
              rs.close();
            }

        }catch (SQLException e) {
            throw new Exception(e);
        } finally {
          if(sessionDao != null) {
              dao.closeSession(sessionDao);
          }
          if (ps != null) {
             ps.close();
           }
           if (rs != null) {
             rs.close();
           }
        }

        return strOrg;
    }


    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }
}
