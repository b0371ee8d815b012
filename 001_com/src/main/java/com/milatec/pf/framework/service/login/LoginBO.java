/*
 * Answers login-time lookups (business years, book sets, user codes and IDs, roles, region codes,
 * look and feel, parameters) by running SQL through the GeneralDAO held in dao, so setDao must be
 * called before any query method. Several user queries choose between sys_usermanage and sys_user
 * by the session parameter switch01. findRoleMessageByUserCode combines getUserNameByCode,
 * queryRolesByUser, the accredit bean and queryRolesByRoleId into one map of user and role data.
 * Many queries append Tools.addDbLink() to table names, some only when Global.loginmode is 0.
 * removeInvalidateSession archives sessions older than one day to a backup table and then deletes
 * them.
 */
package com.milatec.pf.framework.service.login;

import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.IUserAccredit;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.sec.UserDTO;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.EleBookSet;
import mappingfiles.sysdb.SysRole;
import mappingfiles.sysdb.SysYear;

/**
 * 用户登陆接口实现类
 * 
 */

public class LoginBO implements ILogin {

	// 持久层接口对象
	private GeneralDAO dao = null;

	/**
	 * 从现有的数据中查询出SysBusiyear对象列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public List queryBusiYear() throws Exception
	{
		// Only enabled, initialised years are read, in set_year order; the link suffix goes
		// straight after the table name, before the where clause.
		String sql = "select * from sys_year"
		+ Tools.addDbLink()
		+ " where enabled=1 and init_flag = 1 order by set_year";
		List result = null;
		result = dao.findBySql(sql);

		List res = null;
		// When rows exist, each becomes a SysYear bean; with no rows, the empty DAO list itself is
		// returned rather than null.
		if (result.size() > 0) {
			res = new ArrayList();
			SysYear year = null;
			for (Iterator it = result.iterator(); it.hasNext();) {
				Map map = (Map) it.next();
				// Puts the bean class name under table_name before the map goes to
				// MyBeanUtils.populate, whose result is cast to SysYear.
				map.put("table_name", "mappingfiles.sysdb.SysYear");
				year = (SysYear) MyBeanUtils.populate(map);
				res.add(year);
			}
			return res;
		} else{
			return result;
		}

	}

	/**
	 * Returns the raw rows for the enabled user with this code, joined to sys_orgtype to add
	 * org_ele_code; an unknown code gives an empty list, never null.
	 */
	public List getUserNameByCode(String userCode) {

		String switch01 = (String) SessionUtil.getParaMap().get("switch01");
		String hql = "";
		// A switch01 value of "0" reads users from sys_usermanage and any other value reads from
		// sys_user; getUserIdbyCode, getUserCodebyId, queryRolesByUser and getLoinUser use the
		// same split.
		if (switch01.equals("0")) {
			hql = "select sysuser.*,org.ele_code org_ele_code from sys_usermanage" + Tools.addDbLink() + " sysuser,sys_orgtype" +
					Tools.addDbLink() + " org " +
					"where sysuser.ENABLED = 1 and sysuser.org_type=org.orgtype_code and sysuser.USER_CODE = ?";
		} else {
			hql = "select sysuser.*,org.ele_code org_ele_code from sys_user" + Tools.addDbLink() + " sysuser,sys_orgtype" + Tools.addDbLink() + " org " +
					"where sysuser.ENABLED = 1 and sysuser.org_type=org.orgtype_code and sysuser.USER_CODE = ?";
		}
		List result = null;

		result = dao.findBySql(hql, new Object[] { userCode });
		if (result == null)
			return new ArrayList();
		else
		return result;

	}

	/**
	 * 根据Id获取系统名称 sys_app
	 * 
	 * @param String
	 * @return String
	 * @exception SessionInValidException
	 */
	public String getSystemNameById(String sysid) throws SessionInValidException {

		// Returns sys_name from the first enabled row, or an empty string when no enabled row has
		// this ID.
		String sql = "select sys_name from sys_app where sys_id=? and enabled=1";
		List result = null;
		result = dao.findBySql(sql, new Object[] { sysid });
		if (result.size() <= 0)
			return "";
		else {
			return (String) ((Map) result.get(0)).get("sys_name");
		}

	}

	/**
	 * 根据Id获取用户系统名称 sys_user_sys
	 * 
	 * @param String
	 * @return String
	 * @exception SessionInValidException
	 */
	public String getUserSysNameById(String userSysId) throws SessionInValidException {

		// Same pattern against sys_user_sys: the first enabled row's user_sys_name, or an empty
		// string.
		String sql = "select user_sys_name from sys_user_sys where user_sys_id=? and enabled=1";
		List result = null;
		result = dao.findBySql(sql, new Object[] { userSysId });
		if (result.size() <= 0)
			return "";
		else {
			return (String) ((Map) result.get(0)).get("user_sys_name");
		}

	}
	
	/**
	 * 根据Id获取用户系统登录图片 sys_user_sys
	 * 
	 * @param String
	 * @return String
	 * @exception SessionInValidException
	 */
	public String getUserSysLoginImgById(String userSysId) throws SessionInValidException {

		// Same pattern again, returning login_img, or an empty string when no enabled row matches.
		String sql = "select login_img from sys_user_sys where user_sys_id=? and enabled=1";
		List result = null;
		result = dao.findBySql(sql, new Object[] { userSysId });
		if (result.size() <= 0)
			return "";
		else {
			return (String) ((Map) result.get(0)).get("login_img");
		}

	}

	/**
	 * 根据当前所选的年度，查询出该年度下面的账套列表，
	 * 从现有的数据中查询出SysUserBookset对象列表
	 * 
	 * @param year
	 * @return
	 * @throws Exception
	 */
	public List queryBookSet(int year) throws Exception {
		// 只取叶子账套(is_leaf=1)
		String sql = "select * from ele_book_set" + Tools.addDbLink()
				+ " where enabled=1 and set_year=? and is_leaf=1 order by chr_code";
		List result = null;
		// The int year is boxed to an Integer for the placeholder, and rows come back in chr_code
		// order.
		result = dao.findBySql(sql, new Object[] { new Integer(year) });

		List res = null;
		// As in queryBusiYear, rows become EleBookSet beans, and an empty result is returned
		// unchanged.
		if (result.size() > 0) {
			res = new ArrayList();
			EleBookSet bookset = null;
			for (Iterator it = result.iterator(); it.hasNext();) {
				Map map = (Map) it.next();
				map.put("table_name", "mappingfiles.sysdb.EleBookSet");
				bookset = (EleBookSet) MyBeanUtils.populate(map);
				res.add(bookset);
			}
			return res;
		} else{
			return result;
		}

	}

	/**
	 * 根据登录的系统名称获取系统风格
	 * 
	 * @param String
	 *            sysId
	 * @return String
	 */
	public String getSysLookAndFeel(String sysId) {
		// The value is resolved in order: the system's own look-and-feel row in sys_userpara, then
		// the global SYS_LOOKANDFEEL parameter, then a mapping to a Swing class name.
		String chrValue = "";
		List lst = null;
		// An empty sysId skips the per-system query and falls through to the global default.
		if (!sysId.equals("")) {
			// The link suffix is added only when Global.loginmode is 0. The LIKE matches any
			// chr_code that contains LOOKANDFEEL in any letter case, and only the first visible
			// row is used.
			String sql = "select chr_value from sys_userpara"
					+ (Global.loginmode == 0 ? ""
							+ Tools.addDbLink() + "" : "") + " t " +
							"where t.is_visible =1 and t.sys_id=? " +
							"and upper(t.chr_code) like '%' || upper('lookandfeel') || '%'";

			lst = dao.findBySql(sql, new Object[] { sysId });
			// A null result and an empty result both leave chrValue empty, so the global default
			// is tried next.
			if (lst == null) {
				chrValue = "";
			} else if (lst.size() > 0) {
				Map map = (Map) lst.get(0);
				chrValue = (String) map.get("chr_value");
			} else {
				chrValue = "";
			}
		}

		/**
		 * 若当前系统未设置样式则取全局参数配置的系统默认样式
		 */
		if (chrValue.equals("")) {
			IParaManage paraMan = (IParaManage) SessionUtil.getServerBean("sys.paraManService");
			Map map = paraMan.getGlobalParaMap();
			chrValue = (String) map.get("SYS_LOOKANDFEEL");
		}

		String result = "";
		try {
			// "0" maps to the Windows look and feel, "1" to Metal and "2" to Motif; any other code
			// returns an empty string. For example, a stored "1" yields
			// javax.swing.plaf.metal.MetalLookAndFeel.
			if (chrValue.equals("0")) {
				result = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
			} else if (chrValue.equals("1")) {
				result = "javax.swing.plaf.metal.MetalLookAndFeel";
			} else if (chrValue.equals("2")) {
				result = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据参数编码和账套编码获取当前参数
	 * 
	 * @param String
	 *            paraCode
	 * @param String
	 *            setCode
	 * @return String
	 */
	public String getSysPara(String paraCode, String setCode) {
		// The parameter manager is fetched by bean name on each call; a null answer is turned into
		// an empty string so callers can compare without a null check.
		IParaManage paraMan = (IParaManage) SessionUtil.getServerBean("sys.paraManService");
		String result = "";
		result = paraMan.getPara(paraCode, setCode);
		result = (result == null) ? "" : result;
		return result;
	}

	/**
	 * 根据角色ID查询角色，角色名称前加上授权人名称
	 */

	public SysRole queryRolesByRoleId(String role_id, String accredit_from_name) {
		// Builds one SysRole from the first sys_role row with this ID and returns null when there
		// is no row. The name is prefixed with the grantor's name in brackets: grantor A and role
		// name B give "[A]B".
		SysRole sysRole = null;
		String sql = "select * from sys_role where role_id=?";
		Object[] paras = new Object[] { role_id };
		List tmp = dao.findBySql(sql, paras);
		if (tmp != null && tmp.size() > 0) {
			Map map = (Map) tmp.get(0);
			String ROLE_ID = (String) map.get("role_id");
			String ROLE_CODE = (String) map.get("role_code");
			String ROLE_NAME = "[" + accredit_from_name + "]" +
					(String) map.get("role_name");
			String USER_SYS_ID = (String) map.get("user_sys_id");
			int SET_YEAR = 0;
			// set_year is parsed only when it is non-null, non-empty and not the text "null";
			// otherwise it stays 0. Other non-numeric text makes Integer.parseInt throw
			// NumberFormatException.
			if ((String) map.get("set_year") != null && ((String) map.get("set_year")).length() > 0
					&& !((String) map.get("set_year")).equalsIgnoreCase("null"))
				SET_YEAR = Integer.parseInt((String) map.get("set_year"));
			Integer ENABLED = null;
			// enabled gets the same guard, but it stays null rather than 0 when absent.
			if ((String) map.get("enabled") != null && ((String) map.get("enabled")).length() > 0
					&& !((String) map.get("enabled")).equalsIgnoreCase("null"))
				ENABLED = Integer.valueOf((String) map.get("enabled"));
			String ROLE_TYPE = (String) map.get("role_type");
			String LAST_VER = (String) map.get("last_ver");
			sysRole = new SysRole(ROLE_ID, ROLE_CODE, ROLE_NAME, USER_SYS_ID, SET_YEAR, ENABLED, ROLE_TYPE,
					LAST_VER);
		}

		return sysRole;
	}

	/**
	 * Returns the enabled roles assigned to the user in the given year, limited to the requested
	 * system or user_sys_id 001, as maps with upper-cased keys; returns null, not an empty list,
	 * when nothing matches.
	 */
	public List queryRolesByUser(String userCode, String year, String changedsysid) {

		// year must be numeric text; otherwise Integer.parseInt throws NumberFormatException.
		int setYear = Integer.parseInt(year);

		// A null system ID becomes an empty string so it can still be bound to the third
		// placeholder.
		if (changedsysid == null || changedsysid.equals(""))
			changedsysid = "";
		String condition = "";

		condition = new StringBuffer().append(" and (r.user_sys_id=?").append(
				" or r.user_sys_id=001)").toString();

		String switch01 = (String) SessionUtil.getParaMap().get("switch01");
		String hql = "";
		if (switch01.equals("0")) {

			// The role table always gets the link suffix; the user and rule tables get it only
			// when Global.loginmode is 0.
			hql = "select r.* from sys_role" + Tools.addDbLink() + " r,sys_usermanage" +
					(Global.loginmode == 0 ? "" + Tools.addDbLink()
							+ "" : "") + " u, sys_user_role_rule" +
					(Global.loginmode == 0 ? "" + Tools.addDbLink()
							+ "" : "") + " ur where r.role_id = ur.role_id" +
					" and u.user_id = ur.user_id " + "and r.enabled = 1 and u.user_code = ? and r.set_year = ?" +
					condition + " order by r.role_code";
		} else {
			hql = "select r.* from sys_role" + Tools.addDbLink() + " r,sys_user" +
					(Global.loginmode == 0 ? "" + Tools.addDbLink() +
							"" : "") + " u, sys_user_role_rule" +
					(Global.loginmode == 0 ? "" + Tools.addDbLink()
							+ "" : "") + " ur where r.role_id = ur.role_id" +
					" and u.user_id = ur.user_id " + "and r.enabled = 1 and u.user_code = ? and r.set_year = ?" +
					condition + " order by r.role_code";
		}
		List tmp = null;
		List result = null;
		// The order must match the placeholders: user code and year in the where clause, then the
		// system ID from condition.
		Object[] paras = new Object[] { userCode, new Integer(setYear), changedsysid };

		try {
			// setYear is passed to the DAO together with the SQL; the checked SQLException is
			// rethrown unchecked.
			tmp = dao.findBySqlWithYear(setYear, hql, paras);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		if (tmp != null && tmp.size() > 0) {
			result = new ArrayList();
			for (int i = 0; i < tmp.size(); i++) {
				Map map = (Map) tmp.get(i);
				Map map2 = new HashMap();
				// Keys are upper-cased (role_id becomes ROLE_ID) because findRoleMessageByUserCode
				// reads them in upper case; each value is cast to String.
				for (Iterator it = map.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					String value = (String) map.get(key);
					key = key.toUpperCase();
					map2.put(key, value);
				}
				result.add(map2);
			}
		}
		return result;
	}

	/**
	 * 根据用户登录代码获取用户内部代码
	 * 
	 * @param String
	 *            userCode
	 * @return String
	 */
	public String getUserIdbyCode(String userCode) {
		String hql = "";
		String switch01 = (String) SessionUtil.getParaMap().get("switch01");
		// Returns user_id from the first enabled user with this code, or an empty string when
		// there is none.
		if (switch01.equals("0")) {
			hql = "select sysuser.USER_ID from sys_usermanage" + Tools.addDbLink()
					+ " sysuser where sysuser.ENABLED = 1 " + " and sysuser.USER_CODE = ?";
		} else {
			hql = "select sysuser.USER_ID from sys_user" + Tools.addDbLink()
					+ " sysuser where sysuser.ENABLED = 1 " + " and sysuser.USER_CODE = ?";
		}
		List result = null;

		result = dao.findBySql(hql, new Object[] { userCode });
		if (result.size() == 0)
			return "";

		Map map = (Map) result.get(0);
		return (String) map.get("user_id");
	}

	/**
	 * 根据用户内部代码获取用户登录代码
	 * 
	 * @param String
	 *            userId
	 * @return String
	 */
	public String getUserCodebyId(String userId) {

		String hql = "";
		String switch01 = (String) SessionUtil.getParaMap().get("switch01");
		// The reverse of getUserIdbyCode: user_code for an enabled user ID, or an empty string
		// when there is no match.
		if (switch01.equals("0")) {
			hql = "select sysuser.USER_CODE from sys_usermanage" +
					Tools.addDbLink() + " sysuser where sysuser.ENABLED = 1 " +
					" and sysuser.USER_ID = ?";

		} else {
			hql = "select sysuser.USER_CODE from sys_user" + Tools.addDbLink()
					+ " sysuser where sysuser.ENABLED = 1 " + " and sysuser.USER_ID = ?";

		}
		List result = null;

		result = dao.findBySql(hql, new Object[] { userId });

		if (result.size() == 0)
			return "";

		Map map = (Map) result.get(0);
		return (String) map.get("user_code");
	}

	/**
	 * Returns usercodes and usercodename arrays (the logged-in user first, then each accredited
	 * user), a SysRole array keyed by the user's own code, a fixed sample_user entry, and for each
	 * accredit an entry mapping the role ID to "userId,userCode,userName".
	 */
	public Map findRoleMessageByUserCode(String userCode, String setYear, String sysId) {
		// setYear must be numeric text; it is used as an int for the accredit lookup and as text
		// for queryRolesByUser.
		int iYear = Integer.parseInt(setYear);
		Map result = new HashMap();
		String[] userCodes = null;
		String[] userCodeName = null;
		String[] userRoleName = null;
		String userName = null;
		List userNameList = null;
		List userCodeList = null;
		List roleList = null;

		// 获取用户名
		userNameList = getUserNameByCode(userCode);
		// If several rows match, the last row's user_name wins; with no rows userName stays null,
		// and the display text ends in the word null.
		if (userNameList == null || userNameList.size() == 0) {
		} else {
			for (Iterator it = userNameList.iterator(); it.hasNext();) {
				XMLData xmldata = (XMLData) it.next();
				userName = (String) xmldata.get("user_name");
			}
		}

		// 获取授权用户
		IUserAccredit userAccredit = (IUserAccredit) SessionUtil.getServerBean("sys.UserAccreditBO");
		// An SQLException is only printed; userCodeList then stays null, and the user is handled
		// as having no accredits.
		try {
			userCodeList = userAccredit.getUsingAccreditByFromWithYear(userCode, iYear);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		List rolenames = new ArrayList();
		roleList = queryRolesByUser(userCode, setYear, sysId);

		if (roleList != null && roleList.size() != 0) {
			int size = roleList.size();

			for (int j = 0; j < size; j++) {
				SysRole sysRole = null;
				Map map = (Map) roleList.get(j);
				// queryRolesByUser returns upper-cased keys, hence the upper-case lookups here.
				String ROLE_ID = (String) map.get("ROLE_ID");
				String ROLE_CODE = (String) map.get("ROLE_CODE");
				String ROLE_NAME = (String) map.get("ROLE_NAME");
				String USER_SYS_ID = (String) map.get("USER_SYS_ID");
				int SET_YEAR = 0;
				if ((String) map.get("SET_YEAR") != null && ((String) map.get("SET_YEAR")).length() > 0
						&& !((String) map.get("SET_YEAR")).equalsIgnoreCase("null"))
					SET_YEAR = Integer.parseInt((String) map.get("SET_YEAR"));
				Integer ENABLED = null;
				if ((String) map.get("ENABLED") != null && ((String) map.get("ENABLED")).length() > 0
						&& !((String) map.get("ENABLED")).equalsIgnoreCase("null"))
					ENABLED = Integer.valueOf((String) map.get("ENABLED"));
				String ROLE_TYPE = (String) map.get("ROLE_TYPE");
				String LAST_VER = (String) map.get("LAST_VER");

				// 把角色Id 与 角色名称传到客户端
				sysRole = new SysRole(ROLE_ID, ROLE_CODE, ROLE_NAME, USER_SYS_ID, SET_YEAR, ENABLED,
						ROLE_TYPE, LAST_VER);
				rolenames.add(sysRole);
			}
		}

		// 如果有授权用户，就把登录用户加到用户列表
		if (userCodeList == null || userCodeList.size() == 0) {
			// Without accredits, both arrays hold one element: the user's code and the text "code
			// name".
			userCodes = new String[1];
			userCodeName = new String[1];

			userCodes[0] = userCode;
			userCodeName[0] = userCode + " " + userName;
		} else {
			int size = userCodeList.size();
			// With n accredits, the arrays get n+1 slots, with slot 0 for the logged-in user; two
			// accredits give usercodes a length of 3.
			userCodes = new String[size + 1];
			userCodeName = new String[size + 1];
			userRoleName = new String[size];

			userCodes[0] = userCode;
			userCodeName[0] = userCode + " " + userName;

			for (int i = 0; i < size; i++) {
				XMLData xmldata = (XMLData) userCodeList.get(i);
				String authorizedUserCode = (String) xmldata.get("accredit_to_code");// 授权用户代码
				String authorizedUserName = (String) xmldata.get("accredit_to_name");// 授权用户名称
				String authorizedRoleName = (String) xmldata.get("accredit_to_role_name");// 授权角色名称
				String authorizedRoleId = (String) xmldata.get("accredit_to_role_id");// 授权角色ID
				String authorizedUserId = (String) xmldata.get("accredit_to_id");// 被授权用户ID
				// Stored under the accredited role ID, formatted as id, code and name joined by
				// commas.
				String authorizedUserInfo = authorizedUserId + "," +
						authorizedUserCode + "," + authorizedUserName;

				userCodes[i + 1] = authorizedUserCode;
				userCodeName[i + 1] = authorizedUserCode + " " +
						authorizedUserName;
				userRoleName[i] = "[" + authorizedUserName + "]"
						+ authorizedRoleName;

				// Accredited roles are appended after the user's own roles, each name prefixed
				// with the accredited user's name in brackets; a role ID with no sys_role row adds
				// nothing.
				SysRole sysRole = queryRolesByRoleId(authorizedRoleId, authorizedUserName);
				result.put(authorizedRoleId, authorizedUserInfo);
				if (sysRole != null)
					rolenames.add(sysRole);
			}
		}

		result.put("usercodes", userCodes);
		result.put("usercodename", userCodeName);
		result.put("sample_user", "000");

		// The role array is stored under the logged-in user's code, next to the fixed keys.
		SysRole[] allRoles = (SysRole[]) rolenames.toArray(new SysRole[rolenames.size()]);
		result.put(userCode, allRoles);

		return result;
	}

	/**
	 * Only when switch01 is "0" does this return the online user's ID, name and IP under
	 * upper-case keys; otherwise it returns null.
	 */
	public Map getLoinUser() {
		String switch01 = (String) SessionUtil.getParaMap().get("switch01");
		if (switch01.equals("0")) {
			UserDTO user = SessionUtil.getOnlineUser();
			Map userLogin = new HashMap();
			userLogin.put("USER_ID", user.getUser_id());
			userLogin.put("USER_NAME", user.getUser_name());
			userLogin.put("USER_IP", user.getUser_ip());

			return userLogin;
		} else
			return null;
	}

	/**
	 * Runs a two-step lookup: the user's org type names an element source table, then that table's
	 * row for the user's belong_org gives rg_code. If any step finds nothing, the session's
	 * current region is returned, which can itself be null.
	 */
	public String getUserRgCodeById(String user_Id) {
		String back = null;
		String sql = "select e.ele_source from sys_element e, sys_orgtype ot, sys_usermanage um where"
				+ " e.ele_code = ot.ele_code and ot.orgtype_code = um.org_type and um.user_id =?";
		List result_ele = dao.findBySql(sql, new Object[] { user_Id });

		if (result_ele.size() == 0) {
			back = null;
		} else {
			XMLData user_data = (XMLData) result_ele.get(0);
			String ele_source = (String) user_data.get("ele_source");

			if (ele_source == null) {
				back = null;
			} else {
				// ELE_ENTERPRISE is read through vw_budget_enterprise; any other source value is
				// placed directly into the SQL as the table name.
				if (ele_source.equals("ELE_ENTERPRISE")) {
					sql = "select e.rg_code from vw_budget_enterprise e, sys_usermanage um where"
							+ " e.chr_id = um.belong_org and um.user_id = ?";
				} else {
					sql = "select e.rg_code from " + ele_source +
							" e, sys_usermanage um where" +
							" e.chr_id = um.belong_org and um.user_id = ?";
				}

				List result_rg = dao.findBySql(sql, new Object[] { user_Id });

				if (result_rg.size() == 0) {
					back = null;
				} else {
					XMLData rg_data = (XMLData) result_rg.get(0);
					String rg_code = (String) rg_data.get("rg_code");

					if (rg_code == null) {
						back = null;
					} else {
						back = rg_code;
					}
				}
			}
		}

		if (back == null) {
			String rg_code = SessionUtil.getUserInfoContext().getCurrRegion();
			if (rg_code != null)
				back = rg_code;
		}
		return back;
	}

	/**
	 * Performs the same lookup as getUserRgCodeById but through findBySqlWithYear. An SQLException
	 * in the first query is rethrown unchecked; in the second it is printed, and the region
	 * fallback applies.
	 */
	public String getUserRgCodeWithYear(String user_Id, int setYear) {
		String back = null;
		String sql = "select e.ele_source from sys_element e, sys_orgtype ot, sys_usermanage um where"
				+ " e.ele_code = ot.ele_code and ot.orgtype_code = um.org_type and um.user_id =?";
		List result_ele = null;
		try {
			result_ele = dao.findBySqlWithYear(setYear, sql, new Object[] { user_Id });
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		if (result_ele == null || result_ele.size() == 0) {
			back = null;
		} else {
			XMLData user_data = (XMLData) result_ele.get(0);
			String ele_source = (String) user_data.get("ele_source");

			if (ele_source == null) {
				back = null;
			} else {
				if (ele_source.equals("ELE_ENTERPRISE")) {
					sql = "select e.rg_code from vw_budget_enterprise e, sys_usermanage um where"
							+ " e.chr_id = um.belong_org and um.user_id = ?";
				} else {
					sql = "select e.rg_code from " + ele_source +
							" e, sys_usermanage um where" +
							" e.chr_id = um.belong_org and um.user_id = ?";
				}

				List result_rg = null;
				try {
					result_rg = dao.findBySqlWithYear(setYear, sql, new Object[] { user_Id });
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (result_rg == null || result_rg.size() == 0) {
					back = null;
				} else {
					XMLData rg_data = (XMLData) result_rg.get(0);
					String rg_code = (String) rg_data.get("rg_code");

					if (rg_code == null) {
						back = null;
					} else {
						back = rg_code;
					}
				}
			}
		}

		if (back == null) {
			String rg_code = SessionUtil.getUserInfoContext().getCurrRegion();
			if (rg_code != null)
				back = rg_code;
		}
		return back;
	}
	
	/**
	 *  获取用户信息
	 */
	public Map getUserInforByCode(String userCode) {
		
		// Returns the first sys_usermanage row for this code, with no enabled filter, or an empty
		// map for an unknown code.
		String sql = "select * from sys_usermanage um where um.user_code=?";
		List result = null;
		result = dao.findBySql(sql, new Object[]{userCode});
		if(result.size()<=0)
			return new HashMap();
		else{		
		return (Map)result.get(0);
		}

	}

	/**
	 *  获取用户对应的相关信息
	 */
	public XMLData getUserbelong(String user_Id) {
		
		// Returns the first row's belong_org, belong_type, org_type and org_code, or null for an
		// unknown user ID.
		String sql = "select su.belong_org,su.belong_type,su.org_type,su.org_code from sys_usermanage su where su.user_id=?";
		List userbelongInfor = null;
		userbelongInfor = dao.findBySql(sql, new Object[]{user_Id});
		if(userbelongInfor.size()<=0)
			return null;
		else{		
		return (XMLData)userbelongInfor.get(0);
		}
	}
	
	public XMLData getUserbelongWithYear(String user_Id, int setYear) {
		
		// Also reads security_level and the password columns through the year-aware DAO call; an
		// SQLException is printed and null is returned.
		String sql = "select su.belong_org,su.belong_type,su.org_type,su.org_code," +
				"su.security_level,su.init_password,su.password from sys_usermanage su where su.user_id=?";
		List userbelongInfor = null;
		try {
			userbelongInfor = dao.findBySqlWithYear(setYear,sql, new Object[]{user_Id});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(userbelongInfor==null || userbelongInfor.size()<=0)
			return null;
		else{		
			return (XMLData)userbelongInfor.get(0);
		}
	}

	/**
	 * 清除无效的session
	 */
	public void removeInvalidateSession() {
		//删除所有登录时间早于一天前的session，以免因为断电等异常给sessionTimeOut无法处理的session
		Calendar now = Calendar.getInstance();
		// The cutoff is the current time minus one day, as yyyy-MM-dd HH:mm:ss text. A run at
		// 10:00:00 removes sessions whose login_date is before 10:00:00 on the previous day,
		// compared against this string.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		now.add(Calendar.DAY_OF_YEAR, -1);
		String nowDate = formatter.format(now.getTime());

		// Rows are copied to sys_session_bak before the delete; reversing the two steps would
		// discard them. Both statements use the same cutoff string.
		String sql = "insert into sys_session_bak (select * from sys_session ss where ss.login_date<?)";
		dao.executeBySql(sql, new Object[] { nowDate });

		sql = "delete from sys_session ss where ss.login_date<?";
		dao.executeBySql(sql, new Object[] { nowDate });

	}

	/**
	 * @return the dao
	 */
	public GeneralDAO getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(GeneralDAO dao) {
		// This must be called before any query method, since each one dereferences dao.
		this.dao = dao;
	}

}
