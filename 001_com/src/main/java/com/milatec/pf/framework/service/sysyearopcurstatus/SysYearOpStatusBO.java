/*
 * Reads and writes the current status of an operation in sys_year_op_cur_status through the
 * injected GeneralDAO, which must be set with setDao before either method is called.
 */
package com.milatec.pf.framework.service.sysyearopcurstatus;

import com.milatec.pf.framework.interfaces.ISysYearOpStatus;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class SysYearOpStatusBO implements ISysYearOpStatus {
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public int getSysYearOpStatusByOpId(int op_id) {
		int op_status = -1;

		String sql = " select syocs.op_status from sys_year_op_cur_status syocs where syocs.op_id=? ";

		List data = dao.findBySql(sql, new Object[] { new Integer(op_id) });
		// A status is read only when exactly one row matches; no row or several rows leave the
		// result at -1. The column value is cast to String and parsed, so a non-numeric value
		// throws NumberFormatException.
		if (data != null && data.size() == 1) {
			String tmp = (String) ((XMLData) data.get(0)).get("op_status");
			op_status = Integer.parseInt(tmp);
		}

		return op_status;
	}

	public boolean saveSysYearOpStatusByOpId(int op_status, int op_id) {
		String sql = " update sys_year_op_cur_status syocs set syocs.op_status=? where syocs.op_id=? ";
		int resultnum = dao.executeBySql(sql, new Object[] { new Integer(op_status), new Integer(op_id) });

		// Gives true only when exactly one row was updated, so an unknown op_id (zero rows) or
		// duplicate rows give false.
		if (resultnum == 1) {
			return true;
		}

		return false;
	}

}
