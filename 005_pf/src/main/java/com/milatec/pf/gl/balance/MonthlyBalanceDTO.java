/*
 * Holds one row of gl_monthly_balance, the year and month that were closed and when, filled by
 * BalanceDao queries whose column names match these properties.
 */
package com.milatec.pf.gl.balance;

import java.io.Serializable;


/**
 * 月结记录：某年某月的累计月余额已月结
 */
public class MonthlyBalanceDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int set_year;
	private int set_month;
	/**
	 * Filled on insert by BalanceDao from DateHandler.getLastVerTime().
	 */
	private String create_date;

	public MonthlyBalanceDTO() {
	}

	public int getSet_year() {
		return set_year;
	}

	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}

	public int getSet_month() {
		return set_month;
	}

	public void setSet_month(int set_month) {
		this.set_month = set_month;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
