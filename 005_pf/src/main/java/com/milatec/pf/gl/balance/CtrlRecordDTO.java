package com.milatec.pf.gl.balance;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * 余额(控制记录)：一笔日志对余额表一条记录的增减，或余额表中的一条记录
 */
@Getter
@Setter
public class CtrlRecordDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sum_id;
	private long ccid;
	private String rcid;
	private int set_month;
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
		return avi_money.subtract(use_money).subtract(minus_money).signum() < 0;
	}
}
