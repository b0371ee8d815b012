package com.milatec.pf.framework.service.sysuser;

import com.milatec.pf.framework.systemmanager.sysuser.ibs.ISysUser;
import com.milatec.pf.framework.webservices.usersynchronizer.UserSyncClient;
import com.milatec.pf.util.ReturnMessage;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.AppException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * User maintenance for ISysUser. A user row is kept in both user tables, Sys_Usermanage (read by
 * the screens) and Sys_User (read by the login check); roles go to Sys_User_Role_Rule and
 * organisations to Sys_User_Org. Every method goes through dao, so setDao must run before any call.
 */
public class SysUserBO implements ISysUser {
	GeneralDAO dao = null;

	// the columns both user tables share
	private static final String[] USER_COLUMNS = {"user_id", "user_code", "user_name", "password",
			"org_type", "org_code", "belong_org", "belong_type", "user_type", "gender", "nickname",
			"telephone", "email", "security_level", "init_password", "is_leaf", "enabled", "last_ver"};
	// the columns only Sys_Usermanage has (001_users.sql)
	private static final String[] MANAGE_COLUMNS = {"is_audit", "level_num", "audit_date", "audit_user", "is_defined"};

	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List getAllSysUsers() throws Exception {
		return dao.findBySql("select * from Sys_Usermanage" + Tools.addDbLink() + " order by USER_CODE");
	}

	public XMLData findSysUserByUserId(String userId) throws Exception {
		List list = dao.findBySql("select * from Sys_Usermanage" + Tools.addDbLink() + " su where su.USER_ID = ?",
				new Object[]{userId});
		return list.isEmpty() ? null : (XMLData) list.get(0);
	}

	public Object[] findSysUserOrgIdsByUserId(String userId) throws Exception {
		List list = dao.findBySql("select ORG_ID from Sys_User_Org" + Tools.addDbLink() + " where USER_ID = ?",
				new Object[]{userId});
		Object[] orgIds = new Object[list.size()];
		for (int i = 0; i < orgIds.length; i++) {
			orgIds[i] = ((Map) list.get(i)).get("org_id");
		}
		return orgIds;
	}

	public List findSysUserByIsAudit(int isAudit) throws Exception {
		return dao.findBySql("select * from Sys_Usermanage" + Tools.addDbLink()
				+ " su where su.IS_AUDIT = ? order by su.USER_CODE", new Object[]{new Integer(isAudit)});
	}

	public List findSysUserRoleByUserId(String userId) throws Exception {
		return dao.findBySql("select sr.*, surr.RULE_ID from Sys_Role" + Tools.addDbLink() + " sr, Sys_User_Role_Rule"
				+ Tools.addDbLink() + " surr where sr.ROLE_ID = surr.ROLE_ID and surr.USER_ID = ? order by sr.ROLE_CODE",
				new Object[]{userId});
	}

	/**
	 * The list holds, in order: the user fields, the defined rules by role id (rule_id per role_id,
	 * may be empty) and the user's roles (each with role_id, and rule_id where it has its own). An
	 * "org_id" list in the user fields replaces the user's organisations.
	 */
	public void saveorUpdateSysUser(List sysUserData) throws Exception {
		XMLData user = (XMLData) sysUserData.get(0);
		String userId = (String) user.get("user_id");
		saveRow("Sys_Usermanage", user, true);
		saveRow("Sys_User", user, false);
		if (sysUserData.size() > 2 && sysUserData.get(2) != null) {
			Map definedRight = (Map) sysUserData.get(1);
			saveRoles(userId, (List) sysUserData.get(2), definedRight, user.get("rule_id"));
		}
		if (user.get("org_id") instanceof List) {
			List orgs = (List) user.get("org_id");
			String[] orgIds = new String[orgs.size()];
			for (int i = 0; i < orgIds.length; i++) {
				Object org = orgs.get(i);
				orgIds[i] = String.valueOf(org instanceof Map ? ((Map) org).get("chr_id") : org);
			}
			saveOrgForUser(userId, orgIds);
		}
	}

	// updates the row of user_id if there is one, else inserts it; only the columns the data holds
	private void saveRow(String table, XMLData user, boolean manage) {
		List cols = new ArrayList();
		List vals = new ArrayList();
		for (int n = 0; n < (manage ? 2 : 1); n++) {
			String[] names = n == 0 ? USER_COLUMNS : MANAGE_COLUMNS;
			for (int i = 0; i < names.length; i++) {
				if (!names[i].equals("user_id") && user.containsKey(names[i])) {
					cols.add(names[i]);
					vals.add(user.get(names[i]));
				}
			}
		}
		vals.add(user.get("user_id"));
		List found = dao.findBySql("select USER_ID from " + table + Tools.addDbLink() + " where USER_ID = ?",
				new Object[]{user.get("user_id")});
		StringBuffer sql = new StringBuffer();
		if (found.isEmpty()) {
			StringBuffer marks = new StringBuffer();
			sql.append("insert into ").append(table).append(Tools.addDbLink()).append(" (");
			for (int i = 0; i < cols.size(); i++) {
				sql.append(cols.get(i)).append(", ");
				marks.append("?, ");
			}
			sql.append("user_id) values (").append(marks).append("?)");
		} else {
			if (cols.isEmpty()) {
				return;
			}
			sql.append("update ").append(table).append(Tools.addDbLink()).append(" set ");
			for (int i = 0; i < cols.size(); i++) {
				sql.append(i > 0 ? ", " : "").append(cols.get(i)).append(" = ?");
			}
			sql.append(" where user_id = ?");
		}
		dao.executeBySql(sql.toString(), vals.toArray());
	}

	// replaces the user's roles; a role's rule is its own rule_id, else the defined one, else the role's
	// (Sys_Role_Rule), else the default
	private void saveRoles(String userId, List roles, Map definedRight, Object defaultRule) {
		// the user's own rule is the row without a role; no default rule given keeps it
		dao.executeBySql("delete from Sys_User_Role_Rule" + Tools.addDbLink() + " where USER_ID = ?"
				+ (defaultRule == null ? " and ROLE_ID is not null" : ""), new Object[]{userId});
		if (defaultRule != null && !"".equals(defaultRule)) {
			dao.executeBySql("insert into Sys_User_Role_Rule" + Tools.addDbLink() + " (USER_ID, RULE_ID) values (?, ?)",
					new Object[]{userId, defaultRule});
		}
		for (Iterator it = roles.iterator(); it.hasNext();) {
			Map role = (Map) it.next();
			Object roleId = role.get("role_id");
			if (roleId == null) {
				continue;
			}
			Object ruleId = role.get("rule_id");
			if (ruleId == null && definedRight != null) {
				ruleId = definedRight.get(roleId);
			}
			if (ruleId == null) {
				List roleRule = dao.findBySql("select RULE_ID from Sys_Role_Rule" + Tools.addDbLink() + " where ROLE_ID = ?",
						new Object[]{roleId});
				ruleId = roleRule.isEmpty() ? null : ((Map) roleRule.get(0)).get("rule_id");
			}
			dao.executeBySql("insert into Sys_User_Role_Rule" + Tools.addDbLink()
					+ " (USER_ID, ROLE_ID, RULE_ID, SET_YEAR) values (?, ?, ?, ?)",
					new Object[]{userId, roleId, ruleId == null ? defaultRule : ruleId, role.get("set_year")});
		}
	}

	public void deleteSysUser(XMLData mainData) throws Exception {
		deleteSysUserByUserId((String) mainData.get("user_id"));
	}

	public void deleteSysUserByUserId(String userId) throws Exception {
		String[] tables = {"Sys_User_Role_Rule", "Sys_User_Org", "Sys_User", "Sys_Usermanage"};
		for (int i = 0; i < tables.length; i++) {
			dao.executeBySql("delete from " + tables[i] + Tools.addDbLink() + " where USER_ID = ?",
					new Object[]{userId});
		}
	}

	public void updateSysUserRole(String userId, List currentSelectRole) throws Exception {
		saveRoles(userId, currentSelectRole, null, null);
	}

	public void batchUpdateSysUserRole(String userId, List currSelRole, XMLData rightGroup) throws Exception {
		saveRoles(userId, currSelRole, null, rightGroup == null ? null : rightGroup.get("rule_id"));
	}

	public void updateSysUserByIsAudit(String[] userIds, int isAudit) throws Exception {
		for (int i = 0; i < userIds.length; i++) {
			dao.executeBySql("update Sys_Usermanage" + Tools.addDbLink() + " set IS_AUDIT = ? where USER_ID = ?",
					new Object[]{new Integer(isAudit), userIds[i]});
		}
	}

	/**
	 * Two lists, as the screens read them: the user's own rule (the row without a role), and his
	 * roles' rules, is_defined "1" where a role has a rule other than his own.
	 */
	public List getRightInfo(String userId) throws Exception {
		String sql = "select surr.ROLE_ID, surr.RULE_ID, r.RULE_NAME, case when surr.RULE_ID <> nvl(u.RULE_ID, ' ') then '1'"
				+ " else '0' end IS_DEFINED from Sys_User_Role_Rule" + Tools.addDbLink() + " surr left join Sys_Rule"
				+ Tools.addDbLink() + " r on r.RULE_ID = surr.RULE_ID left join Sys_User_Role_Rule" + Tools.addDbLink()
				+ " u on u.USER_ID = surr.USER_ID and u.ROLE_ID is null where surr.USER_ID = ? and surr.ROLE_ID is ";
		List result = new ArrayList();
		result.add(dao.findBySql(sql + "null", new Object[]{userId}));
		result.add(dao.findBySql(sql + "not null", new Object[]{userId}));
		return result;
	}

	public int getSecurity_level(String userId) throws AppException {
		List list = dao.findBySql("select SECURITY_LEVEL from Sys_Usermanage" + Tools.addDbLink() + " where USER_ID = ?",
				new Object[]{userId});
		if (list.isEmpty()) {
			throw new AppException("", "用户不存在!");
		}
		Object level = ((Map) list.get(0)).get("security_level");
		return level == null ? 0 : Integer.parseInt(level.toString());
	}

	public List getAllSysUserSys() {
		return dao.findBySql("select * from Sys_User_Sys" + Tools.addDbLink() + " order by USER_SYS_ID");
	}

	/**
	 * Sets the stored (already encoded) password of the user in both user tables.
	 */
	public void updatePasswordToMultiDataSource(String userCode, String password) throws Exception {
		String[] tables = {"Sys_Usermanage", "Sys_User"};
		for (int i = 0; i < tables.length; i++) {
			dao.executeBySql("update " + tables[i] + Tools.addDbLink() + " set PASSWORD = ? where USER_CODE = ?",
					new Object[]{password, userCode});
		}
	}

	/**
	 * condition is a where fragment from the screen ("and su.xxx ..."), on the alias su.
	 */
	public List findUserByCondition(String condition) throws Exception {
		return dao.findBySql("select su.* from Sys_Usermanage" + Tools.addDbLink() + " su where 1 = 1 "
				+ (condition == null ? "" : condition) + " order by su.USER_CODE");
	}

	public List getSysUsersByRoleId(String roleId) throws Exception {
		return dao.findBySql("select su.* from Sys_Usermanage" + Tools.addDbLink() + " su where su.USER_ID in "
				+ "(select surr.USER_ID from Sys_User_Role_Rule" + Tools.addDbLink() + " surr where surr.ROLE_ID = ?)"
				+ " order by su.USER_CODE", new Object[]{roleId});
	}

	public void saveOrgForUser(String userId, String[] orgIds) throws Exception {
		dao.executeBySql("delete from Sys_User_Org" + Tools.addDbLink() + " where USER_ID = ?", new Object[]{userId});
		for (int i = 0; orgIds != null && i < orgIds.length; i++) {
			dao.executeBySql("insert into Sys_User_Org" + Tools.addDbLink() + " (USER_ID, ORG_ID) values (?, ?)",
					new Object[]{userId, orgIds[i]});
		}
	}

	public List getUserTree() throws Exception {
		return withOrgs(findUserTreeByCondition(""));
	}

	/**
	 * The users as tree rows (chr_id, chr_code, chr_name plus the user columns, parent_id the node of
	 * his unit in withOrgs); condition as in findUserByCondition; it may name the tree columns too
	 * (the delegation dialog: chr_id).
	 */
	public List findUserTreeByCondition(String condition) throws Exception {
		return dao.findBySql("select * from (select su.USER_ID as chr_id, su.USER_CODE as chr_code, su.USER_NAME as chr_name,"
				+ " case when su.BELONG_TYPE = '001' then '001' else su.BELONG_TYPE || su.BELONG_ORG end as parent_id, su.*"
				+ " from Sys_Usermanage" + Tools.addDbLink() + " su) su where 1 = 1 "
				+ (condition == null ? "" : condition) + " order by su.USER_CODE");
	}

	public List findUserTreeByConditionAndEnabled(String condition, boolean enabled) throws Exception {
		return withOrgs(findUserTreeByCondition((condition == null ? "" : condition) + " and su.ENABLED = " + (enabled ? 1 : 0)));
	}

	/**
	 * users under the nodes the user screen's tree reads (UISysUserNew finds a new user's node by
	 * them): each org type (chr_id its code) and the units of its element table (chr_id the org type
	 * and the unit's id, parent the org type and the unit's parent); org type 001 has no units, its
	 * users hang under it.
	 */
	private List withOrgs(List users) {
		List rows = dao.findBySql("select ORGTYPE_CODE as chr_id, ORGTYPE_CODE as chr_code, ORGTYPE_NAME as chr_name,"
				+ " ORGTYPE_CODE as belong_type, 1 as enabled from Sys_Orgtype" + Tools.addDbLink() + " order by ORGTYPE_CODE");
		List srcs = dao.findBySql("select o.ORGTYPE_CODE, e.ELE_SOURCE from Sys_Orgtype" + Tools.addDbLink() + " o, Sys_Element"
				+ Tools.addDbLink() + " e where e.ELE_CODE = o.ELE_CODE and e.ELE_SOURCE is not null and o.ORGTYPE_CODE <> '001'");
		for (Iterator it = srcs.iterator(); it.hasNext();) {
			Map src = (Map) it.next();
			Object type = src.get("orgtype_code");
			rows.addAll(dao.findBySql("select ? || CHR_ID as chr_id, CHR_CODE, CHR_NAME, ? || PARENT_ID as parent_id, ? as belong_type,"
					+ " ENABLED from " + src.get("ele_source") + Tools.addDbLink() + " order by CHR_CODE", new Object[]{type, type, type}));
		}
		rows.addAll(users);
		return rows;
	}

	/**
	 * The row of id in the element table of org type mainOrgId (Sys_Orgtype.ele_code to
	 * Sys_Element.ele_source); empty when the org type has no element table.
	 */
	public List getOrgById(String userId, String mainOrgId) {
		List src = dao.findBySql("select e.ELE_SOURCE from Sys_Orgtype" + Tools.addDbLink() + " o, Sys_Element"
				+ Tools.addDbLink() + " e where e.ELE_CODE = o.ELE_CODE and o.ORGTYPE_CODE = ?", new Object[]{mainOrgId});
		if (src.isEmpty() || ((Map) src.get(0)).get("ele_source") == null) {
			return new ArrayList();
		}
		return dao.findBySql("select * from " + ((Map) src.get(0)).get("ele_source") + Tools.addDbLink()
				+ " where CHR_ID = ?", new Object[]{userId});
	}

	// reaches an outside system this server has no connection to
	public ReturnMessage createEnUser(String userId) throws Exception {
		throw new AppException("", "未配置外部用户系统, 无法创建用户!");
	}

	/**
	 * The users of the outside user system (web service web.usermsgsyn in systemIpandPort.xml);
	 * condition is its system code. A fault of the service comes back as its message (the Axis
	 * fault itself does not pass to the client).
	 */
	public List getWebServiceSysUserInfoList(String condition) throws Exception {
		try {
			return UserSyncClient.getUserInfoList(condition);
		} catch (java.rmi.RemoteException e) {
			throw new AppException("", "人员信息服务无法访问: " + e.getMessage());
		}
	}

	/**
	 * Saves each row of getWebServiceSysUserInfoList into both user tables; a user the outside
	 * system deleted is deleted here.
	 */
	public void syncWebServiceSysUser(List selUserList) throws Exception {
		for (Iterator it = selUserList.iterator(); it.hasNext();) {
			XMLData user = new XMLData();
			user.putAll((Map) it.next());
			if ("IBM删除用户".equals(user.get("user_status"))) {
				deleteSysUserByUserId((String) user.get("user_id"));
			} else {
				saveRow("Sys_Usermanage", user, true);
				saveRow("Sys_User", user, false);
			}
		}
	}

	/**
	 * The users grouped by org type, as tree rows (chr_id, chr_code, chr_name, parent_id, is_leaf):
	 * each org type of Sys_Orgtype a group (chr_id "OT" + its code), each enabled user a leaf (chr_id
	 * its user id) under the group of its org_type; orgType, when given, keeps only that org type.
	 */
	public List findAllSysUserGroupWithOrgType(String orgType) throws Exception {
		boolean all = orgType == null || orgType.trim().equals("");
		Object[] params = all ? new Object[0] : new Object[]{orgType};
		List rows = dao.findBySql("select 'OT' || ORGTYPE_CODE as chr_id, ORGTYPE_CODE as chr_code, ORGTYPE_NAME as chr_name,"
				+ " 0 as is_leaf from Sys_Orgtype" + Tools.addDbLink() + (all ? "" : " where ORGTYPE_CODE = ?")
				+ " order by ORGTYPE_CODE", params);
		rows.addAll(dao.findBySql("select USER_ID as chr_id, USER_CODE as chr_code, USER_NAME as chr_name,"
				+ " 'OT' || ORG_TYPE as parent_id, 1 as is_leaf from Sys_Usermanage" + Tools.addDbLink()
				+ " where ENABLED = 1" + (all ? "" : " and ORG_TYPE = ?") + " order by USER_CODE", params));
		return rows;
	}
}
