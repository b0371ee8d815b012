package com.milatec.pf.reportcy.data;

import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.ReportPage;
import com.fr.report.ReportWebAttr;
import com.fr.report.WorkSheet;

import java.util.Iterator;

/**
 * WorkSheet that keeps the ReportPage it was built for; the overrides below pass straight to
 * WorkSheet and change no behaviour.
 */
public class ReportPageWorkSheet extends WorkSheet {

	private static final long serialVersionUID = -6371521459814843503L;

	protected ReportPage reportPage = null;

	public ReportPageWorkSheet(ReportPage reportPage) {
		super();
		this.reportPage = reportPage;
	}

	/**
	 * 返回浮动元素.
	 * 
	 * @param index
	 * @return
	 */
	public FloatElement getFloatElement(int index) {
		return super.getFloatElement(index);
	}

	/**
	 * 返回浮动元素的个数.
	 * 
	 * @return
	 */
	public int getFloatElementCount() {
		return super.getFloatElementCount();
	}

	/**
	 * 是否自动计算
	 * 
	 * @return
	 */
	public boolean isAutoRecalculate() {
		return super.isAutoRecalculate();
	}

	/**
	 * 指定的行列范围
	 * 
	 * @param i
	 * @param j
	 * @param k
	 * @param l
	 * @return
	 */
	public Iterator intersect(int i, int j, int k, int l) {
		return super.intersect(i, j, k, l);
	}

	/**
	 * getCellElement
	 * 
	 * @param j
	 * @param i
	 * @return
	 */
	public CellElement getCellElement(int j, int i) {
		// Arguments reach WorkSheet in the order they arrive; nothing is swapped here.
		return super.getCellElement(j, i);
	}

	/**
	 * 列数
	 * 
	 * @return
	 */
	public int getColumnCount() {
		return super.getColumnCount();
	}

	/**
	 * 行数
	 * 
	 * @return
	 */
	public int getRowCount() {
		return super.getRowCount();
	}

	public ReportWebAttr getReportWebAttr() {
		return super.getReportWebAttr();
	}

}
