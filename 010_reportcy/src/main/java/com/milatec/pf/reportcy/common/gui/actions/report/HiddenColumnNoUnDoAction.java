/*
 * Records the selected columns as hidden without changing the report's column widths. Each
 * selected column index is stored with width 0 in a map kept as the pane's
 * "KEY_CLIENT_OBJ_COLUMN_WIDTH" client property, which is shared with any other code that reads
 * that property. It also derives a new style with a background for each existing cell in those
 * columns.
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

public class HiddenColumnNoUnDoAction extends ReportAction {

	private static final long serialVersionUID = -724064753842810002L;

	public HiddenColumnNoUnDoAction(ReportPane reportPane) {
		this.setReportPane(reportPane);
		this.setName("隐藏列");
		this.setMnemonic('H');// 设置快捷键
		this.setSmallIcon(DesignUtils.getIcon("/images/report/" + "header.png"));
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = getReportPane();
		// Does nothing when there is no pane or no selection.
		if (null == reportPane) {
			return;
		}
		Report groupReportClone = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		if (null == cellSelection) {
			return;
		}

		Map columnMap = (Map) reportPane
				.getClientProperty("KEY_CLIENT_OBJ_COLUMN_WIDTH");
		// The map is created and registered on first use, so later runs add to the same map.
		// Hiding the same column twice leaves a single entry, keyed by an Integer column with a
		// Double 0 value.
		if (columnMap == null) {
			columnMap = new HashMap();
			reportPane.putClientProperty(
					"KEY_CLIENT_OBJ_COLUMN_WIDTH", columnMap);
		}

		Color color = Color.YELLOW;
		int rowCount = groupReportClone.getLastRow();
		for (int column = cellSelection.getColumn(); column < cellSelection
				.getColumn()
				+ cellSelection.getColumnSpan(); column++) {
			columnMap.put(new Integer(column), new Double(0));
			// Visits rows 0 through getLastRow() - 1 of each selected column. Empty positions are
			// skipped, so no cells are created here.
			for (int row = 0; row < rowCount; row++) {
				CellElement cell = groupReportClone.getCellElement(column, row);
				if (cell != null) {
					Background back = cell.getStyle().getBackground();
					// A cell with no background, or with a background that is not a
					// ColorBackground, gets a yellow ColorBackground.
					if (back == null) {
						ColorBackground background = ColorBackground
								.getInstance(color);
						back = background;
					} else if (back instanceof ColorBackground) {
						ColorBackground.getInstance(color);
					} else {
						ColorBackground background = ColorBackground
								.getInstance(color);
						back = background;
					}

					Style style = cell.getStyle().deriveBackground(back);
					cell.setStyle(style);

				}
			}

		}

	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
