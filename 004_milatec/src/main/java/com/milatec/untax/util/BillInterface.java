/*
 * Sets a status column, named by the caller, to 1 or 0 for every bill number of one bill type
 * within an inclusive range, through a GeneralDAO. Both methods throw when the update matched no
 * row. setDao must be called before either method.
 */
package com.milatec.untax.util;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

/**
 * 票号状态处理：按票据样式和起止票号关闭（标记为已用）或取消关闭票号段。
 * 票号存放在 UNTAX_BILL_NUMBER（BILLTYPE_ID, BILL_NO, 状态列, EN_ID, LATEST_OP_USER）。
 */
public class BillInterface {
	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/** 关闭票号段：状态列置 1，记下单位和操作员；段内没有票号时抛出异常 */
	public void ColseBillNumbersBySection(String billTypeId, String beginNo,
			String endNo, String statusField, String enId, String userId)
			throws Exception {
		// statusField is joined into the SQL as the column name, while every other value is bound
		// as a parameter. BETWEEN includes both beginNo and endNo, and the returned count is the
		// number of rows updated.
		int n = dao.executeBySql("update UNTAX_BILL_NUMBER set "
				+ statusField + "=1, EN_ID=?, LATEST_OP_USER=? where BILLTYPE_ID=? and BILL_NO between ? and ?",
				new Object[] { enId, userId, billTypeId, beginNo, endNo });
		// Zero rows means the type has no bill number in the range; the message names the type and
		// the range.
		if (n == 0) {
			throw new Exception("票据样式" + billTypeId + "没有票号" + beginNo + "-" + endNo);
		}
	}

	/** 取消关闭票号段：状态列置 0；段内没有票号时抛出异常 */
	public void CancelColseBillNumbersBySection(String billTypeId,
			String beginNo, String endNo, String statusField) throws Exception {
		// Unlike closing, cancelling leaves EN_ID and LATEST_OP_USER as they were.
		int n = dao.executeBySql("update UNTAX_BILL_NUMBER set "
				+ statusField + "=0 where BILLTYPE_ID=? and BILL_NO between ? and ?",
				new Object[] { billTypeId, beginNo, endNo });
		if (n == 0) {
			throw new Exception("票据样式" + billTypeId + "没有票号" + beginNo + "-" + endNo);
		}
	}
}
