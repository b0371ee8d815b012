/*
 * Fills SYS_REPORT_USER_RIGHTS_INFO with one row per distinct user and role pair linked in
 * sys_user_role_rule for the session's login year, each row tagged with queryId.
 */
package com.milatec.pf.dictionary.service.expAndImp;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 数据库过程 pf_build_userRightsInfo_table(query_id)(H2 中为 Java 函数，见 sql/007_dictionary.sql)：
 * 把每个用户在当前登录年度的角色写入 SYS_REPORT_USER_RIGHTS_INFO，行的 query_id 为所给的查询标识。
 * SysConfigBO.excecuteReportProcedure 调用它，用户权限信息报表(RPT701)读这些行。
 */
public class UserRightsInfoProcedure {

	public static void build(Connection conn, String queryId) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("insert into SYS_REPORT_USER_RIGHTS_INFO (query_id, user_code, user_name, role_code) "
				+ "select distinct ?, u.user_code, u.user_name, r.role_code from sys_usermanage u, sys_user_role_rule ur, sys_role r "
				+ "where ur.user_id = u.user_id and ur.role_id = r.role_id and ur.set_year = ?");
		try {
			ps.setString(1, queryId);
			// The year comes from the session as text; a non-numeric value throws
			// NumberFormatException before anything is inserted, and the statement is still
			// closed.
			ps.setInt(2, Integer.parseInt(SessionUtil.getLoginYear()));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
