/*
 * Holds a GeneralDAO handed in through setDao and, because it is a Runnable, starts a thread on
 * itself each time the DAO is set.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.util.List;
import java.util.Map;

public class DaoTest implements Runnable {

	public DaoTest() {
	}
	
	/**
	 * Set only through setDao; it is null until then, and getDao returns whatever was last
	 * assigned.
	 */
	private GeneralDAO dao;

	public GeneralDAO getDao() {
		return dao;
	}

	/**
	 * Stores the DAO and starts a worker thread running this instance.
	 */
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
		// A new thread is created on every call, so setting the DAO twice starts two threads, each
		// running this instance's run method.
		Thread thread = new Thread(this);
		thread.start();
	}

	public List queryBusiYear() throws Exception {
		return null;
	}
	
	public List getUserNameByCode(String userCode) {
		return null;
	}

	public String getSystemNameById(String sysid) throws SessionInValidException {
		return null;
	}
	
	public List queryBookSet(int year) throws Exception{
		return null;
	}
	
	public String getSysLookAndFeel(String sysId) {
		return null;
	}
	
	public String getSysPara(String paraCode, String setCode) {
		return null;
	}
	
	public List queryRolesByUser(String userCode, String year, String changedsysid){
		return null;
	}

	public String getUserIdbyCode(String userCode) {
		return null;
	}
	
	public Map getLoinUser() {
		return null;
	}
	
	public String getUserCodebyId(String userId) {
		return null;
	}
	
	public Map findRoleMessageByUserCode(String userCode, String sysYear) {
		return null;
	}

	/**
	 * The body is empty, so the thread started in setDao ends as soon as it begins.
	 */
	public void run() {
	}
}
