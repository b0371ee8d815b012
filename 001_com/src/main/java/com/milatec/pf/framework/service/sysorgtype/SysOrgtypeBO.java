package com.milatec.pf.framework.service.sysorgtype;

import com.milatec.pf.framework.systemmanager.sysorgtype.ibs.ISysOrgtype;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;

/**
 * Organisation type maintenance for ISysOrgtype: the Sys_Orgtype rows (orgtype_code, orgtype_name,
 * ele_code) and the users of a type. Every method goes through dao, so setDao must run before any call.
 */
public class SysOrgtypeBO implements ISysOrgtype {
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List findAllSysOrgtypes() throws Exception {
		return dao.findBySql("select * from Sys_Orgtype" + Tools.addDbLink() + " order by ORGTYPE_CODE");
	}

	/**
	 * Updates the row of orgtype_code if there is one, else inserts it.
	 */
	public void saveorUpdateSysOrgtype(XMLData xmlData) throws Exception {
		Object code = xmlData.get("orgtype_code");
		Object[] params = new Object[]{xmlData.get("orgtype_name"), xmlData.get("ele_code"), xmlData.get("last_ver"), code};
		List found = dao.findBySql("select ORGTYPE_CODE from Sys_Orgtype" + Tools.addDbLink() + " where ORGTYPE_CODE = ?",
				new Object[]{code});
		if (found.isEmpty()) {
			dao.executeBySql("insert into Sys_Orgtype" + Tools.addDbLink()
					+ " (ORGTYPE_NAME, ELE_CODE, LAST_VER, ORGTYPE_CODE) values (?, ?, ?, ?)", params);
		} else {
			dao.executeBySql("update Sys_Orgtype" + Tools.addDbLink()
					+ " set ORGTYPE_NAME = ?, ELE_CODE = ?, LAST_VER = ? where ORGTYPE_CODE = ?", params);
		}
	}

	public void deleteSysOrgtype(XMLData xmlData) throws Exception {
		deleteSysOrgtypeByOrgtypeCode((String) xmlData.get("orgtype_code"));
	}

	public void deleteSysOrgtypeByOrgtypeCode(String orgtypeCode) throws Exception {
		dao.executeBySql("delete from Sys_Orgtype" + Tools.addDbLink() + " where ORGTYPE_CODE = ?",
				new Object[]{orgtypeCode});
	}

	public List findSysUserManageByOrgtypeCode(String orgtypeCode) throws Exception {
		return dao.findBySql("select * from Sys_Usermanage" + Tools.addDbLink() + " where ORG_TYPE = ? order by USER_CODE",
				new Object[]{orgtypeCode});
	}

	/**
	 * The element code of the org type, null when there is no such type.
	 */
	public String findEleCodeByOrgtypeCode(String orgtypeCode) throws Exception {
		List list = dao.findBySql("select ELE_CODE from Sys_Orgtype" + Tools.addDbLink() + " where ORGTYPE_CODE = ?",
				new Object[]{orgtypeCode});
		return list.isEmpty() ? null : (String) ((Map) list.get(0)).get("ele_code");
	}

	/**
	 * Rebuilds the view VW_SYS_USER: each user of Sys_Usermanage with the row of his org_code in
	 * the element table of his org type (Sys_Orgtype.ele_code to Sys_Element.ele_source), one
	 * union branch per org type that has an element table, so it follows the org types.
	 */
	public void updateUserView() throws Exception {
		List types = dao.findBySql("select o.ORGTYPE_CODE, e.ELE_SOURCE from Sys_Orgtype" + Tools.addDbLink()
				+ " o, Sys_Element" + Tools.addDbLink() + " e where e.ELE_CODE = o.ELE_CODE and e.ELE_SOURCE is not null"
				+ " order by o.ORGTYPE_CODE");
		String cols = "select u.USER_ID, u.USER_CODE, u.USER_NAME, u.ORG_TYPE, u.ORG_CODE, u.ENABLED,";
		StringBuffer sql = new StringBuffer("create or replace view VW_SYS_USER as ");
		for (int i = 0; i < types.size(); i++) {
			Map type = (Map) types.get(i);
			// a view holds no bind values, so the code goes in as a quoted literal
			String code = String.valueOf(type.get("orgtype_code")).replaceAll("'", "''");
			sql.append(i == 0 ? "" : " union all ").append(cols)
					.append(" e.CHR_ID as ORG_ID, e.CHR_NAME as ORG_NAME, e.SET_YEAR from Sys_Usermanage")
					.append(Tools.addDbLink()).append(" u, ").append(type.get("ele_source")).append(Tools.addDbLink())
					.append(" e where u.ORG_TYPE = '").append(code).append("' and e.CHR_CODE = u.ORG_CODE");
		}
		if (types.isEmpty()) {
			sql.append(cols).append(" cast(null as varchar2(38)) as ORG_ID, cast(null as varchar2(200)) as ORG_NAME,")
					.append(" cast(null as number(4)) as SET_YEAR from Sys_Usermanage").append(Tools.addDbLink()).append(" u where 1 = 0");
		}
		dao.executeBySql(sql.toString());
	}

	/**
	 * True when no org type uses the element eleCode yet, so it may be given to another one.
	 */
	public boolean checkEleIsExist(String eleCode) throws Exception {
		return dao.findBySql("select ORGTYPE_CODE from Sys_Orgtype" + Tools.addDbLink() + " where ELE_CODE = ?",
				new Object[]{eleCode}).isEmpty();
	}
}
