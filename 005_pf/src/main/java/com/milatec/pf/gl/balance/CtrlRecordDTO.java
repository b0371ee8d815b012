/*
 * Holds either one balance record or one journal's change to it: key fields (sum_id, ccid, rcid,
 * set_month), three money amounts and two flags. The money fields start at zero, so a change that
 * sets only one amount still nets correctly. isBalanceWillDecrease derives the sign of available
 * minus used minus minus_money. BalanceDao.saveBalanceCache writes these properties by name into
 * the cache table.
 */
package com.milatec.pf.gl.balance;

import java.io.Serializable;
import java.math.BigDecimal;


/**
 * 余额(控制记录)：一笔日志对余额表一条记录的增减，或余额表中的一条记录
 */
public class CtrlRecordDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sum_id;
	private long ccid;
	private String rcid;
	private int set_month;
	/**
	 * The three amounts start at zero, so isBalanceWillDecrease works on a record where only one
	 * of them was set.
	 */
	private BigDecimal avi_money = new BigDecimal(0);
	private BigDecimal use_money = new BigDecimal(0);
	private BigDecimal minus_money = new BigDecimal(0);
	/**
	 * 强制入账(余额可用数可为负)
	 */
	private int is_enforce;
	/**
	 * 余额类型，1 为由日志计算出的临时余额
	 */
	private int balanceType;

	public CtrlRecordDTO() {
	}

	/**
	 * 可用数(avi_money-use_money-minus_money)是否减少
	 */
	public boolean isBalanceWillDecrease() {
		// Example: avi 0, use 100, minus 0 gives -100 and true; avi 100, use 100 gives 0 and
		// false, so an unchanged net does not count as a decrease.
		return avi_money.subtract(use_money).subtract(minus_money).signum() < 0;
	}

	public String getSum_id() {
		return sum_id;
	}

	public void setSum_id(String sum_id) {
		this.sum_id = sum_id;
	}

	public long getCcid() {
		return ccid;
	}

	public void setCcid(long ccid) {
		this.ccid = ccid;
	}

	public String getRcid() {
		return rcid;
	}

	public void setRcid(String rcid) {
		this.rcid = rcid;
	}

	public int getSet_month() {
		return set_month;
	}

	public void setSet_month(int set_month) {
		this.set_month = set_month;
	}

	public BigDecimal getAvi_money() {
		return avi_money;
	}

	public void setAvi_money(BigDecimal avi_money) {
		this.avi_money = avi_money;
	}

	public BigDecimal getUse_money() {
		return use_money;
	}

	public void setUse_money(BigDecimal use_money) {
		this.use_money = use_money;
	}

	public BigDecimal getMinus_money() {
		return minus_money;
	}

	public void setMinus_money(BigDecimal minus_money) {
		this.minus_money = minus_money;
	}

	public int getIs_enforce() {
		return is_enforce;
	}

	public void setIs_enforce(int is_enforce) {
		this.is_enforce = is_enforce;
	}

	public int getBalanceType() {
		return balanceType;
	}

	public void setBalanceType(int balanceType) {
		this.balanceType = balanceType;
	}
}
