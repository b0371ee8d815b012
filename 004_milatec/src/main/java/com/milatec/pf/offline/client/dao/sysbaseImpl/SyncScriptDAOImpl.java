/*
 * Runs SQL scripts on the JDBC connection of a Hibernate session reached through GeneralDAO, and
 * tracks applied script versions in sys_offline_sync_script. It reads the highest last_ver_num for
 * a system and inserts one row per recorded version. generalDAO must be injected through the
 * setter before any other call.
 */
package com.milatec.pf.offline.client.dao.sysbaseImpl;

import com.milatec.pf.offline.client.dao.SyncScriptDAO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysOffLineVersionManager;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class SyncScriptDAOImpl implements SyncScriptDAO{
	private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	/**
	 * Statements run in order on one Statement, and each is echoed to standard output. If one
	 * fails, the rest are skipped and the SQLException propagates out of the callback; this method
	 * issues no rollback of those already run.
	 */
	public void bathExcute(final String [] sqlScript) throws SQLException {
		generalDAO.execute(new HibernateCallback(){

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = session.connection();
				Statement stmt =  conn.createStatement();
				try {
					for (int i = 0; i < sqlScript.length; i++) {
						System.out.println("*******************************************");
						System.out.println(sqlScript[i]);
						stmt.execute(sqlScript[i]);
					}
				} finally {
					// Closed in finally, so the Statement is released even when a script fails
					// partway.
					stmt.close();
				}
				return null;
			}});			
	}
	
	/**
	 * Wraps the single script as a one-element batch, so it follows the same path and error
	 * behaviour as bathExcute.
	 */
	public void excute(String sqlScript) throws SQLException {
		String[] sqls = new String[1];
		sqls[0] = sqlScript;
		bathExcute(sqls);			
	}	
	/**
	 * Returns 0 whenever the maximum cannot be read as a long, because every exception is
	 * swallowed. With no matching row, max() still returns one row holding null, so
	 * parseLong(null) throws and the result stays 0. A maximum of 7 yields 7.
	 */
	public long getCurrentVersion(String sysID){
		long result = 0L;
		try {
			final String sysIdValue = sysID;
			// One-element arrays carry the results out of the anonymous callback, which can only
			// capture final locals.
			final String[] holder = new String[1];
			final boolean[] found = new boolean[1];
			this.generalDAO.execute(new HibernateCallback(){

				public Object doInHibernate(Session session) throws HibernateException, SQLException {
					Connection conn = session.connection();
					PreparedStatement stmt = conn.prepareStatement("select max(last_ver_num) as last_ver_num from sys_offline_sync_script where sys_id = ?");
					try {
						stmt.setString(1, sysIdValue);
						ResultSet rs = stmt.executeQuery();
						if (rs.next()) {
							found[0] = true;
							holder[0] = rs.getString(1);
						}
						rs.close();
					} finally {
						stmt.close();
					}
					return null;
				}});
			if(found[0]){
				String lg = holder[0];
				result = Long.parseLong(lg);
			}
		} catch (Exception e) {
		}
		return result;
	}
	public void saveVersion(SysOffLineVersionManager ver){
		String sql = "insert into sys_offline_sync_script (version_id,version_code,version_name,sys_id,last_ver_num)values(?,?,?,?,?)";
		
		this.generalDAO.executeBySql(sql, new Object[] { ver.getVERSION_ID(), ver.getVERSION_CODE(),
				ver.getVERSION_NAME(), ver.getSYS_ID(), ver.getLAST_VER_NUM() });
	}
}
