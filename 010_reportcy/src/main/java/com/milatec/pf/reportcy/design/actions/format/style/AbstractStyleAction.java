/*
 * Shared engine for toolbar actions that restyle the selected cells. executeAction walks the
 * selection, asks the subclass's executeStyle for a new style per cell and stores it. update asks
 * updateStyle to mirror the edit cell in the toolbar component. The IStyleCacheAble set by
 * subclass constructors is passed to StyleCacheUtil after a change.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.object.stylecache.StyleCacheUtil;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 修改所选单元格样式的动作. 子类在 executeStyle 中由旧样式得到新样式, 在 updateStyle 中按
 * 当前单元格的样式更新工具条上的组件.
 */
public abstract class AbstractStyleAction extends UndoableAction implements StyleActionInterface {

	/**
	 * May be null when a subclass is built through its shorter constructors; it is handed as it is
	 * to StyleCacheUtil.
	 */
	private IStyleCacheAble styleCatchAble;

	public IStyleCacheAble getStyleCatchAble() {
		return styleCatchAble;
	}

	public void setStyleCatchAble(IStyleCacheAble styleCatchAble) {
		this.styleCatchAble = styleCatchAble;
	}

	/** Actions whose toolbar component shows no state of the style (such as a colour button) keep it as it is. */
	public void updateStyle(Style style) {
	}

	/**
	 * 对所选区域的每个单元格(合并单元格只在其左上角处理一次)应用 executeStyle, defStyle 为编辑单元格的
	 * 样式; 空位置新建单元格. 有样式改变时写入样式缓存并返回 true.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cs = reportPane.getCellSelection();
		if (cs == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// The edit cell's style is read once before the loop, so toggles such as bold decide on or
		// off from that cell for the whole selection, even as cells change during the loop.
		Style defStyle = getCellStyle(report.getCellElement(cs.getEditColumn(), cs.getEditRow()));
		boolean changed = false;
		// Rows are outer and columns inner over the selection rectangle: origin (2,1) with 2
		// columns and 2 rows visits (2,1), (3,1), (2,2), (3,2).
		for (int i = 0; i < cs.getRowSpan(); i++) {
			for (int j = 0; j < cs.getColumnSpan(); j++) {
				int column = cs.getColumn() + j;
				int row = cs.getRow() + i;
				CellElement cellElement = report.getCellElement(column, row);
				if (cellElement == null) {
					// Empty positions get a fresh cell added to the report before styling, and
					// that cell stays even if executeStyle returns its style unchanged.
					cellElement = new CellElement(column, row);
					report.addCellElement(cellElement);
				} else if (cellElement.getColumn() != column || cellElement.getRow() != row) {
					continue;
				}
				Style style = getCellStyle(cellElement);
				Style newStyle = executeStyle(style, defStyle);
				// This compares identity, not equals, because executeStyle signals no change by
				// returning the same instance.
				if (newStyle != style) {
					cellElement.setStyle(newStyle);
					changed = true;
				}
			}
		}
		if (changed) {
			StyleCacheUtil.cacheSelectedElementStyle(reportPane, styleCatchAble);
		}
		return changed;
	}

	/**
	 * 样式换用名字, 字形, 字号为给定值的字体, 字体颜色和下划线不变.
	 */
	protected static Style deriveFont(Style style, String name, int fontStyle, int size) {
		FRFont font = style.getFRFont();
		FRFont newFont = FRFont.getInstance(name, fontStyle, size).applyForeground(font.getForeground())
				.applyUnderline(font.getUnderline());
		return style.deriveFRFont(newFont);
	}

	private static Style getCellStyle(CellElement cellElement) {
		Style style = cellElement == null ? null : cellElement.getStyle();
		// A missing cell or a missing style both fall back to Style.DEFAULT_STYLE, so executeStyle
		// and updateStyle get that style instead of null from here.
		return style == null ? Style.DEFAULT_STYLE : style;
	}

	/**
	 * 有报表时可用, 并按编辑单元格的样式更新工具条组件.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		ReportPane reportPane = getReportPane();
		// No toolbar refresh happens while disabled or without a pane, and with no selection the
		// component keeps its previous state.
		if (!isEnabled() || reportPane == null) {
			return;
		}
		CellSelection cs = reportPane.getCellSelection();
		if (cs != null) {
			updateStyle(getCellStyle(reportPane.getReport().getCellElement(cs.getEditColumn(), cs.getEditRow())));
		}
	}
}
