package com.milatec.pf.gl.balance;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 月结记录：某年某月的累计月余额已月结
 */
@Getter
@Setter
public class MonthlyBalanceDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int set_year;
	private int set_month;
	private String create_date;

	public MonthlyBalanceDTO() {
	}
}
