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
}
