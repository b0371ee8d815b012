/*
 * Runs the SQL for the sys_user_certificate4nb table and its view vw_sys_user_certificate4nb
 * through the query and update helpers inherited from GeneralDAO. Writes take cert_sn, start_time,
 * end_time and enabled from an XMLData map and match on user_id. The two check methods return true
 * when at least one row matches.
 */
package com.milatec.pf.framework.service.sysuserca;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserCertDao4NB extends GeneralDAO {
	/**
	 * Returns true when at least one row exists for the user_id; select 1 fetches no column data.
	 */
	public boolean isHadData(String user_id) throws SQLException {
		String sql = "select 1 from sys_user_certificate4nb suc where suc.user_id=?";
		List result = this.findBySql(sql, new Object[] { user_id });
		if (result.size() > 0)
			return true;
		else
			return false;
	}

	public void updateUserCert(XMLData data) throws SQLException {
		String user_id = (String) data.get("user_id");
		String cert_sn = (String) data.get("cert_sn");
		String start_time = (String) data.get("start_time");
		String end_time = (String) data.get("end_time");
		String enabled = (String) data.get("enabled");

		// Overwrites all four certificate fields of the rows for this user_id.
		String sql = "update sys_user_certificate4nb suc set suc.cert_sn=?,suc.start_time=?,suc.end_time=?,suc.enabled=? where suc.user_id=?";

		this.executeBySql(sql, new Object[] { cert_sn, start_time, end_time,
				enabled, user_id });
	}

	public void insertUserCert(XMLData data) throws SQLException {
		String user_id = (String) data.get("user_id");
		String cert_sn = (String) data.get("cert_sn");
		String start_time = (String) data.get("start_time");
		String end_time = (String) data.get("end_time");
		String enabled = (String) data.get("enabled");

		String sql = "insert into sys_user_certificate4nb(user_id,cert_sn,start_time,end_time,enabled) values(?,?,?,?,?)";
		this.executeBySql(sql, new Object[] { user_id, cert_sn, start_time,
				end_time, enabled });
	}

	public void deleteUserCert(String user_id) throws SQLException {
		// Soft disable with enabled=0 that keeps the row; delUserCert deletes it outright.
		String sql = "update sys_user_certificate4nb suc set suc.enabled=0 where suc.user_id=?";
		this.executeBySql(sql, new Object[] { user_id });
	}
	
	public void delUserCert(String user_id) throws SQLException{
		String sql="delete from sys_user_certificate4nb suc where suc.user_id=?";
		this.executeBySql(sql,new Object[] {user_id});
	}

	public List getUserCert(String user_code) throws SQLException {
		// A null code returns every view row; any other code is a prefix match, so "ab" is bound
		// as "ab%".
		if (user_code == null) {
			String sql = "select * from vw_sys_user_certificate4nb suc order by suc.user_code asc";
			return this.findBySql(sql);
		} else {
			String sql = "select * from vw_sys_user_certificate4nb suc where suc.user_code like ?  order by suc.user_code asc";

			return this.findBySql(sql, new Object[] { user_code + "%" });
		}
	}

	public List getUserList() throws SQLException {
		// Selects only id, code and name, and returns null rather than an empty list when there
		// are no users.
		String sql = "select u.user_id,u.user_code,u.user_name from sys_usermanage u";

		List list = null;

		List userList = this.findBySql(sql);

		if (userList != null && userList.size() > 0) {
			list = new ArrayList();
			for (int i = 0; i < userList.size(); i++) {
				XMLData userData = (XMLData) userList.get(i);
				list.add(userData);
			}
		}

		return list;
	}

	
	/**
	 * True only when this serial number is on a row for this user_id; the parameters bind in
	 * user_id, cert_sn order, the reverse of the method's own order.
	 */
	public boolean checkUserCertByUserId(String cert_sn, String user_id) throws SQLException {
		String sql = "select 1 from sys_user_certificate4nb suc where suc.user_id=? and suc.cert_sn=?";
		List result = this.findBySql(sql, new Object[] { user_id, cert_sn });
		if (result.size() > 0)
			return true;
		else
			return false;
	}
}
