/*
 * Builds submenus for the report pane's context menu: clear, floating-element order, insert cell,
 * and group-report row insertion. Each fixed submenu comes from createMenu, which takes actions
 * built for the given ReportPane, refreshes their state and adds their menu items in array order.
 * The group-report menu starts the same way, then appends actions for each group column and the
 * remaining row actions in a set order. Nothing is cached; every call builds new menus and new
 * action objects.
 */
package com.milatec.pf.reportcy.design.actions.core;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.actions.edit.clear.ClearAllAction;
import com.milatec.pf.reportcy.design.actions.edit.clear.ClearContentsAction;
import com.milatec.pf.reportcy.design.actions.edit.clear.ClearFormatsAction;
import com.milatec.pf.reportcy.design.actions.edit.order.BringFloatElementForwardAction;
import com.milatec.pf.reportcy.design.actions.edit.order.BringFloatElementToFrontAction;
import com.milatec.pf.reportcy.design.actions.edit.order.SendFloatElementBackwardAction;
import com.milatec.pf.reportcy.design.actions.edit.order.SendFloatElementToBackAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddGDetailRowAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddGFooterRowAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddGGroupFooterRowAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddGGroupHeaderRowAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddGHeaderRowAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddGReportFooterRowAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddGTitleRowAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.BiasCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.BooleanCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.DateCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.FormulaCellAction;
import com.milatec.pf.reportcy.design.actions.insert.cell.GeneralCellAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

import javax.swing.JMenu;

/**
 * 报表面板右键菜单中的子菜单: 清除, 叠放次序, 插入单元格, 分组报表插入行.
 */
public class DeprecatedActionManager {

	private DeprecatedActionManager() {
	}

	private static JMenu createMenu(String name, String iconPath, UpdateAction[] actions) {
		JMenu menu = new JMenu(name);
		// A null icon path leaves the menu without an icon; every caller here passes one.
		if (iconPath != null) {
			menu.setIcon(DesignUtils.getIcon(iconPath));
		}
		for (int i = 0; i < actions.length; i++) {
			// update runs before getMenuItem, so each item shows the action's state at the moment
			// the menu is built.
			actions[i].update();
			menu.add(actions[i].getMenuItem());
		}
		return menu;
	}

	public static JMenu getClearMenu(ReportPane reportPane) {
		return createMenu(DesignInter.getLocText("M_Edit-Clear"), "/images/file/blank.gif", new UpdateAction[] {
				new ClearAllAction(reportPane), new ClearFormatsAction(reportPane), new ClearContentsAction(reportPane) });
	}

	public static JMenu getOrderMenu(ReportPane reportPane) {
		return createMenu(DesignInter.getLocText("M_Edit-Order"), "/images/file/blank.gif", new UpdateAction[] {
				new BringFloatElementToFrontAction(reportPane), new SendFloatElementToBackAction(reportPane),
				new BringFloatElementForwardAction(reportPane), new SendFloatElementBackwardAction(reportPane) });
	}

	public static JMenu getCellMenu(ReportPane reportPane) {
		return createMenu(DesignInter.getLocText("M_Insert-Cell"), "/images/report/cell.png", new UpdateAction[] {
				new GeneralCellAction(reportPane), new FormulaCellAction(reportPane), new DateCellAction(reportPane),
				new BiasCellAction(reportPane), new BooleanCellAction(reportPane) });
	}

	/**
	 * 分组报表插入行: 标题, 表头, 各分组列的小计眉和小计, 明细, 表尾, 报表尾.
	 */
	public static JMenu getGroupReportAddRowMenu(GroupReport report, ReportPane reportPane) {
		// Rows appear in this order: title and header, one group header per group column, detail,
		// one group footer per group column, then footer and report footer.
		JMenu menu = createMenu("插入行", "/images/file/blank.gif", new UpdateAction[] {
				new AddGTitleRowAction(reportPane), new AddGHeaderRowAction(reportPane) });
		// A null report, or a null index array, gives a menu with only the fixed rows and no group
		// rows.
		int[] groupColumnIndexs = report == null ? null : report.getGroupColumnIndexs();
		String[] groupColumnNames = report == null ? null : report.getGroupColumnNameArray();
		for (int i = 0; groupColumnIndexs != null && i < groupColumnIndexs.length; i++) {
			// Names are matched to indexes by position. A missing or shorter name array gives an
			// empty name instead of an index error. Example: indexes {2, 5} with names {"Area"}
			// give "Area" for column 2 and "" for column 5.
			String name = groupColumnNames != null && i < groupColumnNames.length ? groupColumnNames[i] : "";
			UpdateAction header = new AddGGroupHeaderRowAction(groupColumnIndexs[i], name);
			// Group row actions are built from a column index and name only, so the pane is
			// attached afterwards with setReportPane.
			header.setReportPane(reportPane);
			menu.add(header.getMenuItem());
		}
		menu.add(new AddGDetailRowAction(reportPane).getMenuItem());
		// Footers walk the group columns in the same order as the headers above, with the same
		// name matching.
		for (int i = 0; groupColumnIndexs != null && i < groupColumnIndexs.length; i++) {
			String name = groupColumnNames != null && i < groupColumnNames.length ? groupColumnNames[i] : "";
			UpdateAction footer = new AddGGroupFooterRowAction(groupColumnIndexs[i], name);
			footer.setReportPane(reportPane);
			menu.add(footer.getMenuItem());
		}
		menu.add(new AddGFooterRowAction(reportPane).getMenuItem());
		menu.add(new AddGReportFooterRowAction(reportPane).getMenuItem());
		return menu;
	}
}
