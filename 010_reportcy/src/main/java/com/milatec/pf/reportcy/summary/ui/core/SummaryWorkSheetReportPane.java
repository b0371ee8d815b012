/*
 * A read-only summary worksheet pane on top of DesignJWorkSheet, where double-clicking a cell
 * opens the linked detail report. Both constructors call init, which sets up the grid: a check-box
 * editor, no editing, selectable cells, a double-click listener and the display flags. A
 * double-click runs openHyperlinkDialog, which needs the IPreviewDisplay given through
 * setPreviewDisplayImpl and passes it a RetroEvent built from its parameter list. The context menu
 * adds Excel export and frozen-window actions, and the multi-file export takes whatever preview
 * display is set at the moment the menu is built.
 */
package com.milatec.pf.reportcy.summary.ui.core;

import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ExportExcelOfCellSelectionAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ExportExcelOfThisPageAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.MuilteFileExportExcelOfPageToPageAction;
import com.milatec.pf.reportcy.common.gui.editor.CheckBoxFormObjectCellEditor;
import com.milatec.pf.reportcy.common.gui.listener.GridColumnListenerLocalCatchMouseHandler;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignJWorkSheet;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.design.actions.window.FrozenWindowAction;
import com.milatec.pf.reportcy.design.actions.window.UnFrozenWindowAction;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.fr.cell.Grid;
import com.fr.cell.GridColumn;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.GridColumnMouseHandler;
import com.fr.report.WorkSheet;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * 报表摘要工作簿业务界面
 * 
 */
public class SummaryWorkSheetReportPane extends DesignJWorkSheet {

	/**
	 * Stays null until setPreviewDisplayImpl is called, and while it is null a double-click does
	 * nothing.
	 */
	private IPreviewDisplay previewDisplayImpl;

	public IPreviewDisplay getPreviewDisplayImpl() {
		return previewDisplayImpl;
	}

	public void setPreviewDisplayImpl(IPreviewDisplay previewDisplayImpl) {
		this.previewDisplayImpl = previewDisplayImpl;
	}

	/**
	 * Overriden Method
	 * 
	 * @param evt MouseEvent
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
		return super.createColumnPopupMenu(evt, columnIndex);
	}

	public JPopupMenu createPopupMenu(MouseEvent evt) {
		// Builds on the inherited menu, and every call creates new action objects bound to this
		// pane.
		JPopupMenu popupMenu = super.createPopupMenu(evt);
		popupMenu.addSeparator();
		popupMenu.add(getExportExcelMenu(this));
		popupMenu.add(new FrozenWindowAction(this));
		popupMenu.add(new UnFrozenWindowAction(this));
		return popupMenu;
	}

	private JMenu getExportExcelMenu(ReportPane reportPane) {
		JMenu clearMenu = new JMenu("导出到excel");
		clearMenu.setIcon(GUIConstants.getBlankIcon());
		clearMenu.setMnemonic('e');
		clearMenu.add(new ExportExcelOfThisPageAction(reportPane).getMenuItem());
		clearMenu.add(new ExportExcelOfCellSelectionAction(reportPane).getMenuItem());
		// The preview display is read here, when the menu is built, so a later
		// setPreviewDisplayImpl only affects menus built after it.
		clearMenu.add(new MuilteFileExportExcelOfPageToPageAction(reportPane, this.getPreviewDisplayImpl()).getMenuItem());
		return clearMenu;
	}

	/**
	 * Overriden Method
	 * 
	 * @param evt MouseEvent
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {
		return super.createRowPopupMenu(evt, rowIndex);
	}

	/**
	 * Overriden Method
	 */
	protected boolean innerClear(int clearType) {
		return super.innerClear(clearType);
	}

	/**
	 * 构造函数
	 * 
	 * @param workSheet WorkSheet
	 * @param grid Grid
	 */
	public SummaryWorkSheetReportPane(WorkSheet workSheet, Grid grid) {
		super(workSheet, grid);
		// Runs after super so that getGrid returns the grid that the superclass constructor set
		// up.
		init();
	}

	/**
	 * 初始化该摘要报表的一些设定属性项目
	 */
	private void init() {
		// 成行成列时的缺省EDITOR定义为长方形框内打X的方式
		getGrid()
				.setDefaultCellEditor(checkBoxFormObjectClass == null ? (checkBoxFormObjectClass = SummaryWorkSheetReportPane.loadClass("com.milatec.pf.reportcy.common.gui.painter.CheckBoxFormObject"))
						: checkBoxFormObjectClass, new CheckBoxFormObjectCellEditor());

		// 摘要的所有的格子不许编辑
		getGrid().setEditable(false);

		// 即使摘要的格子不许编辑,但是鼠标细胞选择还是要处理(如:点别的单元格){另一方面,点摘要的某个字段所在单元格时,与关联详细报表字段对应的相同条件地显示下一页}
		getGrid().setSelectableUneditableCell(true);
		// 鼠标双击对应的报表摘要元素,调用关联的明细报表
		getGrid().addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// A triple click reaches this twice, with click counts 2 and 3, and only the
				// count of 2 requests the linked report.
				if (e.getClickCount() == 2) {
					openHyperlinkDialog();
				}
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		// 分页模式的时候,每个分页之间以实战分隔
		getGrid().setShowPaginateLine(true);
		// 设置列的增加方式
		setColumnEndless(false);
		// 设置行的增加方式
		setRowEndless(false);
		// 不显示网格线
		getGrid().setShowGridLine(false);

		// 显示内容边界
		getGrid().setShowContentVerge(true);
	}

	public void updateColumnWidthListener() {
		GridColumn gridColumn = getGridColumn();
		// Each call registers one more handler on the column header, so calling it twice makes
		// every mouse event reach two handlers.
		GridColumnMouseHandler columnListener = new GridColumnListenerLocalCatchMouseHandler(gridColumn);
		gridColumn.addMouseListener(columnListener);
	}

	public void openHyperlinkDialog() {

		IPreviewDisplay preview = this.getPreviewDisplayImpl();
		// 预览接口可能为空,此时不做关联查询
		if (preview != null) {
			HyperlinkOp hyperlinkOp = new HyperlinkOp();
			// The preview's parameter list and this pane are what HyperlinkOp uses to resolve the
			// RetroEvent for the clicked cell.
			List queryConditionsParameter = preview.getParameterList();
			RetroEvent retroEvent = hyperlinkOp.getRetroEvent(this, queryConditionsParameter);
			// A null event means no linked report was resolved, so doRentro is never called with
			// null.
			if (retroEvent == null) {
				return;
			}
			preview.doRentro(retroEvent);
		}
	}

	public SummaryWorkSheetReportPane(WorkSheet workSheet) {
		super(workSheet);
		// Does the same grid setup as the two-argument constructor, so both kinds of pane behave
		// the same.
		init();
	}

	/**
	 * 按类名加载类,找不到时抛出NoClassDefFoundError
	 */
	private static Class loadClass(String className) {
		try {
			// Used by init to load the check-box class once; the result is cached in the static
			// field that all instances share.
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// The checked exception becomes an Error, so a missing class makes the constructor
			// fail without needing a throws clause.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	private static final long serialVersionUID = -5295624879906289943L;

	// 动态加载
	static Class checkBoxFormObjectClass = null;

}
