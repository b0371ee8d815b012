/*
 * Plain serializable holder of four paging counters with getters and setters. It does no
 * computation, so callers must keep the counts consistent.
 */
package com.milatec.pf.util;

import java.io.Serializable;

/**
 * 分页信息：当前页、每页行数、本页行数和总行数
 */
public class FPaginationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int currpage;
	private int pagecount;
	private int rows;
	private int totalrows;

	public int getCurrpage() {
		return currpage;
	}

	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getTotalrows() {
		return totalrows;
	}

	public void setTotalrows(int totalrows) {
		this.totalrows = totalrows;
	}
}
