/*
 * Walks a source table in order and cuts it into runs of consecutive rows whose group-column
 * values are equal. For each run it clones the group report onto a table holding only that run and
 * passes on the pages the clone generates. hasNext reads the next run and builds the inner page
 * iterator. next hands out those pages and swaps SumOf placeholder text in cells for running group
 * totals. The two share rowIndex, the current group key, the per-level change flags and the sum
 * accumulators, so hasNext must be called before each next; release frees everything and ends
 * iteration.
 */
package com.milatec.pf.reportcy.report.utils;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.functionm.bs.FunctionNameSpace;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.TableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.GroupReport;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupIterator;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class GroupGIterator implements Iterator, IRelease {

	private GroupReport groupReport;

	private TableData oTableData;

	// indexes of the group columns
	private int[] gIndexs;

	/**
	 * Column positions of the summary columns; entry j must belong to summaryColumnNames[j], since
	 * the sums read row values at sIndexs[j].
	 */
	private int[] sIndexs;

	private String[] summaryColumnNames;

	/**
	 * Names of the group columns, in the order of gIndexs; each one forms the suffix of a SumOf
	 * placeholder.
	 */
	private String[] gNames;

	private GRNameSpace grNameSpace;

	/**
	 * Group key of the run being read; before it stops, hasNext sets it to the key of the first
	 * row of the next run, so that row matches on the following call.
	 */
	private Object[] gValues = null;

	/**
	 * Key of the last row added to the current run; next stamps it on each page of that run.
	 */
	private Object[] oldGValues = null;

	/**
	 * Gets one entry, the row's group key, for every source row copied, not one per page.
	 */
	private List pageInfolist = new ArrayList();

	/**
	 * Running sums per group level and summary column; every row adds to all levels, and a level
	 * is reset only after the last page of a run that closes it, so outer levels keep adding
	 * across inner runs.
	 */
	private DataFunction[][] gSUMValues = null;

	/**
	 * Per group level, true when that level closes at the end of the current run; every level from
	 * the first changed one inward is true.
	 */
	private boolean[] onGChange = null;

	/**
	 * Next source row to read; it persists between calls so that runs follow one another.
	 */
	private int rowIndex = 0;

	private Iterator currentIterator;

	private boolean hasException = false;

	/**
	 * All change flags start true; the sum matrix stays null when the report has no summary
	 * columns, which turns off all sum handling in hasNext and next.
	 */
	public GroupGIterator(GroupReport groupReport, int[] gIndexs) {
		super();
		this.groupReport = groupReport;
		this.oTableData = this.groupReport.getTableData();
		if (gIndexs == null) {
			gIndexs = new int[0];
		}
		this.gIndexs = gIndexs;
		this.onGChange = new boolean[this.gIndexs.length];
		for (int i = 0; i < this.gIndexs.length; i++) {
			this.onGChange[i] = true;
		}
		this.summaryColumnNames = this.groupReport.getSummaryColumnNameArray();
		if (this.summaryColumnNames != null) {
			this.gSUMValues = new DataFunction[gIndexs.length][this.summaryColumnNames.length];
			for (int i = 0; i < gIndexs.length; i++) {
				for (int j = 0; j < this.summaryColumnNames.length; j++) {
					this.gSUMValues[i][j] = new SumFunction();
				}
			}
		}
		this.sIndexs = this.groupReport.getSummaryColumnIndexs();
		this.gNames = new String[gIndexs.length];
		for (int i = 0; i < gIndexs.length; i++) {
			this.gNames[i] = oTableData.getColumnName(gIndexs[i]);
		}
		// The same namespace instance is reused for every run's cloned report.
		grNameSpace = new GRNameSpace(this, gNames, summaryColumnNames);
	}

	public boolean hasNext() {
		if (oTableData == null) {
			return false;
		}
		// Pages already built for the current run are handed out first; the next run is read only
		// when they are used up.
		if (currentIterator != null && currentIterator.hasNext()) {
			return true;
		}
		int columnCount = oTableData.getColumnCount();
		// Fresh table with the source's columns that will hold only the next run.
		EmbeddedTableData currentTable = new EmbeddedTableData();
		for (int i = 0; i < columnCount; i++) {
			currentTable.addColumn(oTableData.getColumnName(i), oTableData.getColumnClass(i));
		}
		boolean hasR;
		while (true) {
			hasR = oTableData.hasRow(rowIndex);
			if (!hasR) {
				if (rowIndex == 0) {
					// empty data set: still produce one blank row
					List rowDataList = new ArrayList();
					for (int i = 0; i < columnCount; i++) {
						rowDataList.add("");
					}
					currentTable.addRow(rowDataList);
					rowIndex++;
				}
				break;
			}
			Object[] curGValues = new Object[gIndexs.length];
			for (int i = 0; i < gIndexs.length; i++) {
				curGValues[i] = oTableData.getValueAt(rowIndex, gIndexs[i]);
			}
			if (gValues == null || ComparatorUtils.equalsArray(gValues, curGValues)) {// 是daset第一行或G没有改变
				List rowDataList = new ArrayList();
				for (int i = 0; i < columnCount; i++) {
					rowDataList.add(oTableData.getValueAt(rowIndex, i));
				}
				currentTable.addRow(rowDataList);
				if (gSUMValues != null) {
					for (int i = 0; i < gSUMValues.length; i++) {
						for (int j = 0; j < gSUMValues[i].length; j++) {
							// Every level gets each row, whatever level changes later.
							gSUMValues[i][j].addData(rowDataList.get(sIndexs[j]));
						}
					}

				}
				oldGValues = curGValues;
				pageInfolist.add(oldGValues);
				rowIndex++;
				gValues = curGValues;
			} else {
				// 记录哪个G改变了
				for (int i = 0; i < onGChange.length; i++) {
					onGChange[i] = true;
				}
				// Levels before the first differing one are unchanged; e.g. old key [A, X] and new
				// key [A, Y] give flags [false, true], and all levels after the first change stay
				// true.
				for (int i = 0; i < gValues.length; i++) {
					if (ComparatorUtils.equals(gValues[i], curGValues[i])) {
						onGChange[i] = false;
					} else {
						break;
					}
				}
				// The differing row is not consumed: rowIndex stays put and gValues now equals its
				// key, so the next call adds it as the first row of the new run.
				gValues = curGValues;
				break;
			}
		}
		if (!oTableData.hasRow(rowIndex)) {// 最后一行记得让复制出来情况为最上一层分组改变了
			for (int i = 0; i < onGChange.length; i++) {
				onGChange[i] = true;
			}
		}
		if (currentTable.getRowCount() > 0) {
			try {
				// Each run is rendered by a clone of the report with the run's table and
				// GRNameSpace set on it.
				GroupReport newGroupReport = (GroupReport) this.groupReport.clone();
				newGroupReport.setTableData(currentTable);
				if (newGroupReport.getNameSpace() != null) {
					// Lookups that GRNameSpace does not answer go on to the clone's own namespace.
					grNameSpace.setParent(newGroupReport.getNameSpace());
				}
				newGroupReport.setNameSpace(grNameSpace);
				newGroupReport.getParameters();
				currentIterator = newGroupReport.generateReportPageIterator();
				return currentIterator.hasNext();
			} catch (Exception e) {
				// hasException lets callers tell a failure from a normal end, since both return
				// false.
				hasException = true;
				Log.logger.error("", e);
				return false;
			}
		} else {
			// No rows copied means the source is used up.
			return false;
		}
	}

	public Object next() {
		// Relies on hasNext having built currentIterator.
		ReportPage curReportPage = (ReportPage) currentIterator.next();
		GroupGPage groupGPage = new GroupGPage(gNames, oldGValues);
		curReportPage.setXMLable(groupGPage);
		// Looking ahead decides whether this is the run's last page; totals are written only
		// there.
		boolean hasNextPage = currentIterator.hasNext();
		int paintElementCount = curReportPage.getPaintElementCount();
		for (int i = 0; i < paintElementCount; i++) {
			PaintElement paintElement = curReportPage.getPaintElement(i);
			if (paintElement instanceof CellPaintElement) {
				CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
				Object cObj = cellPaintElement.getValue();
				if (cObj instanceof Formula) {
					cObj = ((Formula) cObj).getContent();
				}
				// Only cell text, or a formula's content, is searched, for the form SumOf<summary
				// column>_<group column>.
				if (cObj instanceof String && this.gSUMValues != null) {
					String cString = (String) cObj;
					summaryLoop:
					for (int s = 0; s < this.summaryColumnNames.length; s++) {
						for (int g = 0; g < gNames.length; g++) {

							String sumText = "SumOf" + summaryColumnNames[s] + "_" + gNames[g];
							if (cString.indexOf(sumText) != -1) {
								if (hasNextPage) {// 和下一页合并
									cellPaintElement.setValue("");
								} else {
									if (onGChange[g]) {// G成员改变
										// E.g. a sum of 1234.5 becomes "1234.5000" before any
										// scaling or formatting.
										DecimalFormat df = new DecimalFormat("#.0000");
										String newValue = df.format(this.gSUMValues[g][s].getResult());
										// Longer text means something follows the placeholder,
										// such as the _unit suffix that MoneyUnit appends;
										// getSumValue scales by it, e.g. text "SumOfamt_dept_4"
										// turns "1234.5000" into "0.12345".
										if (cString.length() > sumText.length()) {
											newValue = getSumValue(newValue, cString);
										}
										// Function names are matched in the lowercased cell text;
										// only the first matching branch applies, and the cell
										// style's format is used only when none matches.
										if (cString.length() > sumText.length() && cString.toLowerCase().indexOf("cnmoney") > 0) {
											newValue = getSumOfByOther("cnmoney", newValue, null);
										} else if (cString.length() > sumText.length() && cString.toLowerCase().endsWith("tostring")) {
											newValue = getSumOfByOther("tostring", newValue, null);
										} else if (cString.length() > sumText.length() && cString.toLowerCase().indexOf("charat") > 0) {
											newValue = getSumOfByOther("charat", newValue, cString);
										} else {
											Style style = cellPaintElement.getStyle();
											if (style != null) {
												Format format = style.getFormat();
												if (format != null) {
													if (cString.length() > sumText.length()) {
														// With extra text, the scaled string is parsed back
														// to a number before formatting; otherwise the raw
														// sum is formatted.
														newValue = format.format(Double.valueOf(newValue).doubleValue());
													} else {
														newValue = format.format(this.gSUMValues[g][s].getResult());
													}
												}
											}
										}
										if (cString.length() > sumText.length()) {
											// With extra text the whole cell becomes the value;
											// otherwise only the placeholder inside the text is
											// replaced.
											cellPaintElement.setValue(newValue);
										} else {
											cellPaintElement.setValue(Utils.replaceAllString(cString, sumText, newValue));
										}
									} else {
										// A level that does not close with this run shows nothing
										// in place of its placeholder.
										cellPaintElement.setValue(Utils.replaceAllString(cString, sumText, ""));
									}
								}

								// Only the first placeholder found in a cell is handled.
								break summaryLoop;
							}
						}
					}
				}
			}
		}
		// After the run's last page the sums of closed levels restart, while unchanged outer
		// levels keep their totals.
		if (!hasNextPage) {
			if (this.gSUMValues != null) {
				for (int i = 0; i < onGChange.length; i++) {
					if (onGChange[i]) {
						for (int j = 0; j < this.gSUMValues[i].length; j++) {
							this.gSUMValues[i][j].reset();
						}
					}
				}
			}
		}
		return curReportPage;
	}

	/**
	 * Passes the formatted sum through the named script function and returns its text; an unknown
	 * name, or charat without the cell text, gives an empty string, and strValue must parse as a
	 * double.
	 */
	private String getSumOfByOther(String inStr, String strValue, String strOp) {
		String strTemp = "";
		Stack st = new Stack();
		Double doValue = Double.valueOf(strValue);
		if (inStr.equalsIgnoreCase("cnmoney")) {
			CNMONEY cn = new CNMONEY();
			st.add(doValue);
			strTemp = cn.run(st).toString();
		} else if (inStr.equalsIgnoreCase("tostring")) {
			ToString ts = new ToString();
			st.add(doValue);
			strTemp = ts.run(st).toString();
		} else if (inStr.equalsIgnoreCase("charat")) {
			if (null != strOp) {
				// The argument list runs from one character past "charat" to just before the
				// text's last character and is split on commas; e.g. charat('0',x,2) pushes "2",
				// the sum, then 0 with its first and last characters stripped, or null when there
				// are not three pieces.
				int index = strOp.toLowerCase().indexOf("charat");
				String indexStr = strOp.substring(index + 7, strOp.length() - 1);
				String[] strs = indexStr.split(",");
				st.add(strs[strs.length - 1]);
				st.add(doValue);
				if (strs.length == 3) {
					st.add(strs[0].substring(1, strs[0].length() - 1));
				} else {
					st.add(null);
				}

				CharAt ca = new CharAt();
				strTemp = ca.run(st).toString();
			}
		}
		return strTemp;
	}

	/**
	 * Scales a numeric string by the unit after the last underscore of text, given as digits 0 to
	 * 8 or a Chinese unit name, dividing by ten to that power. The value comes back unchanged when
	 * it is not numeric, when the first underscore is at index 0 or 1, for unit 0 or 元, or for an
	 * unknown suffix; e.g. value "500" with text ending "_2" gives "5.0".
	 */
	public String getSumValue(String value, String text) {
		double sumValue = 0;
		double money = 0.0;
		int unit = -1;
		String nameUnit = "";
		try {
			try {
				sumValue = Double.parseDouble(value + "");
			} catch (Exception e) {
				return value;
			}
			int index = text.indexOf("_");
			if (index <= 1) {
				return value;
			}
			try {
				unit = Integer.parseInt(text.substring(text.lastIndexOf("_") + 1, text.length()));
			} catch (Exception e) {
				// A non-numeric suffix is compared with the unit names instead.
				nameUnit = text.substring(text.lastIndexOf("_") + 1, text.length());
			}
			if (unit == 0 || nameUnit.equals("元")) {
				return value;
			} else if (unit == 1 || nameUnit.equals("十元")) {
				money = sumValue / 10;
			} else if (unit == 2 || nameUnit.equals("百元")) {
				money = sumValue / 100;
			} else if (unit == 3 || nameUnit.equals("千元")) {
				money = sumValue / 1000;
			} else if (unit == 4 || nameUnit.equals("万元")) {
				money = sumValue / 10000;
			} else if (unit == 5 || nameUnit.equals("十万元")) {
				money = sumValue / 100000;
			} else if (unit == 6 || nameUnit.equals("百万元")) {
				money = sumValue / 1000000;
			} else if (unit == 7 || nameUnit.equals("千万元")) {
				money = sumValue / 10000000;
			} else if (unit == 8 || nameUnit.equals("亿元")) {
				money = sumValue / 100000000;
			} else {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result uses Double's text form, so whole results end in ".0".
		return money + "";
	}

	public void remove() {
	}

	/**
	 * Resolves each SumOf<summary>_<group> name to its own text, so the placeholder survives
	 * formula evaluation into cells where next replaces it; all other names go to the parent
	 * namespace.
	 */
	static class GRNameSpace extends FunctionNameSpace {

		private String[] gNames;

		private String[] summaryColumnNames;

		private final GroupGIterator groupIterator;

		public GRNameSpace(GroupGIterator groupIterator, String[] gNames, String[] summaryColumnNames) {
			this.groupIterator = groupIterator;
			this.gNames = gNames;
			this.summaryColumnNames = summaryColumnNames;
		}

		public Object getVariable(String name, Calculator calculator) {
			if (this.summaryColumnNames == null) {
				// Without summary columns every lookup goes straight to the parent, or gives NULL
				// when there is none.
				return getParent() != null ? getParent().getVariable(name, null) : Primitive.NULL;
			}
			for (int i = 0; i < summaryColumnNames.length; i++) {
				for (int j = 0; j < gNames.length; j++) {
					String sumText = "SumOf" + this.summaryColumnNames[i] + "_" + gNames[j];
					if (sumText.equals(name)) {
						return sumText;
					}
				}
			}
			if (getParent() != null) {
				Object parentVariable = getParent().getVariable(name, null);
				if (parentVariable != Primitive.NULL) {
					return parentVariable;
				}
			}
			return Primitive.NULL;
		}

		/**
		 * No functions are offered by this namespace.
		 */
		public AbstractFunction getAbstractFunction(String name, Object[] args) {
			return null;
		}

		public List getFunctionNameList() {
			return null;
		}
	}

	public static void main(String args[]) {

	}

	/**
	 * Returns the live list rather than a copy; release clears it.
	 */
	public List getPageInfoList() {
		return pageInfolist;
	}

	public boolean isHasException() {
		return this.hasException;
	}

	/**
	 * Closes the source table and clears the report's data and cells, then stops and releases the
	 * inner iterator if it is a GroupIterator; afterwards hasNext returns false because the table
	 * is null.
	 */
	public void release() {
		ReportTools.closeTableData(this.oTableData);
		this.oTableData = null;
		if (this.groupReport != null) {
			this.groupReport.clearAllTableData();
			this.groupReport.removeAllCellElements();
			this.groupReport = null;
		}
		this.gIndexs = null;
		this.sIndexs = null;
		this.summaryColumnNames = null;
		this.gNames = null;
		this.grNameSpace = null;
		this.gValues = null;
		this.oldGValues = null;
		if (this.pageInfolist != null) {
			this.pageInfolist.clear();
			this.pageInfolist = null;
		}
		this.gSUMValues = null;
		this.onGChange = null;
		if (currentIterator != null) {

			if (currentIterator instanceof GroupIterator) {
				GroupIterator groupIterator = (GroupIterator) currentIterator;
				groupIterator.setStopThread(true);
				groupIterator.release();
			}
		}
		this.currentIterator = null;
	}
}
