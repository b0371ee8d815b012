/*
 * Looks up offline upgrade versions through an injected GeneralDAO, which must be set through
 * setDao before either query runs.
 */
package com.milatec.pf.offline.server.service.impl;

import com.milatec.pf.offline.server.service.ISyncScriptService;
import com.milatec.pf.offline.systemmanager.ui.FieldUpload;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.io.IOException;
import java.util.List;

/**
 * 脚本与更新相关的实现类
 */
public class SyncScriptServiceImpl implements ISyncScriptService {
	
	private GeneralDAO dao;
	
	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * 根据当前的版本，查询最新的脚本版本情况
	 */
	public List querySyncScriptByCurrVer(long currVer, String sysID) {
		// Returns the system's versions newer than currVer in ascending order, so with currVer 3
		// and versions 2, 4 and 5 the list holds 4 then 5.
		String sql = "from SysOffLineVersionManager where SYS_ID=? and LAST_VER_NUM>? order by LAST_VER_NUM";
		return dao.findByHql(sql, new Object[]{sysID, new Long(currVer)});
	}
	
	/**
	 * 根据当前版本的ID，获取脚本与更新的信息
	 * @param versionId
	 * @return byte[]
	 */
	public byte[] getScriptByVersion(String versionId) {
		// 转义单引号，防止拼接的sql被注入
		String escapedId = versionId == null ? null : versionId.replaceAll("'", "''");
		// Quotes were doubled above, so a'b sits in the literal as a''b, and a null id becomes the
		// text null.
		String sql = "select version_url from sys_offline_version_manager where version_id='" + escapedId + "'";
		List list = dao.findBySql(sql);
		Object urlValue = (list == null || list.isEmpty()) ? null : ((XMLData)list.get(0)).get("version_url");
		String version_url = urlValue == null ? null : urlValue.toString();
		// A missing row, a missing column or an empty URL all return null, as does a failed read.
		if (version_url != null && !"".equals(version_url)) {
			FieldUpload fieldUpload = new FieldUpload(version_url);
			try {
				return fieldUpload.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
