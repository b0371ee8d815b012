/*
 * Delegates certificate work on the sys_user_certificate4nb records to UserCertDao4NB. It adds an
 * insert-or-update choice and display labels for the enabled flag.
 */
package com.milatec.pf.framework.service.sysuserca;

import com.milatec.pf.framework.interfaces.IUserCert4NB;
import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCertBO4NB implements IUserCert4NB {
	UserCertDao4NB dao = null;

	public UserCertDao4NB getDao() {
		return dao;
	}

	public void setDao(UserCertDao4NB dao) {
		this.dao = dao;
	}

	public void updateUserCert(XMLData userData) throws SQLException {
		String user_id = (String) userData.get("user_id");
		// Upserts by user_id: an existing row is updated, otherwise a new one is inserted. The
		// check and the write run as separate statements.
		if (this.dao.isHadData(user_id)) {
			this.dao.updateUserCert(userData);
		} else {
			this.dao.insertUserCert(userData);
		}
	}

	/**
	 * Sets enabled to 0 and keeps the row, whereas delUserCert removes it.
	 */
	public void deleteUserCert(String user_id) throws SQLException {

		dao.deleteUserCert(user_id);
	}

	public void delUserCert(String user_id) throws SQLException {
		dao.delUserCert(user_id);
	}

	public List getUserList() throws SQLException {
		return dao.getUserList();
	}

	/**
	 * Adds enabled_title to each row: "1" gets the not-disabled label, any other non-null value
	 * gets the disabled label, and null adds nothing.
	 */
	public List getUserCertByUserCode(String user_code) throws SQLException {
		List back = new ArrayList();
		List result = dao.getUserCert(user_code);
		Iterator itr = result.iterator();
		while (itr.hasNext()) {
			XMLData tmp = (XMLData) itr.next();
			String enabled = (String)tmp.get("enabled");
			if(enabled!=null){
				if ("1".equals(enabled))
					tmp.put("enabled_title", "未停用");
				else
					tmp.put("enabled_title", "已停用");
			}
			back.add(tmp);
		}
		return back;
	}

	//校验用户ID和证书号的对应
	public boolean checkUserCertByUserId(String cert_sn, String user_id) throws SQLException {
		boolean back=dao.checkUserCertByUserId(cert_sn,user_id);
		
		return back;
	}
	
	
}
