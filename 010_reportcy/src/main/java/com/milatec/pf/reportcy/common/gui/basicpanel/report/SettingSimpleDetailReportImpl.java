/*
 * Embeds a report in a plugin panel where column widths can be adjusted. Each report given to the
 * constructor and to populate is cloned first, so the panel never edits the caller's object.
 * populate replaces the shown report with a clone whose zero-width columns are widened and
 * highlighted yellow. update copies the widths the user adjusted, which the report pane keeps in a
 * client property, back onto a report the caller supplies.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.report;

import com.milatec.pf.reportcy.common.gui.reportpane.simpledetail.SettingDesignGroupReportPane;
import com.milatec.pf.reportcy.common.gui.reportpane.simpledetail.SettingDesignPreviewWorkSheet;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SettingSimpleDetailReportImpl implements IPluginPanel,
		IPluginPanelDataUpdate {

	/**
	 * It stays null if cloning in the constructor fails, because init is then never called, and
	 * getPluginComponent then returns null.
	 */
	private JPanel panelRoot = null;

	/**
	 * 将宽度为0的列恢复为默认列宽，并把这些列中的单元格背景设为黄色。
	 * @param groupReportClone 报表对象
	 */
	private void restoreDefaultSettings(Report groupReportClone){
			
		// The loop runs over columns 0 up to, but not including, getLastColumn, and likewise for
		// rows. For example, if getLastColumn returns 4, columns 0 to 3 are checked.
		int columnCount = groupReportClone.getLastColumn();
		int rowCount = groupReportClone.getLastRow();
		for (int column = 0; column < columnCount; column++) {
			double width = groupReportClone.getColumnWidth(column);
			// Only hidden columns, those with width exactly 0, are widened to 72.0. Each non-null
			// cell in such a column gets a yellow background whatever background it had, so hidden
			// columns stand out in the panel.
			if(width == 0){
				groupReportClone.setColumnWidth(column, 72.0);
				for (int row = 0; row < rowCount; row++) {
					CellElement cell = groupReportClone.getCellElement(column, row);
					if(cell != null){
						Background back = cell.getStyle().getBackground();
						if(back == null){
							back = ColorBackground.getInstance(Color.YELLOW);
						}else if(back instanceof ColorBackground){
							back = ColorBackground.getInstance(Color.YELLOW);
						}else{
							back = ColorBackground.getInstance(Color.YELLOW);
						}
						// The style is derived with the new background and set back on the cell,
						// so the cell's other style attributes are kept.
						Style style = cell.getStyle().deriveBackground(back);
						cell.setStyle(style);
					}
				}
			}
		}
	
	}

	/**
	 * 
	 * @param groupReport 报表对象
	 */
	public SettingSimpleDetailReportImpl(Report groupReport) {

		if (groupReport == null) {
			throw new NullPointerException("报表对象不允许为null.");
		}
		try {
			// The panel works on a clone, so edits made in the pane do not reach the caller's
			// report.
			Report groupReportClone = (Report) groupReport.clone();
			init(groupReportClone);
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
	}

	private void init(Report groupReport) {

		panelRoot = new JPanel(new BorderLayout());
		// If no pane can be built for this report type, a text label takes its place, and
		// reportPane stays null. populate and update test for that.
		reportPane = makeReortPane(groupReport);
		if (reportPane != null) {
			panelRoot.add(reportPane, BorderLayout.CENTER);
		} else {
			panelRoot.add(new JLabel("无法得到ReportPanel对象"), BorderLayout.CENTER);
		}
	}

	/**
	 * It is null for report types that makeReortPane does not handle. Every public method that
	 * uses it checks for null first.
	 */
	private ReportPane reportPane = null;

	private ReportPane makeReortPane(Report report) {
		ReportPane reportPane = null;

		// GroupReport is tested before WorkSheet. A WorkBook, or any other type, yields null.
		if (report instanceof GroupReport) {
			reportPane = new SettingDesignGroupReportPane((GroupReport) report);
		} else if (report instanceof WorkSheet) {
			reportPane = new SettingDesignPreviewWorkSheet((WorkSheet) report);
		} else if (report instanceof WorkBook) {
		}

		return reportPane;

	}

	public JComponent getPluginComponent() {
		return panelRoot;
	}

	public void initComponents() {

	}

	/* (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel#populate(java.lang.Object)
	 */
	public void populate(Object objectData) {
		
		// Non-Report data, or a panel without a report pane, is ignored.
		if(objectData instanceof Report && reportPane != null){
			try {
				Report groupReportClone = (Report) ((Report) objectData).clone();
				// Hidden columns are widened on the clone only, so the caller's report keeps its
				// zero widths.
				restoreDefaultSettings(groupReportClone);
				reportPane.setReport(groupReportClone);
			} catch (CloneNotSupportedException ex) {
				Log.logger.error("", ex);
			}
			// It sits outside the try block, so the pane is refreshed even when cloning fails and
			// the old report stays shown.
			reportPane.fireReportDataChanged();		
		}
	}

	/* (non-Javadoc)
	 * @see com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate#update(java.lang.Object)
	 */
	public void update(Object toUpdate) {
		if(toUpdate instanceof Report){
			Report report = (Report)toUpdate;
			updateColumnWidth(report);
		}
	}

	/**
	 * 更新用户实际调整的列宽。
	 * @param report
	 */
	private void updateColumnWidth(Report report) {
		if(reportPane == null) return;
		
		// The map is expected to hold Integer column indexes mapped to Double widths. It is read
		// from the report pane's client properties under this key, and if it is absent, nothing is
		// copied.
		Map columnMap = (Map)reportPane.getClientProperty("KEY_CLIENT_OBJ_COLUMN_WIDTH");
		if(columnMap == null) return;
		
		Iterator iter = columnMap.keySet().iterator();
		while (iter.hasNext()) {
			Integer column = (Integer) iter.next();
			Double widthObj = (Double) columnMap.get(column);
			// Null keys or widths are skipped. For example, the entry 3 → 120.0 sets column 3 of
			// the given report to width 120.0.
			if(column != null && widthObj != null){
				report.setColumnWidth(column, widthObj.doubleValue());
			}
		}
	}

	public static void main(String[] args) {

		SysElementColumnBean bean = new SysElementColumnBean();
		bean.setCode("BS");
		bean.setMaxLevel(5);
		bean.setDisplayMode(2);
		SettingSimpleDetailReportImpl applet = new SettingSimpleDetailReportImpl(
				null);
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				// Closing the window ends the JVM.
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				// Window events are enabled here, so processWindowEvent receives the closing event
				// once the title has been set.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		frame.setSize(500, 546);
		// The frame is centred on the screen. For example, on a 1920 by 1080 screen it is placed
		// at ((1920 − 500) / 2, (1080 − 546) / 2), which is (710, 267).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);

	}
}
