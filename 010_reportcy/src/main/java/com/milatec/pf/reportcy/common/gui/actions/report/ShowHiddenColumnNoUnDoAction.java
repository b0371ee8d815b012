/*
 * For each column in the pane's current cell selection, records a width of 72 in a map stored as a
 * client property of the pane and sets the background of each existing cell in that column to
 * white. The map is created and stored on the pane the first time it is needed. Later runs on the
 * same pane reuse it and add to it. When the pane has no cell selection, the action returns before
 * touching the map or any cell.
 */
package com.milatec.pf.reportcy.common.gui.actions.report;

import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示隐藏列<br>
 */

public class ShowHiddenColumnNoUnDoAction extends ReportAction {
	private static final long serialVersionUID = 51593176015246048L;

	public ShowHiddenColumnNoUnDoAction(ReportPane reportPane) {
		super();
		setReportPane(reportPane);		
		setName("显示隐藏列");
		setMnemonic('H');
		setSmallIcon(DesignUtils.getIcon("/images/report/header.png"));
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = getReportPane();
		Report groupReportClone = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		if(cellSelection == null){
			return;
		}
		// Keys in this map are column indexes (Integer) and values are widths (Double). Because it
		// lives on the pane, entries from earlier runs stay in it.
		Map columnMap = (Map)reportPane.getClientProperty("KEY_CLIENT_OBJ_COLUMN_WIDTH");
		if(columnMap == null){
			columnMap = new HashMap();
			reportPane.putClientProperty("KEY_CLIENT_OBJ_COLUMN_WIDTH",columnMap);
		}
		final Color color = Color.WHITE;
		groupReportClone.getLastColumn();
		// Rows are visited from 0 while below this value, so a cell in a row at or past it is not
		// restyled.
		final int rowCount = groupReportClone.getLastRow();
		// Covers columnSpan columns starting at the selection's first column; for example, column
		// 3 with span 2 visits columns 3 and 4.
		for(int column=cellSelection.getColumn();column<cellSelection.getColumn() + cellSelection.getColumnSpan();column++){//列			
			//==保存,size=72即可默认重显			
			columnMap.put(new Integer(column),new Double(72));
			for(int row=0;row<rowCount;row++){//行
				CellElement cell = groupReportClone.getCellElement(column, row);
				if(cell == null)continue;
				// All three branches below produce the same white ColorBackground, so a null,
				// coloured or other background ends up white.
				Background back = cell.getStyle().getBackground();
				if(back == null){
					ColorBackground cb = com.fr.base.background.ColorBackground.getInstance(color);
					back = cb;
				}else if(back instanceof ColorBackground){
					ColorBackground cb = (ColorBackground)back;
					cb = com.fr.base.background.ColorBackground.getInstance(color);
					back = cb;
				}else{
					ColorBackground cb = com.fr.base.background.ColorBackground.getInstance(color);
					back = cb;
				}
				// The cell keeps the rest of its style; only the background in the derived style
				// differs.
				Style cellStyle = cell.getStyle().deriveBackground(back);
				cell.setStyle(cellStyle);				
			}
		}
	}

	/**
	 * Enablement is decided entirely by ActionUtils.checkContainReportEnabled.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
