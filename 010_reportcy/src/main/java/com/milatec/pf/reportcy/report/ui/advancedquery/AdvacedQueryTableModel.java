/*
 * Table model for the advanced-query parameter grid, rendering each row object as an IParameter
 * across seven fixed columns: display flag, name, getChName value, default value, comparison
 * operators, input mode and source. The index-based getValueAt and setValueAt read and replace
 * whole row objects in the backing list. setHeaderColumnCount applies the COLUMN_WIDTH preferred
 * widths to the JTable that shows the model.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.gui.model.TableModelM;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ComparisionOperatorBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import javax.swing.JTable;

public class AdvacedQueryTableModel extends TableModelM implements
		TableListModelSortable {

	private static final long serialVersionUID = 2645977312933985506L;

	/**
	 * One preferred width per column, in COL_INX_* order; setHeaderColumnCount indexes it by table
	 * column, so the table must have at most seven columns.
	 */
	private static final int[] COLUMN_WIDTH = { 75, 100, 100, 80, 145, 100,
			100 };

	public final static int COL_INX_0_IS_DISPLAY = 0;

	public final static int COL_INX_1_EN_NAME = 1;

	public final static int COL_INX_2_CH_NAME = 2;

	public final static int COL_INX_3_DEFAULT_VALUE = 3;

	public final static int COL_INX_4_COMPARISION = 4;

	public final static int COL_INX_5_INPUT_MODE = 5;

	public final static int COL_INX_6_DATA_SOURCE = 6;
	
	/**
	 * Labels indexed by the numeric input type: indexes 0 to 2 and 10 to 13 are named and 3 to 9
	 * are empty. getValueAt uses 10, 11 and 12 as defaults.
	 */
	public final static String[] INPUT_TYPE = { "单选", "多选",
		"枚举下拉框",
		"","","","","","","", 
		"文本框", "日期", "数字", "复选框" };
	
	public AdvacedQueryTableModel(String[] columnName) {
		super(columnName);
	}

	public void setHeaderColumnCount(JTable table) {
		if (table == null) {
			return;
		}
		// Walks the table's own column count, e.g. a five-column table gets widths 75, 100, 100,
		// 80 and 145.
		int count = table.getColumnCount();
		for (int i = 0; i < count; i++) {
			table.getColumnModel().getColumn(i)
					.setPreferredWidth(COLUMN_WIDTH[i]);
		}

	}

	public Object getValueAt(int row, int column) {
		Object obj = this.getObjectByRow(row);
		// Rows that are not IParameter show an empty string in every column.
		if (!(obj instanceof IParameter)) {
			return "";
		}
		IParameter paramBean = (IParameter) obj;
		switch (column) {
		case COL_INX_0_IS_DISPLAY:
			if (paramBean.isDisplayParamToQueryResultAreaOfClient()) {
				return "是";
			} else {
				return "否";
			}

		case COL_INX_1_EN_NAME:
			return paramBean.getName();

		case COL_INX_2_CH_NAME:
			return paramBean.getChName();

		case COL_INX_3_DEFAULT_VALUE:
			return paramBean.getValue();

		case COL_INX_4_COMPARISION:

			String[] temp = null;
			String dataType = paramBean.getDataType();
			// Only ParameterBean rows get operators: without a ComparisionOperatorBean the list
			// comes from the data type, otherwise from the bean's selectable ones. Other
			// IParameter rows break out to an empty string.
			if (paramBean instanceof ParameterBean) {
				ComparisionOperatorBean bean = ((ParameterBean) paramBean)
						.getComparisionOperators();
				if (bean == null) {
					temp = ComparisionOperatorBean.getComparisionsByDataType(
							dataType, null);
				} else {
					temp = bean.getSelectableComparisions();
				}

				return getComparision(temp);

			}
			break;

		case COL_INX_5_INPUT_MODE:
			int inputType = 4;
			String inputTypeStr = paramBean.getInputType();
			// An empty input type falls back on the data type: DATE in any case shows
			// INPUT_TYPE[11] marked as default, and any type containing NUMBER shows
			// INPUT_TYPE[12]; every other type falls through to parsing.
			if (StringEx.isEmpty(inputTypeStr)) {
				String dataType1 = paramBean.getDataType();
				if ("DATE".equalsIgnoreCase(dataType1)) {
					return INPUT_TYPE[11] +
							"(默认)";
				} else if (dataType1 != null
						&& dataType1
								.indexOf("NUMBER") != -1) {
					return INPUT_TYPE[12]
							+ "(默认)";
				}
			}
			// A non-numeric or empty string fails parseInt, including null, and shows
			// INPUT_TYPE[10] marked as default.
			try {
				inputType = Integer.parseInt(inputTypeStr);
			} catch (Exception e) {
				inputType = 10;
				return INPUT_TYPE[inputType]
						+ "(默认)";
			}
			
			// Outside the try, so a parsed value beyond 0..13 throws
			// ArrayIndexOutOfBoundsException; "1" shows INPUT_TYPE[1].
			return INPUT_TYPE[inputType];
		
		case COL_INX_6_DATA_SOURCE:
			return paramBean.getSource();

		}
		return "";
	}

	public int[] getColumnWidth() {
		return COLUMN_WIDTH;
	}

	/**
	 * Trims each operator, drops blank ones and joins the rest with semicolons: {" = ", "", "<"}
	 * gives "=;<". An empty array gives "", and a null array or element throws.
	 */
	public String getComparision(String[] str) {

		StringBuffer retValue = new StringBuffer();
		int length = str.length;
		for (int i = 0; i < length; i++) {
			String temp = str[i].trim();
			if (!"".equals(temp)) {
				retValue.append(temp);
				retValue.append(";");
			}
		}
		if ("".equals(retValue)) {
			return "";
		}
		// Removes the trailing semicolon left by the loop, and is skipped when nothing was
		// appended.
		if (retValue.length() > 0) {
			retValue.deleteCharAt(retValue.length() - 1);
		}
		return retValue.toString();
	}

	/**
	 * Returns the raw row object rather than a cell, or null when the list is missing or the index
	 * is outside 0 to getRowCount()-1.
	 */
	public Object getValueAt(int index) {
		if (this.getListData() == null) {
			return null;
		}
		int rowCount = this.getRowCount();
		if (rowCount > index && index >= 0) {
			return this.getListData().get(index);
		}
		return null;
	}

	/**
	 * Replaces a whole row object. Out-of-range indexes and a missing list are ignored, and no
	 * table change event is fired here.
	 */
	public void setValueAt(Object obj, int index) {
		if (this.getListData() == null) {
			return;
		}
		int rowCount = this.getRowCount();
		if (rowCount > index && index >= 0) {
			this.getListData().set(index, obj);
		}
	}
}
