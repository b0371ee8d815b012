/*
 * Panel that shows a source and a target data table in a scrollable SummarySQLTablePaneImpl, so
 * column relations between two group reports can be drawn and edited. Data arrives through
 * populate or update. An SQLTable array goes straight to the pane. A DoubleGroupReportBean is
 * unpacked into its source and target params and its two reports, which are then passed to the
 * pane's populate or update. The pane is created lazily, so every path shares one instance. doOK
 * gathers the pane's tables into a SelectSQL and prints it together with relation maps for the
 * first two tables.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SQLTablePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SelectSQL;
import com.fr.report.GroupReport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * 列的对应关系 面板
 */
public class SummaryColumnToColumnImpl extends BasePane {

	private static final Logger logger = Log.logger;

	private static final long serialVersionUID = -1829847410236895735L;

	/** 参照表 容器*/
	private SQLTablePane sqlTablePane;

	/** 相同数据源 不同表 SQL 租界*/
	private SummarySQLTablePaneImpl sQLTablePaneImpl;

	/**
	 * Standalone harness: it loads two reports by ID, converts each one to an SQLTable, links the
	 * two, and shows the panel in a frame; closing the frame exits the JVM.
	 */
	public static void main(java.lang.String[] args) throws Exception {
		final SummaryColumnToColumnImpl applet = new SummaryColumnToColumnImpl();
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Each setTitle call also enables window events, which processWindowEvent relies on to
			// receive WINDOW_CLOSING.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		applet.initComponents();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.CENTER);
		frame.setSize(500, 546);
		// Centers the frame; on a 1920x1080 screen the 500x546 frame lands at ((1920-500)/2,
		// (1080-546)/2) = (710, 267).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);

		GroupReport sourceReport = (GroupReport) ReportTools
				.readReportByID("G00030(1)");
		GroupReport targetReport = (GroupReport) ReportTools
				.readReportByID("CFAF73");

		SQLTable[] sqlTables = new SQLTable[2];
		sqlTables[0] = ReportTools.converToSQLTable(sourceReport);
		sqlTables[1] = ReportTools.converToSQLTable(targetReport);

		// 建立表级关系
		ReportTools.makeSQLTableRelation(sqlTables[0], sqlTables[1]);

		// Goes through the array overload, which hands both tables to the pane as they are.
		applet.populate(sqlTables);

		frame.setVisible(true);
	}

	@Override
	public void initComponents() {
		super.initComponents();
		JPanel panelCenter = super.createCenterPane();
		panelCenter.setLayout(new BorderLayout());

		// The pane sits inside a scroll pane so wide layouts, with tables 200 pixels apart, stay
		// reachable.
		JScrollPane scp = new JScrollPane(getSQLTablePaneImpl());
		panelCenter.add(scp, BorderLayout.CENTER);

	}

	@Override
	public void populate(Object objectData) {
		// Only an SQLTable array is handled; any other object, including null, is ignored.
		if (objectData instanceof SQLTable[]) {
			getSQLTablePaneImpl().setSQLTables((SQLTable[]) objectData);
		}
	}

	public void populate(GroupReport sourceGroupReport,
			GroupReport targetGroupReport) {
		// Errors from the pane are logged and shown in a message box, not passed to the caller.
		try {
			getSQLTablePaneImpl().populate(sourceGroupReport, targetGroupReport);
		} catch (Exception ex) {
			logger
					.error(
							"populate(GroupReport sourceGroupReport,GroupReport targetGroupReport)",
							ex);
			MessageBox.showErrorMessge(ex);
		}

	}

	/**
	 * 点击 FZGroupReportDataParams 对汇总报表数据源进行对应关系处理
	 * 
	 * @param doubleGroupReportBean
	 */
	public void populate(DoubleGroupReportBean doubleGroupReportBean) {
		// A null bean returns without change. The source params are fetched outside the try, so a
		// failure there reaches the caller. Failures while getting the target params or either
		// report are logged and shown, and the call ends before the pane is touched.
		if (logger.isDebugEnabled()) {
			logger.debug("populate(DoubleGroupReportBean) - start");
		}

		if (doubleGroupReportBean == null)
			return;

		// ##====>> 监听端
		SQLTable[] sqlTables = new SQLTable[2];
		GroupReport sourceGroupReport = null;
		GroupReport targetGroupReport = null;
		{
			// 处理 汇总报表 对应关系
			FZGroupReportDataParams source = doubleGroupReportBean
					.getSourceFZGroupReportDataParams();
			// Flags the source params true and, below, the target params false before the reports
			// are handed to the pane.
			source.setSourceOrTarget(true);
			sqlTables[0] = source;

			try {
				FZGroupReportDataParams target = doubleGroupReportBean
						.getTargetFZGroupReportDataParams();
				target.setSourceOrTarget(false);
				sqlTables[1] = target;

				sourceGroupReport = doubleGroupReportBean.getSourceGroupReport();
				targetGroupReport = doubleGroupReportBean.getTargetGroupReport();
			} catch (Exception ex) {
				logger.error("populate(DoubleGroupReportBean)", ex);
				MessageBox.showErrorMessge(ex);
				if (logger.isDebugEnabled()) {
					logger.debug("populate(DoubleGroupReportBean) - end");
				}
				return;
			}
		}

		populate(sourceGroupReport, targetGroupReport);
		if (logger.isDebugEnabled()) {
			logger.debug("populate(DoubleGroupReportBean) - end");
		}
	}
	
	
	

	/**
	 * 点击 FZGroupReportDataParams 对汇总报表数据源进行对应关系处理
	 * 
	 * @param doubleGroupReportBean
	 */
	public void update(DoubleGroupReportBean doubleGroupReportBean) {
		// Mirrors populate(DoubleGroupReportBean) step for step, including its log texts, but ends
		// in the pane's update instead of its populate.
		if (logger.isDebugEnabled()) {
			logger.debug("populate(DoubleGroupReportBean) - start");
		}
		
		if (doubleGroupReportBean == null)
			return;
		
		// ##====>> 监听端
		SQLTable[] sqlTables = new SQLTable[2];
		GroupReport sourceGroupReport = null;
		GroupReport targetGroupReport = null;
		{
			// 处理 汇总报表 对应关系
			FZGroupReportDataParams source = doubleGroupReportBean.getSourceFZGroupReportDataParams();
			source.setSourceOrTarget(true);
			sqlTables[0] = source;
			
			try {
				FZGroupReportDataParams target = doubleGroupReportBean.getTargetFZGroupReportDataParams();
				target.setSourceOrTarget(false);
				sqlTables[1] = target;
				
				sourceGroupReport = doubleGroupReportBean.getSourceGroupReport();
				targetGroupReport = doubleGroupReportBean.getTargetGroupReport();
			} catch (Exception ex) {
				logger.error("populate(DoubleGroupReportBean)", ex);
				MessageBox.showErrorMessge(ex);
				if (logger.isDebugEnabled()) {
					logger.debug("populate(DoubleGroupReportBean) - end");
				}
				return;
			}
		}
		
		update(sourceGroupReport, targetGroupReport);
		if (logger.isDebugEnabled()) {
			logger.debug("populate(DoubleGroupReportBean) - end");
		}
	}
	
	public void update(GroupReport sourceGroupReport,
			GroupReport targetGroupReport) {
		// Same handling as the populate overload: exceptions are logged and shown in a message
		// box, not rethrown.
		try {
			getSQLTablePaneImpl().update(sourceGroupReport, targetGroupReport);
		} catch (Exception ex) {
			logger.error("populate(GroupReport sourceGroupReport,GroupReport targetGroupReport)", ex);
			MessageBox.showErrorMessge(ex);
		}
		
	}

	/**
	 * This is a separate pane from the displayed one. It allows same-named tables, uses a 200 gap,
	 * and has no relation dialog and no delete-table menu. doOK and repaint do not read it.
	 */
	private SQLTablePane getSqlTablePane() {
		if (sqlTablePane == null) {
			sqlTablePane = new SQLTablePane();
			// 该容器支持 相同表
			sqlTablePane.setSuppordSameNameTables(true);

			sqlTablePane.XGAP = 200;
			sqlTablePane.setShowRelationDialog(false);
			sqlTablePane.setShowDeleteTableMenu(false);
		}
		return sqlTablePane;
	}

	private SummarySQLTablePaneImpl getSQLTablePaneImpl() {
		if (sQLTablePaneImpl == null) {

			// The displayed pane keeps tables 200 pixels apart and opens the relation dialog for
			// links; its delete-table menu is turned off, so users can edit relations but not
			// remove tables.
			sQLTablePaneImpl = new SummarySQLTablePaneImpl();
			sQLTablePaneImpl.XGAP = 200;
			sQLTablePaneImpl.setShowRelationDialog(true);
			sQLTablePaneImpl.setShowDeleteTableMenu(false);
		}
		return sQLTablePaneImpl;
	}

	/**
	 * Copies the tables of the displayed pane into a new SelectSQL and prints it. At least two tables
	 * are required, since entries 0 and 1 are converted unconditionally.
	 */
	@Override
	protected void doOK() {
		super.doOK();

		// ##====>> 返回 SQL对象
		SelectSQL selectSQL = new SelectSQL();
		// Cleared first so the SelectSQL holds only the tables copied below.
		selectSQL.clearSQLTables();

		SQLTable[] selectedSQLTables = getSQLTablePaneImpl().getSQLTables();
		// A null or empty result adds nothing to the SelectSQL.
		if (selectedSQLTables != null && selectedSQLTables.length > 0) {
			for (int i = 0; i < selectedSQLTables.length; i++) {
				selectSQL.addSQLTable(selectedSQLTables[i]);
			}
		}

		// 输出
		StringEx.printClassValue("selectSQL", selectSQL);

		{
			Map map0 = ReportTools
					.converToHyperlinkParameterRelationMap(selectedSQLTables[0]);
			StringEx.printClassValue("map0", map0);

			Map map1 = ReportTools
					.converToHyperlinkParameterRelationMap(selectedSQLTables[1]);
			StringEx.printClassValue("map1", map1);
		}
	}

	/**
	 * Delegates to the table pane, which the dialog's checkbox uses to show relations that were
	 * added or removed.
	 */
	public void repaint() {
		this.getSQLTablePaneImpl().repaint();
	}
}
