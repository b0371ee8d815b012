/*
 * Checks a simple detail report for cells that reuse a column name. Each check collects cells of
 * given row types, filtered by class, from the inherited groupReport through
 * CreateGroupReport.getCellListArrayByGroupRowType. checkRepeatColumnName then groups those cells
 * by name, paints each repeated group with a random color after saving the old background under
 * "BG", and throws ReportCheckValidException with the check's message. checkValid runs the checks
 * one after another, so the first check that fails stops the ones after it.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.cell.CellSelection;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * <p>Title: </p>
 * <p>Description: 表头与明细不能存在重复的列定义</p>
 */
class CheckSimpleDetail extends DefaultCheckGroupReportType {
	CheckSimpleDetail(GroupReport groupReport){
		super(groupReport);
	}

	/**
	 * Order matters: if the header repeats a name, neither the detail check nor the system-code
	 * check runs, and only header cells get recolored; checkHeight is inherited.
	 */
	public void checkValid() throws ReportCheckValidException {
		checkHeader();
		checkDetail();
		checkSysColumnOnce();
		checkUserSettingReportHeaderArea();
		checkHeight();
	}
	
	/**
	 * 用户设置的报表头区域检查（暂无检查内容）
	 */
	private void checkUserSettingReportHeaderArea(){
	}
	/**
	 * 报表主体中公式单元格的列名称不能重复。如果重复则用背景色标识出来
	 */	
	public void checkDetail() throws ReportCheckValidException{
		CellSelection filterCellSelection = null;
		List listAllCell = new LinkedList();
		// Row type 3 cells, filtered by the Formula class.
		listAllCell.addAll(CreateGroupReport.getCellListArrayByGroupRowType(
				groupReport, 3,
				Formula.class,
				filterCellSelection));
		// False makes checkRepeatColumnName compare the column names read from the cells, not
		// their system codes.
		boolean isGetSysCode = false;
		checkRepeatColumnName(listAllCell, "报表主体中有重复的列名称定义.", isGetSysCode);
	}
	/**
	 * 原始字段在表头中只能出现一次 ---检查表头
	 */
	private void checkSysColumnOnce() throws ReportCheckValidException {
		CellSelection filterCellSelection = null;
		List listAllCell = new LinkedList();
		listAllCell.addAll(CreateGroupReport.getCellListArrayByGroupRowType(groupReport,
				0,
				FZColumnNote.class,
				filterCellSelection));
		listAllCell.addAll(CreateGroupReport.getCellListArrayByGroupRowType(groupReport,
				1,
				FZColumnNote.class,
				filterCellSelection));
		// True makes ReportTools.getColumnNameFromCell return the system code, so the same header
		// cells that checkHeader used are checked again, this time by code.
		boolean isGetSysCode = true;
		checkRepeatColumnName(listAllCell, "表头中有重复的要素定义.", isGetSysCode);				
	}

	/**
	 * 表头中的列名称不能重复
	 */
	private void checkHeader() throws ReportCheckValidException {
		CellSelection filterCellSelection = null;
		List listAllCell = new LinkedList();
		listAllCell.addAll(CreateGroupReport.getCellListArrayByGroupRowType(groupReport,
				0,
				FZColumnNote.class,
				filterCellSelection));
		listAllCell.addAll(CreateGroupReport.getCellListArrayByGroupRowType(groupReport,
				1,
				FZColumnNote.class,
				filterCellSelection));
		boolean isGetSysCode = false; 
		checkRepeatColumnName(listAllCell, "表头中有重复的列名称定义.", isGetSysCode);
	}
	/**
	 * 检查重复的列名定义
	 * @param listAllCell List
	 * @param errorMessage String
	 * @param isGetSysCode boolean
	 * @throws ReportCheckValidException
	 */
	private void checkRepeatColumnName(List listAllCell, String errorMessage, boolean isGetSysCode) throws
			ReportCheckValidException {
		// Cells that are not CellElement, or that yield a null name, are skipped and so can never
		// count as duplicates.
		MapList mapList = new MapList();
		for (Iterator iter = listAllCell.iterator(); iter.hasNext(); ) {
			Object cellObj = iter.next();
			if (cellObj instanceof CellElement) {
				String columnName = ReportTools.getColumnNameFromCell( (CellElement) cellObj,
						isGetSysCode);
				if (columnName != null) {
					mapList.add(columnName, cellObj);
				}
			}
		}
		// Example: names A, B, A give key A two cells and key B one, so only A is returned, its
		// two cells are recolored and the exception is thrown.
		List moreThan1List = mapList.getObjectKeyByCountMoreThan(1, false);
		int size = moreThan1List.size();
		// All cells that share one name get the same color, but two different names may get the
		// same color because nextInt can pick the same index twice.
		Random random = new Random();
		Color[] color = BuildPanelTools.getColor();
		if (size > 0) {
			for (Iterator iter1 = moreThan1List.iterator(); iter1.hasNext(); ) {
				Object key = iter1.next();
				List repeatCell = mapList.getList(key);
				updateRepeatCellToBackgroud(color[random.nextInt(color.length)], repeatCell);
			}
			// Thrown only after every repeated group has been recolored, so all offending cells
			// are marked in a single pass.
			throw new ReportCheckValidException(errorMessage);
		}
	}
	/**
	 * 用背景色标识重复定义的列，原背景保存在单元格的"BG"值中
	 * @param backgroud
	 * @param repeateCell
	 */
	private void updateRepeatCellToBackgroud(Color backgroud, List repeateCell){
		for (Iterator iter = repeateCell.iterator(); iter.hasNext(); ) {
			Object obj = iter.next();
			if(obj instanceof CellElement){
				CellElement cell = (CellElement)obj;
				// The old background is saved under "BG" before the style is replaced, because
				// afterwards it could not be recovered; the cell then gets a Style derived from
				// the old one with a color background.
				Background oldBackGround = cell.getStyle().getBackground(); 
				ReportAreaTools.setObjectValue(cell, "BG", oldBackGround);
				Style style = cell.getStyle().deriveBackground(ColorBackground.getInstance(backgroud));
				cell.setStyle(style);
				if(Log.isDebugEnabled()){
					StringBuffer txt1 = new StringBuffer();
					txt1.append("old=").append(oldBackGround).append("\t")
					.append(backgroud);
					Log.logger.debug(txt1.toString());
				}
			}
		}
	}
}
