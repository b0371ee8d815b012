/*
 * Turns the design worksheet into a read-only preview grid and builds its right-click menus and
 * double-click action. Each request for a column, row or grid menu builds a new menu. Built-in
 * items come first: column width, row height, and the header-area items for simple detail query
 * reports. An optional ICreateReportPaneRightMenu then appends its own items to that same menu.
 * Both constructors run init, which sets up the checkbox editor, turns editing off and sends
 * double clicks to an IToHyperlinkAble handler; a private check tests the current selection for
 * hyperlinks.
 */
package com.milatec.pf.reportcy.common.gui.reportpane;

import com.milatec.pf.reportcy.common.gui.PreviewWorkSheet;
import com.milatec.pf.reportcy.common.gui.editor.CheckBoxFormObjectCellEditor;
import com.milatec.pf.reportcy.common.gui.listener.GridColumnListenerLocalCatchMouseHandler;
import com.milatec.pf.reportcy.common.gui.painter.CheckBoxFormObject;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.design.actions.format.area.RemoveSettingOfReportHeaderArea;
import com.milatec.pf.reportcy.design.actions.format.area.SettingReportHeaderArea;
import com.milatec.pf.reportcy.design.actions.other.ColumnWidthAction;
import com.milatec.pf.reportcy.design.actions.other.RowHeightAction;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.GridColumn;
import com.fr.cell.core.GridColumnMouseHandler;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class DesignPreviewWorkSheet extends DesignJWorkSheet {

	private static final long serialVersionUID = 1484385567855449769L;
	private static final String TXT_EXPORT_EXCEL = "导出到excel";
	/**
	 * Stays null until setPreviewDisplayImpl is called; the getter and setter are the only code
	 * here that touches it.
	 */
	private IGetObjectAble previewDisplayImpl;

	/**
	 * The column-width action gets the column index, the current selection and a location before
	 * its menu item is taken, so each popup works on the column that was clicked.
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
		CellSelection cellSelection = this.getCellSelection();
		if (Log.isDebugEnabled())
			Log.logger.debug("" + cellSelection);

		JPopupMenu popupMenu = new JPopupMenu();

		ColumnWidthAction columnWidthAction = new ColumnWidthAction(this);
		
		columnWidthAction.setIndex(columnIndex);
		columnWidthAction.setCellSelection(cellSelection);
		// The location is the click point shifted one pixel right and down, e.g. a click at (40,
		// 12) gives (41, 13).
		columnWidthAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
		// The separator is added before anything else, so the column menu always begins with a
		// separator, followed by the width item.
		popupMenu.addSeparator();
		popupMenu.add(columnWidthAction.getMenuItem());
		// =============专门为明细查询设置准备 begin===================
		createSimpleDetailReportColumnPopupMenu(popupMenu);
		// =================专门为明细查询设置准备end==========================

		ICreateReportPaneRightMenu cMenu = this
				.getCreateReportPaneRightMenu();
		// With no external menu creator, the menu keeps only the separator, the width item and
		// whatever the subclass hook added.
		if (cMenu != null) {
			cMenu.createColumnPopupMenu(evt, columnIndex, popupMenu);
		}

		return popupMenu;
	}

	/**
	 * 专门为明细查询设置准备的列菜单项，默认不添加任何菜单项
	 */
	protected void createSimpleDetailReportColumnPopupMenu(
			JPopupMenu popupMenu) {
	}

	/**
	 * The grid menu has no built-in items, so without an external menu creator it is returned
	 * empty.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu popupMenu = new JPopupMenu();
		ICreateReportPaneRightMenu cMenu = this
				.getCreateReportPaneRightMenu();
		if (cMenu != null) {
			cMenu.createGridPopupMenu(evt, popupMenu);
		}
		return popupMenu;
	}

	/**
	 * Calling equals on the literal gives false rather than an exception when the report type is
	 * null.
	 */
	protected boolean isSimpleDetailReport() {
		return "SIMPLE_DETAIL_QUERY".equals(ReportTools
				.getReportType(this.getReport()));
	}

	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {
		// Counts the items inserted at the top of the menu, so each header-area item lands below
		// the one inserted before it.
		int index = 0;
		JPopupMenu popupMenu = new JPopupMenu();

		RowHeightAction rowHeightAction = new RowHeightAction(this);
		rowHeightAction.setIndex(rowIndex);
		rowHeightAction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
		popupMenu.add(rowHeightAction.getMenuItem());

		// =================设置明细查询头行开始----------
		CellSelection cellsel = this.getCellSelection();
		// For a simple detail query report with a selection, the order is: set header, remove
		// header, row height, separator. Without a selection the set item is left out, and
		// external items always follow.
		if (this.isSimpleDetailReport()) {
			if (cellsel != null) {
				boolean isAllIn =  true;
				if (isAllIn) {
					popupMenu.insert(new SettingReportHeaderArea(this).getMenuItem(),index++);
				}
			}
			popupMenu.insert(new RemoveSettingOfReportHeaderArea(this).getMenuItem(), index++);
			// The separator is appended after the row-height item, so any externally added items
			// sit below it.
			popupMenu.addSeparator();
		} // =================设置明细查询头行结束----------

		ICreateReportPaneRightMenu cMenu = this
				.getCreateReportPaneRightMenu();
		if (cMenu != null) {
			cMenu.createRowPopupMenu(evt, rowIndex, popupMenu);
		}

		return popupMenu;

	}

	/**
	 * Puts sample cells, including a FALSE boolean at (0, 0) and a column note bound to a bean
	 * with totals 1, 3, 5, 7, 9, into a PreviewWorkSheet. It wraps that sheet in this class and
	 * shows it in a 500 by 546 window.
	 */
	public static void main(String[] args) {
		final PreviewWorkSheet applet = new PreviewWorkSheet();
		CellElement cell = new CellElement(0, 0, Boolean.FALSE);
		applet.addCellElement(cell);
		CellElement cell2 = new CellElement(2, 2);
		SysElementColumnBean bean = new SysElementColumnBean();
		bean.setCode("code");
		int[] total = new int[] { 1, 3, 5, 7, 9 };
		bean.setTotalLevels(total);
		cell2 = new CellElement(1, 1);
		applet.addCellElement(cell2);

		final FZColumnNote form = new FZColumnNote();
		form.setDisplayName("name");
		form.setFzColumn(bean);
		cell2.setValue(form);

		cell2 = new CellElement(0, 0);
		FZColumnNote form1 = new FZColumnNote();
		form1.setDisplayName("name");
		SysElementColumnBean column = new SysElementColumnBean();
		column.setTypeName("typeName");
		column.setDisplayName("displayName");
		form1.setFzColumn(column);
		cell2.setValue(form1);

		final DesignPreviewWorkSheet m = new DesignPreviewWorkSheet(
				applet);

		m.getGrid().setPaintNote(true);

		JFrame frame = new JFrame() {

			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				// Closing the window ends the whole JVM.
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Window events are enabled here, so processWindowEvent only sees the closing event
			// after setTitle has been called once.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		// Needed even with an empty title, because this call is what enables window events.
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(m, BorderLayout.CENTER);

		JPanel panelButton = new JPanel(new FlowLayout());
		JButton button = new JButton("取得值");
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Object obj = applet.getCellValue(3, 3);
				// The selection state is printed only when the value is a JCheckBox; the value
				// itself is printed in every case.
				if (obj instanceof JCheckBox) {
					JCheckBox box = (JCheckBox) obj;
					System.out.println(box.isSelected());
				}
				System.out.println(obj);

			}
		});
		panelButton.add(button);

		JButton button1 = new JButton("导出");
		button1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			}
		});
		panelButton.add(button1);
		frame.getContentPane().add(panelButton, BorderLayout.SOUTH);
		frame.setSize(500, 546);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame; on a 1920 by 1080 screen this gives (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * Uses a given grid instead of the one the single-argument constructor gets from the
	 * superclass; both run the same init.
	 */
	public DesignPreviewWorkSheet(WorkSheet workSheet, Grid grid) {
		super(workSheet, grid);
		init();
	}

	private void init() {
		// Cells whose value is a CheckBoxFormObject get CheckBoxFormObjectCellEditor as their
		// default editor.
		this.getGrid().setDefaultCellEditor(
				CheckBoxFormObject.class,
				new CheckBoxFormObjectCellEditor());
		// Editing is turned off, but uneditable cells stay selectable, so getCellSelection still
		// reports what the user clicked for the menus and the hyperlink check.
		this.getGrid().setEditable(false);

		this.getGrid().setSelectableUneditableCell(true);
		this.getGrid().addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// Any click count of two or more counts, so a triple click opens the hyperlink
				// dialog again.
				if (e.getClickCount() >= 2) {
					// 双击进行追溯动作，具体动作交由设置的处理类完成
						IToHyperlinkAble able = 
							DesignPreviewWorkSheet.this.getToHyperlinkAble();
						if(able != null){
							able.openHyperlinkDialog(DesignPreviewWorkSheet.this);
						}else {
							// Without a handler the user only sees a message asking for a handler
							// class to be set.
							MessageBox.showMessageDialog("请设置进行追溯动作的处理类.", DesignPreviewWorkSheet.this);
						}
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

		this.getGrid().setShowPaginateLine(true);
		// 是否扩充到底，一般情况下在设计时为false
		this.setColumnEndless(false);
		this.setRowEndless(false);
		// Keeps up to 1000 undo steps.
		this.getUndoManager().setLimit(1000);

	}
	
	
	
	/**
	 * Each call adds another handler to the column header, so calling it twice stacks two
	 * handlers.
	 */
	public void updateColumnWidthListener(){
		GridColumn gridColumn = getGridColumn();
		GridColumnMouseHandler columnListener = new GridColumnListenerLocalCatchMouseHandler(gridColumn);
		gridColumn.addMouseListener(columnListener);
	}

	/**
	 * Calls isHyperlink1 and writes its result to the debug log.
	 */
	private boolean isHyperlink() {
		boolean is = this.isHyperlink1();
		if (Log.isDebugEnabled())
			Log.logger
					.debug("----------------------------------" +
							"是否有超链接" + is);
		return is;
	}

	/**
	 * Returns true only if the selected cell exists, its row has a hyperlink according to
	 * HyperlinkOp, and the cell has a hyperlink of its own. Each failing step returns false at
	 * once and logs its own numbered debug message.
	 */
	private boolean isHyperlink1() {
		CellSelection sele = this.getCellSelection();
		if (sele == null) {
			if (Log.isDebugEnabled())
				Log.logger.debug(new StringBuffer().append("是否有超链接1")
						.append(false).toString());
			return false;
		}
		Report report = this.getReport();
		// Column comes before row here, matching how the selection is read.
		CellElement cellAction = report.getCellElement(
				sele.getColumn(), sele.getRow());
		if (cellAction == null) {
			if (Log.isDebugEnabled())
				Log.logger.debug(new StringBuffer().append("是否有超链接2")
						.append(false).toString());
			return false;
		}
		// The row is taken from the cell element, not from the selection, for the row-level
		// hyperlink lookup.
		int rowIndex =  cellAction.getRow();
		HyperlinkOp op = new HyperlinkOp();
		Hyperlink hasRowHyperLink = op.getHasRowHyperLink(report, rowIndex);
		if (hasRowHyperLink == null) {
			if (Log.isDebugEnabled())
				Log.logger.debug(new StringBuffer().append("是否有超链接3")
						.append(false).toString());
			return false;
		}
		Hyperlink cellLink = HyperlinkOp.getHyperlink(cellAction);
		if (cellLink != null) {
			if (Log.isDebugEnabled())
				Log.logger.debug(new StringBuffer().append("是否有超链接4==")
						.append(true).toString());
			return true;
		}
		if (Log.isDebugEnabled())
			Log.logger.debug(new StringBuffer().append("是否有超链接5")
					.append(false).toString());
		return false;
	}

	public DesignPreviewWorkSheet(WorkSheet workSheet) {
		super(workSheet);
		init();
	}

	/**
	 * 获取在显示报表界面时操作的前后取数据的处理类
	 * 
	 * @return IGetObjectAble 返回类型
	 */
	public IGetObjectAble getPreviewDisplayImpl() {
		return previewDisplayImpl;
	}

	/**
	 * 设置取数据的抽象处理类。
	 * 
	 * @param previewDisplayImpl
	 *            取数据的抽象处理类
	 */
	public void setPreviewDisplayImpl(IGetObjectAble previewDisplayImpl) {
		this.previewDisplayImpl = previewDisplayImpl;
	}

}
