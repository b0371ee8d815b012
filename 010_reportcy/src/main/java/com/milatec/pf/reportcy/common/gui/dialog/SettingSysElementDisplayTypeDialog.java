/*
 * Modal dialog for editing how one report column is displayed. An IFZSysElement gets a
 * SettingSysElementDisplayTypeImpl panel, and any other IFZColumn gets a
 * SettingColumnDisplayTypeImpl panel. The constructors only store the column; initComponents, or
 * an earlier setReportPane, creates the matching panel through init, and initComponents then lays
 * it out and loads the column. After the dialog closes, update writes the panels back to the
 * column and copies its sort settings into the report's table data filter and parameter bean.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.syselement.SettingColumnDisplayTypeImpl;
import com.milatec.pf.reportcy.common.gui.basicpanel.syselement.SettingSysElementDisplayTypeImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.common.ifun.column.ISortAble;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.cell.ReportPane;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class SettingSysElementDisplayTypeDialog extends BaseDialog {

	private static final long serialVersionUID = 6819949032249027379L;
	private IFZColumn fzColumn;
	private SettingSysElementDisplayTypeImpl settingSysElementDisplayTypeImpl;
	private SettingColumnDisplayTypeImpl settingColumnDisplayTypeImpl;
	private boolean isShowSysElement = false;

	/**
	 * A panel is created only while its field is still null, so calls from setReportPane and
	 * initComponents reuse the same panel. A null column matches neither branch and creates
	 * nothing.
	 */
	private void init(IFZColumn fzColumn) {
		if (fzColumn instanceof IFZSysElement) {
			if (settingSysElementDisplayTypeImpl == null) {
				settingSysElementDisplayTypeImpl = new SettingSysElementDisplayTypeImpl(
						((IFZSysElement) fzColumn));
			}
		} else if (fzColumn instanceof IFZColumn) {
			if (settingColumnDisplayTypeImpl == null) {
				settingColumnDisplayTypeImpl = new SettingColumnDisplayTypeImpl();
			}
		}
	}

	public static SettingSysElementDisplayTypeDialog showWindow(Window window,
			IFZColumn fzColumn) {
		if (window instanceof Frame) {
			return new SettingSysElementDisplayTypeDialog((Frame) window,
					fzColumn);
		} else {
			return new SettingSysElementDisplayTypeDialog((Dialog) window,
					fzColumn);
		}
	}

	/**
	 * 设置列表的列的显示方式(适用于只显示文字 分项显示方式)
	 */
	public SettingSysElementDisplayTypeDialog(Frame frame, IFZColumn fzColumn) {
		super(frame);
		this.fzColumn = fzColumn;
	}

	/**
	 * 设置列表的列的显示方式(适用于只显示文字 分项显示方式)
	 */
	public SettingSysElementDisplayTypeDialog(Dialog dialog, IFZColumn fzColumn) {
		super(dialog);
		this.fzColumn = fzColumn;
	}

	protected void initComponentsSysEle() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(settingSysElementDisplayTypeImpl.getPluginComponent(),
				BorderLayout.NORTH);
		contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
	}

	/**
	 * A sys element is loaded into its panel inside this branch. The later populate(fzColumn) call
	 * resolves to the IFZColumn overload because the field's static type is IFZColumn, and that
	 * overload fills only the plain column panel.
	 */
	public void initComponents() {
		init(fzColumn);
		if (fzColumn instanceof IFZSysElement) {
			isShowSysElement = true;
			settingSysElementDisplayTypeImpl
					.initComponents(((IFZSysElement) fzColumn));
			settingSysElementDisplayTypeImpl
					.populate(((IFZSysElement) fzColumn));
			initComponentsSysEle();

			IFZSysElement fzSys = (IFZSysElement) fzColumn;
			setTitle("设置要素" + fzSys.getName()
					+ "(" + fzSys.getCode() + ")属性");
		} else if (fzColumn instanceof IFZColumn) {
			settingColumnDisplayTypeImpl.initComponents();
			isShowSysElement = false;
			initComponentsColumn();

			setTitle("设置列" + fzColumn.getName()
					+ "属性");
		}
		populate(fzColumn);
		setModal(true);
		setSize(580, 410);
		BuildPanelTools.center(this);
	}

	protected void initComponentsColumn() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(settingColumnDisplayTypeImpl.getPluginComponent(),
				BorderLayout.NORTH);
		contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
	}

	/**
	 * 把列的数据装入到树结构中去
	 * 
	 * @param fzColumn
	 */
	public void populate(IFZColumn fzColumn) {
		// Sys elements are skipped here because initComponents has already loaded them into their
		// own panel.
		if (!(fzColumn instanceof IFZSysElement)) {
			if (settingColumnDisplayTypeImpl != null) {
				settingColumnDisplayTypeImpl.populate(fzColumn);
			}
		}
	}

	public void populate(IFZSysElement sysElementColumnBean) {
	}

	/**
	 * 把树结构中的数据装入到要素或列中去
	 * 
	 * @param fzColumn
	 */
	public void update(IFZColumn fzColumn, ReportPane reportPanel) {
		// For the column the dialog was built with, init created only one of the two panels, so
		// only the matching write below takes effect.
		if (settingColumnDisplayTypeImpl != null) {
			settingColumnDisplayTypeImpl.update(fzColumn);
		}
		if (fzColumn instanceof IFZSysElement) {
			if (settingSysElementDisplayTypeImpl != null) {
				settingSysElementDisplayTypeImpl
						.update((IFZSysElement) fzColumn);
			}
		}
		// The filter sync runs after the panels have written the column, so it copies the new
		// order and sort flag.
		updateTableDateFilter(fzColumn, reportPanel);
	}

	/**
	 * 把树结构中用户重新配置的数据装入到列对象中去
	 * 
	 * @param fzColumn
	 * @param reportPane
	 */
	public void updateTableDateFilter(ISortAble fzColumn, ReportPane reportPane) {
		// Does nothing for a null column or pane, or when the report is not a GroupReport or its
		// filter has no selection columns.
		if (fzColumn == null || reportPane == null) {
			return;
		}
		String columnName = StringEx.sNull(fzColumn.getName());
		Report report = reportPane.getReport();
		if (report instanceof GroupReport) {
			ReportParameterBean ppb = ReportTools.getReportParameterBean(report);
			GroupReport groupReport = ((GroupReport) report);
			DefaultTableDataFilter tableDataFilter = ReportTools
					.getTableDateFilter(groupReport);
			if (tableDataFilter == null
					|| tableDataFilter.getSelectionColumnArray() == null
					|| tableDataFilter.getSelectionColumnArray().length <= 0) {
				return;
			}
			// Finds the first selection column whose name matches case-insensitively. It copies
			// the order and sort flag onto that column and records its index i in the bean's sort
			// index array, then returns after that first match.
			for (int i = 0; i < tableDataFilter.getSelectionColumnArray().length; i++) {
				SelectionColumn selectionColumn = tableDataFilter
						.getSelectionColumnArray()[i];
				if (selectionColumn instanceof ISortAble) {
					ISortAble fzc = (ISortAble) selectionColumn;
					if (fzc != null
							&& columnName.equalsIgnoreCase(fzc.getName())) {
						fzc.setOrder(fzColumn.getOrder());
						fzc.setSortColumn(fzColumn.isSortColumn());// 更新排序信息
						// With no array yet, a sorted match at i = 2 starts the array as {2},
						// while an unsorted match leaves it null.
						if (ppb.getSortColumnIndexArrays() == null) {
							if (fzColumn.isSortColumn()) {
								int[] sortArray = { i };
								ppb.setSortColumnIndexArrays(sortArray);
							}
							return;
						}
						// 该列下标是否已在排序列下标中
						boolean isIn = false;
						for (int k = 0; k < ppb.getSortColumnIndexArrays().length; k++) {
							if (ppb.getSortColumnIndexArrays()[k] == i) {
								isIn = true;
								break;
							}
						}
						// Example: with {0, 2}, a sorted match at i = 3 gains index 3 through
						// ArrayUtils.add, and a match at i = 2 leaves the array as it is. An
						// unsorted match never removes its index here.
						if (!isIn && fzColumn.isSortColumn()) {
							int[] sortArray = ppb.getSortColumnIndexArrays();
							sortArray = ArrayUtils.add(sortArray, i);
							ppb.setSortColumnIndexArrays(sortArray);
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * 检验tree的树结构配置是否合理
	 * 
	 * @throws Exception
	 */
	public void checkValid() throws Exception {
		// The base check runs first, then the check of each panel that exists. The first exception
		// thrown stops the rest and reaches the caller.
		super.checkValid();
		if (settingSysElementDisplayTypeImpl != null) {
			settingSysElementDisplayTypeImpl.checkValid();
		}
		if (settingColumnDisplayTypeImpl != null) {
			settingColumnDisplayTypeImpl.checkValid();
		}
	}

	/**
	 * This may run before initComponents. init creates the column's panel here, and initComponents
	 * later reuses it because init skips fields that are already set. For a plain column the sys
	 * element field stays null, so init runs on every call but creates nothing new.
	 */
	public void setReportPane(ReportPane reportPane) {
		if (null == settingSysElementDisplayTypeImpl) {
			init(fzColumn);
		}
		
		if(null != settingSysElementDisplayTypeImpl) {
			settingSysElementDisplayTypeImpl.setReportPane(reportPane);
		}
			
		if(null != settingColumnDisplayTypeImpl) {
			settingColumnDisplayTypeImpl.setReportPane(reportPane);
		}
			
	}
}
