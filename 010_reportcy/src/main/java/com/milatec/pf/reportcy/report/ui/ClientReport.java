/*
 * Swing panel that builds a ReportCore, from a report id in initize or from a chosen summary
 * report, copies its own settings into it, gets a display panel, runs the report and adds the
 * panel in the center. Properties must be set beforehand, as display reads them at that moment. On
 * failure the display is released and a notice or message box is shown. removeNotify and release
 * both drop the display so a later call creates a new one.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 展现一张报表(带查询面板)的面板. 设置 reportId 等属性后调用 initize 加载并执行报表;
 * 面板从窗口移除时释放服务器端数据. 子类可覆盖 getReportDisplay 换用自己的展现面板.
 */
public class ClientReport extends FPanel {
	private static final long serialVersionUID = 1L;

	protected String reportId;

	protected ReportDisplayPanel reportDisplay;

	protected List pareParameterList;

	/**
	 * A non-null map selects the two-argument ReportCore constructor in initize; in summary mode
	 * it is passed on even when null.
	 */
	protected Map paramMap;

	/** 展现面板的类名(ReportDisplayPanel 的子类), 为空时用 ReportDisplayPanel */
	protected String displayClass = null;

	/**
	 * Copied into each new ReportCore by display, as are the next field and the parameter list.
	 */
	protected boolean isFirstLoadData = false;

	protected boolean isAutoMatchParametersByHyperling = false;

	/** 查询方式, 小于 0 时用报表核心自己的方式 */
	protected int queryMode = -1;

	// 综合分析: 由 ReportDisplayPanel 切换报表时交给这里, 再交给新的展现面板
	protected GroupReport summaryCurrentReport;
	protected Map summaryReportExecuteMap;
	protected Map summaryReportIdAndNameMap;
	protected Map summaryReportLocalCatchMap;

	// Server data is released when the panel leaves a shown window for good, not when it is only
	// hidden: an ancestor listener sees no removal once the panel is hidden, e.g. in another tab.
	public void removeNotify() {
		super.removeNotify();
		try {
			if (reportDisplay != null) {
				reportDisplay.releaseServerData();
			}
			// If releaseServerData throws, this line is skipped and the display stays referenced;
			// the error is only logged.
			reportDisplay = null;
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
	}

	/**
	 * 按 reportId 加载并执行报表, 显示带查询面板的展现面板.
	 */
	public void initize() {
		setLayout(new BorderLayout());
		ReportCore reportCore;
		try {
			// Only runtime exceptions from the constructor are caught; then the method returns
			// with just the layout set.
			reportCore = paramMap == null ? new ReportCore(reportId) : new ReportCore(reportId, paramMap);
		} catch (RuntimeException ex) {
			MessageBox.showErrorMessge(ex, this);
			return;
		}
		display(reportCore);
	}

	/**
	 * 显示综合分析选中的报表.
	 */
	public void initSummaryReportDisplay(GroupReport report) {
		setLayout(new BorderLayout());
		// Unlike initize, a failing constructor here is not caught and reaches the caller.
		ReportCore reportCore = new ReportCore(report);
		reportCore.setParamMap(paramMap);
		display(reportCore);
	}

	private void display(ReportCore reportCore) {
		reportCore.setFirstLoadData(isFirstLoadData);
		reportCore.setAutoMatchParametersByHyperling(isAutoMatchParametersByHyperling);
		reportCore.setPareParameterList(pareParameterList);
		// Negative values, the default -1, leave the core's own query mode in place; 0 and above
		// override it.
		if (queryMode >= 0) {
			reportCore.setQueryMode(queryMode);
		}
		try {
			reportDisplay = getReportDisplay(reportCore);
			// The reportId field is set on the display in summary mode too, where the core was
			// built from a GroupReport instead.
			reportDisplay.setReportId(reportId);
			reportDisplay.setSummaryCurrentReport(summaryCurrentReport);
			reportDisplay.setSummaryReportExecuteMap(summaryReportExecuteMap);
			reportDisplay.setSummaryReportIdAndNameMap(summaryReportIdAndNameMap);
			reportDisplay.setSummaryReportLocalCatchMap(summaryReportLocalCatchMap);
			// Execution starts only after the display exists and holds the summary data, and the
			// query panel is repainted after it.
			reportCore.execute();
			reportDisplay.repaintWithQueryPanel();
		} catch (RuntimeException ex) {
			// Release drops the half-built display so a later call starts from scratch.
			release();
			// Only the direct cause is checked; a connection-limit exception nested deeper falls
			// to the general error box.
			if (ex.getCause() instanceof MaxNumOfOnlineUsersConnectException) {
				JPanel panel = new JPanel(new BorderLayout());
				panel.add(new JLabel("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。"), BorderLayout.NORTH);
				add(panel);
				setVisible(true);
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
				return;
			}
			MessageBox.showErrorMessge(ex, this);
			return;
		}
		// revalidate is needed because the panel may already be showing when the display is added.
		add(reportDisplay, BorderLayout.CENTER);
		revalidate();
		setVisible(true);
	}

	/**
	 * 报表的展现面板, 第一次调用时创建: displayClass 为空时是 ReportDisplayPanel, 否则是该类
	 * (无参构造); 该类不能用时提示并用 ReportDisplayPanel.
	 */
	public ReportDisplayPanel getReportDisplay(ReportCore reportCore) {
		// An existing display is returned as is, and the reportCore argument is then ignored.
		if (reportDisplay != null) {
			return reportDisplay;
		}
		String className = StringEx.sNullTrim(displayClass);
		if (!StringEx.isEmpty(className)) {
			try {
				// Needs a public no-argument constructor; a missing class, failed construction or
				// wrong type shows a message and falls through to the default panel.
				Object value = Class.forName(className).newInstance();
				if (value instanceof ReportDisplayPanel) {
					reportDisplay = (ReportDisplayPanel) value;
					reportDisplay.setReportCore(reportCore);
					return reportDisplay;
				}
				MessageBox.showMessageDialog("传人的:\n\"" + className + "\"类必须是\n"
						+ ReportDisplayPanel.class.getName() + "的子类.\n已经调用系统的默认配置来进行展现报表.");
			} catch (Exception ex) {
				Log.logger.error("", ex);
				MessageBox.showMessageDialog("对不起,配置功能时,传人的displayClass不正确,无法构造面板.\n" + ex.getMessage()
						+ "\n已经调用系统的默认配置来进行展现报表.");
			}
		}
		reportDisplay = new ReportDisplayPanel(reportCore);
		return reportDisplay;
	}

	/**
	 * 释放展现面板并把它移出本面板; 错误只记日志.
	 */
	public void release() {
		try {
			if (reportDisplay != null) {
				// Uses release rather than releaseServerData; if it throws, the display is neither
				// removed nor cleared.
				reportDisplay.release();
				remove(reportDisplay);
			}
			reportDisplay = null;
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public Map getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}

	public void setPareParameterList(List pareParameterList) {
		this.pareParameterList = pareParameterList;
	}

	public String getDisplayClass() {
		return displayClass;
	}

	public void setDisplayClass(String displayClass) {
		this.displayClass = displayClass;
	}

	public boolean isFirstLoadData() {
		return isFirstLoadData;
	}

	public void setFirstLoadData(boolean isFirstLoadData) {
		this.isFirstLoadData = isFirstLoadData;
	}

	public void setAutoMatchParametersByHyperling(boolean isAutoMatchParametersByHyperling) {
		this.isAutoMatchParametersByHyperling = isAutoMatchParametersByHyperling;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public void setSummaryCurrentReport(GroupReport summaryCurrentReport) {
		this.summaryCurrentReport = summaryCurrentReport;
	}

	public void setSummaryReportExecuteMap(Map summaryReportExecuteMap) {
		this.summaryReportExecuteMap = summaryReportExecuteMap;
	}

	public void setSummaryReportIdAndNameMap(Map summaryReportIdAndNameMap) {
		this.summaryReportIdAndNameMap = summaryReportIdAndNameMap;
	}

	public void setSummaryReportLocalCatchMap(Map summaryReportLocalCatchMap) {
		this.summaryReportLocalCatchMap = summaryReportLocalCatchMap;
	}
}
